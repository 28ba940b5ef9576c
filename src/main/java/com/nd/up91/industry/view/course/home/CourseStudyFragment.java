/*
 * Shows one course's study page: a header with the course image, type icon and study-time
 * progress, above a pinned-section list of the course's catalog resources. bindView fills the
 * header from the restored Course, reloads the last study record, then starts three loaders:
 * course info to courseUpdateListener, catalog rows to onUpdate, and train tasks to
 * taskLoaderListener. The first non-empty catalog update scrolls once to the last studied
 * resource. Server requests report back through onRequestSuccess and onRequestFailure. Item
 * clicks, the continue button, playNext and the PDF event all open resources through openResource.
 */
package com.nd.up91.industry.view.course.home;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.up91.core.annotation.bus.ReceiveEvents;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.connect.NetStateManager;
import com.nd.up91.core.data.Restore;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.device.AndroidUtil;
import com.nd.up91.core.view.RequestResultType;
import com.nd.up91.industry.IndustryEduApp;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.Course;
import com.nd.up91.industry.biz.model.DownloadInfo;
import com.nd.up91.industry.biz.model.TrainTask;
import com.nd.up91.industry.biz.model.UserCourseHour;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetCatalogListOperation;
import com.nd.up91.industry.biz.operation.GetCourseInfoOperation;
import com.nd.up91.industry.biz.operation.GetUserCatalogStatusOperation;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.image.CourseStudyImageDisplayStrategy;
import com.nd.up91.industry.util.image.UniversalImageLoaderHelper;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.course.listener.OnClickDownloadListener;
import com.nd.up91.industry.view.course.loader.CatalogCourseLoader;
import com.nd.up91.industry.view.course.loader.CatalogListLoader;
import com.nd.up91.industry.view.course.loader.UserTaskLoader;
import com.nd.up91.industry.view.course.status.ResourceStatusProvider;
import com.nd.up91.industry.view.dto.CatalogWrapper;
import com.nd.up91.industry.view.helper.IUpdateListener;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.study.util.ResourceDownloadExecutor;
import com.nd.up91.industry.view.study.util.ResourceOpenExecutor;
import com.nd.up91.industry.view.study.util.StudyRecord;
import com.nd.up91.industry.view.study.util.TrainRecord;
import com.nd.up91.industry.view.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Serves as its own catalog-loader listener, download listener, row click listener and click
 * listener, so each of those callbacks below runs on this instance.
 */
public class CourseStudyFragment extends BaseFragment implements IUpdateListener<CatalogListLoader.Result>, OnClickDownloadListener, AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Each loader has its own id because restartLoader with an id that is already in use replaces
	 * the loader running under it.
	 */
	private static final int CATALOG_LIST_LOADER_ID = createLoaderId();
	private static final int USER_TASK_LOADER_ID = createLoaderId();
	private static final int CATALOG_COURSE_LOADER_ID = createLoaderId();

	/**
	 * The key matches the one newInstance writes, although it holds the whole Course object rather
	 * than an id.
	 */
	@Restore("courseId")
	private Course mCourse;

	private CatalogListAdapter mCatalogListAdapter;

	@InjectView(id = R.id.vg_course_study_info)
	private View mVgCourseStudyInfo;

	@InjectView(id = R.id.vg_empty_container)
	private RelativeLayout mVgEmptyContainer;

	@InjectView(id = R.id.pb_empty_loader)
	private ProgressBar mPbEmptyLoader;

	@InjectView(id = R.id.tv_course_study_status)
	private TextView mTvCourseStudyStatus;

	@InjectView(id = R.id.tv_empty)
	private TextView mTvEmpty;

	@InjectView(id = R.id.lv_course_content)
	private PinnedSectionListView mLvCourseContent;

	@InjectView(id = R.id.iv_course_study_pic)
	private ImageView mIvCourseStudyPic;
	@InjectView(id = R.id.iv_course_study_type)
	private ImageView mIvCourseStudyType;
	@InjectView(id = R.id.pb_course_study_progress)
	private ProgressBar mPbCourseStudyProgress;

	@Restore("trainId")
	private String mTrainId;

	private String haseCode;

	@InjectView(id = R.id.tv_course_study_continue)
	private TextView mTvCourseStudyContinue;

	private StudyRecord mLastStudyRecord;
	/**
	 * Index of this page among its siblings; bus events carry a pos and are ignored unless it
	 * equals this value.
	 */
	@Restore("position")
    private int position;
    @Restore("RESOURCE_ID")
    private String resourceId;

	/**
	 * 是否需要拉取用户学习状态
	 */
	private boolean remoteStatus;

	private LoaderManager.LoaderCallbacks<Cursor> mCatalogListLoader;

	private UserTaskLoader userTaskLoader;
	
	/**
	 * Index of the row last opened from a list click; -1 means none, so the first playNext opens
	 * row 0.
	 */
	private int openResourceIndex = -1;
	
	/**
	 * A smooth scroll can stop short of its target, so on each idle state this listener checks the
	 * list and posts another scroll until the target is reached. Once the runnable has marked the
	 * scroll finished, the listener removes itself at the next idle state.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	class OnSmoothScrollToListener implements AbsListView.OnScrollListener {
		
		private int position;
		
		private SmoothScrollToRunnable smoothScrollToRunnable;
		
		/**
		 * Written only by SmoothScrollToRunnable and read at each idle state to choose between
		 * scrolling again and detaching.
		 */
		private boolean autoScrollFinished = false;

		public OnSmoothScrollToListener(int position) {
			this.position = position;
			this.smoothScrollToRunnable = new SmoothScrollToRunnable(position);
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE) {
				if (!autoScrollFinished && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					// Posted rather than run directly, so the next scroll starts after this scroll
					// callback has returned.
					new Handler().post(this.smoothScrollToRunnable);
				} else {
					view.setOnScrollListener(null);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
		}

		private class SmoothScrollToRunnable implements Runnable {
			private int position;

			public SmoothScrollToRunnable(int position) {
				this.position = position;
			}

			@Override
			public void run() {
				if (!hasReachPosition()) {
					// Offsets the target by the section header height so the row lands below the
					// pinned header; 50 ms makes the corrective step short.
					mLvCourseContent.smoothScrollToPositionFromTop(this.position, getResources().getDimensionPixelSize(R.dimen.fg_catalog_part_height), 50);
					autoScrollFinished = false;
				} else {
					autoScrollFinished = true;
				}
			}
		}
		
		/**
		 * If the last row is visible the list cannot scroll further, so the target counts as
		 * reached. Otherwise getChildAt indexes visible children, so child 1 is the row after the
		 * first visible one. Example with target 5 and a 40 px header: when row 4 is first, row 5
		 * must have top 40.
		 */
		private boolean hasReachPosition() {
			boolean result = true;
			if (mLvCourseContent.getLastVisiblePosition() != (mLvCourseContent.getCount() - 1)) {
				if (mLvCourseContent.getFirstVisiblePosition() == (this.position - 1)) {
					View shouldReachedChild = mLvCourseContent.getChildAt(1);
					if (shouldReachedChild != null) {
						result = shouldReachedChild.getTop() == getResources().getDimensionPixelSize(R.dimen.fg_catalog_part_height);
					} else {
						result = false;
					}
				} else if (mLvCourseContent.getFirstVisiblePosition() == (this.position - 2)) {
					View shouldReachedAheadChild = mLvCourseContent.getChildAt(1);
					if (shouldReachedAheadChild != null) {
						result = shouldReachedAheadChild.getTop() == 0 || shouldReachedAheadChild.getTop() == 1;
					} else {
						result = false;
					}
				} else {
					result = false;
				}
			}
			return result;
		}
	}

	public static CourseStudyFragment newInstance( String trainId, Course course, int position, String RESOURCE_ID) {
		CourseStudyFragment fg = new CourseStudyFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("courseId", course);
		bundle.putString("trainId", trainId);
		bundle.putInt("position", position);
		fg.position = position;
		fg.resourceId = RESOURCE_ID;
		fg.setArguments(bundle);
		return fg;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_course_study, null);
	}

	@Override
	protected void bindView(View view, Bundle savedInstanceState) {
		// Reset on every bind so a recreated view scrolls to the last record again, once.
		firstScrollTo = true;
		showCourseInfo(mCourse);
		// Loaded before the loaders start so mLastStudyRecord is already set when catalog results
		// trigger scrollToLastStudyRecord.
		resetLastStudyRecord();
		loadCatalogCourse();
		loadCatalogList();

		resetCoursePlayerSize();
	}

	/**
	 * 课程或者试卷自动进入播放
	 */
	@ReceiveEvents(name = "playNext")
	public void playNext() {
		// Example: with 3 rows and index 1, row 2 opens; at index 2 the toast shows. With no rows
		// and index -1, the toast also shows.
		if(openResourceIndex == mCatalogListAdapter.getCount() -1){
			ToastHelper.toast(R.string.dialog_video_finish_is_last);
		}else{
			openResource(mCatalogListAdapter.getItem(++ openResourceIndex));
		}
	}

	/**
	 * 同步课程信息
	 */
	private void loadCatalogCourse() {
		// The loader sends the refreshed Course to courseUpdateListener, which redraws the header.
		CatalogCourseLoader courseLoader = new CatalogCourseLoader(getActivity(), mCourse.getId(), courseUpdateListener);
		getLoaderManager().restartLoader(CATALOG_COURSE_LOADER_ID, null,courseLoader);
	}
	
	/**
	 * 加载列表
	 */
	private void loadCatalogList() {
		// Starts with no data; rows arrive in onUpdate. The fragment is passed as the download
		// click listener.
		mCatalogListAdapter = new CatalogListAdapter(getActivity(), null, mTrainId, mCourse.getId(), ResourceStatusProvider.INSTANCE, this);
		mLvCourseContent.setEmptyView(mVgEmptyContainer);
		mLvCourseContent.setAdapter(mCatalogListAdapter);
		mLvCourseContent.setOnItemClickListener(this);
		mLvCourseContent.setShadowVisible(false);
		
		// The empty view stays in the loading state until a zero count or a request failure
		// switches it to the empty tip.
		showLoading();

		// restartLoader discards any earlier loader under the same id, so rebinding does not leave
		// a second catalog or task loader running.
		mCatalogListLoader = new CatalogListLoader(mCourse.getId(), this);
		getLoaderManager().restartLoader(CATALOG_LIST_LOADER_ID, null, mCatalogListLoader);
		
		userTaskLoader = new UserTaskLoader(mTrainId, taskLoaderListener);
		getLoaderManager().restartLoader(USER_TASK_LOADER_ID, null, userTaskLoader);
	}

	/**
	 * 显示加载进度条
	 */
	private void showLoading() {
		mPbEmptyLoader.setVisibility(View.VISIBLE);
		mTvEmpty.setText(com.nd.up91.ui.R.string.wait_for_loading);
		// Clears the error icon that showEmptyTip sets.
		mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	/**
	 * 显示空列表提示
	 */
	private void showEmptyTip() {
		showEmptyTip(false);
	}

	/**
	 * 显示空列表提示
	 * 
	 * @param isNetError
	 */
	private void showEmptyTip(boolean isNetError) {
		mPbEmptyLoader.setVisibility(View.GONE);
		mTvEmpty.setText(R.string.course_study_list_empty);
		// Only a network failure appends the refresh text at 0.8 scale and makes the tip
		// clickable; onClick then shows loading and requests the catalog again.
		if (isNetError) {
			ToastHelper.toast(com.nd.up91.ui.R.string.no_connection);
			SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.course_catalog_failed));
			SpannableString refreshText = new SpannableString(getActivity().getResources().getString(R.string.course_catalog_refresh));
			refreshText.setSpan(new RelativeSizeSpan(0.8f), 0, refreshText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableBuilder.append(refreshText);
			mTvEmpty.setText(spannableBuilder);
			mTvEmpty.setOnClickListener(this);
		} else {
			// Removes the listener set by an earlier network-error tip.
			mTvEmpty.setOnClickListener(null);
		}
		mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_train_connection_error, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_empty:
			showLoading();
			remoteCatalogList();
			break;

		case R.id.tv_course_study_continue:
			if (v == mTvCourseStudyContinue && mLastStudyRecord != null) {
				// findDataById may return null; openResource still saves the train record and then
				// returns without opening anything.
				CatalogWrapper catalogWrapper = mCatalogListAdapter.findDataById(mLastStudyRecord.getResourceId());
				openResource(catalogWrapper);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 设置播放器大小
	 */
	private void resetCoursePlayerSize() {
		final int[] widthHeight = AndroidUtil.getScreenDimention(getActivity());
		int width = widthHeight[0];
		// Integer math, for example width 1080 gives 7560 / 16 = 472.
		int height = width * 7 / 16;
		resetViewSize(mVgCourseStudyInfo, height);
	}

	/***
	 * 设置view的高度
	 * 
	 * @param view
	 * @param height
	 */
	private void resetViewSize(View view, int height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height = height;
		view.setLayoutParams(lp);
	}

	private void remoteCatalogList() {
		// The response is handled in onRequestSuccess or onRequestFailure, which look only at the
		// count or the error; rows reach the adapter through onUpdate.
		sendRequest(GetCatalogListOperation.createRequest(mTrainId, mCourse.getId()));
	}

	/**
	 * 获取data中每个资源的用户学习记录
	 */
	private void remoteCatalogStatus(ArrayList<String> ids) {
		// Works once per trigger: onRemoteData and refreshCatalogStatus set the flag, and it is
		// cleared here after sending, so later catalog updates skip the request.
		if (remoteStatus && ids != null && !ids.isEmpty()) {
			sendRequest(GetUserCatalogStatusOperation.createRequest(getUserId(), mTrainId, mCourse.getId(), ids));
			remoteStatus = false;
		}
	}

	@Override
	public void onRequestSuccess(Request request, Bundle resultData) {
		super.onRequestSuccess(request, resultData);
		switch (request.getRequestType()) {
		case BaseOperation.REQUEST_GET_CATALOG_LIST:
			int count = resultData.getInt("msgCount");
			// A non-zero count leaves the loading view as it is until the loader delivers rows.
			if (count == 0) {
				showEmptyTip();
			}
			break;
		case BaseOperation.REQUEST_GET_USER_CATALOG_STATUS:
			// Status results are read when the list redraws, so only a refresh is needed here.
			mCatalogListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置课程信息
	 * 
	 * @param course
	 */
	private void showCourseInfo(Course course) {
    	String studyTime = ViewUtil.getFloatString2(course.getStudyTime());
    	String totalTime = ViewUtil.getFloatString(course.getTotalTime());
		String text = getString(R.string.course_time_progress, studyTime, totalTime);
		// With no total time the status text is hidden.
		if(course.getTotalTime() > 0){
			mTvCourseStudyStatus.setVisibility(View.VISIBLE);
			mTvCourseStudyStatus.setText(Html.fromHtml(text));
		} else {
			mTvCourseStudyStatus.setVisibility(View.GONE);
		}
		// Percentage of study time over total, for example 3 of 12 gives 3 * 100 / 12 = 25.
		mPbCourseStudyProgress.setProgress((int) (course.getStudyTime() * 100 / course.getTotalTime()));
		if (course.getImageUrl() != null && course.getImageUrl() != null) {
            UniversalImageLoaderHelper.showImage(course.getImageUrl(), mIvCourseStudyPic, CourseStudyImageDisplayStrategy.SIMPLE);
		}
		// The course type is used as the image level, which selects the drawable for that level.
		mIvCourseStudyType.setImageLevel(course.getType());
	}

	private void resetLastStudyRecord() {
		String userId = String.valueOf(AuthProvider.INSTANCE.getUserId());
		// Records are kept per user, train and course; a null record hides the continue button and
		// detaches its listener.
		mLastStudyRecord = StudyRecord.loadRecord(userId, mTrainId, mCourse.getId());

		mTvCourseStudyContinue.setVisibility(mLastStudyRecord == null ? View.GONE : View.VISIBLE);
		mTvCourseStudyContinue.setOnClickListener(mLastStudyRecord == null ? null : this);
	}

	private boolean firstScrollTo = true;

	private void scrollToLastStudyRecord() {
		List<CatalogWrapper> wrappers = mCatalogListAdapter.getData();
		// Nothing scrolls when there is no record or its resource has no row.
		if (mLastStudyRecord != null) {
			CatalogWrapper catalogWrapper = mCatalogListAdapter.findDataById(mLastStudyRecord.getResourceId());
			if (catalogWrapper == null) {
				return;
			}
			// getTaskPosition returns 0 when nothing matches, which is the same as a match at the
			// first row.
			int position = getTaskPosition(catalogWrapper.getResourceId(), wrappers);
			smoothScrollToPosition(position);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void smoothScrollToPosition(int position) {
		AbsListView.OnScrollListener onScrollListener = new OnSmoothScrollToListener(position);
		// From Honeycomb on, a 400 ms smooth scroll is corrected by OnSmoothScrollToListener;
		// older versions jump straight to the row with the same header offset.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			mLvCourseContent.setOnScrollListener(onScrollListener);
			mLvCourseContent.smoothScrollToPositionFromTop(position, getResources().getDimensionPixelSize(R.dimen.fg_catalog_part_height), 400);
		} else {
			mLvCourseContent.setSelectionFromTop(position, getResources().getDimensionPixelSize(R.dimen.fg_catalog_part_height));
		}
	}

	/**
	 * 获得任务索引
	 * 
	 * @param resId
	 * @param wrappers
	 * @return
	 */
	private int getTaskPosition(String resId, List<CatalogWrapper> wrappers) {
		int position = 0;
		// A linear scan where the first match wins and rows with an empty resource id are skipped.
		for (int i = 0; i < wrappers.size(); i++) {
			String itemResourceId = wrappers.get(i).getResourceId();
			if (!StringUtils.isEmpty(itemResourceId) && itemResourceId.equals(resId)) {
				position = i;
				break;
			}
		}
		return position;
	}

	@ReceiveEvents(name = "onRefreshList")
	private void onRefreshList(int pos){
		// The event reaches every page; only the page whose position matches redraws its list.
		if(pos == position){
			mCatalogListAdapter.notifyDataSetChanged();
		}
	}
	@ReceiveEvents(name = "onRemoteData")
    private void onRemoteData(int pos){
        if(pos == position){
            // Set before the fetch so the next catalog update also requests the user's status for
            // the returned ids.
            remoteStatus = true;
            remoteCatalogList();
        }
    }
	@Override
	public void onUpdate(CatalogListLoader.Result message) {
	    mCatalogListAdapter.setData(message.getResult());
        mCatalogListAdapter.notifyDataSetChanged();
	    
	    // Prefers the id given to newInstance and falls back to the one held by the app.
	    String resourceId = StringUtils.isEmpty(this.resourceId) ? IndustryEduApp.getInstance().getResourceId():this.resourceId;
	    
		// Scrolls only on the first update that leaves the list non-empty.
		if (firstScrollTo == true && mLvCourseContent.getCount() > 0) {
			firstScrollTo = false;
			scrollToLastStudyRecord();
		}
	
		// getExtra holds the resource ids to look up, and remoteCatalogStatus ignores them unless
		// remoteStatus is set.
		remoteCatalogStatus(message.getExtra());
	}
	
	/**
	 * 同步任务提交情况
	 */
	private IUpdateListener<List<TrainTask>> taskLoaderListener = new IUpdateListener<List<TrainTask>>() {
		@Override
		public void onUpdate(List<TrainTask> message) {
			// A null or empty task list is ignored, so the tasks set earlier stay on the adapter.
			if (message != null && !message.isEmpty()) {
				mCatalogListAdapter.setTasks(message);
			}
		}
	};
	
	/**
	 * 同步课程信息
	 */
	IUpdateListener<Course> courseUpdateListener = new IUpdateListener<Course>() {
		@Override
		public void onUpdate(Course message) {
			// A null course leaves the header as it is.
			if(message != null){
				showCourseInfo(message);
			}
		}
	};

	@Override
	public void onRequestFailure( Request request, Bundle resultData ) {
		super.onRequestFailure( request, resultData );
		if (NetStateManager.onNet(false)) {
			ViewUtil.showDefaultRequestFail(resultData);
		}

		RequestResultType type = RequestResultType.NORMAL;
		if (resultData.containsKey( "com.nd.up91.core.request.extra.error" )) {
			// The stored error code is 1-based: code 1 maps to values()[0].
			type = RequestResultType.values()[resultData.getInt( "com.nd.up91.core.request.extra.error" ) - 1];
		}

		switch (request.getRequestType()) {
		case BaseOperation.REQUEST_GET_CATALOG_LIST:
			// Only a connection error gets the clickable refresh tip; other failures show the
			// plain empty tip.
			boolean isNetError = type== RequestResultType.CONNECTION_ERROR;
			showEmptyTip(isNetError);
			break;

		default:
			break;
		}
	}

	private long getUserId() {
		return AuthProvider.INSTANCE.getUserId();
	}
	
	@Override
	public void onClickDownload(CatalogWrapper wrapper) {
		ResourceDownloadExecutor executor = ResourceDownloadExecutor.getInstance();
		// The executor's return value says whether rows changed and the list needs redrawing.
		boolean shouldUpdateUI = executor.execute(mTrainId, mCourse.getId(), mCourse, wrapper, position);
		if(shouldUpdateUI){
			mCatalogListAdapter.notifyDataSetChanged();
		}
	}
	
	@ReceiveEvents(name = "onStudyHourUpdate")
    private void onUserCourseHourUpdate(UserCourseHour userCourseHour){
        // String.valueOf turns the event's course id into text so it can be compared with the
        // course's string id. Only the status text is updated here; the progress bar is left as it
        // was.
        if(mCourse.getId().equals(String.valueOf(userCourseHour.getCourseId()))){
        	String studyTime = ViewUtil.getFloatString2(userCourseHour.getUserHour());
        	String totalTime = ViewUtil.getFloatString(userCourseHour.getCourseHour());
        	String text = getString(R.string.course_time_progress, studyTime, totalTime);
            mTvCourseStudyStatus.setText(Html.fromHtml(text));
        }
    }
	
	@ReceiveEvents( name = "studyCourseOpenPDF")
    private void openPdfDelay(String[] strings){
        // The event array is laid out as trainId, courseId, resourceId.
        String trainId = strings[0];
        String courseId = strings[1];
        String resourceId = strings[2];
        if(mTrainId.equals(trainId) && courseId.equals(mCourse.getId())){
        	CatalogWrapper catalogWrapper = mCatalogListAdapter.findDataById(resourceId);
        	openResource(catalogWrapper);
        }
    }
	
	@ReceiveEvents( name = "studyDelayCallback" )
    private void refreshCatalogStatus(String event, String courseId){
        if(mCourse.getId().equals(courseId)){
            // Sets the status flag, then requests the catalog and course info, so the catalog
            // update that follows also fetches the user's study status.
            remoteStatus = true;
            sendRequest(GetCatalogListOperation.createRequest(mTrainId, courseId));
            sendRequest(GetCourseInfoOperation.createRequest(mTrainId));
        }
    }
	
	private void openResource(CatalogWrapper catalogWrapper){
		// Saved before the null check, so a missing row still records this course under the
		// current train.
		TrainRecord.saveRecord(String.valueOf(AuthProvider.INSTANCE.getUserId()), TrainDao.getCurrTrain().getId(), mCourse.getId());
		if(catalogWrapper == null || catalogWrapper.getResource() == null){
			return;
		}
		String courseId = mCourse.getId();
		DownloadInfo downloadInfo = ResourceStatusProvider.INSTANCE.getDownloadInfo(courseId, catalogWrapper.getResource().getType(), catalogWrapper.getResourceId());
		ResourceOpenExecutor executor = new ResourceOpenExecutor(mTrainId, mCourse.getId(), catalogWrapper, downloadInfo, mCourse);
		// The top view is captured as a bitmap and handed to the executor along with the resource.
		mViewTop.setDrawingCacheEnabled( true );
        mViewTop.buildDrawingCache();
        Bitmap bMap = Bitmap.createBitmap(mViewTop.getDrawingCache());
		boolean openSuccess = executor.open(getActivity(), getRequestProxy(), bMap);
		if(openSuccess){
			// After a successful open the record is reloaded, which can show the continue button,
			// and rows are redrawn.
			resetLastStudyRecord();
			mCatalogListAdapter.notifyDataSetChanged();
		}
	}
	
	@InjectView(id=R.id.course_study_top)
	private View mViewTop;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id, not the position argument, is stored as the index and passed to getItem;
		// playNext then moves on from it.
		openResourceIndex = (int) id;
		openResource(mCatalogListAdapter.getItem(openResourceIndex));
	}
}
