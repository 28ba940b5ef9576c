/*
 * Shows the signed-in user's exams for the targetId passed in the host activity's intent extras by
 * combining a remote request with a local content-provider query. bindView starts a CursorLoader
 * filtered by user id and targetId and sends GetExamInfoListOperation. When that request ends,
 * beforeRequestEnd calls reload, which runs initLoader again so the cursor is read once more. The
 * flags hasReqFinished and hasLoaderFinished gate the empty message: showEmptyTip acts only when
 * both sources are done and the list is empty. Pull-to-refresh and tapping the failure text both
 * resend the request, and each row opens an online or offline exam screen based on its exam type.
 */
package com.nd.up91.industry.view.exam;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.connect.NetStateManager;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.log.FormatLog;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.view.RequestResultType;
import com.nd.up91.core.view.adapter.SimpleListAdapter;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.ExamInfoDao;
import com.nd.up91.industry.biz.model.ExamInfo;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetExamInfoListOperation;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.base.FormatLogHelper;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.main.ContainerActivity;
import com.nd.up91.industry.view.main.HeaderHelper;
import com.nd.up91.industry.view.main.MenuFragmentTag;
import com.nd.up91.ui.adapter.BaseViewHolder;
import com.nd.up91.ui.widget.CustomHeaderFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description: 考试info列表界面
 */
public class MyExamInfoListFragment extends BaseFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>{
    /**
     * Last inflated root view; createView detaches it from any parent it still has, then replaces
     * it with a fresh inflation.
     */
    private View trainFragmentView;

    @InjectView(id = R.id.frg_header)
    private CustomHeaderFragment mHeader;
    
    @InjectView(id = R.id.my_exam_listview)
    protected PullToRefreshListView mExamPTRListView;
    
    @InjectView(id = R.id.vg_empty_container)
    protected View mVwEmpty;
    
    @InjectView(id = R.id.pb_empty_loader)
    protected ProgressBar mPbEmptyLoader;
    
    @InjectView(id = R.id.tv_empty)
    protected TextView mTvEmpty;
    
    protected FormatLogHelper mLogger = new FormatLogHelper(this);
    
    protected List<ExamInfo> examInfoList = new ArrayList<ExamInfo>();
    
    protected SimpleListAdapter<ExamInfo> mExamInfosAdapter;

    /**
     * Static, so every instance of this fragment uses the same id, each within its own
     * LoaderManager.
     */
    private static int mLoaderId = createLoaderId();
    
    /**
     * Read from the intent extras in bindView and used both as the request argument and as the
     * second selection argument of the loader query.
     */
    private String targetId = "";

    /**
     * Cleared when a request is sent and set when it succeeds or fails, so showEmptyTip waits for
     * the current request.
     */
    private boolean hasReqFinished = false;
    /**
     * Set in onLoadFinished and cleared in onLoaderReset.
     */
    private boolean hasLoaderFinished = false;
    /**
     * Connection errors counted since the last send; remoteExamInfoList resets it to zero.
     */
    private int mReqConError = 0;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //detach the cached view from its previous parent before inflating again
        if (trainFragmentView != null) {
            ViewGroup parent = (ViewGroup) trainFragmentView.getParent();
            if (parent != null) {
                parent.removeView(trainFragmentView);
            }
        }
        
        // If inflation throws InflateException, the exception is swallowed and the method returns
        // whatever trainFragmentView held before, which is null on the first call.
        try {
            trainFragmentView = inflater.inflate(R.layout.fg_my_exam, null, false);
        } catch (InflateException e) {
        }
        return trainFragmentView;
    }

    @Override
    protected void bindView(View convertedView, Bundle savedInstanceState) {
        HeaderHelper.setGrayStyle(mHeader, false);
        mHeader.setCenterText(getResources().getString(R.string.my_exam_info));

        //显示加载状态
        showLoading();
        
        //ListView适配器
        initListViewAdapter(getActivity(), null);
        // The adapter starts with null data; rows arrive later through loadDataFinish.
        mExamPTRListView.setAdapter(mExamInfosAdapter);
        // With no rows the list shows mVwEmpty, which holds the progress bar and the loading,
        // empty or failure text.
        mExamPTRListView.setEmptyView(mVwEmpty);
        
        //下拉刷新
        bindPullRefreshListView();
         
        //获取targetId
        Intent paramInent = getActivity().getIntent();
        Bundle param = paramInent.getExtras();
        // targetId must be set before initLoader, because onCreateLoader binds it as a selection
        // argument.
        targetId = param.getString("targetId");

        initLoader();
        remoteExamInfoList(targetId);
    }
    
    
    public void initLoader() {
        // If a loader with this id already exists it is reused, and cached data is delivered again
        // to onLoadFinished; otherwise onCreateLoader builds a new one.
        getLoaderManager().initLoader(mLoaderId, null, this);
    }
    
    private void initListViewAdapter(Context ctx, List<ExamInfo> examInfos){
        mExamInfosAdapter = new ExamInfoListAdapter(ctx, examInfos);
    }
    
    private void bindPullRefreshListView(){
        mExamPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Label built from the current time, with abbreviated date and time, shown as the
                // last-updated text of the pull header.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新显示的label
                mExamPTRListView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.xlistview_header_last_time) + label);
                // The refresh indicator stays open until onRefreshComplete runs from reload or
                // onLoadFinished.
                remoteExamInfoList(targetId);
            }
        });
    }
    
    private void remoteExamInfoList(String targetId) {
        // Reset before sending so that results and error counts from an earlier request cannot
        // trigger the empty tip for this one.
        hasReqFinished = false;
        mReqConError = 0;
        this.sendRequest(GetExamInfoListOperation.createRequest(targetId));
    }
    
    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        super.onRequestSuccess(request, resultData);
        switch (request.getRequestType()) {
            case BaseOperation.REQUEST_GET_EXAM_INFO_LIST:
                hasReqFinished = true;
                // Only a bundle with hasData true and pageSize 0 tries the empty tip here; in
                // every other case the list is driven by the loader through reload.
                if(resultData != null && resultData.getBoolean("hasData")) {
                    int resultSize = resultData.getInt("pageSize");
                    if(resultSize == 0) {
                        showEmptyTip(false);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(Request request, Bundle resultData) {
        super.onRequestFailure(request, resultData);
        if (NetStateManager.onNet(false)) {
            ViewUtil.showDefaultRequestFail(resultData);
        }
        RequestResultType type = RequestResultType.NORMAL;
        if(resultData.containsKey("com.nd.up91.core.request.extra.error")) {
            // The stored error code is one-based: a value of 3 selects values()[2]. A bundle
            // without the key keeps NORMAL.
            type = RequestResultType.values()[resultData.getInt("com.nd.up91.core.request.extra.error") - 1];
        }
        switch (request.getRequestType()) {
            case BaseOperation.REQUEST_GET_EXAM_INFO_LIST:
                hasReqFinished = true;
                if (type == RequestResultType.CONNECTION_ERROR) {
                    // showEmptyTip reads this count to decide on the no-connection toast and the
                    // retry text.
                    mReqConError++;
                }
                // Passes true for every failure type, but the tip still appears only once the
                // loader has finished and the list is empty.
                showEmptyTip(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeRequestEnd(Request request) {
        super.beforeRequestEnd(request);
        if (request.getRequestType() == BaseOperation.REQUEST_GET_EXAM_INFO_LIST) {
            // Requests the cursor again so the list reflects the database after this request,
            // whatever its outcome.
            reload();
        }
    }

    /**
     * Does nothing when the fragment has no activity. Both branches call initLoader, but only a
     * missing or stopped loader also closes the refresh indicator here, since onLoadFinished may
     * not follow in that case; a started loader closes it from onLoadFinished.
     */
    public void reload() {
        if (getActivity() != null) {
            Loader<Cursor> loader = getLoaderManager().getLoader(mLoaderId);
            if (loader != null && loader.isStarted()) {
                initLoader();
            } else {
                initLoader();
                onRefreshComplete();
            }
        }
    }
    
    protected void showEmptyTip(boolean isNetError) {
        // For example, if the request fails before the loader has delivered, nothing happens here;
        // onLoadFinished calls this again once the cursor arrives.
        if(hasLoaderFinished && hasReqFinished && examInfoList.size() == 0) {
            mPbEmptyLoader.setVisibility(View.GONE);
            mTvEmpty.setText(R.string.my_exam_info_list_empty);
            // The failure branch runs when the caller reports a network error or when any
            // connection error was counted since the last send.
            if(isNetError || mReqConError > 0) {
                //Toast for connection error.
                if (mReqConError > 0) {
                    ToastHelper.toast(com.nd.up91.ui.R.string.no_connection);
                }

                //改变图标和字体
                SpannableStringBuilder builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.my_exam_info_list_failed));
                SpannableString onlyRefresh = new SpannableString(getActivity().getResources().getString(R.string.trains_list_refresh));
                // The refresh hint is appended at 80% of the base text size.
                onlyRefresh.setSpan(new RelativeSizeSpan(0.8f), 0, onlyRefresh.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(onlyRefresh);
                mTvEmpty.setText(builder);
                // Makes the text tappable; onClick matches tv_empty and resends the request.
                mTvEmpty.setOnClickListener(this);
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_train_connection_error, 0, 0);
            } else {
                // Plain empty state: a black first line and a smaller second line. The click
                // listener and icon are cleared so a retry view from an earlier failure does not
                // linger.
                mPbEmptyLoader.setVisibility(View.GONE);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString emptyData = new SpannableString(getActivity().getResources().getString(R.string.exam_no_info_1));
                SpannableString emptyDataDesc = new SpannableString(getActivity().getResources().getString(R.string.exam_no_info_2));

                emptyData.setSpan(new ForegroundColorSpan(getResources().getColor(com.nd.up91.ui.R.color.black)), 0, emptyData.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                emptyDataDesc.setSpan(new RelativeSizeSpan(0.8f), 0, emptyDataDesc.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(emptyData);
                builder.append(emptyDataDesc);
                mTvEmpty.setText(builder);
                mTvEmpty.setOnClickListener(null);
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * Called only from bindView, so later refreshes keep whatever empty text was last shown.
     */
    protected void showLoading() {
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setText(com.nd.up91.ui.R.string.wait_for_loading);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_empty:
                remoteExamInfoList(targetId);
                break;

            default:
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        mLogger.start(FormatLog.SimpleType.DATA_LOAD_START);
        // The two selection arguments bind in order to the placeholders of
        // USER_AND_TRAIN_SELECTOR: user id first, targetId second.
        long userId = AuthProvider.INSTANCE.getUserId();
        String[] selectionArgs = new String[2];
        selectionArgs[0] = String.valueOf(userId);
        selectionArgs[1] = targetId;
        // No sort order is passed; sortListData orders the rows in memory.
        return new CursorLoader(getActivity(), IndustryEduContent.DBExamInfo.CONTENT_URI, IndustryEduContent.DBExamInfo.PROJECTION, ExamInfoDao.USER_AND_TRAIN_SELECTOR, selectionArgs, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        hasLoaderFinished = true;
        // Replaces the list reference rather than filling the old one.
        examInfoList = transferData(data);
        if(examInfoList.size() == 0) {
            showEmptyTip(false);
        }else {
            loadDataFinish(examInfoList);
        }
        // Closes the pull indicator after every delivery, empty or not.
        onRefreshComplete();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        hasLoaderFinished = false;
        // Detaches the adapter because the cursor behind the data is no longer valid.
        mExamPTRListView.setAdapter(null);
    }
    
    /**
     * Builds one ExamInfo per cursor row, then sorts them. A null cursor gives null rather than an
     * empty list.
     */
    protected List<ExamInfo> transferData(Cursor cursor) {
        //转换数据
        List<ExamInfo> list;
        if (cursor == null) {
            list = null;
        } else {
            list = new ArrayList<ExamInfo>();
            ExamInfo examInfo = null;
            // moveToFirst returns false on an empty cursor, which yields an empty, sorted list.
            if (cursor.moveToFirst()) {
                do {
                    examInfo = ExamInfo.fromCursor(cursor);
                    list.add(examInfo);
                } while (cursor.moveToNext());
            }
            sortListData(list);
        }
        return list;
    }

    protected void sortListData(List<ExamInfo> list) {
        //按考试时间从近到远排列
        Collections.sort(list, new Comparator<ExamInfo>() {
            @Override
            public int compare(ExamInfo lhs, ExamInfo rhs) {
                // A missing end time counts as 0, so it sorts last: end times 500, null, 200 come
                // out as 500, 200, null.
                long lhsExamEndTime = lhs.getEndTime() == null ? 0 : lhs.getEndTime().getTime();
                long rhsExamEndTime = rhs.getEndTime() == null ? 0 : rhs.getEndTime().getTime();
                // Compares explicitly rather than subtracting, so two long times far apart cannot
                // overflow an int result; equal times keep their order because Collections.sort is
                // stable.
                return (lhsExamEndTime > rhsExamEndTime) ? -1 : ((lhsExamEndTime < rhsExamEndTime) ? 1 : 0);
            }
        });
    }
    
    protected void loadDataFinish(List<ExamInfo> trains) {
        if (mExamInfosAdapter != null) {
            // The adapter takes the list passed in; the refresh is signalled explicitly
            // afterwards.
            mExamInfosAdapter.setData(trains);
            mExamInfosAdapter.notifyDataSetChanged();
        }
    }
    
    protected void onRefreshComplete() {
        mExamPTRListView.onRefreshComplete();
    }

    //listview 适配器
    private class ExamInfoListAdapter extends SimpleListAdapter<ExamInfo>{
        public ExamInfoListAdapter(Context context, List<ExamInfo> data) {
            super(context, data);
        }

        @Override
        public void setData(List<ExamInfo> examInfos){
            super.setData(examInfos);
        }
        
        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids change whenever the data order changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row and holder are built on every call and convertView is ignored, so each
            // row's listener and status always match the current item.
            convertView = getActivity().getLayoutInflater().inflate(R.layout.listview_list_item_exam_info, null);
            ViewHolder holder = new ViewHolder(convertView, mContext);
            holder.populateView(position, getItem(position));

            return convertView;
        }
    }
    
    //list item holder
    private class ViewHolder extends BaseViewHolder<ExamInfo> implements View.OnClickListener {
        @InjectView(id = R.id.exam_list_item)
        ViewGroup mListItem;

        @InjectView(id = R.id.list_txt_title)
        private TextView mTvTitle;
        
        @InjectView(id = R.id.list_txt_end_time)
        private TextView mTvTime;
        
        @InjectView(id = R.id.iv_exam_status)
        private ImageView mIvExamStatus;
        
        @InjectView(id = R.id.tv_exam_status)
        private TextView mTvExamStatus;
        
        @InjectView(id = R.id.view_exam_hour_detail)
        private ExamHourDetailView examHourDetailView;
        
        public String mTargetExamId = "";
        
        private Context mContext;
        
        public ViewHolder(View convertView, Context context) {
            mContext = context;
            onBindView(convertView);
            // Keeps the holder on the row view under the tag_holder key.
            convertView.setTag(com.nd.up91.ui.R.id.tag_holder, this);
        }
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Row taps are handled by the ExamInfoClickListener set in populateView, not here.
                case R.id.exam_list_item:
                    
                    break;

                default:
                    break;
            }
        }
        
        @Override
        public void populateView(int position, ExamInfo examInfo) {            
            Bundle bundle = new Bundle();
            
            // itemClicklistener
            mListItem.setOnClickListener(new ExamInfoClickListener(examInfo));
            
            // Stores the target exam id as a string.
            mTargetExamId = "" + examInfo.getTargetExamId();
            mTvTitle.setText(examInfo.getTitle());
            mTvTime.setText(examInfo.examDuration());
            // Both status widgets start hidden so that only the branch below can reveal one.
            mIvExamStatus.setVisibility(View.INVISIBLE);
            mTvExamStatus.setVisibility(View.INVISIBLE);
            //先隐藏
            examHourDetailView.hideAll();
            // Status 0 shows the hours detail under the title, 1 the failed text, 2 the status
            // icon and 3 the waiting text; any other value leaves everything hidden.
            switch (examInfo.getUserStatus()) {
                case 0:
                    examHourDetailView.populateHoursView(examInfo, mTvTitle);
                    break;
                case 1:
                    mTvExamStatus.setVisibility(View.VISIBLE);
                    mTvExamStatus.setText(getResources().getString(R.string.my_exam_info_failed));
                    mTvExamStatus.setTextColor(getResources().getColor(R.color.exam_list_item_failed));
                    break;
                case 2:
                    mIvExamStatus.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mTvExamStatus.setVisibility(View.VISIBLE);
                    mTvExamStatus.setText(getResources().getString(R.string.my_exam_info_waiting));
                    mTvExamStatus.setTextColor(getResources().getColor(R.color.exam_list_item_wait));
                    break;
                default:
                    break;
            }
        }
    }

    class ExamInfoClickListener implements View.OnClickListener{
        public ExamInfo mExamInfo;
        
        public ExamInfoClickListener(ExamInfo examInfo){
            this.mExamInfo = examInfo;
        }
        
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // Exam type 0 opens the online exam screen and 1 the offline one, both passing the
            // exam under the same key; other types ignore the tap.
            switch (mExamInfo.getExamType()) {
                case 0:
                    bundle.putSerializable("exma_info_obj", mExamInfo);
                    ContainerActivity.start(getActivity(), MenuFragmentTag.OnlineExamInfoFragment, bundle);
                    break;
                case 1:
                    bundle.putSerializable("exma_info_obj", mExamInfo);
                    ContainerActivity.start(getActivity(), MenuFragmentTag.OfflineExamInfoFragment, bundle);
                    break;
                default:
                    break;
            }
        }
    }
}
