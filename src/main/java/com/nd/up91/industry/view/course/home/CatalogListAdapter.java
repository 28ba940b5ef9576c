/*
 * Turns a flat list of catalog entries into a list with pinned section headers and three row
 * kinds, chosen by each entry's catalog type, which also indexes the layout table. Resource rows
 * show duration, a study-status icon, a task marker and download state, all read through the
 * injected status reader for this course. Clicks on a row's download text or ring progress bar
 * come back to the adapter's onClick. It checks storage, network and the stored mobile-download
 * preference, then passes the entry to the download listener or pauses or resumes the downloader.
 * The current user's last study record for the current train and this course marks the matching
 * resource row, and it is reloaded on every notifyDataSetChanged.
 */
package com.nd.up91.industry.view.course.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.FragmentActivity;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.cache.SharedPrefCache;
import com.nd.up91.core.connect.NetStateManager;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.downloadcenter.provider.StorageManager;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.DownloadInfo;
import com.nd.up91.industry.biz.model.ResourceStatus;
import com.nd.up91.industry.biz.model.ResourceType;
import com.nd.up91.industry.biz.model.StudyResource;
import com.nd.up91.industry.biz.model.TrainTask;
import com.nd.up91.industry.biz.model.UserResourceStatus;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.IntConvertCN;
import com.nd.up91.industry.util.ShowTaskUtil;
import com.nd.up91.industry.util.StoredUtil;
import com.nd.up91.industry.view.course.listener.OnClickDownloadListener;
import com.nd.up91.industry.view.course.status.ResourceStatusProvider;
import com.nd.up91.industry.view.course.status.ResourceStatusReader;
import com.nd.up91.industry.view.download.DownloaderOperationHelper;
import com.nd.up91.industry.view.dto.CatalogWrapper;
import com.nd.up91.industry.view.study.module.ModuleDialogHelper;
import com.nd.up91.industry.view.study.util.ResourceDownloadExecutor;
import com.nd.up91.industry.view.study.util.StudyRecord;
import com.nd.up91.industry.view.study.util.StudyResDownloadStatus;
import com.nd.up91.industry.view.widget.PinnedSectionListView;
import com.nd.up91.ui.adapter.BaseViewHolder;
import com.nd.up91.ui.adapter.SimpleVHListAdapter;
import com.nd.up91.ui.widget.NewRingProgressBar;

import java.io.File;
import java.util.List;

/**
 * The adapter is itself the click listener that ViewHolder.onBindView attaches to each row's
 * download views, and only view type 0 rows are pinned headers.
 */
public class CatalogListAdapter  extends SimpleVHListAdapter<CatalogWrapper> implements View.OnClickListener, PinnedSectionListView.PinnedSectionListAdapter {
    private final ResourceStatusReader mResourceStatusReader;
    private final OnClickDownloadListener mOnClickDownloadListener;
    /**
     * 选中的数据项的索引
     */
    private int selectedItem = -1;

    /**
     * Train tasks used only to decide whether a resource row shows the task marker; null until
     * setTasks is called, and handed to ShowTaskUtil as they are.
     */
    private List<TrainTask> tasks;

    /**
     * 课程目录视图类型
     */
    private static int[] TYPE_LAYOUTS = {
            R.layout.list_item_catalog_chapter,
            R.layout.list_item_catalog_part,
            R.layout.list_item_catalog_resource
    };
    private final String mCourseId; //课程Id
    private final String mtrainId; //培训计划Id

    private static final String IS_ALLOWED_DOWNLOADING_AT_MOBILE = "isAllowedDownloadingAtMobile";
    /**
     * Static, so every adapter instance reads the same preference; the same constant is passed as
     * the cache's name argument and used as the lookup key in isAllowedMobileDownload.
     */
    private static final SharedPrefCache<String, Boolean> mIsAllowedMobileDownloadCache = new SharedPrefCache<>(
            App.getApplication(),
            IS_ALLOWED_DOWNLOADING_AT_MOBILE,
            Boolean.class
    );

    /**
     * May be null, in which case no row is highlighted and selectedItem is left unchanged by
     * setData.
     */
    private StudyRecord mRecord;

    public CatalogListAdapter(Context context
            , List<CatalogWrapper> data
            , String trainId
            , String courseId
            , ResourceStatusReader statusReader
            , OnClickDownloadListener downloadListener){
        super(context, data);
        this.mCourseId = courseId;
        this.mtrainId = trainId;
        this.mResourceStatusReader = statusReader;
        this.mOnClickDownloadListener = downloadListener;

        // The record is keyed by TrainDao's current train rather than the trainId argument, so a
        // current user and a current train must already exist when the adapter is built.
        mRecord = StudyRecord.loadRecord(String.valueOf(AuthProvider.INSTANCE.getUserId()), TrainDao.getCurrTrain().getId(), mCourseId);
    }

    /**
     * Linear scan that returns the first entry whose resource id equals the argument, or null when
     * none matches; resourceId must not be null because equals is called on it.
     */
    public CatalogWrapper findDataById(String resourceId) {
        final List<CatalogWrapper> data = getData();
        for (final CatalogWrapper catalogWrapper : data) {
            if (resourceId.equals(catalogWrapper.getResourceId())) {
                return catalogWrapper;
            }
        }
        return null;
    }

    /**
     * Does not redraw the list; the markers change only after the next notifyDataSetChanged.
     */
    public void setTasks(List<TrainTask> tasks){
        this.tasks = tasks;
    }

    /**
     * The catalog type picks the layout, so types 0, 1 and 2 map to the chapter, part and resource
     * layouts in that order; any other type throws ArrayIndexOutOfBoundsException.
     */
    @Override
    protected View newView(int position) {
        int type = getItemViewType(position);
        int layout = TYPE_LAYOUTS[type];
        return mInflater.inflate(layout, null);
    }

    @Override
    protected BaseViewHolder<CatalogWrapper> newViewHolder(int position) {
        return new ViewHolder();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rspb_catalog_resource_progress:{
                // The tag is the DownloadInfo that showResourceDownloadStatus builds for this row.
                DownloadInfo info = (DownloadInfo) v.getTag();
                if(info != null && v instanceof NewRingProgressBar) {
                    doDownloadingOperation((NewRingProgressBar) v, info);
                }
                break;
            }
            case R.id.tv_catalog_resource_download: {
                if (!StoredUtil.isSDCardReady()) {
                    ToastHelper.toast(mContext, R.string.sdcard_unmounted);
                } else if (!NetStateManager.onNet(false)) {
                    ToastHelper.toast(com.nd.up91.ui.R.string.no_connection);
                } else {
                    // The tag is the CatalogWrapper that populateView stores on the download text
                    // of resource rows.
                    CatalogWrapper data = (CatalogWrapper) v.getTag();
                    // Free space comes from StatFs on external storage; for example, 50,000,000
                    // free against a 80,000,000 resource size gives the not-enough-storage toast
                    // and stops here.
                    if(getAvailaleSize() < data.getResource().getSize()){
                        ToastHelper.toast(mContext, R.string.umeng_common_download_not_enough_storage);
                        return;
                    }
                    // Off Wi-Fi and without the stored permission, the entry is parked in
                    // mCurrentCatalogWrapper and a confirm dialog is shown; mContext must be a
                    // FragmentActivity or the cast fails.
                    if(!NetStateManager.isWify() && !isAllowedMobileDownload()){
                        mCurrentCatalogWrapper = data;
                        new ModuleDialogHelper(null, null).showMobileDownloadingDialog(((FragmentActivity)mContext).getSupportFragmentManager(), mOnClickListener);
                        return;
                    }
                    if (mOnClickDownloadListener != null) {
                        mOnClickDownloadListener.onClickDownload(data);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Entry waiting for mobile-download confirmation; every such click overwrites it, so the
     * dialog forwards whichever entry was stored last.
     */
    private CatalogWrapper mCurrentCatalogWrapper;
    /**
     * Confirm handler given to the mobile-download dialog; it forwards the parked entry to the
     * download listener.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mOnClickDownloadListener != null) mOnClickDownloadListener.onClickDownload(mCurrentCatalogWrapper);
        }
    };

    public boolean storedNotEnough(){
        // True when StoredUtil reports less than 1024*1000 = 1,024,000 available under the
        // download directory's low-space threshold.
        return StoredUtil.getAvailaleSize(StorageManager.getsDownloadDataDirLowSpaceThreshold()) < 1024*1000;
    }

    private void doDownloadingOperation(NewRingProgressBar rspb_catalog_resource_progress, final DownloadInfo info){
        // Looks up the stored DownloadInfo again by course, type and resource id, because the
        // row's tag carries only ids; no stored entry means nothing happens.
        final DownloadInfo downloadInfo = mResourceStatusReader.getDownloadInfo(info.getCourseId(), info.getResourceType(), info.getResourceId());
        if(downloadInfo == null){
            return;
        }
        // Being offline only shows a toast, and low storage returns without any message; in either
        // case nothing is changed.
        if(!NetStateManager.onNet2()){
            ToastHelper.toast(R.string.net_none_tip);
        }else if(storedNotEnough()) {
            return;
        }else{
            int downloadState = downloadInfo.getDownloadStatus();
            // A download already in status 2 skips the dialog so it can be paused off Wi-Fi;
            // confirming the dialog resumes the download and stores status 2.
            if(!NetStateManager.isWify() && !isAllowedMobileDownload() && downloadState != 2){//非wifi且移动网络下不允许下载
                new ModuleDialogHelper(null, null).showMobileDownloadingDialog(((FragmentActivity)mContext).getSupportFragmentManager(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloaderOperationHelper.resumeDownloader(downloadInfo);
                        downloadInfo.setDownloadStatus(2);
                        ResourceStatusProvider.INSTANCE.putDownloadInfo(downloadInfo);
                        EventBus.postEvent("onRefreshList",0);
                    }
                });
                return;
            }
            // Status 2 is paused and stored as 4, while 1, 4 and 16 are resumed and stored as 2;
            // each new status is saved in ResourceStatusProvider before the refresh event, and
            // other values are left unchanged.
            switch (downloadState){
                case 2:{
                    DownloaderOperationHelper.pauseDownloader(downloadInfo);
                    downloadInfo.setDownloadStatus(4);
                    ResourceStatusProvider.INSTANCE.putDownloadInfo(downloadInfo);
                    break;
                }
                case 1:
                case 4: {
                    DownloaderOperationHelper.resumeDownloader(downloadInfo);
                    downloadInfo.setDownloadStatus(2);
                    ResourceStatusProvider.INSTANCE.putDownloadInfo(downloadInfo);
                    break;
                }
                case 16:{
                    DownloaderOperationHelper.resumeDownloader(downloadInfo);
                    downloadInfo.setDownloadStatus(2);
                    ResourceStatusProvider.INSTANCE.putDownloadInfo(downloadInfo);
                    break;
                }
                default:{
                    break;
                }
            }
            // Sent even when the status matched no case, so the list redraws after every tap that
            // gets this far.
            EventBus.postEvent("onRefreshList",0);
        }
    }

    private boolean isAllowedMobileDownload() {
        Boolean isAllowed = mIsAllowedMobileDownloadCache.get(IS_ALLOWED_DOWNLOADING_AT_MOBILE);
        // A preference that was never saved counts as not allowed.
        return isAllowed == null ? false : isAllowed;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the data changes.
        return position;
    }

    public int getViewTypeCount() {
        return 3;
    }

    public int getItemViewType(int position) {
        // The catalog type doubles as the view type and must stay within 0 to 2 to agree with
        // getViewTypeCount and TYPE_LAYOUTS.
        return this.getItem(position).getCatalogType();
    }

    /**
     * Views are injected by id from whichever layout the row uses; the null checks in onBindView
     * let layouts without the download views bind without error.
     */
    private class ViewHolder extends BaseViewHolder<CatalogWrapper> {
        @InjectView(id = R.id.tv_catalog_cost)
        private TextView mTvResourceCost;
        @InjectView(id = R.id.tv_catalog_title)
        private TextView mTvTitle;
        @InjectView(id = R.id.rspb_catalog_resource_progress)
        private NewRingProgressBar mRpbDownloadProgress;
        @InjectView(id = R.id.iv_catalog_progress)
        private ImageView mIvCatalogProgress;
        @InjectView(id = R.id.tv_catalog_resource_download)
        private TextView mTvResourceDownload;
        @InjectView(id = R.id.tv_catalog_position)
        private TextView mTvCatalogPosition;
        @InjectView(id = R.id.rl_course_all)
        private RelativeLayout mainLayout;
        @InjectView(id = R.id.iv_up91_train_mark)
        private ImageView mIvTrainRemark;
        @InjectView(id = R.id.first_divider)
        private View firstDivider;
        @InjectView(id = R.id.second_divider)
        private View secondDivider;

        @Override
        public void onBindView(View view) {
            super.onBindView(view);
            if(mTvResourceDownload != null) {
                mTvResourceDownload.setOnClickListener(CatalogListAdapter.this);
            }
            if(mRpbDownloadProgress != null) {
                mRpbDownloadProgress.setOnClickListener(CatalogListAdapter.this);
            }
        }

        @Override
        public void populateView(int position, CatalogWrapper data) {
            final int type = data.getCatalogType();
            switch (type){
                case 2:{
                    // Highlights the resource the study record points at; the record's resource id
                    // must not be null when a record exists.
                    if(mRecord != null && mRecord.getResourceId().equals(data.getResource().getId())){
                        mainLayout.setSelected(true);
                    } else{
                        mainLayout.setSelected(false);
                    }
                    mTvTitle.setText(data.getResource().getTitle());
                    mTvResourceDownload.setTag(data);
                    setResourceInfo(data);
                    break;
                }
                default:{
                    setCatalogPosition(type, data);
                    setCatalogTitle(data);
                    break;
                }
            }

        }

        /**
         * Sets the type icon first, then the task marker, the duration text with study status, and
         * finally the download controls.
         */
        private void setResourceInfo(CatalogWrapper data){
            final StudyResource resource = data.getResource();
            ResourceType resourceType = resource.getType();

            setResourceTypeIcon(resourceType);

            final String resourceId = data.getResourceId();
            long duration = resource.getTotalLength();
            showUp91TrainRemark(resourceId, data.getCatalogId());
            showResourceStatus(resourceId, resourceType, duration);
            showResourceDownloadStatus(data);
        }
        /**
         * The duration text is always set; with no reader or no resource id the status icon falls
         * back to the NO_YET level.
         */
        private void showResourceStatus(String resourceId, ResourceType resourceType, long duration) {
            UserResourceStatus userResourceStatus = null;
            if(resourceId != null && mResourceStatusReader != null){
                userResourceStatus = mResourceStatusReader.getResourceStatus(mCourseId, resourceType, resourceId);
            }
            mTvResourceCost.setText(resourceType.getStatusForShow(duration));
            setResourceStatusIcon(userResourceStatus);
        }

        private void showUp91TrainRemark(String resourceId, String catalogId) {
            if(ShowTaskUtil.showTask(tasks, mCourseId, resourceId, catalogId)){
                mIvTrainRemark.setVisibility(View.VISIBLE);
            }else{
                mIvTrainRemark.setVisibility(View.GONE);
            }
        }

        /**
         * The DownloadInfo carries only the ids that doDownloadingOperation needs to look the
         * download up again on click.
         */
        private void showResourceDownloadStatus(CatalogWrapper data) {
            StudyResDownloadStatus resourceDownloadStatus = null;
            if (data.getResourceId() != null && mResourceStatusReader != null) {
                resourceDownloadStatus = mResourceStatusReader.getDownloadStatus(mCourseId, data.getResource().getType(), data.getResourceId());
            }
            StudyResDownloadStatus.State state = StudyResDownloadStatus.State.NO_YET;
            DownloadInfo info = new DownloadInfo();
            info.setCatalogId(data.getCatalogId());
            info.setResourceId(data.getResourceId());
            info.setCourseId(mCourseId);
            info.setResourceType(data.getResource().getType());
            info.setTrainId(mtrainId);
            if (resourceDownloadStatus != null) {
                state = resourceDownloadStatus.getState();
            }else{
                // With no stored status, a task already queued in ResourceDownloadExecutor still
                // shows as DOING, so a row doesn't offer a second download while it waits.
                boolean isDoing = ResourceDownloadExecutor.getInstance().checkTaskExist(info);
                if(isDoing){
                    state = StudyResDownloadStatus.State.DOING;
                }
            }
            mRpbDownloadProgress.setTag(info);
            setDownloadProgressStatus(resourceDownloadStatus, state);
            // The size is 0 when there is no stored status.
            setDownloadButtonStatus(state, (resourceDownloadStatus != null ?resourceDownloadStatus.getSize() : 0), state.isClickable());
        }

        /**
         * The ring is shown only for states that ask for progress, and its percentage falls back
         * to 0 when there is no stored status.
         */
        private void setDownloadProgressStatus(StudyResDownloadStatus resourceDownloadStatus, StudyResDownloadStatus.State state) {
            mRpbDownloadProgress.setVisibility(state.isShowProgress()?View.VISIBLE:View.GONE);
            if (state.isShowProgress()) {
                mRpbDownloadProgress.setPerCent(resourceDownloadStatus!=null?resourceDownloadStatus.getPer():0);
                if (state == StudyResDownloadStatus.State.DOING) {
                    mRpbDownloadProgress.setBackgroundResource(R.drawable.btn_resource_download_doing);
                } else {
                    mRpbDownloadProgress.setBackgroundResource(R.drawable.btn_resource_wait_download);
                }
            }
        }

        /**
         * FINISH shows the downloaded size as a readable file size and disables the button; other
         * states show the state's own icon with no text, and the button is enabled only when the
         * state is clickable.
         */
        private void setDownloadButtonStatus(StudyResDownloadStatus.State state, long size, boolean clickable) {
            switch (state){
                case FINISH: {
                    mTvResourceDownload.setTextColor(getContext().getResources().getColor(R.color.color_res_downloaded));
                    mTvResourceDownload.setText(Formatter.formatFileSize(mContext, size));
                    mTvResourceDownload.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_resource_download_finish, 0);
                    mTvResourceDownload.setClickable(false);
                    mTvResourceDownload.setEnabled(false);
                    break;
                }
                default:{
                    mTvResourceDownload.setCompoundDrawablesWithIntrinsicBounds(0, 0, state.getResId(), 0);
                    mTvResourceDownload.setClickable(clickable);
                    mTvResourceDownload.setEnabled(clickable);
                    mTvResourceDownload.setText("");
                }
            }
        }

        private void setResourceTypeIcon(ResourceType resourceType){
            Drawable[] drawables = mTvResourceCost.getCompoundDrawables();
            // Uses the level of the cost text's left compound drawable, so the resource layout
            // must give that text a level-list drawable on its left.
            if(drawables != null && drawables[0] != null){
                drawables[0].setLevel(resourceType.getIconDrawableLevel());
            }
        }

        private void setResourceStatusIcon(UserResourceStatus userResourceStatus){
            // The study-status image is a level list; a missing record or a missing status shows
            // the NO_YET level.
            int level = ResourceStatus.NO_YET.getDrawableLevel();
            if(userResourceStatus != null && userResourceStatus.getStatus() != null){
                level = userResourceStatus.getStatus().getDrawableLevel();
            }
            mIvCatalogProgress.setImageLevel(level);
        }

        private void setCatalogTitle(CatalogWrapper data) {
            if (data != null && data.getCatalog() != null) {
                mTvTitle.setText(data.getCatalog().getTitle());
            }else{
                // Shown when the entry has no catalog object.
                mTvTitle.setText("未知类型");
            }
        }

        /**
         * Part rows (type 1) show the 1-based position as digits, so position 2 shows "3"; chapter
         * rows wrap the same 1-based number, converted by IntConvertCN, in the format 第%s章.
         */
        private void setCatalogPosition(int type, CatalogWrapper data) {
            String position = null;
            int curPos = data.getCatalogPosition() + 1;
            switch (type) {
                case 1:
                    position = String.valueOf(curPos);
                    break;
                default:
                    position = String.format("第%s章", IntConvertCN.intToZH(data.getCatalogPosition() + 1));
                    break;
            }
            mTvCatalogPosition.setText(position);
        }
    }

    /**
     * -1 until setData finds the resource named by the study record.
     */
    public int getSelectedItem() {
        return selectedItem;
    }
    /**
     * Free bytes on external storage, found as available blocks times block size, both multiplied
     * as long values.
     */
    public long getAvailaleSize(){
       File path = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
       StatFs stat = new StatFs(path.getPath());
       long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks*blockSize;
    }

    /**
     * After storing the data, takes the index of the first resource whose id matches the study
     * record; if none matches, selectedItem keeps its previous value.
     */
    @Override
    public void setData(List<CatalogWrapper> mData) {
        super.setData(mData);
        if(mData != null && !mData.isEmpty()){
            for (int i = 0; i < getData().size(); i++) {
                if (mRecord != null && getData().get(i).getResource() != null && mRecord.getResourceId().equals(getData().get(i).getResource().getId())) {
                    selectedItem = i;
                    break;
                }
            }
        }
    }

    /**
     * Reloads the study record before the redraw so the highlighted row follows the latest study
     * progress.
     */
    @Override
    public void notifyDataSetChanged() {
        mRecord = StudyRecord.loadRecord(String.valueOf(AuthProvider.INSTANCE.getUserId()), TrainDao.getCurrTrain().getId(), mCourseId);
        super.notifyDataSetChanged();
    }
}
