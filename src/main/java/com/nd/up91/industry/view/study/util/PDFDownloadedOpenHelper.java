package com.nd.up91.industry.view.study.util;

import android.content.Context;

import com.nd.up91.core.annotation.bus.ReceiveEvents;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.industry.biz.model.DownloadInfo;
import com.nd.up91.industry.biz.model.ResourceType;
import com.nd.up91.industry.view.course.status.ResourceStatusProvider;
import com.nd.up91.industry.view.course.util.CourseStudyEvents;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Opens a document once its download, started from the catalog to read it, has finished. The
 * catalog page marks the document when the download starts (inOpening) and tells this helper when
 * it shows (onStart) and leaves (onLeave). While it shows, each download status pass of the
 * catalog ("onCatalogStatusChanged") is checked: a marked document whose download is finished is
 * unmarked and "studyCourseOpenPDF" is posted with {trainId, courseId, resourceId}.
 */
public enum PDFDownloadedOpenHelper {
    INSTANCE;

    /** Marked documents, as "courseId/resourceId". */
    private final Set<String> mOpening = new LinkedHashSet<String>();

    public synchronized void inOpening(String courseId, String resourceId) {
        mOpening.add(courseId + "/" + resourceId);
    }

    public void onStart(Context context) {
        EventBus.register(this);
    }

    public void onLeave(Context context) {
        EventBus.unregister(this);
    }

    @ReceiveEvents(name = CourseStudyEvents.ON_CATALOG_STATUS_CHANGED)
    private void onCatalogStatusChanged() {
        String[] ready = null;
        synchronized (this) {
            for (Iterator<String> it = mOpening.iterator(); it.hasNext(); ) {
                String marked = it.next();
                int slash = marked.indexOf('/');
                String courseId = marked.substring(0, slash);
                String resourceId = marked.substring(slash + 1);
                StudyResDownloadStatus status = ResourceStatusProvider.INSTANCE.getDownloadStatus(courseId, ResourceType.DOCUMENT, resourceId);
                DownloadInfo info = ResourceStatusProvider.INSTANCE.getDownloadInfo(courseId, ResourceType.DOCUMENT, resourceId);
                if (status != null && status.getState() == StudyResDownloadStatus.State.FINISH && info != null) {
                    it.remove();
                    ready = new String[]{info.getTrainId(), courseId, resourceId};
                    break;
                }
            }
        }
        if (ready != null) {
            EventBus.postEvent(StudyCourseEvent.OPEN_PDF, ready);
        }
    }
}
