/*
 * Keeps a static list of the DownloadControllers that are running. A controller adds itself on
 * start and removes itself when it ends. Callers can ask whether a given database name and paper
 * key is being downloaded, count the downloads, or cancel them all. Every access to the list holds
 * the class lock.
 */
package com.nd.up91.module.exercise.download;

import java.util.ArrayList;
import java.util.List;

/**
 * The paper downloads that are running.
 */
public class ExerciseDownloadManager {
    private static final List<DownloadController> RUNNING = new ArrayList<DownloadController>();

    static synchronized void add(DownloadController controller) {
        RUNNING.add(controller);
    }

    static synchronized void remove(DownloadController controller) {
        RUNNING.remove(controller);
    }

    public static synchronized boolean isRunning(String dbName, String paperKey) {
        for (DownloadController controller : RUNNING) {
            if (controller.isFor(dbName, paperKey)) {
                return true;
            }
        }
        return false;
    }

    /** Cancels every running download; each reports onTaskFinish(true). */
    public static void pauseAllTask() {
        List<DownloadController> running;
        // Cancels each controller in a copy, outside the lock, because every cancel removes its
        // controller from the list.
        synchronized (ExerciseDownloadManager.class) {
            running = new ArrayList<DownloadController>(RUNNING);
        }
        for (DownloadController controller : running) {
            controller.cancel();
        }
    }

    public static synchronized int queryRunningTaskNum() {
        return RUNNING.size();
    }
}
