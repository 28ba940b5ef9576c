/*
 * Shows the current train's course list with a progress ring, hour totals, an exam entry and a
 * drawer that slides over the list, and keeps them in step with the server and the local database.
 * On resume or return to the foreground it reads the current train from TrainDao, restarts the
 * cached course-list loader and a train-detail CursorLoader, and sends course-info and
 * train-detail requests. When a request succeeds it restarts the matching loader. Those loaders
 * deliver to onUpdate, which fills the list, and to onLoadFinished, which fills the hour and exam
 * views. Separately, two listeners gather offline records and a watched-video count, and once both
 * have reported, syncData may start an upload task. The exam entry is only decided after two
 * status updates pass a countdown latch, and list scrolling opens or closes the slider.
 */
package com.nd.up91.industry.view.course;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.nd.up91.industry.view.course.loader.CourseListLoader;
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
import com.nd.up91.ui.widget.CustomHeaderFragment;
import com.nd.up91.ui.widget.MySlider;
import com.nd.up91.ui.widget.NewRingProgressBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.lang3.StringUtils;

/**
 * 课程页面
 */
public class CourseFragmentOld extends BaseLevelsFragment implements AdapterView.OnItemClickListener, View.OnClickListener, IUpdateListener<List<Course>>,
        LoaderManager.LoaderCallbacks<Cursor>, AbsListView.OnScrollListener, GuideDialogFragment.BlurScreenListener {
    private final static String TAG = CourseFragmentOld.class.getSimpleName();
    /** 最小滚动的距离,达到距离,打开滑动层 */
    private static final int MIN_SCROLL_MOVE_PIX = 100;
    /**
     * Top of the first visible list child when a touch scroll began. onScroll measures scroll
     * distance against it, and it is reset to 0 when the list goes idle.
     */
    private int scrollTopStart = 0;

    /**
     * Set to true once loadCacheCourseInfo has started a cached course load for a current train.
     */
    private boolean initCourseInfo = false;
    /** 课程列表加载 */
    private CourseListLoader mCourseListLoader;
    /** 同步数据加载ID */
    private static final int SYNC_DATA_LOADER_ID = createLoaderId();
    /** 课程信息加载ID */
    private int courseInfoLoaderId;
    /** 主页训信息加载ID */
    private int trainDetailLoaderId;
    /**
     * Application instance holding the one-time "first jump" and "main ready" flags checked by
     * onResume, onResumeFg and onCatchTrainNum. onResumeFg fetches it again if it is still null.
     */
    private IndustryEduApp induApp;

    /**
     * Timing log: onAttach starts the measure, and bindView, onActivityCreated and onViewCreated
     * each log an end mark.
     */
    FormatLog log = new FormatLog();

    /**
     * Id of the train whose data was last loaded here. onResumeFg compares the current train's id
     * against it to detect a train switch, so every path that loads a train's data also updates
     * it.
     */
    private String mCurTrainId = "";
    /**
     * Target id of the current train. It is the second selection argument of the train-detail
     * query and is passed to the course study, exam list and course choice screens.
     */
    private String mCurTargetId = "";

    /**
     * Header child fragment created in bindCourseHeader. initHeader does nothing while it is null.
     */
    private CustomHeaderFragment mFrgHeader;
    /**
     * Host activity captured in onCreate. It supplies the fragment manager for dialogs and the
     * root view used by the guide overlay.
     */
    private FragmentActivity fAct;

    /**
     * Drawer sliding over the course list. resetSliderOffset computes its bottom offset from
     * layout positions, and setting the offset to the slider's own height is used when there is no
     * data.
     */
    @InjectView(id = R.id.course_slidingdrawer)
    private MySlider slider;
    @InjectView(id = R.id.img_handle_center)
    private View imgHandleCenter;
    @InjectView(id = R.id.tv_train_status)
    private TextView txtStatus;
    @InjectView(id = R.id.tv_train_status_no_icon)
    private TextView txtStatusNoIcon;
    @InjectView(id = R.id.tv_train_time_remaining)
    private TextView txtTimeRemaining;
    /** 进度条 */
    @InjectView(id = R.id.pb_train_progress)
    private NewRingProgressBar mPbTrainProgress;
    /** 显示详细课程信息 */
    @InjectView(id = R.id.layout_period_info)
    private LinearLayout mLayoutPeriodInfo;
    /** 隐藏详细课程信息 */
    @InjectView(id = R.id.layout_grid_info)
    private LinearLayout mLayoutGridInfo;
    /** 选择课程布局 */
    @InjectView(id = R.id.layout_chooice_course)
    private View mLayChooiceCourse;
    /** 考试入口布局 */
    @InjectView(id = R.id.layout_my_extram)
    private View mLayMyExam;
    /** 课程列表 */
    private CourseGridViewAdapterOld mGridAdapter;
    @InjectView(id = R.id.lv_course_content)
    private ListView mLvCourseContent;
    /** 进度条, 点击展开全部信息 */
    @InjectView(id = R.id.txt_progress_expand)
    private View mProgressEexpand;
    @InjectView(id = R.id.slider_handle)
    private View mSliderHandle;
    /**
     * Inner part of the handle. It is hidden while the drawer is open and shown again when the
     * drawer closes.
     */
    @InjectView(id = R.id.slider_handle_core)
    private View viewSliderHandleCore;
    /** 空容器布局 */
    @InjectView(id = R.id.vg_empty_container)
    private View mVwEmpty;
    /** 空提示文字 */
    @InjectView(id = R.id.tv_empty)
    private TextView mTvEmpty;
    /** 加载进度 */
    @InjectView(id = R.id.pb_empty_loader)
    private ProgressBar mPbEmptyLoader;
    /**
     * Top detail block. When detailed hours are shown, its bottom is the anchor for the slider
     * offset.
     */
    @InjectView(id = R.id.layout_train_detail_top)
    private View mLayoutDetailTop;
    /**
     * Slider bottom captured the first time resetSliderOffset runs. A value of 0 means it has not
     * been measured yet.
     */
    private int mSliderBottom;

    /** 课时信息 */
    @InjectView(id = R.id.include_train_info_txt_required)
    private TextView mTvRequiredInfo;
    @InjectView(id = R.id.include_train_info_txt_elective)
    private TextView mTvEletiveInfo;
    @InjectView(id = R.id.include_train_info_layout_exam)
    private LinearLayout mLayoutExamInfo;
    @InjectView(id = R.id.include_train_info_txt_exam)
    private TextView mTvExamInfo;
    /**
     * Separator shown and hidden together with the exam info layout.
     */
    @InjectView(id = R.id.include_train_info_vline_right)
    private View mViewLine;

    /** 同步数据状态 */
    private int syncDataLoadState;
    /**
     * Offline request entries from SyncRecordLoader. syncData hands them to SendOfflineRequestTask
     * and treats null as zero entries.
     */
    private List<OfflineRequestEntry> records;
    /**
     * Number of watched-video items pending sync, as reported by VideoWatchedLoadHelper.
     */
    private int syncVideoWatchedSize;

    /** 是否加载到了数据 */
    private boolean hasData = false;

    public boolean isHasData() {
        return hasData;
    }

    /**
     * hasData also controls whether requestCourseInfo shows loading, whether the exam entry may
     * appear, and whether switchDetailInfo and resetTrainEmptyTip adjust the slider.
     */
    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    /** 滚动状态 */
    private boolean scrolling;
    /** 详细学时是否显示 */
    private boolean detailHoursShow = false;
    /** 用户已选课时 */
    private float userHourseCount;
    /** 课程总课时 */
    private float optionHourseCount;
    /** 是否是从训班列表点击进来 */
    private boolean isFromTrainList = false;
    /** 是否显示考试入口 */
    private boolean showExamEntry = false;
    /** 考试入口计数器, 两次状态更新后才决定是否显示考试入口 */
    private CountDownLatch examEntryCountDown = new CountDownLatch(2);
    /** 同步视图 */
    private View mVwLoader;

    /**
     * 是否只按已选课程统计用户学时
     */
    private boolean isNeedShowUserHourForNoRequire = false;

    /**
     * 提交课程完成状态
     */
    private synchronized void syncData() {
        // Before SyncRecordLoader reports, records is null and counts as zero entries.
        int recordSize = 0;
        if (records != null) {
            recordSize = records.size();
        }
        // 0x11 is bit 0, set by the records listener, plus bit 4, set by the video listener. The
        // upload decision is only made once both have reported; with just one bit set, for example
        // 0x01, nothing happens.
        if (syncDataLoadState == 0x11) {
            Train train = TrainDao.getCurrTrain();

            // With no current train there is no train id to upload under, so the header spinner is
            // hidden and nothing is sent.
            if (train == null) {
                setLoaderVisibility(View.GONE);
                return;
            }
            // Upload only when something is pending. For example, 0 records and 3 watched videos
            // still starts the task and shows the spinner, which onProgressSync hides when the
            // task reports that it has finished.
            if (syncVideoWatchedSize > 0 || recordSize > 0) {
                setLoaderVisibility(View.VISIBLE);
                new SendOfflineRequestTask(App.getApplication(), train.getId(), records, syncVideoWatchedSize).execute();
            } else {
                setLoaderVisibility(View.GONE);
            }

        }
    }

    /**
     * mVwLoader only exists after initHeader, so calls made before that are ignored.
     */
    private void setLoaderVisibility(int visibility) {
        if (mVwLoader != null) {
            mVwLoader.setVisibility(visibility);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fAct = getActivity();
        induApp = (IndustryEduApp) App.getApplication();
    }

    /**
     * With a current train, the empty view's spinner, icon and text are cleared on pause, so it
     * stays blank until showLoading or showEmptyTip fills it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (TrainDao.getCurrTrain() != null) {
            mPbEmptyLoader.setVisibility(View.GONE);
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTvEmpty.setText(null);
        }
    }

    /** 等待同步成功 */
    @ReceiveEvents(name = "syncProgressNotify")
    private void onProgressSync(SyncProgress progress) {
        // Only the final progress notification hides the header sync spinner; intermediate updates
        // leave it visible.
        if (progress.isFinish()) {
            mVwLoader.setVisibility(View.GONE);
            Ln.d("sync finish");
        }
    }

    /**
     * The first delivery sets bit 0 and triggers syncData. Later deliveries only refresh records,
     * because the bit is already set and syncData is not run again.
     */
    private IUpdateListener<List<OfflineRequestEntry>> mSyncRecordLoaderListener = new IUpdateListener<List<OfflineRequestEntry>>() {
        @Override
        public void onUpdate(List<OfflineRequestEntry> result) {
            records = result;

            if ((syncDataLoadState & (1 << 0)) == 0) {

                syncDataLoadState |= (1 << 0);
                try {
                    syncData();
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Same pattern as the records listener, but using bit 4 for the watched-video count.
     */
    private IUpdateListener<Integer> mSyncVideoWatchedListener = new IUpdateListener<Integer>() {
        @Override
        public void onUpdate(Integer result) {
            syncVideoWatchedSize = result;

            if ((syncDataLoadState & (1 << 4)) == 0) {

                syncDataLoadState |= (1 << 4);
                try {
                    syncData();
                } catch (Exception e) {
                }
            }
        }
    };

    /** 重新加载同步数据 */
    private void loadSyncData() {
        // 加载离线数据
        getLoaderManager().restartLoader(SYNC_DATA_LOADER_ID, null, new SyncRecordLoader(App.getApplication(), mSyncRecordLoaderListener));
        // 加载观看的视频数据
        VideoWatchedLoadHelper.INSTANCE.getTrainSyncData(App.getApplication(), mSyncVideoWatchedListener);
    }

    /**
     * Runs about 100 ms after the activity is created. It titles the header from the current train
     * and stores its ids. The right icon opens the my-train screen without course choice, and the
     * left view becomes the sync spinner, hidden until syncData shows it.
     */
    @Override
    public void initHeader() {
        if (mFrgHeader == null) {
            return;
        }
        Train train = TrainDao.getCurrTrain();
        if (null == train) {
            mFrgHeader.setCenterText(R.string.menu_course);
        } else {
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
        // add sync progress view
        mFrgHeader.setLeftView(R.layout.include_header_progress);
        mVwLoader = mFrgHeader.getLeftView();
        mVwLoader.setVisibility(View.GONE);
    }

    /**
     * 跳转到我的训班
     *
     * @param needchooiceCourse 是否需要展开课程选择列表
     */
    private void go2MyTrain(boolean needchooiceCourse) {
        // broughtToFront is passed as true, and the wheather_need_2_chose_train flag tells the
        // target screen whether to open course selection.
        Bundle bundle = new Bundle();
        bundle.putBoolean("broughtToFront", true);
        bundle.putBoolean("wheather_need_2_chose_train", needchooiceCourse);
        showFragmentByKey(MenuFragmentTag.MyTrainFragment, bundle);
    }

    /** 显示加载中 */
    private void showLoading() {
        // Shows the spinner with the waiting text and removes any icon left by an earlier empty
        // tip.
        mPbEmptyLoader.setVisibility(View.VISIBLE);
        mTvEmpty.setText(com.nd.up91.ui.R.string.wait_for_loading);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * 显示提示. 若是重新加载则给提示绑定点击事件
     *
     * @param msg
     */
    private void showEmptyTip(CharSequence msg) {
        // Only the exact retry text gets a click listener, which onClick's tv_empty case turns
        // into a reload. Any other message removes the listener, so tapping it does nothing.
        mPbEmptyLoader.setVisibility(View.GONE);
        mTvEmpty.setText(msg);
        if (msg.equals(getResources().getString(R.string.tip_retry))) {
            mTvEmpty.setOnClickListener(this);
        } else {
            mTvEmpty.setOnClickListener(null);
        }

        // The empty-train icon is shown above the text unless the message contains the
        // train_no_study text.
        if (!msg.toString().contains(getResources().getString(R.string.train_no_study))) {
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_train_empty, 0, 0);
        } else {
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }


    /**
     * With a current train that has status 7, is valid, has the app's first-jump flag still set
     * and main not yet ready, the flag is cleared and the screen jumps once to course choice
     * without loading. Otherwise it loads cached courses, requests fresh data, shows a pending
     * task dialog and highlights the last viewed course.
     */
    @Override
    public void onResume() {
        super.onResume();
        Train mCurTrain = TrainDao.getCurrTrain();
        if (mCurTrain != null) {
            if (TrainDao.getCurrTrain().getStatus() == 7 && TrainDao.getCurrTrain().isValid() && induApp.isFirstJump2CourseChoice()
                    && !induApp.isMainIsReadyFinish()) {
                induApp.setFirstJump2CourseChoice(false);
                jump2CourseChooice();
                return;
            } else {
                loadCacheCourseInfo();
                requestCourseInfo();
                showTrainTip();
                // 显示最后一次浏览的课程动画
                startInitLastCourse();
            }
        }
    }

    /**
     * The sticky event is cleared before onResume runs again, so it is not redelivered and does
     * not trigger another reload.
     */
    @ReceiveEvents(name = "refresh_train_sucess_from_selected_course")
    private void refreshTrainSucessFromSelectedCourse() {
        Events.clearStickyEvents("refresh_train_sucess_from_selected_course");
        onResume();
    }

    /**
     * Called when the fragment is brought to the front. It repeats the one-time course-choice jump
     * check, shows the course guide, and reloads everything when the current train differs from
     * mCurTrainId. The list is hidden during this and shown again only if a train exists.
     */
    @Override
    public void onResumeFg() {
        if (induApp == null) {
            induApp = (IndustryEduApp) App.getApplication();
        }

        Train mCurTrain = TrainDao.getCurrTrain();

        // 检查没网络
        if (!NetStateManager.onNet(false)) {
            // Offline, the no-connection toast appears only when the current train differs from
            // the one last shown, because that is the case where new data is needed.
            if (mCurTrain != null && !StringUtils.isEmpty(mCurTrain.getId()) && !mCurTrain.getId().equals(mCurTrainId)) {
                ToastHelper.toast(com.nd.up91.ui.R.string.no_connection);
            }
        }
        if (mCurTrain != null) {
            if (mCurTrain.getStatus() == 7 && mCurTrain.isValid() && induApp.isFirstJump2CourseChoice() && !induApp.isMainIsReadyFinish()) {
                induApp.setFirstJump2CourseChoice(false);
                jump2CourseChooice();
                return;
            }

            GuideDialogFragment.showGuide(getFragmentManager(), Guide.Course, this);
        }
        // The list stays hidden while train state is re-evaluated and is made visible at the end
        // only if a current train exists.
        if (mLvCourseContent != null) {
            mLvCourseContent.setVisibility(View.GONE);
        }

        // 参训班有变化
        if (isTrainChanged()) {
            if (mCurTrain != null && !StringUtils.isEmpty(mCurTrain.getId())) {

                // For a different train, the order is: apply the progress display rule, give the
                // adapter the previous train id, scroll to the top, load cached courses, restart
                // the detail loader with the new target id, then request fresh data.
                if (!mCurTrain.getId().equals(mCurTrainId)) {
                    // 需要根据不同参训班情况显示不同的进度显示背景和文字
                    setProgressShowRule(mCurTrain);
                    if (mGridAdapter != null) {
                        mGridAdapter.setPreTrainId(mCurTrainId);
                    }
                    // 参训班有变化设置课程列表到开始位置
                    mLvCourseContent.setSelection(0);
                    // 从缓存中获取训班信息
                    loadCacheCourseInfo();
                    // 获取训班详细信息
                    startLoadTrainDetail(true);
                    // 请求课程信息
                    requestCourseInfo();
                } else {
                    // For the same train, the adapter is only given the current id.
                    if (mGridAdapter != null) {
                        mGridAdapter.setPreTrainId(mCurTrain.getId());
                    }
                }
                // 是否显示选课信息
                mLayChooiceCourse.setVisibility(mCurTrain.isCanChoiseCourse() ? View.VISIBLE : View.GONE);
            }

            setTrainStatus(false);
        }
        if (mLvCourseContent != null && TrainDao.getCurrTrain() != null) {
            mLvCourseContent.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 需要根据不同参训班情况显示不同的进度显示背景和文字
     */
    private void setProgressShowRule(Train curTrain) {
        // For trains that count hours from selected courses only, the ring shows just the current
        // progress and the expand control is made INVISIBLE so it keeps its space. onClick also
        // stops ring taps from toggling details in this mode.
        isNeedShowUserHourForNoRequire = curTrain.isNeedShowUserHourForNoRequire();
        mPbTrainProgress.setOnlyShowCurrentProgress(isNeedShowUserHourForNoRequire);
        mProgressEexpand.setVisibility(isNeedShowUserHourForNoRequire ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Looks up the last opened course for this user and train and marks it in the adapter. It
     * needs a non-null current train, and both callers check for one first.
     */
    private void startInitLastCourse() {
        if (mGridAdapter != null) {
            String courseId = TrainRecord.loadRecord(String.valueOf(AuthProvider.INSTANCE.getUserId()), TrainDao.getCurrTrain().getId());
            mGridAdapter.setLastCourseId(courseId);
            mGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The two per-view loader ids are created each time the view is created, while
     * SYNC_DATA_LOADER_ID is a single static id shared by all instances.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        courseInfoLoaderId = createLoaderId();
        trainDetailLoaderId = createLoaderId();
        return inflater.inflate(R.layout.fg_course, null, false);
    }

    /**
     * Order matters here. The header and list are bound first because later calls use them,
     * mCourseListLoader must exist before any restartLoader uses it in onResume, and the sync data
     * load starts the upload decision.
     */
    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        log.end("CourseFragment.bindView start");
        bindCourseHeader();
        bindListView(view);

        // 获取训班课程信息
        mCourseListLoader = new CourseListLoader(App.getApplication(), this);
        // 获取训班详细信息
        startLoadTrainDetail(false);

        loadSyncData();

        // Closing the drawer brings back the handle core.
        slider.setOnDrawerCloseListener(new MySlider.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                viewSliderHandleCore.setVisibility(View.VISIBLE);
            }
        });

        // Opening the drawer hides the handle core and collapses the detailed hours if they are
        // shown, since switchDetailInfo toggles them off.
        slider.setOnDrawerOpenListener(new MySlider.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                viewSliderHandleCore.setVisibility(View.GONE);
                if (detailHoursShow) {
                    switchDetailInfo();
                }
            }
        });
        log.end("CourseFragment.bindView end");
    }

    /** 课程列表的头部 */
    private void bindCourseHeader() {
        // commit() is asynchronous, so the header's views may not exist until later; initHeader
        // runs on a delayed post to account for this.
        mFrgHeader = new CustomHeaderFragment();
        // add Header to activity, the params means the id of the layout to be replaced.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frm_course_header, mFrgHeader, CustomHeaderFragment.class.getName());
        fragmentTransaction.commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        log.start("CourseFragment.onAttach");
    }

    /**
     * initHeader is posted with a 100 ms delay instead of being called directly, after the header
     * transaction committed in bindView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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

    /**
     * 课程列表
     *
     * @param view The source view.
     */
    private void bindListView(View view) {
        // These views send their clicks to onClick. tv_empty is not included here because
        // showEmptyTip attaches its listener only for the retry message.
        mLayMyExam.setOnClickListener(this);
        mPbTrainProgress.setOnClickListener(this);
        mProgressEexpand.setOnClickListener(this);
        mSliderHandle.setOnClickListener(this);
        mLayChooiceCourse.setOnClickListener(this);

        // The adapter starts without data, so the empty view is shown until setListData supplies
        // courses.
        mGridAdapter = new CourseGridViewAdapterOld(App.getApplication(), null);
        mLvCourseContent.setOnScrollListener(this);
        mLvCourseContent.setAdapter(mGridAdapter);
        mLvCourseContent.setOnItemClickListener(this);
        mLvCourseContent.setEmptyView(mVwEmpty);

        // Applies the initial detail state (collapsed) and a blank empty tip, which also pushes
        // the slider fully down while there is no data.
        setInfoVisibility();
        resetTrainEmptyTip();
    }

    /** 加载缓存的课程信息 */
    private void loadCacheCourseInfo() {
        // Needs mFrgHeader, which bindView creates. It shows loading, restarts the cached course
        // loader (built with this fragment as its listener), and updates the title and
        // course-choice entry from the current train.
        Train curTrain = TrainDao.getCurrTrain();
        if (curTrain != null) {
            setProgressShowRule(TrainDao.getCurrTrain());
            mLayChooiceCourse.setVisibility(curTrain.isCanChoiseCourse() ? View.VISIBLE : View.GONE); // 显示课程选择信息
            mFrgHeader.setCenterText(TrainDao.getCurrTrain().getName());
            showLoading();
            getLoaderManager().restartLoader(courseInfoLoaderId, null, mCourseListLoader);
            showDeadline(TimeHelper.INSTANCE.getNow());
            initCourseInfo = true;

        }
    }

    /** 显示因任务不完成而弹出的公告框 */
    private void showTrainTip() {
        // The task dialog appears only when the app flags it and its stored train id equals the
        // current train's id. The flag is then cleared, so it shows once. The current train must
        // be non-null, which onResume ensures.
        IndustryEduApp app = IndustryEduApp.getInstance();
        String trainId = app.getTrainId();
        Train train = TrainDao.getCurrTrain();
        if (app.isNeedShowTask() && !StringUtils.isBlank(trainId) && trainId.equals(train.getId())) {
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
     * 获取训班信息
     *
     * @param restart 是否重新开启数据库查询
     */
    private void startLoadTrainDetail(boolean restart) {
        // The ids are set before the loader starts because onCreateLoader reads mCurTargetId for
        // its query. initLoader reuses an existing loader and its query, while restart=true forces
        // a new query, as needed after a train switch.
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

    /** 设置选修，必修信息 */
    private void setCourseInfo(TrainDetail detail) {
        // Each line reads "user/required" using getFloatDec, for example 2.5 required hours done
        // out of 10 gives getFloatDec(2.5) + "/" + getFloatDec(10). When both values are 0 the
        // line shows "-/-" instead.
        StringBuffer courseInfoString = new StringBuffer();
        String zeroString = "-/-";
        if (detail.getUserRequiredHourForShow() == 0 && detail.getTrainRequiredCourseHour() == 0) {
            courseInfoString.append(zeroString);
        } else {
            courseInfoString.append(NewRingProgressBar.getFloatDec(detail.getUserRequiredHourForShow())).append("/").append(NewRingProgressBar.getFloatDec(detail.getTrainRequiredCourseHour()));// "必修：已修/应修"
        }
        mTvRequiredInfo.setText(courseInfoString.toString());

        courseInfoString = new StringBuffer();
        if (detail.getUserOptionalHourForShow() == 0 && detail.getTrainOptionalCourseHour() == 0) {
            courseInfoString.append(zeroString);
        } else {
            courseInfoString.append(NewRingProgressBar.getFloatDec(detail.getUserOptionalHourForShow())).append("/").append(NewRingProgressBar.getFloatDec(detail.getTrainOptionalCourseHour()));// "选修：已修/应修"
        }
        mTvEletiveInfo.setText(courseInfoString.toString());
    }

    /**
     * 根据是否有考试信息，布局分隔栏和考试布局
     *
     * @param show
     */
    private void showOrHideExamInfo(boolean show) {
        // The separator and the exam block are toggled together, so the separator never appears
        // without the exam column.
        mViewLine.setVisibility(show ? View.VISIBLE : View.GONE);
        mLayoutExamInfo.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置截止时间
     *
     * @param now
     */
    @ReceiveEvents(name = "serverTimeUpdate")
    private void showDeadline(Date now) {
    }

    /**
     * 请求课程信息
     */
    private void requestCourseInfo() {
        // The current train must be non-null because its id is used directly. Loading is shown
        // only when no list is on screen yet, so a refresh keeps the old list visible. Both
        // responses arrive in onRequestSuccess or onRequestFailure.
        Train train = TrainDao.getCurrTrain();
        // 若没有数据才显示加载中
        if (!hasData) {
            showLoading();
        }
        // 请求该训班课程详细数据
        sendRequest(GetCourseInfoOperation.createRequest(train.getId())); // 加载课程介绍列表数据
        // 请求训班详细数据
        sendRequest(GetTrainDetailOperation.createRequest(train.getId())); // 加载训班详情

        // 设置训班状态及学时
        setCoursePeriodInfo(train.getStatus(), train.getStudyTime(), train.getTotalTime());

    }

    /**
     * Responses for a train marked invalid are ignored. A course response restarts the cached
     * course loader, and a train-detail response restarts the detail CursorLoader, so the screen
     * always reads from the database after the server fills it.
     */
    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        super.onRequestSuccess(request, resultData);
        switch (request.getRequestType()) {
            case BaseOperation.REQUEST_GET_COURSE:
                Train train = TrainDao.getCurrTrain();
                if (train != null && !train.isValid()) {
                    break;
                }
                // 课程列表
                if (resultData == null || resultData.getInt("msgCount") == 0) {
                    // A missing bundle or a msgCount of 0 means the server returned no courses, so
                    // the empty-list tip is shown instead of reloading.
                    showEmptyTip(getResources().getString(R.string.course_list_empty));
                } else {
                    // 获取课程列表信息
                    getLoaderManager().restartLoader(courseInfoLoaderId, null, mCourseListLoader);
                    showLoading();
                }
                break;
            case BaseOperation.REQUEST_GET_TRAIN_DETAIL:
                Train ctrain = TrainDao.getCurrTrain();
                if (ctrain != null && !ctrain.isValid()) {
                    break;
                }
                // With no current train there is no target id to query, so the loader is left
                // alone.
                if (ctrain == null) {
                    break;
                }
                mCurTrainId = ctrain.getId();
                mCurTargetId = ctrain.getTargetId();
                // The ids are refreshed first so the new query selects rows for the current
                // target.
                getLoaderManager().restartLoader(trainDetailLoaderId, null, this);

                break;
        }
    }

    /**
     * A failed course request shows the retry tip only when the list is empty. When courses are
     * already shown they stay, and no tip appears.
     */
    @Override
    public void onRequestFailure(Request request, Bundle resultData) {
        super.onRequestFailure(request, resultData);
        switch (request.getRequestType()) {
            case BaseOperation.REQUEST_GET_COURSE:
                if (mGridAdapter.getCount() <= 0) {
                    Train train = TrainDao.getCurrTrain();
                    if (train != null && !train.isValid()) {
                        break;
                    }
                    showEmptyTip(getString(R.string.tip_retry));
                }
                break;
        }
    }

    /**
     * 设置训班的状态以及学时
     *
     * @param status
     * @param userHours 用户学时
     * @param totalHours 总学时
     */
    private void setCoursePeriodInfo(int status, float userHours, float totalHours) {
        // Maps the train status to a drawable level: status 1 gives level 2 and the passed text, 0
        // or 8 gives level 1, and anything else gives level 3. Both 1 and 3 show the not-passed
        // text. For example, status 8 gives level 1, which shows "not passed".
        Train train = TrainDao.getCurrTrain();
        if (train != null) {
            // In selected-course mode the ring is left alone here because doHourseCount sets it
            // from the summed course hours.
            if (!isNeedShowUserHourForNoRequire) {
                mPbTrainProgress.setProgress(userHours, totalHours);
            }
            mPbTrainProgress.setShowPercent(!detailHoursShow);

            int level = 3;
            if (status == 1) {
                level = 2;
            } else if (status == 0 || status == 8) {
                level = 1;
            }
            if (isNeedShowUserHourForNoRequire) {
                txtStatusNoIcon.setVisibility(View.VISIBLE);
                txtStatus.setVisibility(View.GONE);
                // In selected-course mode the detailed hours are collapsed, because
                // switchDetailInfo flips detailHoursShow back to false, and the percent display is
                // turned off.
                if (detailHoursShow) {
                    switchDetailInfo();
                } else {
                    mPbTrainProgress.setShowPercent(false);
                }
            } else {
                txtStatusNoIcon.setVisibility(View.GONE);
                txtStatus.setVisibility(View.VISIBLE);
                // The left compound drawable (index 0) must exist, since its level is set
                // directly.
                txtStatus.getCompoundDrawables()[0].setLevel(level);
                txtStatus.setText(level == 2 ? R.string.course_passed : R.string.course_not_passed);
            }
            TrainViewUtil.showLastDate(txtTimeRemaining, new Date(), train.getTrainEndTime(), com.nd.up91.ui.R.color.white);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows have no course, so taps on them give a negative index and are ignored.
        int realIndex = position - mLvCourseContent.getHeaderViewsCount();
        if (realIndex >= 0) {
            String courseId = mGridAdapter.getItem(realIndex).getId();
            navi2Course(courseId, (ArrayList<Course>) mGridAdapter.getData());
        }
    }

    /** 进入学习课程页面 */
    private void navi2Course(String courseId, ArrayList<Course> array) {
        // Courses without an id are left out of the study list, such as the filler Course that
        // setListData may append when its id is null.
        ArrayList<Course> courseList = new ArrayList<Course>();
        for (Course course : array) {
            if (course.getId() != null) {
                courseList.add(course);
            }
        }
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
        // The bundle is only filled for the exam entry case.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_empty: // 刷新
                showLoading();
                requestCourseInfo();
                break;
            case R.id.txt_progress_expand: // 展开按钮
            case R.id.pb_train_progress: // 进度条
                // In selected-course mode the progress controls do not toggle details, matching
                // the hidden expand control.
                if (!isNeedShowUserHourForNoRequire) {
                    switchDetailInfo();
                }
                break;
            case R.id.layout_chooice_course: // 选课
                jump2CourseChooice();
                break;
            case R.id.layout_my_extram: // 考试
                bundle.putString("targetId", mCurTargetId);
                ContainerActivity.start(getActivity(), MenuFragmentTag.MyExamInfoListFragment, bundle);
                break;

        }

    }

    /**
     * Runs only while attached, since it starts an activity from fAct. When the target id is still
     * blank, both ids are taken from the current train, which must be non-null in that case.
     */
    private void jump2CourseChooice() {
        if (isAdded()) {
            if (StringUtils.isBlank(mCurTargetId)) {
                Train train = TrainDao.getCurrTrain();
                mCurTrainId = train.getId();
                mCurTargetId = train.getTargetId();
            }

            Bundle bundle = new Bundle();
            bundle.putString("targetId", mCurTargetId);
            bundle.putString("trainId", mCurTrainId);
            bundle.putBoolean("broughtToFront", true);
            ContainerActivity.start(fAct, MenuFragmentTag.Train2CourseApplyListFrg, bundle);
        }
    }

    /** 通过点击进度条，展开全部信息 */
    private void switchDetailInfo() {
        // Flips detail mode, swaps the summary and detail blocks, and inverts the ring's percent
        // display. The slider anchor is recomputed only when courses are listed, because without
        // data the slider stays pushed fully down.
        detailHoursShow = !detailHoursShow;
        setInfoVisibility();
        mPbTrainProgress.setShowPercent(!mPbTrainProgress.isShowPercent());
        if (hasData) { // 若有课程，则还需调整上下布局比例
            resetSliderOffset();
        }
    }

    /**
     * The two blocks are exact opposites: one is VISIBLE and the other INVISIBLE, so the layout
     * height does not change.
     */
    private void setInfoVisibility() {
        mLayoutPeriodInfo.setVisibility(detailHoursShow ? View.INVISIBLE : View.VISIBLE);
        mLayoutGridInfo.setVisibility(!detailHoursShow ? View.INVISIBLE : View.VISIBLE);
    }

    private void showTrainDetailDialog() {

        // It requires a current train and a logged-in user and shows a toast for each missing one.
        // The dialog builder reads the current train again when it builds the dialog.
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

    @Override
    public void onUpdate(List<Course> result) {
        // Called with the cached course list. Without a current train the tip is reset. For a
        // train marked invalid, the list is dropped and a background count of valid trains decides
        // which invalid-train message to show.
        Train mCurTrain = TrainDao.getCurrTrain();
        if (mCurTrain == null) {
            resetTrainEmptyTip();
        } else {
            mCurTrainId = mCurTrain.getId();
            mCurTargetId = mCurTrain.getTargetId();
            if (!mCurTrain.isValid()) {
                result = null;
                asyncCatchTrains.execute();
            }
            setListData(result);
        }

    }

    /**
     * Scrolls to the top, marks the last viewed course, updates hasData, counts down the exam
     * entry latch, hands the data to the adapter and then positions the slider.
     */
    private void setListData(List<Course> data) {
        mLvCourseContent.setSelection(0);
        if (TrainDao.getCurrTrain() != null) {
            // 显示最后一次浏览的课程动画
            startInitLastCourse();
        }

        // In selected-course mode the header total and the ring come from the sum over these
        // courses.
        if (data != null && data.size() > 0) {
            setHasData(true);
            if (isNeedShowUserHourForNoRequire) {
                doHourseCount(data);
            }
            // 两门课程时用空对象补齐
            if (data.size() == 2) {
                // When exactly two courses are returned, an empty Course is appended to the same
                // list, so the adapter gets three entries.
                data.add(new Course());
            }
        } else {
            setHasData(false);
        }
        // This counts down the exam latch, so this call is one of the two the exam entry waits
        // for.
        setExamEntryStatus();
        mGridAdapter.setData(data);
        mGridAdapter.notifyDataSetChanged();

        if (data == null || data.isEmpty()) {
            // With no data the slider offset is set to the slider's own height.
            slider.setmBottomOffset(slider.getHeight());
        } else {
            // The offset is computed 500 ms later instead of right away, after the list has
            // received its new data.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetSliderOffset();
                }
            }, 500);
        }

    }

    /**
     * Sums study and total time over every course. For example, courses at 1.5/2 and 3/4 give user
     * hours 4.5 and total 6. The total fills the status text and both values drive the ring.
     */
    private void doHourseCount(List<Course> data) {
        userHourseCount = 0;
        optionHourseCount = 0;
        for (Course course : data) {
            userHourseCount += course.getStudyTime();
            optionHourseCount += course.getTotalTime();
        }
        txtStatusNoIcon.setText(String.format(getString(R.string.course_chooice_total), NewRingProgressBar.getFloatDec(optionHourseCount)));
        mPbTrainProgress.setProgress(userHourseCount, optionHourseCount);
    }

    /**
     * The offset is measured from the slider's first recorded bottom. In summary mode it is the
     * period block's bottom minus that value plus half the block's height; for example, 400 - 1000
     * + 100/2 = -550. In detail mode it is the detail top block's bottom minus the slider bottom.
     */
    private void resetSliderOffset() {

        if (mSliderBottom == 0) {
            mSliderBottom = slider.getBottom();
        }
        int offset;
        if (!detailHoursShow) {
            offset = mLayoutPeriodInfo.getBottom() - mSliderBottom + mLayoutPeriodInfo.getHeight() / 2;
        } else {
            offset = mLayoutDetailTop.getBottom() - mSliderBottom;
        }
        slider.setmBottomOffset(offset);
        slider.requestLayout();
        slider.invalidate();
    }

    /**
     * A count of 0 clears the tip and the list. If there is no current train, no valid trains, the
     * first-jump flag is set and main is not ready, the flag is cleared and the train sign-up
     * screen opens once.
     */
    @ReceiveEvents(name = "studyCatchTrainNum")
    private void onCatchTrainNum(int num) {
        if (num == 0) {
            resetTrainEmptyTip();
            setListData(null);
        }
        // 跳入训班报名
        if (TrainDao.getCurrTrain() == null && num <= 0 && induApp.isFirstJump2CourseChoice() && !induApp.isMainIsReadyFinish()) {
            induApp.setFirstJump2CourseChoice(false);
            ContainerActivity.start(getActivity(), MenuFragmentTag.TrainSignUp);
        }
    }

    /**
     * The sticky event is cleared so it is handled once, and the fragment records that it was
     * opened from the train list.
     */
    @ReceiveEvents(name = "fromTrainList")
    private void onTrainListClickItem() {
        Events.clearStickyEvents("fromTrainList");
        isFromTrainList = true;
    }

    /**
     * Leaves no tip text or icon, and enables link movement so links in later tip text can be
     * tapped. Without data the slider is pushed fully down.
     */
    private void resetTrainEmptyTip() {
        showEmptyTip(StringUtils.EMPTY);
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTvEmpty.setMovementMethod(LinkMovementMethod.getInstance());
        if (!hasData) {
            slider.setmBottomOffset(slider.getHeight());
        }
    }

    /**
     * Only the train-detail id is handled, and it selects rows for the logged-in user and
     * mCurTargetId. Any other id returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;

        if (id == trainDetailLoaderId) {
            String selection = SelectionUtil.getSelectionByColumns(IndustryEduContent.DBTrainDetail.Columns.USER_ID.getName(),
                    IndustryEduContent.DBTrainDetail.Columns.TARGET_ID.getName());
            String[] selectionArgs = new String[]{String.valueOf(AuthProvider.INSTANCE.getUserId()), mCurTargetId};
            loader = new CursorLoader(App.getApplication(), IndustryEduContent.DBTrainDetail.CONTENT_URI, IndustryEduContent.DBTrainDetail.PROJECTION, selection, selectionArgs, null);
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only the first row is read.
        if (data != null && data.moveToFirst()) {
            TrainDetail detail = TrainDetail.fromCursor(data);
            setCourseInfo(detail);
            // 设置考试信息
            setExamInfo(detail);
            // 是否存在有效考试
            if (detail.hasValidTrainExam()) {
                // 参训班是否结束
                boolean isExpired = detail.getEndTime().getTime() < Calendar.getInstance().getTimeInMillis();
                // The exam entry is offered only while the train's end time is still later than
                // now. For example, an end time one hour ago means isExpired is true and the entry
                // is hidden.
                if (isExpired) {
                    showExamEntry = false;
                } else {
                    showExamEntry = true;
                }
            } else {
                showExamEntry = false;
            }
            // This is the second of the two latch countdowns the exam entry waits for.
            setExamEntryStatus();
            // Outside selected-course mode, the ring shows the database hours, and the status, end
            // time, name and hours are written back to the current train through
            // TrainDao.setCurrTrain, so later reads see them.
            if (!isNeedShowUserHourForNoRequire) {
                mPbTrainProgress.setProgress(detail.getUserHour(), detail.getTrainHour());
                Train currTrain = TrainDao.getCurrTrain();
                if (currTrain != null) {
                    currTrain.setStatus(detail.getStatus());
                    currTrain.setEnrollEndTime(detail.getEndTime());
                    currTrain.setName(detail.getTitle());
                    currTrain.setStudyTime(detail.getUserHour());
                    currTrain.setTotalTime(detail.getTrainHour());
                    TrainDao.setCurrTrain(currTrain);
                }
            }
        }
    }

    /**
     * The latch starts at 2 and is counted down by both setListData and onLoadFinished. Visibility
     * is decided only from the second call on, in either order. After that the count stays at 0,
     * so every later call updates the entry. It is visible only with a valid, unexpired exam and a
     * non-empty list.
     */
    private void setExamEntryStatus() {
        examEntryCountDown.countDown();
        if (examEntryCountDown.getCount() <= 0) {
            mLayMyExam.setVisibility(showExamEntry && hasData ? View.VISIBLE : View.GONE); // 显示考试入口
        }
    }

    /**
     * 设置考试信息<br>
     * 存在考试通过学时则显示:已得学时/应得学时；否则隐藏考试布局
     *
     * @param detail
     */
    private void setExamInfo(TrainDetail detail) {
        // With no exam pass hours the exam column is hidden, although its text is still set to
        // "0/0". Otherwise it shows valid exam hours over pass hours, both formatted with
        // getFloatDec.
        StringBuffer examInfoString = new StringBuffer();
        if (detail.getTrainExamPassHour() == 0) {
            examInfoString.append("0/0");// 显示"0/0"
            showOrHideExamInfo(false);
        } else {
            showOrHideExamInfo(true);
            examInfoString.append(NewRingProgressBar.getFloatDec(detail.getUserValidExamHour())).append("/").append(NewRingProgressBar.getFloatDec(detail.getTrainExamPassHour()));// "考试：已修/用户应修"
        }
        mTvExamInfo.setText(examInfoString.toString());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * A touch scroll records where the first child started. Idle clears that state, and if the
     * list has settled at its very top while the slider is open, the slider closes.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            scrolling = true;
            if (view.getChildCount() > 0) {
                scrollTopStart = view.getChildAt(0).getTop();
            }
        } else if (scrollState == SCROLL_STATE_IDLE) {
            scrollTopStart = 0;
            scrolling = false;
        }

        // 列表已经滑到顶部，关闭slider
        if (view.getChildCount() > 0 && view.getChildAt(0).getTop() == 0 && scrollState == SCROLL_STATE_IDLE && slider.isOpened()) {
            slider.animateClose();
        }
    }

    /**
     * While a touch scroll is in progress, the slider opens once the first child has moved more
     * than MIN_SCROLL_MOVE_PIX from its start and the slider is neither open nor already moving.
     * For example, a start of 0 and a current top of -120 gives 120 > 100, so it opens.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滚动距离达到要求，打开slider
        if (scrolling && view.getChildCount() > 0) {
            if (Math.abs(scrollTopStart - view.getChildAt(0).getTop()) > MIN_SCROLL_MOVE_PIX && !slider.isOpened() && !slider.isMoving()) {
                slider.animateOpen();
            }
        }

    }

    @Override
    public View getActivityRootView() {
        // Root content view handed to the guide overlay, or null before onCreate has captured the
        // activity.
        return fAct != null ? fAct.findViewById(android.R.id.content) : null;
    }

    @Override
    public Rect getClipRect() {
        // The progress ring's visible rectangle in its own coordinates, handed to the guide
        // overlay as the clip area.
        Rect rect = new Rect();
        mPbTrainProgress.getLocalVisibleRect(rect);
        return rect;
    }

    /**
     * Counts the user's valid trains on a background thread. If any exist, onSuccess shows the
     * message saying the train is invalid but can be changed; with none, it shows the plain
     * invalid-train message.
     */
    private SafeAsyncTask<Integer> asyncCatchTrains = new SafeAsyncTask<Integer>() {
        @Override
        public Integer call() throws Exception {
            TrainDao dao = new TrainDao();
            List<Train> data = dao.queryListValid(App.getApplication(), AuthProvider.INSTANCE.getUserId());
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

}
