/*
 * Shows the current user's points ranking as a list, filled from two sources that finish
 * independently. A cursor loader reads the locally stored ranking rows for the logged-in user. A
 * remote request for the top entries is sent at the same time. The `loadFinished`, `reqFinished`
 * and `mReqConError` flags are shared by both paths, and `showEmptyTip` waits until both have
 * ended before replacing the loading spinner with either a no-data message or a tap-to-retry
 * message. Rows are drawn by an inner adapter and view holder, and tapping a row opens the friend
 * home dialog for that user.
 */
package com.nd.up91.industry.view.point;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.connect.NetStateManager;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.log.FormatLog;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.view.RequestResultType;
import com.nd.up91.core.view.adapter.SimpleListAdapter;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.PointRankInfoDao;
import com.nd.up91.industry.biz.model.PointRankInfo;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetPointRankInfoListOperation;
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
 * <p>Title：积分榜列表</p>
 */
public class PointRankListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener{
    /**
     * Helper that `onCreateLoader` uses to log the start of the local data load.
     */
    protected FormatLogHelper mLogger = new FormatLogHelper(this);
    /**
     * Cleared whenever the adapter is built or given new data.
     */
    protected Map<String, String> dataLoaded = new HashMap<String, String>();
    /**
     * One id shared by every instance, because it is static; `initLoader` restarts the loader
     * under this id.
     */
    protected static final int mLoaderId = createLoaderId();
    /**
     * Set to the `point_rank` string by the constructor, then replaced with `point_info` once
     * `bindView` runs, so `getTitle` depends on when it is called.
     */
    protected String mTitle = "";
    /**
     * Request arguments sent with every remote fetch: the first 10 entries, with sort type 0.
     */
    private int topCount = 10;
    private int sortType = 0;

    protected SimpleListAdapter<PointRankInfo> mPointRankInfoAdapter;

    @InjectView(id = R.id.point_info_listview)
    protected PullToRefreshListView mPointRankInfoPTRListView;

    @InjectView(id = R.id.vg_empty_container)
    protected View mVwEmpty;

    @InjectView(id = R.id.pb_empty_loader)
    protected ProgressBar mPbEmptyLoader;
    @InjectView(id = R.id.tv_empty)
    protected TextView mTvEmpty;

    protected List<PointRankInfo> pointRankInfos;

    public PointRankListFragment() {
        mTitle = App.getApplication().getString(R.string.point_rank);
    }

    public String getTitle() {
        return mTitle;
    }

    public static PointRankListFragment newInstance() {
        PointRankListFragment fragment = new PointRankListFragment();
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_point_info, null, false);
    }

    @Override
    protected void bindView(View view,Bundle bundle) {
        // The empty view starts in its loading state and the adapter starts with no data. Pull
        // gestures are disabled, yet a refresh listener is still attached. The local loader is
        // started before the remote request, so both are in flight together.
        mTitle = getResources().getString(R.string.point_info);
        showLoading();
        pointRankInfos = new ArrayList<PointRankInfo>();
        initListViewAdapter(getActivity(), null);
        mPointRankInfoPTRListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPointRankInfoPTRListView.setAdapter(mPointRankInfoAdapter);
        mPointRankInfoPTRListView.setEmptyView(mVwEmpty);
        bindPullRefreshListView();
        initLoader();

        remotePointRankInfoList(topCount, sortType);// 第一次进入List的时候，远程获取列表
    }

    /**
     * Puts the empty view back to its spinner and "loading" text with no icon, so text or icons
     * left by an earlier error do not stay on screen.
     */
    protected void showLoading() {
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setText(com.nd.up91.ui.R.string.wait_for_loading);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Set by `onLoadFinished`, cleared by `onLoaderReset`.
     */
    private boolean loadFinished = false;

    /**
     * Cleared at the start of each remote request and set by both request callbacks.
     */
    private boolean reqFinished = false;

    /**
     * Connection failures counted during the current remote request. It is reset to 0 on every new
     * request, so only the latest attempt decides which empty message appears.
     */
    private int mReqConError = 0;
    /**
     * 数据请求结束：
     * 1、数据结束加载；
     * 2、请求网络结束；
     * empty view显示内容：
     * 1：远程数据查询结束，数据为空：没有任何数据
     * 2：远程数据查询结束，网络不可用：网络连接错误
     */
    protected void showEmptyTip(boolean isNetError){
        // Acts only when both the local load and the remote request have ended and the list is
        // empty; otherwise the spinner stays. Example: a remote failure arrives first and sets
        // `mReqConError` to 1, but the local load is not done, so nothing changes. Later the local
        // load returns zero rows and calls `showEmptyTip(false)`; the counter is still 1, so the
        // retry branch is chosen.
        if(loadFinished && reqFinished && 0 == pointRankInfos.size()){
            mPbEmptyLoader.setVisibility(View.GONE);
            mTvEmpty.setText(R.string.trains_list_empty);
            // A connection failure during the current request, or a failed request, shows the retry
            // text. Otherwise the plain no-data text is shown.
            if(!isNetError && mReqConError <= 0){
	        	  // No-data message made of two styled parts: the first is black, the second is
	        	  // 80% size. The click listener is removed so that tapping the text does nothing.
	        	  SpannableStringBuilder builder = new SpannableStringBuilder();
		 		SpannableString a = new SpannableString(getActivity().getResources().getString(R.string.point_rank_no_info_1));
		 		SpannableString b = new SpannableString(getActivity().getResources().getString(R.string.point_rank_no_info_2));
		 		a.setSpan(new ForegroundColorSpan(getResources().getColor(com.nd.up91.ui.R.color.black)), 0, a.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 		b.setSpan(new RelativeSizeSpan(0.8f), 0, b.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 		builder.append(a);
		 		builder.append(b);
		        mTvEmpty.setText(builder);
		        mTvEmpty.setOnClickListener(null);
		        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	        }else {
	        	//网络连接错误，提示用户点击刷新
				if (mReqConError > 0) {
					ToastHelper.toast(com.nd.up91.ui.R.string.no_connection);
				}
				// Failure text followed by a smaller refresh hint and an error icon. Tapping it
				// reaches `onClick`, which starts a new remote request.
				SpannableStringBuilder builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.points_rank_list_failed));
		 		SpannableString b= new SpannableString(getActivity().getResources().getString(R.string.trains_list_refresh));
		 		b.setSpan(new RelativeSizeSpan(0.8f), 0, b.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		        mTvEmpty.setText(builder.append(b));
		        mTvEmpty.setOnClickListener(this);       	 
		        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_train_connection_error, 0, 0);
	        }
        }
    }

    protected void initListViewAdapter(Context ctx, List<PointRankInfo> data){
        mPointRankInfoAdapter = new PointRankInfoListAdapter(ctx, data);
    }

    private void bindPullRefreshListView() {
        // Pulling either way runs the same full refresh.
        mPointRankInfoPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reFresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                reFresh();
            }
        });
    }

    private boolean isLoadData;
    /**
     * Stamps the pull header with the current date and time (abbreviated), then starts a new
     * remote request.
     */
    private void reFresh() {
        isLoadData = true;
        //1.设置刷新标题时间
        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        mPointRankInfoPTRListView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.xlistview_header_last_time) + label);
        //2.远程查询
        remotePointRankInfoList(topCount, sortType);
    }

    /**
     * Every remote fetch goes through here, so each attempt begins with the request marked
     * unfinished, the error count at zero and the spinner showing.
     */
    private void remotePointRankInfoList(int topCount, int sortType) {
        // 每次远程查询，将远程查询状态及远程查询失败次数初始化
        reqFinished = false;
        mReqConError = 0;
        showLoading();
        sendRequest(GetPointRankInfoListOperation.createRequest(topCount, sortType));
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        // Marked finished before the result is examined, so that `showEmptyTip` can act on it.
        reqFinished = true;
        super.onRequestSuccess(request, resultData);
        switch (request.getRequestType()) {
            case BaseOperation.GET_POINT_RANK_INFO_TYPE_LIST:
                // A remote list is stored in `pointRankInfos` but is never handed to the adapter
                // here; the adapter is filled only from `onLoadFinished`. Missing data, or an
                // empty list, goes to the no-data path. That path still waits for the local load
                // to finish.
                if (resultData != null && resultData.getBoolean("hasData")) {
                    //1.get the data from resultData
                    pointRankInfos = (List<PointRankInfo>)resultData.getSerializable("point_rank_info_list");
                    if(pointRankInfos.size() == 0){
                        showEmptyTip(false);
                    }
                }else{
                    showEmptyTip(false);
                }
                break;
            default:break;
        }
    }

    @Override
    public void onRequestFailure(Request request,Bundle resultData) {
        reqFinished = true;
        super.onRequestFailure(request, resultData);

        // The default failure message is shown only when `NetStateManager.onNet(false)` returns
        // true.
        if (NetStateManager.onNet(false)){
            ViewUtil.showDefaultRequestFail(resultData);
        }

        // The error extra is a 1-based position in `RequestResultType`. A stored value of 1
        // selects the first constant, and 2 selects the second. When the extra is absent, the type
        // stays `NORMAL`.
        RequestResultType type = RequestResultType.NORMAL;
        if(resultData.containsKey("com.nd.up91.core.request.extra.error")) {
            type = RequestResultType.values()[resultData.getInt("com.nd.up91.core.request.extra.error") - 1];
        }
        switch (request.getRequestType()){
            case BaseOperation.GET_POINT_RANK_INFO_TYPE_LIST:
                // Every failure type reaches the failure tip; only connection errors are counted.
                if (type == RequestResultType.CONNECTION_ERROR){
                    mReqConError ++;//当是接口连接错误的时候，记录错误数
                }
                showEmptyTip(true);
                break;
            default:break;
        }
    }

    /**
     * 开始加载本地数据
     */
    public void initLoader() {
        // `restartLoader` discards any loader already running under this id and starts a fresh
        // query.
        getLoaderManager().restartLoader(mLoaderId, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        mLogger.start(FormatLog.SimpleType.DATA_LOAD_START);
        // Queries the point-rank content URI and keeps only rows whose user matches the logged-in
        // user id. The id is passed as its string form.
        long userId=AuthProvider.INSTANCE.getUserId();
        return new CursorLoader(
                getActivity(),
                IndustryEduContent.DBPointRankInfo.CONTENT_URI,
                IndustryEduContent.DBPointRankInfo.PROJECTION,
                PointRankInfoDao.USER_SELECTOR,
                new String[]{""+userId},
                null
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Stops any pull-to-refresh indicator first. The loaded rows then replace
        // `pointRankInfos`. Zero rows go to the empty-tip check, and any rows go straight to the
        // adapter.
        onRefreshComplete();
        loadFinished = true;
        pointRankInfos = transferData(data);
        if(pointRankInfos.size() == 0){
            showEmptyTip(false);
        }else{
            loadDataFinish(pointRankInfos);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The old cursor is no longer valid, so the list is detached from its adapter and the load
        // is counted as unfinished.
        loadFinished = false;
        mPointRankInfoPTRListView.setAdapter(null);
    }



    /**
     * 数据加载结束，处理View
     * @param data
     */
    protected void loadDataFinish(List<PointRankInfo> data) {
        // Updates the adapter only if one has been built. `bindView` always builds it before the
        // loader starts.
        if (mPointRankInfoAdapter != null) {
            mPointRankInfoAdapter.setData(data);
            mPointRankInfoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新完成
     */
    protected void onRefreshComplete() {
        mPointRankInfoPTRListView.onRefreshComplete();
    }

    /**
     * A null cursor gives null. An empty cursor gives an empty list. Otherwise every row is
     * converted with `PointRankInfo.fromCursor`, in cursor order.
     */
    protected List<PointRankInfo> transferData(Cursor cursor) {
        List<PointRankInfo> data = null;

        if(cursor == null) {
            data = null;
        } else {
            data = new ArrayList<PointRankInfo>();
            if(cursor.moveToFirst()) {
                do {
                    PointRankInfo pointRankInfo = PointRankInfo.fromCursor(cursor);
                    data.add(pointRankInfo);
                }
                while(cursor.moveToNext());
            }
        }
        return data;
    }

    @Override
    public void onClick(View v) {
        // Only the empty-view text has a click handler here, and it is attached only by the retry
        // branch of `showEmptyTip`.
        switch (v.getId()){
            case R.id.tv_empty:
                remotePointRankInfoList(topCount, sortType);
                break;
        }
    }

    protected void resetDataLoaded() {
        dataLoaded.clear();
    }

    /**
     * Row ids are simply positions. Building the adapter or replacing its data also clears
     * `dataLoaded`.
     */
    private class PointRankInfoListAdapter extends SimpleListAdapter<PointRankInfo> {

        public PointRankInfoListAdapter(Context context, List<PointRankInfo> data) {
            super(context, data);
            resetDataLoaded();
        }

        @Override
        public void setData(List<PointRankInfo> data) {
            super.setData(data);
            resetDataLoaded();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and ignores `convertView`. As a result, styling that
            // `populateView` changes (hidden divider, gray rank) always starts from the layout's
            // defaults and never carries over to another row.
            View view = getActivity().getLayoutInflater().inflate(R.layout.list_item_point_rank_info, null);
            BaseViewHolder<PointRankInfo> holder = new ViewHolder(view,mContext);
            holder.populateView(position, getItem(position));
            return view;
        }
    }

    /**
     * Binds one row's views and remembers the shown entry. A click on the row container can then
     * open the friend home dialog for that entry's user.
     */
    private class ViewHolder extends BaseViewHolder<PointRankInfo> implements View.OnClickListener{
        private Context mContext;
        @InjectView(id = R.id.iv_rank_user)
        private ImageView ivRankUser;
        @InjectView(id = R.id.tv_point_rank_value)
        private TextView tvRankValue;
        @InjectView(id = R.id.tv_point_user_name)
        private TextView tvUserName;
        @InjectView(id = R.id.tv_point_value)
        private TextView tvPointValue;
        @InjectView(id = R.id.last_item_diver)
        private  View lastDivider;
        @InjectView(id=R.id.ll_point_container)
        private LinearLayout layout;

        private PointRankInfo currentRankInfo;
        public ViewHolder(View view,Context context) {
            this.mContext=context;
            onBindView(view);
            // The holder is stored on the row view under the shared holder tag.
            view.setTag(com.nd.up91.ui.R.id.tag_holder, this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ll_point_container:
                    // The dialog is built lazily with the user id as a string and shown under the
                    // dialog class's simple name as its tag.
                    ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<FriendHomeDialogFragment>() {
                        @Override
                        public FriendHomeDialogFragment build() {
                            FriendHomeDialogFragment friendHomeDialogFragment = FriendHomeDialogFragment.newInstance(currentRankInfo.getUserId() + "", getActivity());
                            return friendHomeDialogFragment;
                        }
                    }, FriendHomeDialogFragment.class.getSimpleName());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void populateView(int position, PointRankInfo pointRankInfo) {
            // The last row hides its bottom divider. Rows at position 3 and beyond show their rank
            // in gray, so only the first three keep the layout's color. The rank number comes from
            // the entry's own index, not from the list position. The logo URL passes through
            // `Config.initUserLogo` before the avatar is loaded.
            this.currentRankInfo=pointRankInfo;
            if(position==mPointRankInfoAdapter.getCount()-1){
                lastDivider.setVisibility(View.INVISIBLE);
            }
            layout.setOnClickListener(this);
            String urlTheme = pointRankInfo.getUserLogo();
            urlTheme = Config.initUserLogo(urlTheme);

            UniversalImageLoaderHelper.showImage(urlTheme,ivRankUser, AvatarImageDisplayStrategy.INSTANCE);

            tvRankValue.setText(pointRankInfo.getIndex() + "");
            if(position > 2)
                tvRankValue.setTextColor(getResources().getColor(com.nd.up91.ui.R.color.gray_b2b2b2));
            tvUserName.setText(pointRankInfo.getUserName());
            // Points are formatted by `ViewUtil.getFloatString`, followed by a space and the
            // localized points label.
            tvPointValue.setText(ViewUtil.getFloatString(pointRankInfo.getPoint())+" "+getResources().getString(R.string.point));
        }
    }
}
