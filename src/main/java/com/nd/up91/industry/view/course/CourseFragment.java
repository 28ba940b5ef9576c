/*
 * Shows the course screen for the user's current training: a header, a summary of hours and exam
 * progress, and a list of courses that opens the study screen when a row is tapped. On resume,
 * loadCacheCourseInfo restarts the course list loader and requestCourseInfo sends the network
 * requests. Successful requests restart the list loader or the train-detail cursor loader, whose
 * results land in onUpdate and onLoadFinished. Both the course IDs and the train detail are keyed
 * off mCurTrainId and mCurTargetId, which are re-read from TrainDao.getCurrTrain() before each
 * reload. Separately, two loaders count unsent offline study records and watched videos, and once
 * both report, the upload task runs. The exam entry stays hidden until both the train detail and
 * the course list have arrived.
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
import com.nd.up91.ui.widget.NewRingProgressBar;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the list's click listener, the view click listener, the course list update sink, the
 * cursor loader callbacks for train detail, and the blur source for the guide dialog. Most methods
 * read the current training from TrainDao on each call rather than caching it.
 */
public class CourseFragment extends BaseLevelsFragment implements AdapterView.OnItemClickListener, View.OnClickListener,
		IUpdateListener<List<CourseV2Wrapper>>, LoaderManager.LoaderCallbacks<Cursor>,
        GuideDialogFragment.BlurScreenListener {

    /**
     * Static, so every instance of this fragment shares one loader ID for the offline record
     * loader. The other two loader IDs are allocated per view in createView.
     */
    private static final int SYNC_DATA_LOADER_ID = createLoaderId();

    private static final String TAG = CourseFragment.class.getSimpleName();
	private CourseGridViewAdapter mGridAdapter;
	/**"我的"考试入口*/
    @InjectView(id = R.id.layout_my_extram)
    private View mLayMyExam;
    /**课程选课入口*/
    @InjectView(id = R.id.layout_chooice_course)
    private View mLayChooiceCourse;
    @InjectView(id = R.id.layout_chooice_empty_course)
    private View mLayChooiceEmptyCourse;

    @InjectView(id = R.id.sliding_layout)
	private SlidingUpPanelLayout mSlidingLayout;//计划信息
    /**列表区域初始化文字*/
    @InjectView(id = R.id.tv_empty)
    private TextView mTvEmpty;
    /**列表区域进度*/
    @InjectView(id = R.id.pb_empty_loader)
    private ProgressBar mPbEmptyLoader;

    @InjectView(id = R.id.layout_train_detail_top)
    private View mLayoutDetailTop;
	
	@InjectView(id = R.id.pb_train_progress)
	private NewRingProgressBar mPbTrainProgress;

	@InjectView(id = R.id.include_train_info_txt_required)
	private TextView mTvRequiredInfo;
	@InjectView(id = R.id.include_train_info_txt_elective)
	private TextView mTvEletiveInfo;
	@InjectView(id = R.id.include_train_info_txt_exam)
	private TextView mTvExamInfo;
	@InjectView(id = R.id.include_train_info_vline_right)
	private View mViewLine;
	@InjectView(id = R.id.include_train_info_layout_exam)
	private LinearLayout mLayoutExamInfo;
	@InjectView(id = R.id.layout_period_info)
    private LinearLayout mLayoutPeriodInfo;
    @InjectView(id = R.id.layout_grid_info)
    private LinearLayout mLayoutGridInfo;
	/**
	 * 训练状态view
	 */
    @InjectView(id = R.id.tv_train_status)
    private TextView txtStatus;
    @InjectView(id = R.id.tv_train_status_no_icon)
    private TextView txtStatusNoIcon;//只显示文字的状态
    /**
     * 截止时间
     */
    @InjectView(id = R.id.tv_train_time_remaining)
    private TextView txtTimeRemaining;

    @InjectView(id = R.id.lv_course_content)
    private PinnedSectionListView mLvCourseContent;

    @InjectView(id = R.id.vg_empty_container)
    private View mVwEmpty;
	private int mSliderBottom;
	private int scrollTopStart = 0;
	private boolean initCourseInfo = false;

	private FragmentActivity fAct;

	FormatLog log = new FormatLog();

	/**
	 * The training and target last copied from TrainDao's current training. onResumeFg compares
	 * mCurTrainId with the current ID to detect a training switch, and onCreateLoader reads
	 * mCurTargetId as a query argument.
	 */
	private String mCurTrainId = "";
	private String mCurTargetId = "";

	private int courseInfoLoaderId;
	private int trainDetailLoaderId;
	
	private CustomHeaderFragment mFrgHeader;

    /**
     * True once setPanelState has received a non-empty course list. It decides whether the loading
     * indicator is shown again on refresh, whether the panel is locked, and whether the exam entry
     * may appear.
     */
    private boolean hasData = false;//加载训练时显示等待
    public boolean isHasData() {
        return hasData;
    }
    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }
    private boolean scrolling;
    
    private boolean isFromTrainList = false;//是否从训练列表点击进入

    /**
     * 是否显示考试入口
     */
    private boolean showExamEntry = false;
    /**
     * Needs exactly two countDown calls, one from onLoadFinished and one from setListData, before
     * setExamEntryStatus applies visibility. Further calls leave the count at zero, so from then
     * on every call re-applies the current flags.
     */
    private CountDownLatch examEntryCountDown = new CountDownLatch(2);

    /**需要显示学期内总学时*/
    private boolean isNeedShowUserHourForNoRequire = false;
    private float userHourseCount;
    private float optionHourseCount;

    private IndustryEduApp induApp;

    private View mVwLoader;

    /**离线学习记录数据提交*/
    private synchronized void syncData() {
        int recordSize = 0;
        if (records != null) {
            recordSize = records.size();
        }
        if (syncDataLoadState == 0x11) {
            Train train = TrainDao.getCurrTrain();
            if (train == null) {
                if (mVwLoader != null) {
                    mVwLoader.setVisibility(View.GONE);
                }
            } else if (syncVideoWatchedSize > 0 || recordSize > 0) {
                if (mVwLoader != null) {
                    mVwLoader.setVisibility(View.VISIBLE);
                }
                new SendOfflineRequestTask(App.getApplication(), train.getId(), records, syncVideoWatchedSize).execute();
            } else if (mVwLoader != null) {
                mVwLoader.setVisibility(View.GONE);
            }
        }
    }

    //未提交的离线学习记录
    private List<OfflineRequestEntry> records;

    /**
     * Stores the latest record list. Sets bit 0x01 and tries to sync only on the first update, and
     * any exception from syncData is swallowed. Later updates only replace records.
     */
    private IUpdateListener<List<OfflineRequestEntry>> mSyncRecordLoaderListener = new IUpdateListener<List<OfflineRequestEntry>>() {
        @Override
        public void onUpdate(List<OfflineRequestEntry> result) {
            records = result;
            if ((syncDataLoadState & 0x01) == 0) {
                syncDataLoadState |= 0x01;
                try {
                    syncData();
                } catch (Exception e) { }
            }
        }
    };

    private int syncVideoWatchedSize;

    /**
     * Same pattern as the record listener, but for the watched-video count, using bit 0x10.
     * Together the two bits make 0x11, the value syncData waits for.
     */
    private IUpdateListener<Integer> mSyncVideoWatchedListener = new IUpdateListener<Integer>() {
        @Override
        public void onUpdate(Integer result) {
            syncVideoWatchedSize = result;
            if ((syncDataLoadState & 0x10) == 0) {
                syncDataLoadState |= 0x10;
                try {
                    syncData();
                } catch (Exception e) { }
            }
        }
    };

    /**
     * Bit mask of which sync sources have reported: 0x01 for records and 0x10 for watched videos.
     * The shown code only ever sets bits in it.
     */
    private int syncDataLoadState;

    @ReceiveEvents(name = "syncProgressNotify")
    private void onProgressSync(SyncProgress progress) {
        if (progress.isFinish()) {
            if (mVwLoader != null) {
                mVwLoader.setVisibility(View.GONE);
            }
            Ln.d("sync finish");
        }
    }

    /**
     * Restarting, rather than initing, the loader means a new view always re-queries the pending
     * records. Both sources report back through the listeners above, in either order.
     */
    private void loadSyncData() {
        getLoaderManager().restartLoader(SYNC_DATA_LOADER_ID, null, new SyncRecordLoader(App.getApplication(), mSyncRecordLoaderListener));
        //重启视频同步数据加载器
        VideoWatchedLoadHelper.INSTANCE.getTrainSyncData(App.getApplication(), mSyncVideoWatchedListener);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fAct = getActivity();
        induApp = (IndustryEduApp) App.getApplication();
	}

	@Override
	public void onPause() {
		super.onPause();
		if(TrainDao.getCurrTrain() != null){
			mPbEmptyLoader.setVisibility(View.GONE);
		}
	}

	//通用网络请求成功的回调
	@Override
	public void onRequestSuccess(Request request, Bundle resultData) {
		super.onRequestSuccess(request, resultData);
		switch (request.getRequestType()) {
		case BaseOperation.REQUEST_GET_TRAIN_DETAIL:
            Train ctrain = TrainDao.getCurrTrain();
            if ((ctrain == null || !ctrain.isValid())) {
		        break;
            }
			//更新targetId
			mCurTrainId = ctrain.getId();
			mCurTargetId = ctrain.getTargetId();
			//重新加载训练信息
            getLoaderManager().restartLoader(trainDetailLoaderId, null, this);
			break;
        case BaseOperation.REQUEST_GET_COURSE_V2:
            Train train = TrainDao.getCurrTrain();
            // Proceeds when there is no training or the training is valid. Invalid trainings are
            // handled in onUpdate instead.
            if (train == null || train.isValid()) {
                if (resultData == null || resultData.getInt("msgCount") == 0) {
                    showEmptyTip(getResources().getString(R.string.course_list_empty));//课程列表为空
                    //可以选课的但是没选课
                    Train mCurTrain = TrainDao.getCurrTrain();
                    if (mCurTrain != null) {
                        if (mCurTrain.isCanChoiseCourse()) {//有选课
                            mLayChooiceCourse.setVisibility(View.GONE);
                            mLayChooiceEmptyCourse.setVisibility(View.VISIBLE);
                            showEmptyTip(getResources().getString(R.string.please_choice_course));
                        }
                    }
                }else {
                    mLayChooiceEmptyCourse.setVisibility(View.GONE);
                    showEmptyTip(getResources().getString(R.string.course_list_empty));//课程列表为空
                    getLoaderManager().restartLoader(courseInfoLoaderId, null, mCourseListLoader);
                }
            }
        // The course V2 case has no break and falls into default, which only breaks.
        default:
        	break;
        }
	}

	@Override
    public void onRequestFailure(Request request, Bundle resultData) {
        super.onRequestFailure(request, resultData);
		switch (request.getRequestType()) {
            case BaseOperation.REQUEST_GET_COURSE_V2:
                if (mGridAdapter.getCount() <= 0) {
                    Train train = TrainDao.getCurrTrain();
                    if (train == null || train.isValid()) {
                        showEmptyTip(getString(R.string.tip_retry));//课程列表为空,显示重试
                    }
                }
                break;
		}
    }

	/**
	 * 根据训练状态设置训练的进行状态内容
	 */
    private void setCoursePeriodInfo(int status, float userHourse, float totalHourse) {
		Train train = TrainDao.getCurrTrain();
		if (train == null) {
			return;
		}
		if (!isNeedShowUserHourForNoRequire) {
			mPbTrainProgress.setProgress(userHourse, totalHourse, Html.fromHtml(String.format(getResources().getString(
					R.string.train_passed_by_userHours_and_totalHours),
					NewRingProgressBar.getFloatDec(userHourse) , NewRingProgressBar.getFloatDec(totalHourse))));
        }

		int level = 3;
        if (status == 1) {
            level = 2;
        } else if (status == 0 || status == 8) {
            level = 1;
        } else {
            level = 3;
        }
		
		if (isNeedShowUserHourForNoRequire) {
			txtStatusNoIcon.setVisibility(View.VISIBLE);
			txtStatus.setVisibility(View.GONE);
		} else {
			txtStatusNoIcon.setVisibility(View.GONE);
			txtStatus.setVisibility(View.VISIBLE);
			// The first compound drawable is the left one. It must be a level-list style drawable
			// for setLevel to switch the icon.
			txtStatus.getCompoundDrawables()[0].setLevel(level);
				txtStatus.setText(level == 2 ? R.string.course_passed : R.string.course_not_passed);
		}
        //显示剩余时间
        TrainViewUtil.showLastDate(txtTimeRemaining, new Date(), train.getTrainEndTime(), com.nd.up91.ui.R.color.white);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int realIndex = position - mLvCourseContent.getHeaderViewsCount();
		CourseV2Wrapper courseV2Wrapper = mGridAdapter.getItem(realIndex);
		if (realIndex < 0 || courseV2Wrapper == null || courseV2Wrapper.getCourse() == null) {
			return;
		}
		String courseId = courseV2Wrapper.getCourse().getId();
		navi2Course(courseId, (ArrayList<CourseV2Wrapper>) mGridAdapter.getData());
    }

    /**
     * Passes to the study screen only the courses that have an ID, skipping unscheduled rows. So
     * courseArray can be shorter than the adapter's data, and the tapped courseId is looked up
     * within it. isFromTrainList is cleared because this entry comes from the course list.
     */
    private void navi2Course(String courseId, ArrayList<CourseV2Wrapper> array) {
        ArrayList<Course> courseList = new ArrayList<Course>();
        for(CourseV2Wrapper courseV2Wrapper : array) {
        	Course course = courseV2Wrapper.getCourse();
            if (course == null || course.getId() == null) {
                //课程未排课
            } else {
            	courseList.add(course);
            }
        }
        isFromTrainList = false;
        Intent intent = new Intent(App.getApplication(), CourseStudyActivityV2.class);
        Bundle bundle = new Bundle();
        bundle.putString("targetId", mCurTargetId);
        bundle.putString("courseId", courseId);//当前课程id
        bundle.putSerializable("courseArray", courseList);//课程列表
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(com.nd.up91.ui.R.anim.slide_in, com.nd.up91.ui.R.anim.slide_out);
    }

    /**
     * Re-reads the training and the login state before showing the dialog. The builder reads the
     * current training again when the dialog is actually built.
     */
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
                return TrainDetailDialogFragment.newInstance(TrainDao.getCurrTrain().getId(),
                        AuthProvider.INSTANCE.getUserId());
            }
        }, TrainDetailDialogFragment.class.getSimpleName());
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_empty:
                showLoading();
                requestCourseInfo();
                break;
            case R.id.layout_chooice_course:
                //选择课程
            case R.id.layout_chooice_empty_course:
                jump2CourseChooice();
                break;
            case R.id.layout_my_extram:
                bundle.putString("targetId", mCurTargetId);
                ContainerActivity.start(getActivity(), MenuFragmentTag.MyExamInfoListFragment, bundle);
                break;
            default:
                break;
        }
    }

	private void jump2CourseChooice() {
		// Skips navigation when the fragment is detached, since starting the container needs fAct.
		// If no target ID has been recorded yet, both IDs are taken from the current training
		// first.
		if (!isAdded()) {
			return;
		}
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

    private CourseListLoaderV2 mCourseListLoader;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // New loader IDs are allocated each time the view is created. Anything that restarts
        // loaders must therefore run after createView.
        courseInfoLoaderId = createLoaderId();
        trainDetailLoaderId = createLoaderId();
        return inflater.inflate(R.layout.fg_course, null);
    }

    protected void initTextView() {
        // Each call loads the same asset font again for the required, elective and exam counters.
        mTvRequiredInfo.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/OpenSans-CondLight.ttf"));
        mTvEletiveInfo.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/OpenSans-CondLight.ttf"));
        mTvExamInfo.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/OpenSans-CondLight.ttf"));
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        log.end("CourseFragment.bindView start");

        initTextView();

        this.bindCourseHeader();
        this.bindListView(view);

        mCourseListLoader = new CourseListLoaderV2(App.getApplication(), this);

        this.startLoadTrainDetail(false);
        loadSyncData();

        log.end("CourseFragment.bindView end");
    }

    //初始化header view
    private void bindCourseHeader() {
        mFrgHeader = new CustomHeaderFragment();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frm_course_header, mFrgHeader, CustomHeaderFragment.class.getName());
        fragmentTransaction.commit();
    }

    //初始化header外观
    @Override
    public void initHeader(){
    	if(mFrgHeader != null){
    		Train train = TrainDao.getCurrTrain();
    		if(train == null){
    			mFrgHeader.setCenterText(R.string.menu_course);
    		}else{
    			mCurTrainId = train.getId();
                mCurTargetId = train.getTargetId();
    			mFrgHeader.setCenterText(train.getName());
    		}
    		HeaderHelper.setGrayStyle(mFrgHeader);
    		HeaderHelper.setHeaderRightIcon(mFrgHeader, R.drawable.btn_course_period_detail,
    				new View.OnClickListener() {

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

    /**
     * Opens the user's training list through the base class. The flag is passed as
     * "wheather_need_2_chose_train", exactly as that screen's key is spelled.
     */
    private void go2MyTrain(boolean needchooiceCourse) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("broughtToFront", true);
        bundle.putBoolean("wheather_need_2_chose_train", needchooiceCourse);
        showFragmentByKey(MenuFragmentTag.MyTrainFragment, bundle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        log.start("CourseFragment.onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Header setup is posted to a Handler 100 ms later, not run at once. Until it runs,
        // mVwLoader stays null and the sync code skips it.
        super.onActivityCreated(savedInstanceState);
        //延迟初始化头部样式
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
     * 绑定
     */
    private void bindListView(View view) {

        mLayMyExam.setOnClickListener(this);
        mPbTrainProgress.setOnClickListener(this);
        mLayChooiceCourse.setOnClickListener(this);
        mLayChooiceEmptyCourse.setOnClickListener(this);

        mGridAdapter = new CourseGridViewAdapter(App.getApplication(), null);
        mLvCourseContent.setAdapter(mGridAdapter);
        mLvCourseContent.setOnItemClickListener(this);
        mLvCourseContent.setEmptyView(mVwEmpty);
        mLvCourseContent.setShadowVisible(false);//不显示item子项的顶部阴影
        //重置空列表提示
        resetTrainEmptyTip();
    }

	/**
	 * 加载缓存的课程数据
	 * 
	 */
    private void loadCacheCourseInfo() {
		Train curTrain = TrainDao.getCurrTrain();
		if (curTrain == null) {
			return;
		}

        mLayChooiceCourse.setVisibility(curTrain.isCanChoiseCourse() ? View.VISIBLE : View.GONE);

		mFrgHeader.setCenterText(TrainDao.getCurrTrain().getName());
		// 加载课程列表
		// 显示loader
        showLoading();
        getLoaderManager().restartLoader(courseInfoLoaderId, null, mCourseListLoader);
        // showDeadline has an empty body, so this call currently has no visible effect.
        showDeadline(TimeHelper.INSTANCE.getNow());
        initCourseInfo = true;
    }

    /**
     * 显示任务界面
     */
    private void showTrainTip() {
    	    IndustryEduApp app = IndustryEduApp.getInstance();
        String trainId = app.getTrainId();
        Train train = TrainDao.getCurrTrain();
        if (app.isNeedShowTask() && !StringUtils.isBlank(trainId)
                && trainId.equals(train.getId())) {
            ViewUtil.safeShowDialogFragment(fAct.getSupportFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
                @Override
                public DialogFragment build() {
                    return CourseTaskFragment.newInstance();
                }
            }, CourseTaskFragment.class.getSimpleName());
            //重置标志位
            app.setNeedShowTask(false);
        }
    }

    /**
     * 获取课程中相关学习信息
     */
    private void requestCourseInfo() {
		// Without a current train the tip is reset and nothing is requested.
		Train train = TrainDao.getCurrTrain();
		if (train == null) {
			resetTrainEmptyTip();
			return;
		}

        if (!hasData) {
            showLoading();
        }

        // 请求课程列表信息
        sendRequest(GetCourseInfoOperation.createRequest(train.getId()));
        // 请求需选学分数等
        sendRequest(GetTrainDetailOperation.createRequest(train.getId()));

        //请求新的课程信息
        sendRequest(GetCourseInfoOperationV2.createRequest(train.getId()));

        // 状态
        setCoursePeriodInfo(train.getStatus(), train.getStudyTime(), train.getTotalTime());//显示训练状态
    }

	/**
     * 添加课程信息内容
     *
     * @param data
     */
    private synchronized void setListData(List<CourseV2Wrapper> data) {
    	mLvCourseContent.setSelection(0);
    	if(TrainDao.getCurrTrain() != null){
            startInitLastCourse();//重新刷新列表
        }
        setPanelState(data);
        setExamEntryStatus();
        mGridAdapter.setData(data);
        mGridAdapter.notifyDataSetChanged();
    }

    /**
     * Any rows set hasData. A two-row list whose first row is catalog-only locks the sliding panel
     * and collapses it if expanded. A null or empty list clears hasData and does the same.
     */
    private synchronized void setPanelState(List<CourseV2Wrapper> data) {
        if (data != null && data.size() > 0) {
            setHasData(true);
            if(isNeedShowUserHourForNoRequire){
            	doHourseCount(data);//要是没有要求学时时计算学期学时
            }
            //只有目录时收起列表
            if(data.get(0).isOnlyCatalog() && data.size() == 2){
                mSlidingLayout.setTouchEnabled(false);
                if(mSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED){
                    mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }else{
                mSlidingLayout.setTouchEnabled(true);
            }
        }else{
            setHasData(false);
            mSlidingLayout.setTouchEnabled(false);
            if(mSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED){
                mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    }

    /**
     * Sums study time and total time over every row that has a course, skipping null rows. For
     * example, courses with 3 of 4 and 1 of 2 hours give a ring of 4 of 6. The text-only status
     * shows the 6.
     */
    private void doHourseCount(List<CourseV2Wrapper> data){
    	userHourseCount = 0;
    	optionHourseCount = 0;
    	for(CourseV2Wrapper courseV2Wrapper : data){
    		if(courseV2Wrapper != null && courseV2Wrapper.getCourse() != null){
    			userHourseCount += courseV2Wrapper.getCourse().getStudyTime();
    			optionHourseCount += courseV2Wrapper.getCourse().getTotalTime();
    		}
    	}
    	txtStatusNoIcon.setText(String.format(getString(R.string.course_chooice_total), NewRingProgressBar.getFloatDec(optionHourseCount)));//选修课：共计10学时
    	mPbTrainProgress.setProgress(userHourseCount, optionHourseCount, Html.fromHtml(String.format(getResources().getString(
                R.string.train_passed_by_userHours_and_totalHours),
                NewRingProgressBar.getFloatDec(userHourseCount), NewRingProgressBar.getFloatDec(optionHourseCount))));//你已经修完100/100学时
    }

    /**
     * Called on the "serverTimeUpdate" event and from loadCacheCourseInfo. Its body is empty.
     */
    @ReceiveEvents(name="serverTimeUpdate")
    private void showDeadline(Date now) {
    }

    @Override
	public void onUpdate(List<CourseV2Wrapper> result) {
        Train mCurTrain = TrainDao.getCurrTrain();
        if (mCurTrain == null) {
            resetTrainEmptyTip();
        } else {
            mCurTrainId = mCurTrain.getId();
            mCurTargetId = mCurTrain.getTargetId();

            if (!mCurTrain.isValid()) {//训练已失效
            	result = null;
                asyncCatchTrains.execute();
            }

            setListData(result);
        }
	}

    /**
     * 抓取新订单，直接显示加载中
     */
    private void showLoading() {
        mPbEmptyLoader.setVisibility(View.VISIBLE);//支持刷新
        mLayChooiceEmptyCourse.setVisibility(View.GONE);
        mTvEmpty.setText(com.nd.up91.ui.R.string.wait_for_loading);//Loading
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//显示背景提示
    }

    /**
     * 显示列表空容器问题
     * @param msg 显示文字
     */
    private void showEmptyTip(CharSequence msg) {
        mPbEmptyLoader.setVisibility(View.GONE);//不显示loader
        mTvEmpty.setText(msg);
        if (msg.equals(getResources().getString(R.string.tip_retry))) {
            mTvEmpty.setOnClickListener(this);
            //可点击加载的屏蔽下slidingPanel,不然会滑动（只有两个可点击的地方，这时接管了逻辑
            mSlidingLayout.setTouchEnabled(false);
        }else {
            mTvEmpty.setOnClickListener(null);
        }
        //不显示学生没有学习内容的文案时显示的图片
        if (!msg.toString().contains(getResources().getString(R.string.train_no_study))) {
            //添加背景图片
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_train_empty, 0, 0);
        }else {//显示学生没有学习内容的文案时显示的图片,去掉背景图片
            mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @ReceiveEvents(name = "studyCatchTrainNum")
    private void onCatchTrainNum(int num) {
        if (num == 0) {//没有新训练时，报名结束或者训练结束
        	//reset
        	resetTrainEmptyTip();
            setListData(null);
        }
        //做拦截逻辑：进入MainActivity 没有正在进行中的训练 && 如果有可以选的训练跳转去选择
        if (TrainDao.getCurrTrain() == null && num <= 0 && induApp.isFirstJump2CourseChoice() && !induApp.isMainIsReadyFinish()) {
            induApp.setFirstJump2CourseChoice(false);
            //如果没有可以选择的训练，直接去报名
            ContainerActivity.start(getActivity(), MenuFragmentTag.TrainSignUp);
        }
    }

    @ReceiveEvents(name = "fromTrainList")
    private void onTrainListClickItem() {
    	Events.clearStickyEvents("fromTrainList");
    	isFromTrainList = true;
	}

    /**
     * 不属于计划即无训练情况下 列表区域提示语：无训练时显示点击报名处，训练切换时为无任何训练提示
     */
    private void resetTrainEmptyTip() {
        //首先清空提示
        showEmptyTip("");
        mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTvEmpty.setMovementMethod(LinkMovementMethod.getInstance());

        //无数据，禁止滑动
        if(!hasData){
            mSlidingLayout.setTouchEnabled(false);
            if(mSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED){
                mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    }

    @ReceiveEvents(name = "refresh_train_sucess_from_selected_course")
    private void refreshTrainSucessFromSelectedCourse() {
    	Events.clearStickyEvents("refresh_train_sucess_from_selected_course");
		onResume();
	}
    /**
     * Looks up the last studied course saved for this user and the current training, so the
     * adapter can mark it. It requires a current training.
     */
    private void startInitLastCourse() {
        if (mGridAdapter != null) {//重新刷新列表
            String courseId = TrainRecord.loadRecord(String.valueOf(AuthProvider.INSTANCE.getUserId()), TrainDao.getCurrTrain().getId());
            mGridAdapter.setLastCourseId(courseId);
        }
    }
    /**
     * 查询有效训练数，显示对应提示
     */
    private SafeAsyncTask<Integer> asyncCatchTrains = new SafeAsyncTask<Integer>() {
        @Override
        public Integer call() throws Exception {
            List<Train> data = new TrainDao().queryListValid(App.getApplication(), AuthProvider.INSTANCE.getUserId());
            return data.size();
        }

        @Override
        protected void onSuccess(Integer size) throws Exception {
            super.onSuccess(size);
            if(size > 0) {
                showEmptyTip(getString(R.string.train_is_invalid_can_change));
            }else{
                showEmptyTip(getString(R.string.train_is_invalid));
            }
        }
    };

    @Override
    public void onResumeFg() {
        if (induApp == null) {
            induApp = (IndustryEduApp) App.getApplication();
        }

        Train mCurTrain = TrainDao.getCurrTrain();

        //没网时切换了训练，提示无网络
        if (!NetStateManager.onNet(false) && mCurTrain != null && !StringUtils.isEmpty(mCurTrain.getId()) && !mCurTrain.getId().equals(mCurTrainId)) {
            ToastHelper.toast(com.nd.up91.ui.R.string.no_connection);
        }
        //显示引导页
        if(mCurTrain != null) {
            if (mCurTrain.getStatus() == 7 && mCurTrain.isValid() && induApp.isFirstJump2CourseChoice() && !induApp.isMainIsReadyFinish()) {
                induApp.setFirstJump2CourseChoice(false);
                jump2CourseChooice();
                return;
            }
            GuideDialogFragment.showGuide(getFragmentManager(), Guide.Course, this);
        }

        //先隐藏列表
        if (mLvCourseContent != null) {
            mLvCourseContent.setVisibility(View.GONE);
        }

        // isTrainChanged comes from the base class. The ID comparison inside narrows the reload to
        // a real switch, and otherwise only the adapter's previous training ID is updated.
        if(isTrainChanged()){
        	if(mCurTrain != null && !StringUtils.isEmpty(mCurTrain.getId())) {
        		if(!mCurTrain.getId().equals(mCurTrainId)){//只有切换训练时，才会进入此处
                    if (mGridAdapter != null) {
                        // The adapter is given the previous training ID before the reload starts,
                        // so it can tell the old rows from the new ones.
                        mGridAdapter.setPreTrainId(mCurTrainId);//更改前的
                    }
                    mLvCourseContent.setSelection(0);//回到list定位
                    this.loadCacheCourseInfo();
                    //重新加载训练信息
                    this.startLoadTrainDetail(true);
                    //请求后台
                    this.requestCourseInfo();
            	}else {
                    if (mGridAdapter != null) {
                        mGridAdapter.setPreTrainId(mCurTrain.getId());//更改前的
                    }
                }
        		mLayChooiceCourse.setVisibility(mCurTrain.isCanChoiseCourse() ? View.VISIBLE : View.GONE);//选课显示
        	}
            //状态
            setTrainStatus(false);

        }

        //有训练时显示列表
        if (mLvCourseContent != null && TrainDao.getCurrTrain() != null) {
            mLvCourseContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
		Train mCurTrain = TrainDao.getCurrTrain();
		if(mCurTrain != null){
			//首次进入且可选课时跳转选课
        	if(TrainDao.getCurrTrain().getStatus() == 7 && TrainDao.getCurrTrain().isValid() && induApp.isFirstJump2CourseChoice() && !induApp.isMainIsReadyFinish()){
        		induApp.setFirstJump2CourseChoice(false);
            	jump2CourseChooice();
        	}else {
        		this.loadCacheCourseInfo();
                //请求新的数据
	            this.requestCourseInfo();
	            //显示任务提示
	            this.showTrainTip();
	            startInitLastCourse();
            }
		}
    }

    /**
     * Copies the current IDs first, because the cursor loader reads mCurTargetId when it is
     * created. restart forces a new query after a training switch, while init reuses an existing
     * loader for this ID.
     */
    private void startLoadTrainDetail(boolean restart) {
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

    @Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader<Cursor> loader = null;
        // data load
        if (id == this.trainDetailLoaderId) {
        	String selection = SelectionUtil.getSelectionByColumns(IndustryEduContent.DBTrainDetail.Columns.USER_ID.getName(), IndustryEduContent.DBTrainDetail.Columns.TARGET_ID.getName());
        	String[] selectionArgs = { String.valueOf(AuthProvider.INSTANCE.getUserId()),mCurTargetId };
            loader = new CursorLoader(App.getApplication(), IndustryEduContent.DBTrainDetail.CONTENT_URI,
            		IndustryEduContent.DBTrainDetail.PROJECTION,
            		selection,
            		selectionArgs, null);
        }
        return loader;
    }

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (data == null || !data.moveToFirst()) {
            return;
        }
		TrainDetail detail = TrainDetail.fromCursor(data);
		setCourseInfo(detail);
		setExamInfo(detail);

        //获取训练的同时获取考试信息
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

		// In the normal mode the ring shows user hours against training hours. The current
		// training is then updated with the detail's status, end time, title and hours, and stored
		// back, so later reads of TrainDao see fresh values.
		if (!isNeedShowUserHourForNoRequire) {
			mPbTrainProgress.setProgress(detail.getUserHour(), detail.getTrainHour(), Html.fromHtml(String.format(getResources().getString(
					R.string.train_passed_by_userHours_and_totalHours),
					NewRingProgressBar.getFloatDec(detail.getUserHour()) , NewRingProgressBar.getFloatDec(detail.getTrainHour()))));
			Train _train = TrainDao.getCurrTrain();

			if (_train != null)
            {
                _train.setStatus(detail.getStatus());
                _train.setEnrollEndTime(detail.getEndTime());
                _train.setName(detail.getTitle());
                _train.setStudyTime(detail.getUserHour());
                _train.setTotalTime(detail.getTrainHour());
                TrainDao.setCurrTrain(_train);
            }
		}
	}

    /**
     * 设置考试入口显示状态
     */
    private void setExamEntryStatus() {
        this.examEntryCountDown.countDown();//两参分别为 一、TrainDetail 二、 列表数据
        if (this.examEntryCountDown.getCount() <= 0) {
            //训练信息和课程信息都加载完毕
            mLayMyExam.setVisibility((showExamEntry && hasData) ? View.VISIBLE : View.GONE);
        }
    }

    /**
	 * 设置学期考试学时
	 * @param detail
	 */
	private void setExamInfo(TrainDetail detail) {
		StringBuffer examInfoString = new StringBuffer();
		if (detail.getTrainExamPassHour() == 0) {
			examInfoString.append("0/0");
			showOrHideExamInfo(false);//不显示学期考试
		}else {
			showOrHideExamInfo(true);//显示学期考试
			examInfoString.append(NewRingProgressBar.getFloatDec(detail.getUserValidExamHour())).append("/").append(NewRingProgressBar.getFloatDec(detail.getTrainExamPassHour()));
		}
		mTvExamInfo.setText(examInfoString.toString());
	}

	/**
	 * 根据学时显示或隐藏考试类型模块
	 * @param show
	 */
	private void showOrHideExamInfo(boolean show) {
		if (show) {
			mViewLine.setVisibility(View.VISIBLE);
			mLayoutExamInfo.setVisibility(View.VISIBLE);
		}else {
			mViewLine.setVisibility(View.GONE);
			mLayoutExamInfo.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置学时
	 * @param detail
	 */
	private void setCourseInfo(TrainDetail detail) {
		StringBuffer courseInfoString = new StringBuffer();
		String zeroString = "-/-";
		if ((detail.getUserRequiredHourForShow() == 0 && detail.getTrainRequiredCourseHour() == 0)) {
			courseInfoString.append(zeroString);
		} else {
			courseInfoString.append(NewRingProgressBar.getFloatDec(detail.getUserRequiredHourForShow()))
			.append("/").append(NewRingProgressBar.getFloatDec(detail.getTrainRequiredCourseHour()));
		}
		mTvRequiredInfo.setText(courseInfoString.toString());
		
		courseInfoString = new StringBuffer();
		if ((detail.getUserOptionalHourForShow() == 0 && detail.getTrainOptionalCourseHour() == 0)) {
			courseInfoString.append(zeroString);
		} else {
			courseInfoString.append(NewRingProgressBar.getFloatDec(detail.getUserOptionalHourForShow()))
			.append("/").append(NewRingProgressBar.getFloatDec(detail.getTrainOptionalCourseHour()));
		}
		mTvEletiveInfo.setText(courseInfoString.toString());
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

    @Override
    public View getActivityRootView() {
        //这里返回的View应该是根布局
        return fAct != null ? fAct.findViewById(android.R.id.content) : null;
    }

    @Override
    public Rect getClipRect() {
        Rect mClipRect = new Rect();
        mPbTrainProgress.getLocalVisibleRect(mClipRect);
        //要裁剪的Rect区域
        return mClipRect;
    }
}
