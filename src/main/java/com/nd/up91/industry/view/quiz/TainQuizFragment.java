/*
 * Shows a pull-to-refresh list of quiz questions for one train, optionally narrowed to one course,
 * and lets the user open a question or write a new one. Paging requests go out through
 * GetMyQuizListOperation, while the rows on screen come from a CursorLoader over DBQuizList, not
 * from the response bundle. Request callbacks set reqFinished and totalCount, the loader sets
 * loadFinished and mQuizInfos, and showEmptyTip needs both sides finished before it picks the
 * empty or connection-error view. Scrolling to the last row while more items exist asks for the
 * next page, and pull-down, retry and the "quizItemADD" event restart from page 0.
 */
package com.nd.up91.industry.view.quiz;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.uiframework.extras.pulltorefreshlib.PullToRefreshBase;
import com.nd.uiframework.extras.pulltorefreshlib.PullToRefreshBase.Mode;
import com.nd.uiframework.extras.pulltorefreshlib.PullToRefreshBase.OnRefreshListener2;
import com.nd.uiframework.extras.pulltorefreshlib.PullToRefreshListView;
import com.nd.up91.core.annotation.bus.ReceiveEvents;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.connect.NetStateManager;
import com.nd.up91.core.data.Restore;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.log.FormatLog.SimpleType;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.core.view.RequestResultType;
import com.nd.up91.core.view.adapter.SimpleListAdapter;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.Course;
import com.nd.up91.industry.biz.model.QuizInfo;
import com.nd.up91.industry.biz.model.Train;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetMyQuizListOperation;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBQuizList;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.image.AvatarImageDisplayStrategy;
import com.nd.up91.industry.util.image.UniversalImageLoaderHelper;
import com.nd.up91.industry.view.base.BaseActivity;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.base.FormatLogHelper;
import com.nd.up91.industry.view.course.home.PullToCollapseCourse.IReadyForPullListener;
import com.nd.up91.industry.view.course.home.PullToCollapseCourse.ListViewReadyForPullListener;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.helper.ViewUtil.IDialogBuilder;
import com.nd.up91.industry.view.main.ContainerActivity;
import com.nd.up91.industry.view.main.MenuFragmentTag;
import com.nd.up91.industry.view.study.QuizNoteAddDialogFragment;
import com.nd.up91.industry.view.train.TrainViewUtil;
import com.nd.up91.ui.adapter.BaseViewHolder;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 我问 Fragment
 */
public class TainQuizFragment extends BaseFragment implements
		LoaderCallbacks<Cursor>, OnClickListener, OnItemClickListener{
	/**
	 * Rows per page. loadMore divides the adapter count by it: 45 loaded rows give page index 2.
	 * It is static and not final, so it is shared by every instance.
	 */
	private static  int PAGE_SIZE = 20;

	@InjectView(id=R.id.ll_connection_error) private LinearLayout mLlConnectionError;  //连接错误
	@InjectView(id=R.id.ll_empty) private LinearLayout mLlEmpty;  //列表为空
	@InjectView(id=R.id.tv_connection_error) private TextView mTvConnectionError; //联网失败文字背景前的文字
	@InjectView(id=R.id.iv_add_quiz) private ImageView mAddQuiz;//添加问题按钮


	/**
	 * The "trainId" and "courseId" keys match the ones newInstance(String, String) puts into the
	 * arguments. When mCourse is restored, bindView replaces mReqCourseId with its id.
	 */
	@Restore(value="trainId")
	private String mTrainId;
	@Restore(value="courseId")
	private String mReqCourseId;
	@Restore(value="current_course")
	private Course mCourse;
	@Restore(value="RESOURCE_ID")
	private String resourceId;

	/**
	 * Filled in bindView from AuthProvider before the first request, which sends it as the user
	 * id.
	 */
	private String mUserId;
	/**
	 * Static, so they are shared by every instance. Each call of newInstance(Bundle, ...)
	 * overwrites them, and the last call decides where any later bindView registers its listener.
	 */
	private static int viewPagerIndex;
	private static ArrayList<IReadyForPullListener> readyForPullListeners;

	@InjectView(id=R.id.plv_contents) private PullToRefreshListView mPullToRefreshList = null;
	private QuizListAdapter mQuizListAdapter;


	
	/**
	 * Sent as the quiz type in every request and also used as a selection argument by the loader,
	 * so the query and the request filter on the same value.
	 */
	protected int mQuizType = 3;

	/**
	 * Page to request. Pull-down, retry and the "quizItemADD" event reset it to 0, and loadMore
	 * derives it from the loaded row count.
	 */
	private int mPageIndex = 0;
	/**
	 * 可见最后一条数据的索引
	 */
	private int visibleLastIndex;
	/**
	 * 列表数据总条目数
	 */
	private int totalCount;
	/**
	 * 请求完成
	 */
	private boolean reqFinished = false;
	
	/**
	 * Replaced with the loader's rows on each onLoadFinished. showEmptyTip and triggerPullFromEnd
	 * read its size.
	 */
	private List<QuizInfo> mQuizInfos;
	/**
	 * Set true on each onLoadFinished and false on onLoaderReset. While it is false, showEmptyTip
	 * changes nothing.
	 */
	private boolean loadFinished = false;
	
	
	/**
	 * 请求错误的数量
	 */
	private int mReqConError = 0;

	/**
	 * Started in onCreateLoader and ended in onLoadFinished to time the local data load.
	 */
	private FormatLogHelper mLogger = new FormatLogHelper(this);
	@InjectView(id = R.id.empty) protected View mVwEmpty;
	@InjectView(id=R.id.ll_empty_loader) protected LinearLayout mLlEmptyLoader;
	/**
	 * Computed once when the class is initialised, so every instance asks the LoaderManager for
	 * the same loader id.
	 */
	protected static final int mLoaderId = createLoaderId();
	
	public static TainQuizFragment newInstance(String trainId, String courseId) {
		TainQuizFragment fg = new TainQuizFragment();
		Bundle args = new Bundle();
		args.putString("trainId", trainId);
		args.putString("courseId", courseId);
		fg.setArguments(args);
		return fg;
	}
	
	/**
	 * Writes the listener list and pager index into static fields before the fragment exists.
	 * bindView later registers this fragment's list view at that index.
	 */
	public static TainQuizFragment newInstance(Bundle data,ArrayList<IReadyForPullListener> readyForPullListeners,int viewPagerIndex){
		TainQuizFragment f = new TainQuizFragment();
		TainQuizFragment.readyForPullListeners = readyForPullListeners;
		TainQuizFragment.viewPagerIndex = viewPagerIndex;
		f.setArguments(data);
		return f;
    }
	
	/**
	 * 在 viewPagerIndex 位置登记（或替换）本页列表的下拉就绪监听
	 */
	private void initReadyForPullToCollapseListerner() {
		ListViewReadyForPullListener listener = new ListViewReadyForPullListener(mPullToRefreshList.getRefreshableView());	

		// The size >= index test allows appending at the end. With size 2, index 1 replaces the
		// entry at 1, index 2 appends, and index 3 registers nothing.
		if(readyForPullListeners != null && readyForPullListeners.size() >= viewPagerIndex){
			if(readyForPullListeners.size() > viewPagerIndex){
				readyForPullListeners.remove(viewPagerIndex);
			}
			readyForPullListeners.add(viewPagerIndex, listener);
			
			Log.d("FlowerFragment listener added", readyForPullListeners.size() + "-" + viewPagerIndex +": " + readyForPullListeners.get(viewPagerIndex).toString());
		}
	}
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent and not attached; the base class places the returned view.
		return inflater.inflate(R.layout.fg_train_quiz_content, null,false);
	}


	@Override
	protected void bindView(View view, Bundle savedInstanceState) {
		// Must run first so the loader query and the first request both use the course's id.
		if(null!=mCourse){
			mReqCourseId=mCourse.getId();
		}
		initReadyForPullToCollapseListerner();
		showLoading();
		mQuizInfos = new ArrayList<QuizInfo>();
		// The adapter has to exist before initLoader, because onLoadFinished drops the cursor rows
		// when mQuizListAdapter is null.
		initListViewAdapter(getActivity(),null);
		mPullToRefreshList.setMode(Mode.PULL_FROM_START);
		mPullToRefreshList.setAdapter(mQuizListAdapter);
		mPullToRefreshList.setEmptyView(mVwEmpty);
		mUserId=String.valueOf(AuthProvider.INSTANCE.getUserId());
		mLlConnectionError.setOnClickListener(this);
		mPullToRefreshList.setOnItemClickListener(this);
		mAddQuiz.setOnClickListener(this);
		bindPullRefreshListView();

		initLoader();
		setTvConnectionError();
		// First page, index 0. Its outcome arrives in onRequestSuccess or onRequestFailure.
		remotePointInfoList(PAGE_SIZE, mPageIndex);
	}

	public void setTvConnectionError() {
		// Builds the failure message followed by the refresh hint, with the hint drawn at 80% text
		// size.
		SpannableStringBuilder sb = new SpannableStringBuilder(getActivity().getResources().getString(R.string.myquiz_list_failed));
		SpannableString ss= new SpannableString(getActivity().getResources().getString(R.string.trains_list_refresh));
		ss.setSpan(new RelativeSizeSpan(0.8f), 0, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(ss);
		mTvConnectionError.setText(sb);
	}

	protected void initListViewAdapter(Context context, List<QuizInfo> data){
		mQuizListAdapter = new QuizListAdapter(context, data);
	}
	/**
	 * 绑定pull刷新列表视图。
	 */
	private void bindPullRefreshListView() {
		mPullToRefreshList.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-down always restarts from the first page and stamps the header with the
				// current date and time.
				mPageIndex = 0;
				String label = DateUtils.formatDateTime(
						getActivity().getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				mPullToRefreshList.getLoadingLayoutProxy()
						.setLastUpdatedLabel(
								getString(R.string.xlistview_header_last_time)
										+ label);
				
				remotePointInfoList(PAGE_SIZE, mPageIndex); //数据请求
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});
		
		//上拉滚动加载更多
		mPullToRefreshList.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//适配器条目数未包含header和footer，所以+2
				int itemsLastIndex = mQuizListAdapter.getCount() + 2-1;
				if(scrollState == OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex ==itemsLastIndex
						&& totalCount > mQuizListAdapter.getCount()){
					loadMore();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Stored here because onScrollStateChanged gets no visible range. With rows 15 to
				// 21 visible, the first visible item is 15, the count is 7 and the value is 21.
				visibleLastIndex = firstVisibleItem+ visibleItemCount -1;
			}
		});
		
	}

	private void loadMore() {
		// Integer division. With 40 rows the result is page 2, but with 30 rows it is page 1
		// again, so a partly filled last page is requested once more.
		mPageIndex = mQuizListAdapter.getCount() / PAGE_SIZE;
		
		String label = DateUtils.formatDateTime(
				getActivity().getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		mPullToRefreshList.getLoadingLayoutProxy()
				.setLastUpdatedLabel(
						getString(R.string.xlistview_header_last_time)
								+ label);
		remotePointInfoList(PAGE_SIZE, mPageIndex);
	}

	/**
	 * Every list fetch goes through here. Clearing reqFinished keeps showEmptyTip quiet until this
	 * request answers, and mReqConError counts only this request's connection errors.
	 */
	private void remotePointInfoList(int pageSize, int pageIndex) {
		reqFinished=false;
		mReqConError = 0;
		sendRequest(GetMyQuizListOperation.createRequest(mTrainId,mUserId, mReqCourseId, mQuizType, pageIndex, pageSize));
	}
	
	protected void onRefreshComplete() {
		mPullToRefreshList.onRefreshComplete();
	}
	

	@Override
	public void onRequestSuccess(Request request, Bundle resultData) {
		super.onRequestSuccess(request, resultData);
		// Both callbacks mark the request finished and stop the refresh spinner before looking at
		// the request type.
		reqFinished = true;
		onRefreshComplete();
		switch (request.getRequestType()) {
		case BaseOperation.REQUEST_GET_MYQUIZS_LIST:
			if (resultData != null && resultData.getBoolean("hasData")) {
				// Server total, read under "quizReplyInfo" with a default of 0. The scroll
				// listener compares it with the adapter count to decide whether more pages exist.
				totalCount = resultData.getInt("quizReplyInfo",0);
				triggerPullFromEnd();
			} else {
				// Shows the empty view only if the loader has also finished with no rows;
				// otherwise nothing changes.
				showEmptyTip(false);
			}
			break;
		}
	}

	@Override
	public void onRequestFailure(Request request, Bundle resultData) {
		super.onRequestFailure(request, resultData);
		reqFinished = true;
		onRefreshComplete();
		if(NetStateManager.onNet(false)){
			ViewUtil.showDefaultRequestFail(resultData);
		}
		RequestResultType error = RequestResultType.NORMAL;
		if(resultData.containsKey("com.nd.up91.core.request.extra.error")){
			// The stored error code is 1-based: a value of 1 maps to the first RequestResultType
			// constant. Without the key, the error stays NORMAL.
			error = RequestResultType.values()[resultData.getInt("com.nd.up91.core.request.extra.error")-1];
		}
		switch (request.getRequestType()) {
			case BaseOperation.REQUEST_GET_MYQUIZS_LIST:
				if(error == RequestResultType.CONNECTION_ERROR){
					// The counter keeps the connection-error view even when a later call such as
					// onLoadFinished passes false.
					mReqConError++;
					showEmptyTip(true);
				} else {
					showEmptyTip(false);
				}
				break;
		}
	}
	
	private void triggerPullFromEnd() {
		// Stops the refresh indicator when every item is already held, e.g. total 15 with 15 rows
		// loaded.
		if(totalCount <= mQuizInfos.size()){
			onRefreshComplete();
		} 
	}
	
	protected void showEmptyTip(boolean isNetError) {
		// Changes nothing unless the loader and the request have both finished and no rows are
		// held. A connection error reported now or counted earlier picks the error view with a
		// toast; otherwise the plain empty view is shown.
		if(loadFinished && reqFinished && mQuizInfos.size() == 0){
			if(isNetError || mReqConError > 0){
				ToastHelper.toast(com.nd.up91.ui.R.string.no_connection);
				showConnectionError();
			}else{
					showEmpty();
			}
		}
	}
	/**
	 * Each of the three state methods makes exactly one of loader, empty and connection-error
	 * layouts visible and hides the other two.
	 */
	protected void showLoading() {
		mLlEmptyLoader.setVisibility(View.VISIBLE);
		mLlEmpty.setVisibility(View.GONE);
		mLlConnectionError.setVisibility(View.GONE);
	}
	protected void showEmpty() {
		mLlEmptyLoader.setVisibility(View.GONE);
		mLlEmpty.setVisibility(View.VISIBLE);
		mLlConnectionError.setVisibility(View.GONE);
	}
	protected void showConnectionError() {
		mLlEmptyLoader.setVisibility(View.GONE);
		mLlEmpty.setVisibility(View.GONE);
		mLlConnectionError.setVisibility(View.VISIBLE);
	}
	
	public void initLoader() {
		// initLoader reuses an existing loader with this id, so a recreated view gets the last
		// cursor again instead of a new query.
		getLoaderManager().initLoader(mLoaderId, null, this);
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		mLogger.start(SimpleType.DATA_LOAD_START);
		String selection = SelectionUtil.getSelectionByColumns(DBQuizList.Columns.TRAIN_ID.getName(),DBQuizList.Columns.QUIZ_TYPE.getName());
		// The train filter comes from TrainDao's current train, not from mTrainId. With no current
		// train, "0" is used.
		Train train = TrainDao.getCurrTrain();
		String currentTrainId = "";
		if(train == null) {
			currentTrainId = "0";
		} else {
			currentTrainId =train.getId();
		}
		String[] selectionArgs;

		// A course id of "0" means no course filter. Any other value adds a COURSE_ID clause and a
		// third selection argument in the same order as the columns.
		if("0".equals(mReqCourseId)){
			selectionArgs = new String[] { currentTrainId,String.valueOf(mQuizType) };
		}else{
			String selectionByCid = SelectionUtil.getSelectionByColumns(DBQuizList.Columns.COURSE_ID.getName());
			selection = selection 
					+ " AND " 
					+ selectionByCid;
			selectionArgs = new String[] { currentTrainId,String.valueOf(mQuizType),mReqCourseId };
		}
		return new CursorLoader(getActivity(), DBQuizList.CONTENT_URI,
				DBQuizList.PROJECTION, selection, selectionArgs, null);
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader,Cursor cursor) {
		// Set before the empty check below so that showEmptyTip can act on this load.
		loadFinished = true;
		mLogger.end(SimpleType.DATA_LOAD_END);
		mLogger.removeLog();
		if (mQuizListAdapter != null) {
			List<QuizInfo> quizInfos = new ArrayList<QuizInfo>();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					quizInfos.add(QuizInfo.fromCursor(cursor));
				}
			}
			// Assigned before the empty check and the sort so that showEmptyTip and the scroll
			// logic see the new size.
			mQuizInfos = quizInfos;
			if(quizInfos.size() == 0) {
				showEmptyTip(false);
			}
			sortListData(quizInfos);
			mQuizListAdapter.setData(quizInfos);
			mQuizListAdapter.notifyDataSetChanged();
		}
	}

	/**常见问题排在前面
	 * @param data
	 */
	protected void sortListData(List<QuizInfo> data) {
    	// Common questions get key 0 and others 1, so they come first. Collections.sort is stable,
    	// so each group keeps the cursor's order.
    	Collections.sort(data, new Comparator<QuizInfo>() {
			@Override
			public int compare(QuizInfo lhs, QuizInfo rhs) {
				Integer a = lhs.isCommon()? 0 : 1;
				Integer b = rhs.isCommon()? 0 : 1;
				int result = a.compareTo(b);
				return result;
			}
		});
    }

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Because loadFinished is now false, the showEmptyTip call below changes no views; only
		// the list is cleared.
		loadFinished = false;
		if (mQuizListAdapter != null) {
			mQuizListAdapter.setData(new ArrayList<QuizInfo>());
			mQuizListAdapter.notifyDataSetChanged();
			this.showEmptyTip(false);
		}
	}
	private class QuizListAdapter extends SimpleListAdapter<QuizInfo>{

		public QuizListAdapter(Context context, List<QuizInfo> data) {
			super(context, data);
		}

		@Override
		public void setData(List<QuizInfo> data) {
			super.setData(data);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids are not stable when the data changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BaseViewHolder<QuizInfo> viewHolder = null;

			// A holder is created once per inflated row and kept under tag_holder. Recycled rows
			// fetch it back instead of looking up their child views again.
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.list_item_quiz_content, null);
				viewHolder = new ViewHolder(convertView,mContext);
				viewHolder.onBindView(convertView);
				convertView.setTag(com.nd.up91.ui.R.id.tag_holder, viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag(com.nd.up91.ui.R.id.tag_holder);
			}

			QuizInfo data=(QuizInfo) getItem(position);
			viewHolder.populateView(position, data);
			// The plain tag holds this row's QuizInfo; onItemClick reads it to open the detail
			// screen.
			convertView.setTag(data);

			return convertView;
		}
	
		

	}


	private class ViewHolder extends BaseViewHolder<QuizInfo> implements OnClickListener{
		@InjectView(id=R.id.iv_user_image) private ImageView ivUserImage;
		@InjectView(id=R.id.last_divider) private View lastDivider;
		@InjectView(id=R.id.tv_quiz_item_content) private TextView tvContent;//问题内容
		@InjectView(id=R.id.tv_create_time) private TextView tvCreateTime;//提问时间
		@InjectView(id=R.id.tv_quiz_item_reply) private TextView tvReply;//回复数目
		@InjectView(id=R.id.tv_user_name) private TextView tvUserName;//提问人姓名
		@InjectView(id=R.id.tv_common_question_sign) private TextView tvCommonQuestionSign;//常见问题标签
		@InjectView(id=R.id.tv_chapter_name) private TextView tvChapterName;//章节
		private Context mContext;


		public void onClick(View v) {
			int i = v.getId();
		}

		public ViewHolder(View v, Context context){
			mContext = context;
			onBindView(v);
			v.setTag(com.nd.up91.ui.R.id.tag_holder, this);
		}

		@Override
		public void populateView(int position, QuizInfo data) {
			if (data != null) {
				String time=data.getCreateTimeForNative();

				Date createTime;
				try {
					// On success the absolute time is replaced by TrainViewUtil's relative text.
					// If parsing fails, the raw string is logged and shown unchanged.
					createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
					time = TrainViewUtil.getPastDate(createTime,new Date());
					long diff = new Date().getTime() - createTime.getTime();
				} catch (ParseException e) {
					Ln.e("error CreateTimeForNative format:"+time);
				}
				tvContent.setText(data.getContent());
				tvCreateTime.setText(time);
				tvUserName.setText(data.getRealName());
				StringBuffer chapterStr = new StringBuffer(data.getCourseTitle());
				tvChapterName.setText(chapterStr);
				// 是常见问题就显示标签，否则就隐藏这个标签
				if(true == data.isCommon()){
					tvCommonQuestionSign.setVisibility(View.VISIBLE);
				}else {
					tvCommonQuestionSign.setVisibility(View.GONE);
				}

				String userImageUrl= data.getTraineeLogoUrl();
				userImageUrl= Config.initUserLogo(userImageUrl);
				UniversalImageLoaderHelper.showImage(userImageUrl, ivUserImage, AvatarImageDisplayStrategy.INSTANCE);

				// Zero replies shows "0" on the no-reply background. From 1000 upward the count is
				// divided by 1000 with two decimals, e.g. 1234 becomes "1.23" and 1500 becomes
				// "1.50", inside the reply_num_k format.
				if(0 == data.getReplyCount()){
					tvReply.setText("0");
					tvReply.setBackgroundResource(R.drawable.bg_no_reply);
				}else{
					tvReply.setBackgroundResource(R.drawable.bg_reply);
					if (data.getReplyCount() >= 1000) {
						tvReply.setText(String.format(mContext.getString(R.string.reply_num_k), String.valueOf(new DecimalFormat(".00").format((double)data.getReplyCount()/1000))));
					} else {
						tvReply.setText(String.valueOf(data.getReplyCount()));
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_add_quiz: //写问题
			// Opens the add dialog prefilled with this fragment's train and course ids. The tag
			// joins the dialog TAG and the add mode.
			ViewUtil.safeShowDialogFragment(this.getActivity().getSupportFragmentManager(), new IDialogBuilder<QuizNoteAddDialogFragment>() {

				@Override
				public QuizNoteAddDialogFragment build() {
					QuizInfo quizInfo= new QuizInfo();
					quizInfo.setTrainId(mTrainId);
					quizInfo.setCourseId(mReqCourseId);
					QuizNoteAddDialogFragment fragment = QuizNoteAddDialogFragment.newInstance(quizInfo,QuizNoteAddDialogFragment.MODE_ADD_QUIZ);
					return fragment;
				}
			},QuizNoteAddDialogFragment.TAG+QuizNoteAddDialogFragment.MODE_ADD_QUIZ);
			break;
		case R.id.ll_connection_error:
			// Retry from the error view restarts at page 0 and brings back the loading view.
			mPageIndex = 0;
			showLoading();
			remotePointInfoList(PAGE_SIZE, mPageIndex);
			break;
		}
	}
	@ReceiveEvents(name = "writeNewQuiz")
	private void writeNewQuiz(Object o) {
		ViewUtil.safeShowDialogFragment(this.getActivity().getSupportFragmentManager(), new IDialogBuilder<QuizNoteAddDialogFragment>() {

			@Override
			public QuizNoteAddDialogFragment build() {
				QuizInfo quizInfo= new QuizInfo();
				quizInfo.setTrainId(mTrainId);
				quizInfo.setCourseId(mReqCourseId);
				QuizNoteAddDialogFragment fragment = QuizNoteAddDialogFragment.newInstance(quizInfo,QuizNoteAddDialogFragment.MODE_ADD_QUIZ);
				return fragment;
			}
		},QuizNoteAddDialogFragment.TAG+QuizNoteAddDialogFragment.MODE_ADD_QUIZ);
	}




	/**
	 * 点击问题跳转到问题详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Activity activity = getActivity();
		// Opens the detail only when the host is a BaseActivity. If the row carries no QuizInfo
		// tag, the detail screen gets an empty bundle.
		if (activity instanceof BaseActivity){
			QuizInfo quizInfo =(QuizInfo) view.getTag();
			Bundle bd= new Bundle();
            if (null != quizInfo) {
                bd.putSerializable("quizInfo",quizInfo);
            }
            ContainerActivity.start(getActivity(), MenuFragmentTag.MyQuizDetailFragment, bd);
		}
	}

	/**
	 * 提交完问题后刷新数据
	 * @param o
	 */
	@ReceiveEvents(name = "quizItemADD")
	private void quizItemAdd(Object o) {
		// After a new question is submitted, the first page is fetched again; the loader shows
		// whatever rows the provider then holds.
		mPageIndex = 0;
		remotePointInfoList(PAGE_SIZE, mPageIndex);
	}
	
	public interface FirstPageCreatedListener{
		public void onFirstPageCreated();
	}

}
