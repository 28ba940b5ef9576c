/*
 * Mirrors an exercise download's lifecycle into its DownloadInfo record. Each callback sets a
 * status code, and progress and success also set an extra-info string; the callback then queues a
 * DownloadInfoDBTask UPDATE with the same record. Progress writes are throttled through
 * lastUpdateTime, while failure, cancel and success are written every time.
 */
package com.nd.up91.industry.biz.operation;

import com.nd.up91.core.base.App;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.biz.model.DownloadInfo;
import com.nd.up91.industry.biz.task.DownloadInfoDBTask;
import com.nd.up91.industry.data.provider.helper.DBOperation;
import com.nd.up91.industry.view.download.ExerciseDownloadInfoParser;
import com.nd.up91.module.exercise.download.DownloadListener;

public class ExerciseDownloadListener implements DownloadListener {
    private DownloadInfo downloadInfo;
    /**
     * Time of the last written update in milliseconds; it starts at 0, so the first progress call
     * always writes.
     */
    private long lastUpdateTime;

    /**
     * Internal codes that only steer updateProgress; they are separate from the numeric statuses
     * stored on the record.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_FAIL = 1;
    private static final int STATUS_DOING = 2;
    private static final int STATUS_SUCCESS = 3;

    public ExerciseDownloadListener(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onProgress(int curr, int total) {
        updateProgress(curr, total, STATUS_DOING);
    }

    @Override
    public void onDownloadFail(String errMsg) {
        // failed
        downloadInfo.setDownloadStatus(16);
        updateDB();
    }

    @Override
    public void onDownloadSuccess(int quesCount) {
        // Success reports quesCount as both current and total, so the extra info shows a full
        // count, for example 25/25.
        updateProgress(quesCount, quesCount, STATUS_SUCCESS);
    }

    @Override
    public void onTaskFinish(boolean isCancel) {
        // A task that finishes without being cancelled writes nothing here; its final state comes
        // from onDownloadSuccess or onDownloadFail.
        if (isCancel) {
            // paused
            downloadInfo.setDownloadStatus(4);
            updateDB();
        }
    }

    private void updateProgress(int curr, int total, int status) {
        long now = System.currentTimeMillis();

        Ln.d("download progress: %d/%d", curr, total);

        // progress updates are written at most once every 2 seconds
        if (status == STATUS_DOING && now <= lastUpdateTime + 2000) {
            return;
        }

        // Success skips the throttle and also resets the timer. For example, progress written at
        // 1000 ms makes a call at 2500 ms return early, while one at 3001 ms is written.
        lastUpdateTime = now;
        switch (status) {
            case STATUS_DOING:
                downloadInfo.setExtraInfo(ExerciseDownloadInfoParser.genExtraInfo(curr, total));
                // running
                downloadInfo.setDownloadStatus(2);
                updateDB();
                break;
            case STATUS_SUCCESS:
                downloadInfo.setExtraInfo(ExerciseDownloadInfoParser.genExtraInfo(curr, total));
                downloadInfo.setFinished(true);
                // successful
                downloadInfo.setDownloadStatus(8);
                updateDB();
                break;
        }
    }

    private void updateDB() {
        // Each write runs as its own task and shares this one record object.
        new DownloadInfoDBTask(App.getApplication(), DBOperation.UPDATE, downloadInfo).execute();
    }
}
