/*
 * Shows a paged list of flowers sent, drawn from the content provider for the current user's id
 * and refreshed by network requests. remoteFlowerInfoList sends a paged request, and its success
 * or failure callback sets reqFinished and the total count. Separately, onLoadFinished turns the
 * CursorLoader's rows into FlowerInfo objects and hands them to the adapter. The empty view
 * changes only once both the loader and the request have finished with no rows, showing either a
 * retry prompt or a no-records notice. Scrolling to the end asks for the next page, while
 * pull-down, retry and the send_flower_success event restart at page 0.
 */
package com.nd.up91.industry.view.flower;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Html;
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
 * 送花列表
 */
public class FlowerSendListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    /**
     * Static, so every instance of this fragment uses the same loader id with its LoaderManager.
     */
    protected final static int mLoaderId = createLoaderId();

    /**
     * Empty-state views; bindView registers mVwEmpty as the list's empty view, so it shows while
     * the adapter has no rows.
     */
    @InjectView(id = R.id.vg_empty_container)
    protected View mVwEmpty;

    @InjectView(id = R.id.pb_empty_loader)
    protected ProgressBar mPbEmptyLoader;

    @InjectView(id = R.id.tv_empty)
    protected TextView mTvEmpty;

    /** 上拉下拉刷新 **/
    @InjectView(id = R.id.flower_info_listview)
    protected PullToRefreshListView mFlowerInfoPTRListView;
    /**
     * Created in bindView with null data and filled later by loadDataFinish from the loader's
     * rows.
     */
    protected SimpleListAdapter<FlowerInfo> mFlowerInfoAdapter;

    /**
     * Starts as an empty list in bindView and is replaced by each loader result; showEmptyTip and
     * triggerPullFromEnd compare against its size.
     */
    protected List<FlowerInfo> flowerInfos;

    protected FormatLogHelper mLogger = new FormatLogHelper(this);

    /**
     * Cleared whenever the adapter is created or given new data.
     */
    protected Map<String, String> dataLoaded = new HashMap<String, String>();

    /** 页面 index、pageSize **/
    private int pageIndex = 0;
    /**
     * Rows requested per page; with pageIndex counted from 0, the third page is pageIndex 2.
     */
    private int PAGE_SIZE = 25;

    /**
     * showEmptyTip acts only when both flags are true, so the empty text waits for the database
     * load and the network request.
     */
    private boolean loadFinished = false;
    private boolean reqFinished = false;

    /** 是否加载数据 **/
    private boolean isLoadData;
    /** 排行FlowerFragment 滑动时实现拖拽功能的接口列表 **/
    private static ArrayList<PullToCollapseFlower.IReadyForPullListener> readyForPullListeners;
    /** 当前Fragment所在滑动列表中的index **/
    private static int viewPagerIndex;

    public FlowerSendListFragment() {
    }

    /**
     * The listener list and pager index are static, so they are shared by all instances and each
     * call overwrites the values stored by the previous one.
     */
    public static FlowerSendListFragment newInstance(ArrayList<PullToCollapseFlower.IReadyForPullListener> listeners, int pagerIndex) {
        FlowerSendListFragment fragment = new FlowerSendListFragment();
        readyForPullListeners = listeners;
        viewPagerIndex = pagerIndex;
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the inflated root keeps no layout params from a container.
        return inflater.inflate(R.layout.fragment_flower_info, null, false);
    }

    @ReceiveEvents(name = "send_flower_success")
    public void refreshFlowerData() {
        // Paging restarts at the first page so that the new entry is fetched.
        pageIndex = 0;
        // Reusing the normal request path also resets the error count and shows the loading state.
        remoteFlowerInfoList(PAGE_SIZE, pageIndex);
        Ln.d("FlowerSendSuccessed: Flower Send refreshing!");
    }

    /**
     * Counts connection errors for the current request; remoteFlowerInfoList resets it to 0, and a
     * positive value makes showEmptyTip show a no-connection toast.
     */
    private int mReqConError = 0;
    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Runs first so the enclosing screen gets this list's pull listener as soon as the view
        // exists.
        initReadyForPullToCollapseListerner();
        showLoading();

        flowerInfos = new ArrayList<FlowerInfo>();
        initListViewAdapter(getActivity(), null);
        // Pull gestures are turned off here, so in this setup the scroll listener's end-of-list
        // check is what asks for more pages.
        mFlowerInfoPTRListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mFlowerInfoPTRListView.setAdapter(mFlowerInfoAdapter);
        mFlowerInfoPTRListView.setEmptyView(mVwEmpty);
        bindPullRefreshListView();
        // Restarting the loader shows rows already in the database right away, before the network
        // request below completes.
        initLoader();
        /** restartLoader,若DB中有数据，程序启动时直接显示 **/

        remoteFlowerInfoList(PAGE_SIZE, pageIndex);
    }

    /**
     * 排行FlowerFragment 滑动时的拖拽监听
     **/
    private void initReadyForPullToCollapseListerner() {
        PullToCollapseFlower.IReadyForPullListener listener = new PullToCollapseFlower.ListViewReadyForPullListener(mFlowerInfoPTRListView);
        // The listener can only be placed at an existing slot or appended at the end; for example,
        // with size 1 and index 3 nothing is stored.
        if (readyForPullListeners != null && readyForPullListeners.size() >= viewPagerIndex) {
            // Replacing rather than inserting keeps one listener per pager page: with size 2 and
            // index 1, entry 1 is removed and the new one inserted, so size stays 2.
            if (readyForPullListeners.size() > viewPagerIndex) {
                readyForPullListeners.remove(viewPagerIndex);
            }
            // When size equals the index, no removal happens and this add appends the listener at
            // the end.
            readyForPullListeners.add(viewPagerIndex, listener);
            Log.d("FlowerFragment listener added", readyForPullListeners.size() + "-" + viewPagerIndex + ": " + readyForPullListeners.get(viewPagerIndex).toString());
        }
    }

    /**
     * Also clears any error drawable left by a previous failure.
     */
    protected void showLoading() {
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setText(com.nd.up91.ui.R.string.wait_for_loading);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * 加载数据为空时显示
     **/
    protected void showEmptyTip(boolean isNetError) {
        // All three conditions must hold, so an empty loader result while the request is still
        // running keeps the loading text.
        if (loadFinished && reqFinished && flowerInfos.size() == 0) {
            mPbEmptyLoader.setVisibility(View.GONE);
            mTvEmpty.setText(R.string.trains_list_empty);
            // The failure branch runs on any failure, and a counted connection error also shows a
            // toast before the retry text is built.
            if (isNetError || mReqConError > 0){
                if (mReqConError > 0) {
                    ToastHelper.toast(com.nd.up91.ui.R.string.no_connection);
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.flower_info_list_failed));
                SpannableString span1 = new SpannableString(getActivity().getResources().getString(R.string.trains_list_refresh));
                // The retry hint is drawn at 80% size after the failure message, and the text
                // becomes clickable so onClick can re-request page 0.
                span1.setSpan(new RelativeSizeSpan(0.8f), 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(span1);
                mTvEmpty.setText(builder);
                mTvEmpty.setOnClickListener(this);
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_train_connection_error, 0, 0);
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString span0 = new SpannableString(getActivity().getResources().getString(R.string.flower_info_send_no_info_1));
                SpannableString span1 = new SpannableString(getActivity().getResources().getString(R.string.flower_info_send_no_info_2));
                // In the no-records text the first part is black and the second smaller; the click
                // listener is removed so tapping no longer retries.
                span0.setSpan(new ForegroundColorSpan(getResources().getColor(com.nd.up91.ui.R.color.black)), 0, span0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span1.setSpan(new RelativeSizeSpan(0.8f), 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(span0);
                builder.append(span1);
                mTvEmpty.setText(builder);
                mTvEmpty.setOnClickListener(null);
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * Protected so a subclass can supply another adapter; bindView calls it before setAdapter.
     */
    protected void initListViewAdapter(Context ctx, List<FlowerInfo> data) {
        mFlowerInfoAdapter = new FlowerInfoListAdapter(ctx, data);
    }

    /**
     * 绑定上下拉列表 OnRefreshListener2
     **/
    private void bindPullRefreshListView() {
        mFlowerInfoPTRListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Example: with 25 rows, itemsLastIndex is 24 and lastIndex is 26, counting the
                // two extra items the list adds.
                int itemsLastIndex = mFlowerInfoAdapter.getCount() - 1;//数据集最后一项的索引
                int lastIndex = itemsLastIndex + 2;//加上列表附加的两项
                // Loads more only when scrolling has stopped and the last visible position is the
                // final one, so a fling past the end does not fire repeatedly.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
                    // Asks for another page only while the server's total exceeds the rows shown;
                    // with totalCount 25 and 25 rows nothing happens.
                    if (totalCount > mFlowerInfoAdapter.getCount()) {
                        loadMore();
                    }
                }
            }

            // Stores the last visible position for onScrollStateChanged; for example, first 20 and
            // 7 visible gives 26.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 计算最后可见条目的索引
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
        mFlowerInfoPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down goes back to the first page and stamps the header with the current
                // date and time before requesting.
                isLoadData = true;
                pageIndex = 0;
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                mFlowerInfoPTRListView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.xlistview_header_last_time) + label);
                remoteFlowerInfoList(PAGE_SIZE, pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }

        });
    }

    /**
     * Moves to the next page index before requesting, and updates the header time label the same
     * way pull-down does.
     */
    private void loadMore() {
        isLoadData = true;
        pageIndex++;
        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        mFlowerInfoPTRListView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.xlistview_header_last_time) + label);
        remoteFlowerInfoList(PAGE_SIZE, pageIndex);
    }

    /**
     * 发送获取送花列表请求
     **/
    private void remoteFlowerInfoList(int pageSize, int pageIndex) {
        // Clearing these flags first keeps showEmptyTip from acting on a previous request's result
        // while this one is pending.
        reqFinished = false;
        mReqConError = 0;
        showLoading();
        // The page index is passed through unchanged, so the first request uses page 0.
        sendRequest(GetSendOrReceiveFlowerInfoOperation.createRequest(0, pageSize, pageIndex));
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        super.onRequestSuccess(request, resultData);

        // The flag is set before the switch so showEmptyTip can see it in the no-data branch.
        reqFinished = true;
        onRefreshComplete();

        // 如果没有数据，直接显示暂无记录
        switch (request.getRequestType()) {
            case BaseOperation.GET_SEND_OR_RECEIVE_FLOWER_INFO_TYPE_LIST:
                // The rows themselves arrive through the loader; this result supplies only the
                // hasData flag and the total count.
                if (resultData != null && resultData.getBoolean("hasData")) {
                    // Kept for the scroll listener's more-pages check, defaulting to 0 when the
                    // key is missing.
                    totalCount = resultData.getInt("flower_info_list_count", 0);
                    triggerPullFromEnd();
                } else {
                    // Shows the no-records text only if the loader has also finished with no rows.
                    showEmptyTip(false);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(Request request, Bundle resultData) {
        super.onRequestFailure(request, resultData);

        reqFinished = true;
        onRefreshComplete();

        // The default failure message is shown only when NetStateManager.onNet(false) returns
        // true.
        if (NetStateManager.onNet(false)) {
            ViewUtil.showDefaultRequestFail(resultData);
        }

        RequestResultType type = RequestResultType.NORMAL;
        if (resultData.containsKey("com.nd.up91.core.request.extra.error")) {
            // The stored error code is one higher than the enum position, so code 1 maps to
            // values()[0]; without the key the type stays NORMAL.
            type = RequestResultType.values()[resultData.getInt("com.nd.up91.core.request.extra.error") - 1];
        }

        switch (request.getRequestType()) {
            case BaseOperation.GET_SEND_OR_RECEIVE_FLOWER_INFO_TYPE_LIST:
                // Only connection errors are counted, which decides whether showEmptyTip adds the
                // no-connection toast.
                if (type == RequestResultType.CONNECTION_ERROR) {
                    mReqConError ++;
                }
                // Any failure passes true, so an empty list shows the retry prompt rather than the
                // no-records text.
                showEmptyTip(true);
                break;
            default:
                break;
        }

    }

    /**
     * 初始化数据Loader
     **/
    public void initLoader() {
        // restartLoader rather than initLoader discards an existing loader with this id and
        // queries again.
        getLoaderManager().restartLoader(mLoaderId, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        mLogger.start(FormatLog.SimpleType.DATA_LOAD_START);

        long userId = AuthProvider.INSTANCE.getUserId();
        // Selects the current user's rows with the fixed second argument "0" through
        // FlowerInfoDao's selector, with no sort order given.
        return new CursorLoader(getActivity(),
                IndustryEduContent.DBFlowerInfo.CONTENT_URI,
                IndustryEduContent.DBFlowerInfo.PROJECTION,
                FlowerInfoDao.USER_AND_RANK_TYPE_SELECTOR,
                new String[] { userId + "", "0" }, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Loader results may arrive while a pull is shown, so the refresh indicator is stopped
        // first.
        onRefreshComplete();
        loadFinished = true;
        // Replaces the shared list, so later size checks use the newest database rows.
        flowerInfos = transferData(data);
        // With no rows the adapter keeps its previous data and only the empty view may change.
        if (flowerInfos.size() == 0) {
            showEmptyTip(false);
        } else {
            loadDataFinish(flowerInfos);
            triggerPullFromEnd();
        }
    }

    /**
     * 检查列表数是否达到总数，达到则结束刷新
     **/
    private void triggerPullFromEnd() {
        // Example: with totalCount 30 and 25 rows the indicator keeps running, while at 30 rows
        // refresh completes.
        if (totalCount <= flowerInfos.size()) {
            onRefreshComplete();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears the flag so showEmptyTip waits for a new load, and detaches the adapter from the
        // list.
        loadFinished = false;
        mFlowerInfoPTRListView.setAdapter(null);
    }

    /**
     * 从数据库获取列表数据，设置Adpater
     **/
    protected void loadDataFinish(List<FlowerInfo> data) {
        // Does nothing if the adapter was never created; otherwise it swaps in the list and
        // redraws.
        if (mFlowerInfoAdapter != null) {
            mFlowerInfoAdapter.setData(data);
            mFlowerInfoAdapter.notifyDataSetChanged();
        }
    }

    protected void onRefreshComplete() {
        mFlowerInfoPTRListView.onRefreshComplete();
    }

    /**
     * Returns null for a null cursor and an empty list for a cursor with no rows; otherwise one
     * FlowerInfo per row in cursor order.
     */
    protected List<FlowerInfo> transferData(Cursor cursor) {
        List<FlowerInfo> data = null;
        if (cursor == null) {
            return data;
        }
        data = new ArrayList<FlowerInfo>();
        // moveToFirst guards the do-while so an empty cursor adds nothing.
        if (cursor.moveToFirst()) {
            FlowerInfo flower = null;
            do {
                flower = FlowerInfo.fromCursor(cursor);
                data.add(flower);
            } while (cursor.moveToNext());
        }
        return data;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_empty:
                // Retry from the failure text restarts at page 0, matching pull-down.
                pageIndex = 0;
                remoteFlowerInfoList(PAGE_SIZE, pageIndex);
                break;
        }
    }

    protected void resetDataLoaded() {
        // Called from the adapter's constructor and setData, so the map empties whenever the row
        // data is replaced.
        dataLoaded.clear();
    }

    /**
     * Builds each row through ViewHolder and uses the position as the item id.
     */
    private class FlowerInfoListAdapter extends SimpleListAdapter<FlowerInfo> {

        public FlowerInfoListAdapter(Context context,
                                     List<FlowerInfo> data) {
            super(context, data);
            // Runs after the superclass has stored the initial data.
            resetDataLoaded();
        }

        @Override
        public void setData(List<FlowerInfo> data) {
            super.setData(data);
            resetDataLoaded();
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever rows shift.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view and holder are created for every call; convertView is not reused.
            View view = getActivity().getLayoutInflater().inflate(
                    R.layout.list_item_flower_info, null);
            // The holder injects its views and stores itself on the row as a tag in its
            // constructor.
            BaseViewHolder<FlowerInfo> holder = new ViewHolder(view, mContext);
            holder.populateView(position, getItem(position));
            return view;
        }
    }

    /**
     * ListItemView ClickListener
     **/
    private class ViewHolder extends BaseViewHolder<FlowerInfo> implements View.OnClickListener {

        @InjectView(id = R.id.iv_rank_user)
        private ImageView ivRankUser;
        @InjectView(id = R.id.tv_flower_user_name)
        private TextView tvUserName;
        @InjectView(id = R.id.ll_flower_container)
        private ViewGroup layout;
        @InjectView(id = R.id.tv_flower_value)
        private TextView tvFlowerValue;
        @InjectView(id = R.id.last_item_diver)
        private View lastDivider;

        private FlowerInfo currentFlowerInfo;
        private Context mContext;

        /**
         * onBindView runs before the tag is set, so the holder's injected views exist once it is
         * attached to the row.
         */
        public ViewHolder(View view, Context context) {
            mContext = context;
            this.onBindView(view);
            // Stores the holder on the row under the shared tag_holder key.
            view.setTag(com.nd.up91.ui.R.id.tag_holder, this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_flower_container:
                    /** 弹出用户详情对话框 **/
                    ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<FriendHomeDialogFragment>() {
                        @Override
                        public FriendHomeDialogFragment build() {
                            // Uses the row's last populated FlowerInfo, so the dialog opens for
                            // the user shown on the tapped row.
                            return FriendHomeDialogFragment.newInstance(currentFlowerInfo.getUserId() + "", getActivity());
                        }
                    }, FriendHomeDialogFragment.class.getSimpleName());
                    break;
            }
        }

        @Override
        public void populateView(int position, FlowerInfo flowerInfo) {
            // Saved for the click handler, since the listener is the holder itself and receives
            // only the view.
            currentFlowerInfo = flowerInfo;

            // Set onclickListener
            layout.setOnClickListener(this);

            String url_theme = flowerInfo.getUserLogo();
            String image = Config.initUserLogo(url_theme);
            UniversalImageLoaderHelper.showImage(image, ivRankUser, AvatarImageDisplayStrategy.INSTANCE);
            tvUserName.setText(flowerInfo.getUserName());
            // The flower count is formatted into the string resource and then parsed as HTML, so
            // any markup in that resource is rendered.
            tvFlowerValue.setText(Html.fromHtml(String.format(getResources().getString(R.string.flower_send_value), flowerInfo.getFlowerCount())));
        }
    }
}
