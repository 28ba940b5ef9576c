/*
 * Runs in the background: merges the given segments with MergeDataImpl, stores the merged records
 * locally, then uploads them. Any exception is logged and dropped.
 */
package com.nd.up91.industry.view.video.plugins.study;

import android.content.Context;

import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.core.util.Ln;

import java.util.List;

/**
 * 合计学习记录后提交数据任务
 */
public class StudyProgressUploadTask extends SafeAsyncTask<Boolean> {

    private Context mContext;
    private List<StudyProgressInfo> mUpload;

    public StudyProgressUploadTask(Context context, List<StudyProgressInfo> infos) {
        mUpload = infos;
        mContext = context;
    }

    @Override
    public Boolean call() throws Exception {

        if (mUpload != null) {
            uploadBySource();
        }

        // Always returns null; the Boolean result carries no outcome.
        return null;
    }

    // 提交数据
    private void uploadBySource() {
        try {
            // The course id comes from the first record, so an empty list throws here and is
            // logged below. Storing before uploading matters because a successful upload deletes
            // rows by key, and those rows must already exist.
            StudyProgressHelper helper = new StudyProgressHelper(mUpload.get(0).getCourseId());
            // 学习记录合并数据处理
            List<StudyProgressInfo> absStudyInfoList = MergeDataImpl.merge(mUpload);
            // 添加数据
            DBStudyProgressHelper.addStudyInfo(mContext, absStudyInfoList);
            // 提交数据
            helper.uploadStudyProgress(mContext, absStudyInfoList);

        } catch (Exception e) {
            Ln.e(e);
        }
    }
}
