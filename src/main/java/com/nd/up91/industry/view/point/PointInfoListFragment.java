/*
 * Shows the current user's point records in a list. The rows come from the local database through
 * a CursorLoader filtered by user id, while pages of PAGE_SIZE rows are requested from the
 * network. onLoadFinished replaces the whole list from the cursor. A successful request only
 * records the server's totalCount, which decides whether scrolling to the end asks for the next
 * page. The loading text gives way to an empty tip only once the cursor has been delivered and the
 * latest request has answered with no rows shown. After a failure, that tip becomes a tappable
 * retry that asks again for page 0.
 */
package com.nd.up91.industry.view.point;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.nd.up91.core.util.Ln;
import com.nd.up91.core.view.RequestResultType;
import com.nd.up91.core.view.adapter.SimpleListAdapter;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.PointInfoDao;
import com.nd.up91.industry.biz.model.PointInfo;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetPointInfoListOperation;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.StringUtil;
import com.nd.up91.industry.util.TimeFormat;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.base.FormatLogHelper;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.ui.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointInfoListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    /**
     * Static, so it is computed once for the class and shared by every instance; initLoader uses
     * it to find and replace this list's loader.
     */
    protected static final int mLoaderId = createLoaderId();

    @InjectView(id = R.id.point_info_listview)
    protected PullToRefreshListView mPointInfoPTRListView;
    @InjectView(id = R.id.vg_empty_container)
    protected View mVwEmpty;

    @InjectView(id = R.id.tv_empty)
    protected TextView mTvEmpty;

    @InjectView(id = R.id.pb_empty_loader)
    protected ProgressBar mPbEmptyLoader;

    protected SimpleListAdapter<PointInfo> mPointInfoAdapter;

    /**
     * The rows currently shown. Only onLoadFinished replaces them; no request result writes to
     * this list directly.
     */
    protected List<PointInfo> pointInfos;

    protected FormatLogHelper mLogger = new FormatLogHelper(this);
    /**
     * Cleared each time the adapter is built or given new data.
     */
    protected Map<String, String> dataLoaded = new HashMap<String, String>();

    /**
     * Set in the constructor from the application, so getTitle has a value before the fragment is
     * attached; bindView sets it again.
     */
    protected String mTitle = "";
    /**
     * Rows asked for per request. Together with the server's totalCount, it decides whether
     * another page is fetched.
     */
    private static int PAGE_SIZE = 25;
    /**
     * Zero-based page number sent with each request. Pull-down and retry reset it to 0, and
     * loadMore raises it by one.
     */
    private int pageIndex = 0;
    private boolean isLoadData;
    public String getTitle() {
        return mTitle;
    }

    public PointInfoListFragment() {
        mTitle = App.getApplication().getString(R.string.point_info);
    }

    public static PointInfoListFragment newInstance() {
        PointInfoListFragment fragment = new PointInfoListFragment();
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_point_info, null, false);
    }

    @Override
    protected void bindView(View view, Bundle bundle) {
        mTitle = getResources().getString(R.string.point_info);
        showLoading();
        pointInfos = new ArrayList<>();
        initListViewAdapter(getActivity(), null);
        // Pull gestures are off, so further pages come from the scroll listener set in
        // bindPullRefreshListView.
        mPointInfoPTRListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPointInfoPTRListView.setAdapter(mPointInfoAdapter);
        mPointInfoPTRListView.setEmptyView(mVwEmpty);
        bindPullRefreshListView();
        // Local rows load through the loader while the first network request is in flight; the
        // empty tip waits for both.
        initLoader();
        remotePointInfoList(PAGE_SIZE, pageIndex);
    }

    protected void showLoading() {
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setText(com.nd.up91.ui.R.string.wait_for_loading);
        // Clearing the compound drawables removes any error icon left by showEmptyTip while a new
        // request runs.
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * loadFinished and reqFinished together gate showEmptyTip. mReqConError counts connection
     * failures since the last request was sent.
     */
    private boolean loadFinished = false;
    private boolean reqFinished = false;
    private int mReqConError = 0;

    protected void showEmptyTip(boolean isNetError) {
        // If any of the three conditions fails, nothing changes and the loading text stays.
        if (loadFinished && reqFinished && pointInfos.size() == 0) {
            mPbEmptyLoader.setVisibility(View.GONE);
            mTvEmpty.setText(R.string.trains_list_empty);
            // A failed request, or any counted connection error, turns the tip into a tappable
            // retry message with the error icon.
            if (isNetError || mReqConError > 0) {
                if (mReqConError > 0) {
                    // The toast appears only when connection errors were counted, not for other
                    // failure types.
                    ToastHelper.toast(com.nd.up91.ui.R.string.no_connection);
                }
                SpannableStringBuilder msgBuilder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.points_list_failed));
                SpannableString refreshBtn = new SpannableString(getActivity().getResources().getString(R.string.trains_list_refresh));
                // The refresh hint is drawn at 80% of the text size, after the failure message.
                refreshBtn.setSpan(new RelativeSizeSpan(0.8f), 0, refreshBtn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                msgBuilder.append(refreshBtn);
                mTvEmpty.setText(msgBuilder);
                mTvEmpty.setOnClickListener(this);
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_train_connection_error, 0, 0);
            } else {
                SpannableStringBuilder msgBuilder = new SpannableStringBuilder();
                SpannableString noInfo1 = new SpannableString
                        (getActivity().getResources().getString(R.string.point_no_info_1));
                SpannableString noInfo2 = new SpannableString
                        (getActivity().getResources().getString(R.string.point_no_info_2));
                noInfo1.setSpan(new ForegroundColorSpan(getResources().getColor(com.nd.up91.ui.R.color.black)),
                        0, noInfo1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                noInfo2.setSpan(new RelativeSizeSpan(0.8f), 0, noInfo2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                msgBuilder.append(noInfo1).append(noInfo2);
                mTvEmpty.setText(msgBuilder);
                // The no-data message is made untappable, so no retry fires when the request
                // succeeded with nothing.
                mTvEmpty.setOnClickListener(null);
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }


    protected void initListViewAdapter(Context ctx, List<PointInfo> data) {
        mPointInfoAdapter = new PointInfoListAdapter(ctx, data);
    }

    private void bindPullRefreshListView() {
        mPointInfoPTRListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // lastIndex works out to the adapter count plus one. Example: with 25 rows
                // lastIndex is 26. A page is then fetched only when scrolling stops, the last
                // visible position is 26, and totalCount exceeds 25.
                int itemsLastIndex = mPointInfoAdapter.getCount() + 1;
                int lastIndex = itemsLastIndex + 1 - 1;
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && visibleLastIndex == lastIndex
                        && totalCount > mPointInfoAdapter.getCount()) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Saved on every scroll, for the check made when scrolling stops.
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

        mPointInfoPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over from page 0 and stamps the header with the current date
                // and time.
                isLoadData = true;
                pageIndex = 0;
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                mPointInfoPTRListView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.xlistview_header_last_time) + label);
                remotePointInfoList(PAGE_SIZE, pageIndex);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
    }

    private void loadMore() {
        isLoadData = true;
        // The page number is raised before sending, so after page 0 the next request asks for page
        // 1.
        pageIndex ++;
        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        mPointInfoPTRListView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.xlistview_header_last_time) + label);
        remotePointInfoList(PAGE_SIZE, pageIndex);
    }

    private void remotePointInfoList(int pageSize, int pageIndex) {
        // Clearing reqFinished holds back the empty tip until this request answers, and the
        // connection error count starts again for it.
        reqFinished = false;
        mReqConError = 0;

        showLoading(); // 刷新后再显示loading
        sendRequest(GetPointInfoListOperation.createRequest(pageSize, pageIndex));
    }

    private class ViewHolder extends BaseViewHolder<PointInfo> implements View.OnClickListener{

        @InjectView(id = R.id.iv_status_point_type)
        private ImageView ivStatusPointType;

        @InjectView(id = R.id.tv_point_value)
        private TextView tvPointValue;

        @InjectView(id = R.id.tv_point_remark)
        private TextView tvPointRemark;

        @InjectView(id = R.id.tv_point_date)
        private TextView tvPointDate;

        @InjectView(id = R.id.last_item_diver)
        private View lastDivider;

        @InjectView(id = R.id.ll_point_container)
        private LinearLayout layout;
        private Context mContext;

        /**
         * onBindView fills the fields from the row view, and the holder is stored on the view
         * under tag_holder.
         */
        public ViewHolder(View view, Context context) {
            mContext = context;
            onBindView(view);
            view.setTag(com.nd.up91.ui.R.id.tag_holder, this);
        }

        @Override
        public void onClick(View v) {
            v.getId();
        }

        @Override
        public void populateView(int position, PointInfo pointInfo) {

            // Only the final row hides its divider. getView builds a new row every time, so a
            // hidden divider never carries over to another position.
            if (position == mPointInfoAdapter.getCount() - 1) {
                lastDivider.setVisibility(View.GONE);
            }
            // Level 1 marks a positive entry; level 2 marks any other.
            ivStatusPointType.setImageLevel(pointInfo.isPositive() ? 1 : 2);
            tvPointValue.setText(pointInfo.getFixedPointValue());
            try {
                // The remark is cut with a limit of 90 and the suffix "...". If that throws, the
                // error is logged and the remark keeps its layout text.
                tvPointRemark.setText(StringUtil.getLimitLengthString(pointInfo.getRemark(), 90, "..."));
            } catch (Exception err) {
                Ln.e(err);
            }
            tvPointDate.setText(TimeFormat.format(pointInfo.getAddTime().getTime()));

        }
    }


    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        super.onRequestSuccess(request, resultData);
        // The request is marked as answered before the checks, so showEmptyTip can act if the
        // loader has already delivered no rows.
        reqFinished = true;

        onRefreshComplete();
        switch (request.getRequestType()) {

            case BaseOperation.GET_POINT_INFO_TYPE_LIST:
                // A missing bundle or hasData false counts as no data rather than as a failure,
                // and gives the no-info tip.
                if (resultData == null || !resultData.getBoolean("hasData")) {
                    showEmptyTip(false);
                } else {
                    // Only totalCount is read here; the rows themselves reach the list only
                    // through onLoadFinished.
                    totalCount = resultData.getInt("totalCount");
                    triggerPullFromEnd();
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

        if (NetStateManager.onNet(false)) {
            // The default failure message is shown only when NetStateManager.onNet(false) returns
            // true.
            ViewUtil.showDefaultRequestFail(resultData);
        }

        RequestResultType error = RequestResultType.NORMAL;
        if (resultData.containsKey("com.nd.up91.core.request.extra.error")) {
            // The stored error code is one-based: a value of n selects values()[n - 1], so 2 picks
            // values()[1]. Without the key, the error stays NORMAL.
            error = RequestResultType.values()[resultData.getInt("com.nd.up91.core.request.extra.error") - 1];
        }

        switch (request.getRequestType()) {
            case BaseOperation.GET_POINT_INFO_TYPE_LIST:
                // Every failure type reaches the retry tip; only connection errors are counted.
                if (error == RequestResultType.CONNECTION_ERROR) {
                    mReqConError ++;
                }
                showEmptyTip(true);
                break;
            default:
                break;
        }
    }

    /////////////////////////////// Loader ///////////////////////////////////

    public void initLoader() {
        // restartLoader drops any loader already under mLoaderId and starts a new query, so each
        // bind reads the database again.
        getLoaderManager().restartLoader(mLoaderId, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        mLogger.start(FormatLog.SimpleType.DATA_LOAD_START);
        // 从本地DB加载
        long userId = AuthProvider.INSTANCE.getUserId();
        // Selects point rows for the current user id, passed as a string selection argument. The
        // null sort order leaves row order to the provider.
        CursorLoader loader = new CursorLoader(getActivity(), IndustryEduContent.DBPointInfo.CONTENT_URI,
                IndustryEduContent.DBPointInfo.PROJECTION, PointInfoDao.USER_SELECTOR, new String[]{"" + userId}, null);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // The cursor ends any running refresh and marks local data as delivered before the empty
        // check.
        onRefreshComplete();
        loadFinished = true;

        // The list is replaced in full by the cursor rows; an empty cursor gives an empty list and
        // the empty tip.
        pointInfos = transferData(cursor);

        if (pointInfos.size() == 0) {
            showEmptyTip(false);
        } else {
            loadDataFinish(pointInfos);
            triggerPullFromEnd();
        }
    }

    private void triggerPullFromEnd() {
        // Ends the refresh only when everything the server reported is already shown. Example:
        // totalCount 30 with 25 rows does nothing, while totalCount 25 with 25 rows ends it.
        if (totalCount <= pointInfos.size()) {
            onRefreshComplete();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // The old cursor is no longer valid, so the adapter is removed and loadFinished is cleared
        // until a new cursor arrives.
        loadFinished = false;
        mPointInfoPTRListView.setAdapter(null);
    }

    /**
     * 完成导入数据
     * @param data
     */
    protected void loadDataFinish(List<PointInfo> data) {
        // Skipped when no adapter exists yet; otherwise the adapter takes the new list and
        // redraws.
        if (mPointInfoAdapter != null) {
            mPointInfoAdapter.setData(data);
            mPointInfoAdapter.notifyDataSetChanged();
        }
    }

    protected void onRefreshComplete() {
        mPointInfoPTRListView.onRefreshComplete();
    }

    protected List<PointInfo> transferData(Cursor data) {
        // A null cursor gives null rather than an empty list. A cursor with no rows gives an empty
        // list, because moveToFirst returns false.
        if (data == null) return null;
        List<PointInfo> pts = new ArrayList<>();
        if (data.moveToFirst()) {
            do {
                PointInfo pt = PointInfo.fromCursor(data);
                pts.add(pt);
            } while (data.moveToNext());
        }
        return pts;
    }

    private class PointInfoListAdapter extends SimpleListAdapter<PointInfo> {
        public PointInfoListAdapter(Context context, List<PointInfo> data) {
            super(context, data);
            resetDataLoaded();
        }

        @Override
        public void setData(List<PointInfo> data) {
            super.setData(data);
            resetDataLoaded();
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they change whenever rows shift.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row and holder are built on every call; convertView is not used.
            View view = getActivity().getLayoutInflater()
                    .inflate(R.layout.list_item_point_info, null);

            BaseViewHolder<PointInfo> holder = new ViewHolder(view , mContext);
            holder.populateView(position, getItem(position));
            return view;
        }
    }

    protected void resetDataLoaded() {
        dataLoaded.clear();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_empty:
                // Tapping the retry tip, which is clickable only after a failure, starts again
                // from page 0.
                pageIndex = 0;
                remotePointInfoList(PAGE_SIZE, pageIndex);
                break;
            default :
                break;
        }
    }
}
