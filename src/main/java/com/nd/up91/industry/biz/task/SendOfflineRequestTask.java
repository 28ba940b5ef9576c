/*
 * Works through two phases in order, on the calling task's thread. First it replays each queued
 * request, posting progress after each one. Then, only if videos were watched, it reads the
 * training's stored segments, groups them by course and uploads each group. The total set in the
 * constructor spans both phases, and onFinally always closes the progress.
 */
package com.nd.up91.industry.biz.task;

import android.content.Context;

import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.OfflineRequestDao;
import com.nd.up91.industry.biz.exception.BizException;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.dto.SyncProgress;
import com.nd.up91.industry.data.offline.OfflineRequestEntry;
import com.nd.up91.industry.view.video.plugins.study.DBStudyProgressHelper;
import com.nd.up91.industry.view.video.plugins.study.StudyProgressHelper;
import com.nd.up91.industry.view.video.plugins.study.StudyProgressInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends what was studied without a connection: the queued offline requests (each marked as sent
 * once the server accepts it, kept for a later try otherwise), then the stored watched-video
 * segments of the training, course by course (the segments the server accepts are deleted).
 * Progress goes out as "syncProgressNotify" with a SyncProgress; the last one is finished, also
 * when sending failed.
 */
public class SendOfflineRequestTask extends SafeAsyncTask<Void> {

    /**
     * Both the per-request posts and the final post use this event name.
     */
    private static final String SYNC_PROGRESS_NOTIFY = "syncProgressNotify";

    private final Context mContext;
    private final String mTrainId;
    private final List<OfflineRequestEntry> mRecords;
    private final int mVideoWatchedCount;
    private final int mTotal;

    public SendOfflineRequestTask(Context context, String trainId, List<OfflineRequestEntry> records, int videoWatchedCount) {
        mContext = context;
        mTrainId = trainId;
        // A null list counts as empty, so the loop and the total still work.
        mRecords = records == null ? new ArrayList<OfflineRequestEntry>() : records;
        mVideoWatchedCount = videoWatchedCount;
        // For example, 3 requests and 2 videos give a total of 5. The video phase posts no
        // progress, so listeners see 3/5 until onFinally posts 5/5.
        mTotal = mRecords.size() + videoWatchedCount;
    }

    @Override
    public Void call() throws Exception {
        int done = 0;
        for (OfflineRequestEntry entry : mRecords) {
            try {
                AppClient.INSTANCE.doRequest(OfflineRequestDao.toRequest(entry));
                OfflineRequestDao.markSent(mContext, entry, System.currentTimeMillis());
            } catch (BizException e) {
                Ln.e(e);
            }
            // Failed entries count too, so the request phase always reaches the number of records.
            done++;
            EventBus.postEvent(SYNC_PROGRESS_NOTIFY, new SyncProgress(mTotal, done));
        }
        // The count only decides whether to upload. What is sent is whatever the database holds
        // for this user and training.
        if (mVideoWatchedCount > 0) {
            String userId = String.valueOf(AuthProvider.INSTANCE.getUserId());
            List<StudyProgressInfo> segments = DBStudyProgressHelper.getStudyInfoByTrain(mContext, userId, mTrainId);
            if (segments != null) {
                // LinkedHashMap keeps the courses in the order of their first segment.
                Map<String, List<StudyProgressInfo>> byCourse = new LinkedHashMap<String, List<StudyProgressInfo>>();
                for (StudyProgressInfo segment : segments) {
                    List<StudyProgressInfo> course = byCourse.get(segment.getCourseId());
                    if (course == null) {
                        course = new ArrayList<StudyProgressInfo>();
                        byCourse.put(segment.getCourseId(), course);
                    }
                    course.add(segment);
                }
                for (Map.Entry<String, List<StudyProgressInfo>> course : byCourse.entrySet()) {
                    // Each course gets its own helper, keyed by its course id.
                    new StudyProgressHelper(course.getKey()).uploadStudyProgress(mContext, course.getValue());
                }
            }
        }
        return null;
    }

    @Override
    protected void onFinally() throws RuntimeException {
        // Posting done == total makes isFinish() true, even when call() threw.
        EventBus.postEvent(SYNC_PROGRESS_NOTIFY, new SyncProgress(mTotal, mTotal));
    }
}
