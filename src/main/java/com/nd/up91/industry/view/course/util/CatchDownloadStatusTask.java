/*
 * Runs on the background operation pool to refresh the cached download status of every resource
 * the reader lists. For each DownloadInfo it asks the download center for bytes and status, turns
 * that into a StudyResDownloadStatus with state, percent and size, and stores it through the
 * writer keyed by course id, resource type and resource id. After the loop it posts
 * ON_CATALOG_STATUS_CHANGED so listeners can redraw from the updated cache.
 */
package com.nd.up91.industry.view.course.util;

import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.downloadcenter.provider.DownloadBytesAndStatusWapper;
import com.nd.up91.industry.base.AppThreadPools;
import com.nd.up91.industry.biz.model.DownloadInfo;
import com.nd.up91.industry.view.course.status.ResourceStatusReader;
import com.nd.up91.industry.view.course.status.ResourceStatusWriter;
import com.nd.up91.industry.view.download.DownloaderOperationHelper;
import com.nd.up91.industry.view.study.util.StudyResDownloadStatus;

import java.util.Collection;

/**
 * 记住当前列表各个item的下载状态
 */
public class CatchDownloadStatusTask extends SafeAsyncTask {

    private final ResourceStatusReader reader;
    private final ResourceStatusWriter writer;

    public CatchDownloadStatusTask(ResourceStatusReader reader, ResourceStatusWriter writer) {
        super(AppThreadPools.BACKGROUND_OPERATION_POOLS);
        this.reader = reader;
        this.writer = writer;

    }

    @Override
    public Object call() throws Exception {
        Collection<DownloadInfo> data = reader.getDownloadInfoCollection();
        for (DownloadInfo entry : data) {
            DownloadBytesAndStatusWapper downloadBytesAndStatusWapper = DownloaderOperationHelper.getBytesAndStatus(entry);
            // Entries with no download record are skipped, and nothing is written for them.
            if (downloadBytesAndStatusWapper != null) {
                long downloadBytes = downloadBytesAndStatusWapper.getDownloadBytes();
                long totalBytes = downloadBytesAndStatusWapper.getTotalBytes();
                int status = downloadBytesAndStatusWapper.getDownloadStatus();
                StudyResDownloadStatus downloadStatus = new StudyResDownloadStatus();
                StudyResDownloadStatus.State _state = StudyResDownloadStatus.stateOf(status);
                // A NO_YET from the download center does not replace a different state the reader
                // already holds for this resource; that held state is written back instead.
                if (_state == StudyResDownloadStatus.State.NO_YET) {

                    StudyResDownloadStatus studyResDownloadStatus = reader.getDownloadStatus(entry.getCourseId(), entry.getResourceType(), entry.getResourceId());

                    if (studyResDownloadStatus.getState() != StudyResDownloadStatus.State.NO_YET) {
                        _state = studyResDownloadStatus.getState();
                    }
                }
                downloadStatus.setState(_state);
                // Integer percent, truncated, and 0 when the total is zero or negative; for
                // example 512 of 2048 bytes gives 25.
                downloadStatus.setPer(totalBytes <= 0 ? 0 : (int) (downloadBytes * 100 / totalBytes));
                // A negative total is stored as size 0.
                downloadStatus.setSize(totalBytes < 0 ? 0 : totalBytes);
                writer.putDownloadStatus(entry.getCourseId(), entry.getResourceType(), entry.getResourceId(), downloadStatus);

            }

        }
        // Posted once per run, even when the collection is empty.
        EventBus.postEvent(CourseStudyEvents.ON_CATALOG_STATUS_CHANGED);
        return null;
    }
}
