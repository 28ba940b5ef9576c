package com.nd.up91.module.exercise.download;

/**
 * Progress of a paper download, on the main thread: questions fetched so far, then success or
 * failure, then the end of the task (cancelled or not).
 */
public interface DownloadListener {

    void onProgress(int curr, int total);

    void onDownloadSuccess(int quesCount);

    void onDownloadFail(String errMsg);

    void onTaskFinish(boolean isCancel);
}
