package com.nd.up91.module.exercise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.up91.module.exercise.base.PaperDb;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.exercise.download.DownloadController;
import com.nd.up91.module.exercise.download.DownloadListener;
import com.nd.up91.module.exercise.download.ExerciseDownloadManager;
import com.nd.up91.module.exercise.view.PaperActivity;
import com.nd.up91.module.exercise.view.PrepareActivity;

/**
 * The module's entry: opens the prepare and paper screens for a pair of strategies, and starts
 * paper downloads. The screens find the strategies of the last getInstance call here.
 */
public class ExerciseManager {
    private static Context sContext;
    private static ExerciseManager sCurrent;

    private final IDataStrategy dataStrategy;
    private final IViewStrategy viewStrategy;

    private ExerciseManager(IDataStrategy dataStrategy, IViewStrategy viewStrategy) {
        this.dataStrategy = dataStrategy;
        this.viewStrategy = viewStrategy;
    }

    public static void initExerciseManager(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Stops the module's downloads and closes its databases.
     */
    public static void onExit() {
        ExerciseDownloadManager.pauseAllTask();
        PaperDb.closeAll();
        sCurrent = null;
    }

    /**
     * The manager of these strategies; the screens opened through it use them.
     */
    public static synchronized ExerciseManager getInstance(IDataStrategy dataStrategy, IViewStrategy viewStrategy) {
        sCurrent = new ExerciseManager(dataStrategy, viewStrategy);
        return sCurrent;
    }

    /** The manager whose screens are open; null before any. */
    public static synchronized ExerciseManager getCurrent() {
        return sCurrent;
    }

    public IDataStrategy getDataStrategy() {
        return dataStrategy;
    }

    public IViewStrategy getViewStrategy() {
        return viewStrategy;
    }

    /**
     * Opens the prepare screen of an exercise: its last attempt, best score, and start.
     */
    public void startPrepareExercise(Activity activity, NdExerciseCondition condition) {
        Intent intent = new Intent(activity, PrepareActivity.class);
        intent.putExtra(PrepareActivity.EXTRA_TITLE, condition.getCourseTitle());
        intent.putExtra(PrepareActivity.EXTRA_PARENT_TITLE, condition.getParentTitle());
        intent.putExtra(PrepareActivity.EXTRA_TOTAL_COUNT, condition.getTotalCount());
        activity.startActivity(intent);
    }

    /** Opens the paper screen on a new attempt. */
    public void startExercise(Activity activity) {
        PaperActivity.start(activity, true);
    }

    /** Opens the paper screen on the unfinished attempt. */
    public void continueExercise(Activity activity) {
        PaperActivity.start(activity, false);
    }

    /**
     * A download of the paper and its questions into the paper database, reporting to the
     * listener; null when the same paper (same database and key) is already downloading. The
     * train, course and catalog are those of the strategy's paper.
     */
    public static DownloadController createExerciseDownloadTask(String trainId, String courseId, String catalogId,
                                                                IDataStrategy dataStrategy, DownloadListener listener) {
        if (ExerciseDownloadManager.isRunning(dataStrategy.getPaperDbname(), dataStrategy.getPaperKey())) {
            return null;
        }
        return new DownloadController(dataStrategy, listener);
    }
}
