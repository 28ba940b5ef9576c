package com.nd.up91.industry.view.study.module;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.up91.industry.biz.model.Note;
import com.nd.up91.industry.biz.model.QuizInfo;
import com.nd.up91.industry.view.study.QuizNoteAddDialogFragment;
import com.nd.up91.industry.view.widget.MyConfirmDialog;

/**
 * The dialogs that study modules ask for, for one training and course.
 */
public class ModuleDialogHelper {

    private static final String MOBILE_DOWNLOAD_TAG = "MobileDownloadDialog";

    private final String mTrainId;
    private final String mCourseId;

    public ModuleDialogHelper(String trainId, String courseId) {
        mTrainId = trainId;
        mCourseId = courseId;
    }

    /**
     * Warns that the download goes over mobile data; confirming calls onConfirm. Nothing is shown
     * while such a dialog is already showing.
     */
    public void showMobileDownloadingDialog(FragmentManager fm, View.OnClickListener onConfirm) {
        if (fm.findFragmentByTag(MOBILE_DOWNLOAD_TAG) != null) {
            return;
        }
        MobileDownloadDialog dialog = new MobileDownloadDialog();
        dialog.mOnConfirm = onConfirm;
        dialog.show(fm, MOBILE_DOWNLOAD_TAG);
    }

    /** The box that writes a note of the course, from an exercise of the catalog. */
    public void showNoteAddDialog(FragmentManager fm, String trainId, String courseId, String catalogId) {
        Note.NoteItem noteItem = new Note.NoteItem();
        noteItem.setTrainId(trainId);
        noteItem.setCourseId(Integer.valueOf(courseId));
        QuizNoteAddDialogFragment.newInstance(noteItem, QuizNoteAddDialogFragment.MODE_ADD_NOTE)
                .show(fm, QuizNoteAddDialogFragment.TAG);
    }

    /** The box that asks a question on the catalog, from an exercise. */
    public void showQuizAddDialog(FragmentManager fm, String trainId, String courseId, String catalogId) {
        QuizInfo quizInfo = new QuizInfo();
        quizInfo.setTrainId(trainId);
        quizInfo.setCourseId(courseId);
        quizInfo.setCatalogId(Integer.valueOf(catalogId));
        QuizNoteAddDialogFragment.newInstance(quizInfo, QuizNoteAddDialogFragment.MODE_ADD_QUIZ)
                .show(fm, QuizNoteAddDialogFragment.TAG);
    }

    /** The confirm dialog of showMobileDownloadingDialog. */
    public static class MobileDownloadDialog extends DialogFragment {

        private View.OnClickListener mOnConfirm;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new MyConfirmDialog(getActivity(), "当前处于移动网络，继续将消耗手机流量，是否继续？", "继续",
                    new MyConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            if (mOnConfirm != null) {
                                mOnConfirm.onClick(null);
                            }
                        }
                    });
        }
    }
}
