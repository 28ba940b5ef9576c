/*
 * Shows the current training's course list, plus a pull-down panel with the training's progress,
 * required, elective and exam hours, and an exam entry. On resume it reads the current train from
 * TrainDao, sends course and detail requests, and restarts a cursor loader and a course loader.
 * Their results come back through onRequestSuccess, onLoadFinished and onUpdate, which all write
 * shared fields such as hasData, mCurTrainId and mCurTargetId. Offline study records and a
 * watched-video count load side by side, and once both have reported they can start one upload.
 * Scrolling the list opens or closes the slider panel.
 */
package com.nd.up91.industry.view.course;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.up91.core.annotation.bus.ReceiveEvents;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.core.connect.NetStateManager;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.log.FormatLog;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.IndustryEduApp;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.constants.Events;
import com.nd.up91.industry.biz.dao.TimeHelper;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.Course;
import com.nd.up91.industry.biz.model.Train;
import com.nd.up91.industry.biz.model.TrainDetail;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetCourseInfoOperation;
import com.nd.up91.industry.biz.operation.GetCourseInfoOperationV2;
import com.nd.up91.industry.biz.operation.GetTrainDetailOperation;
import com.nd.up91.industry.biz.task.SendOfflineRequestTask;
import com.nd.up91.industry.data.dto.SyncProgress;
import com.nd.up91.industry.data.offline.OfflineRequestEntry;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseLevelsFragment;
import com.nd.up91.industry.view.course.home.CourseStudyActivityV2;
import com.nd.up91.industry.view.course.home.CourseTaskFragment;
import com.nd.up91.industry.view.course.loader.CourseListLoaderV2;
import com.nd.up91.industry.view.dto.CourseV2Wrapper;
import com.nd.up91.industry.view.guide.Guide;
import com.nd.up91.industry.view.guide.GuideDialogFragment;
import com.nd.up91.industry.view.helper.IUpdateListener;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.main.ContainerActivity;
import com.nd.up91.industry.view.main.HeaderHelper;
import com.nd.up91.industry.view.main.MenuFragmentTag;
import com.nd.up91.industry.view.more.SyncRecordLoader;
import com.nd.up91.industry.view.more.VideoWatchedLoadHelper;
import com.nd.up91.industry.view.study.util.TrainRecord;
import com.nd.up91.industry.view.train.TrainDetailDialogFragment;
import com.nd.up91.industry.view.train.TrainViewUtil;
import com.nd.up91.industry.view.widget.PinnedSectionListView;
import com.nd.up91.ui.widget.CustomHeaderFragment;
import com.nd.up91.ui.widget.MySlider;
import com.nd.up91.ui.widget.NewRingProgressBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.lang3.StringUtils;

public class CourseFragmentV1 extends BaseLevelsFragment implements AdapterView.OnItemClickListener,View.OnClickListener , IUpdateListener<List<CourseV2Wrapper>>
, LoaderManager.LoaderCallbacks<Cursor>,AbsListView.OnScrollListener ,GuideDialogFragment.BlurScreenListener
{
    private static final String TAG = CourseFragmentV1.class.getSimpleName();

    /**
     * Allocated once per class, so every instance restarts the same offline-record loader slot;
     * the other two loader ids are allocated per view in createView.
     */
    private static final int SYNC_DATA_LOADER_ID = createLoaderId();

    @InjectView(id = R.id.slider_handle) private View mSliderHandle;
    @InjectView(id=R.id.img_handle_center) private View imgHandleCenter;
    @InjectView(id=R.id.course_slidingdrawer) private MySlider slider;

    @InjectView(id=R.id.pb_train_progress) private NewRingProgressBar mPbTrainProgress;
    /**
     * The main course list; its empty view is mVwEmpty, so mTvEmpty and mPbEmptyLoader are seen
     * only while the adapter has no rows.
     */
    @InjectView(id = R.id.lv_course_content) private PinnedSectionListView mLvCourseContent;
    /**
     * The exam entry; only setExamEntryStatus sets its visibility, and only after both the course
     * list and the train detail have arrived.
     */
    @InjectView(id = R.id.layout_my_extram) private View mLayMyExam;
    @InjectView(id = R.id.tv_empty) private TextView mTvEmpty;
    @InjectView(id = R.id.pb_empty_loader) private ProgressBar mPbEmptyLoader;
    @InjectView(id = R.id.vg_empty_container) private View mVwEmpty;
    @InjectView(id = R.id.layout_chooice_course) private View mLayChooiceCourse;
    @InjectView(id = R.id.layout_chooice_empty_course) private View mLayChooiceEmptyCourse;
    @InjectView(id = R.id.layout_train_detail_top) private View mLayoutDetailTop;
    @InjectView(id = R.id.include_train_info_txt_required) private TextView mTvRequiredInfo;
    @InjectView(id = R.id.include_train_info_txt_elective) private TextView mTvEletiveInfo;
    @InjectView(id = R.id.include_train_info_txt_exam) private TextView mTvExamInfo;

    /**示人中心除培训状态*/
    @InjectView(id = R.id.tv_train_status) private TextView txtStatus;
    /**示人中心除培训状态（以文字代替状态图标）*/
    @InjectView(id= R.id.tv_train_status_no_icon) private TextView txtStatusNoIcon;
    /**示人中心除培训剩余时间*/
    @InjectView(id = R.id.tv_train_time_remaining) private TextView txtTimeRemaining;

    /**课程部分下拉控制*/
    @InjectView(id = R.id.layout_grid_info) private LinearLayout mLayoutGridInfo;
    /**切换提示（培训时间段和详细信息的切换）*/
    @InjectView(id = R.id.layout_period_info) private LinearLayout mLayoutPeriodInfo;

    @InjectView(id = R.id.include_train_info_vline_right) private View mViewLine;
    @InjectView(id = R.id.include_train_info_layout_exam) private LinearLayout mLayoutExamInfo;
    @InjectView(id = R.id.slider_handle_core)private View viewSliderHandleCore;

    /**
     * 下拉的view到底部的距离（用于控制下拉偏移量）
     */
    private int mSliderBottom;
    /**
     * The top of the first visible row when a touch scroll begins; onScroll measures the finger's
     * drag against it.
     */
    private int scrollTopStart = 0;
    /**
     * Pixels the first row must move away from scrollTopStart before the slider opens; a move of
     * exactly 10 does not count.
     */
    private static final int MIN_SCROLL_MOVE_PIX = 10;  //滚动课程列表的移动
    /**
     * Set on a touch scroll and cleared on idle, so a fling that follows a touch keeps it set.
     */
    private boolean scrolling;

    private boolean initCourseInfo = false;


    private FragmentActivity fAct;
    private CourseGridViewAdapter mGridAdapter;
    private CustomHeaderFragment mFrgHeader;

    FormatLog log = new FormatLog();
    /**
     * The id and target id of the train the screen last loaded. onResumeFg compares the id with
     * the current train to detect a switch. The target id feeds the detail cursor query and the
     * bundles passed to other screens.
     */
    private String mCurTrainId = "";
    private String mCurTargetId = "";

    private CourseListLoaderV2 mCourseListLoader;

    /**
     * Assigned in createView, so these ids are valid only once the view exists.
     */
    private int courseInfoLoaderId;
    private int trainDetailLoaderId;

    private IndustryEduApp induApp;


    //多线程同步
    private int syncDataLoadState;
    /**
     * The offline records from SyncRecordLoader and the watched-video count. syncDataLoadState
     * gains bit 0x01 when the records arrive and bit 0x10 when the count arrives.
     */
    private List<OfflineRequestEntry> records;
    private int syncVideoWatchedSize;

    /**
     * True when the list holds at least one course. It gates the loading tip, the slider offset
     * and the exam entry.
     */
    private boolean hasData = false;
    /**
     * Chooses which layout bottom resetSliderOffset lines the slider up with; while true, opening
     * the drawer or no-requirement mode calls switchDetailInfo.
     */
    private boolean detailHoursShow = true;

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    /**
     * Acts only when both bits are set, that is when the state equals 0x11; with only the records
     * in (0x01) it does nothing. With both in, it hides the header spinner if there is no current
     * train, or if the record count and the video count are both zero. Otherwise it shows the
     * spinner and starts SendOfflineRequestTask, and onProgressSync hides the spinner when the
     * upload finishes. Synchronized so the two listeners' calls cannot interleave.
     */
    private synchronized void syncData(){
        int size = 0;
        if(records != null){
            size = records.size();
        }
        if (syncDataLoadState == (0x01 | 0x10)) {
            Train train = TrainDao.getCurrTrain();
            if(train == null){
                // mVwLoader is created in initHeader, which runs after a delay, so it may still be
                // null here.
                if (mVwLoader != null) mVwLoader.setVisibility(View.GONE);
            }else if (syncVideoWatchedSize <= 0 && size <= 0 ) {
                if (mVwLoader != null) mVwLoader.setVisibility(View.GONE);
            } else {
                if (mVwLoader != null) mVwLoader.setVisibility(View.VISIBLE);
                new SendOfflineRequestTask(App.getApplication(), train.getId(), records, syncVideoWatchedSize).execute();
            }
        }
    }

    /**
     * Stores the records. Only the first update sets bit 0x01 and calls syncData; later updates
     * just replace records. Any exception from syncData stops here.
     */
    private IUpdateListener<List<OfflineRequestEntry>> mSyncRecordLoaderListener = new IUpdateListener<List<OfflineRequestEntry>>(){
        @Override
        public void onUpdate(List<OfflineRequestEntry> result) {
            records = result;
            if ((syncDataLoadState & 0x01) == 0) {
                syncDataLoadState |= 0x01;
                try {
                    syncData();
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Stores the count and sets bit 0x10 once. Example: if the records arrived first, the state
     * went from 0 to 0x01 and nothing was sent; this update makes it 0x11, so syncData goes ahead.
     */
    private IUpdateListener<Integer> mSyncVideoWatchedListener = new IUpdateListener<Integer>() {
        @Override
        public void onUpdate(Integer result) {
            syncVideoWatchedSize = result;
            if ((syncDataLoadState & 0x10) == 0) {
                syncDataLoadState |= 0x10;
                try {
                    syncData();
                } catch (Exception e) {
                }
            }
        }
    };

    //loading
    private View mVwLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Caches the host activity and the application; dialogs, navigation and the first-jump
        // checks read them later.
        fAct = getActivity();
        induApp = (IndustryEduApp)App.getApplication();
    }

    @Override
    public void onPause() {
        super.onPause();
        // With a current train, clears the spinner, icon and text of the empty tip so stale text
        // is not seen on return; resume sets the loading or retry text again.
        if (TrainDao.getCurrTrain() != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            mTvEmpty.setText(null);
        }
    }


    /**
     * Hides the header spinner that syncData showed once the upload reports it is done; progress
     * updates before that are ignored.
     */
    @ReceiveEvents(name = "syncProgressNotify")
    private void onProgressSync(SyncProgress progress) {
        if (progress.isFinish()) {
            mVwLoader.setVisibility(View.GONE);
            Ln.d("sync finish");
        }
    }
    /**
     * Starts both halves of the offline sync; each answers through its own listener, and syncData
     * waits until both have.
     */
    private void loadSyncData() {
        getLoaderManager().restartLoader(SYNC_DATA_LOADER_ID, null, new SyncRecordLoader(App.getApplication(), mSyncRecordLoaderListener));
        VideoWatchedLoadHelper.INSTANCE.getTrainSyncData(App.getApplication(), mSyncVideoWatchedListener);
    }

    @Override
    public void initHeader() {
        // Skipped until bindCourseHeader has created the header. It shows the train name, or the
        // course menu title when there is no train, and records the train's ids. It adds a right
        // button that opens the training list. It also keeps the left progress view as mVwLoader,
        // hidden until syncData shows it.
        if(null != mFrgHeader){
            Train train = TrainDao.getCurrTrain();
            if(train == null){
                mFrgHeader.setCenterText(R.string.menu_course);
            }else {
                mCurTrainId = train.getId();
                mCurTargetId = train.getTargetId();
                mFrgHeader.setCenterText(train.getName());
            }
            HeaderHelper.setGrayStyle(mFrgHeader);
            HeaderHelper.setHeaderRightIcon(mFrgHeader, R.drawable.btn_course_period_detail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    go2MyTrain(false);
                }
            });
            mFrgHeader.setLeftView(R.layout.include_header_progress);
            mVwLoader = mFrgHeader.getLeftView();
            mVwLoader.setVisibility(View.GONE);
        }
    }

    private void go2MyTrain(boolean needchooiceCourse){
        // Opens the training list through the base class, brought to the front; the flag tells
        // that screen whether the user must pick a training.
        Bundle bundle = new Bundle();
        bundle.putBoolean("broughtToFront", true);
        bundle.putBoolean("wheather_need_2_chose_train", needchooiceCourse);
        showFragmentByKey(MenuFragmentTag.MyTrainFragment, bundle);
    }


    /**
     * 显示Loading
     */
    private void showLoading() {
        // Also hides the choose-course empty layout, so only the spinner and the waiting text show
        // while the adapter is empty.
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mLayChooiceEmptyCourse.setVisibility(View.GONE);
        mTvEmpty.setText(com.nd.up91.ui.R.string.wait_for_loading);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
    }

    /**
     * 显示Empty提示
     */
    private void showEmptyTip(CharSequence msg) {
        mPbEmptyLoader.setVisibility(View.GONE);
        mTvEmpty.setText(msg);
        // Only the retry text makes the tip clickable; tapping it reaches the tv_empty case in
        // onClick, which shows loading and resends the requests.
        if (msg.equals(getResources().getString(R.string.tip_retry)))
        {
            mTvEmpty.setOnClickListener(this);
        } else {
            mTvEmpty.setOnClickListener(null);
        }
        // Every tip gets the empty-training icon except text that contains the no-study string.
        if(!msg.toString().contains(getResources().getString(R.string.train_no_study))) {
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_train_empty,0,0);
        } else {
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // For a valid current train with status 7, the first visit before the main screen is ready
        // jumps to course selection. The app flag is cleared first, so this happens once.
        // Otherwise the cached list is reloaded, new requests are sent, the task dialog is offered
        // and the last studied course is marked.
        Train mCurTrain = TrainDao.getCurrTrain();
        if (mCurTrain != null){
            if(TrainDao.getCurrTrain().getStatus() == 7 && TrainDao.getCurrTrain().isValid()
                    && induApp.isFirstJump2CourseChoice() && !induApp.isMainIsReadyFinish() ){
                induApp.setFirstJump2CourseChoice(false);

                jump2CourseChooice();
            }else{
                loadCacheCourseInfo();
                requestCourseInfo();
                showTrainTip();
                startInitLastCourse();
            }
        }
    }

    @ReceiveEvents(name = "refresh_train_sucess_from_selected_course")
    private void refreshTrainSucessFromSelectedCourse(){
        // A sticky event, cleared before onResume runs again so it is not delivered a second time.
        Events.clearStickyEvents("refresh_train_sucess_from_selected_course");
        onResume();
    }



    /**
     * 当前用户绑定并且在有效培训中（已报名+已开班）
     */
    @Override
    public void onResumeFg() {

        // Fetched here if onCreate has not yet set it, because the first-jump checks below read
        // it.
        if(induApp==null){
            induApp =  (IndustryEduApp)App.getApplication();
        }

        Train mCurTrain = TrainDao.getCurrTrain();

        // Toasts no-connection only when offline and the current train has a non-empty id that
        // differs from mCurTrainId.
        if (!NetStateManager.onNet(false) && null != mCurTrain && !StringUtils.isEmpty(mCurTrain.getId())
                && !mCurTrain.getId().equals(mCurTrainId)) {

            ToastHelper.toast(com.nd.up91.ui.R.string.no_connection);
        }

        if(mCurTrain!=null){
            // Uses the same first-jump rule as onResume. Returning early skips the whole refresh
            // below. Otherwise the course guide overlay is shown, with this fragment supplying the
            // blur area.
            if (mCurTrain.getStatus() == 7
                    && mCurTrain.isValid()
                    && induApp.isFirstJump2CourseChoice()
                    && !induApp.isMainIsReadyFinish()
                    ) {
                induApp.setFirstJump2CourseChoice(false);

                jump2CourseChooice();
                return;

            } else {
                GuideDialogFragment.showGuide(getFragmentManager(), Guide.Course, this);
            }

        }

        // 刷新前先隐藏ListView
        if (mLvCourseContent != null) {
            // The list is hidden during the refresh and shown again at the end only if a current
            // train exists.
            mLvCourseContent.setVisibility(View.GONE);
        }


        // When the id differs from mCurTrainId, the adapter is told the previous train id, the
        // list goes back to the top, and the cache, detail loader and requests all restart. With
        // the same id, the adapter gets the current id instead.
        if (isTrainChanged()) {
            if (null != mCurTrain && !StringUtils.isEmpty(mCurTrain.getId())) {
                if (!mCurTrain.getId().equals(mCurTrainId)){

                    if (null != mGridAdapter) {
                        //标记老培训 当培训切换之后 刷新几个数据
                        mGridAdapter.setPreTrainId(mCurTrainId);
                    }

                    //重置list的选中项
                    mLvCourseContent.setSelection(0);

                    loadCacheCourseInfo();
                    // restart is true so the cursor query is rebuilt with the new target id that
                    // startLoadTrainDetail stores.
                    startLoadTrainDetail(true);
                    requestCourseInfo();

                }else {
                    if (null != mGridAdapter) {
                        //标记最新培训 与当前加载数据的培训一样 不更新最后修完课程
                        mGridAdapter.setPreTrainId(mCurTrain.getId());
                    }
                }

                // The choose-course button shows only if the train allows course selection.
                mLayChooiceCourse.setVisibility(mCurTrain.isCanChoiseCourse() ? View.VISIBLE : View.GONE);
            }

            setTrainStatus(false);

        }

        // 有当前培训时再显示ListView
        if (mLvCourseContent != null) {
            if(TrainDao.getCurrTrain()!=null){
                mLvCourseContent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示当前培训头上的提示
     */
    private void showTrainTip() {
        // Shows the course task dialog at most once per app flag: only when the app asks for it
        // and its stored train id matches the current train, after which the flag is cleared. It
        // needs a current train, which onResume checks before calling.
        IndustryEduApp app = IndustryEduApp.getInstance();
        String trainId = app.getTrainId();
        Train train = TrainDao.getCurrTrain();
        if (app.isNeedShowTask() && !StringUtils.isBlank(trainId) && trainId.equals(train.getId())){
            ViewUtil.safeShowDialogFragment(fAct.getSupportFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
                @Override
                public DialogFragment build() {
                    return CourseTaskFragment.newInstance();
                }
            }, CourseTaskFragment.class.getSimpleName());
            app.setNeedShowTask(false);
        }
    }

    /**
     * 开始初始化上一次学过的课程
     */
    private void startInitLastCourse() {
        if (mGridAdapter != null) {
            // Reads the last studied course stored for this user and train and hands it to the
            // adapter to mark; it needs a current train.
            String courseId = TrainRecord.loadRecord(String.valueOf(AuthProvider.INSTANCE.getUserId()), TrainDao.getCurrTrain().getId());
            mGridAdapter.setLastCourseId(courseId);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // Fresh loader ids on every view creation, unlike the static sync id.
        courseInfoLoaderId = createLoaderId();
        trainDetailLoaderId = createLoaderId();
        return  inflater.inflate(R.layout.fg_coursev1, null, false);
    }


    protected void initTextView() {

        // The same condensed font from the assets is applied to the three hour counters.
        mTvRequiredInfo.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/OpenSans-CondLight.ttf"));
        mTvEletiveInfo.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/OpenSans-CondLight.ttf"));
        mTvExamInfo.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/OpenSans-CondLight.ttf"));

    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Order matters. The header fragment and list adapter must exist, and mCourseListLoader
        // must be created, before loadCacheCourseInfo restarts the course loader with it. log.end
        // pairs with the log.start in onAttach.
        log.end("CourseFragment.bindView start");
        initTextView();
        bindCourseHeader();

        bindListView(view);

        mCourseListLoader = new CourseListLoaderV2(App.getApplication(), this);
        //记录详细信息
        startLoadTrainDetail(false);
        loadSyncData();

        slider.setOnDrawerCloseListener(new MySlider.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                // Both closing and opening keep the handle core visible; opening while detail
                // hours show also recalculates the offset.
                viewSliderHandleCore.setVisibility(View.VISIBLE);
            }
        });
        slider.setOnDrawerOpenListener(new MySlider.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                viewSliderHandleCore.setVisibility(View.VISIBLE);
                if(detailHoursShow){
                    switchDetailInfo();
                }
            }
        });

        log.end("CourseFragment.bindView end");
    }

    private void bindCourseHeader(){
        mFrgHeader = new CustomHeaderFragment();
        // The commit runs later, so the header's views are not ready here; onActivityCreated
        // therefore posts initHeader with a delay.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frm_course_header, mFrgHeader, CustomHeaderFragment.class.getName());
        fragmentTransaction.commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        log.start("CourseFragment.onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The 100 ms delay gives the child header transaction from bindCourseHeader time to run
        // before initHeader fills in the header.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initHeader();
            }
        }, 100);

        log.end("CourseFragment.onActivityCreated");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        log.end("CourseFragment.onViewCreated");
    }

    private void bindListView(View view)
    {
        // This fragment handles these clicks. onClick has cases for the exam entry and both
        // choose-course layouts; clicks on the progress ring and the slider handle fall to its
        // default branch.
        mLayMyExam.setOnClickListener(this);
        mPbTrainProgress.setOnClickListener(this);
        mSliderHandle.setOnClickListener(this);
        mLayChooiceCourse.setOnClickListener(this);
        mLayChooiceEmptyCourse.setOnClickListener(this);

        // Starts with no data; setListData supplies the rows later.
        mGridAdapter = new CourseGridViewAdapter(App.getApplication(), null);
        mLvCourseContent.setOnScrollListener(this);

        mLvCourseContent.setAdapter(mGridAdapter);
        mLvCourseContent.setOnItemClickListener(this);
        // The list shows mVwEmpty whenever the adapter has no rows, which is where the loading,
        // empty and retry tips appear.
        mLvCourseContent.setEmptyView(mVwEmpty);
        mLvCourseContent.setShadowVisible(false);

        //恢复默认空提示
        resetTrainEmptyTip();
    }

    /**
     * 首次切换到本界面时默认显示培训的名称等状况
     */
    private void loadCacheCourseInfo(){
        // Does nothing without a current train. Otherwise it shows the cached train's name and
        // choose button, sets the loading tip to cover the wait, and restarts the course loader,
        // whose result arrives in onUpdate.
        Train curTrain = TrainDao.getCurrTrain();

        if (null != curTrain) {
            mLayChooiceCourse.setVisibility(curTrain.isCanChoiseCourse() ? View.VISIBLE  : View.GONE);
            mFrgHeader.setCenterText(TrainDao.getCurrTrain().getName());

            showLoading();
            getLoaderManager().restartLoader(courseInfoLoaderId, null, mCourseListLoader);

            // 日期情况
            showDeadline(TimeHelper.INSTANCE.getNow());

            initCourseInfo  = true;
        }



    }

    private void startLoadTrainDetail(boolean restart)
    {
        // The ids are recorded before the loader is touched, because onCreateLoader reads
        // mCurTargetId for its selection. restart forces a new query for a switched train;
        // otherwise initLoader reuses any existing loader with this id.
        if (TrainDao.getCurrTrain() != null) {
            Train train = TrainDao.getCurrTrain();
            mCurTrainId = train.getId();
            mCurTargetId = train.getTargetId();
            if (restart) {
                getLoaderManager().restartLoader(trainDetailLoaderId, null, this);
            } else {
                getLoaderManager().initLoader(trainDetailLoaderId, null, this);
            }
        }
    }
    private void setCourseInfo(TrainDetail detail)
    {
        StringBuffer courseInfoString = new StringBuffer();
        String zeroString = "-/-";
        // When both the user's and the train's required hours are zero the text is -/-; otherwise
        // it is user over total, each formatted by getFloatDec and joined by a slash. The elective
        // block below follows the same rule.
        if (detail.getUserRequiredHourForShow() == 0 && detail.getTrainRequiredCourseHour() == 0) {
            courseInfoString.append(zeroString);
        } else {
            courseInfoString.append(NewRingProgressBar.getFloatDec(detail.getUserRequiredHourForShow())).append("/").append(NewRingProgressBar.getFloatDec(detail.getTrainRequiredCourseHour()));
        }
        mTvRequiredInfo.setText(courseInfoString.toString());

        courseInfoString = new StringBuffer();
        if (detail.getUserOptionalHourForShow() == 0 && detail.getTrainOptionalCourseHour() == 0) {
            courseInfoString.append(zeroString);
        } else {
            courseInfoString.append(NewRingProgressBar.getFloatDec(detail.getUserOptionalHourForShow())).append("/").append(NewRingProgressBar.getFloatDec(detail.getTrainOptionalCourseHour()));
        }
        mTvEletiveInfo.setText(courseInfoString.toString());
    }
    private void showOrHideExamInfo(boolean show){
        // Toggles the separator line and the exam column together, so the hour row never shows a
        // stray divider.
        mViewLine.setVisibility(show ? View.VISIBLE : View.GONE);
        mLayoutExamInfo.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @ReceiveEvents(name = "serverTimeUpdate")
    private void showDeadline(Date now)
    {
    }

    /**
     * When set, the progress ring and the status come from doHourseCount's sum of course hours
     * instead of the train's own hours, and the status icon is replaced by a text total.
     */
    private boolean isNeedShowUserHourForNoRequire = false;
    private void requestCourseInfo(){
        Train train = TrainDao.getCurrTrain();
        // With courses already listed the tip is left alone; it is visible only through the empty
        // view anyway.
        if (!hasData) {
            showLoading();
        }

        // Needs a current train. When the detail request succeeds, the detail cursor restarts;
        // when the V2 request succeeds, the handler decides whether to reload the course list.
        sendRequest(GetCourseInfoOperation.createRequest(train.getId()));
        sendRequest(GetTrainDetailOperation.createRequest(train.getId()));
        //行业育学，当前培训的课程
        sendRequest(GetCourseInfoOperationV2.createRequest(train.getId()));
        // Fills the status area from the cached train right away, before the responses arrive.
        setCoursePeriodInfo(train.getStatus(), train.getStudyTime(), train.getTotalTime());

    }


    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        super.onRequestSuccess(request, resultData);

        switch (request.getRequestType()) {
            case BaseOperation.REQUEST_GET_TRAIN_DETAIL:
                Train ctrain = TrainDao.getCurrTrain();
                // Restarts the detail cursor only for a current, valid train, first refreshing the
                // ids so the query targets that train.
                if ((ctrain == null ||ctrain.isValid()) && ctrain != null) {
                    mCurTrainId = ctrain.getId();
                    mCurTargetId = ctrain.getTargetId();
                    getLoaderManager().restartLoader(trainDetailLoaderId, null, this);

                }
                break;
            case BaseOperation.REQUEST_GET_COURSE_V2:
                Train train = TrainDao.getCurrTrain();
                // For an invalid train the tips are left to onUpdate, which shows the
                // invalid-training message.
                if(train!=null && !train.isValid()){
                    break;
                }
                // A nonzero msgCount means courses exist: the course loader restarts, and
                // showLoading runs last so the loading text replaces the empty text set just
                // before. Zero means none: the empty tip stays, and if the train allows selection,
                // the choose-course layout and prompt replace the normal choose button.
                if ((resultData != null) && (resultData.getInt("msgCount") != 0)) {
                    //有课程
                    mLayChooiceEmptyCourse.setVisibility(View.GONE);

                    showEmptyTip(getResources().getString(R.string.course_list_empty));
                    getLoaderManager().restartLoader(courseInfoLoaderId, null, mCourseListLoader);
                    showLoading();
                } else {
                    //没课程
                    showEmptyTip(getResources().getString(R.string.course_list_empty));
                    //没课程info中没有可选课程 展示
                    Train mCurTrain = TrainDao.getCurrTrain();
                    if (null!=mCurTrain && mCurTrain.isCanChoiseCourse()) {
                        mLayChooiceCourse.setVisibility(View.GONE);
                        mLayChooiceEmptyCourse.setVisibility(View.VISIBLE);
                        showEmptyTip(getResources().getString(R.string.please_choice_course));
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

        switch (request.getRequestType()) {
            case BaseOperation.REQUEST_GET_COURSE_V2:
                // Shows the tappable retry tip only when no courses are on screen and the train is
                // not invalid; a list already shown is kept.
                if (mGridAdapter.getCount() <= 0) {
                    Train train = TrainDao.getCurrTrain();
                    if(train!=null && !train.isValid()){
                        break;
                    }
                    showEmptyTip(getString(R.string.tip_retry));
                }
                break;
            default:
                break;
        }
    }

    private void setCoursePeriodInfo(int status, float userHours, float totalHours) {

        // Returns without a train, since the remaining time needs its end time.
        Train train = TrainDao.getCurrTrain();
        if(train==null){
            return;
        }
        if (!isNeedShowUserHourForNoRequire) {
            mPbTrainProgress.setProgress(userHours, totalHours,
                    Html.fromHtml(String.format(
                            getResources().getString(
                                    R.string.train_passed_by_userHours_and_totalHours),
                            NewRingProgressBar.getFloatDec(userHours), NewRingProgressBar.getFloatDec(totalHours))));
        }

        //状态显示方式改变
        int level = 3;
        // Status 1 gives level 2 and the passed text. Status 0 or 8 gives level 1, and any other
        // status gives level 3; both of these get the not-passed text.
        if (status == 1) {
            level = 2;

        } else if (status == 0 || status == 8) {
            level = 1;
        }
        if (isNeedShowUserHourForNoRequire) {
            txtStatusNoIcon.setVisibility(View.VISIBLE);
            txtStatus.setVisibility(View.GONE);
            if (detailHoursShow) {
                switchDetailInfo();
            }
        } else {
            txtStatusNoIcon.setVisibility(View.GONE);
            txtStatus.setVisibility(View.VISIBLE);
            // Needs a left compound drawable on txtStatus from the layout; its level picks the
            // icon.
            txtStatus.getCompoundDrawables()[0].setLevel(level);
            txtStatus.setText(level == 2 ? R.string.course_passed
                    : R.string.course_not_passed);
        }

        //剩余时间
        TrainViewUtil.showLastDate(txtTimeRemaining, new Date(), train.getTrainEndTime(), com.nd.up91.ui.R.color.white);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Turns the list position into an adapter index by removing the header rows; a header row
        // gives a negative index, which the position check rejects.
        position = position - mLvCourseContent.getHeaderViewsCount();

        CourseV2Wrapper courseV2Wrapper = mGridAdapter.getItem(position);
        if (position >= 0 && null != courseV2Wrapper && null != courseV2Wrapper.getCourse()) {
            String courseId = courseV2Wrapper.getCourse().getId();
            // Rows without a course do not open anything; the whole current data set goes along so
            // the study screen can move between courses.
            navi2Course(courseId, (ArrayList<CourseV2Wrapper>) mGridAdapter.getData());
        }

    }

    private void navi2Course(String courseId, ArrayList<CourseV2Wrapper> array){

        // Keeps only wrappers whose course has an id, in list order, so the study screen receives
        // just real courses.
        ArrayList<Course> courseList = new ArrayList<Course>();
        for (CourseV2Wrapper courseV2Wrapper : array)
        {
            Course course = courseV2Wrapper.getCourse();
            if(course!=null && course.getId()!=null) {
                courseList.add(course);
            }
        }


        // Opening a course clears the flag set by the fromTrainList event.
        isFromTrainList = false;
        Intent intent = new Intent(App.getApplication(), CourseStudyActivityV2.class);
        Bundle bundle = new Bundle();
        bundle.putString("targetId", mCurTargetId);
        bundle.putString("courseId", courseId);
        bundle.putSerializable("courseArray", courseList);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_empty:
                // The retry tap from the empty tip.
                showLoading();
                requestCourseInfo();
                break;
            case R.id.layout_chooice_course:
            case R.id.layout_chooice_empty_course:
                jump2CourseChooice();

                break;
            case R.id.layout_my_extram:
                bundle.putString("targetId", mCurTargetId);
                ContainerActivity.start(getActivity(), MenuFragmentTag.MyExamInfoListFragment, bundle);
                break;
            default :
                break;
        }
    }


    private void jump2CourseChooice(){
        // Runs only while attached, because it starts a screen from fAct. Missing ids are filled
        // from the current train, which must exist when mCurTargetId is blank.
        if(isAdded()){

            if (StringUtils.isBlank(mCurTargetId)) {
                Train train = TrainDao.getCurrTrain();
                mCurTrainId = train.getId();
                mCurTargetId = train.getTargetId();
            }
            Bundle bundle = new Bundle();
            bundle.putString("targetId", mCurTargetId);
            bundle.putString("trainId", mCurTrainId);
            bundle.putBoolean("broughtToFront",true);

            ContainerActivity.start(fAct, MenuFragmentTag.Train2CourseApplyListFrg, bundle);

        }

    }

    private void switchDetailInfo(){
        // Only realigns the slider. With no courses, the offset stays at the slider height set by
        // resetTrainEmptyTip or setListData.
        if(hasData){
            resetSliderOffset();
        }
    }

    private void showTrainDetailDialog() {

        Train train = TrainDao.getCurrTrain();
        if (train == null) {
            ToastHelper.toast(App.getApplication(), "no train!");
            return;
        }

        mCurTrainId = train.getId();
        mCurTargetId = train.getTargetId();


        if (!AuthProvider.INSTANCE.isUserLogin()) {
            ToastHelper.toast(App.getApplication(), "login first!");
            return;
        }
        ViewUtil.safeShowDialogFragment(fAct.getSupportFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return TrainDetailDialogFragment.newInstance(TrainDao.getCurrTrain().getId(), AuthProvider.INSTANCE.getUserId());
            }
        }, TrainDetailDialogFragment.class.getSimpleName());
    }

    // 课程列表与培训详情都加载完后才决定考试入口是否显示
    private CountDownLatch examEntryCountDown = new CountDownLatch(2);
    @Override
    public void onUpdate(List<CourseV2Wrapper> result)
    {
        // Receives courses from CourseListLoaderV2. With no current train the tips are reset and
        // the list is left as it was. With an invalid train the list is emptied and
        // asyncCatchTrains picks the invalid-training message by counting the user's valid trains.
        Train mCurTrain = TrainDao.getCurrTrain();
        if(mCurTrain == null){
            resetTrainEmptyTip();
        }else{
            mCurTrainId = mCurTrain.getId();
            mCurTargetId = mCurTrain.getTargetId();
            if(!mCurTrain.isValid()){
                result = null;
                asyncCatchTrains.execute();
            }
            setListData(result);
        }
    }

    /**
     * 这只ListView的内容数据
     * @param data
     */
    private synchronized void setListData(List<CourseV2Wrapper> data) {
        // Changes data in place, so the list passed in must be mutable. The list returns to the
        // top and the last studied course is marked before the new rows are set.
        mLvCourseContent.setSelection(0);
        if(TrainDao.getCurrTrain() != null)
            startInitLastCourse();
        //输入数据
        if(data!=null && data.size()>0){
            setHasData(true);
            // Hours are summed before the padding below, so the empty placeholder courses are not
            // counted.
            if(isNeedShowUserHourForNoRequire){
                //统计所有课程所花的时间
                doHourseCount(data);
            }

            // Short lists are padded with type-2 wrappers around empty Course objects. When the
            // first row is catalog-only, sizes 3, 4 and 5 all grow to 6 and size 2 is left alone.
            // Otherwise sizes 2 and 3 grow to 5, and sizes 4 and 5 grow to 6. Size 1 and sizes of
            // 6 or more are never padded.
            if(data.get(0).isOnlyCatalog()){
                if(data.size() != 2){
                    if(data.size() == 3){
                        data.add(new CourseV2Wrapper(2, new Course()));
                        data.add(new CourseV2Wrapper(2, new Course()));
                        data.add(new CourseV2Wrapper(2, new Course()));
                    }else if(data.size() == 4){
                        data.add(new CourseV2Wrapper(2, new Course()));
                        data.add(new CourseV2Wrapper(2, new Course()));
                    }else if(data.size() == 5){
                        data.add(new CourseV2Wrapper(2, new Course()));
                    }
                }
            }else{

                if(data.size() == 2){
                    data.add(new CourseV2Wrapper(2, new Course()));
                    data.add(new CourseV2Wrapper(2, new Course()));
                    data.add(new CourseV2Wrapper(2, new Course()));
                }else if(data.size() == 3 || data.size() == 4){
                    data.add(new CourseV2Wrapper(2, new Course()));
                    data.add(new CourseV2Wrapper(2, new Course()));
                }else if(data.size() == 5){
                    data.add(new CourseV2Wrapper(2, new Course()));
                }
            }

        }else{
            // With no courses, the panel closes and the offset set below collapses it.
            setHasData(false);
            slider.close();
        }
        // Counts down the exam latch before the adapter update; the entry uses the hasData value
        // just set.
        setExamEntryStatus();
        mGridAdapter.setData(data);
        mGridAdapter.notifyDataSetChanged();

        if (data != null && !data.isEmpty()){
            // Delayed so the new rows and the header layouts have time to be laid out before
            // resetSliderOffset reads their bottoms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetSliderOffset();
                }
            }, 500);
        } else {
            // With no rows, the offset equals the slider's own height.
            slider.setmBottomOffset(slider.getHeight());
        }

    }

    private float userHourseCount = 0;
    private float optionHourseCount = 0;
    private void doHourseCount(final List<CourseV2Wrapper> data){
        // Totals the study and total time of every course. For example, courses of 2.5 of 4 hours
        // and 1 of 2 hours give 3.5 of 6. The sum is shown on the ring and as the chosen-hours
        // total text.
        userHourseCount = optionHourseCount = 0;
        for(CourseV2Wrapper courseV2Wrapper : data){
            if(courseV2Wrapper != null && courseV2Wrapper.getCourse() != null){
                userHourseCount += courseV2Wrapper.getCourse().getStudyTime();
                optionHourseCount += courseV2Wrapper.getCourse().getTotalTime();
            }
        }

        txtStatusNoIcon.setText(String.format(getString(R.string.course_chooice_total),NewRingProgressBar.getFloatDec(optionHourseCount)));

        mPbTrainProgress.setProgress(userHourseCount, optionHourseCount,
                Html.fromHtml(String.format(
                        getResources().getString(
                                R.string.train_passed_by_userHours_and_totalHours),
                        NewRingProgressBar.getFloatDec(userHourseCount), NewRingProgressBar.getFloatDec(optionHourseCount))));
    }



    private void resetSliderOffset() {
        // The slider's bottom is cached the first time it is nonzero; while the slider has not
        // been laid out it reads 0 and is tried again on the next call.
        if (mSliderBottom == 0) {
            mSliderBottom = slider.getBottom();
        }

        int offset = 0;

        //当前看到的是详细信息
        if (!detailHoursShow) {
            // Example: with the slider bottom at 800 and the period layout bottom at 300 with
            // height 40, the offset is 300 - 800 + 20 = -480. With the detail top's bottom at 250,
            // the branch below gives -550.
            offset = mLayoutPeriodInfo.getBottom() - mSliderBottom + mLayoutPeriodInfo.getHeight() /2;
        } else {
            offset = mLayoutDetailTop.getBottom() - mSliderBottom;
        }

        slider.setmBottomOffset(offset);
        slider.requestLayout();
        slider.invalidate();
    }


    @ReceiveEvents(name = "studyCatchTrainNum")
    private void onCatchTrainNum(int num) {

        // A count of 0 clears the tip and the list. With no current train and no trains at all,
        // the first visit before the main screen is ready opens sign-up once, clearing the flag
        // first. A positive count or a later visit does nothing more.
        if(num == 0){
            resetTrainEmptyTip();
            setListData(null);
        }
        if(TrainDao.getCurrTrain() == null){
            if(num > 0){
                return;
            }else if(induApp.isFirstJump2CourseChoice() && !induApp.isMainIsReadyFinish()){
                induApp.setFirstJump2CourseChoice(false);
                ContainerActivity.start(getActivity(),
                        MenuFragmentTag.TrainSignUp);
                return;
            }else{
                return;
            }
        }

    }

    //直接捕获完培训的数量
    private SafeAsyncTask<Integer> asyncCatchTrains = new SafeAsyncTask<Integer>() {
        @Override
        public Integer call() throws Exception {
            // call counts the user's valid trains. onSuccess picks the tip: with at least one
            // valid train, the text that offers switching; otherwise the plain invalid text.
            List<Train> data = new TrainDao().queryListValid(App.getApplication(), AuthProvider.INSTANCE.getUserId());
            return data.size();
        }
        @Override
        protected void onSuccess(Integer size) throws Exception {
            super.onSuccess(size);
            if (size > 0) {
                showEmptyTip(getString(R.string.train_is_invalid_can_change));
            } else {
                showEmptyTip(getString(R.string.train_is_invalid));
            }
        }
    };


    //从培训列表中点击的
    private boolean isFromTrainList = false;
    @ReceiveEvents(name = "fromTrainList")
    private void onTrainListClickItem(){
        // A sticky event, cleared so it is handled once; the flag lasts until a course is opened.
        Events.clearStickyEvents("fromTrainList");
        isFromTrainList = true;
    }

    private void resetTrainEmptyTip(){
        // Blanks the tip and then removes any icon showEmptyTip set. It lets links in the tip
        // respond to taps, and collapses the slider when no courses are shown.
        showEmptyTip("");
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTvEmpty.setMovementMethod(LinkMovementMethod.getInstance());
        if (!hasData) {
            slider.setmBottomOffset(slider.getHeight());
        }

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        // Serves only the train detail loader; the course and sync loaders are restarted with
        // their own callback objects. The selection matches the user id and mCurTargetId, so the
        // target id must be set before the loader starts, as startLoadTrainDetail and
        // onRequestSuccess do.
        CursorLoader loader = null;

        if (id == trainDetailLoaderId)
        {
            String selection = SelectionUtil.getSelectionByColumns(IndustryEduContent.DBTrainDetail.Columns.USER_ID.getName(), IndustryEduContent.DBTrainDetail.Columns.TARGET_ID.getName());
            String[] selectionArgs = new String[] { String.valueOf(AuthProvider.INSTANCE.getUserId()), mCurTargetId };
            loader = new CursorLoader(App.getApplication(),
                    IndustryEduContent.DBTrainDetail.CONTENT_URI,
                    IndustryEduContent.DBTrainDetail.PROJECTION, selection, selectionArgs, null);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data)
    {
        // Uses the first row only; an empty cursor leaves the views unchanged.
        if (data != null && data.moveToFirst()) {
            TrainDetail detail = TrainDetail.fromCursor(data);
            setCourseInfo(detail);
            setExamInfo(detail);
            // The exam entry is wanted only for a valid exam whose end time is still ahead of the
            // device clock.
            if (detail.hasValidTrainExam()) {
                if (detail.getEndTime().getTime() < Calendar.getInstance().getTimeInMillis()) {
                    showExamEntry = false;
                } else {
                    showExamEntry = true;
                }
            } else {
                showExamEntry = false;
            }

            setExamEntryStatus();

            // Skipped in no-requirement mode, where doHourseCount owns the ring. Otherwise the
            // ring shows the detail's hours, and the fresh values are copied into the current
            // train and saved through TrainDao.setCurrTrain, so later reads see the new status,
            // name and hours.
            if (!isNeedShowUserHourForNoRequire) {
                mPbTrainProgress.setProgress(detail.getUserHour(), detail.getTrainHour(),
                        Html.fromHtml(String.format(
                                getResources().getString(R.string.train_passed_by_userHours_and_totalHours),
                                NewRingProgressBar.getFloatDec(detail.getUserHour()), NewRingProgressBar.getFloatDec(detail.getTrainHour()))));

                //更新共通模块的培训信息
                Train _train = TrainDao.getCurrTrain();
                if (_train != null) {
                    _train.setStatus(detail.getStatus());
                    _train.setEnrollEndTime(detail.getEndTime());
                    _train.setName(detail.getTitle());
                    _train.setStudyTime(detail.getUserHour());
                    _train.setTotalTime(detail.getTrainHour());
                    TrainDao.setCurrTrain(_train);
                }

            }
        }
    }

    private void setExamEntryStatus() {
        // examEntryCountDown starts at 2 and is counted down here by setListData and
        // onLoadFinished. Visibility is first decided on the second call; after that the count
        // stays at zero, so every later call decides again. The entry shows only when the exam is
        // open and courses are listed.
        examEntryCountDown.countDown();
        if (examEntryCountDown.getCount() <= 0) {
            boolean needShow = showExamEntry && hasData ? true : false;
            mLayMyExam.setVisibility(needShow ? View.VISIBLE : View.GONE);
        }
    }

    private boolean showExamEntry = false;
    private void setExamInfo(TrainDetail detail){

        StringBuffer examInfoString = new StringBuffer();
        // A pass requirement of 0 hides the exam column and leaves the text 0/0; otherwise the
        // text is the user's valid exam hours over the required hours.
        if (detail.getTrainExamPassHour() == 0) {
            examInfoString.append("0/0");
            showOrHideExamInfo(false);
        } else {
            showOrHideExamInfo(true);
            examInfoString.append(NewRingProgressBar.getFloatDec(detail.getUserValidExamHour())).append("/").append(NewRingProgressBar.getFloatDec(detail.getTrainExamPassHour()));
        }
        mTvExamInfo.setText(examInfoString.toString());
    }

    /**
     * The cursor is used only inside onLoadFinished, so nothing here holds it and there is nothing
     * to release.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Remembers where the first row was when the finger started scrolling.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            scrolling = true;
            if (view.getChildCount() > 0) {
                scrollTopStart = view.getChildAt(0).getTop();
            }
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            scrollTopStart = 0;
            scrolling = false;
        }
        //如果用户停止滚动列表，并且课程列表已经滚到头，则关闭
        if (view.getChildCount() > 0
                && view.getChildAt(0).getTop() == 0
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            // Closes the panel once the list rests at its very top, meaning the first child's top
            // is 0.
            if(slider.isOpened()){
                slider.animateClose();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Opens the panel during a touch scroll once the first row has moved more than 10 px, for
        // example from top 0 to -15. It is skipped while the panel is already open or moving.
        if (scrolling) {
            if (view.getChildCount() > 0
                    && Math.abs(scrollTopStart - view.getChildAt(0).getTop()) > MIN_SCROLL_MOVE_PIX
                    && !slider.isOpened() && !slider.isMoving()) {
                slider.animateOpen();
            }
        }
    }

    @Override
    public View getActivityRootView() {
        // The activity's content root for the guide's blur, or null before onCreate has stored the
        // activity.
        return fAct!=null?fAct.findViewById(android.R.id.content):null;
    }

    @Override
    public Rect getClipRect() {
        // The part of the progress ring that is visible, in the ring's own coordinates, handed to
        // the guide as its clip area.
        Rect rect = new Rect();
        mPbTrainProgress.getLocalVisibleRect(rect);
        return rect;
    }
}
