/*
 * Base fragment for download lists that show DownloadInfo rows grouped by catalog and course in an
 * ExpandableListView. mDownloadInfoLoader expects an args Bundle with an isDownloaded flag; its
 * onLoadFinished rebuilds mDownloadInfoMap, the row count and the downloaded-byte total, then
 * hands the map to the adapter if one is set. The edit-pane methods pass selection and deletion on
 * to the adapter, and select-count changes go to a weakly held IEditPaneController. Bus events
 * received here open a document page, play an offline video or start an exercise.
 */
package com.nd.up91.industry.view.download;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.nd.up91.core.annotation.bus.ReceiveEvents;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.downloadcenter.provider.AppDownloadManager;
import com.nd.up91.downloadcenter.provider.DownloadBytesAndStatusWapper;
import com.nd.up91.downloadcenter.provider.DownloadManagerPro;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.DownloadGroupItem;
import com.nd.up91.industry.biz.model.DownloadInfo;
import com.nd.up91.industry.biz.operation.DownloadInfoDBOperation;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.data.provider.helper.DBOperation;
import com.nd.up91.industry.data.provider.util.ProviderCriteria;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseLevelsFragment;
import com.nd.up91.industry.view.download.adapter.DownloadListCommonsAdapter;
import com.nd.up91.industry.view.main.ContainerActivity;
import com.nd.up91.industry.view.main.MenuFragmentTag;
import com.nd.up91.industry.view.video.MediaData;
import com.nd.up91.industry.view.video.OfflineVideoPlayer;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.biz.ndexercise.NdExerciseCondition;
import com.nd.up91.module.exercise.biz.ndexercise.NonDegreeExercise;
import com.nd.up91.ui.helper.UIUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class DownloadCommonsFragment extends BaseLevelsFragment implements ExpandableListView.OnChildClickListener, IEditObservable, IEditOperation, OnDownloadInfoDeleteCallback {
    /**
     * Grouping relies on DownloadGroupItem's equals and hashCode: rows with equal catalog and
     * course fields share one list, kept in cursor order.
     */
    protected HashMap<DownloadGroupItem, List<DownloadInfo>> mDownloadInfoMap = new HashMap<DownloadGroupItem, List<DownloadInfo>>();
    protected int mDownloadInfoListId;
    protected ExpandableListView mLvContent;
    /**
     * Grows with each row loaded and is reset to 0 at the start of each load and in onLoaderReset.
     */
    protected long downloadTotalByte = 0;
    protected DownloadListCommonsAdapter mDownloadListCommonsAdapter;
    protected DownloadManagerPro mDownloadManagerPro;
    protected AppDownloadManager mAppDownloadManager;
    /**
     * Row count of the last load; checkAll copies it into mSelectCount.
     */
    protected int mDataCount;
    /**
     * Count shown on the delete button; clearSelected and unCheckAll reset it to 0.
     */
    protected int mSelectCount;

    @InjectView(id = R.id.btn_delete)
    protected TextView mBtnDelete;
    /**
     * Starts empty so get() returns null until registerObserver runs; a weak reference does not
     * keep the controller alive.
     */
    protected WeakReference<IEditPaneController> mRefEditStatusListener = new WeakReference<IEditPaneController>(null);
    /**
     * Held per instance, so it does not outlive this fragment.
     */
    protected View fragmentView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detaching the old view matters when inflation below fails and that same view is returned
        // again, since a view can have only one parent.
        if (fragmentView != null) {
            ViewGroup parent = (ViewGroup) fragmentView.getParent();
            if (parent != null) {
                parent.removeView(fragmentView);
            }
        }
        // If inflation fails, the earlier view is returned, or null if none exists yet.
        try {
            fragmentView = inflater.inflate(R.layout.download_list_content_for_swipe, null, false);
        } catch (InflateException e) {
            //加载失败时沿用已有视图
        }
        return fragmentView;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // The manager must exist before AppDownloadManager wraps it on the next line.
        initDownloaderManager();
        mAppDownloadManager = AppDownloadManager.getDownloadManagerService(mDownloadManagerPro, getActivity());
        mLvContent = (ExpandableListView) view.findViewById(R.id.elist_download);
        mLvContent.setOnChildClickListener(this);
        setEmptyView();
    }

    /**
     * The list shows the empty view on its own once the adapter reports no items.
     */
    protected void setEmptyView() {
        // Looked up in this fragment's view, which is the most recently inflated one.
        View emptyView = fragmentView.findViewById(android.R.id.empty);
        /**
         * 开始加载数据的时候不显示空的View
         */
        emptyView.setVisibility(View.GONE);
        mLvContent.setEmptyView(emptyView);
    }

    protected void initDownloaderManager() {
        mDownloadManagerPro = DownloadManagerPro.getInstance(App.getApplication());
    }

    protected LoaderManager.LoaderCallbacks<Cursor> mDownloadInfoLoader = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            ProviderCriteria criteria = new ProviderCriteria();
            // args must be present; a missing flag reads as false and so selects unfinished
            // downloads.
            boolean downloaded = args.getBoolean("isDownloaded");
            String selection = SelectionUtil.getSelectionByColumns(IndustryEduContent.DBDownloadInfo.Columns.TRAIN_ID.getName(), IndustryEduContent.DBDownloadInfo.Columns.IS_FINISHED.getName());
            criteria.addSortOrder(IndustryEduContent.DBDownloadInfo.Columns.CATALOG_ID, false);
            CursorLoader cursorLoader = null;
            // Any exception while building the loader, such as getCurrTrain returning null, is
            // logged and null is returned.
            try {
                // IS_FINISHED is matched against the string 1 or 0 taken from the isDownloaded
                // flag.
                String[] selectionArgs = new String[]{TrainDao.getCurrTrain().getId(), downloaded ? "1" : "0"};
                cursorLoader = new CursorLoader(App.getApplication(), IndustryEduContent.DBDownloadInfo.CONTENT_URI, IndustryEduContent.DBDownloadInfo.PROJECTION, selection, selectionArgs, criteria.getOrderClause());
            } catch (Exception e) {
                Ln.e(e);
            }
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // Map, byte total and count are rebuilt from scratch on each load, so rows gone from
            // the table drop out of the list.
            mDownloadInfoMap.clear();
            downloadTotalByte = 0;
            mDataCount = 0;
            // For an empty cursor mDataCount stays 0 and the adapter still receives the cleared
            // map.
            if (cursor != null && !cursor.isAfterLast() && cursor.moveToFirst()) {
                mDataCount = cursor.getCount();
                do {
                    DownloadInfo downloadInfo = DownloadInfo.fromCursor(cursor);
                    // Adds the bytes the download center reports; rows with no record add nothing.
                    // Rows at 100 and 250 bytes give downloadTotalByte 350.
                    sumDownloadbyte(downloadInfo);
                    DownloadGroupItem downloadGroupItem = new DownloadGroupItem(downloadInfo.getCatalogId(),
                            downloadInfo.getCatalogTitle(), downloadInfo.getCourseId(), downloadInfo.getCourseTitle());
                    if (!mDownloadInfoMap.containsKey(downloadGroupItem)) {
                        List<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();
                        downloadInfoList.add(downloadInfo);
                        mDownloadInfoMap.put(downloadGroupItem, downloadInfoList);
                    } else {
                        mDownloadInfoMap.get(downloadGroupItem).add(downloadInfo);
                    }
                } while (cursor.moveToNext());
            }
            // With no adapter yet, the map is built but not shown.
            if (mDownloadListCommonsAdapter != null) {
                mDownloadListCommonsAdapter.setData(mDownloadInfoMap);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            mDownloadInfoMap.clear();
            downloadTotalByte = 0;
        }
    };

    protected void sumDownloadbyte(DownloadInfo downloadInfo) {
        DownloadBytesAndStatusWapper downloadBytesAndStatusWapper = DownloaderOperationHelper.getBytesAndStatus(downloadInfo);
        if (downloadBytesAndStatusWapper != null) {
            downloadTotalByte += downloadBytesAndStatusWapper.getDownloadBytes();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        mDownloadListCommonsAdapter.operation(view, childPosition);
        // Returning false leaves the click unconsumed after the adapter has acted on the child
        // view.
        return false;
    }

    @ReceiveEvents(name = "studyWebThreescreen")
    private void openWebThreescreen(String event, Bundle data) {
        // A missing or empty url only shows a toast; otherwise the whole bundle, url key included,
        // is passed to ContainerActivity.start.
        String url = data.getString("three_screen_document_url");
        if (TextUtils.isEmpty(url)) {
            ToastHelper.toast(getActivity(), "url无效");
        } else {
            ContainerActivity.start(getActivity(), MenuFragmentTag.ThreeScreenDocumentFragment, data);
        }
    }

    @Override
    public void registerObserver(IEditPaneController listener) {
        mRefEditStatusListener = new WeakReference<IEditPaneController>(listener);
    }

    @Override
    public void unRegisterObserver(IEditPaneController listener) {
        // Clears whatever controller is held, whichever listener is passed.
        mRefEditStatusListener.clear();
    }

    protected IEditPaneController getEditPaneController() {
        return mRefEditStatusListener.get();
    }

    @Override
    public void notifySelectCountChanged() {
        // Logs instead of failing when no controller was registered or it has already been
        // collected.
        IEditPaneController mEditController = mRefEditStatusListener.get();
        if (mEditController != null) {
            mEditController.onItemSelectOperation();
        } else {
            Ln.e("IEditPaneController is not set@line");
        }
    }

    @Override
    public void setEditing(boolean isEditing) {
        if (mDownloadListCommonsAdapter != null) {
            mDownloadListCommonsAdapter.setEditStatus(isEditing);
        }

    }

    @Override
    public void clearSelected() {
        // With no adapter nothing changes, not even the button label.
        if (mDownloadListCommonsAdapter != null) {
            mDownloadListCommonsAdapter.cleanSelected();
            mSelectCount = 0;
            setDeleteBtnText();
        }
    }

    protected void setDeleteBtnText() {
        mBtnDelete.setText(UIUtils.getStringById(R.string.downloader_delete, mSelectCount));
        // Delete is enabled only with at least one selected item; the label carries the count.
        if (mSelectCount > 0) {
            mBtnDelete.setEnabled(true);
        } else {
            mBtnDelete.setEnabled(false);
        }
    }

    @Override
    public void checkAll() {
        if (mDownloadListCommonsAdapter != null) {
            mDownloadListCommonsAdapter.selectAll();
            // The count comes from the last load's row count rather than from the adapter; unlike
            // clearSelected, the button label is not refreshed here.
            mSelectCount = mDataCount;
        }
    }

    public void unCheckAll() {
        if (mDownloadListCommonsAdapter != null) {
            mDownloadListCommonsAdapter.cleanSelected();
            mSelectCount = 0;
        }
    }

    @Override
    public int getCheckedCount() {
        // Read from the adapter, so it can differ from mSelectCount.
        return mDownloadListCommonsAdapter != null ? mDownloadListCommonsAdapter.getSelectedCount() : 0;
    }

    @Override
    public void cancelEdit() {
    }

    @Override
    public void deleteSelectedItems() {
        if (mDownloadListCommonsAdapter != null) {
            mDownloadListCommonsAdapter.deleteSelect();
        }
    }

    @Override
    public void onShowHide(boolean isVisibilityChanged){
        onShowHideStatusChanged(isVisibilityChanged);
    }

    /**
     * Subclass hook; onShowHide calls it with the same flag.
     */
    public abstract void onShowHideStatusChanged(boolean isVisibilityChanged);

    @Override
    public void onDownlaodInfoDelete(DownloadInfo... downloadInfos) {
        // Deletes the database rows through a request, then removes the matching downloader tasks
        // for the same items.
        sendRequest(DownloadInfoDBOperation.createRequest(DBOperation.DELETE, downloadInfos));
        DownloaderOperationHelper.deleteDownloader(downloadInfos);
    }

    /**
     * 离线视频下载完成，离线状态下播放
     */
    @ReceiveEvents(name = "studyCourseOpenVideo")
    private void openVideo(MediaData mediaData) {
        OfflineVideoPlayer.start(getActivity(), mediaData);
    }

    /**
     * 点击离线模式的练习，启动练习
     */
    @ReceiveEvents(name = "studyExerciseMini")
    private void startExercise(Bundle bundle) {
        NdExerciseCondition condition = (NdExerciseCondition) bundle.getSerializable("exerciseCondition");
        Boolean isStartFromMini = bundle.getBoolean("startWithMini");
        NonDegreeExercise nonDegreeExercise = new NonDegreeExercise(condition);
        // The exercise starts only when startWithMini is false or absent; when it is true this
        // handler does nothing.
        if (!isStartFromMini) {
            ExerciseManager.getInstance(nonDegreeExercise, nonDegreeExercise).startPrepareExercise(getActivity(), condition);
        }
    }
}
