/*
 * Prepares one video or document for download before its record is stored. call fetches the
 * resource's metadata, updates the local data and sets the download URL (and, for video, quality)
 * on the shared DownloadInfo; video also queues page images, downloads exercises and starts
 * subtitle caching. onSuccess inserts the record through DownloadInfoDBTask and calls back after a
 * delay, while onException removes the task, calls back with false and shows a toast.
 * setTaskEndCallback must be called before the task finishes for any callback to fire.
 */
package com.nd.up91.industry.biz.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nd.up91.core.base.App;
import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.DocumentUrlDao;
import com.nd.up91.industry.biz.dao.SubtitleDao;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.dao.VideoUrlDao;
import com.nd.up91.industry.biz.exception.BizException;
import com.nd.up91.industry.biz.model.DocInfoEntryV3;
import com.nd.up91.industry.biz.model.DownloadInfo;
import com.nd.up91.industry.biz.model.ResourceType;
import com.nd.up91.industry.biz.model.VideoInfoWrapper;
import com.nd.up91.industry.biz.model.VideoUrlInfo;
import com.nd.up91.industry.data.provider.helper.DBOperation;
import com.nd.up91.industry.util.image.AsyncImgLoadThread;
import com.nd.up91.industry.view.study.module.ExerciseRequireImpl;
import com.nd.up91.industry.view.study.util.ResourceDownloadExecutor;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.exercise.download.VideoExerciseDownloader;

import java.util.List;

/**
 * 下载前期准备
 */
public class DownloadPrepareTask extends SafeAsyncTask<Void> {

    private Context mContext;
    private DownloadInfo downloadInfo;
    /**
     * Defaults to false, so the two-argument constructor always prepares a fresh download.
     */
    private boolean resumeDownload = false;

    public interface DownloadPrepareTaskEnd {
        /**
         * succ is true from onSuccess and false from onException; task is passed so the caller can
         * read back the prepared DownloadInfo.
         */
        void onDone(boolean succ, DownloadPrepareTask task);
    }
    private DownloadPrepareTaskEnd taskEndCallback;

    public DownloadPrepareTask(Context context, DownloadInfo info) {
        super();
        // Keeps only the application context, so the task holds no reference to a shorter-lived
        // context such as an activity.
        mContext = context.getApplicationContext();
        downloadInfo = info;
    }

    /**
     * 断点续传
     * @param context
     * @param info
     * @param _resumeDownload
     */
    public DownloadPrepareTask(Context context, DownloadInfo info, boolean _resumeDownload) {
        super();
        mContext = context.getApplicationContext();
        downloadInfo = info;
        resumeDownload = _resumeDownload;
    }

    /**
     * 下载开始准备工作完成后有些后续任务需要处理
     * @param callback
     */
    public void setTaskEndCallback(DownloadPrepareTaskEnd callback) {
        taskEndCallback = callback;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    @Override
    public Void call() throws Exception {
        String trainId = downloadInfo.getTrainId();
        String courseId = downloadInfo.getCourseId();
        String resourceId = downloadInfo.getResourceId();
        ResourceType resourceType = downloadInfo.getResourceType();
        // Resource types other than VIDEO and DOCUMENT do nothing here, so they still reach
        // onSuccess and get inserted without a URL; a null type makes the enum switch throw
        // NullPointerException.
        switch (resourceType) {
            case VIDEO:
                VideoUrlDao videoUrlDao = new VideoUrlDao(trainId, courseId, resourceId);
                prepareVideo(videoUrlDao);
                break;
            case DOCUMENT:
                DocumentUrlDao documentUrlDao = new DocumentUrlDao(trainId, courseId, resourceId);
                prepareDoc(documentUrlDao);
                break;
            default:
                break;
        }
        return null;
    }

    private void prepareVideo(VideoUrlDao videoUrlDao) throws BizException {
        VideoInfoWrapper videoInfo = videoUrlDao.remote();
        // The remote info is written locally before files are chosen, so local data is updated
        // even if a later step throws.
        videoUrlDao.update(mContext, videoInfo);
        videoUrlDao.updateAnswers(mContext, AuthProvider.INSTANCE.getUserId(), videoInfo.getAnswerList());

        // 选取视频文件，续传时参考本地记录
        VideoUrlInfo videoUrlInfo = null;
        // Only a resumed download reads the earlier local choice; with null, the file is picked by
        // Config.VIDEO_QUALITY alone.
        if (resumeDownload) {
            videoUrlInfo = videoUrlDao.getVideoUrlInfoFromLocal(App.getApplication());
        }
        VideoInfoWrapper.FileSerial fileSerial = videoInfo.getVideoFileInfo(Config.VIDEO_QUALITY, videoUrlInfo);
        if (fileSerial == null) {
            throw new BizException("未找到视频文件");
        }
        // 存放视频文件名类型
        if (!resumeDownload) {
            videoUrlDao.updateVideoFileTypeAndName(fileSerial.fileName, fileSerial.videoType);
        }
        // 拼装url地址
        String rawUrl = fileSerial.getUrl(videoInfo.getHostList());
        // A null URL means no usable host address could be assembled, and preparation fails with a
        // BizException.
        if (rawUrl == null) {
            throw new BizException("视频文件地址无效");
        }

        // 设置下载信息
        downloadInfo.setQuality(String.valueOf(fileSerial.quality));
        downloadInfo.setDownloadUrl(rawUrl);

        // 视频内嵌页面图片
        if (videoInfo.getDocumentId() != null && videoInfo.documentTimeSpanList != null && videoInfo.documentTimeSpanList.size() > 0) {
            downloadVideoImgDocuument(videoInfo);
        }

        // 视频练习
        boolean isSuccess = downloadVideoExercise(videoUrlDao.getTrainId(), videoUrlDao.getCourseId(), videoInfo.getAllQuestionIds());
        // A failed exercise download fails the whole preparation, which then goes through
        // onException.
        if (!isSuccess) {
            throw new BizException("视频习题下载失败，请重试");
        }

        // 视频字幕
        SubtitleDao subtitleDao = new SubtitleDao();
        subtitleDao.cacheSubtitleStart(videoUrlDao.getTrainId(), videoUrlDao.getVideoId());
    }

    private void downloadVideoImgDocuument(VideoInfoWrapper videoInfo) {
        DocumentUrlDao documentUrlDao = new DocumentUrlDao(downloadInfo.getTrainId(), downloadInfo.getCourseId(), videoInfo.getDocumentId());
        DocInfoEntryV3 docInfoEntry = null;
        // A failed document fetch is only logged and the method returns, so missing page images
        // never fail the video preparation.
        try { docInfoEntry = documentUrlDao.remote(); } catch (BizException e) { Ln.e(e); return; }
        documentUrlDao.update(mContext, docInfoEntry);
        // The document is still updated locally before this check, even when it has no image base
        // URL.
        if (docInfoEntry.getImageUrl() == null) return;
        String imgUrlPre = docInfoEntry.getImageUrl() + "/";
        AsyncImgLoadThread asyncImgLoadThread;
        // Looper.prepare throws when the thread already has a Looper, so the exception is
        // swallowed; either way the thread has a Looper before the loader is built.
        try {
            Looper.prepare();
        } catch (Exception e) {}
        asyncImgLoadThread = new AsyncImgLoadThread(App.getApplication()).setOnlyDownload(true).setStopInsteadOfWait(true);
        for (VideoInfoWrapper.LinkDocumentTimeSpan timeSpan : videoInfo.documentTimeSpanList) {
            // Each page is fetched as base plus page number plus .jpg, e.g. base "img" and page 3
            // give "img/3.jpg"; duplicate page numbers queue the same URL twice.
            String imgUrlFull = imgUrlPre + timeSpan.pageNumber + ".jpg";
            asyncImgLoadThread.pushTask(new AsyncImgLoadThread.Task(imgUrlFull));
        }
        // The loop only queues tasks; the loader is handed on through the event bus under this
        // event name.
        EventBus.postEvent("downalodCourseImg", asyncImgLoadThread);
    }

    private boolean downloadVideoExercise(String trainId, String courseId, List<Integer> ids) {
        NdExerciseCondition condition = new NdExerciseCondition();
        condition.setHost(Config.RAW_API);
        condition.setAccessToken(AuthProvider.INSTANCE.getUserAccessToken());
        condition.setUserId(String.valueOf(AuthProvider.INSTANCE.getUserId()));
        condition.setProjectId(Config.APP_ID);
        condition.setPlatCode(Config.PLAT_CODE);
        // The target id comes from the current train, not from the trainId passed in.
        condition.setTargetId(TrainDao.getCurrTrain().getTargetId());
        condition.setCourseId(courseId);
        condition.setRequire(new ExerciseRequireImpl(TrainDao.getCurrTrain().getTargetId(), courseId));

        return new VideoExerciseDownloader(condition).execute(ids);
    }

    private void prepareDoc(DocumentUrlDao documentUrlDao) throws BizException {
        DocInfoEntryV3 docInfo = documentUrlDao.remote();
        documentUrlDao.update(mContext, docInfo);
        // 拼装url地址
        String rawUrl;
        // The threescreen URL takes priority and gets .ths appended; the pdf URL is used only when
        // it is absent.
        if (docInfo.getThreescreenDownloadUrl() != null) {
            rawUrl = docInfo.getThreescreenDownloadUrl()+ ".ths";
            downloadInfo.setThreescreen(true);
        } else {
            rawUrl = docInfo.getPdfUrl();
            downloadInfo.setThreescreen(false);
        }
        // Since appending .ths never gives null, this check can only fail on the pdf path.
        if (rawUrl == null) {
            throw new BizException("该资源未配置pdf文件");
        }

        // 设置下载地址
        downloadInfo.setDownloadUrl(rawUrl);
    }

    @Override
    protected void onSuccess(Void aVoid) throws Exception {
        super.onSuccess(aVoid);

        // 准备之后立马插入数据库
        new DownloadInfoDBTask(mContext, DBOperation.INSERT, downloadInfo).execute();

        if (taskEndCallback != null) {
            // 延迟回调
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    taskEndCallback.onDone(true, DownloadPrepareTask.this);
                }
            }, 500);
        }
    }

    @Override
    protected void onException(Exception e) throws RuntimeException {
        super.onException(e);

        // 从下载集合中移除任务
        ResourceDownloadExecutor.removeTask(downloadInfo);

        if (taskEndCallback != null) {
            taskEndCallback.onDone(false, DownloadPrepareTask.this);
        }

        if (downloadInfo.getResourceType() == ResourceType.DOCUMENT) {
            ToastHelper.toast(mContext, "文档获取失败，请稍后再试");
        } else {
            // For video and other types the exception message is shown, e.g. the BizException text
            // from prepareVideo; documents always get the fixed message.
            ToastHelper.toast(mContext, e.getMessage());
        }
    }
}
