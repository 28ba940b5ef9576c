/*
 * Shows one online exam's details and an enter-exam button, combining a local database row with
 * the server's current time. bindView reads the ExamInfo passed in the activity intent, shows the
 * loading state and starts a CursorLoader for the row matching the user and the exam's ids. Every
 * onResume asks for the server time. When that request ends, reload re-delivers the loader's
 * cursor, and a successful time also triggers the exam-info request. onLoadFinished then either
 * fills the details with showView or falls back to showEmptyTip. The boolean flags shared by these
 * callbacks decide whether the empty tip, the error tip or the button state may be shown yet. The
 * button's label, background level and click listener come from the server time compared with the
 * exam window, the user status, course hours, the mode and the remaining resit count.
 */
package com.nd.up91.industry.view.exam;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.up91.core.annotation.bus.ReceiveEvents;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.connect.NetStateManager;
import com.nd.up91.core.connect.OnNetStateChangedListener;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.log.FormatLog;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.core.view.RequestResultType;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.constants.Events;
import com.nd.up91.industry.biz.dao.OnlineExamInfoDao;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.ExamInfo;
import com.nd.up91.industry.biz.model.OnlineExamInfo;
import com.nd.up91.industry.biz.model.ServerTime;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetOnlineExamInfoOperation;
import com.nd.up91.industry.biz.operation.GetServerTimeOperation;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.StringUtil;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.base.FormatLogHelper;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.study.module.ExerciseRequireImpl;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.biz.ndexam.NdExamCondition;
import com.nd.up91.module.exercise.biz.ndexam.NonDegreeExam;
import com.nd.up91.ui.widget.RingGradientBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;

/**
 * @desc: 在线考试信息展示界面---------展示考试信息；
 *
 */
public class OnlineExamInfoFrag extends BaseFragment implements View.OnClickListener,LoaderManager.LoaderCallbacks<Cursor>, OnNetStateChangedListener {

    @InjectView(id = R.id.iv_header_left)
    private ImageButton mBtnBack;
    @InjectView(id = R.id.sv_content)
    private ScrollView mSvContent;
    @InjectView(id = R.id.tv_score_threshold)
    private TextView mTvScoreThreshold;
    @InjectView(id = R.id.tv_exam_time)
    private TextView mTvExamTime;
    @InjectView(id = R.id.tv_best_score_value)
    private TextView mTvBestScoreValue;
    @InjectView(id = R.id.tv_best_score_key)
    private TextView mTvBestScoreKey;
    @InjectView(id = R.id.tv_tittle_detail)
    private TextView mTvTittleDetail;
    @InjectView(id = R.id.pb_empty_loader)
    protected ProgressBar mPbEmptyLoader;
    @InjectView(id = R.id.tv_empty)
    protected TextView mTvEmpty;
    @InjectView(id = R.id.vg_empty_container)
    protected View mVwEmpty;
    @InjectView(id = R.id.tv_tittle)
    private TextView mTvTittle;
    @InjectView(id = R.id.tv_enter_exam)
    private TextView mTvEnterExam;
    @InjectView(id = R.id.rl_exam_progress)
    private ViewGroup mRlExamProgress;
    @InjectView(id=R.id.progress_bar)private RingGradientBar mProgressBar;
    @InjectView(id=R.id.ll_exam_intro)private ViewGroup mLlExamIntro;
    @InjectView(id = R.id.tv_not_score)
    private TextView mTvNoScore;

    /**
     * Used only to mark the start of the cursor load in onCreateLoader.
     */
    protected FormatLogHelper mLogger = new FormatLogHelper(this);

    /**
     * Static, so it is computed once when the class loads and every instance of this fragment uses
     * the same loader id for initLoader and getLoader.
     */
    private static int mLoaderId = createLoaderId();
    /**
     * One shared Request object is resent for every time refresh; remoteServerTime first removes
     * an equal entry from the proxy's pending list so it is not queued twice.
     */
    private static final Request mServerTimeReq = GetServerTimeOperation.createRequest();

    /**
     * Supplies the title, the loader's selection arguments and the exam-info request; it is read
     * once from the intent in bindView.
     */
    private ExamInfo mCurrentExamInfo;
    /**
     * Holds the first row of the last cursor delivered; it is null after onLoaderReset or when the
     * cursor itself was null.
     */
    private OnlineExamInfo mCurrentOnlineExamInfo;

    /**
     * The server's time from the last successful time request; all begin and end comparisons in
     * showEnterExamStrategy use it instead of the device clock.
     */
    private Date mCurrentTime;
    private float mTotalScore=1.0F;

    /**
     * True only after a time response with data; it is cleared by a failed or empty response and
     * by losing the network, and it gates the whole button logic.
     */
    private boolean hasServerTimeSuccess=false;
    /**
     * Reset when the matching request is sent and set again on its success or failure, so
     * showEmptyTip can tell whether a result has arrived yet.
     */
    private boolean hasReqTimeFinished=false;
    private boolean hasReqExamInfoFinished=false;
    /**
     * True only between onLoadFinished and onLoaderReset.
     */
    private boolean hasLoadFinished=false;
    /**
     * Counts connection errors of the time request since the last remoteServerTime call; any
     * positive value makes showEmptyTip choose the network-error form.
     */
    private int mTimeReqConError=0;
    /**
     * Set after launching the exam screen and consumed once by onResume to show the loading state
     * again.
     */
    private boolean rebackFormExamActivity=false;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout parameters declared on the layout's root are not applied.
        return inflater.inflate(R.layout.fg_online_exam_info, null);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // The extra key must match whatever the caller put into the intent; a missing extra leaves
        // this field null.
        mCurrentExamInfo = (ExamInfo)getActivity().getIntent().getSerializableExtra("exma_info_obj");
        // Loading is shown before the loader starts, so the content stays hidden until a row or an
        // empty tip is ready.
        showLoading();
        initView();
        initLoader();
    }

    /**
     * 接收学练返回事件，清除该粘性事件
     */
    @ReceiveEvents(name = "studyExerciseCallback")
    public void exerciseCallBack() {
        // Clearing the sticky event stops it from being delivered again the next time this
        // receiver is registered.
        Events.clearStickyEvents("studyExerciseCallback");
    }
    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so network changes are handled only while the
        // fragment is resumed.
        NetStateManager.registerNetStateChangedListener(this);
        // Runs before the time request so that returning from an exam first hides the stale
        // details behind the loading state.
        refreshAfterExamAction();
        remoteServerTime();  //每次重进都着重在这里刷新时间
    }

    /**
     * 若从考试界面返回，不论提交或未提交试卷，重新显示加载状态
     */
    private void refreshAfterExamAction() {
        // The flag is cleared here so later resumes without an exam in between keep the current
        // view.
        if (rebackFormExamActivity){
            rebackFormExamActivity=false;
            showLoading();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NetStateManager.unRegisterNetStateChangedListener(this);
    }

    private void initView() {
        try {
            // The title is cut to 40 characters with "..." appended; any exception, such as a
            // missing ExamInfo, is logged so view setup continues.
            mTvTittle.setText(StringUtil.getLimitLengthString(mCurrentExamInfo.getTitle(), 40, "..."));
        }catch (Exception e){Ln.e(e);}
        mBtnBack.setOnClickListener(this);

        // The font is loaded from the app's assets each time the view is bound.
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "fonts/OpenSans-CondLight.ttf");
        mTvBestScoreValue.setTypeface(tf);

    }



    private void remoteOnlineExamInfo() {
        // Clearing the flag makes showEmptyTip hold back its no-info message until this new
        // request has answered.
        hasReqExamInfoFinished=false;
        sendRequest(GetOnlineExamInfoOperation.createRequest(mCurrentExamInfo));
    }


    private void remoteServerTime() {
        // Both resets start a fresh round, so an earlier connection error does not force the error
        // tip after a retry.
        hasReqTimeFinished=false;
        mTimeReqConError=0;
        // getDeclaredField only finds fields declared on the proxy's exact runtime class, not on
        // its superclasses.
        Class requestProxyClass  = mRequestProxy.getClass();
        try {
            Field field = requestProxyClass.getDeclaredField("mRequestList");
            field.setAccessible(true);
            ArrayList<Request> mRequestList= (ArrayList<Request>) field.get(mRequestProxy);
            // contains and remove compare with equals, so only the first matching entry is dropped
            // before the shared request is queued again.
            if (mRequestList.contains(mServerTimeReq)){//因为重复加进去毫无意义，是要识别到一样的去掉
                mRequestList.remove(mServerTimeReq);
            }
        } catch (NoSuchFieldException e) {
            Ln.e(e);
        } catch (IllegalAccessException e) {
            Ln.e(e);
        }
        sendRequest(mServerTimeReq);
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        super.onRequestSuccess(request, resultData);
        // Only the exam-info and server-time requests are handled; other request types fall
        // through with no effect.
        switch (request.getRequestType()) {
            case BaseOperation.REQUEST_GET_ONLINE_EXAM_INFO:
                hasReqExamInfoFinished=true;
                // A missing bundle and a false hasData flag are both treated as no data;
                // showEmptyTip still checks the other flags before changing the view.
                if (resultData==null||!resultData.getBoolean("hasData")) {
                    showEmptyTip(false);
                }
                break;
            case BaseOperation.REQUEST_GET_SERVER_TIME:
                hasReqTimeFinished=true;
                // The time is stored and hasServerTimeSuccess set before the exam-info request and
                // the button refresh, because both depend on a valid server time.
                if (resultData!=null&&resultData.getBoolean("hasData")){
                    ServerTime mServerTime=(ServerTime)resultData.getSerializable("system_time");
                    mCurrentTime=mServerTime.getNow();
                    hasServerTimeSuccess=true;

                    remoteOnlineExamInfo();
                    // If the loader has not finished yet, this call only clears the button's
                    // listener and shows the intro; the full state is set later from showView.
                    showEnterExamStrategy();
                }else {
                    // A time response without data leaves the button in its waiting state and lets
                    // showEmptyTip decide whether the no-info tip can appear.
                    hasServerTimeSuccess=false;
                    showEmptyTip(false);
                }
                break;
        }
    }

    @Override
    public void onRequestFailure(Request request, Bundle resultData) {
        super.onRequestFailure(request, resultData);
        // The default failure message is shown only when NetStateManager reports a connection.
        if (NetStateManager.onNet(false)) {
            ViewUtil.showDefaultRequestFail(resultData);
        }
        // The error extra is a 1-based index into RequestResultType.values(), so a stored value of
        // 1 selects the first constant; without the extra the type stays NORMAL.
        RequestResultType errorType = RequestResultType.NORMAL;
        if(resultData.containsKey("com.nd.up91.core.request.extra.error")) {
            errorType = RequestResultType.values()[(resultData.getInt("com.nd.up91.core.request.extra.error")-1)];
        }
        switch (request.getRequestType()) {
            case BaseOperation.REQUEST_GET_ONLINE_EXAM_INFO:
                hasReqExamInfoFinished=true;
                // Only a connection error turns the empty tip into the retryable error form.
                showEmptyTip(errorType == RequestResultType.CONNECTION_ERROR);
                break;
            case BaseOperation.REQUEST_GET_SERVER_TIME:
                hasReqTimeFinished=true;
                hasServerTimeSuccess=false;
                // A non-connection failure only updates the flags here; the reload from
                // beforeRequestEnd then re-runs onLoadFinished, which may show the empty tip.
                if (errorType == RequestResultType.CONNECTION_ERROR){
                    mTimeReqConError++;
                    showEmptyTip(true);
                }
                break;
        }
    }

    @Override
    public void beforeRequestEnd(Request request) {
        super.beforeRequestEnd(request);
        // Only the time request triggers a reload, so onLoadFinished runs again with the updated
        // time flags.
        if (request.getRequestType()==BaseOperation.REQUEST_GET_SERVER_TIME){
            reload();
        }
    }

    public void reload() {//重新initLoader;即本地重cursor load prepare
        // The getActivity check keeps a detached fragment from touching its LoaderManager.
        if(getActivity() != null) {
            Loader<Object> loader = this.getLoaderManager().getLoader(mLoaderId);
            // Both branches call initLoader: for an existing loader, LoaderManager reuses it and
            // delivers its last data again instead of querying anew.
            if(loader != null && loader.isStarted()) {
                this.initLoader();
            }else{//Exp: 第一次进来loader.start 必然没start
                this.initLoader();
            }
        }
    }

    protected void showLoading() {
        // The loading state hides the details and resets the empty view, including removing the
        // error icon an earlier failure may have set.
        mSvContent.setVisibility(View.GONE);
        mVwEmpty.setVisibility(View.VISIBLE);
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setText(com.nd.up91.ui.R.string.wait_for_loading);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
    }

    protected void showEmptyTip(boolean isNetError) {
        // Nothing happens until both the loader and the time request have finished and the loaded
        // row has no target id. hasLoadFinished is true only between onLoadFinished and
        // onLoaderReset; a null mCurrentOnlineExamInfo counts as a row without a target id.
        if (hasLoadFinished&&hasReqTimeFinished &&(mCurrentOnlineExamInfo==null||mCurrentOnlineExamInfo.getTargetId()==null)) {
            // The error form is chosen when the caller reports a connection error or when the time
            // request has counted one since the last retry.
            if (!isNetError&& (mTimeReqConError <= 0)) {
                if(hasReqExamInfoFinished){//考试信息请求结束后才显示无信息提示
                    mPbEmptyLoader.setVisibility(View.GONE);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    SpannableString noInfoPart1 = new SpannableString(getActivity().getResources().getString(R.string.exam_no_info_1));
                    SpannableString noInfoPart2 = new SpannableString(getActivity().getResources().getString(R.string.exam_no_info_2));
                    noInfoPart1.setSpan(new ForegroundColorSpan(getResources().getColor(com.nd.up91.ui.R.color.black)), 0, noInfoPart1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The second part of the message is drawn at 80% of the text size, after the
                    // first part shown in black.
                    noInfoPart2.setSpan(new RelativeSizeSpan(0.8f),0,noInfoPart2.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(noInfoPart1);
                    builder.append(noInfoPart2);
                    mTvEmpty.setText(builder);
                    // The no-info text is not clickable, unlike the error form, which installs a
                    // retry listener.
                    mTvEmpty.setOnClickListener(null);
                    mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                }
            } else {
                mPbEmptyLoader.setVisibility(View.GONE);
                // The error form shows a toast, appends a smaller refresh hint and makes the text
                // clickable, so a tap reaches the tv_empty case in onClick.
                ToastHelper.toast(com.nd.up91.ui.R.string.no_connection);
                SpannableStringBuilder builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.online_exam_info_failed));
                SpannableString refreshPart = new SpannableString(getActivity().getResources().getString(R.string.trains_list_refresh));
                refreshPart.setSpan(new RelativeSizeSpan(0.8f), 0, refreshPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(refreshPart);
                mTvEmpty.setText(builder);
                mTvEmpty.setOnClickListener(this);
                mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_train_connection_error,0,0);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Views are told apart by id: back, the empty-tip text and the enter button.
        switch (v.getId()) {
            case R.id.iv_header_left:
                getActivity().finish();
                break;
            case R.id.tv_empty:
                // A retry starts from the server time, because a successful time response is what
                // sends the exam-info request.
                showLoading();
                remoteServerTime();
                break;
            case R.id.tv_enter_exam:
                // Without a loaded row there are no ids to start an exam with, so the tap is
                // ignored.
                if (mCurrentOnlineExamInfo != null) {
                    NdExamCondition exerciseCondition = new NdExamCondition();
                    // The condition combines app config, the signed-in user, the current train's
                    // target id, the row's exam ids and limit, and the server time.
                    exerciseCondition.setHost(Config.RAW_API);
                    exerciseCondition.setAccessToken(AuthProvider.INSTANCE.getUserAccessToken());
                    exerciseCondition.setUserId(String.valueOf(AuthProvider.INSTANCE.getUserId()));
                    exerciseCondition.setProjectId(Config.APP_ID);
                    exerciseCondition.setTargetId(TrainDao.getCurrTrain().getTargetId());
                    exerciseCondition.setUnitId(mCurrentOnlineExamInfo.getUnitId());
                    exerciseCondition.setTargetExamId(mCurrentOnlineExamInfo.getTargetExamId());
                    exerciseCondition.setExamId(mCurrentOnlineExamInfo.getExamId());
                    exerciseCondition.setLimitSeconds(mCurrentOnlineExamInfo.getLimitSeconds());
                    exerciseCondition.setServerDate(mCurrentTime);
                    exerciseCondition.setRequire(new ExerciseRequireImpl(TrainDao.getCurrTrain().getTargetId(), null));

                    NonDegreeExam nonDegreeExam = new NonDegreeExam(exerciseCondition);
                    // Status 1, the same value for which showEnterExamStrategy offers to continue,
                    // resumes the exam; any other status starts a new attempt.
                    if (mCurrentOnlineExamInfo.getUserStatus() == 1) {
                        ExerciseManager.getInstance(nonDegreeExam, nonDegreeExam).continueExercise(getActivity());
                    } else {
                        ExerciseManager.getInstance(nonDegreeExam, nonDegreeExam).startExercise(getActivity());
                    }
                    // Marks the trip to the exam screen so that onResume shows loading and
                    // refetches everything on return.
                    rebackFormExamActivity=true;
                }
                break;
        }
    }

    //------------------------以上是请求远程数据，以下是从本地db中获取信息------------
    public void initLoader() {
        // The first call creates the loader through onCreateLoader; later calls with the same id
        // reuse it.
        getLoaderManager().initLoader(mLoaderId, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        mLogger.start(FormatLog.SimpleType.DATA_LOAD_START);//启动cursor loader load线程------
        long userId = AuthProvider.INSTANCE.getUserId();
        // The order must match the placeholders in USER_AND_TRAIN_AND_EXAM_SELECTOR: user id,
        // target id, unit id, exam id, then target exam id, with the numbers turned into strings
        // by concatenation.
        String[] selectionArgs = {String.valueOf(userId), mCurrentExamInfo.getTargetId(), ""+mCurrentExamInfo.getUnitId(), ""+mCurrentExamInfo.getExamId(), "" + mCurrentExamInfo.getTargetExamId()};
        // A null sort order leaves the row order to the content provider, and transferData uses
        // only the first row.
        return new CursorLoader(getActivity(), IndustryEduContent.DBOnlineExamInfo.CONTENT_URI, IndustryEduContent.DBOnlineExamInfo.PROJECTION,
                OnlineExamInfoDao.USER_AND_TRAIN_AND_EXAM_SELECTOR, selectionArgs, null);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clearing both fields makes showEmptyTip and showEnterExamStrategy behave as if no row
        // had been loaded.
        mCurrentOnlineExamInfo = null;
        hasLoadFinished=false;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The flag is set before the row is converted, so the showEmptyTip call below can pass its
        // first check.
        hasLoadFinished=true;
        mCurrentOnlineExamInfo = transferData(data);
        // A row without a target id is handled as no data, just like a null result.
        if (mCurrentOnlineExamInfo != null && mCurrentOnlineExamInfo.getTargetId()!=null){
            showView();
        }else {
            showEmptyTip(false);
        }
    }


    protected OnlineExamInfo transferData(Cursor cursor) {
        OnlineExamInfo onlineExamInfo;
        // A null cursor gives null; an empty cursor gives a blank OnlineExamInfo, which callers
        // check through its target id.
        if(cursor == null) {
            onlineExamInfo = null;
        }else {
            onlineExamInfo = new OnlineExamInfo();
            if (cursor.moveToFirst()) {
                onlineExamInfo = OnlineExamInfo.fromCursor(cursor);
            }
        }
        return (OnlineExamInfo) onlineExamInfo;
    }

    //-----------------------------------------数据库信息输出到view------------

    private void showView() {
        String bestScoreValue="";
        mVwEmpty.setVisibility(View.GONE);
        mSvContent.setVisibility(View.VISIBLE);
        // There are three display cases. A negative last score outside status 2 shows no score
        // plus the resits left; status 2 with a non-negative current score shows that score as
        // awaiting marking; everything else, including status 2 with a negative current score,
        // shows the best and last scores.
        if (mCurrentOnlineExamInfo.getLastScore()<0&&mCurrentOnlineExamInfo.getUserStatus()!=2){ //上次分数为负即未有分数，且不是阅卷状态，即显示未有成绩，剩余考试次数
            mTvBestScoreKey.setVisibility(View.INVISIBLE);
            mTvBestScoreValue.setVisibility(View.INVISIBLE);
            mTvNoScore.setVisibility(View.VISIBLE);
            mTvTittleDetail.setVisibility(View.VISIBLE);
            mTvTittleDetail.setText(String.format(
                                getResources().getString(R.string.exam_online_exam_no_score_and_left),
                                ""+mCurrentOnlineExamInfo.getCanResitTimes()));
        }else if (mCurrentOnlineExamInfo.getUserStatus()==2&&mCurrentOnlineExamInfo.getCurrentScore()>=0){//阅卷状态且 当前分数为正 显示当前分数（待阅）
            mTvBestScoreKey.setVisibility(View.VISIBLE);
            mTvBestScoreKey.setText(getResources().getString(R.string.exam_wait_4_mark_2));
            mTvBestScoreValue.setVisibility(View.VISIBLE);
            bestScoreValue=ViewUtil.getFloatString(mCurrentOnlineExamInfo.getCurrentScore());
            mTvNoScore.setVisibility(View.INVISIBLE);
            mTvTittleDetail.setVisibility(View.VISIBLE);
        }else {
            mTvBestScoreKey.setVisibility(View.VISIBLE);
            mTvBestScoreKey.setText(getResources().getString(R.string.exam_best_score));
            mTvBestScoreValue.setVisibility(View.VISIBLE);
            mTvNoScore.setVisibility(View.INVISIBLE);
            mTvTittleDetail.setVisibility(View.VISIBLE);
            mTvTittleDetail.setText(String.format(getResources().getString(R.string.exam_online_exam_last_and_left),
                    ViewUtil.getFloatString(mCurrentOnlineExamInfo.getLastScore()), "" + mCurrentOnlineExamInfo.getCanResitTimes()));
            bestScoreValue=ViewUtil.getFloatString(mCurrentOnlineExamInfo.getBestScore());
        }

        // When offline, the not-connected text replaces any score and uses 20sp instead of the
        // 70sp used for numbers.
        if (!NetStateManager.onNet()){//离线状态
            bestScoreValue=getString(R.string.exam_best_score_not_connected);
            mTvBestScoreValue.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        }else {
            mTvBestScoreValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 70);
        }
        mTvBestScoreValue.setText(bestScoreValue);

        // The ring fills only when online and the best score reaches the pass line; for example,
        // best 75 against pass 60 gives a maximum of 100, while best 50 animates to 0.
        if (mCurrentOnlineExamInfo.getBestScore()>=mCurrentOnlineExamInfo.getPassScore()&&NetStateManager.onNet()) {
            mProgressBar.setMaxProgress(100);
            mProgressBar.autoToMaxProgress();
            mProgressBar.postInvalidate();
        }else {
            mProgressBar.setMaxProgress(0);
            mProgressBar.autoToMaxProgress();
        }
        String formatTime=formatScoreTime(mCurrentOnlineExamInfo.getLimitSeconds());
        mTvExamTime.setText(formatTime);
        mTvScoreThreshold.setText(String.format(getResources().getString(R.string.exam_online_exam_pass_line),ViewUtil.getFloatString(mCurrentOnlineExamInfo.getPassScore())));
        // The button is refreshed after every showView, so its state follows the row the loader
        // just delivered.
        showEnterExamStrategy();
    }

    private String formatScoreTime(float limitTime) {//limitTime为秒数
        String formatTimeS;
        // Seconds become minutes first; for example, 5400 seconds gives 90.0, below 120, so the
        // minute format receives "90".
        float fotmatTimeF=limitTime/60;
        if(fotmatTimeF<120){//不足120分钟按分钟来格式化，取整数分钟
            formatTimeS=""+(int)fotmatTimeF;
            formatTimeS=String.format(getResources().getString(R.string.exam_online_exam_time_minute),formatTimeS);//单位为分钟
        }
        else{//否则按小时来格式
            // For 120 minutes or more the value becomes hours: 7200 seconds gives 2.0 and the
            // width-2 pattern " 2小时", while 9000 seconds gives 2.5 and "2.5小时".
            fotmatTimeF=fotmatTimeF/60;//转换成小时
            int intValue=(int)fotmatTimeF;
            if(fotmatTimeF==intValue){
                formatTimeS=String.format("%2d小时",(int)fotmatTimeF);//当考试小时不为小数时
            }else{
                formatTimeS=String.format("%2.1f小时",fotmatTimeF);//当考试时间为小数时
            }
        }
        return formatTimeS;
    }

    /**
     * 根据服务器时间、考试状态、课时和剩余考试次数设置进入考试按钮
     */
    private void showEnterExamStrategy(){

        // The listener is cleared first, so only branches that re-attach it leave a tappable
        // button; those use background level 1 and the others level 2.
        mTvEnterExam.setOnClickListener(null);
        mLlExamIntro.setVisibility(View.VISIBLE);

        // Without a valid server time no exam state is computed, and the button shows a fixed
        // waiting text.
        if (!hasServerTimeSuccess){
            mTvEnterExam.setText("获取考试时间中，等待或重试");
            mTvEnterExam.getBackground().setLevel(2);
        }else {
            // Without a loaded row that has a target id, only the listener reset and the intro
            // visibility above take effect.
            if (hasLoadFinished&&mCurrentOnlineExamInfo!=null&&mCurrentOnlineExamInfo.getTargetId() != null) {
                // Status 1 offers to continue no matter what the time window or course hours say.
                if (mCurrentOnlineExamInfo.getUserStatus()==1) {
                    mTvEnterExam.setText(getResources().getString(R.string.exam_go_on_examing)); //继续上次考试
                    mTvEnterExam.getBackground().setLevel(1);
                    mTvEnterExam.setOnClickListener(this);
                }
                else if (mCurrentOnlineExamInfo.getUserStatus()==2) {
                    mTvEnterExam.setText(getResources().getString(R.string.exam_wait_4_mark)); //考试后的阅卷等待
                    showSubjectiveMSG();
                    mTvEnterExam.getBackground().setLevel(2);
                }
                else if(mCurrentOnlineExamInfo.getUserStatus()!=1&&mCurrentOnlineExamInfo.getUserStatus()!=2&&(mCurrentOnlineExamInfo.getEndTime().getTime()<=mCurrentTime.getTime())){
                    mTvEnterExam.setText(getResources().getString(R.string.exam_has_end));  //考试已结束
                    mTvEnterExam.getBackground().setLevel(2);
                    showExamEnd();
                }
                else if (mCurrentOnlineExamInfo.isHasCourseHours()){
                    if (!mCurrentOnlineExamInfo.isEnoughHours()&&(mCurrentOnlineExamInfo.getBeginTime().getTime()>mCurrentTime.getTime())){
                        mTvEnterExam.setText(getResources().getString(R.string.exam_time_no_reach_hour_no_enough));  //课时和考试时间同时没达到
                        mTvEnterExam.getBackground().setLevel(2);
                    }
                    else if (!mCurrentOnlineExamInfo.isEnoughHours()//课时没达到
                            &&(mCurrentOnlineExamInfo.getBeginTime().getTime()<=mCurrentTime.getTime())
                            &&(mCurrentOnlineExamInfo.getEndTime().getTime()>mCurrentTime.getTime()))
                    {
                        mTvEnterExam.setText(getResources().getString(R.string.exam_hour_no_enough));  //课时达不到
                        mTvEnterExam.getBackground().setLevel(2);
                    }
                    else if(!mCurrentOnlineExamInfo.isEnoughHours()//课时没达到且考试时间过
                            &&(mCurrentOnlineExamInfo.getEndTime().getTime()<=mCurrentTime.getTime()))
                    {
                        mTvEnterExam.setText(getResources().getString(R.string.exam_time_has_pass));  //超过考试时间
                        mTvEnterExam.getBackground().setLevel(2);
                        showExamEnd();
                    }
                    else if (mCurrentOnlineExamInfo.isEnoughHours()
                            &&(mCurrentOnlineExamInfo.getBeginTime().getTime()>mCurrentTime.getTime())){
                        mTvEnterExam.setText(getResources().getString(R.string.exam_time_no_reach));  //考试时间未到
                        mTvEnterExam.getBackground().setLevel(2);
                    }
                    else if (mCurrentOnlineExamInfo.isEnoughHours()//课时达到了且在考试时间内
                            &&(mCurrentOnlineExamInfo.getBeginTime().getTime()<=mCurrentTime.getTime())
                            &&(mCurrentOnlineExamInfo.getEndTime().getTime()>mCurrentTime.getTime())){
                        // Mode 1 needs only resits left; mode 0 also checks the status, which
                        // earlier branches have already ruled out as 1 or 2; if no case matches,
                        // the label keeps its previous text.
                        if (mCurrentOnlineExamInfo.getMode()==1&&
                                mCurrentOnlineExamInfo.getCanResitTimes()>0){//及还有剩余考试次数
                            mTvEnterExam.setText(getResources().getString(R.string.exam_enter_exam));
                            mTvEnterExam.getBackground().setLevel(1);
                            mTvEnterExam.setOnClickListener(this);
                        }
                        else if (mCurrentOnlineExamInfo.getMode()==0&&
                                mCurrentOnlineExamInfo.getCanResitTimes()>0&&
                                mCurrentOnlineExamInfo.getUserStatus()!=1&&
                                mCurrentOnlineExamInfo.getUserStatus()!=2) {//且当前不在考试中或阅卷中
                            mTvEnterExam.setText(getResources().getString(R.string.exam_has_begin_enter_exam));
                            mTvEnterExam.getBackground().setLevel(1);
                            mTvEnterExam.setOnClickListener(this);
                        }
                        else if(mCurrentOnlineExamInfo.getCanResitTimes()<=0)            {//及没剩余考试次数，不能进入
                            mTvEnterExam.setText(getResources().getString(R.string.exam_has_no_times));
                            mTvEnterExam.getBackground().setLevel(2);
                        }
                    }
                }
                else if((mCurrentOnlineExamInfo.getBeginTime().getTime()<=mCurrentTime.getTime())
                        &&(mCurrentOnlineExamInfo.getEndTime().getTime()>mCurrentTime.getTime())){
                    if (mCurrentOnlineExamInfo.getMode()==1&&
                            mCurrentOnlineExamInfo.getCanResitTimes()>0){//及还有剩余考试次数
                        mTvEnterExam.setText(getResources().getString(R.string.exam_enter_exam));
                        mTvEnterExam.getBackground().setLevel(1);
                        mTvEnterExam.setOnClickListener(this);
                    }
                    else if (mCurrentOnlineExamInfo.getMode()==0&&
                            mCurrentOnlineExamInfo.getCanResitTimes()>0&&
                            mCurrentOnlineExamInfo.getUserStatus()!=1 &&
                            mCurrentOnlineExamInfo.getUserStatus()!=2) {//且当前不在考试中或阅卷中
                        mTvEnterExam.setText(getResources().getString(R.string.exam_has_begin_enter_exam));
                        mTvEnterExam.getBackground().setLevel(1);
                        mTvEnterExam.setOnClickListener(this);
                    }
                    else if(mCurrentOnlineExamInfo.getCanResitTimes()<=0)            {//及没剩余考试次数，不能进入
                        mTvEnterExam.setText(getResources().getString(R.string.exam_has_no_times));
                        mTvEnterExam.getBackground().setLevel(2);
                    }
                }
                else {//考试时间未到
                    mTvEnterExam.setText(getResources().getString(R.string.exam_time_no_reach));
                    mTvEnterExam.getBackground().setLevel(2);
                }
            }
        }

    }

    private void showSubjectiveMSG() {
        // The detail line is replaced by the subjective-marking message with the remaining resit
        // count, and the score key shows the awaiting-marking label.
        mTvTittleDetail.setText(String.format(getResources().getString(R.string.exam_online_exam_subjective), "" + mCurrentOnlineExamInfo.getCanResitTimes()));
        mTvBestScoreKey.setText(getResources().getString(R.string.exam_wait_4_mark_2));
    }


    public void showExamEnd() {
        // Hiding the intro with INVISIBLE keeps its space in the layout.
        mLlExamIntro.setVisibility(View.INVISIBLE);
        // A last score of exactly -1 marks an exam with no result, so the detail line is removed;
        // any other value is shown as the last score.
        if (mCurrentOnlineExamInfo.getLastScore()!=-1f){//考试结束后有分数才显示
            mTvTittleDetail.setVisibility(View.VISIBLE);
            mTvTittleDetail.setText(String.format(getResources().getString(R.string.exam_online_exam_last), ViewUtil.getFloatString(mCurrentOnlineExamInfo.getLastScore())));
        }
        else{
            mTvTittleDetail.setVisibility(View.GONE);
        }
    }


    @Override
    public void onNetStateChange(NetStateManager.NetState netState) {
        // Losing the network invalidates the stored server time and resets the button; regaining
        // it fetches a new time, which repeats the normal load chain.
        if(!NetStateManager.onNet(false)) {
            // 断网时服务器时间失效，刷新进入考试按钮
            hasServerTimeSuccess=false;
            showEnterExamStrategy();
        }
        else {
            // 网络恢复后重新请求服务器时间
            remoteServerTime();
        }
    }


}
