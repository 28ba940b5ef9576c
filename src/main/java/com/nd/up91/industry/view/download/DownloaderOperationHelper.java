package com.nd.up91.industry.view.download;

import android.app.DownloadManager;

import com.nd.up91.core.base.App;
import com.nd.up91.downloadcenter.provider.DownloadBytesAndStatusWapper;
import com.nd.up91.downloadcenter.provider.DownloadManagerPro;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.model.DownloadInfo;
import com.nd.up91.industry.biz.operation.DownloadInfoDBOperation;
import com.nd.up91.industry.biz.task.DownloadInfoUpdateDBTask;
import com.nd.up91.industry.view.study.util.ResourceDownloadExecutor;
import com.nd.up91.module.exercise.download.ExerciseDownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and drives the download of a download-info row: videos and documents in the download
 * centre by their downloader id, papers and exams in the exercise module.
 */
public class DownloaderOperationHelper {

    /**
     * Bytes, total and status of the download; null when it has none yet. An exercise counts its
     * questions, from the progress in its extraInfo. A file download's status is kept on the info
     * (a paused one is then resumed on the next tap), and one found finished marks its row
     * finished, so that it moves to the downloaded list.
     */
    public static DownloadBytesAndStatusWapper getBytesAndStatus(DownloadInfo downloadInfo) {
        if (downloadInfo.getResourceType() != null && downloadInfo.getResourceType().isExercise()) {
            int[] progress = ExerciseDownloadInfoParser.parse(downloadInfo.getExtraInfo());
            if (progress == null) {
                return downloadInfo.getDownloadStatus() == 0 ? null
                        : new DownloadBytesAndStatusWapper(0, 0, downloadInfo.getDownloadStatus());
            }
            return new DownloadBytesAndStatusWapper(progress[0], progress[1], downloadInfo.getDownloadStatus());
        }
        if (downloadInfo.getDownloaderId() == 0) {
            return null;
        }
        DownloadBytesAndStatusWapper wapper = DownloadManagerPro.getInstance(App.getApplication())
                .getBytesAndStatus(downloadInfo.getDownloaderId());
        if (wapper == null) {
            return null;
        }
        downloadInfo.setDownloadStatus(wapper.getDownloadStatus());
        if (wapper.getDownloadStatus() == DownloadManager.STATUS_SUCCESSFUL && !downloadInfo.isFinished()) {
            downloadInfo.setFinished(true);
            new DownloadInfoUpdateDBTask(App.getApplication(), downloadInfo.getDownloaderId(), true).execute();
        }
        return wapper;
    }

    /**
     * A paused or failed file download goes on; an exercise download runs again (it fetches the
     * questions it lacks).
     */
    public static void resumeDownloader(DownloadInfo downloadInfo) {
        if (downloadInfo.getResourceType().isExercise()) {
            DownloadInfoDBOperation.executeDownloadExercise(App.getApplication(), downloadInfo,
                    String.valueOf(AuthProvider.INSTANCE.getUserId()), downloadInfo.getTrainId(),
                    downloadInfo.getCourseId(), downloadInfo.getCatalogId());
        } else {
            DownloadManagerPro.getInstance(App.getApplication()).resumeDownload(downloadInfo.getDownloaderId());
        }
    }

    /**
     * Pauses a file download. The exercise module pauses its downloads only all together.
     */
    public static void pauseDownloader(DownloadInfo downloadInfo) {
        if (downloadInfo.getResourceType().isExercise()) {
            ExerciseDownloadManager.pauseAllTask();
        } else {
            DownloadManagerPro.getInstance(App.getApplication()).pauseDownload(downloadInfo.getDownloaderId());
        }
    }

    /**
     * Stops and deletes the file downloads with their files, and lets the resources be
     * downloaded again.
     */
    public static void deleteDownloader(DownloadInfo... downloadInfos) {
        List<Long> ids = new ArrayList<Long>();
        for (DownloadInfo downloadInfo : downloadInfos) {
            if (!downloadInfo.getResourceType().isExercise() && downloadInfo.getDownloaderId() != 0) {
                ids.add(downloadInfo.getDownloaderId());
            }
        }
        long[] downloaderIds = new long[ids.size()];
        for (int i = 0; i < downloaderIds.length; i++) {
            downloaderIds[i] = ids.get(i);
        }
        DownloadManagerPro.getInstance(App.getApplication()).remove(downloaderIds);
        ResourceDownloadExecutor.removeTask(downloadInfos);
    }
}
