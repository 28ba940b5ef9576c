/*
 * Shows the signed-in user's profile page: avatar, nickname header, point and flower counts,
 * learning statistics, and badges for unfinished downloads and unread training reminders. Cached
 * home info is read from a content provider by a CursorLoader. onLoadFinished copies the first row
 * into UserHomeInfo, and setUI writes it into the views. Each resume rechecks the badges and sends
 * requests for unread reminders and home info. A "changePhoto" event uploads a new avatar on a
 * background task, and two flags keep taps blocked during the upload and stop a cached reload from
 * overwriting the new avatar. Other taps open screens in ContainerActivity or dialogs.
 */
package com.nd.up91.industry.view.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.up91.core.annotation.bus.ReceiveEvents;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.core.cache.SharedPrefCache;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.downloadcenter.provider.DownloadManagerPro;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.constants.Events;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.entity.BaseEntity;
import com.nd.up91.industry.biz.model.TrainRemindMsg;
import com.nd.up91.industry.biz.model.UploadUserImgEntry;
import com.nd.up91.industry.biz.model.User;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetPointOpenStatusOperation;
import com.nd.up91.industry.biz.operation.GetUnReadTrainRemindMessageOperation;
import com.nd.up91.industry.biz.operation.GetUserHomeInfoOperation;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.data.offline.OfflineRequestEntry;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.PhotoUtil;
import com.nd.up91.industry.util.UploadFileUtil;
import com.nd.up91.industry.util.image.DefaulstImageDisplayStrategy;
import com.nd.up91.industry.util.image.UniversalImageLoaderHelper;
import com.nd.up91.industry.view.apply.result.UserHomeInfo;
import com.nd.up91.industry.view.base.BaseLevelsFragment;
import com.nd.up91.industry.view.course.loader.TrainRemainLoader;
import com.nd.up91.industry.view.helper.IUpdateListener;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.login.UserLoginActivity;
import com.nd.up91.industry.view.main.ContainerActivity;
import com.nd.up91.industry.view.main.HeaderHelper;
import com.nd.up91.industry.view.main.MainActivity;
import com.nd.up91.industry.view.main.MenuFragmentTag;
import com.nd.up91.industry.view.train.TrainRemindFragment;
import com.nd.up91.module.exercise.download.ExerciseDownloadManager;
import com.nd.up91.ui.helper.UIUtils;
import com.nd.up91.ui.widget.CustomHeaderFragment;
import com.nd.up91.ui.widget.NewRingProgressBar;
import com.nd.up91.ui.widget.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Serves as the click listener for every tappable view, the update callback of the sync-record
 * loader, a checkbox listener that writes the mobile-download preference, and the cursor callbacks
 * of the home-info loader.
 */
public class MineFragment extends BaseLevelsFragment implements View.OnClickListener, IUpdateListener<List<OfflineRequestEntry>>, CompoundButton.OnCheckedChangeListener, LoaderManager.LoaderCallbacks<Cursor> {

    private @InjectView(id = R.id.iv_user)           RoundedImageView  ivUser ;
    private @InjectView(id = R.id.mine_sync_layout)       RelativeLayout mLayoutSync;
    /**
     * The id comes from a different R class, and onClick matches that same id to open feedback.
     */
    private @InjectView(id = com.nd.hy.android.R.id.textView3)       TextView mLayoutFeedback;
    /**
     * The injected value is replaced by bindHeader with a fresh CustomHeaderFragment, which
     * initHeader then configures.
     */
    private @InjectView(id = R.id.frg_sync_header) CustomHeaderFragment mFrgMineHeader;
    private @InjectView(id = R.id.fg_mine_txt_point) TextView txtPoint;
    private @InjectView(id = R.id.fg_mine_txt_study_day_value) TextView txtStudyDay;
    private @InjectView(id = R.id.fg_mine_txt_study_hours_value) TextView txtStudyHours;
    private @InjectView(id = R.id.fg_mine_txt_total_course_value) TextView txtTotalCourse;
    private @InjectView(id = R.id.fg_mine_txt_send_quiz_value) TextView txtSendQuiz;
    private @InjectView(id = R.id.fg_mine_txt_send_notes_value) TextView txtSendNotes;
    private @InjectView(id = R.id.textViewMobile) TextView trainRemindLayout;
    private @InjectView(id = R.id.textViewDownMobile) View mViewDownloadMng;
    private @InjectView(id = R.id.tv_msg_tag) TextView mTvMsgTag;
    private @InjectView(id = R.id.fg_mine_txt_flow) TextView txtFlower;
    private @InjectView(id = R.id.fg_mine_txt_total_target_value) TextView txtTotalTarget;
    /**
     * Badge shown when unread training reminders exist; set both by the reminder loader and by the
     * unread-count request, and whichever answers last wins.
     */
    private @InjectView(id = R.id.iv_train_remain) ImageView tvTrainRemain;
    /**
     * Badge shown only when MainActivity reports downloads that are not finished.
     */
    private @InjectView(id = R.id.iv_down_remain) ImageView tvDownRemain;

    /**
     * Preference store written by onCheckedChanged under the IS_ALLOWED_DOWNLOADING_AT_MOBILE key.
     */
    private SharedPrefCache<String, Boolean> mIsAllowedMobileDownloadCache =
            new SharedPrefCache<String, Boolean>(App.getApplication(), IS_ALLOWED_DOWNLOADING_AT_MOBILE, Boolean.class);

    private TextView txtRight;
    private Activity act;
    /**
     * Allocated at construction, so the same id is used to start the home-info loader and to
     * recognise it in onCreateLoader and onLoadFinished.
     */
    private int userHomeInfoLoaderId = createLoaderId();
    //用户昵称
    private String userName = "";
    /**
     * Count delivered by VideoWatchedLoadHelper; stored and passed on to refreshInfo.
     */
    private int syncVideoWatchedSize;
    /**
     * Size of the list delivered by SyncRecordLoader through onUpdate, with 0 for a null list.
     */
    private int syncRecordSize;
    /**
     * Assigned in bindView, which runs before onResume first calls loadRemaindUnread with it.
     */
    private int trainRemainLoaderId;
    private View rootView;

    private static final int PAGE_SIZE = 20;
    public static final String IS_ALLOWED_DOWNLOADING_AT_MOBILE = "isAllowedDownloadingAtMobile";

    /**
     * Built once and reused; showLogoutDialog resets its message before each show.
     */
    private AlertDialog dialogLogout;
    /**
     * Last home-info row read from the cursor. It is null until the first delivery, and onClick
     * passes it to the point and flower screens.
     */
    private UserHomeInfo userHomeInfo;
    private File myAvatarFile;
    /**
     * Last confirmed avatar URL; every failed upload path restores this image over the local
     * preview.
     */
    private String userLogoUrl;
    private String userLocalLogoUrl;
    /**
     * Kept so repeated avatar taps reuse one picker instance.
     */
    private PickAblumDialogFragment mPickAblumDialogFragment;

    /**
     * True while the upload task runs; onClick refuses avatar taps meanwhile and shows a toast.
     */
    private boolean uploadIngUserLogo = false;
    /**
     * Tells setUI to skip the avatar once, so a cached row that still holds the old logo does not
     * replace the avatar just uploaded; cleared on every failure path.
     */
    private boolean updatIngUserLogo = false; //更新头像请求
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here because initHeader inflates the header's right-hand view through this
        // activity.
        act = getActivity();
    }

    @Override
    public void initHeader() {
        HeaderHelper.setGrayStyle(mFrgMineHeader, true);
        // userName is empty unless init found a cached user matching the current id, in which case
        // the title shows that nickname.
        mFrgMineHeader.setCenterText(userName);
        View headerRight = act.getLayoutInflater().inflate(R.layout.header_right, null);
        txtRight = (TextView) headerRight.findViewById(com.nd.up91.ui.R.id.tv_header_right);
        txtRight.setText(R.string.mine_setting);
        txtRight.setOnClickListener(this);
        mFrgMineHeader.setRightView(headerRight);

    }


    @Override
    public void onResumeFg() {
        reFreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        reFreshData();
    }

    /**
     * The download badge is set synchronously from activity state and the reminder badge through a
     * loader. Only the unread-count request is answered in onRequestSuccess. New home-info values
     * reach the screen only through the loader's cursor.
     */
    private void reFreshData(){
        //下载中心
        loadDownInfo();
        //课程提醒
        loadRemaindUnread();
        //获取未读消息服务
        sendRequest(GetUnReadTrainRemindMessageOperation.createRequest(PAGE_SIZE));
        sendRequest(GetUserHomeInfoOperation.createRequest(String.valueOf(AuthProvider.INSTANCE.getUserId())));
    }

    @ReceiveEvents(name= "send_flower_success")
    public void refreshFlowerData(){
        Events.clearStickyEvents("send_flower_success");
        sendRequest(GetUserHomeInfoOperation.createRequest(String.valueOf(AuthProvider.INSTANCE.getUserId())));
        Ln.d("FlowerSendSuccessed: User home page refreshing!");
    }

    /**
     * Defaults to hidden: the badge appears only if the host is a MainActivity with a positive
     * unfinished count, so a count of 3 shows it while 0, or any other host activity, hides it.
     */
    private void loadDownInfo(){
        Activity _act = getActivity();
        boolean isDownComplete = true;

        if(_act instanceof MainActivity) {
            int downloadingCount = ((MainActivity) _act).getNotFinishCount();
            if(downloadingCount > 0){
                isDownComplete = false;
            }
        }
        if(isDownComplete){
            tvDownRemain.setVisibility(View.GONE);
        } else {
            tvDownRemain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty reminder list hides the badge and any other list shows it.
     */
    private void loadRemaindUnread(){
        IUpdateListener<List<TrainRemindMsg>> iUpdateListener = new IUpdateListener<List<TrainRemindMsg>>() {
            @Override
            public void onUpdate(List<TrainRemindMsg> result) {
                if(result == null || result.size() == 0) {
                    tvTrainRemain.setVisibility(View.GONE);
                } else {
                    tvTrainRemain.setVisibility(View.VISIBLE);
                }
            }
        };
        TrainRemainLoader loader = new TrainRemainLoader(getActivity(), iUpdateListener, 2);
        // initLoader reuses a loader already registered under this id, so repeated resumes do not
        // start a second loader.
        getLoaderManager().initLoader(trainRemainLoaderId, null, loader);
    }

    private void loadVideoWatched(){
        // The result is stored every time, but refreshInfo is called only while the fragment is
        // visible.
        VideoWatchedLoadHelper.INSTANCE.getTrainSyncData(getActivity(), new IUpdateListener<Integer>() {
            @Override
            public void onUpdate(Integer result) {
                syncVideoWatchedSize = result;
                if (isVisible()) {
                    refreshInfo();
                }
            }
        });
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the base class receives the returned view.
        return inflater.inflate(R.layout.fg_mine, null, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Keeps the activity's content root, taken when the fragment attaches.
        rootView = activity.findViewById(android.R.id.content);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {

        bindHeader();
        mLayoutSync.setOnClickListener(this);
        mViewDownloadMng.setOnClickListener(this);
        trainRemindLayout.setOnClickListener(this);
        mLayoutFeedback.setOnClickListener(this);
        txtPoint.setOnClickListener(this);
        txtFlower.setOnClickListener(this);
        trainRemainLoaderId = createLoaderId();
        ivUser.setOnClickListener(this);
        loadVideoWatched();
        setPoinAndFlowerVisiableStatus();
        init();
    }

    private void setPoinAndFlowerVisiableStatus(){
        //不可见时仍占着位置
        boolean isEnable = new GetPointOpenStatusOperation().isEnablePoint();
        txtPoint.setVisibility(isEnable?View.VISIBLE:View.INVISIBLE);
        txtFlower.setVisibility(isEnable?View.VISIBLE:View.INVISIBLE);
    }

    private void bindHeader() {
        mFrgMineHeader = new CustomHeaderFragment();
        // Child fragment manager, so the header lives inside this fragment's layout container.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frm_mine_header, mFrgMineHeader, CustomHeaderFragment.class.getName());
        fragmentTransaction.commit();
    }

    /**
     * The cached user is accepted only if its id equals the signed-in id; otherwise the nickname
     * stays empty and the avatar is left for setUI.
     */
    private void init() {
        User user = User.loadFromCache(String.valueOf(AuthProvider.INSTANCE.getUserId()), false);

        if (user != null && String.valueOf(user.getId()).equals(String.valueOf(AuthProvider.INSTANCE.getUserId()))) {
            userName = user.getNickName();
            showUserImage(user.getPicUrl());

        }
        loadCacheUserHomeInfo();

    }

    private void loadCacheUserHomeInfo(){
        Bundle bundle = new Bundle();
        // onCreateLoader rebuilds its selection from AuthProvider rather than reading this
        // bundle's userId.
        bundle.putString("userId", String.valueOf(AuthProvider.INSTANCE.getUserId()));
        getLoaderManager().initLoader(userHomeInfoLoaderId, bundle, this);
    }

    private void showUserImage(String picUrl) {
        // The converted URL becomes the fallback image used whenever an upload fails.
        userLogoUrl = Config.initUserLogo(picUrl);
        //显示头像
        UniversalImageLoaderHelper.showImage(userLogoUrl, ivUser, DefaulstImageDisplayStrategy.INSTANCE);

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //延迟初始化顶栏
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initHeader();
            }
        }, 100);

        getLoaderManager().initLoader(createLoaderId(), null,new SyncRecordLoader(getActivity(),this));
    }

    @Override
    public void onClick(View view) {

        // Built for every click, but only the point and flower screens receive it; userHomeInfo
        // may still be null then.
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_home_info",userHomeInfo);
        switch (view.getId()) {
            // 顶右边(顶栏)设置
            case com.nd.up91.ui.R.id.tv_header_right:
                ContainerActivity.start(getActivity(), MenuFragmentTag.SettingFragment);
                break;
            case R.id.fg_mine_txt_point:
                ContainerActivity.start(getActivity(), MenuFragmentTag.PointFragment, bundle);
                break;
            case R.id.iv_user:
                if(uploadIngUserLogo){
                    ToastHelper.toast(R.string.file_uploading);
                    break;
                }
                // Uses this fragment's own fragment manager with the class name as tag; build
                // creates the picker only on its first call.
                ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<PickAblumDialogFragment>() {
                    @Override
                    public PickAblumDialogFragment build() {
                        if(mPickAblumDialogFragment == null)
                            mPickAblumDialogFragment = PickAblumDialogFragment.newInstance();
                        return mPickAblumDialogFragment;
                    }
                }, PickAblumDialogFragment.class.getName());

                break;
            case R.id.fg_mine_txt_flow:
                ContainerActivity.start(getActivity(), MenuFragmentTag.FlowerFragment, bundle);
                break;
            case R.id.mine_sync_layout:
                ContainerActivity.start(getActivity(), MenuFragmentTag.SyncFragment);
                break;
            case R.id.textViewDownMobile:
                ContainerActivity.start(getActivity(), MenuFragmentTag.DownloadManagerFragment);
                break;
            case R.id.textViewMobile:
                // Shown through the activity's support fragment manager, and a new reminder
                // fragment is built on each tap.
                ViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new ViewUtil.IDialogBuilder<TrainRemindFragment>() {

                    @Override
                    public TrainRemindFragment build() {
                        TrainRemindFragment fragment = new TrainRemindFragment();
                        return fragment;
                    }
                }, TrainRemindFragment.class.getSimpleName());
                break;
            case com.nd.hy.android.R.id.textView3:
                ContainerActivity.start(getActivity(), MenuFragmentTag.FeedbackFragment);
                break;
            case R.id.main_more_btn_logout:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    @ReceiveEvents(name = "changePhoto")
    private void avtarChanged(String eventName, final Uri newFilePath) {
        uploadIngUserLogo = true;
        updatIngUserLogo = true;//设置正在更新头像
        if(newFilePath != null) {
            UniversalImageLoaderHelper.showImage(newFilePath.toString(), ivUser, DefaulstImageDisplayStrategy.INSTANCE);
        }
        //上传新头像
        SafeAsyncTask<UploadUserImgEntry> request = new SafeAsyncTask<UploadUserImgEntry>() {
            // resultEntry starts as an empty entry, and call catches its own exceptions, so upload
            // or parse failures reach onSuccess with this default entry rather than onException.
            String response = "";
            UploadUserImgEntry resultEntry = new UploadUserImgEntry();
            @Override
            public UploadUserImgEntry call() throws Exception {
                try {
                    UploadFileUtil util = new UploadFileUtil();
                    String url = AppClient.getMultiVersionApiUrl(Protocol.Commands.POST_MODIFY_USER_IMG);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("accessToken", AuthProvider.INSTANCE.getUserAccessToken());
                    // The content Uri is resolved to a local file path before upload.
                    String filePath = PhotoUtil.getImgLocalPathByUri(getActivity(),newFilePath);
                    Ln.d("filePath:%s",filePath);
                    myAvatarFile = new File(filePath);
                    // Multipart post with the file under the field "logo" and the access token as
                    // a form parameter; the response stream is read into a string.
                    response = UploadFileUtil.getStringByInputStream(util.doPostUploadFileAndParams(url, "logo", myAvatarFile, params, "utf-8"));
                    Ln.d("upload_response:%s",response);
                    BaseEntity baseEntity = BaseEntity.valueOf(response);
                    // The inner entry is parsed only when the response carries non-empty data;
                    // otherwise the default entry is returned.
                    if (baseEntity != null && baseEntity.getData() != null && !StringUtils.isEmpty(baseEntity.getData())) {
                        resultEntry = UploadUserImgEntry.valueOf(baseEntity.getData());
                    }
                } catch (Exception e) {
                    Ln.e(e);
                } finally{
                    // Whatever the outcome, the file at the resolved path is deleted after the
                    // attempt.
                    if(myAvatarFile != null && myAvatarFile.exists()){
                        myAvatarFile.delete();
                    }
                }

                return resultEntry;
            }

            @Override
            protected void onSuccess(UploadUserImgEntry uploadUserImgEntry) throws Exception {
                try {
                    super.onSuccess(uploadUserImgEntry);
                    if (uploadUserImgEntry != null) {
                        switch (uploadUserImgEntry.getStatus()) {
                            case 0:
                                if (uploadUserImgEntry.getUserLogo() != null && !StringUtils.isEmpty(uploadUserImgEntry.getUserLogo())) {
                                    String urlTheme = uploadUserImgEntry.getUserLogo();
                                    //更新缓存中的用户头像
                                    String newHttpUrl = Config.initUserLogo(urlTheme);

                                    // Same id check as init, so only the signed-in user's cached
                                    // record receives the new logo.
                                    User user = User.loadFromCache(String.valueOf(AuthProvider.INSTANCE.getUserId()), false);
                                    if (user != null && String.valueOf(user.getId()).equals(String.valueOf(AuthProvider.INSTANCE.getUserId()))) {
                                        // The raw logo value is cached, matching how init passes
                                        // the cached picUrl through Config.initUserLogo.
                                        user.setPicUrl(uploadUserImgEntry.getUserLogo());
                                        User.updateCache(user);
                                    }
                                    Ln.d("upload_response_new_url",newHttpUrl);
                                    userLogoUrl = newHttpUrl;
                                    // The held home info is updated too, so the point and flower
                                    // screens receive the new URL.
                                    if (userHomeInfo != null) {
                                        userHomeInfo.setUserLogoUrl(newHttpUrl);
                                    }
                                    UniversalImageLoaderHelper.showImage(newHttpUrl, ivUser, DefaulstImageDisplayStrategy.INSTANCE);
                                    ToastHelper.toast(uploadUserImgEntry.getMessage());

                                } else {
                                    updatIngUserLogo = false;
                                    UniversalImageLoaderHelper.showImage(userLogoUrl, ivUser, DefaulstImageDisplayStrategy.INSTANCE);
                                    ToastHelper.toast(R.string.unknow_error);
                                }
                                break;
                            case 1:
                                updatIngUserLogo = false;
                                UniversalImageLoaderHelper.showImage(userLogoUrl, ivUser, DefaulstImageDisplayStrategy.INSTANCE);
                                ToastHelper.toast(R.string.file_unselected);
                                break;
                            case 2:
                                updatIngUserLogo = false;
                                ToastHelper.toast(R.string.file_null);
                                UniversalImageLoaderHelper.showImage(userLogoUrl, ivUser, DefaulstImageDisplayStrategy.INSTANCE);
                                break;
                            case 3:
                                updatIngUserLogo = false;
                                ToastHelper.toast(R.string.file_type_error);
                                UniversalImageLoaderHelper.showImage(userLogoUrl, ivUser, DefaulstImageDisplayStrategy.INSTANCE);
                                break;
                            case 4:
                                updatIngUserLogo = false;
                                UniversalImageLoaderHelper.showImage(userLogoUrl, ivUser, DefaulstImageDisplayStrategy.INSTANCE);
                                ToastHelper.toast(R.string.unknow_error);
                                break;
                            default:
                                break;
                        }


                    } else {
                        updatIngUserLogo = false;
                        UniversalImageLoaderHelper.showImage(userLogoUrl, ivUser, DefaulstImageDisplayStrategy.INSTANCE);
                        ToastHelper.toast(R.string.unknow_error);
                    }
                }finally {
                    uploadIngUserLogo = false;
                }
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                uploadIngUserLogo = false;
                updatIngUserLogo = false;
                super.onException(e);
                UniversalImageLoaderHelper.showImage(userLogoUrl, ivUser, DefaulstImageDisplayStrategy.INSTANCE);
                ToastHelper.toast(R.string.unknow_error);
            }
        };
        request.execute();

    }

    @ReceiveEvents(name = "pageDownloadManager")
    private void onPageDownloadManager() {
        // Cleared first so this sticky event triggers the navigation only once.
        Events.clearStickyEvents("pageDownloadManager");
        // 选中自己
        selectSubFragment(3);
        //进入目标页面
        ContainerActivity.start(getActivity(), MenuFragmentTag.DownloadManagerFragment);
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        switch(request.getRequestType()){
            case BaseOperation.GET_UNREAD_REMIND_MESSAGE:
                if (resultData != null) {
                    int count = resultData.getInt("msgCount");
                    if(count == 0) {
                        tvTrainRemain.setVisibility(View.GONE);
                    } else {
                        tvTrainRemain.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * The skip flag is consumed once. After a successful upload, the next cursor delivery leaves
     * the avatar alone and resets the flag, and later deliveries show the row's logo again. A null
     * userHomeInfo leaves every view untouched.
     */
    private void setUI(){
        if(userHomeInfo != null) {
            if(!updatIngUserLogo){
                showUserImage(userHomeInfo.getUserLogoUrl());
            } else{
                updatIngUserLogo = false;
            }

            txtPoint.setText(String.valueOf(userHomeInfo.getPointAll()));
            txtFlower.setText(String.valueOf(userHomeInfo.getReceiveFlowerCount()));
            txtStudyDay.setText(String.valueOf(userHomeInfo.getLearnDayCount()));
            // Learning hours are a float, formatted by NewRingProgressBar.getFloatDec instead of
            // String.valueOf.
            txtStudyHours.setText(NewRingProgressBar.getFloatDec(userHomeInfo.getLearnHourCount()));
            txtTotalCourse.setText(String.valueOf(userHomeInfo.getLearnCourseCount()));
            txtTotalTarget.setText(String.valueOf(userHomeInfo.getLearnTargetCount()));
            txtSendQuiz.setText(String.valueOf(userHomeInfo.getQuizCount()));
            txtSendNotes.setText(String.valueOf(userHomeInfo.getNoteCount()));
        }
    }

    /**
     * The message is chosen on every call. It defaults to the plain confirmation, and when
     * MainActivity reports active downloads it is formatted with that count. setMessage below
     * applies it, because the builder's message is used only when the dialog is first created.
     */
    private void showLogoutDialog() {
        Activity _act = getActivity();
        String msg = getString(R.string.more_logout_confirm);

        if(_act instanceof MainActivity) {
            int downloadingCount = ((MainActivity) _act).getDownloadingCount();
            if(downloadingCount > 0){
                msg = String.format(getString(R.string.more_logout_downloading_hit), downloadingCount);
            }
        }

        if (dialogLogout == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.more_logout);
            builder.setMessage(msg);
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            });

            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    AuthProvider.INSTANCE.logout();
                    DownloadManagerPro.getInstance(App.getApplication()).pauseAllDownload();
                    ExerciseDownloadManager.pauseAllTask();
                    TrainDao.cleanOnLogout();
                    UIUtils.move2Activity(UserLoginActivity.class, getActivity(), null, true);
                }
            });
            dialogLogout = builder.create();
        }
        dialogLogout.setMessage(msg);
        dialogLogout.show();
    }

    private void refreshInfo() {
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        mIsAllowedMobileDownloadCache.put(IS_ALLOWED_DOWNLOADING_AT_MOBILE, isChecked);
    }

    @Override
    public void onUpdate(List<OfflineRequestEntry> result) {
        // A null list counts as zero records.
        syncRecordSize = result == null ? 0 : result.size();
        if (isVisible()) {
            refreshInfo();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        CursorLoader loader = null;
        if(id == userHomeInfoLoaderId){
            String selection = SelectionUtil.getSelectionByColumns(IndustryEduContent.DBUserHomeInfo.Columns.USER_ID.getName());
            String[] selectionArgs = { String.valueOf(AuthProvider.INSTANCE.getUserId()) };
            loader = new CursorLoader(App.getApplication(),
                    IndustryEduContent.DBUserHomeInfo.CONTENT_URI,
                    IndustryEduContent.DBUserHomeInfo.PROJECTION, selection,
                    selectionArgs, null);
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Cursor cursor) {
        if(loader.getId() == userHomeInfoLoaderId && cursor.moveToFirst()){
            userHomeInfo = new UserHomeInfo();
            userHomeInfo.setUserLogoUrl(cursor.getString(IndustryEduContent.DBUserHomeInfo.Columns.USER_LOGO_URL.getIndex()));
            userHomeInfo.setRealName(cursor.getString(IndustryEduContent.DBUserHomeInfo.Columns.REAL_NAME.getIndex()));
            userHomeInfo.setPoint(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.POINT.getIndex()));
            userHomeInfo.setPointAll(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.POINT_ALL.getIndex()));
            userHomeInfo.setIndex(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.USER_INDEX.getIndex()));
            userHomeInfo.setFlowerIndex(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.FLOWER_INDEX.getIndex()));
            userHomeInfo.setGap(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.GAP.getIndex()));
            userHomeInfo.setLearnDayCount(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.LEARN_DAY_COUNT.getIndex()));
            userHomeInfo.setLearnHourCount(cursor.getFloat(IndustryEduContent.DBUserHomeInfo.Columns.LEARN_HOUR_COUNT.getIndex()));
            userHomeInfo.setLearnCourseCount(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.LEARN_COURSE_COUNT.getIndex()));
            userHomeInfo.setLearnTargetCount(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.LEARN_TARGET_COUNT.getIndex()));
            userHomeInfo.setQuizCount(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.QUIZ_COUNT.getIndex()));
            userHomeInfo.setNoteCount(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.NOTE_COUNT.getIndex()));
            userHomeInfo.setReceiveFlowerCount(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.RECEIVE_FLOWER_COUNT.getIndex()));
            userHomeInfo.setRemainFlowerCount(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.REMAIN_FLOWER_COUNT.getIndex()));
            userHomeInfo.setSendFlowerCount(cursor.getInt(IndustryEduContent.DBUserHomeInfo.Columns.SEND_FLOWER_COUNT.getIndex()));
            setUI();

        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

}
