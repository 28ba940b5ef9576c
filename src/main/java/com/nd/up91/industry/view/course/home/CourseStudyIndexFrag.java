/*
 * Shows one course's catalog as a pinned-section list on a view pager page, opens the resources
 * the user taps, and keeps their download and study status current. bindView drives startup: it
 * registers the pull listener, may reload the last study record, starts the local catalog and task
 * loaders, requests the remote catalog, and starts the download and status loaders. Catalog loader
 * results arrive in onUpdate, which fills the adapter, scrolls once to the last studied resource
 * and may request per-user catalog status. Static fields set by newInstance are shared by every
 * instance. From onResume until onPause, download status is polled every 2 seconds through
 * UpdateHandler.
 */
package com.nd.up91.industry.view.course.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.up91.core.annotation.bus.ReceiveEvents;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.connect.NetStateManager;
import com.nd.up91.core.data.Restore;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.core.view.RequestResultType;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.Course;
import com.nd.up91.industry.biz.model.DownloadInfo;
import com.nd.up91.industry.biz.model.TrainTask;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetCatalogListOperation;
import com.nd.up91.industry.biz.operation.GetCourseInfoOperation;
import com.nd.up91.industry.biz.operation.GetUserCatalogStatusOperation;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.course.listener.OnClickDownloadListener;
import com.nd.up91.industry.view.course.loader.CatalogListLoader;
import com.nd.up91.industry.view.course.loader.DownloadInfoLoader;
import com.nd.up91.industry.view.course.loader.ResourceStatusLoader;
import com.nd.up91.industry.view.course.loader.UserTaskLoader;
import com.nd.up91.industry.view.course.status.ResourceStatusProvider;
import com.nd.up91.industry.view.course.util.CatchDownloadStatusTask;
import com.nd.up91.industry.view.dto.CatalogWrapper;
import com.nd.up91.industry.view.helper.IUpdateListener;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.study.util.PDFDownloadedOpenHelper;
import com.nd.up91.industry.view.study.util.ResourceDownloadExecutor;
import com.nd.up91.industry.view.study.util.StudyRecord;
import com.nd.up91.industry.view.study.util.TrainRecord;
import com.nd.up91.industry.view.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 课程学习的目录索引
 */
public class CourseStudyIndexFrag extends BaseFragment implements
        OnClickDownloadListener, AdapterView.OnItemClickListener,
        IUpdateListener<CatalogListLoader.Result>, View.OnClickListener {

    /**
     * Keys for the four restartLoader calls below; each loader is restarted under its own ID so a
     * later restart replaces only that loader.
     */
    private static final int CATALOG_LIST_LOADER_ID = createLoaderId();
    private static final int USER_TASK_LOADER_ID = createLoaderId();
    private static final int COURSE_DOWNLOAD_INFO_LOADER_ID = createLoaderId();
    private static final int COURSE_RES_STATUS_LOADER_ID = createLoaderId();
    
    /**
     * These static fields are written by newInstance and read by every instance, so the most
     * recent newInstance call decides their values for all pages.
     */
    private static int viewPagerIndex;
    private static ArrayList<PullToCollapseCourse.IReadyForPullListener> readyForPullListeners;
    private static FirstPageCreatedListener firstPageCreatedListener;
    /**
     * Set to true by newInstance and cleared by the first bindView that sees it, so
     * resetLastStudyRecord runs once per newInstance call.
     */
    private static boolean firstResume = false;

    /**
     * mTrainId and mCourse must be set before bindView runs, since nearly every method calls
     * mCourse.getId() without a null check.
     */
    @Restore("trainId")
    private String mTrainId;
    @Restore("current_course")
    private Course mCourse;
    @Restore("RESOURCE_ID")
    private String resourceId;

    @InjectView(id = R.id.lv_course_content)
    private PinnedSectionListView mLvCourseContent;
    @InjectView(id = R.id.vg_empty_container)
    private RelativeLayout mVgEmptyContainer;
    @InjectView(id = R.id.pb_empty_loader)
    private ProgressBar mPbEmptyLoader;
    @InjectView(id = R.id.tv_empty)
    private TextView mTvEmpty;

    private CatalogListAdapter mCatalogListAdapter;
    private LoaderManager.LoaderCallbacks<Cursor> mCatalogListLoader;
    private LoaderManager.LoaderCallbacks<Cursor> mCourseDownloadInfoLoader;
    private LoaderManager.LoaderCallbacks<Cursor> mResourceStatusLoader;
    private UserTaskLoader userTaskLoader;
    @Restore("laset_study_record")
    private StudyRecord mLastStudyRecord;

    /**
     * Per-instance flag: true until the first onViewCreated, so the first-page callback fires once
     * per instance.
     */
    private Boolean firstCreated = true;
    /**
     * Adapter index of the last opened item; -1 means nothing has been opened yet, so playNext
     * then starts from index 0.
     */
    private int openResourceIndex = -1;

    private final UpdateHandler mUpdateHandler = new UpdateHandler();
    private CourseStudyHandle courseStudyHandle;
    /**
     * Gates remoteCatalogStatus: set by onRemoteData and refreshCatalogStatus, cleared once a
     * status request is sent, so each refresh event causes at most one status request.
     */
    private boolean remoteStatus;

    public static CourseStudyIndexFrag newInstance(Bundle data, ArrayList<PullToCollapseCourse.IReadyForPullListener> listeners, int index, FirstPageCreatedListener firstPageCreated) {
        // The listener list, page index and first-page callback go into static fields, not the
        // arguments Bundle, so they are not part of the fragment's saved state.
        CourseStudyIndexFrag courseStudyIndexFrag = new CourseStudyIndexFrag();
        readyForPullListeners = listeners;
        viewPagerIndex = index;
        firstPageCreatedListener = firstPageCreated;
        firstResume = true;
        courseStudyIndexFrag.setArguments(data);
        return courseStudyIndexFrag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Activity act = getActivity();
        // If the activity does not implement CourseStudyHandle, courseStudyHandle stays null and
        // openResource opens nothing.
        if (act != null && act instanceof CourseStudyHandle) {
            courseStudyHandle = (CourseStudyHandle) act;
        }
    }

    @Override
    public void onPause() {
    	// 离开页面时通知PDF打开助手
    	PDFDownloadedOpenHelper.INSTANCE.onLeave(App.getApplication());	
        super.onPause();
        // Drops the pending poll message, which stops the 2-second loop that onResume starts; 0 is
        // the only message code this handler is sent.
        mUpdateHandler.removeMessages(0);
    }

    public void onResume() {
    	// 进入页面时通知PDF打开助手
    	PDFDownloadedOpenHelper.INSTANCE.onStart(App.getApplication());
        // Requires catchDownloadStatusTask from loadResourceAndDownloadStatus. Each resume starts
        // a new poll chain.
        updateDownloadStatus();
        super.onResume();
    }

    @Override
    public void onClickDownload(CatalogWrapper resWrapper) {
        // The list is redrawn only when the executor reports that it accepted the download.
        if (ResourceDownloadExecutor.getInstance().execute(mTrainId,
                mCourse.getId(),
                mCourse, resWrapper, 0)) {
            mCatalogListAdapter.notifyDataSetChanged();
        }
    }

    @ReceiveEvents(name = { "onRefreshList" })
    private void onRefreshList(int lastIndex) {
        // lastIndex is ignored; every event redraws the whole list.
        mCatalogListAdapter.notifyDataSetChanged();
    }
    
    @ReceiveEvents(name = { "playNext" })
    public void playNext() {
        // Skips items with no resource by recursing. Example: count 5, index 2, item 3 has no
        // resource, so it moves to 4 and opens item 4 if it has one; the next call finds 4 == 5 -
        // 1 and shows the last-item toast. With an empty list, -1 == 0 - 1 also shows the toast.
        if (openResourceIndex == mCatalogListAdapter.getCount() - 1) {
            ToastHelper.toast(R.string.dialog_video_finish_is_last);
        } else {
            CatalogWrapper resWrapper = mCatalogListAdapter
                    .getItem(++openResourceIndex);
            if (resWrapper.getResource() != null) {
                openResource(resWrapper);
            } else {
                playNext();
            }

        }
    }
    
    @ReceiveEvents(name = "onCatalogStatusChanged")
    private void onCatalogStatusChanged(){
    	mCatalogListAdapter.notifyDataSetChanged();
    }
    
    @Override
	public void onClick(View v){
		// Only the empty-state text reacts, and it gets this listener only after a connection
		// failure.
		switch (v.getId()){
		case R.id.tv_empty:
			showLoading( );
			remoteCatalogList();
			break;
			default:
				break;
		}
	}
    /** 定时刷新下载相关状态 */
    private class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each message runs updateDownloadStatus, which posts the next delayed message, so the
            // handler keeps re-arming itself until onPause removes the message.
            super.handleMessage(msg);
        	CourseStudyIndexFrag.this.updateDownloadStatus();
        }
    }

    @Override
    protected View createView(LayoutInflater paramLayoutInflater,
            ViewGroup paramViewGroup, Bundle paramBundle) {
        return paramLayoutInflater.inflate(
                R.layout.fragment_course_study_v2, null, false);
    }

    @Override
    protected void bindView(View paramView, Bundle paramBundle) {
        // The pull listener needs the injected list view, so it is registered here rather than in
        // newInstance.
        initReadyForPullToCollapseListerner();
        showLoading();
        
        //!!!执行顺序不可变  resetLastStudyRecord->loadCatalogList
        if (firstResume) {
        	firstResume = false;
        	// resetLastStudyRecord must come first because it sets firstScrollTo and
        	// mLastStudyRecord, which onUpdate reads once the catalog loader started by
        	// loadCatalogList delivers.
        	resetLastStudyRecord();
        }
        loadCatalogList();
        remoteCatalogList();
        resetCoursePlayerSize();
    	loadResourceAndDownloadStatus();
    }

    private CatchDownloadStatusTask catchDownloadStatusTask;
    /**
     * Stores the loaded download list in the shared provider, then recomputes statuses;
     * catchDownloadStatusTask must exist before this loader delivers, which
     * loadResourceAndDownloadStatus arranges.
     */
    private IUpdateListener<List<DownloadInfo>> downloadInfoListener = new IUpdateListener<List<DownloadInfo>>() {
        @Override
        public void onUpdate(List<DownloadInfo> result) {
            ResourceStatusProvider.INSTANCE.putDownloadInfoList(result);
            catchDownloadStatusTask.execute();
        }
    };

    private void loadResourceAndDownloadStatus() {
    	// Clears the shared provider first so statuses from an earlier load do not mix with the
    	// new ones; the task is created before either loader so both listeners can use it.
    	ResourceStatusProvider.INSTANCE.clearAll();
    	catchDownloadStatusTask = new CatchDownloadStatusTask(ResourceStatusProvider.INSTANCE, ResourceStatusProvider.INSTANCE);
        loadDownloadInfo();
        loadResourceStatus();
    }

    /** 载入下载相关信息(下载任务、下载队列、正在下载任务进度) */
    private void loadDownloadInfo() {
        mCourseDownloadInfoLoader = new DownloadInfoLoader(downloadInfoListener);
        // restartLoader discards any earlier loader under the same ID, so a second bindView
        // replaces rather than duplicates it.
        getLoaderManager().restartLoader(
        		COURSE_DOWNLOAD_INFO_LOADER_ID,
        		DownloadInfoLoader.generateArguments(getTrainId()),
                mCourseDownloadInfoLoader
                );
    }

    private IUpdateListener<Void> resourceStatusListener = new IUpdateListener<Void>() {
        @Override
        public void onUpdate(Void result) {
            // Broadcast by event; this fragment's own onCatalogStatusChanged receives it and
            // redraws the list.
            EventBus.postEvent("onCatalogStatusChanged");
        }
    };

    /** 获取本地的资源状态 */
    private void loadResourceStatus() {
    	// The loader writes into the same ResourceStatusProvider that the adapter reads when
    	// drawing rows.
    	mResourceStatusLoader = new ResourceStatusLoader(resourceStatusListener,
                ResourceStatusProvider.INSTANCE);
    	getLoaderManager().restartLoader(
    			COURSE_RES_STATUS_LOADER_ID, 
    			ResourceStatusLoader.generateArguments(getTrainId()),
    			mResourceStatusLoader
    			);
    }

    private String getTrainId() {
        // Reads the train from TrainDao's current train rather than the restored mTrainId; the
        // download and status loaders and TrainRecord use this value.
        return TrainDao.getCurrTrain().getId();
    }

    /** 立即更新下载相关信息 */
    private static final long REFRESH_TIME_DURATION = 2000;
    /**
     * Runs one status refresh at once, then schedules the next through mUpdateHandler 2000 ms
     * later.
     */
    private void updateDownloadStatus() {
        catchDownloadStatusTask.execute();
        mUpdateHandler.sendEmptyMessageDelayed(0, REFRESH_TIME_DURATION);
    }
    
    private void resetCoursePlayerSize(){
    	//通知VideoFragment隐藏播放器
    	EventBus.postEvent("resetCoursePlayerSize");
    }

    /** 远程获取目录列表 */
    private void remoteCatalogList() {
        // The outcome arrives in onRequestSuccess or onRequestFailure under
        // REQUEST_GET_CATALOG_LIST.
        sendRequest(GetCatalogListOperation.createRequest(mTrainId, mCourse.getId()));
    }

    // 请求执行成功回调
    public void onRequestSuccess(Request request, Bundle resultData) {
        // A remote catalog with zero entries shows the empty tip. A user-status reply only redraws
        // the list, since the adapter reads statuses when binding rows.
        super.onRequestSuccess(request, resultData);
        switch (request.getRequestType()) {
        case BaseOperation.REQUEST_GET_CATALOG_LIST:
        	int msgCount = resultData.getInt("msgCount");
			if (msgCount == 0) {
	            showEmptyTip();
	        } 
			break;
        case BaseOperation.REQUEST_GET_USER_CATALOG_STATUS:
            mCatalogListAdapter.notifyDataSetChanged();
            break;
        }
    }

    // 请求执行失败回调
    public void onRequestFailure(Request request, Bundle resultData) {
        // The error code in the result Bundle is a 1-based index into RequestResultType.values().
        // Example: code 1 maps to the first constant. A code of 0 or past the end throws
        // ArrayIndexOutOfBoundsException. Only a catalog-list failure changes this screen, and a
        // connection error adds the retry link.
        super.onRequestFailure(request, resultData);
        if (NetStateManager.onNet(false)){
            ViewUtil.showDefaultRequestFail(resultData);
        }
        RequestResultType errType = RequestResultType.NORMAL;
        if (resultData.containsKey("com.nd.up91.core.request.extra.error")) {
            errType = RequestResultType.values()[resultData.getInt("com.nd.up91.core.request.extra.error") - 1];
        }
        
        switch (request.getRequestType()) {
        case BaseOperation.REQUEST_GET_CATALOG_LIST:
            showEmptyTip(errType == RequestResultType.CONNECTION_ERROR);
            break;
        }
    }

    /** 重置上次学习记录对象 */
    private void resetLastStudyRecord() {
    	// Arms the one-time scroll in onUpdate; the record is keyed by user, train and course.
    	firstScrollTo = true;
    	String userId = String.valueOf(AuthProvider.INSTANCE.getUserId());
        mLastStudyRecord = StudyRecord.loadRecord(userId, mTrainId, mCourse.getId());
    }

    /** 本地加载目录列表 */
    private void loadCatalogList() {
        // A new adapter is built on every bindView. The empty container is shown while it has no
        // rows, which is where showLoading and showEmptyTip write their text.
        mCatalogListAdapter = new CatalogListAdapter(
                getActivity(),
                null,
                mTrainId, 
                mCourse.getId(),
                ResourceStatusProvider.INSTANCE,
                this
                );
        mLvCourseContent.setEmptyView(mVgEmptyContainer);
        mLvCourseContent.setAdapter(mCatalogListAdapter);
        mLvCourseContent.setOnItemClickListener(this);
        //没有分组 不需要显示阴影 否则显示顶部遮住第一个条目
        mLvCourseContent.setShadowVisible(false);
        showLoading();

        mCatalogListLoader = new CatalogListLoader(mCourse.getId(), this);
        getLoaderManager().restartLoader(CATALOG_LIST_LOADER_ID, null, mCatalogListLoader);

        userTaskLoader = new UserTaskLoader(mTrainId, new IUpdateListener<List<TrainTask>>() {
			@Override
			public void onUpdate(List<TrainTask> trainTasks) {
				if (trainTasks != null && !trainTasks.isEmpty()){
					// A null or empty task list is ignored, so the adapter keeps any tasks it
					// already has.
					mCatalogListAdapter.setTasks(trainTasks);
				}
			}
		});
        getLoaderManager().restartLoader(USER_TASK_LOADER_ID, null, userTaskLoader);
    }

    /** 加载完本地目录列表后执行远程获取信息 */
    @Override
    public void onUpdate(CatalogListLoader.Result result) {
        // The catalog is also posted on the bus under "catalog_list_data" so other pages can use
        // the same list.
        mCatalogListAdapter.setData(result.getResult());
        //目录列表数据存储为全局变量
        EventBus.postEvent("catalog_list_data", result.getResult());
        mCatalogListAdapter.notifyDataSetChanged();
        
        //首次开启Activity 定位上次学习位置
        if (firstScrollTo && mLvCourseContent.getCount() > 0) {
        	firstScrollTo = false;
			scrollToLastStudyRecord();
        }
        
        remoteCatalogStatus(result.getExtra());
    }

    /** 远程加载目录状态 */
    private void remoteCatalogStatus(final ArrayList<String> resourceIdList) {
    	// With an empty or null ID list the request is skipped and remoteStatus stays true, so the
    	// next catalog result can still trigger it.
    	if (remoteStatus && resourceIdList != null && !resourceIdList.isEmpty()) {
            sendRequest(
                    GetUserCatalogStatusOperation.createRequest(
                            AuthProvider.INSTANCE.getUserId(),
                            mTrainId,
                            mCourse.getId(),
                            resourceIdList)
                    );
            remoteStatus = false;
        }
    }

    /** 收到刷新事件，及时刷新本地目录状态 */
    @ReceiveEvents(name = { "onRemoteData" })
    private void onRemoteData(int lastIndex) {
        // Arms the status request for the next catalog loader result, then refetches the remote
        // catalog.
        remoteStatus = true;
        remoteCatalogList();
    }
    
    @ReceiveEvents(name = { "studyDelayCallback" })
    private void refreshCatalogStatus(String eventName, String courseId) {
    	// Events for other courses are ignored; for this course it also refetches the course info
    	// for the train.
    	if(mCourse.getId().equals(courseId)){
    		remoteStatus = true;
            sendRequest(GetCatalogListOperation.createRequest(mTrainId, courseId));
            sendRequest(GetCourseInfoOperation.createRequest(mTrainId));
    	}
    }
    
   

  //播放未下载的pdf（大题组）
  	@ReceiveEvents(name = {"studyCourseOpenPDF"})
    private void openPdfDelay(String[] datas) {
    	// Expects an array of at least three entries in the order train ID, course ID, resource
    	// ID, and ignores events for another train or course.
    	String trainId = datas[0];
    	String courseId = datas[1];
    	String resId = datas[2];
    	if (!mTrainId.equals(trainId) || !courseId.equals(mCourse.getId())) {
    		return;
    	}
    	// findDataById can return null, in which case openResource saves the train record but
    	// opens nothing.
    	CatalogWrapper resWrapper = mCatalogListAdapter.findDataById(resId);
    	openResource(resWrapper);
    }
    
    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
            int paramInt, long paramLong) {
        // Uses the row ID, not the position, as the adapter index, and stores it so playNext
        // continues from this item.
        openResourceIndex = (int) paramLong;
        openResource(mCatalogListAdapter.getItem(openResourceIndex));
    }

    /** 打开课程资源 */
    private void openResource(CatalogWrapper resWrapper) {
        String userId = String.valueOf(AuthProvider.INSTANCE.getUserId());
        // The train record is saved before the checks below, so it is written even when nothing
        // opens.
        TrainRecord.saveRecord( userId, TrainDao.getCurrTrain().getId(), mCourse.getId());

        if (resWrapper != null && resWrapper.getResource() != null && courseStudyHandle != null) {
        	courseStudyHandle.openResource(resWrapper,
        			new com.nd.up91.industry.biz.common.Callback<Boolean>() {
						@Override
						public void onComplete(Boolean openCourseConfirm) {
							// Only a confirmed open reloads the last study record and redraws the
							// list.
							if (openCourseConfirm) {
								String userId = String.valueOf(AuthProvider.INSTANCE.getUserId());
								mLastStudyRecord = StudyRecord.loadRecord(userId, mTrainId, mCourse.getId());
								mCatalogListAdapter.notifyDataSetChanged();
							}
						}
					});
        }
    }

    /** 显示数据读取中布局 */
    private void showLoading() {
        // Also clears the top drawable that showEmptyTip sets.
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setText(com.nd.up91.ui.R.string.wait_for_loading);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /** 显示无数据布局 */
    private void showEmptyTip() {
        showEmptyTip(false);
    }

    /** 显示无数据布局 */
    private void showEmptyTip(boolean isNetError) {
        // Without a network error the text shows the plain empty message and has no click
        // listener. With one, it shows the failure text plus a refresh part at 0.8 times size, and
        // tapping it calls onClick, which shows loading and retries remoteCatalogList.
        mPbEmptyLoader.setVisibility(View.GONE);
        mTvEmpty.setText(R.string.course_study_list_empty);
        if (isNetError){
        	ToastHelper.toast(com.nd.up91.ui.R.string.no_connection);
        	//构造显示文字
        	SpannableStringBuilder builder = new SpannableStringBuilder(
        			getActivity().getResources().getString(R.string.course_catalog_failed));
        	//构造可点击文字部分
        	SpannableString refreshSpan = new SpannableString(getActivity().getResources().getString(R.string.course_catalog_refresh));
        	//设置大小
        	RelativeSizeSpan span = new RelativeSizeSpan(0.8f);
        	refreshSpan.setSpan(span, 0, refreshSpan.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        	builder.append(refreshSpan);
        	mTvEmpty.setText(builder);
        	mTvEmpty.setOnClickListener(this);
        }else{
        	 mTvEmpty.setOnClickListener(null);
        }
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_train_connection_error, 0, 0);
    }

	/**
	 * Puts this page's listener at viewPagerIndex. Example: size 2, index 1 replaces element 1;
	 * size 2, index 2 appends; size 1, index 3 adds nothing.
	 */
	private void initReadyForPullToCollapseListerner() {
		PullToCollapseCourse.ListViewReadyForPullListener readyForPullListener = new PullToCollapseCourse.ListViewReadyForPullListener(mLvCourseContent);
		if (readyForPullListeners.size() >= viewPagerIndex) {
			if (readyForPullListeners.size() > viewPagerIndex) {
				readyForPullListeners.remove(viewPagerIndex);
			}
			readyForPullListeners.add(viewPagerIndex, readyForPullListener);
			Ln.d("FlowerFragment listener added", readyForPullListeners.size()
					+ "-" + viewPagerIndex + ": "
					+ readyForPullListeners.get(viewPagerIndex).toString());
		}
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	// Calls the static first-page callback once per instance, on the first view creation only.
    	if (firstCreated) {
    		firstCreated = false;
    		if (firstPageCreatedListener != null) {
    			firstPageCreatedListener.onFirstPageCreated();
    		}
    	}
    }
    
    /**页面创建完成的监听*/
    public interface FirstPageCreatedListener {
    	void onFirstPageCreated();
    }
    /**首次进入滚动记录*/
    private boolean firstScrollTo = false;
	/**
	 * Scrolls only if the last study record names a resource in the current catalog.
	 */
	private void scrollToLastStudyRecord() {
    	List<CatalogWrapper> wrappers = mCatalogListAdapter.getData();
    	if (mLastStudyRecord != null) {
    		String resourceId = mLastStudyRecord.getResourceId();
    		CatalogWrapper wrapper = mCatalogListAdapter.findDataById(resourceId);
    		//3.0以上执行平滑滚动
    		if (wrapper != null) {
    			smoothScrollToPosition(getTaskPosition(wrapper.getResourceId(), wrappers));
    		}
    	}
    }
    
    /**
     * Returns the first index whose resource ID is non-empty and equal, or 0 if none matches.
     * Example: IDs [null, "a", "b"] and "b" give 2.
     */
    private int getTaskPosition(String resourceId, List<CatalogWrapper> data) {
		int position = 0;
		for (int i = 0; i < data.size(); i++) {
			String resId = data.get(i).getResourceId();
			if (!StringUtils.isEmpty(resId) && resId.equals(resourceId)) {
				position = i;
				break;
			}
		}
		return position;
	}
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void smoothScrollToPosition(int position) {
		// On API 11 and up it runs a 400 ms smooth scroll that leaves the target one section
		// height below the top, and attaches the correcting listener. Below 11 it jumps straight
		// there.
		AbsListView.OnScrollListener onScrollListener = new OnSmoothScrollToListener(position);
		if (Build.VERSION.SDK_INT >= 11) {
			mLvCourseContent.setOnScrollListener(onScrollListener);
			mLvCourseContent.smoothScrollToPositionFromTop(position, getResources().getDimensionPixelSize(R.dimen.fg_catalog_part_height),
			    400);
		} else {
			mLvCourseContent.setSelectionFromTop(position, getResources().getDimensionPixelSize(R.dimen.fg_catalog_part_height));
		}
	}
    
    /**
	 * 避免由于listview中item项高度不定而导致的自动滚动到指定项顶部出现与期望位置的偏差。
	 * */
	@TargetApi(11)
	class OnSmoothScrollToListener implements AbsListView.OnScrollListener {
		/**
		 * Whenever the list stops scrolling, checks through the runnable whether the target has
		 * reached its expected offset and, if not, re-scrolls for 50 ms. It detaches itself on the
		 * first idle event after the target is reached.
		 */
		private int position;
		private boolean autoScrollFinished = false;
		private SmoothScrollToRunnable smoothScrollToRunnable;

		public OnSmoothScrollToListener(int position) {
			this.position = position;
			smoothScrollToRunnable = new SmoothScrollToRunnable(position);
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 0 is AbsListView.SCROLL_STATE_IDLE. The check is posted rather than run inline, so
			// it runs after this callback returns.
			if (scrollState == 0) {
				if (!autoScrollFinished && Build.VERSION.SDK_INT >= 11) {
					new Handler().post(smoothScrollToRunnable);
				} else {
					view.setOnScrollListener(null);
				}
			}
		}

		/**
		 * Not needed here; only idle transitions matter.
		 */
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

		/**
		 * True when the last row is visible, since the list can scroll no further. Otherwise it
		 * checks child 1. If the first visible row is position - 1, child 1 is the target, whose
		 * top must equal the section height. If it is position - 2, child 1 is the row before the
		 * target, whose top must be within 1 px of 0. Any other first row gives false.
		 */
		private boolean hasReachPosition() {
			boolean result = false;
			if (mLvCourseContent.getLastVisiblePosition() == mLvCourseContent.getCount() -1) {
				result = true;
			}else {
				if (mLvCourseContent.getFirstVisiblePosition() == this.position - 1) {
					View shouldReachedChild = mLvCourseContent.getChildAt(1);
					if (shouldReachedChild != null) {
						result = (shouldReachedChild.getTop() == getResources().getDimensionPixelSize(R.dimen.fg_catalog_part_height));
					}
				}else if (mLvCourseContent.getFirstVisiblePosition() == this.position - 2) {
					View shouldReachedAheadChild = mLvCourseContent.getChildAt(1);
					if (shouldReachedAheadChild != null) {
						result = shouldReachedAheadChild.getTop() == 0 || shouldReachedAheadChild.getTop() == 1 || shouldReachedAheadChild.getTop() == -1;
					}
				}
			}
			return result;
		}

		/**
		 * Keeps its own copy of the target position, equal to the listener's.
		 */
		private class SmoothScrollToRunnable implements Runnable {
			private int position;

			public SmoothScrollToRunnable(int position) {
				this.position = position;
			}

			/**
			 * A re-scroll leads to another idle event, which posts this runnable again, so the
			 * correction repeats until hasReachPosition is true.
			 */
			public void run() {
				if (!hasReachPosition()) {
					mLvCourseContent.smoothScrollToPositionFromTop(position, getResources().getDimensionPixelSize(R.dimen.fg_catalog_part_height),
					    50);
					autoScrollFinished = false;
				} else {
					autoScrollFinished = true;
				}
			}
		}

	}
}
