/*
 * Drives the settings screen: update check, feedback and about pages, password change, cache size
 * and cleaning, a switch for downloading over mobile data, and logout. bindView adds a child
 * header fragment, wires the click targets and starts a background update check. The check's
 * UpdateListener records hasUpdate and updateInfo, so a later tap on the update row either shows
 * the stored update or starts a manual check, and setCheckUpdateState swaps the status text for a
 * progress bar while a check runs. The cache size is shown at once from the cache directory, then
 * replaced by a value that arrives through the "getInfoCacheInfo" event. The mobile-data switch is
 * stored in a SharedPrefCache and read back on every foreground resume. The "finishSettingPage"
 * event closes the hosting activity.
 */
package com.nd.up91.industry.view.more;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.up91.core.annotation.bus.ReceiveEvents;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.cache.SharedPrefCache;
import com.nd.up91.core.connect.NetStateManager;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.downloadcenter.provider.DownloadManagerPro;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.base.Platform;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.constants.Events;
import com.nd.up91.industry.biz.task.CheckUserIsCanModifyPwdTask;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.StoredUtil;
import com.nd.up91.industry.view.base.BaseLevelsFragment;
import com.nd.up91.industry.view.course.status.ResourceStatusProvider;
import com.nd.up91.industry.view.main.ContainerActivity;
import com.nd.up91.industry.view.main.HeaderHelper;
import com.nd.up91.industry.view.main.MenuFragmentTag;
import com.nd.up91.industry.view.study.util.ResourceDownloadExecutor;
import com.nd.up91.industry.view.widget.MyConfirmDialog;
import com.nd.up91.industry.view.widget.SwitchView;
import com.nd.up91.module.exercise.download.ExerciseDownloadManager;
import com.nd.up91.ui.widget.CustomHeaderFragment;
import com.umeng.update.UpdateResponse;
import com.up91.common.AnalyticsModule.umeng.UmengUpdateFacade;
import com.up91.common.AnalyticsModule.umeng.UmengUpdateListenerImpl;

import org.apache.commons.lang3.StringUtils;

/**
 * 设置
 *
 */
public class SettingFragment extends BaseLevelsFragment implements View.OnClickListener,SwitchView.OnSwitchChangeListener{
    @InjectView(id = R.id.setting_update)
    private RelativeLayout mLayoutUpdate;
    @InjectView(id = R.id.tv_update_new)
    private TextView mTvUpdateNewImg;
    @InjectView(id = R.id.tv_update_tag)
    private TextView mTvUpdateNewTag;
    @InjectView(id = R.id.setting_feedback)
    private View mLayoutFeedabck;
    @InjectView(id = R.id.setting_about)
    private RelativeLayout mLayoutAbout;
    @InjectView(id = R.id.setting_change_pwd)
    private RelativeLayout mLayoutChangePwd;
    @InjectView(id = R.id.main_more_clean_cache)
    private View mViewCleanCache;
    @InjectView(id = R.id.setting_txt_cacheSize)
    private TextView mTxtCacheSize;
    @InjectView(id = R.id.main_more_btn_logout)
    private TextView mBtnLogin;
    @InjectView(id = R.id.cb_allowed_mobile)
    private SwitchView mCbAllowedMobile;
    @InjectView(id=R.id.setting_progressBar)
    private ProgressBar mProgressBar;
    private CustomHeaderFragment mFrgSettingHeader;
    /**
     * The same string is both the preference store name and the entry key in
     * mIsAllowedMobileDownloadCache.
     */
    public static final String IS_ALLOWED_DOWNLOADING_AT_MOBILE="isAllowedDownloadingAtMobile";
    /**
     * UpdateListener sets hasUpdate. goInPwdSafeSetting is set when the user leaves for the
     * security page, so onResume can act once on return.
     */
    private boolean hasUpdate,goInPwdSafeSetting;
    private UpdateResponse updateInfo;

    private Dialog dialogPwdSafeSetting;
    private Dialog dialogCleanCache;
    private Dialog dialogLogout;
    /**
     * Holds the message the current dialogLogout was built with. showLogoutDialog compares against
     * it to decide whether to rebuild the dialog.
     */
    private String dialogLogoutMsg;

    // 清理进度窗口
    private AlertDialog dialogCleanDoing;
    //标记点击时ui的控制
    private boolean fromClick=false;

    /**
     * Holds a Boolean per key. get returns null when nothing has been stored yet.
     */
    private SharedPrefCache<String, Boolean> mIsAllowedMobileDownloadCache = new SharedPrefCache<>(App.getApplication(), IS_ALLOWED_DOWNLOADING_AT_MOBILE, Boolean.class);

    @Override
    public void initHeader() {
        HeaderHelper.setGrayStyle(mFrgSettingHeader, false);
        mFrgSettingHeader.setCenterText(getString(com.nd.hy.media.R.string.settings));
    }

    @Override
    public void onResume() {
        super.onResume();
        showCacheSize();
        // The flag is cleared before the task starts, so CheckUserIsCanModifyPwdTask runs once per
        // return from the security page.
        if (goInPwdSafeSetting) {
            goInPwdSafeSetting = false;
            new CheckUserIsCanModifyPwdTask().execute();
        }
    }

    @Override
    public void onResumeFg() {
        initHeader();
        if(hasUpdate){
            refreshInfo();
        }else {
            // With no update known, the tag shows the current version name and the update row is
            // re-enabled.
            mTvUpdateNewTag.setText(String.format(getString(R.string.more_update_current_version_name), getVersionName()));
            setCheckUpdateState(true);
        }
        initAllowedMobile();
    }

    private void initAllowedMobile(){
        if(mCbAllowedMobile!=null){

            Boolean bChecked = mIsAllowedMobileDownloadCache.get(IS_ALLOWED_DOWNLOADING_AT_MOBILE);
            // A value that was never stored counts as off.
            mCbAllowedMobile.setSwitchStatus(bChecked == null ? false : bChecked);

        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_settings, null, false);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        bindHeader();
        mBtnLogin.setOnClickListener(this);
        // The logout button is hidden when Config.IS_MONKEY_RUNNER is set.
        mBtnLogin.setVisibility(Config.IS_MONKEY_RUNNER ? View.GONE : View.VISIBLE);
        mLayoutUpdate.setOnClickListener(this);
        mLayoutFeedabck.setOnClickListener(this);
        mLayoutAbout.setOnClickListener(this);
        mLayoutChangePwd.setOnClickListener(this);
        mViewCleanCache.setOnClickListener(this);
        mCbAllowedMobile.setOnSwitchChangeListener(this);
        // This background check suppresses the library's own dialog. Its results arrive in
        // UpdateListener, where onHasUpdate stores the response for updateCheck.
        UmengUpdateFacade.getInstance(getActivity()).setShowUpdateDialog(false)
                                                    .updateBackground(new UpdateListener(getActivity(), false), null, 500);

        initAllowedMobile();
        mTvUpdateNewTag.setText(
                String.format(
                        getString(R.string.more_update_current_version_name), getVersionName()));
    }
    private long cacheSize;
    private void showCacheSize() {
        // The cache directory size is shown straight away. getPackageStats requests package stats,
        // and when they arrive onPackageStatsCallback overwrites cacheSize and the text.
        cacheSize = StoredUtil.getCacheDirSize();
        StoredUtil.getPackageStats(App.getApplication(), "getInfoCacheInfo");

        // A zero size is shown as the bare text "0" instead of going through formatSize2Str.
        if(cacheSize == 0) {
            mTxtCacheSize.setText("0");
        } else{
            mTxtCacheSize.setText(StoredUtil.formatSize2Str(cacheSize));
        }

    }

    /**
     * 异步获取缓存文件大小
     */
    @ReceiveEvents(name = "getInfoCacheInfo")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void onPackageStatsCallback(String event, PackageStats pStats) {
        if(pStats!=null){

            // Adds internal and external cache bytes. For example, 4096 + 8192 gives 12288, which
            // is formatted for display and also decides whether the clean-cache tap opens a
            // dialog.
            cacheSize = pStats.cacheSize + pStats.externalCacheSize;

            mTxtCacheSize.setText(StoredUtil.formatSize2Str(cacheSize));
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 延迟初始化标题栏
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initHeader();
            }
        }, 100);
    }

    private void bindHeader() {
        mFrgSettingHeader = new CustomHeaderFragment();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frm_setting_header, mFrgSettingHeader,
                CustomHeaderFragment.class.getName());
        fragmentTransaction.commit();
    }

    @Override
    public void onSwitchChanged(SwitchView View, boolean open) {
        // Each toggle is stored at once, and initAllowedMobile reads it back on the next
        // foreground resume.
        mIsAllowedMobileDownloadCache.put(IS_ALLOWED_DOWNLOADING_AT_MOBILE, open);
    }

    private class UpdateListener extends UmengUpdateListenerImpl{
        public UpdateListener(Activity activity,boolean isUpdatingCheck) {
            super(activity,isUpdatingCheck,isUpdatingCheck,null,null);
        }

        @Override
        protected void onCheckTimeOut(UpdateResponse info) {
            super.onCheckTimeOut(info);
            ToastHelper.toast(R.string.update_check_tiime_out);
            // After a timeout, the row is re-enabled and the tag reappears in place of the
            // progress bar.
            setCheckUpdateState(true);
        }

        @Override
        protected void onHasUpdate(UpdateResponse info) {
            // Saving the response lets a later tap on the update row show it through updateCheck
            // without checking again.
            hasUpdate=true;
            updateInfo=info;
            setCheckUpdateState(true);
            mTvUpdateNewImg.setVisibility(View.VISIBLE);
            if(mTvUpdateNewTag!=null){
                mTvUpdateNewTag.setVisibility(View.VISIBLE);
                mTvUpdateNewTag.setText(R.string.more_update_has_update);
            }

        }

        @Override
        protected void onHasNoUpdate(UpdateResponse info) {
            super.onHasNoUpdate(info);
            hasUpdate=false;
            setCheckUpdateState(true);
            // The "no update" text replaces the version text only after a check the user started.
            if(fromClick){
                mTvUpdateNewTag.setText(R.string.more_update_no_update);
            }

        }
    }
    /**
     * true means idle: the row is enabled, the tag is shown and the progress bar is hidden. false
     * means checking: the reverse, and it also sets fromClick.
     */
    private void setCheckUpdateState(boolean state){
        if(state){
            mLayoutUpdate.setEnabled(true);
            mTvUpdateNewTag.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }else {
            mLayoutUpdate.setEnabled(false);
            mTvUpdateNewTag.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            fromClick=true;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_more_clean_cache:
                // cacheSize comes from the last showCacheSize or package-stats callback. Zero
                // gives a toast and no dialog.
                if (cacheSize > 0){
                    showCleanCacheDialog();
                }else {
                    ToastHelper.toast(getActivity(),R.string.more_clean_cache_no_need);
                }
                break;
            case R.id.setting_change_pwd:
                // When the account may not change its password, a confirm dialog offers the
                // security page instead of the change-password screen.
                if(!AuthProvider.INSTANCE.isCanModifyPwd()){
                    showPwdSafeSettingDialog();
                }else {
                    ContainerActivity.start(getActivity(), MenuFragmentTag.ChangePWDFragment);
                }
                break;
            case R.id.setting_update:
                // Without a network, only a toast is shown and no check starts.
                if (!NetStateManager.onNet2()) {
                    ToastHelper.toast(R.string.net_none_tip);
                }else {
                    updateCheck();
                }

                break;
            case R.id.setting_about:
                ContainerActivity.start(getActivity(), MenuFragmentTag.AboutFragment);
                break;
            case R.id.setting_feedback:
                ContainerActivity.start(getActivity(), MenuFragmentTag.FeedbackFragment);
                break;
            case R.id.main_more_btn_logout:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 显示密码安全设置对话框
     */
    private void showPwdSafeSettingDialog() {
        // The dialog is built once and then reused.
        if (dialogPwdSafeSetting == null) {
            dialogPwdSafeSetting = new MyConfirmDialog(
                    getActivity(),
                    getString(R.string.more_chnge_pwd_safe_setting_hint),
                    getString(R.string.btn_confirm),
                    new MyConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Set before leaving, so onResume starts CheckUserIsCanModifyPwdTask
                            // when the user comes back.
                            goInPwdSafeSetting = true;
                            Bundle bundle = new Bundle();
                            bundle.putString("url", getSecurityUrl());
                            bundle.putString("key_title", getString(R.string.more_pwd_safe_setting_title));
                            ContainerActivity.start(getActivity(), MenuFragmentTag.PwdSafeSettingFragment, bundle);
                        }
                    });
        }
        dialogPwdSafeSetting.show();
    }

    /**
     * 获取密保安全设置的URL
     *
     * @return
     */
    private String getSecurityUrl() {
        // The URL stays empty for platforms other than TEST and NORMAL. The blank check then skips
        // formatting and returns the empty string. The %S conversion inserts the access token in
        // upper case.
        String url = "";
        if (Config.getPlatform() == Platform.TEST) {
            url = "https://test.userapi.example/v1/m/security?accessToken=%S";
        } else if (Config.getPlatform() == Platform.NORMAL) {
            url = "https://userapi.example/v1/m/security?accessToken=%S";
        }
        if (!StringUtils.isBlank(url)) {
            url = String.format(url, AuthProvider.INSTANCE.getUserAccessToken());
        }
        return url;
    }

    /**
     * 显示清理缓存确认对话框
     */
    private void showCleanCacheDialog() {
        // The dialog is built once. Its confirm action closes it, shows the progress dialog, and
        // then cleans synchronously on the same thread.
        if (dialogCleanCache == null) {
            dialogCleanCache = new MyConfirmDialog(getActivity(),
                    getString(R.string.more_clean_cache_dialog_message),
                    new MyConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {

                            Ln.d("clean cacheDir:[" + App.getApplication().getCacheDir().getAbsoluteFile() + "]");

                            dialogCleanCache.dismiss();
                            // 显示清理中
                            showCleanDoingDialog();
                            // 清理缓存目录
                            cleanFilesByDirectory();

                        }
                    });
            dialogCleanCache.show();
        }

        dialogCleanCache.show();
    }

    /**
     * 显示清理中的ProgressDialog
     */
    private void showCleanDoingDialog() {
        // The progress dialog is built once from the dialog_waitting layout and reused.
        if (dialogCleanDoing == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_waitting, null);
            ((TextView) view.findViewById(R.id.dialog_waitting_message)).setText(R.string.more_clean_cache_doing);
            builder.setView(view);

            dialogCleanDoing = builder.create();
        }

        dialogCleanDoing.show();
    }

    /**
     * 显示确认退出的Dialog
     */
    private void showLogoutDialog() {
        Activity act = getActivity();
        String msg = getString(R.string.more_logout_confirm);
        // Downloads are only counted when hosted in ContainerActivity. The dialog is rebuilt
        // whenever the message differs from the one it was built with.
        if (act instanceof ContainerActivity) {
            // The count sums two download sources. For example, 2 course or video downloads plus 1
            // exercise download gives 3, which is formatted into the message.
            int downloadingCount = getDownloadingCount();
            if (downloadingCount > 0) {
                msg = String.format(getString(R.string.more_logout_downloading_hit), downloadingCount);
            }
        }
        // The dialog is rebuilt when the message text changes, for example when the download count
        // goes from 0 to 3, so the cached dialog never shows a stale count.
        if (dialogLogout == null || !msg.equals(dialogLogoutMsg)) {
            dialogLogoutMsg = msg;
            dialogLogout = new MyConfirmDialog(getActivity(), msg, getString(R.string.btn_confirm), new MyConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // 清理内存中所有的资源状态
                    ResourceStatusProvider.INSTANCE.clearAll();
                    // 终止资源下载任务
                    ResourceDownloadExecutor.cleanTask();

                    EventBus.postEventSticky("onUserLogout", new Object());
                    // 通知报名列表中的弹出窗口关闭
                    EventBus.postEventSticky("trainSignUpListClose", new Object());
                    AuthProvider.INSTANCE.logout();
                    getActivity().finish();
                }
            });
        }

        dialogLogout.show();
    }

    /**
     * 获取正在下载的任务的个数(包括题目下载/视频下载 + 课件下载)
     *
     * @return 正在下载任务的个数
     */
    public int getDownloadingCount() {
        /** 课件下载/视频下载中的个数 */
        int downloadCenterCount = DownloadManagerPro.getInstance(App.getApplication()).getDownloadingCount();
        /** 题目下载任务中的个数 **/
        int downloadExamCount = ExerciseDownloadManager.queryRunningTaskNum();

        // The sum of download-center tasks and running exercise tasks.
        int downloadingCount = downloadCenterCount + downloadExamCount;
        return downloadingCount;
    }

    private void updateCheck() {
        // A known update is shown from the stored response with no network call. Otherwise the
        // progress state is shown and updateOrWait starts a check, whose beforeTimeUp callback
        // restores the idle state.
        if(SettingFragment.this.hasUpdate){
            UmengUpdateFacade.getInstance(getActivity()).setNeedCustomDilaog(true).showUpdateDialog(updateInfo);
        }else {
            setCheckUpdateState(false);
            UmengUpdateFacade.getInstance(getActivity()).setDoWhenCheckUpBeforeTimeIsUp(new UmengUpdateFacade.DoWhenCheckUpBeforeTimeIsUp() {
                @Override
                public void beforeTimeUp() {
                    setCheckUpdateState(true);
                }
            }).updateOrWait(new UpdateListener(getActivity(),false), null);
        }
    }

    private void refreshInfo() {
    }

    public String getVersionName() {
        // "-.-" is returned if the package lookup throws.
        String s = "-.-";
        try {
            PackageInfo pi = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            s = pi.versionName;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }
        return s;
    }

    private void cleanFilesByDirectory() {
        // Cleaning runs synchronously. The follow-up steps only run if the progress dialog is
        // still showing.
        StoredUtil.cleanCacheDirectory();

        if (dialogCleanDoing != null && dialogCleanDoing.isShowing()) {
            dialogCleanDoing.dismiss();

            // 清理完成后，重新获取缓存目录的大小
            showCacheSize();

            // 清理完成后的提示信息
            Toast toast = Toast.makeText(getActivity(), R.string.more_clean_cache_done, Toast.LENGTH_SHORT);
            LinearLayout viewLayout = (LinearLayout) toast.getView();
            // Since Android 11 a text toast has no view of its own: it then shows the text alone.
            if (viewLayout != null) {
                ImageView imgView = new ImageView(getActivity());
                imgView.setImageResource(R.drawable.img_done);
                // The done image goes in at index 0, so it appears before the toast text.
                viewLayout.addView(imgView, 0);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @ReceiveEvents(name = "finishSettingPage")
    private void finishSettingPage() {
        // The sticky event is cleared first so it is not delivered again to a later subscriber,
        // and then the hosting activity finishes.
        Events.clearStickyEvents("finishSettingPage");
        getActivity().finish();
    }

}
