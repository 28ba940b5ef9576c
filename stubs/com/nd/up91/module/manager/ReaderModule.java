// Stand-in for the maker's PDF-reader module: its entry. openPDF opens the full-screen reader
// (ReaderActivity) on a local PDF; ReaderInfoDTO names the document being read.
package com.nd.up91.module.manager;

import android.app.Activity;
import android.content.Intent;

import com.nd.up91.module.reader.MuPDFFragment;
import com.nd.up91.module.reader.ReaderActivity;

import java.io.File;
import java.io.Serializable;

public class ReaderModule {

    /** The key of the ReaderInfoDTO in the reader's arguments. */
    public static final String PDF_TAG = "ReaderInfoDTO";

    private ReaderModule() {
    }

    /**
     * Opens the full-screen reader on the file for this user. The last flag is false at each of
     * the app's calls; this stand-in has no use for it.
     */
    public static void openPDF(Activity activity, String userId, IModuleCallback callback, ReaderInfoDTO info, File file,
                               IReaderConnectable connectable, boolean flag) {
        Intent intent = new Intent(activity, ReaderActivity.class);
        intent.putExtra(PDF_TAG, info);
        intent.putExtra(MuPDFFragment.ARG_URI, file.getAbsolutePath());
        intent.putExtra(MuPDFFragment.ARG_COURSE_ID, info.getCourseId());
        intent.putExtra(MuPDFFragment.ARG_USER_ID, userId);
        intent.putExtra(MuPDFFragment.ARG_CALLBACK, callback);
        intent.putExtra(MuPDFFragment.ARG_CONNECTABLE, connectable);
        activity.startActivity(intent);
    }

    /** The document being read: its title and where it stands in the training's catalog. */
    public static class ReaderInfoDTO implements Serializable {
        private final String title;
        private final String trainId;
        private final String courseId;
        private final String catalogId;
        private final String resourceId;

        public ReaderInfoDTO(String title, String trainId, String courseId, String catalogId, String resourceId) {
            this.title = title;
            this.trainId = trainId;
            this.courseId = courseId;
            this.catalogId = catalogId;
            this.resourceId = resourceId;
        }

        public String getTitle() {
            return title;
        }

        public String getTrainId() {
            return trainId;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getCatalogId() {
            return catalogId;
        }

        public String getResourceId() {
            return resourceId;
        }

        /** The same document of the same catalog entry, course and training. */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ReaderInfoDTO)) {
                return false;
            }
            ReaderInfoDTO other = (ReaderInfoDTO) o;
            return java.util.Objects.equals(trainId, other.trainId) && java.util.Objects.equals(courseId, other.courseId)
                    && java.util.Objects.equals(catalogId, other.catalogId) && java.util.Objects.equals(resourceId, other.resourceId);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hash(trainId, courseId, catalogId, resourceId);
        }
    }
}
