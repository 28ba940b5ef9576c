/*
 * Displays one offline exam's state for the signed-in user: a final score with per-sub-subject
 * rows, a waiting-for-marking notice, or a time-based status with an optional countdown. bindView
 * reads the ExamInfo from the hosting activity's intent. It then starts a CursorLoader over the
 * local offline-exam table and sends a shared network request that returns server time. The loader
 * result fills mCurrentOfflineExamInfo and the request result fills mCurrentTime. showView and
 * showEmptyTip combine both halves, guarded by hasLoadFinished and hasReqFinished. Network-state
 * callbacks, registered only while resumed, either reset the time state or resend the request.
 */
package com.nd.up91.industry.view.exam;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.connect.NetStateManager;
import com.nd.up91.core.connect.OnNetStateChangedListener;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.log.FormatLog;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.core.view.RequestResultType;
import com.nd.up91.core.view.adapter.SimpleListAdapter;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.dao.OnlineExamInfoDao;
import com.nd.up91.industry.biz.model.ExamInfo;
import com.nd.up91.industry.biz.model.OfflineExamInfo;
import com.nd.up91.industry.biz.model.SubSubjectScore;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetOfflineExamInfoOperation;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.StringUtil;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.base.FormatLogHelper;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.ui.adapter.BaseViewHolder;
import com.nd.up91.ui.widget.TimeTextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OfflineExamInfoFrag extends BaseFragment
        implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>, OnNetStateChangedListener{

    /**
     * List header inflated in createView; the score views below are looked up inside it, and its
     * measured height offsets the pass-threshold label.
     */
    private ViewGroup mResultContainer;
    private ViewGroup mRlExamScore;
    private ImageView mBgScore;
    private ImageView mIcScore;
    private TextView mTvScoreValue;
    private TextView mTvScoreKey;
    private ViewGroup mLlScoreSummary;
    private TextView mTvScoreSummary;

    @InjectView(id = R.id.iv_header_left)
    private ImageButton mBtnBack;
    @InjectView(id = R.id.tv_tittle)
    private TextView mTvTittle;
    @InjectView(id = R.id.tv_tittle_detail)
    private TextView mTvTittleDetail;

    @InjectView(id = R.id.ll_offline_exam_btn)
    private ViewGroup mLlExamBtn;
    @InjectView(id = R.id.tv_offline_exam_btn)
    private TextView mTvExamBtn;
    @InjectView(id = R.id.listview_exam_sub_score)
    private ListView mListView;

    @InjectView(id = R.id.tv_pass_score_threshold)
    private TextView mTvThreshold;
    /**
     * Original top margin of the threshold label, captured once in bindView so showFinalScore can
     * set an absolute margin instead of adding to an already shifted one.
     */
    private int mTvThresholdMarginTop;
    private int mHeaderHeight;

    @InjectView(id = R.id.ll_time_count_down)
    private ViewGroup mLlTimeCountDown;
    @InjectView(id = R.id.tv_time_count_down)
    private TimeTextView mTvTimeCountDown;

    /**
     * Server time from the last successful request; every time comparison in showExamStatus,
     * checkTime and showCountDown uses it, and it is only meaningful while hasServerTimeSuccess is
     * true.
     */
    private Date mCurrentTime;
    private boolean hasServerTimeSuccess = false;

    private List<SubSubjectScore> mSubScores;
    private OfflineExamInfoListAdapter mAdapter;

    /**
     * Both are static, so every instance of this fragment shares one loader id and one Request
     * object; resetReq rewrites the request's parameters before each send.
     */
    private static int mLoaderId = createLoaderId();
    private static Request mOfflineExamInfoReq = GetOfflineExamInfoOperation.createRequest();

    private ExamInfo mCurrentExamInfo;
    protected FormatLogHelper mLogger = new FormatLogHelper(this);
    private float mTotalScore = 1;

    private OfflineExamInfo mCurrentOfflineExamInfo;

    @InjectView(id = R.id.tv_empty)
    protected TextView mTvEmpty;

    @InjectView(id = R.id.vg_empty_container)
    protected View mVwEmpty;

    @InjectView(id = R.id.pb_empty_loader)
    protected ProgressBar mPbEmptyLoader;

    /**
     * The empty or error screen is decided only after both the local load and the network request
     * have finished, in whichever order they arrive.
     */
    private boolean hasReqFinished = false;
    private boolean hasLoadFinished = false;
    /**
     * Connection errors since the last remoteOfflineExamInfo call; while above zero, the
     * network-error screen wins even when showEmptyTip is later called with false.
     */
    private int mTimeReqConError = 0;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the header has no layout params and measureView falls back
        // to match-parent width and wrap-content height; the result is the header's natural
        // height.
        mResultContainer = (ViewGroup) inflater.inflate(R.layout.include_header_offline_eaxm, null);
        measureView(mResultContainer);
        mHeaderHeight = mResultContainer.getMeasuredHeight();
        return inflater.inflate(R.layout.fg_offline_exam_info, null);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // The hosting activity must supply the ExamInfo under this key; initView, resetReq and
        // onCreateLoader all dereference it without a null check.
        mCurrentExamInfo = (ExamInfo) getActivity().getIntent().getSerializableExtra("exma_info_obj");
        showLoading();
        initView();
        // The adapter and header must exist before the loader starts, because onLoadFinished calls
        // mAdapter.setData.
        initListHeader();
        RelativeLayout.LayoutParams vgParam = (RelativeLayout.LayoutParams) mTvThreshold.getLayoutParams();
        // Read here, before showFinalScore can change the margin, so the stored value stays the
        // layout's own.
        mTvThresholdMarginTop = vgParam.topMargin;
        initLoader();
        remoteOfflineExamInfo();
    }

    private void initListHeader() {
        mRlExamScore = (ViewGroup) mResultContainer.findViewById(R.id.rl_exam_score);
        mBgScore = (ImageView) mResultContainer.findViewById(R.id.bg_score);
        mIcScore = (ImageView) mResultContainer.findViewById(R.id.iv_score);
        mTvScoreValue = (TextView) mResultContainer.findViewById(R.id.tv_exam_score_value);
        mTvScoreKey = (TextView) mResultContainer.findViewById(R.id.tv_exam_score_key);
        mLlScoreSummary = (ViewGroup) mResultContainer.findViewById(R.id.ll_score_summary);
        mTvScoreSummary = (TextView) mResultContainer.findViewById(R.id.tv_score_summary);

        // The header is added before setAdapter; older Android versions reject addHeaderView after
        // an adapter is set.
        mListView.addHeaderView(mResultContainer);

        mSubScores = new ArrayList<SubSubjectScore>();
        mAdapter = new OfflineExamInfoListAdapter(getActivity(), mSubScores);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening only between resume and pause, so connectivity changes while the screen is
        // hidden trigger no requests.
        NetStateManager.registerNetStateChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NetStateManager.unRegisterNetStateChangedListener(this);
    }

    private void initView() {
        // Any exception while shortening the title is logged, so the detail text and the back
        // button are still set up.
        try {
            mTvTittle.setText(StringUtil.getLimitLengthString(mCurrentExamInfo.getTitle(), 40, "..."));
        }catch (Exception e){
            Ln.e(e);
        }
        mTvTittleDetail.setText(mCurrentExamInfo.examDuration());
        mBtnBack.setOnClickListener(this);
    }

    private void remoteOfflineExamInfo() {
        // A new round starts with the error count at zero and both flags cleared, so errors from
        // earlier attempts no longer force the network-error screen.
        mTimeReqConError = 0;
        hasServerTimeSuccess = false;
        hasReqFinished = false;
        Class clazz = mRequestProxy.getClass();
        Field field = null;
        try {
            // drop a pending copy of the shared request so it can be sent again
            field = clazz.getDeclaredField("mRequestList");
            field.setAccessible(true);
            ArrayList<Request> mRequestList = (ArrayList<Request>) field.get(mRequestProxy);
            if (mRequestList.contains(mOfflineExamInfoReq)) {
                mRequestList.remove(mOfflineExamInfoReq);
            }
        }catch(NoSuchFieldException e) {
            // If the proxy's list cannot be reached, the error is only logged and the request is
            // still sent.
            Ln.e(e);
        }catch(IllegalAccessException e) {
            Ln.e(e);
        }

        // The request object is static, so its parameters must be refreshed from this screen's
        // exam before every send.
        resetReq(mCurrentExamInfo);

        sendRequest(mOfflineExamInfoReq);
    }

    private void resetReq(ExamInfo mCurrentExamInfo) {
        mOfflineExamInfoReq.put("targetId", mCurrentExamInfo.getTargetId());
        mOfflineExamInfoReq.put("exma_unit_id", mCurrentExamInfo.getUnitId());
        mOfflineExamInfoReq.put("exma_exam_id", mCurrentExamInfo.getExamId());
        mOfflineExamInfoReq.put("exma_target_exam_id", mCurrentExamInfo.getTargetExamId());
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData){
        super.onRequestSuccess(request, resultData);
        switch (request.getRequestType()){
            case BaseOperation.REQUEST_GET_OFFLINE_EXAM_INFO:
                hasReqFinished = true;
                if(resultData == null || !resultData.getBoolean("hasData")){
                    showEmptyTip(false);
                }else {
                    hasServerTimeSuccess = true;
                    mCurrentTime = (Date) resultData.getSerializable("system_time");
                    showView();
                }
                break;
        }
    }

    @Override
    public void onRequestFailure(Request request, Bundle resultData) {
        super.onRequestFailure(request, resultData);

        hasServerTimeSuccess = false;

        hasReqFinished = true;
        if(NetStateManager.onNet(false)){
            ViewUtil.showDefaultRequestFail(resultData);
        }

        RequestResultType type = RequestResultType.NORMAL;
        // The stored error code is one-based: a value of 2 selects RequestResultType.values()[1].
        // Without the key the type stays NORMAL.
        if (resultData.containsKey("com.nd.up91.core.request.extra.error")) {
            type = RequestResultType.values()[resultData.getInt("com.nd.up91.core.request.extra.error") - 1];
        }
        switch (request.getRequestType()){
            case BaseOperation.REQUEST_GET_OFFLINE_EXAM_INFO:
                if (type == RequestResultType.CONNECTION_ERROR) {
                    showEmptyTip(true);
                    mTimeReqConError ++;
                } else {
                    showEmptyTip(false);
                }
                break;
        }
    }

    @Override
    public void beforeRequestEnd(Request request) {
        super.beforeRequestEnd(request);
        if(request.getRequestType() == BaseOperation.REQUEST_GET_OFFLINE_EXAM_INFO) {
            reload();
        }
    }

    /**
     * Both branches call initLoader. With an existing loader for this id, LoaderManager reuses it,
     * so onCreateLoader runs again only after the loader is reset.
     */
    public void reload() {
        if (getActivity() != null){
            Loader<Cursor> loader = getLoaderManager().getLoader(mLoaderId);
            if(loader != null && loader.isStarted()){
                initLoader();
            }else{
                initLoader();
            }
        }
    }

    /**
     * The loading placeholder replaces the exam button and detail line until showView or
     * showEmptyTip decides what to show.
     */
    protected void showLoading(){
        mLlExamBtn.setVisibility(View.INVISIBLE);
        mTvTittleDetail.setVisibility(View.GONE);
        mVwEmpty.setVisibility(View.VISIBLE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setText(com.nd.up91.ui.R.string.wait_for_loading);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Example: the request fails with a connection error before the cursor arrives, so nothing is
     * shown yet. The count becomes 1, and when onLoadFinished finds no row and calls
     * showEmptyTip(false), the network-error screen is still chosen. If a usable row exists, the
     * placeholder is simply hidden.
     */
    protected void showEmptyTip(boolean isNetError){
        if (hasLoadFinished && hasReqFinished) {
            if (mCurrentOfflineExamInfo == null || mCurrentOfflineExamInfo.getTargetId() == null) {
                if (isNetError || mTimeReqConError > 0) {
                    mPbEmptyLoader.setVisibility(View.GONE);
                    mLlExamBtn.setVisibility(View.GONE);
                    ToastHelper.toast(com.nd.up91.ui.R.string.no_connection);
                    SpannableStringBuilder ssb  = new SpannableStringBuilder(getActivity().getResources().getString(R.string.online_exam_info_failed));
                    SpannableString bssb = new SpannableString(getActivity().getResources().getString(R.string.trains_list_refresh));
                    bssb.setSpan(new RelativeSizeSpan(0.8f), 0, bssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(bssb);
                    mTvEmpty.setText(ssb);
                    // Tapping the error text goes through onClick's tv_empty case, which shows
                    // loading and resends the request.
                    mTvEmpty.setOnClickListener(this);
                    mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_train_connection_error, 0, 0);
                }else{
                    if (hasReqFinished) {
                        mLlExamBtn.setVisibility(View.GONE);
                        mPbEmptyLoader.setVisibility(View.GONE);
                        SpannableStringBuilder ssb  = new SpannableStringBuilder();
                        SpannableString ssb1  = new SpannableString(getActivity().getResources().getString(R.string.exam_no_info_1));
                        SpannableString ssb2 = new SpannableString(getActivity().getResources().getString(R.string.exam_no_info_2));
                        ssb1.setSpan(new ForegroundColorSpan(getResources().getColor(com.nd.up91.ui.R.color.black)), 0, ssb1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb2.setSpan(new RelativeSizeSpan(0.8f), 0, ssb2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.append(ssb1);
                        ssb.append(ssb2);
                        mTvEmpty.setText(ssb);
                        // The no-information screen offers no retry, so any earlier retry listener
                        // is removed.
                        mTvEmpty.setOnClickListener(null);
                        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
            }else {
                hideLoading();
            }
        }
    }

    /**
     * Uses INVISIBLE, not GONE, so the surrounding layout keeps its space.
     */
    private void hideLoading() {
        mVwEmpty.setVisibility(View.INVISIBLE);
        mPbEmptyLoader.setVisibility(View.INVISIBLE);
        mTvEmpty.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_header_left:
                getActivity().finish();
                break;
            case R.id.tv_empty:
                showLoading();
                remoteOfflineExamInfo();
                break;
            case R.id.tv_enter_exam:
                // This case only shows a toast; it starts nothing.
                ToastHelper.toast(getActivity(), "进入考试入口");
                break;
        }
    }

    public void initLoader() {
        getLoaderManager().initLoader(mLoaderId, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Each loader creation logs a data-load start through the fragment's format logger.
        mLogger.start(FormatLog.SimpleType.DATA_LOAD_START);
        long userId = AuthProvider.INSTANCE.getUserId();
        // The order must match the placeholders in USER_AND_TRAIN_AND_EXAM_SELECTOR: user id,
        // target id, unit id, exam id, target exam id, with numeric ids turned into strings.
        String[] selectionArgs = new String[] { String.valueOf(userId), mCurrentExamInfo.getTargetId(), "" + mCurrentExamInfo.getUnitId(), ""+ mCurrentExamInfo.getExamId(),"" + mCurrentExamInfo.getTargetExamId() };
        return new CursorLoader(getActivity(),
                IndustryEduContent.DBOfflineExamInfo.CONTENT_URI,
                IndustryEduContent.DBOfflineExamInfo.PROJECTION,
                OnlineExamInfoDao.USER_AND_TRAIN_AND_EXAM_SELECTOR, selectionArgs, null);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mCurrentOfflineExamInfo = null;
        hasLoadFinished = false;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A missing row, or one without a target id, goes to showEmptyTip, which shows nothing
        // until the request has also finished. Otherwise the sub-scores are handed to the adapter
        // and the layout is chosen.
        hasLoadFinished = true;
        mCurrentOfflineExamInfo = transferData(data);
        if(mCurrentOfflineExamInfo ==null || mCurrentOfflineExamInfo.getTargetId() == null){
            showEmptyTip(false);
        }else{
            mSubScores = mCurrentOfflineExamInfo.getSubSubjectScoreList();
            mAdapter.setData(mSubScores);
            mAdapter.notifyDataSetChanged();
            showView();
        }
    }

    /**
     * A null cursor gives null, and an empty cursor gives a fresh OfflineExamInfo; callers treat
     * either as missing data once its target id is null. Only the first row is read.
     */
    protected OfflineExamInfo transferData(Cursor cursor) {
        OfflineExamInfo info=null;
        if(cursor == null){
            info = null;
        }else{
            info = new OfflineExamInfo();
            if(cursor.moveToFirst()){
                info = OfflineExamInfo.fromCursor(cursor);
            }
        }
        return info;
    }

    /**
     * Chooses the layout by user status: 3 shows the final score and list; 2 with submit type 0
     * shows waiting for marking; 2 with any other submit type only logs; any other status goes to
     * the time-based exam status.
     */
    private void showView() {
        if(hasLoadFinished && mCurrentOfflineExamInfo != null && mCurrentOfflineExamInfo.getTargetId() != null) {
            mVwEmpty.setVisibility(View.GONE);
            if (mCurrentOfflineExamInfo.getUserStatus() == 3) {
                mLlExamBtn.setVisibility(View.INVISIBLE);
                mTvTittleDetail.setVisibility(View.VISIBLE);
                mTvThreshold.setVisibility(View.INVISIBLE);
                mListView.setVisibility(View.VISIBLE);
                showFinalScore();
            } else if (mCurrentOfflineExamInfo.getUserStatus() == 2) {
                if (mCurrentOfflineExamInfo.getSubmitType() == 0) { //无需提交的离线考试,展示待批改状态
                    mLlExamBtn.setVisibility(View.VISIBLE);
                    mTvTittleDetail.setVisibility(View.VISIBLE);
                    mTvThreshold.setVisibility(View.INVISIBLE);
                    mListView.setVisibility(View.INVISIBLE);
                    mLlTimeCountDown.setVisibility(View.GONE);
                    mTvExamBtn.setText(getResources().getString(R.string.exam_wait_4_mark_1));
                } else {
                    Ln.d(getClass().getName(), "非在线提交状态，出现一交卷");
                }
            } else {
                if (mCurrentOfflineExamInfo.getUserStatus() != 3 && mCurrentOfflineExamInfo.getUserStatus() != 2) {
                    mLlExamBtn.setVisibility(View.VISIBLE);
                    mTvTittleDetail.setVisibility(View.VISIBLE);
                    mTvThreshold.setVisibility(View.INVISIBLE);
                    mListView.setVisibility(View.INVISIBLE);
                    mLlTimeCountDown.setVisibility(View.GONE);
                    showExamStatus();
                }
            }
        }
    }

    /**
     * Image level 1 marks a pass and 2 a fail on both score images. With submit type -1 the pass
     * threshold is shown below the header. For example, a stored margin of 12 and a header of 300
     * gives a top margin of 312.
     */
    private void showFinalScore() {
        mBgScore.setImageLevel(mCurrentOfflineExamInfo.isPassStatus()?1:2);
        mIcScore.setImageLevel(mCurrentOfflineExamInfo.isPassStatus()?1:2);
        showScoreValue(mCurrentOfflineExamInfo.getScore());
        // 根据submitType控制显示效果
        if(mCurrentOfflineExamInfo.getSubmitType() != -1){
            mTvThreshold.setVisibility(View.INVISIBLE);
            if(!StringUtils.isEmpty(mCurrentOfflineExamInfo.getTotalComment())){
                mLlScoreSummary.setVisibility(View.VISIBLE);
                mTvScoreSummary.setText(mCurrentOfflineExamInfo.getTotalComment());
            }else{
                mLlScoreSummary.setVisibility(View.GONE);
            }
        }else{
            mTvThreshold.setText(String.format(getResources().getString(R.string.exam_score_threshold), mCurrentOfflineExamInfo.getPassScore()));
            mTvThreshold.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams vgParam = (RelativeLayout.LayoutParams) mTvThreshold.getLayoutParams();
            vgParam.topMargin = mTvThresholdMarginTop + mHeaderHeight;
            mTvThreshold.setLayoutParams(vgParam);
            mTvThreshold.requestLayout();
        }
    }

    /**
     * The width spec comes from an unspecified parent spec of 0. The height is exact only when the
     * params give a positive height; otherwise it is unspecified, so the view reports its content
     * height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Example: "85" is all digits, so it gets the score unit appended and the key label is shown.
     * "85.5" or a text grade fails isNumeric, so it is shown as-is with the key hidden.
     */
    private void showScoreValue(String score) {
        if(StringUtils.isNumeric(score)){
            mTvScoreValue.setText(score + getResources().getString(R.string.exam_score));
            mTvScoreKey.setVisibility(View.VISIBLE);
        }else{
            mTvScoreValue.setText(score);
            mTvScoreKey.setVisibility(View.GONE);
        }
    }

    /**
     * Without server time, only a waiting text is shown. When course hours apply and are
     * insufficient, the text depends on the exam window but no countdown starts; otherwise
     * checkTime decides.
     */
    private void showExamStatus() {
        if(!hasServerTimeSuccess){
            mLlExamBtn.setVisibility(View.VISIBLE);
            mTvTittleDetail.setVisibility(View.VISIBLE);
            mLlTimeCountDown.setVisibility(View.GONE);
            mTvExamBtn.setText("获取考试时间中，等待或重试");
            hideLoading();
        }else{
            if(mCurrentOfflineExamInfo.isHasCourseHours()){
                if(!mCurrentOfflineExamInfo.isEnoughHours()){
                    if(!mCurrentOfflineExamInfo.isEnoughHours() && mCurrentOfflineExamInfo.getBeginTime().getTime() > mCurrentTime.getTime()){
                        mTvExamBtn.setText(getResources().getString(R.string.exam_time_no_reach_hour_no_enough));
                    }else if(!mCurrentOfflineExamInfo.isEnoughHours() && mCurrentOfflineExamInfo.getBeginTime().getTime() <= mCurrentTime.getTime() && mCurrentOfflineExamInfo.getEndTime().getTime() > mCurrentTime.getTime()){
                        mTvExamBtn.setText(getResources().getString(R.string.exam_hour_no_enough));
                    }else if(!mCurrentOfflineExamInfo.isEnoughHours() && mCurrentOfflineExamInfo.getEndTime().getTime() <= mCurrentTime.getTime()){
                        mTvExamBtn.setText(getResources().getString(R.string.exam_time_has_pass));
                    }
                }else{
                    checkTime();
                }
            }else{
                checkTime();
            }
        }
    }

    /**
     * Uses the half-open window [begin, end). Example: begin 10:00, end 12:00 and server time
     * 11:00 gives the has-begun text plus a countdown; exactly 12:00 gives has-ended.
     */
    private void checkTime() {
        if(mCurrentOfflineExamInfo.getBeginTime().getTime() > mCurrentTime.getTime()){
            mTvExamBtn.setText(getResources().getString(R.string.exam_time_no_reach));
        }else if(mCurrentOfflineExamInfo.getBeginTime().getTime() <= mCurrentTime.getTime() && mCurrentOfflineExamInfo.getEndTime().getTime() > mCurrentTime.getTime()){
            mTvExamBtn.setText(getResources().getString(R.string.exam_has_begin));
            showCountDown();
        }else if(mCurrentOfflineExamInfo.getEndTime().getTime() <= mCurrentTime.getTime()){
            mTvExamBtn.setText(getResources().getString(R.string.exam_has_end));
        }
    }

    /**
     * The remaining milliseconds are divided by 1000 with integer division, so 90500 ms starts a
     * 90-second timer.
     */
    private void showCountDown() {
        if((mCurrentOfflineExamInfo.getEndTime().getTime() - mCurrentTime.getTime()) > 0){
            // Clicking the timer view hides the countdown and switches the button text to exam
            // ended.
            mTvTimeCountDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLlTimeCountDown.setVisibility(View.GONE);
                    mTvExamBtn.setText(getResources().getString(R.string.exam_has_end));
                }
            });
            mLlTimeCountDown.setVisibility(View.VISIBLE);
            mTvTimeCountDown.startTimer((mCurrentOfflineExamInfo.getEndTime().getTime() - mCurrentTime.getTime())/1000);
        }
    }

    /**
     * getView inflates a new row for every position and ignores convertView; the item id is the
     * position.
     */
    private class OfflineExamInfoListAdapter extends SimpleListAdapter<SubSubjectScore>{

        public OfflineExamInfoListAdapter(Context context, List<SubSubjectScore> data) {
            super(context, data);
        }

        @Override
        public void setData(List<SubSubjectScore> data) {
            super.setData(data);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view =  getActivity().getLayoutInflater().inflate(R.layout.listview_list_item_exam_sub_score

                    , null);
            BaseViewHolder<SubSubjectScore> holder = new ViewHolder(view, mContext);
            holder.populateView(position, getItem(position));
            return view;
        }

    }

    /**
     * Binds one sub-subject's title, score and comment, and stores itself on the row view under
     * the shared holder tag.
     */
    private class ViewHolder extends BaseViewHolder<SubSubjectScore>
    {
        @InjectView(id = R.id.tv_sub_exam_name)
        private TextView mTvSubExamName;
        @InjectView(id = R.id.tv_sub_exam_score)
        private TextView mTvSubExamScore;
        @InjectView(id = R.id.tv_sub_exam_comment)
        private TextView mTvSubExamComment;
        private Context mContext;

        public ViewHolder(View view, Context context){
            mContext = context;
            onBindView(view);
            view.setTag(com.nd.up91.ui.R.id.tag_holder, this);
        }

        @Override
        public void populateView(int position, SubSubjectScore data) {
            mTvSubExamName.setText(data.getTitle());
            mTvSubExamScore.setText(data.getScore());
            mTvSubExamComment.setText(data.getComment());
        }
    }

    /**
     * On losing the network, the request and time flags are cleared and showView re-renders, so a
     * not-yet-finished exam shows the waiting-for-time text. On regaining it, a fresh request is
     * sent.
     */
    @Override
    public void onNetStateChange(NetStateManager.NetState netState) {
        if(!NetStateManager.onNet(false)){
            hasReqFinished = false;
            hasServerTimeSuccess = false;
            showView();
        }else{
            remoteOfflineExamInfo();
        }
    }
}
