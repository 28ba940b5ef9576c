/*
 * Drives a course study screen: a collapsible header shows the chosen course's name, image, type
 * and progress, above a three-page pager (catalog, quiz, notes) with matching radio tabs, a
 * content slot for a video, mini PDF reader or mini exercise, and a "continue studying" bar.
 * bindView has a fixed order: find views, pick the current course from the restored list, build
 * header and pager, then start the course-list and hour loaders and the two remote requests, and
 * last reopen any saved video. Fragments reach the activity through EventBus events handled by the
 * @ReceiveEvents methods, and the activity posts updates back the same way. The slot is filled by
 * the open methods and emptied by closePlayer, while mLastStudyRecord and currentPagerPosition
 * together decide when the continue bar is shown.
 */
package com.nd.up91.industry.view.course.home;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.media.IPluginAppCallBack;
import com.nd.up91.core.annotation.bus.ReceiveEvents;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.data.Restore;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.core.util.device.AndroidUtil;
import com.nd.up91.core.util.device.ResourceUtils;
import com.nd.up91.industry.IndustryEduApp;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.common.Callback;
import com.nd.up91.industry.biz.constants.Events;
import com.nd.up91.industry.biz.dao.PDFLearningInfoDao;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.event.ExerciseCallbackEvent;
import com.nd.up91.industry.biz.model.Course;
import com.nd.up91.industry.biz.model.CourseHourSetting;
import com.nd.up91.industry.biz.model.DownloadInfo;
import com.nd.up91.industry.biz.model.ResourceType;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetCourseHourSettingInfoOperation;
import com.nd.up91.industry.biz.operation.GetUserCourseHourOperation;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.StringUtil;
import com.nd.up91.industry.util.image.AsyncImgLoadThread;
import com.nd.up91.industry.util.image.CourseStudyImageDisplayStrategy;
import com.nd.up91.industry.util.image.UniversalImageLoaderHelper;
import com.nd.up91.industry.view.base.BaseActivity;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.course.home.PullToCollapseCourse.IReadyForPullListener;
import com.nd.up91.industry.view.course.loader.CourseHourTipLoader;
import com.nd.up91.industry.view.course.loader.CourseListLoader;
import com.nd.up91.industry.view.course.status.ResourceStatusProvider;
import com.nd.up91.industry.view.dto.CatalogWrapper;
import com.nd.up91.industry.view.guide.Guide;
import com.nd.up91.industry.view.guide.GuideDialogFragment;
import com.nd.up91.industry.view.helper.IUpdateListener;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.main.ContainerActivity;
import com.nd.up91.industry.view.main.MainActivity;
import com.nd.up91.industry.view.main.MenuFragmentTag;
import com.nd.up91.industry.view.note.TrainNoteFragment;
import com.nd.up91.industry.view.quiz.ExercisePrepareMiniFragmentV2;
import com.nd.up91.industry.view.quiz.TainQuizFragment;
import com.nd.up91.industry.view.study.module.ModuleCallbackImpl;
import com.nd.up91.industry.view.study.util.ResourceOpenExecutor;
import com.nd.up91.industry.view.study.util.StudyRecord;
import com.nd.up91.industry.view.train.ChoiceTrainTypeFragment;
import com.nd.up91.industry.view.video.MediaData;
import com.nd.up91.industry.view.video.MediaProvider;
import com.nd.up91.module.manager.ReaderModule;
import com.nd.up91.module.reader.MuPDFFragment;
import com.nd.up91.ui.helper.UIUtils;
import com.nd.up91.ui.indicator.UnderlinePageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 学习模块 Activity（双层结构）
 */
public class CourseStudyActivityV2 extends BaseActivity implements CourseStudyHandle,
        GuideDialogFragment.BlurScreenListener,
        IPluginAppCallBack,
        ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {

    /**
     * TAG_NUMBER_OF_TABS sets how many radio tabs initTab inflates, and VIEW_PAGER_SIZE sets the
     * pager's page count and the number of listener slots; tab ids 0..2 double as page indexes, so
     * the two must stay equal or tabs and pages fall out of step.
     */
    private static final int TAG_NUMBER_OF_TABS = 3;
    public static final int VIEW_PAGER_SIZE = 3;

    /**
     * Each call to createLoaderId yields a separate id, so the restartLoader calls for the course
     * list and the hour tip never replace each other's loader.
     */
    private static final int COURSE_HOUR_LOADER_ID = createLoaderId();
    private static final int COURSE_LIST_LOADER_ID = createLoaderId();

    @InjectView(id = R.id.rg_tab_courseinfo_multi)
    private RadioGroup mRgTabs;
    /**
     * courseList is read at once in bindView to pick mCurrentCourse, so it must already hold the
     * course with mCurrCourseId before the list loader delivers fresh data.
     */
    @Restore("courseArray")
    private List<Course> courseList;
    @Restore("current_course")
    private Course mCurrentCourse;
    /**
     * A snapshot of the current train id taken in bindView and used for study records and resource
     * opening; getTrainId instead reads the train again on each call.
     */
    private String mCurrentTrainId;
    /**
     * Last studied resource of the current course for this user; null hides the continue bar and
     * removes its click listener in toggleContinueBtn.
     */
    private StudyRecord mLastStudyRecord;
    private View backGroundView;

    private CourseStudyVPAdapter mCourseStudyVPAdapter;

    private TextView mHeaderCenter;
    private ImageButton mHeaderLeft;
    private ContinueStudyLayout mLoContinue;
    private TextView mTvBtnContinue;

    private TextView mHeaderRight;//课程提示

    // 课程提示
    private CourseHourSetting mCourseHourSetting;

    private PagerAdapter adapter;

    @InjectView(id = R.id.ptc_view_pager)
    private PullToCollapseCourse pullToCollapseCourse;

    private ImageView mIvCourseImg;
    private TextView mTvCourseNameInImg;
    private TextView mTvContinueName;
    private UnderlinePageIndicator mViewPagerIndicator;
    private ViewPager mViewPager;
    private ProgressBar mPbCourseStudyProgress;
    private ImageView mIvCourseType;
    private ViewGroup mLlTop;
    private ImageView mIvBtnFloating;


    /**
     * Selects the current course in indexCourse and keys the hour-setting request, the hour loader
     * arguments and the user-hour request.
     */
    @Restore("courseId")
    private String mCurrCourseId;

    /**
     * Handed to all three pager fragments under "RESOURCE_ID" in the shared bundle.
     */
    @Restore("RESOURCE_ID")
    private String resourceId;

    /**
     * Used only as the first argument of the user course-hour request.
     */
    @Restore("targetId")
    private String targetId;

    /**
     * A non-empty taskId makes setupHeader replace the back button's listener.
     */
    @Restore("taskId")
    private String taskId;

    /**
     * Kept so reloadCourseTipData can restart the hour loader with the same callbacks after a new
     * course list arrives.
     */
    private LoaderManager.LoaderCallbacks<Cursor> mCourseListLoader;
    private LoaderManager.LoaderCallbacks<Cursor> mCourseHourLoader;


    /**
     * Non-null only while a video is open; closeVideoPlayer stops it and sets it back to null, and
     * pause, play, back handling and state saving all skip their video step when it is null.
     */
    private MediaProvider provider;

    // view
    private FrameLayout mVgCoursePlayer;
    /**
     * Holds one slot per page, indexed by page position; the same list object goes to the adapter
     * and each fragment, and onPageSelected installs the slot of the shown page on the collapse
     * view.
     */
    private ArrayList<IReadyForPullListener> readyForPullListeners;

    /**
     * Needed because onPageSelected does not fire for the page shown first, so page 0's pull
     * listener is installed from this callback instead.
     */
    private CourseStudyIndexFrag.FirstPageCreatedListener firstPageCreatedListener;

    /**
     * afterOpenResource sets this back to false whenever a new resource is opened.
     */
    private boolean isLastVideoPlayError = false;
    /**
     * When true, back navigation starts MainActivity instead of returning to the previous screen.
     */
    @Restore("from_splash")
    private boolean fromSplash = false;
    private Boolean initStateFirstTime = true;


    /**
     * 当前页位置
     */
    private int currentPagerPosition = 0;


    /**
     * 课程列表数据回调
     */
    private IUpdateListener<List<Course>> courseListListener = new IUpdateListener<List<Course>>() {

        // Loader callback for the course list; it picks the current course, refreshes the header,
        // study record and hour tip, then tells other components that remote data and course hours
        // are ready.
        @Override
        public void onUpdate(List<Course> result) {
            // The stored courses replace the activity's list (the header then shows their hours);
            // an empty result is ignored.
            CourseStudyActivityV2.this.courseList = result;
            if (CourseStudyActivityV2.this.courseList == null || CourseStudyActivityV2.this.courseList.isEmpty()) {
                return;
            }

            // indexCourse returns -1 when mCurrCourseId is not in the new list, and setCourseItem
            // clamps that to 0; e.g. three courses with no match shows the first course.
            int i = indexCourse();
            setCourseItem(i);
            resetLastStudyRecord();
            mIvBtnFloating.setVisibility(View.INVISIBLE);

            //加载课程计划数据
            reloadCourseTipData();

            // The two events are posted only after the current course and record are updated, so
            // receivers see the new state; the first one carries the value 0.
            EventBus.postEvent("onRemoteData", Integer.valueOf(0));
            EventBus.postEvent("onRemoteCourseHour");

        }

    };


    /**
     * 当页面滚动的时候的回调
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 当页面改变的时候的回调
     *
     * @param position
     */
    @Override
    public void onPageSelected(int position) {
        // Tab ids equal page indexes (set in initTab), so checking the position selects the
        // matching tab; the resulting onCheckedChanged sets the pager to the page it is already
        // on.
        mRgTabs.check(position);
        currentPagerPosition = position;

        // The list is pre-filled with three null slots in bindView, so this guard passes for pages
        // 0..2 even before a page has put its listener in its slot.
        if (readyForPullListeners.size() > position) {
            pullToCollapseCourse.setIsReadyForPullListener(readyForPullListeners.get(position));
            changeFloatingIcon(position);
            Ln.d("FlowerFragment setSelected", readyForPullListeners.size() + "-" + position + ": "
                    + readyForPullListeners.get(position).toString());

        }


    }

    /**
     * 切换页面时设置导航图标的显示及点击事件
     *
     * @param position 0：目录；1：测试；2：笔记
     */
    private void changeFloatingIcon(final int position) {
        // Page 0 (catalog) shows the continue bar only when a study record exists and the content
        // slot is empty, and hides the floating button; pages 1 and 2 show the floating button and
        // hide the bar.
        if (position == 0) {
            if (mLastStudyRecord != null && !isVgOpened()) {
                mLoContinue.setVisibility(View.VISIBLE);
            }
            mIvBtnFloating.setVisibility(View.INVISIBLE);
        } else {
            mIvBtnFloating.setVisibility(View.VISIBLE);
            // The image level equals the page index, so level 1 and level 2 select the quiz and
            // note drawables of the floating button's level list.
            mIvBtnFloating.setImageLevel(position);

            // The listener is rebuilt on each page change and captures that position: 1 posts
            // writeNewQuiz, 2 posts writeNewNote, and either way any playing video is paused.
            mIvBtnFloating.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (position) {
                        case 1:
                            EventBus.postEvent("writeNewQuiz");
                            break;
                        case 2:
                            EventBus.postEvent("writeNewNote");
                            break;
                        default:
                            break;
                    }
                    pauseVideo();
                }
            });
            mLoContinue.clearInAnimation();
            mLoContinue.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Video pauses with the activity and resumes in onResumeFragments; both are no-ops when no
     * video provider exists.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        playVideo();
    }

    /**
     * Also reached through the "pause_video" event, so fragments can pause playback without a
     * reference to the provider.
     */
    @ReceiveEvents(name = "pause_video")
    public void pauseVideo() {
        if (provider != null) {
            provider.pause();
        }
    }

    @ReceiveEvents(name = "play_video")
    public void playVideo() {
        if (provider != null) {
            provider.play();
        }
    }

    /**
     * The content slot counts as open whenever it has any child view, whatever kind of content
     * that is.
     */
    private boolean isVgOpened() {
        return mVgCoursePlayer.getChildCount() > 0;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * checkedId equals the page index because initTab gives the tabs ids 0..2, so a tab tap moves
     * the pager straight to its page.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //当单击tab的时候 切换viewpager
        mViewPager.setCurrentItem(checkedId);
        currentPagerPosition = checkedId;

    }


    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        // Inflated with a null parent and set as the whole content view; it is kept because the
        // layout itself is the root view used here.
        backGroundView = LayoutInflater.from(this).inflate(R.layout.activity_course_study_v2, null);
        setContentView(backGroundView);
        // Clears the tip-visible flag and the remembered PDF so a previous instance's state cannot
        // block openPDFMini or make it think a PDF is already open.
        CourseTipRef.setCourseTipState(this, false);
        PdfRef.setCurrPdf(this, null);
    }

    @Override
    protected void bindView(Bundle bundle) {

        // The listener list must exist before setupViewPager, which passes it to the adapter and
        // fragments.
        readyForPullListeners = new ArrayList<IReadyForPullListener>();
        // One slot per page: the pager may create its pages in any order, and each page puts its
        // listener at its own index.
        readyForPullListeners.addAll(Collections.<IReadyForPullListener>nCopies(VIEW_PAGER_SIZE, null));

        // Installs slot 0's pull listener once the catalog fragment reports it is created, which
        // is when that slot has been filled.
        firstPageCreatedListener = new CourseStudyIndexFrag.FirstPageCreatedListener() {
            @Override
            public void onFirstPageCreated() {
                if (readyForPullListeners.size() >= 1) {
                    pullToCollapseCourse.setIsReadyForPullListener(readyForPullListeners.get(0));
                    Ln.d("FlowerFragment fitst Page init", readyForPullListeners.size() + "-" + 0 + ": "
                            + readyForPullListeners.get(0).toString());
                }
            }
        };

        // Views must be found before setupHeader, setupViewPager and resetCoursePlayerSize use
        // them.
        findView();

        mCurrentTrainId = TrainDao.getCurrTrain().getId();
        // Precondition: the restored courseList contains mCurrCourseId; mCurrentCourse must be set
        // here because the pager adapter puts it into every fragment's bundle.
        mCurrentCourse = courseList.get(indexCourse());
        setupHeader();
        setupViewPager();
        // 课程信息view的大小
        resetCoursePlayerSize();
        // Clears cached resource states so download info is looked up afresh for this screen.
        ResourceStatusProvider.INSTANCE.clearAll();

        // Results come back asynchronously: the course list through courseListListener, hour
        // settings through the hour loader listener, and user hours through onRequestSuccess.
        loadCourseList();
        initCourseHourLoader();
        remoteCourseHourSettingList();
        remoteCourseUserHour();
        // 恢复
        startRestoreSavedData(bundle);
    }

    private void resetLastStudyRecord() {

        // The study record is keyed by user id as a string, train id and course id.
        String userId = String.valueOf(AuthProvider.INSTANCE.getUserId());

        if (mCurrentCourse != null) {
            mLastStudyRecord = StudyRecord.loadRecord(userId, mCurrentTrainId, mCurrentCourse.getId());
            if (mLastStudyRecord != null) {
                try {
                    // Titles are cut to 26 characters with "..." appended; a failure is only
                    // logged so the continue bar is still toggled below.
                    mTvContinueName.setText(StringUtil.getLimitLengthString(mLastStudyRecord.getTitle(), 26, "..."));
                } catch (Exception e) {
                    Ln.e(e);
                }
            }
        }
        toggleContinueBtn();
    }


    /**
     * 设置继续学习按钮的显示状态
     */
    private void toggleContinueBtn() {

        // With no record the bar gets no click listener, so tapping it does nothing.
        mLoContinue.setOnClickListener(mLastStudyRecord == null ? null : this);

        // Visibility is changed only on the catalog page; on pages 1 and 2 the bar stays hidden as
        // changeFloatingIcon left it.
        if (currentPagerPosition == 0) {
            if (mLastStudyRecord == null) {
                mLoContinue.hide();
            } else {
                mLoContinue.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Shared by the header back button and the continue bar, which both register this
        // activity.
        switch (v.getId()) {
            case R.id.iv_header_left:
                onBackPressed();
                break;
            case R.id.lo_continue_study:
                // Needs both the record and the catalog list from the "catalog_list_data" event;
                // if the recorded resource is not in that list nothing opens and the bar stays
                // visible.
                if (mLastStudyRecord != null && currentCatalogList != null) {
                    CatalogWrapper lastData = findDataById(mLastStudyRecord.getResourceId());
                    if (lastData != null) {
                        openResource(lastData, null);
                        mLoContinue.hide();
                    }
                }
            default:
                break;
        }
    }

    /**
     * Null until the catalog fragment posts its list; replaced as a whole on each post.
     */
    private List<CatalogWrapper> currentCatalogList;

    /**
     * 通过id查找catalog数据
     */
    public CatalogWrapper findDataById(String resourceId) {
        // Linear scan where the first match wins; resourceId must be non-null because equals is
        // called on it, and currentCatalogList must already be set.
        for (CatalogWrapper wrapper : currentCatalogList) {
            if (resourceId.equals(wrapper.getResourceId())) {
                return wrapper;
            }
        }
        return null;
    }

    /**
     * 传递cataloglist，用于查询上次学习纪录做跳转用
     *
     * @param data
     */
    @ReceiveEvents(name = "catalog_list_data")
    private void getCatalogData(List<CatalogWrapper> data) {
        // Keeps the reference as posted, so later changes made by the sender to the same list are
        // seen here.
        currentCatalogList = data;
    }

    /**
     * 初始化view或设置view的监听器
     */
    private void findView() {


        //注意不要超出view的构成范围
        mHeaderLeft = (ImageButton) pullToCollapseCourse.getCollapsedTittleView().findViewById(R.id.iv_header_left);
        // Header controls come from the collapsed title view, the player slot, continue bar and
        // floating button from topLayer, and the course info views from the collapsing view.
        mHeaderCenter = (TextView) pullToCollapseCourse.getCollapsedTittleView().findViewById(R.id.tv_tittle);
        mHeaderRight = (TextView) pullToCollapseCourse.getCollapsedTittleView().findViewById(com.nd.up91.ui.R.id.tv_header_right);
        mVgCoursePlayer = (FrameLayout) pullToCollapseCourse.topLayer.findViewById(R.id.vg_course_player);
        mLoContinue = (ContinueStudyLayout) pullToCollapseCourse.topLayer.findViewById(R.id.lo_continue_study);
        mTvContinueName = (TextView) pullToCollapseCourse.topLayer.findViewById(R.id.tv_tittle_in_continue);
        mTvBtnContinue = (TextView) pullToCollapseCourse.topLayer.findViewById(R.id.tv_continue);
        mIvBtnFloating = (ImageView) pullToCollapseCourse.topLayer.findViewById(R.id.iv_floating);

        mLlTop = (ViewGroup) pullToCollapseCourse.getToCollapseView();

        // The continue bar reports taps back to this activity's onClick, which opens the recorded
        // resource.
        mLoContinue.setOnContinueListener(this);

        mTvCourseNameInImg = (TextView) pullToCollapseCourse.getToCollapseView().findViewById(R.id.tv_course_name_in_img);
        mIvCourseType = (ImageView) pullToCollapseCourse.getToCollapseView().findViewById(R.id.iv_course_type);
        mIvCourseImg = (ImageView) pullToCollapseCourse.getToCollapseView().findViewById(R.id.iv_course_img);
        mPbCourseStudyProgress = (ProgressBar) pullToCollapseCourse.getToCollapseView().findViewById(R.id.pb_course_study_progress);
        mViewPagerIndicator = pullToCollapseCourse.getVpIndicator();
        mViewPager = pullToCollapseCourse.getViewPager();


    }

    /**
     * 打开学习资源逻辑
     */
    @Override
    public void openResource(CatalogWrapper wrapper, final Callback<Boolean> callback) {
        // The continue bar is hidden first, before any orientation change or delayed open.
        mLoContinue.hide();

        final String courseId = mCurrentCourse.getId();
        // Download info is looked up by course id, resource type and resource id, and passed to
        // the executor with the train, course and catalog entry.
        DownloadInfo info = ResourceStatusProvider.INSTANCE.getDownloadInfo(courseId, wrapper.getResource().getType(), wrapper.getResourceId());
        final ResourceOpenExecutor executor = new ResourceOpenExecutor(mCurrentTrainId, mCurrentCourse.getId(), wrapper, info, mCurrentCourse);
        // A snapshot of the header area is taken as a bitmap and passed to executor.open;
        // createBitmap copies the drawing cache so later redraws do not change it.
        mLlTop.setDrawingCacheEnabled(true);
        mLlTop.buildDrawingCache();
        final Bitmap bMap = Bitmap.createBitmap(mLlTop.getDrawingCache());

        // Documents start in mini mode unless the requested orientation is landscape; exams and
        // papers opened in landscape first force portrait.
        if (wrapper.getResource().getType() == ResourceType.DOCUMENT) {
            executor.setStartWithMini(!getScreenOrientation());
        } else if (wrapper.getResource().getType() == ResourceType.EXAM
                || wrapper.getResource().getType() == ResourceType.PAPER) {
            // After forcing portrait, the open runs 300 ms later so the rotation can settle, the
            // callback fires from that delayed run, and the early return prevents a second open
            // below.
            if (getScreenOrientation()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean success = executor.open(CourseStudyActivityV2.this, getRequestProxy(), bMap);
                        if (callback != null) {
                            callback.onComplete(success);
                        }
                    }
                }, 300);
                return;
            }
        }
        boolean success = executor.open(CourseStudyActivityV2.this, getRequestProxy(), bMap);
        if (callback != null) {
            callback.onComplete(success);
        }
    }


    /**
     * 是否横屏 即判断手机横屏
     * true为横屏（包括反向横屏）手机为横屏  false为非横屏（包括反向非横屏） 手机为竖屏
     *
     * @return
     */
    public boolean getScreenOrientation() {
        // Based on the requested orientation, not the current configuration: a device turned
        // sideways while the request is unspecified still returns false.
        int iScreenOpientation = getRequestedOrientation();
        return (iScreenOpientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                iScreenOpientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * Reopens a video saved by onSaveInstanceState under "tag"; on a fresh start the bundle is
     * null, the resulting exception is caught, and nothing is restored.
     */
    private void startRestoreSavedData(Bundle bundle) {
        try {
            Serializable serializable = bundle.getSerializable("tag");
            if (serializable instanceof MediaData) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                resetCoursePlayerSize();
                openVideo((MediaData) serializable);
            }
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (provider != null) {
            // The media data of the open video is saved under "tag", the key startRestoreSavedData
            // reads back.
            outState.putSerializable("tag", provider.getMediaData());
        }
    }

    private void startChoiceType() {
        ViewUtil.safeShowDialogFragment(getSupportFragmentManager(), new ViewUtil.IDialogBuilder<ChoiceTrainTypeFragment>() {
            @Override
            public ChoiceTrainTypeFragment build() {
                return ChoiceTrainTypeFragment.newInstance(0, null);
            }
        }, ChoiceTrainTypeFragment.class.getName());
    }

    /**
     * 设置tittle
     */
    private void setupHeader() {

        // The course-tip button starts hidden; the hour loader shows it once the settings call for
        // a tip.
        mHeaderRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_train_course_tip_selector, 0, 0, 0);
        mHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking the tip visible makes openPDFMini ignore PDF requests while it is set;
                // the dialog gets whatever hour settings have loaded so far, possibly null.
                CourseTipRef.setCourseTipState(CourseStudyActivityV2.this, true);
                ViewUtil.safeShowDialogFragment(getSupportFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {

                    @Override
                    public DialogFragment build() {
                        return CourseTipFragment.newInstance(mCourseHourSetting);
                    }
                }, CourseTipFragment.class.getSimpleName());

            }
        });
        mHeaderRight.setVisibility(View.INVISIBLE);
        mHeaderLeft.setOnClickListener(this);
        // With a taskId, back from the header goes to MainActivity page 0 when started from splash
        // and otherwise just finishes, skipping onBackPressed's player closing.
        if (!StringUtils.isEmpty(taskId)) {
            mHeaderLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fromSplash) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("pageIndex", 0);
                        UIUtils.move2Activity(MainActivity.class, CourseStudyActivityV2.this, bundle, true);
                    } else {
                        finish();
                    }
                }
            });
        }
    }


    /**
     * 设置ViewPager
     */
    private void setupViewPager() {
        // The adapter receives the shared listener list so each fragment can fill its own slot.
        mCourseStudyVPAdapter = new CourseStudyVPAdapter(getSupportFragmentManager(), readyForPullListeners);

        mViewPager.setAdapter(mCourseStudyVPAdapter);

        mViewPagerIndicator.setViewPager(mViewPager);
        // Page changes reach this activity through the indicator, which is where onPageSelected is
        // registered.
        mViewPagerIndicator.setOnPageChangeListener(this);

        //设置指标的宽度
        int width = ResourceUtils.dpToPx(this, 44);
        // One 44 dp title width per page, in page order.
        int[] array = {width, width, width};
        mViewPagerIndicator.setmTitleWidthArray(array);

        initTab();
    }


    /**
     * @description 初始化tab
     */
    public void initTab() {

        // Each inflate appends one RadioButton to the group, so the last child is the tab just
        // added; its id is set to its index so ids 0..2 map to pages.
        LayoutInflater layoutInflater = getLayoutInflater();
        for (int i = 0; i < TAG_NUMBER_OF_TABS; i++) {
            int btnId = i;
            layoutInflater.inflate(R.layout.rb_tab_item, mRgTabs);
            RadioButton tab = ((RadioButton) mRgTabs.getChildAt(mRgTabs.getChildCount() - 1));
            if (i == 0) {
                tab.setText(getResources().getString(R.string.course_study_index));
            } else if (i == 1) {
                tab.setText(getResources().getString(R.string.course_study_que));
            } else {
                tab.setText(getResources().getString(R.string.course_study_note));
            }
            tab.setId(btnId);
        }
        mRgTabs.setOnCheckedChangeListener(this);

        // Checking tab 0 after the listener is set fires onCheckedChanged, which moves the pager
        // to page 0.
        mRgTabs.check(0);
    }

    /**
     * 重设播放区域的高度
     */
    @ReceiveEvents(name = "resetCoursePlayerSize")
    private void resetCoursePlayerSize() {

        // The slot height is fixed at 185 dp; the screen width read here does not enter the
        // result.
        int i = AndroidUtil.getScreenDimention(this)[0];
        int height = ResourceUtils.dpToPx(this, 185);
        resetViewSize(mVgCoursePlayer, height);
    }

    /**
     * Only the height is replaced; the width and other layout rules stay as they were.
     */
    private void resetViewSize(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }


    /**
     * 获取当前培训的id
     *
     * @return
     */
    private String getTrainId() {
        return TrainDao.getCurrTrain().getId();
    }

    /**
     * 加载课程列表
     */
    private void loadCourseList() {
        // restartLoader drops any earlier loader with this id, so calling this again reloads with
        // the new callbacks.
        mCourseListLoader = new CourseListLoader(this, courseListListener);
        getSupportLoaderManager().restartLoader(COURSE_LIST_LOADER_ID, null, mCourseListLoader);
    }


    /**
     * Scans from the end, so the match nearest the end wins; e.g. three courses with the id at
     * index 1 returns 1, and no match or a null id returns -1.
     */
    private int indexCourse() {
        if (mCurrCourseId != null) {
            int i = courseList.size();
            while (--i >= 0) {
                if (mCurrCourseId.equals(courseList.get(i).getId())) {
                    // As a side effect, the task tip dialog opens when the app flags that a task
                    // should be shown for this course; showTrainTip then clears the flag so it
                    // opens once.
                    IndustryEduApp experience = IndustryEduApp.getInstance();
                    if (experience.isNeedShowTask() && !StringUtils.isEmpty(experience.getCourseId())
                            && mCurrCourseId.equals(experience.getCourseId())) {
                        // 提示
                        showTrainTip();
                    }
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 课程计划的配置信息
     */
    private void remoteCourseHourSettingList() {
        // 获取课程计划的配置信息
        sendRequest(GetCourseHourSettingInfoOperation.createRequest(TrainDao.getCurrTrain().getId(), mCurrCourseId));
    }

    /**
     * 课程计划
     */
    private void initCourseHourLoader() {
        // Loader callback for the hour settings; it stores them for the tip dialog and shows the
        // tip button and the guide only when some study limit applies.
        IUpdateListener<CourseHourSetting> listener = new IUpdateListener<CourseHourSetting>() {

            @Override
            public void onUpdate(CourseHourSetting result) {
                // A null result changes nothing, leaving the button in its current state.
                if (result != null) {
                    mCourseHourSetting = result;
                    float videoStudyMin = mCourseHourSetting.getVideoLimit();
                    float docStudyMin = mCourseHourSetting.getDocLimit();
                    float curStudyTime = mCourseHourSetting.getPracticeLimit();
                    float exerciseNeedToClassHour = mCourseHourSetting.getPracticeToClassHour();
                    // The tip is shown when any condition holds: video present with a nonzero
                    // video limit, documents needed with a nonzero doc limit, or both practice
                    // values nonzero; e.g. hasVideo "true", video limit 0, docNeedMin "false",
                    // practice-to-hour 2 and practice limit 0.5 shows it.
                    if ((mCourseHourSetting.getHasVideo().equals("true") && videoStudyMin != 0)
                            || (mCourseHourSetting.getDocNeedMin().equals("true") && docStudyMin != 0)
                            || ((exerciseNeedToClassHour != 0) && (curStudyTime != 0))) {
                        mHeaderRight.setVisibility(View.VISIBLE);
                        // 新手引导
                        GuideDialogFragment.showGuide(getSupportFragmentManager(), Guide.CourseMain, CourseStudyActivityV2.this);


                    } else {
                        mHeaderRight.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
        // The loader is keyed by mCurrCourseId through the generated arguments.
        mCourseHourLoader = new CourseHourTipLoader(this, listener);
        getSupportLoaderManager().restartLoader(COURSE_HOUR_LOADER_ID,
                CourseHourTipLoader.generateArguments(mCurrCourseId), mCourseHourLoader);
    }

    /**
     * 课程计划重新拉去数据
     */
    private void reloadCourseTipData() {
        // Does nothing until initCourseHourLoader has created the callbacks, which bindView does
        // after starting the course-list loader.
        if (mCourseHourLoader != null) {
            getSupportLoaderManager().restartLoader(COURSE_HOUR_LOADER_ID,
                    CourseHourTipLoader.generateArguments(mCurrCourseId), mCourseHourLoader);
        }
    }

    /**
     * 课程计划
     */
    private void remoteCourseUserHour() {
        // 课程计划的学时情况
        sendRequest(GetUserCourseHourOperation.createRequest(targetId, mCurrCourseId));
    }


    /**
     * 提示
     */
    private void showTrainTip() {

        // The builder form lets ViewUtil create the dialog only when it can show it under this
        // tag.
        ViewUtil.safeShowDialogFragment(getSupportFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {

            @Override
            public DialogFragment build() {
                return CourseTaskFragment.newInstance();
            }
        }, CourseTaskFragment.class.getSimpleName());

        // Clearing the app flag keeps indexCourse from opening the tip again on later course
        // lookups.
        IndustryEduApp.getInstance().setNeedShowTask(false);
    }


    private void showCurrCourseInfo(Course currCourseInfo) {
        try {
            // The name is cut to 26 characters in the header and 52 over the course image, each
            // with "..."; a failure is printed and the rest of the header still updates.
            mHeaderCenter.setText(StringUtil.getLimitLengthString(currCourseInfo.getName(), 26, "..."));
            mTvCourseNameInImg.setText(StringUtil.getLimitLengthString(currCourseInfo.getName(), 52, "..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIvCourseType.setImageLevel(currCourseInfo.getType());

        int progrssPct = 100;

        // A zero total gives 100% rather than dividing by zero; otherwise the percent is truncated
        // to int, e.g. study 30 of total 120 gives 25.
        if (currCourseInfo.getTotalTime() == 0) {
            progrssPct = 100;
        } else {
            progrssPct = (int) (100 * currCourseInfo.getStudyTime() / currCourseInfo.getTotalTime());
        }
        mPbCourseStudyProgress.setProgress(progrssPct);

        // The image is loaded only when a URL is present; with no URL the previous image stays.
        String imgUrl = currCourseInfo.getImageUrl();
        if (imgUrl != null) {
            //下载图片
            UniversalImageLoaderHelper.showImage(currCourseInfo.getImageUrl(), mIvCourseImg,
                    CourseStudyImageDisplayStrategy.STUDY_HOME_PAGE);

        }
    }

    private void setCourseItem(int currentItem) {

        // An empty or null list leaves mCurrentCourse unchanged; a negative index is clamped to 0.
        if (courseList == null || courseList.isEmpty()) {
            return;
        }
        currentItem = Math.max(currentItem, 0);
        mCurrentCourse = courseList.get(currentItem);
        showCurrCourseInfo(mCurrentCourse);
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        // Only the user-hour result is handled; its "course_hour" payload is forwarded to
        // fragments as onStudyHourUpdate.
        switch (request.getRequestType()) {
            case BaseOperation.REQUEST_GET_USER_HOUR:
                EventBus.postEvent("onStudyHourUpdate", resultData.getSerializable("course_hour"));
                break;
        }
    }

    /**
     * 视频结束回调
     */
    @Override
    public void finish(int exitLevel) {
        // Player callback: level 0 also closes the content fully and reloads the study record; any
        // other level only returns to portrait and restores the slot size.
        if (exitLevel == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            resetCoursePlayerSize();
            closePlayer(true);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            resetCoursePlayerSize();
        }
    }

    /**
     * 设置长宽
     */
    @Override
    public void setOrientation(int orientation) {
        // Landscape stretches the slot to the full display size; otherwise the fixed portrait
        // height is restored, and the params are applied again below.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVgCoursePlayer.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DisplayMetrics dm = com.nd.hy.car.framework.core.common.ViewUtil.getDisplayMetrics(getApplicationContext());
            layoutParams.width = dm.widthPixels;
            layoutParams.height = dm.heightPixels;
        } else {
            resetCoursePlayerSize();
        }
        mVgCoursePlayer.setLayoutParams(layoutParams);
    }

    @Override
    public void onBackPressed() {
        // In landscape with a video open, back is passed to the player's orientation handling
        // instead of leaving the screen.
        if (provider != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            provider.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        } else {
            // Otherwise the first back closes whatever content is open and hides the slot; only
            // when nothing was open does it leave the screen.
            if (closePlayer(true)) {
                mVgCoursePlayer.setVisibility(View.GONE);
            } else if (fromSplash) {
                UIUtils.move2Activity(MainActivity.class, this, null, true);
            } else {
                super.onBackPressed();
                overridePendingTransition(com.nd.up91.ui.R.anim.slide_in_from_left, com.nd.up91.ui.R.anim.slide_out_to_right);
            }
        }
    }

    /**
     * 显示视频播放界面
     */
    private void showPlayer() {
        // Only when the slot is not already visible is it shown, animated in from the top and
        // emptied; an already visible slot keeps its views.
        boolean visible = mVgCoursePlayer.getVisibility() != View.VISIBLE;
        if (visible) {
            mVgCoursePlayer.setVisibility(View.VISIBLE);
            mVgCoursePlayer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top));
            mVgCoursePlayer.removeAllViews();

        }
    }


    /**
     * mini Exercise
     */
    @ReceiveEvents(name = "studyExerciseMini")
    private void openExerciseMini(Bundle data) {
        // Order: forget the current PDF, show the slot, close old content without reloading the
        // study record, then put the exercise fragment in the slot.
        PdfRef.setCurrPdf(this, null);

        // 显示播放界面
        showPlayer();
        // 旧的内容关闭
        closePlayer(false);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.vg_course_player, ExercisePrepareMiniFragmentV2.newInstance(data), ExercisePrepareMiniFragmentV2.TAG);
        // commitAllowingStateLoss lets an event arriving after state was saved still change the
        // slot without throwing.
        ft.commitAllowingStateLoss();

        afterOpenResource();
    }

    /**
     * studyCourseOpenVideo
     * EventBus传递Key
     */
    @ReceiveEvents(name = "studyCourseOpenVideo")
    private void openVideo(MediaData mediaData) {
        // 如果相同则不需要重新加载
        if (provider == null || !provider.isSameMedia(mediaData)) {
            // Runs only when no video is open or a different one is requested, so the same video
            // is not restarted; old content is closed before the new player starts in the slot.
            PdfRef.setCurrPdf(this, null);

            // 旧的内容关闭
            closePlayer(false);
            // 显示播放界面
            showPlayer();
            // 开始视频播放
            startVideoPlayer(mediaData);

            afterOpenResource();

            GuideDialogFragment.showMiniGuide(getSupportFragmentManager(), Guide.Reader);
        }
    }

    /**
     * mini模式开启课程文档
     */
    @ReceiveEvents(name = "studyCourseOpenReaderMini")
    private void openPDFMini(String e, Bundle data) {

        // Ignored while the course tip is marked visible, and when the same PDF is already open.
        if (!CourseTipRef.isCourseTipVisible(this)) {
            if (!PdfRef.isSamePdf(this, data)) {
                // 旧的内容关闭
                closePlayer(false);
                // 显示pdf播放界面
                showPlayer();

                // Recording the PDF here is what makes the next request for the same PDF a no-op.
                PdfRef.setCurrPdf(this, (ReaderModule.ReaderInfoDTO) data.getSerializable(ReaderModule.PDF_TAG));
                MuPDFFragment fragment = MuPDFFragment.newInstance(data);

                String courseId = data.getString("courseId");
                // The reader gets this activity, a module callback for the train and the bundle's
                // course id, and a DAO for PDF learning info.
                fragment.setMaximizable(this, new ModuleCallbackImpl(getTrainId(), courseId), new PDFLearningInfoDao(this));
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.vg_course_player, fragment, MuPDFFragment.class.getSimpleName());
                ft.commitAllowingStateLoss();

                afterOpenResource();
                GuideDialogFragment.showMiniGuide(getSupportFragmentManager(), Guide.Reader);
            }
        }


    }

    @ReceiveEvents(name = "studyWebThreescreen")
    private void openWebThreescreen(String e, Bundle data) {
        // An empty or missing URL only shows a toast; a valid one opens the three-screen document
        // page with the whole bundle.
        String url = data.getString("three_screen_document_url");
        if (TextUtils.isEmpty(url)) {
            ToastHelper.toast(this.getApplication(), "url无效");
        } else {
            ContainerActivity.start(this, MenuFragmentTag.ThreeScreenDocumentFragment, data);
        }
    }


    // 重置上次视频播放出错的标记
    private void afterOpenResource() {

        // Clears the video error flag each time a resource opens.
        if (isLastVideoPlayError) {
            isLastVideoPlayError = false;
        }
    }


    /**
     * 视频播放组件mini模式下的关闭事件
     *
     * @param view The widget that was clicked.
     */
    public void onMiniCloseBtnClick(View view) {
        // A real close, so the study record reloads and the continue bar updates, then the slot is
        // hidden but keeps its space.
        closePlayer(true);
        mVgCoursePlayer.setVisibility(View.INVISIBLE);
    }


    /*----------------------------------------------------------视频播放界面----------------------------------------------------------*/

    /**
     * 关闭视频播放器
     *
     * @return true开启状态， false未开启
     */
    private boolean closeVideoPlayer() {
        // Returns true only when a video was open; the provider is stopped and dropped, so later
        // calls return false.
        boolean result = false;
        if (provider != null) {
            provider.stop();
            provider = null;
            result = true;
        }
        return result;
    }

    /**
     * 开始播放视频
     *
     * @param mediaData
     */
    private void startVideoPlayer(MediaData mediaData) {
        // The player is attached to the vg_course_player slot and configured from the
        // "widgets_media.xml" plugin file.
        provider = new MediaProvider.Builder(getSupportFragmentManager())
                .setMediaData(mediaData)
                .setResourceId(R.id.vg_course_player)
                .setPluginPath("widgets_media.xml")
                .build();
        provider.start(null);
    }


    /**
     * 关闭Mini干预区域
     */
    @ReceiveEvents(name = "closeMiniExercise")
    private void closeMiniExercise() {
        // The study record is reloaded first so the continue bar reflects progress made in the
        // exercise.
        resetLastStudyRecord();
        FragmentManager fm = getSupportFragmentManager();
        // Removing the fragment only happens when one is found under the exercise tag; otherwise
        // the record reload is the only effect.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ExercisePrepareMiniFragmentV2.TAG);
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 关闭内容区域
     * true表示被关闭了，false表示没发生过关闭行为
     *
     * @param isReal2Close 是否是真正的关闭
     */
    private boolean closePlayer(Boolean isReal2Close) {
        // Returns true when something was closed; a real close (true) also reloads the study
        // record, while false is used when new content is about to replace the old.
        boolean result = false;
        if (isReal2Close) {
            resetLastStudyRecord();
        }
        FragmentManager fm = getSupportFragmentManager();
        // Only one kind of content is removed per call: a video first, else the PDF reader, else
        // the mini exercise.
        result = closeVideoPlayer();
        if (!result) {
            // 关闭PDF阅读器
            Fragment fragment = fm.findFragmentByTag(MuPDFFragment.class.getSimpleName());
            // Closing the reader also forgets the current PDF and removes its timer fragment in
            // the same transaction.
            if (fragment != null) {
                PdfRef.setCurrPdf(this, null);
                FragmentTransaction ft = fm.beginTransaction();
                Fragment timeFragment = fm.findFragmentByTag("ReaderTimerFragment");
                if (timeFragment != null) {
                    ft.remove(timeFragment);
                }
                ft.remove(fragment);
                ft.commitAllowingStateLoss();
                result = true;
            } else {

                // 关闭Mini干预区域
                fragment = getSupportFragmentManager().findFragmentByTag(ExercisePrepareMiniFragmentV2.TAG);
                if (fragment != null) {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(fragment);
                    ft.commitAllowingStateLoss();
                    result = true;
                }
            }
        }
        return result;
    }


    /**
     * 启动图片加载线程
     *
     * @param imgLoadThread
     */
    @ReceiveEvents(name = "downalodCourseImg")
    private void downloadVideoImgDodument(AsyncImgLoadThread imgLoadThread) {
        // The thread is started as received; it runs off the main thread.
        imgLoadThread.start();
    }


    /**
     * 当丛试题页返回的时候，检测一下做的试题的数目
     */
    @ReceiveEvents(name = "studyExerciseCallback")
    private void onExerciseCallback(ExerciseCallbackEvent e) {
        Ln.d("ExerciseCallbackEvent %s %d %d", e.getCatalogId(), e.getDone(), e.getTotal());
        // The sticky callback event is cleared once at least one exercise is done, so it is not
        // delivered again.
        if (e.getDone() > 0) {
            Events.clearStickyEvents("studyExerciseCallback");
        }
    }

    /**
     * 打开离线缓存管理页面
     */
    @ReceiveEvents(name = "pageDownloadManager")
    private void onPageDownloadManager() {
        // Opens the offline download manager in the container activity.
        ContainerActivity.start(this, MenuFragmentTag.DownloadManagerFragment);
    }

    @ReceiveEvents(name = "resetCoursePlayerSize")
    private void resetPlayerSize() {
        // 课程信息view的大小
        resetCoursePlayerSize();
    }

    @Override
    public View getActivityRootView() {
        // Blur listener: the blur covers the whole content root, and the null clip rect means no
        // area is clipped out.
        return findViewById(android.R.id.content);
    }

    @Override
    public Rect getClipRect() {
        return null;
    }

    /**
     * Creates all three page fragments up front and hands out the same instances, so each page
     * keeps its state across page changes.
     */
    class CourseStudyVPAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> mLvFramgments;
        private final ArrayList<IReadyForPullListener> listeners;

        /**
         * Builds the fragments here, so mCurrentCourse and the current train must already be set
         * when the adapter is created.
         */
        public CourseStudyVPAdapter(FragmentManager fm, final ArrayList<IReadyForPullListener> readyForPullListeners) {
            super(fm);
            listeners = readyForPullListeners;

            // One bundle with train id, resource id and current course is shared by all three
            // fragments.
            Bundle data = new Bundle();
            String trainID = TrainDao.getCurrTrain().getId();
            data.putString("trainId", trainID);
            data.putString("RESOURCE_ID", resourceId);
            data.putSerializable("current_course", mCurrentCourse);
            mLvFramgments = new ArrayList<BaseFragment>();

            // Each fragment gets the shared listener list and its page index, which is the slot it
            // fills; only the catalog page gets the first-page callback.
            mLvFramgments.add(CourseStudyIndexFrag.newInstance(data, listeners, 0, firstPageCreatedListener));
            mLvFramgments.add(TainQuizFragment.newInstance(data, listeners, 1));
            mLvFramgments.add(TrainNoteFragment.newInstance(data, listeners, 2));

        }

        @Override
        public Fragment getItem(int position) {
            // position is in 0..2 because getCount returns VIEW_PAGER_SIZE, which matches the
            // three fragments added.
            return mLvFramgments.get(position);
        }

        @Override
        public int getCount() {
            return VIEW_PAGER_SIZE;
        }

        /**
         * Titles match the tab labels in initTab, with any position above 1 shown as notes.
         */
        public CharSequence getPageTitle(int position) {
            String title;
            switch (position) {
                case 0:
                    title = getResources().getString(R.string.course_study_index);
                    break;
                case 1:
                    title = getResources().getString(R.string.course_study_que);
                    break;
                default:
                    title = getResources().getString(R.string.course_study_note);
                    break;
            }
            return title;
        }
    }
}
