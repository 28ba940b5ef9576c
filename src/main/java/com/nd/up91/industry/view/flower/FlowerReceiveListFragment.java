/*
 * Shows the flowers the signed-in user has received, as a paged list. The rows come only from a
 * CursorLoader over the local flower table, filtered by user id and type 1. remoteFlowerInfoList
 * sends a paged server request, and its reply changes only totalCount, the refresh state and the
 * empty tip. showEmptyTip acts only after both paths have reported: the loader has delivered
 * (loadFinished) and the latest request has answered (reqFinished) with no rows. newInstance
 * stores the pager slot, its pull-listener list and a first-page callback in static fields, so
 * every instance shares them.
 */
package com.nd.up91.industry.view.flower;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.uiframework.extras.pulltorefreshlib.PullToRefreshBase;
import com.nd.uiframework.extras.pulltorefreshlib.PullToRefreshListView;
import com.nd.up91.core.annotation.bus.ReceiveEvents;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.connect.NetStateManager;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.log.FormatLog;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.core.view.RequestResultType;
import com.nd.up91.core.view.adapter.SimpleListAdapter;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.FlowerInfoDao;
import com.nd.up91.industry.biz.model.FlowerInfo;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetSendOrReceiveFlowerInfoOperation;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.image.AvatarImageDisplayStrategy;
import com.nd.up91.industry.util.image.UniversalImageLoaderHelper;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.base.FormatLogHelper;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.more.FriendHomeDialogFragment;
import com.nd.up91.ui.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我收到的花朵列表
 */
public class FlowerReceiveListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,View.OnClickListener{

	/** LoaderId */
	protected static final int mLoaderId = createLoaderId();
	
	/** 日志 */
	protected FormatLogHelper mLogger = new FormatLogHelper(this);
	
	/** 下拉列表 */
	@InjectView(id = R.id.flower_info_listview)
	protected PullToRefreshListView mFlowerInfoPTRListView;
	
	/**
	 * Spinner inside the empty view; showLoading shows it and showEmptyTip hides it.
	 */
	@InjectView(id = R.id.pb_empty_loader)
	protected ProgressBar mPbEmptyLoader;
	
	/**
	 * Text of the empty view; it shows the loading, empty or failure message, and it is the tap
	 * target for retry only after a failure.
	 */
	@InjectView(id = R.id.tv_empty)
	protected TextView mTvEmpty;
	
	/**
	 * Container handed to the list as its empty view in bindView.
	 */
	@InjectView(id = R.id.vg_empty_container)
	protected View mVwEmpty;
	
	/** 列表适配器 */
	protected SimpleListAdapter<FlowerInfo> mFlowerInfoAdapter;
	
	/** 已经加载到ListView上的数据 */
	protected Map<String, String> dataLoaded = new HashMap<String, String>();
	
	/**
	 * Rows last read from the cursor; showEmptyTip and triggerPullFromEnd compare its size against
	 * zero and against totalCount.
	 */
	protected List<FlowerInfo> flowerInfos;
	
	/**
	 * Static, so it is shared by all instances; the entry at viewPagerIndex is replaced by this
	 * fragment's listener when its view is bound.
	 */
	private static ArrayList<PullToCollapseFlower.IReadyForPullListener> readyForPullListeners;
	
	private static int viewPagerIndex;
	
	private boolean isLoadData = false;
	
	private int pageIndex = 0;
	
	/**
	 * Rows asked for per request; pageIndex counts pages of this size.
	 */
	private int PAGE_SIZE = 25;
	
	private boolean loadFinished  =  false; //设计为流程控制参数
	
	/**
	 * Cleared when a request is sent and set on success or failure, so the empty tip waits for the
	 * latest answer.
	 */
	private boolean reqFinished = false;
	
	/**
	 * Reset on each request and counted up on a connection error; a nonzero value makes
	 * showEmptyTip use the failure layout and show a toast.
	 */
	private int mReqConError = 0;
	
	private static FirstPageCreatedListener firstPageCreatedListener;
	
	/**
	 * Per-instance flag, so each instance fires the shared first-page callback at most once.
	 */
	private Boolean firstCreated = true;
	
	/**
	 * The three arguments go into static fields rather than the instance, so a later call
	 * overwrites what earlier instances read.
	 */
	public static FlowerReceiveListFragment newInstance(ArrayList<PullToCollapseFlower.IReadyForPullListener> _readyForPullListeners,int _viewPagerIndex,FirstPageCreatedListener _firstPageCreatedListener){
		FlowerReceiveListFragment selfFragment = new FlowerReceiveListFragment();
		readyForPullListeners = _readyForPullListeners;
		viewPagerIndex = _viewPagerIndex;
		firstPageCreatedListener = _firstPageCreatedListener;
		return selfFragment;
	}
	
	/**
	 * 接收发送花朵成功事件广播 刷新数据
	 */
	@ReceiveEvents(name = "send_flower_success")
	public void refreshFlowerData() {
		// Paging restarts at the first page so that the new entry is fetched.
		pageIndex = 0;
		// Sends the request at once, whether or not a request is already pending.
		remoteFlowerInfoList(PAGE_SIZE, pageIndex);
		Ln.d("FlowerSendSuccessed: Flower Receive refreshing!");
	}
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent; BaseFragment's bindView receives the result.
		return inflater.inflate(R.layout.fragment_flower_info, null, false);
	}

	@Override
	protected void bindView(View view, Bundle bundle) {
		
		// Must run before the adapter and request setup so the pager's listener list already
		// points at this list view.
		initReadyForPullToCollapseListerner();
		
		// 显示加载
		showLoading();
		
		flowerInfos = new ArrayList<FlowerInfo>();
		
		initListViewAdapter(getActivity(), null);
		// Pull gestures start disabled; the refresh listener set in bindPullRefreshListView fires
		// only if the mode is changed.
		mFlowerInfoPTRListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mFlowerInfoPTRListView.setAdapter(mFlowerInfoAdapter);
		mFlowerInfoPTRListView.setEmptyView(mVwEmpty);
		
		bindPullRefreshListView();
		// Starts the local cursor load before the first page request, so stored rows can show
		// while the network call is pending.
		initLoader();
		
		remoteFlowerInfoList(PAGE_SIZE, pageIndex);
		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// onViewCreated runs each time the view is recreated, so the flag keeps the callback to
		// the first creation of this instance.
		if (firstCreated) {
			firstCreated = false;
			if (firstPageCreatedListener != null) {
				firstPageCreatedListener.onFirstPageCreated();
			}
		}
		
	}

	/**
	 * 初始化PullListener对象
	 */
	private void initReadyForPullToCollapseListerner() {
		PullToCollapseFlower.ListViewReadyForPullListener readyForPullListener = new PullToCollapseFlower.ListViewReadyForPullListener(mFlowerInfoPTRListView);
		// Acts only when viewPagerIndex is at most the list size. Example: size 2, index 1
		// replaces entry 1; size 1, index 1 appends; size 0, index 1 does nothing.
		if(readyForPullListeners != null && readyForPullListeners.size() >= viewPagerIndex){
			if(readyForPullListeners.size() > viewPagerIndex){
				readyForPullListeners.remove(viewPagerIndex);
			}
			readyForPullListeners.add(viewPagerIndex, readyForPullListener);
			Log.d("FlowerFragment listener added", readyForPullListeners.size()+"-"+viewPagerIndex+": " + readyForPullListeners.get(viewPagerIndex).toString());
		}
	}

	/**
	 * 显示加载提示
	 */
	protected void showLoading() {
		mPbEmptyLoader.setVisibility(View.VISIBLE);
		// Reverts any earlier empty or error text, and the call below removes the error icon.
		mTvEmpty.setText(com.nd.up91.ui.R.string.wait_for_loading);
		mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}
	
	/**
	 * 显示空提示
	 */
	protected void showEmptyTip(boolean isNetError) {
		// All three conditions must hold: the cursor has delivered, the latest request has
		// answered and no rows are held. Otherwise the loading state stays.
		if (loadFinished && reqFinished && flowerInfos.size() == 0) {
			mPbEmptyLoader.setVisibility(View.GONE);
			mTvEmpty.setText(R.string.trains_list_empty);
			
			// The failure layout is used when the caller reports an error or a connection error
			// was counted for this request.
			if (isNetError || mReqConError > 0) {
				if (mReqConError > 0) {
					ToastHelper.toast(com.nd.up91.ui.R.string.no_connection);
				}
				SpannableStringBuilder builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.flower_info_list_failed));
				SpannableString textToBold = new SpannableString(getActivity().getResources().getString(R.string.trains_list_refresh));
				// Only the appended refresh hint is drawn at 80% size; the failure text before it
				// stays at normal size.
				textToBold.setSpan(new RelativeSizeSpan(0.8f), 0, textToBold.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(textToBold);
				
				mTvEmpty.setText(builder);
				 // Tapping the text after a failure reaches onClick, which requests the first page
				 // again.
				 mTvEmpty.setOnClickListener(this);
				 mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0,
				 R.drawable.ic_train_connection_error, 0, 0);
			} else {
				SpannableStringBuilder builder = new SpannableStringBuilder();
				SpannableString textToBold = new SpannableString(getActivity().getResources().getString(R.string.flower_info_receive_no_info_1));
				SpannableString txtSmall = new SpannableString(getActivity().getResources().getString(R.string.flower_info_receive_no_info_2));
				// The first part of the empty message is drawn in black and the second part,
				// appended after it, at 80% size.
				textToBold.setSpan(new ForegroundColorSpan(getResources().getColor(com.nd.up91.ui.R.color.black)), 0, textToBold.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				txtSmall.setSpan(new RelativeSizeSpan(0.8f), 0, txtSmall.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(textToBold);
				builder.append(txtSmall);
				mTvEmpty.setText(builder);
				// Clears the retry tap so a plain empty list cannot trigger a request.
				mTvEmpty.setOnClickListener(null);

				mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
	}
	
	/**
	 * 创建适配来
	 * @param ctx
	 * @param flowerInfos
	 */
	protected void initListViewAdapter(Context ctx, List<FlowerInfo> flowerInfos) {
		// Called from bindView with null data; rows arrive later through loadDataFinish.
		this.mFlowerInfoAdapter = new FlowerInfoListAdapter(ctx, flowerInfos);
	}
	
	/**
	 * 绑定下拉刷新事件
	 */
	private void bindPullRefreshListView() {
		mFlowerInfoPTRListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The last position is counted two past the adapter rows. Example: with 25 rows,
				// itemsLastIndex is 26, so loading more requires visible position 26 to be the
				// last one shown.
				int itemsLastIndex = mFlowerInfoAdapter.getCount() + 2 - 1;
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex) {
					// A next page is fetched only while the server total exceeds the rows held.
					// Example: total 60 with 50 rows calls loadMore; total 50 does not.
					if (totalCount > mFlowerInfoAdapter.getCount()) {
						loadMore();
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				    // Stored on every scroll so onScrollStateChanged can test it once scrolling
				    // stops.
				    visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
		
		mFlowerInfoPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadData = true;
				// Pull-down starts over at page 0; the rows themselves are replaced only by the
				// cursor loader.
				pageIndex = 0;
				String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				mFlowerInfoPTRListView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.xlistview_header_last_time) + label);
				remoteFlowerInfoList(PAGE_SIZE, pageIndex);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				 // Pull-up asks for the next page without the total check used by the scroll
				 // listener.
				 loadMore();
			}
		});
	}
	/**
	 * 触发加载更多
	 */
	private void loadMore() {
		isLoadData = true;
		// The page is advanced before the request is sent, and the index is not rolled back if the
		// request fails.
		pageIndex ++;
		String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		mFlowerInfoPTRListView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.xlistview_header_last_time) + label);
		remoteFlowerInfoList(PAGE_SIZE, pageIndex);
	}
	
	/**
	 * 获取花朵信息列表
	 */
	private void remoteFlowerInfoList(int pageSize,int pageIndex) {
		// Clearing the flags first means an answer from an earlier request cannot leave the empty
		// tip in a stale state; showLoading then overwrites any earlier tip.
		reqFinished = false;
		mReqConError = 0;
		showLoading();
		sendRequest(GetSendOrReceiveFlowerInfoOperation.createRequest(1, pageSize, pageIndex)); // 1获取接受的
	}
	
	@Override
	public void onRequestSuccess(Request request, Bundle resultData) {
		super.onRequestSuccess(request, resultData);
		
		reqFinished = true;
		
		// Ends the pull indicator before the result is examined, whatever the reply holds.
		onRefreshComplete();
		
		switch(request.getRequestType()) {
			case BaseOperation.GET_SEND_OR_RECEIVE_FLOWER_INFO_TYPE_LIST: {
				// A null bundle or a false hasData flag counts as no data, and showEmptyTip(false)
				// then shows the plain empty message if no rows are held.
				if (resultData != null && resultData.getBoolean("hasData")) {
					totalCount = resultData.getInt("flower_info_list_count", 0);
					triggerPullFromEnd();
				}else {
					showEmptyTip(false);
				}
			}
			break;
		}
	}
	
	@Override
	public void onRequestFailure(Request request, Bundle resultData) { 
		super.onRequestFailure(request, resultData);
		
		reqFinished = true;

		this.onRefreshComplete();

		// The default failure message is shown only when NetStateManager.onNet reports true.
		if(NetStateManager.onNet(false)) {
			ViewUtil.showDefaultRequestFail(resultData);
		}

		RequestResultType type = RequestResultType.NORMAL;
		if(resultData.containsKey("com.nd.up91.core.request.extra.error")) {
			// The error extra is a one-based position in RequestResultType. Example: a stored 1
			// selects the first constant and 2 the second.
			type = RequestResultType.values()[resultData.getInt("com.nd.up91.core.request.extra.error") - 1];
		}
		
		switch(request.getRequestType()) {
		case BaseOperation.GET_SEND_OR_RECEIVE_FLOWER_INFO_TYPE_LIST: {
			if(type == RequestResultType.CONNECTION_ERROR) {
				mReqConError ++;
			}
			showEmptyTip(true);
		}
		break;
	   }
	}
	
	/**
	 * 加载数据
	 */
	public void initLoader() {
		// restartLoader discards any loader already registered under this id and starts a new one
		// with this fragment as callback.
		getLoaderManager().restartLoader(mLoaderId, null, this);
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		mLogger.start(FormatLog.SimpleType.DATA_LOAD_START);
		long userId = AuthProvider.INSTANCE.getUserId();
		// Selects rows for the current user id and for the same type value 1 that
		// remoteFlowerInfoList sends with its request.
		return new CursorLoader(getActivity(), IndustryEduContent.DBFlowerInfo.CONTENT_URI, IndustryEduContent.DBFlowerInfo.PROJECTION, FlowerInfoDao.USER_AND_RANK_TYPE_SELECTOR, new String[] { userId+"", "1" }, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		
		this.onRefreshComplete();
		
		// Setting this flag lets showEmptyTip act once the request has also answered.
		loadFinished = true;
		// The held list is replaced by a fresh read of the cursor each time the loader delivers.
		flowerInfos = transferData(data);
		if(flowerInfos.size() ==0){
			showEmptyTip(false);
		}else{
			loadDataFinish(flowerInfos);
		    // Ends the pull indicator only when every row counted by the server is already held.
		    triggerPullFromEnd();
		}
	}
	
	/**
	 * 置下拉刷新完毕状态
	 */
	private void triggerPullFromEnd() {
		// Compares the total from the last successful reply with the rows read from the cursor;
		// until a reply has set totalCount, its current value is used.
		if (totalCount <= flowerInfos.size()) {
			this.onRefreshComplete();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Clearing the flag keeps showEmptyTip inactive until the next cursor arrives.
		loadFinished = false;
		mFlowerInfoPTRListView.setAdapter(null);
	}
	
	/**
	 * 加载数据完毕
	 * @param flowerInfos
	 */
	protected void loadDataFinish(List<FlowerInfo> flowerInfos){
		if (mFlowerInfoAdapter != null) {
			// The adapter takes the list passed in, so later edits to flowerInfos also reach it.
			mFlowerInfoAdapter.setData(flowerInfos);
			mFlowerInfoAdapter.notifyDataSetChanged();
		}
	}
	
	protected void onRefreshComplete() {
		this.mFlowerInfoPTRListView.onRefreshComplete();
	}
	
	/**
	 * 转换数据
	 * 
	 * @param data
	 * @return
	 */
	protected List<FlowerInfo> transferData(Cursor data) {
		List<FlowerInfo> items = null;
		// A null cursor gives null and a cursor with no rows gives an empty list; rows are read in
		// cursor order through FlowerInfo.fromCursor.
		if (data == null) {
			items = null;
		} else {
			items = new ArrayList<FlowerInfo>();
			if (data.moveToFirst()) {
				do {
					FlowerInfo item = FlowerInfo.fromCursor(data);
					items.add(item);
				} while (data.moveToNext());
			}
		}
		return items;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		   case R.id.tv_empty:
			   // Only the empty-view text is handled; it is clickable only after a failed request,
			   // and the tap restarts paging at page 0.
			   pageIndex = 0;
			   remoteFlowerInfoList(PAGE_SIZE, pageIndex);
			   break;
		}
	}
	
	protected void resetDataLoaded() {
		// dataLoaded is emptied whenever the adapter is created or its data replaced.
		dataLoaded.clear();
	}

	private class FlowerInfoListAdapter extends SimpleListAdapter<FlowerInfo> {

		public FlowerInfoListAdapter(Context context, List<FlowerInfo> data) {
			super(context, data);
			resetDataLoaded();
		}
		
		@Override
		public void setData(List<FlowerInfo> data) {
			super.setData(data);
			resetDataLoaded();
		}
		
		@Override
		public long getItemId(int position) {
			// Ids are list positions, so they change when rows are inserted above.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and holder and does not use convertView.
			View layout =  FlowerReceiveListFragment.this.getActivity().getLayoutInflater().inflate(R.layout.list_item_flower_info, null);
			BaseViewHolder<FlowerInfo> holder = new ViewHolder(layout, mContext);
			holder.populateView(position, getItem(position));
			return layout;
		}
	}
	
	private class ViewHolder extends BaseViewHolder<FlowerInfo> implements View.OnClickListener{
		
		@InjectView(id = R.id.ll_flower_container)
		private ViewGroup layout;
		
		@InjectView(id = R.id.iv_rank_user)
		private ImageView ivRankUser;
		
		@InjectView(id = R.id.tv_flower_user_name)
		private TextView tvUserName;
		
		@InjectView(id = R.id.tv_flower_value)
		private TextView tvFlowerValue;
		
		@InjectView(id = R.id.last_item_diver)
		private View lastDivider;
		
		private Context mContext;
		
		private FlowerInfo currentFlowerInfo;
		
		public ViewHolder(View view, Context context) {
			this.mContext = context;
			onBindView(view);
			// Stores the holder on the row view under the shared tag id.
			view.setTag(com.nd.up91.ui.R.id.tag_holder, this);
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_flower_container:
					ViewUtil.safeShowDialogFragment(FlowerReceiveListFragment.this.getFragmentManager(),
							new ViewUtil.IDialogBuilder<FriendHomeDialogFragment>() {
								@Override
								public FriendHomeDialogFragment build() {
									// The dialog is built on tap from the row bound at that time,
									// passing the user id as a string.
									return FriendHomeDialogFragment.newInstance(currentFlowerInfo.getUserId()+"", FlowerReceiveListFragment.this.getActivity());
								}
							}, FriendHomeDialogFragment.class.getSimpleName());
					break;
			}
			
		}
		
		@SuppressWarnings("deprecation")
		@Override
		public void populateView(int position, FlowerInfo flowerInfo) {
			
			// Kept so a later tap on the row opens the home dialog for this entry.
			currentFlowerInfo = flowerInfo;
			
			bindClick();
			
			//设置数据
			CharSequence formatString;
			
			UniversalImageLoaderHelper.showImage(Config.initUserLogo(flowerInfo.getUserLogo()), ivRankUser, AvatarImageDisplayStrategy.INSTANCE);
			tvUserName.setText(flowerInfo.getUserName());
			// The flower count fills the format resource, and the result is parsed as HTML so
			// markup in the resource is rendered.
			formatString = String.format(FlowerReceiveListFragment.this.getResources().getString(R.string.flower_receive_value), flowerInfo.getFlowerCount());
			tvFlowerValue.setText(Html.fromHtml(formatString.toString()));
		}
		
		private void bindClick(){
			layout.setOnClickListener(this);
		}
		
	}
	
	/**
	 * Implemented by the pager host; onViewCreated calls it once per fragment instance, for
	 * whichever listener the last newInstance call stored.
	 */
	public interface FirstPageCreatedListener {
		void onFirstPageCreated();
	}
	
}
