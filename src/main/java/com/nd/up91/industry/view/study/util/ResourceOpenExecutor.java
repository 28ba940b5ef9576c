/*
 * Opens one study resource, which is an exercise or paper, a document, or a video. The resource
 * comes either from a catalog entry with its download record or from ids of a file already
 * downloaded. open() checks the network against the download state, dispatches on the resource
 * type, and saves a StudyRecord only when the branch reports success. Most branches do not start a
 * screen themselves: they post an EventBus event carrying a Bundle or MediaData. Documents not yet
 * on disk are resumed, restarted or queued for download, and on mobile data without the stored
 * permission a confirmation dialog comes first. The dialog's shared listener reads
 * mIsRestarDownload to know whether to restart or queue.
 */
package com.nd.up91.industry.view.study.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.up91.core.base.App;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.cache.SharedPrefCache;
import com.nd.up91.core.connect.NetStateManager;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.core.view.RequestProxy;
import com.nd.up91.downloadcenter.provider.DownloadBytesAndStatusWapper;
import com.nd.up91.downloadcenter.provider.DownloadManagerPro;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.DocumentUrlDao;
import com.nd.up91.industry.biz.dao.PDFLearningInfoDao;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.dao.TrainTaskDao;
import com.nd.up91.industry.biz.dao.VideoUrlDao;
import com.nd.up91.industry.biz.model.Course;
import com.nd.up91.industry.biz.model.DownloadInfo;
import com.nd.up91.industry.biz.model.ResourceType;
import com.nd.up91.industry.biz.model.VideoInfoWrapper;
import com.nd.up91.industry.biz.task.DownloadInfoUpdateDBTask;
import com.nd.up91.industry.util.StoredUtil;
import com.nd.up91.industry.view.course.status.ResourceStatusProvider;
import com.nd.up91.industry.view.download.DownloaderOperationHelper;
import com.nd.up91.industry.view.dto.CatalogWrapper;
import com.nd.up91.industry.view.study.module.ExerciseRequireImpl;
import com.nd.up91.industry.view.study.module.ModuleCallbackImpl;
import com.nd.up91.industry.view.study.module.ModuleDialogHelper;
import com.nd.up91.industry.view.video.MediaData;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.manager.ReaderModule;
import com.nd.up91.ui.R;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 打开一个资源<br>
 * 包括：考试/视频/PDF doc<br>
 * 包括：打开资源文件和下载资源文件</br>
 * PDF和DOC的打开方式如下：包括：PDF和DOC的下载和打开</br></br>
 *
 * <li>
 * step1. 判断资源类型 </br>
 * step2. 获取由下载中心维护的下载状态 </br>
 * step2.1 若是下载状态是已经下载的状态，则跳转到步骤3 </br>
 * step2.2 若是其它的下载状态，则检查网络是否可用，若可用，则开始下载该PDD或DOC，再返回。 </br>
 * </li>
 * <li>
 * step3. 判断下载文件是否存在  </br>
 * step3.1 若不存在，弹出对话框确认重新下载，若可用，则跳转到步骤2.2，若不可用，不用处理。</br>
 * step3.2 若存在，直接打开</br>
 * </li>
 */
public class ResourceOpenExecutor {

    private String mTrainId;
    private String mCatalogId;
    private String mCourseId;
    private String mUserId;
    /**
     * Kept as a string of the resource's total length and parsed back to an int in startExercise;
     * the second constructor never sets it, so it stays null there.
     */
    private String mTotalCount;
    /**
     * Stays 0 when the second constructor gets a unitId that is not a number.
     */
    private int unitId;

    private ResourceType resourceType;
    private String resourceTitle;
    private String resourceId;
    /**
     * Defaults to "0" and is replaced only when the first constructor receives a DownloadInfo.
     */
    private String quality = String.valueOf(0);
    /**
     * Marks a document whose downloaded file is an archive that is unpacked into a folder and
     * opened through its index.html.
     */
    private boolean isThreescreen;

    private String parentTitle;
    /**
     * 0 means no download exists; fixedDownloadStatus then skips the download-center lookup.
     */
    private long downloadId;
    /**
     * Holds android DownloadManager STATUS_* codes; it stays 0 when no DownloadInfo was given,
     * which matches none of those codes.
     */
    private int downloadStatus;
    /**
     * True only when the status came from the download center or from the second constructor; the
     * document branches use it to try resume or restart before queueing a new download.
     */
    private boolean hasDownloadStatus;

    /**
     * mActivity and mContext are set only inside open(), so every start* method depends on open()
     * running first.
     */
    private Activity mActivity;
    private Context mContext;
    private CatalogWrapper mWrapper;

    /**
     * mCurrCourse and mWrapper are non-null only through the first constructor, and
     * openPDFAfterDownload needs both.
     */
    private Course mCurrCourse;

    /**
     * Held weakly so the executor does not keep the request proxy alive.
     */
    private WeakReference<RequestProxy> requestProxyRef;

    /**
     * Defaults to true. Documents then go to the mini reader popup, and the exercise bundle
     * carries the same flag.
     */
    private boolean startWithMini = true;

    /**
     * Builds the executor from a catalog entry. wrapper, wrapper.getResource() and currCourse are
     * all dereferenced here, so none may be null.
     */
    public ResourceOpenExecutor(String trainId, String courseId,
                                CatalogWrapper wrapper, DownloadInfo downloadInfo,
                                Course currCourse){
        this.mTrainId = trainId;
        this.mCourseId = courseId;
        this.mWrapper = wrapper;
        this.mCurrCourse = currCourse;
        this.unitId = currCourse.getUnitId();
        this.mTotalCount = String.valueOf(wrapper.getResource().getTotalLength());
        this.mCatalogId = wrapper.getCatalogId();
        this.resourceId = wrapper.getResourceId();
        this.resourceTitle = wrapper.getResourceTitle();
        this.parentTitle = wrapper.getParentCatalogTitle();

        this.resourceType = wrapper.getResource().getType();
        this.mUserId = String.valueOf(AuthProvider.INSTANCE.getUserId());

        // Without a DownloadInfo, downloadId and downloadStatus stay 0 and hasDownloadStatus stays
        // false. A document open then goes straight to queueing a new download.
        if(downloadInfo != null){
            this.downloadId = downloadInfo.getDownloaderId();
            this.downloadStatus = downloadInfo.getDownloadStatus();
            this.quality = downloadInfo.getQuality();
            this.isThreescreen = downloadInfo.isThreescreen();
            // Replaces the status stored in DownloadInfo with the live one from the download
            // center when that lookup succeeds.
            fixedDownloadStatus(this.downloadId);
        }
    }

    /**
     * Re-reads the live status for the given id. With id 0, or when the download center returns
     * null, the status passed in from DownloadInfo is kept and hasDownloadStatus stays false.
     */
    private void fixedDownloadStatus(long did){
        this.downloadId = did;

        if(downloadId == 0){
            return;
        }
        DownloadBytesAndStatusWapper wapper = DownloadManagerPro.getInstance(App.getApplication())
                .getBytesAndStatus(downloadId);

        if(wapper != null){
            hasDownloadStatus = true;
            downloadStatus = wapper.getDownloadStatus();
        }
    }

    /**
     * Builds the executor for a file already known to be downloaded. It forces STATUS_SUCCESSFUL
     * and hasDownloadStatus without asking the download center.
     */
    public ResourceOpenExecutor(ResourceType type, String trainId, String courseId, String catalogId, String resourceId, String unitId, String parentTitle, String resourceTitle, long downloadId, String quality, boolean isThreescreen){
        this.mTrainId = trainId;
        this.mCourseId = courseId;
        this.mCatalogId = catalogId;
        try {
            // A non-numeric value such as "abc" is logged, and unitId keeps its default of 0.
            this.unitId = Integer.parseInt(unitId);
        } catch (NumberFormatException e) {
            Ln.e(e);
        }
        this.mUserId = String.valueOf(AuthProvider.INSTANCE.getUserId());

        this.resourceType = type;
        this.parentTitle = parentTitle;
        this.resourceTitle = resourceTitle;
        this.resourceId = resourceId;
        this.downloadId = downloadId;
        this.downloadStatus = DownloadManager.STATUS_SUCCESSFUL;
        this.quality = quality;
        this.isThreescreen = isThreescreen;
        this.hasDownloadStatus = true;
    }

    public boolean open(Activity activity, RequestProxy pro, Bitmap blurView){
        if(activity == null){
            return false;
        }
        // Offline opening is allowed only for finished downloads. For example, a RUNNING download
        // while offline toasts the no-connection text and returns false before any field is set.
        if(!NetStateManager.onNet(false) && downloadStatus != DownloadManager.STATUS_SUCCESSFUL){
            ToastHelper.toast(App.getApplication(), App.getApplication().getString(R.string.no_connection));
            return false;
        }
        // These must be assigned before the switch, because every branch uses mActivity or
        // mContext.
        mActivity = activity;
        mContext = activity.getApplicationContext();
        requestProxyRef = new WeakReference<RequestProxy>(pro);
        boolean isOpenSuccess = false;
        switch(resourceType){
            case PAPER:
            case EXAM:{
                isOpenSuccess = startExercise(resourceTitle, mCatalogId, resourceId, resourceType.getExerciseType(), blurView);
            }
            break;
            case DOCUMENT:{
                // Picks the popup reader path or ReaderModule's own reader; set it through
                // setStartWithMini before calling open().
                if(startWithMini){
                    isOpenSuccess = startPDF(mTrainId, mCourseId);
                }else{
                    isOpenSuccess = startPDFDefault(mTrainId, mCourseId);
                }
            }
            break;
            case VIDEO:{
                isOpenSuccess = startVideo(mTrainId, mCourseId, unitId, mCatalogId, resourceId, resourceTitle);
            }
            break;
            default:
                ToastHelper.toast(mActivity, "no support resourceType!");
                break;
        }
        // The record is saved only for a true result. For video, true is returned even while
        // playback waits for the mobile-data dialog.
        if(isOpenSuccess){
            StudyRecord.saveRecord(mUserId, mTrainId, mCourseId, new StudyRecord(resourceTitle, resourceId));
        }
        return isOpenSuccess;
    }

    /**
     * Chainable, and only has an effect when called before open().
     */
    public ResourceOpenExecutor setStartWithMini(boolean startWithMini) {
        this.startWithMini = startWithMini;
        return this;
    }

    /**
     * Copied into MediaData by move2Video and nowhere else in this class.
     */
    private boolean isPlayInDownloadManager;

    public ResourceOpenExecutor setPlayInDownloadManager(boolean isPlayInDownloadManager) {
        this.isPlayInDownloadManager = isPlayInDownloadManager;
        return this;
    }


    /**
     * 启动考试的共享模块
     * @param title 标题
     * @param catalogId 目录Id
     * @param unitResourceId 所属资源id
     * @param type 考试类型
     * @param blurView 背景图片
     * @return 打开结果
     */
    private boolean startExercise(String title, String catalogId, String unitResourceId, int type, Bitmap blurView){
        // The current train supplies the target id, so without one no exercise condition can be
        // built.
        if(TrainDao.getCurrTrain() == null){
            ToastHelper.toast(mActivity, "no train");
            return false;
        }else{
            ExerciseRequireImpl requireImpl = new ExerciseRequireImpl(TrainDao.getCurrTrain().getTargetId(), mCourseId);
            NdExerciseCondition condition = new NdExerciseCondition();
            condition.setHost(Config.RAW_API);
            condition.setAccessToken(AuthProvider.INSTANCE.getUserAccessToken());
            condition.setUserId(String.valueOf(AuthProvider.INSTANCE.getUserId()));
            condition.setProjectId(Config.APP_ID);
            condition.setTargetId(TrainDao.getCurrTrain().getTargetId());
            condition.setTrainId(mTrainId);
            condition.setCourseId(mCourseId);
            condition.setCourseTitle(resourceTitle);
            condition.setUnitId(unitResourceId);
            condition.setType(type);
            // A null total count, as from the second constructor, becomes 0; otherwise the stored
            // length string is parsed back.
            condition.setTotalCount(mTotalCount != null? Integer.parseInt(mTotalCount): 0);
            condition.setCatalogId(catalogId);
            condition.setParentTitle(parentTitle);
            condition.setRequire(requireImpl);

            // The subscriber of OPEN_EXERCISE_MINI reads the condition, the background bitmap and
            // the mini flag under these keys.
            Bundle bundle = new Bundle();
            bundle.putSerializable("exerciseCondition", condition);
            bundle.putParcelable("blurView", blurView);
            bundle.putBoolean("startWithMini", startWithMini);

            EventBus.postEvent(StudyCourseEvent.OPEN_EXERCISE_MINI, bundle);
            // True means the request was posted, not that the exercise screen has opened.
            return true;
        }
    }

    /**
     * 打开PDF或者WORD，学习模块默认的样式
     * @param trainId 培训任务id
     * @param courseId 培训课程id
     * @return 打开结果
     */
    private boolean startPDFDefault(String trainId, String courseId){
        // Path of the file recorded for downloadId; it may be null or point to a file that no
        // longer exists.
        String filePath = DownloadManagerPro.getInstance(mContext).getDataPath(downloadId);
        // Records this catalog as the current one for the train and course before any open
        // attempt, whatever the outcome.
        TrainTaskDao.setCatalog(trainId, courseId, mCatalogId);
        boolean isOpenSuccess = false;
        // The archive branch needs the flag, an existing file and a finished download together.
        // Any miss falls through to the plain-document branch below.
        if(isThreescreen && filePath != null && new File(filePath).exists() && downloadStatus == DownloadManager.STATUS_SUCCESSFUL){
            //如果是三分屏文档，解压之，并打开
            int index = filePath.lastIndexOf(".");
            if(index != -1){
                String newFilepath = filePath.substring(0, index);
                if(newFilepath != null && new File(newFilepath).exists()){
                    newFilepath += File.separator+"index.html";
                    // If the folder exists but has no index.html, nothing is posted and the result
                    // stays false.
                    if(new File(newFilepath).exists()){
                        //通知打开三分屏文档
                        Bundle bundleThreescreen = new Bundle();
                        Uri imageUri = Uri.fromFile(new File(newFilepath));
                        System.out.println("imageUri:" + imageUri.toString());
                        bundleThreescreen.putString("three_screen_document_url", imageUri.toString());
                        bundleThreescreen.putString("three_screen_document_title", resourceTitle);
                        EventBus.postEvent(StudyCourseEvent.OPEN_WEB_THREESCREEN, bundleThreescreen);
                        isOpenSuccess = true;
                    }
                }else if(newFilepath != null){
                    // A missing folder starts an unpack task unless DecompressionTaskControl
                    // reports one for this file, so a repeated tap while unpacking returns false.
                    if(!DecompressionTaskControl.getInstance().checkDecompressionTaskExistAddVector(filePath)){
                        DecompressionFileTask task = new DecompressionFileTask(mContext, filePath, newFilepath, resourceTitle);
                        task.execute();
                        isOpenSuccess = true;
                    }
                }
            }else{
                // A path with no dot cannot give a folder name, so only an error toast is shown.
                ToastHelper.toast(mContext, com.nd.up91.industry.p124.R.string.resources_err);
            }
        }else{

            if(filePath != null && new File(filePath).exists() && downloadStatus == DownloadManager.STATUS_SUCCESSFUL){
                isOpenSuccess = true;
                // A finished plain document opens directly in ReaderModule, with a callback and a
                // DAO for PDF learning progress.
                ReaderModule.openPDF(mActivity, mUserId, new ModuleCallbackImpl(mTrainId, mCourseId),
                        genReaderInfo(), new File(filePath), new PDFLearningInfoDao(mContext), false);
            }else{
                if(hasDownloadStatus){

                    // If the download has not finished, only a paused one is resumed. Pending,
                    // running or failed downloads are left as they are, and false is returned.
                    if(downloadStatus != DownloadManager.STATUS_SUCCESSFUL){
                        if(downloadStatus == DownloadManager.STATUS_PAUSED){
                            DownloadInfo tmpInfo = new DownloadInfo();
                            tmpInfo.setResourceId(resourceId);
                            tmpInfo.setCourseId(mCourseId);
                            tmpInfo.setResourceType(resourceType);
                            tmpInfo.setTrainId(trainId);
                            resumeDownloader(tmpInfo);
                        }
                        return isOpenSuccess;
                    }else if(!isOnMobileNetwork(true, mOnClickListener)){
                        ToastHelper.toast(mContext, "资源已被删除");
                        restartDeletedDownloader();
                    }else{
                        return isOpenSuccess;
                    }
                }
                // Reached when no status is known or after a restart. The isOnMobileNetwork call
                // resets mIsRestarDownload to false, so confirming its dialog queues a fresh
                // download instead.
                if(mCurrCourse != null && mWrapper != null){
                    if(!isOnMobileNetwork(false, mOnClickListener)){
                        openPDFAfterDownload(trainId, courseId);
                    }
                }
            }
        }
        return isOpenSuccess;
    }

    /**
     * 打开PDF或者WORD，使用类似弹出窗的样式展示
     * @param trainId 培训任务id
     * @param courseId 培训课程id
     * @return 打开结果
     */
    private boolean startPDF(String trainId, String courseId){
        String filePath = DownloadManagerPro.getInstance(mContext).getDataPath(downloadId);
        TrainTaskDao.setCatalog(trainId, courseId, mCatalogId);
        boolean isOpenSuccess = false;
        if(isThreescreen && filePath != null && new File(filePath).exists() && downloadStatus == DownloadManager.STATUS_SUCCESSFUL){
            //如果是三分屏文档，解压之，并打开
            int index = filePath.lastIndexOf(".");
            if(index != -1){
                String newFilepath = filePath.substring(0, index);
                if(newFilepath != null && new File(newFilepath).exists()){
                    newFilepath += File.separator+"index.html";
                    if(new File(newFilepath).exists()){
                        //通知打开三分屏文档
                        Bundle bundleThreescreen = new Bundle();
                        Uri imageUri = Uri.fromFile(new File(newFilepath));
                        bundleThreescreen.putString("three_screen_document_url", imageUri.toString());
                        bundleThreescreen.putString("three_screen_document_title", resourceTitle);
                        EventBus.postEvent(StudyCourseEvent.OPEN_WEB_THREESCREEN, bundleThreescreen);
                        isOpenSuccess = true;
                    }
                }else if(newFilepath != null){
                    if(!DecompressionTaskControl.getInstance().checkDecompressionTaskExistAddVector(filePath)){
                        DecompressionFileTask task = new DecompressionFileTask(mContext, filePath, newFilepath, resourceTitle);
                        task.execute();
                        isOpenSuccess = true;
                    }
                }
            }else{
                ToastHelper.toast(mContext, com.nd.up91.industry.p124.R.string.resources_err);
            }
        }else{
            if(filePath != null && new File(filePath).exists() && downloadStatus == DownloadManager.STATUS_SUCCESSFUL){
                isOpenSuccess = true;
                Bundle bundle = new Bundle();
                bundle.putSerializable(ReaderModule.PDF_TAG, genReaderInfo());
                bundle.putString("Uri", filePath);
                bundle.putString("courseId",courseId);
                EventBus.postEvent(StudyCourseEvent.OPEN_READER_MINI_PLAYER, bundle);
            }else{

                if(hasDownloadStatus){

                    if(downloadStatus != DownloadManager.STATUS_SUCCESSFUL){
                        if(downloadStatus == DownloadManager.STATUS_PAUSED){
                            DownloadInfo tmpInfo = new DownloadInfo();
                            tmpInfo.setResourceId(resourceId);
                            tmpInfo.setCourseId(mCourseId);
                            tmpInfo.setResourceType(resourceType);
                            tmpInfo.setTrainId(trainId);
                            resumeDownloader(tmpInfo);
                        }
                        return isOpenSuccess;
                    }else if(!isOnMobileNetwork(true, mOnClickListener)){
                        ToastHelper.toast(mContext, "资源已被删除");
                        restartDeletedDownloader();
                    }else{
                        return isOpenSuccess;
                    }
                }
                if(mCurrCourse != null && mWrapper != null){
                    if(!isOnMobileNetwork(false, mOnClickListener)){
                        openPDFAfterDownload(trainId, courseId);
                    }
                }
            }
        }
        return isOpenSuccess;
    }

    /**
     * The argument only supplies the course, type and resource keys. The status acted on is the
     * one cached in ResourceStatusProvider, which may differ from downloadStatus.
     */
    private void resumeDownloader(DownloadInfo downloadInfo){
        final DownloadInfo info = ResourceStatusProvider.INSTANCE.getDownloadInfo(downloadInfo.getCourseId(), downloadInfo.getResourceType(), downloadInfo.getResourceId());
        // With no cached record there is nothing to resume.
        if(info == null){
            return;
        }
        if(!NetStateManager.onNet2()){
            ToastHelper.toast(com.nd.up91.industry.p124.R.string.net_none_tip);
            return;
        }
        int downloadState = info.getDownloadStatus();
        // 如果连在mobile网络下，则弹出下载提示框,如果是连在wifi网络下，直接开始下载
        if (!NetStateManager.isWify() && !isAllowedMobileDownload()	&& downloadState != DownloadManager.STATUS_RUNNING) {
            new ModuleDialogHelper(null, null).showMobileDownloadingDialog(((FragmentActivity) mActivity).getSupportFragmentManager(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DownloaderOperationHelper.resumeDownloader(info);
                            info.setDownloadStatus(DownloadManager.STATUS_RUNNING);
                            ResourceStatusProvider.INSTANCE.putDownloadInfo(info);
                            EventBus.postEvent("onRefreshList", 0);
                        }
                    });
        } else {
            // Pending, paused and failed downloads are resumed and marked RUNNING. Running,
            // successful or unknown states are unchanged, but the refresh event is still posted.
            switch (downloadState) {
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_PAUSED:
                    DownloaderOperationHelper.resumeDownloader(info);
                    info.setDownloadStatus(DownloadManager.STATUS_RUNNING);
                    ResourceStatusProvider.INSTANCE.putDownloadInfo(info);
                    break;
                case DownloadManager.STATUS_FAILED:
                    DownloaderOperationHelper.resumeDownloader(info);
                    info.setDownloadStatus(DownloadManager.STATUS_RUNNING);
                    ResourceStatusProvider.INSTANCE.putDownloadInfo(info);
                    break;
            }
            EventBus.postEvent(
                    "onRefreshList", 0);
        }
    }

    public static final String IS_ALLOWED_DOWNLOADING_AT_MOBILE = "isAllowedDownloadingAtMobile";
    /**
     * Shared-preference cache holding the user's choice about downloading over mobile data, stored
     * under the same key as its name.
     */
    private SharedPrefCache<String, Boolean> mIsAllowedMobileDownloadCache = new SharedPrefCache<String, Boolean>(App.getApplication(), IS_ALLOWED_DOWNLOADING_AT_MOBILE, Boolean.class);

    /**
     * Set by isOnMobileNetwork and read by mOnClickListener, so it must hold the intended action
     * at the moment the dialog is confirmed.
     */
    private boolean mIsRestarDownload = false;

    private boolean isAllowedMobileDownload() {
        Boolean isAllow = mIsAllowedMobileDownloadCache.get(IS_ALLOWED_DOWNLOADING_AT_MOBILE);
        // A missing preference counts as not allowed.
        return isAllow == null ? false : isAllow;
    }

    /**
     * Needs mWrapper and mCurrCourse, so it works only for executors made with the first
     * constructor.
     */
    private void openPDFAfterDownload(String trainId, String courseId){
        if(StoredUtil.isSDCardReady()){
            ToastHelper.toast(mContext, "文档将在下载后自动打开");
            // Marks the resource as waiting to open in PDFDownloadedOpenHelper before the download
            // is started.
            PDFDownloadedOpenHelper.INSTANCE.inOpening(courseId, mWrapper.getResourceId());
            ResourceDownloadExecutor.getInstance().execute(trainId, courseId, mCurrCourse, mWrapper);
        }else{
            // Without a ready SD card nothing is queued; only a toast is shown.
            ToastHelper.toast(mContext, com.nd.up91.industry.p124.R.string.sdcard_unmounted);
        }
    }

    private ReaderModule.ReaderInfoDTO genReaderInfo(){
        return new ReaderModule.ReaderInfoDTO(resourceTitle, mTrainId, mCourseId, mCatalogId, resourceId);
    }

    /**
     * Returns false only when a finished download's file is missing. Streaming, or waiting on the
     * dialog, returns true.
     */
    private boolean startVideo(final String trainId, final String courseId, final int unitId, final String catalogId, final String videoId, final String title){

        boolean isOpenSuccess = true;
        if(downloadStatus == DownloadManager.STATUS_SUCCESSFUL){
            String localFilePath = DownloadManagerPro.getInstance(mContext).getDataPath(downloadId);
            if(localFilePath != null && new File(localFilePath).exists()){
                // A local file is played with the video info cached by VideoUrlDao for this user.
                VideoInfoWrapper videoInfoWrapper = new VideoUrlDao(trainId, courseId, videoId).getFromLocal(App.getApplication(), mUserId);
                move2Video(trainId, courseId, unitId, catalogId, videoId, title, true, localFilePath, videoInfoWrapper);
            }else{
                // A missing local file goes through the same restart flow as documents. The flag
                // is set to true, so confirming the dialog restarts the download.
                boolean isStop = isOnMobileNetwork(true, mOnClickListener);
                if(!isStop){
                    ToastHelper.toast(mContext, "资源已被删除");
                    restartDeletedDownloader();
                }
                isOpenSuccess = false;
            }
        }else{
            // Not downloaded: the video streams, with isLocal false and no local path, on Wi-Fi or
            // when mobile downloads are allowed. Otherwise the same call waits for the dialog's
            // confirmation.
            if(NetStateManager.isWify() || isAllowedMobileDownload()){
                move2Video(trainId, courseId, unitId, catalogId, videoId, title, false, null, null);
            }else{
                ModuleDialogHelper dialogHelper = new ModuleDialogHelper(null, null);
                dialogHelper.showMobileDownloadingDialog(((FragmentActivity)mActivity).getSupportFragmentManager(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        move2Video(trainId, courseId, unitId, catalogId, videoId, title, false, null, null);
                    }
                });
            }
        }
        return isOpenSuccess;
    }

    /**
     * Shared confirm action for every dialog shown by isOnMobileNetwork. With the flag set it
     * clears the flag and restarts the deleted download; otherwise it queues a new document
     * download.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!mIsRestarDownload){
                openPDFAfterDownload(mTrainId, mCourseId);
            }else{
                mIsRestarDownload = false;
                restartDeletedDownloader();
            }
        }
    };

    /**
     * Updates the stored download record for downloadId through DownloadInfoUpdateDBTask, then
     * asks the download center to restart the same id.
     */
    private void restartDeletedDownloader(){
        DownloadInfoUpdateDBTask task = new DownloadInfoUpdateDBTask(mContext,
                downloadId, false);
        task.execute();
        DownloadManagerPro.getInstance(mContext).restartDownload(downloadId);
    }

    /**
     * Packs the ids and local-file data into MediaData and posts OPEN_VIDEO. It always returns
     * true.
     */
    private boolean move2Video(String trainId, String courseId, int unitId, String catalogId, String videoId, String title, boolean isLocal, String localUrl, VideoInfoWrapper videoInfoWrapper){
        MediaData videoData = new MediaData();

        videoData.trainId = trainId;
        videoData.courseId = courseId;
        videoData.unitId = String.valueOf(unitId);
        videoData.catalogId = catalogId;
        videoData.resourceId = videoId;
        videoData.title = title;
        videoData.localUrl = localUrl;
        // The user id is read again from AuthProvider rather than taken from mUserId.
        videoData.userId = String.valueOf(AuthProvider.INSTANCE.getUserId());
        videoData.appId = Config.APP_ID;
        videoData.videoInfoWrapper = videoInfoWrapper;
        videoData.isLocal = isLocal;
        videoData.isPlayInDownloadManager = isPlayInDownloadManager;

        // A video with no linked document has no document id to look up.
        if(localUrl != null && videoInfoWrapper.getDocumentId() != null){
            DocumentUrlDao documentDao = new DocumentUrlDao(trainId, courseId, videoInfoWrapper.getDocumentId());
            videoData.docInfoEntry = documentDao.getFromLocal(mContext);
        }

        EventBus.postEvent(StudyCourseEvent.OPEN_VIDEO, videoData);

        return true;
    }

    /**
     * Stores the pending action before anything else, even when no dialog appears. Returns true
     * when the dialog was shown, which means the caller must stop and leave the next step to
     * mOnClickListener. On Wi-Fi, for example, it returns false at once.
     */
    private boolean isOnMobileNetwork(boolean isRestarDownload, View.OnClickListener onClickListener){
        boolean isOnMobile = false;
        mIsRestarDownload = isRestarDownload;
        if(!NetStateManager.isWify() && !isAllowedMobileDownload()){
            ModuleDialogHelper dialogHelper = new ModuleDialogHelper(null, null);
            dialogHelper.showMobileDownloadingDialog(((FragmentActivity)mActivity).getSupportFragmentManager(), onClickListener);
            isOnMobile = true;
        }
        return isOnMobile;
    }
}
