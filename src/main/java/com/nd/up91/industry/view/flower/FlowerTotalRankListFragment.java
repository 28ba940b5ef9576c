/*
 * Shows a ranked list of users by total flowers received, using two sources: a remote request sent
 * through sendRequest, and a CursorLoader that reads the current user's rows from the content
 * provider. bindView wires the views, registers this page's pull-readiness listener in a static
 * list, starts the loader and sends the first request. Later requests come from the
 * send_flower_success event, from pulls and from tapping the error tip. The adapter is filled only
 * from loader results. The loadFinished and reqFinished flags let the empty tip appear only once
 * both sources have reported and the list is empty.
 */
package com.nd.up91.industry.view.flower;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nd.up91.industry.biz.dao.FlowerTotalRankInfoDao;
import com.nd.up91.industry.biz.model.FlowerTotalRankInfo;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetFlowerTotalRankInfoListOperation;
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

public class FlowerTotalRankListFragment extends BaseFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

	@InjectView(id = R.id.flower_info_listview)
	protected PullToRefreshListView mFlowerInfoPTRListView;
	@InjectView(id = R.id.pb_empty_loader)
	protected ProgressBar mPbEmptyLoader;
	@InjectView(id = R.id.tv_empty)
	protected TextView mTvEmpty;
	@InjectView(id = R.id.vg_empty_container)
	protected View mVwEmpty;

	protected static final int mLoaderId = createLoaderId();
	protected FormatLogHelper mLogger = new FormatLogHelper(this);

	protected SimpleListAdapter<FlowerTotalRankInfo> mFlowerInfoAdapter;
	/**
	 * Last list received from either the loader or the request; showEmptyTip checks its size, but
	 * only loadDataFinish feeds the adapter.
	 */
	protected List<FlowerTotalRankInfo> flowerInfos;
	/**
	 * Cleared by resetDataLoaded each time the adapter is built or receives new data.
	 */
	protected Map<String, String> dataLoaded = new HashMap<String, String>();

	private boolean isLoadData;
	/**
	 * Number of ranking entries asked for in every request.
	 */
	private int topCount = 20;
	/**
	 * Static, so the list and index from the latest newInstance call are shared by every instance
	 * of this fragment.
	 */
	private static ArrayList<PullToCollapseFlower.IReadyForPullListener> readyForPullListeners;
	private static int viewPagerIndex;
	private int lastReqListCount = 0;
	/**
	 * Both flags must be true before showEmptyTip does anything; onLoadFinished sets loadFinished
	 * and onLoaderReset clears it, while reqFinished is cleared when a request is sent and set
	 * when it succeeds or fails.
	 */
	private boolean loadFinished = false;
	private boolean reqFinished = false;
	/**
	 * Connection errors counted for the current request; reset to 0 on each new request, and a
	 * positive count makes the empty tip show the error text plus a no-connection toast.
	 */
	private int mReqConError = 0;

	/**
	 * Writes the arguments to static fields rather than to the fragment's arguments, so they are
	 * not tied to the returned instance; initReadyForPullToCollapseListerner reads them later in
	 * bindView.
	 */
	public static FlowerTotalRankListFragment newInstance(
			ArrayList<PullToCollapseFlower.IReadyForPullListener> listener, int index) {
		FlowerTotalRankListFragment fragment = new FlowerTotalRankListFragment();
		readyForPullListeners = listener;
		viewPagerIndex = index;
		return fragment;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_flower_info, null, false);
	}

	/**
	 * Refetches the ranking when a send_flower_success event arrives, which also puts the loading
	 * tip back.
	 */
	@ReceiveEvents(name = "send_flower_success")
	public void refreshFlowerData() {
		remoteFlowerInfoList(topCount);
		Ln.d("FlowerSendSuccessed: Flower TotalRank refreshing!");
	}

	@Override
	protected void bindView(View view, Bundle savedInstanceState) {
		initReadyForPullToCollapseListerner();
		// Runs before either data source starts, so the empty view reads as loading until
		// showEmptyTip replaces it.
		showLoading();
		flowerInfos = new ArrayList<FlowerTotalRankInfo>();
		// The adapter starts with no data; rows appear only when onLoadFinished calls
		// loadDataFinish.
		initListViewAdapter(getActivity(), null);
		mFlowerInfoPTRListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mFlowerInfoPTRListView.setAdapter(mFlowerInfoAdapter);
		mFlowerInfoPTRListView.setEmptyView(mVwEmpty);
		bindPullRefreshListView();
		// Loader and request are both started here, and the empty tip waits for both to report.
		initLoader();
		remoteFlowerInfoList(topCount);
	}

	/**
	 * Places this page's listener at viewPagerIndex in the shared list and needs size >= index:
	 * with size 3 and index 1 the old entry at 1 is removed and the new one inserted there; with
	 * size 1 and index 1 it is appended; with size 1 and index 2 nothing is registered.
	 */
	private void initReadyForPullToCollapseListerner() {
		PullToCollapseFlower.ListViewReadyForPullListener listener = new PullToCollapseFlower.ListViewReadyForPullListener(
				mFlowerInfoPTRListView);
		if (readyForPullListeners != null
				&& readyForPullListeners.size() >= viewPagerIndex) {
			if (readyForPullListeners.size() > viewPagerIndex) {
				readyForPullListeners.remove(viewPagerIndex);
			}
			readyForPullListeners.add(viewPagerIndex, listener);
			Log.d("FlowerFragment listener added", readyForPullListeners
					.size()
					+ "-"
					+ viewPagerIndex
					+ ": "
					+ readyForPullListeners.get(viewPagerIndex).toString());
		}
	}

	protected void showLoading() {
		mPbEmptyLoader.setVisibility(View.VISIBLE);
		mTvEmpty.setText(com.nd.up91.ui.R.string.wait_for_loading);
		mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	/**
	 * Does nothing unless the loader and the request have both finished and the list is empty, so
	 * an empty cursor that arrives before the request ends keeps the loading view. The error
	 * branch runs when the caller reports a failure or a connection error was counted. It shows a
	 * failure message with a smaller retry line and makes the tip clickable. Otherwise a two-line
	 * no-data message is shown and the click listener removed, so a tap no longer retries.
	 */
	protected void showEmptyTip(boolean isNetError) {
		if (loadFinished && reqFinished && flowerInfos.size() == 0) {
			mPbEmptyLoader.setVisibility(View.GONE);
			mTvEmpty.setText(R.string.trains_list_empty);
			if (isNetError || this.mReqConError > 0) {
				// The toast appears only for counted connection errors, not for other failures
				// passed in by the caller.
				if (this.mReqConError > 0) {
					ToastHelper.toast(com.nd.up91.ui.R.string.no_connection);
				}
				SpannableStringBuilder builder = new SpannableStringBuilder(
						getActivity().getResources().getString(
								R.string.flower_total_rank_info_list_failed));
				SpannableString refreshText = new SpannableString(
						getActivity().getResources().getString(
								R.string.trains_list_refresh));
				// RelativeSizeSpan 0.8f draws the retry text at 80% of the tip's text size.
				refreshText.setSpan(new RelativeSizeSpan(0.8f), 0, refreshText
						.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(refreshText);
				mTvEmpty.setText(builder);
				mTvEmpty.setOnClickListener(FlowerTotalRankListFragment.this);
				mTvEmpty
						.setCompoundDrawablesWithIntrinsicBounds(0,
								R.drawable.ic_train_connection_error, 0, 0);
			} else {
				SpannableStringBuilder builder = new SpannableStringBuilder();
				SpannableString line1 = new SpannableString(getActivity()
						.getResources()
						.getString(
								R.string.flower_total_rank_info_receive_no_info_1));
				SpannableString line2 = new SpannableString(getActivity()
						.getResources()
						.getString(
								R.string.flower_total_rank_info_receive_no_info_2));
				line1.setSpan(new ForegroundColorSpan(getResources().getColor(
						com.nd.up91.ui.R.color.black)), 0,
						line1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				line2.setSpan(new RelativeSizeSpan(0.8f), 0, line2.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(line1);
				builder.append(line2);
				mTvEmpty.setText(builder);
				mTvEmpty.setOnClickListener(null);
				mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
	}

	protected void initListViewAdapter(Context ctx,
			List<FlowerTotalRankInfo> data) {
		mFlowerInfoAdapter = new FlowerInfoListAdapter(ctx, data);
	}

	/**
	 * Both pull directions do the same thing: stamp the header's last-updated label with the
	 * current date and time, then refetch the ranking.
	 */
	private void bindPullRefreshListView() {
		mFlowerInfoPTRListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isLoadData = true;
						String label = DateUtils.formatDateTime(
								getActivity().getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						mFlowerInfoPTRListView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(
										getString(R.string.xlistview_header_last_time)
												+ label);
						remoteFlowerInfoList(topCount);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isLoadData = true;
						String label = DateUtils.formatDateTime(
								getActivity().getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						mFlowerInfoPTRListView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(
										getString(R.string.xlistview_header_last_time)
												+ label);
						remoteFlowerInfoList(topCount);
					}
				});
	}

	/**
	 * Clearing reqFinished keeps showEmptyTip inactive until this request reports back, and
	 * clearing the error count stops an earlier connection error from forcing the error tip.
	 */
	private void remoteFlowerInfoList(int topCount) {
		reqFinished = false;
		this.mReqConError = 0;
		showLoading();
		this.sendRequest(GetFlowerTotalRankInfoListOperation
				.createRequest(topCount));
	}

	/**
	 * Marks the request finished and ends any pull refresh. For the ranking request, a null
	 * bundle, hasData false or an empty list shows the no-data tip. A non-empty list only replaces
	 * flowerInfos, since the adapter is filled from the loader.
	 */
	@Override
	public void onRequestSuccess(Request request, Bundle resultData) {
		super.onRequestSuccess(request, resultData);
		reqFinished = true;
		onRefreshComplete();
		switch (request.getRequestType()) {
		// flower total rank list request
		case BaseOperation.GET_FLOWER_TOTAL_RANK_INFO_TYPE_LIST:
			if (resultData != null && resultData.getBoolean("hasData")) {
				flowerInfos = (List<FlowerTotalRankInfo>) resultData
						.getSerializable("flower_total_rank_info_list");
				if (flowerInfos.size() == 0) {
					showEmptyTip(false);
				}
			} else {
				this.showEmptyTip(false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Marks the request finished and ends any pull refresh, and shows a default failure message
	 * when NetStateManager.onNet(false) returns true. The error code becomes a RequestResultType,
	 * NORMAL when the key is absent; for the ranking request the error tip is then requested.
	 */
	@Override
	public void onRequestFailure(Request request, Bundle resultData) {
		super.onRequestFailure(request, resultData);
		reqFinished = true;
		onRefreshComplete();
		if (NetStateManager.onNet(false)) {
			ViewUtil.showDefaultRequestFail(resultData);
		}
		RequestResultType resultType = RequestResultType.NORMAL;
		if (resultData.containsKey("com.nd.up91.core.request.extra.error")) {
			// the stored error code is 1-based
			resultType = RequestResultType.values()[resultData
					.getInt("com.nd.up91.core.request.extra.error") - 1];
		}
		switch (request.getRequestType()) {
		// flower total rank list request
		case BaseOperation.GET_FLOWER_TOTAL_RANK_INFO_TYPE_LIST:
			// Every failure type reaches the failure tip; only connection errors are counted.
			if (resultType == RequestResultType.CONNECTION_ERROR) {
				this.mReqConError++;
			}
			showEmptyTip(true);
			break;
		default:
			break;
		}
	}

	/**
	 * restartLoader discards any existing loader under mLoaderId and starts a new one with this
	 * fragment as callbacks, so each call reloads.
	 */
	public void initLoader() {
		getLoaderManager().restartLoader(mLoaderId, null, this);
	}

	/**
	 * Starts the data-load log timer, then queries the flower rank table with USER_SELECTOR and
	 * the current user id as a string, e.g. id 42 is passed as "42".
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		mLogger.start(FormatLog.SimpleType.DATA_LOAD_START);
		long userId = AuthProvider.INSTANCE.getUserId();
		return new CursorLoader(getActivity(),
				IndustryEduContent.DBFlowerTotalRankInfo.CONTENT_URI,
				IndustryEduContent.DBFlowerTotalRankInfo.PROJECTION,
				FlowerTotalRankInfoDao.USER_SELECTOR,
				new String[] { userId + "" }, null);
	}

	/**
	 * Ends any pull refresh and records that the loader has reported; an empty result asks for the
	 * tip, which still waits for the request, and a non-empty one goes to the adapter.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		onRefreshComplete();
		loadFinished = true;
		flowerInfos = this.transferData(data);
		if (flowerInfos.size() == 0) {
			showEmptyTip(false);
		} else {
			loadDataFinish(flowerInfos);
		}

	}

	/**
	 * Clears loadFinished so showEmptyTip waits for the next load, and detaches the adapter from
	 * the list.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		loadFinished = false;
		mFlowerInfoPTRListView.setAdapter(null);
	}

	/**
	 * Skipped when no adapter exists; otherwise replaces its data, which also clears dataLoaded,
	 * and redraws the list.
	 */
	protected void loadDataFinish(List<FlowerTotalRankInfo> data) {
		if (mFlowerInfoAdapter != null) {
			mFlowerInfoAdapter.setData(data);
			mFlowerInfoAdapter.notifyDataSetChanged();
		}
	}

	protected void onRefreshComplete() {
		mFlowerInfoPTRListView.onRefreshComplete();
	}

	/**
	 * Copies every row into a FlowerTotalRankInfo in cursor order. A null cursor gives null; an
	 * empty cursor fails moveToFirst and gives an empty list.
	 */
	protected List<FlowerTotalRankInfo> transferData(Cursor cursor) {
		List<FlowerTotalRankInfo> data;
		if (cursor == null) {
			data = null;
		} else {
			FlowerTotalRankInfo flowerInfo;
			data = new ArrayList<FlowerTotalRankInfo>();
			if (cursor.moveToFirst()) {
				do {
					flowerInfo = FlowerTotalRankInfo.fromCursor(cursor);
					data.add(flowerInfo);
				} while (cursor.moveToNext());
			}
		}
		return data;
	}

	/**
	 * Only the empty tip is handled, and showEmptyTip attaches this listener only in its error
	 * branch, so a tap retries the request.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_empty:
			remoteFlowerInfoList(topCount);
			break;
		default:
			break;
		}
	}

	private class FlowerInfoListAdapter extends
			SimpleListAdapter<FlowerTotalRankInfo> {

		public FlowerInfoListAdapter(Context context,
				List<FlowerTotalRankInfo> data) {
			super(context, data);
			resetDataLoaded();
		}

		@Override
		public void setData(List<FlowerTotalRankInfo> data) {
			super.setData(data);
			resetDataLoaded();
		}

		/**
		 * Row ids are list positions, not user ids.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated and a new holder built on every call, ignoring convertView.
		 * populateView depends on this, because it only ever hides the divider and greys the rank
		 * and never restores either.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.list_item_point_rank_info, null);
			BaseViewHolder<FlowerTotalRankInfo> holder = new ViewHolder(view,
					mContext);
			holder.populateView(position, getItem(position));
			return view;
		}

	};

	/**
	 * Binds the injected row views through onBindView and stores itself on the row view under
	 * tag_holder.
	 */
	private class ViewHolder extends BaseViewHolder<FlowerTotalRankInfo>
			implements View.OnClickListener {
		@InjectView(id = R.id.last_item_diver)
		private View lastDivider;
		@InjectView(id = R.id.ll_point_container)
		private LinearLayout layout;
		@InjectView(id = R.id.iv_rank_user)
		private ImageView ivRankUser;
		@InjectView(id = R.id.tv_point_rank_value)
		private TextView tvRankValue;
		@InjectView(id = R.id.tv_point_user_name)
		private TextView tvUserName;
		@InjectView(id = R.id.tv_point_value)
		private TextView tvPointValue;
		private FlowerTotalRankInfo currentFlowerInfo;
		private Context mContext;

		public ViewHolder(View view, Context context) {
			mContext = context;
			this.onBindView(view);
			view.setTag(com.nd.up91.ui.R.id.tag_holder, this);
		}

		/**
		 * Opens the friend home dialog for the user of the row last populated, passing the user id
		 * as a string and using the dialog class's simple name as tag.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_point_container:
				ViewUtil
						.safeShowDialogFragment(
								getFragmentManager(),
								new ViewUtil.IDialogBuilder<FriendHomeDialogFragment>() {
									@Override
									public FriendHomeDialogFragment build() {
										return FriendHomeDialogFragment
												.newInstance(
														currentFlowerInfo
																.getUserId()
																+ "",
														getActivity());
									}
								}, FriendHomeDialogFragment.class
										.getSimpleName());
				break;
			}
		}

		@Override
		public void populateView(int position, FlowerTotalRankInfo flowerInfo) {
			this.currentFlowerInfo = flowerInfo;
			// Hides the divider only under the last row, e.g. position 9 when the adapter holds 10
			// items.
			if (position == mFlowerInfoAdapter.getCount() - 1) {
				this.lastDivider.setVisibility(View.INVISIBLE);
			}
			this.layout
					.setOnClickListener(FlowerTotalRankListFragment.ViewHolder.this);

			String url = Config.initUserLogo(flowerInfo.getUserLogo());
			UniversalImageLoaderHelper.showImage(url, ivRankUser,
					AvatarImageDisplayStrategy.INSTANCE);
			tvRankValue.setText(flowerInfo.getIndex() + "");
			// Positions 0 to 2 keep the layout's rank colour; from position 3, the fourth rank,
			// the number is grey.
			if (position > 2) {
				tvRankValue.setTextColor(getResources().getColor(
						com.nd.up91.ui.R.color.gray_b2b2b2));
			}
			tvUserName.setText(flowerInfo.getUserName());
			// The flower count is formatted by ViewUtil.getFloatString and followed by a space and
			// the flower unit text.
			tvPointValue.setText(ViewUtil.getFloatString(flowerInfo
					.getFlowerCount())
					+ " "
					+ getResources().getString(R.string.flower_unit_flower));
		}
	}

	protected void resetDataLoaded() {
		dataLoaded.clear();
	}
}
