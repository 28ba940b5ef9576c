/*
 * Splash screen that reads an incoming session id, seeds local area data and runs LoadingTask in
 * the background to settle the login state, keeping the splash up for at least LOADING_MIN_TIME.
 * LoadingTask either exchanges the session id for a token or validates and renews the stored
 * token, and records the outcome in isGoMain and isOutTime. When it finishes, an announcement may
 * be shown. Dismissing or skipping it leads to loadAccountInfoOrJump, which either reveals the
 * login and register buttons or calls doJump. doJump navigates to the main or login screen once;
 * isJumped blocks any later call.
 */
package com.nd.up91.industry.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.fuckhtc.gson.Gson;
import com.fuckhtc.gson.GsonBuilder;
import com.nd.hy.android.auth.utils.AccessTokenStatusEnum;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.core.connect.NetStateManager;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.exception.BizException;
import com.nd.up91.industry.biz.model.User;
import com.nd.up91.industry.biz.service.IndustryService;
import com.nd.up91.industry.biz.task.CachePointStatusTask;
import com.nd.up91.industry.biz.task.RemoveOldDataTask;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.AccountInfoWrapper;
import com.nd.up91.industry.view.apply.AreaInfoVersionWrapper;
import com.nd.up91.industry.view.apply.dao.AreaInfoDao;
import com.nd.up91.industry.view.apply.result.AreaInfoResult;
import com.nd.up91.industry.view.base.BaseAfficheActivity;
import com.nd.up91.industry.view.base.DialogShow;
import com.nd.up91.industry.view.login.UserLoginActivity;
import com.nd.up91.industry.view.main.MainActivity;
import com.nd.up91.ui.helper.UIUtils;
import com.up91.common.AnalyticsModule.OnlineConfigAgent;

import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseAfficheActivity implements View.OnClickListener{

    /** 启动界面至少停留1秒 **/
    private static final int LOADING_MIN_TIME = 1000;

    /**
     * The same key is read from intent extras, saved state and the callFrom91U JSON, and written
     * in onSaveInstanceState.
     */
    private static final String KEY_SESSION_ID = "sid";

    /** 注册/登陆 按钮 显示 标志 **/
    private boolean regShowFlag = false;// 初始化，注册按钮是懒加载。
    /** 注册/登陆 按钮动画 显示 标志 **/
    private boolean buttonAnimaDone = false;
    private boolean loginShowFlag = false;

    /** 是否可以跳转到主界面 **/
    private boolean isGoMain;
    /** 是否session过期 **/
    private boolean isOutTime;
    /** 是否已跳转（只跳转一次） **/
    private boolean isJumped;

    /**
     * This id comes from the media library's R, not the app's R; bindView clears the text and
     * setLogoAndTextAnima fades it in.
     */
    @InjectView(id = com.nd.hy.media.R.id.tv_content)
    private TextView mTvContent;

    @InjectView(id = R.id.tv_splash_bottom_title)
    private TextView mTvSplashBottomTitle;

    @InjectView(id = R.id.tv_splash_bottom_tip)
    private TextView mTvSplashBottomTip;

    @InjectView(id=R.id.btn_login)
    private Button mBtnLogin;
    @InjectView(id=R.id.btn_reg)
    private Button mBtnReg;

    /**
     * Refreshed on each account-info load and passed to RegisterListDlg only when that dialog is
     * first created.
     */
    private String[] mRegTypes; // 注册选项



    /** 外部传入的session id **/
    private String sessionId;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void bindView(Bundle savedInstanceState) {
        mTvContent.setText("");

        mTvSplashBottomTitle.setText(Config.INDEX_BOTTOM_TITLE);
        mTvSplashBottomTip.setText(Config.INDEX_BOTTOM_TIP);

        mBtnLogin.setOnClickListener(this);
        mBtnReg.setOnClickListener(this);

        // The mask keeps the RGB bits and caps alpha at 0xee, so an opaque 0xff336699 becomes
        // 0xee336699: toasts are slightly translucent.
        ToastHelper.setBGColor(getResources().getColor(R.color.bg_toast) & 0xeeffffff);

        // Listeners are set before init, so the buttons work as soon as doButtonAnima reveals
        // them.
        init(savedInstanceState);
    }

    /**
     * Called both directly and from the account-info callback, hence synchronized. It does nothing
     * until account info is cached. buttonAnimaDone makes the buttons slide in at most once. If
     * registration is off or a user is logged in, it jumps instead; only the first jump runs.
     */
    private synchronized void doButtonAnima() {
        if (AccountInfoWrapper.INSTANCE.isCached()) { // 账号信息已经加载完成 才显示后续界面
            if (regShowFlag && !AuthProvider.INSTANCE.isUserLogin()) {
                if (!buttonAnimaDone) {
                    buttonAnimaDone = true;
                    mBtnLogin.setVisibility(View.VISIBLE);
                    // regShowFlag is always true in this branch, so the register button always
                    // becomes visible here.
                    mBtnReg.setVisibility(this.regShowFlag ? View.VISIBLE : View.GONE);
                    mBtnLogin.setAnimation(AnimationUtils.loadAnimation(this, com.nd.up91.ui.R.anim.slide_up));
                    mBtnReg.setAnimation(AnimationUtils.loadAnimation(this, com.nd.up91.ui.R.anim.slide_up));
                }
            } else {
                doJump();
            }
        }
    }


    /**
     * 显示Dialog info，确认后退出应用
     */
    @Deprecated
    private void showConfirmAndExit(String info){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(info);
        builder.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                App.getApplication().exit();
            }
        });
        builder.create().show();
    }

    /**
     * Applies any previously cached account info first, so doButtonAnima can act at once. When
     * online it refreshes the info and calls doButtonAnima again from the callback. doJump's
     * isJumped guard keeps the two calls from navigating twice.
     */
    private void loadAccountInfoOrJump() {
        mRegTypes = AccountInfoWrapper.INSTANCE.getAccoutTypes();
        regShowFlag = AccountInfoWrapper.INSTANCE.isCanReg();

        // Third-party login is switched on exactly when registration is not allowed.
        induApp.setThirdLogin(!regShowFlag);

        doButtonAnima();

        if (NetStateManager.onNet(false)) {
            AccountInfoWrapper.INSTANCE.cacheAccountInfo(new com.nd.up91.industry.biz.common.Callback<String>() {
                @Override
                public void onComplete(String errMsg) {
                    if (AccountInfoWrapper.INSTANCE.isCached()) {
                        mRegTypes = AccountInfoWrapper.INSTANCE.getAccoutTypes();
                        regShowFlag = AccountInfoWrapper.INSTANCE.isCanReg();

                        induApp.setThirdLogin(!regShowFlag);
                    } else {
                        // String.valueOf turns a null message into the text "null".
                        ToastHelper.toast(String.valueOf(errMsg));
                    }
                    doButtonAnima();
                }
            });

        } else {
            // Offline, there is no refresh: navigation depends only on what LoadingTask decided.
            doJump();
        }
    }

    /**
     * 加载远程端参数
     */
    private void loadRemoteParams(){
        OnlineConfigAgent.updateOnlineConfig(this);//获取在线参数
    }


    /**
     * loadData must run before LoadingTask starts, because the task's call reads sessionId.
     */
    private void init(Bundle savedInstanceState){
        loadRemoteParams();
        loadData(savedInstanceState);
        loadAreaInfo(); // 本地缓存的地域信息

        (new RemoveOldDataTask()).execute();
        (new LoadingTask()).execute();

        // Reflects the stored login state at this moment, before LoadingTask has validated the
        // token.
        if(AuthProvider.INSTANCE.isUserLogin()) {
            // 缓存本地地域信息
            AreaInfoDao.getInstance().cacheAreaData();
            (new CachePointStatusTask()).execute();
        }

        setLogoAndTextAnima();

    }

    /**
     * 加载地域信息JSON文本
     */
    private void loadAreaInfo() {
        // The bundled asset is parsed only while no area data version is recorded (version 0).
        if(AreaInfoVersionWrapper.INSTANCE.getCurrentVersion() == 0) {
            // 读取本地JSON文件
            (new SafeAsyncTask<Void>(){
                @Override
                public Void call() throws Exception {
                    InputStreamReader isr;

                    try {
                        final App app = App.getApplication();
                        isr = new InputStreamReader(app.getAssets().open("initdata/area_info.json"));
                    } catch (IOException e) {
                        Ln.e(e);
                        return null;
                    }

                    // With no modifiers passed, Gson excludes no field by modifier, so transient
                    // and static fields are mapped too.
                    Gson gson = new GsonBuilder()
                            .excludeFieldsWithModifiers()
                            .create();
                    AreaInfoResult areaInfoData = gson.fromJson(isr, AreaInfoResult.class);
                    // The version stored with the cache is the one inside the parsed file.
                    AreaInfoDao.getInstance().doLocalCache(areaInfoData, areaInfoData.getVersion());

                    try {
                        // A failure to close is only logged; the data is already cached.
                        isr.close();
                    } catch (Exception e) {
                        Ln.e(e);
                    }

                    return null;
                }
            }).execute();
        }

    }

    private void setLogoAndTextAnima(){
        mTvContent.setAnimation(AnimationUtils.loadAnimation(this, com.nd.up91.ui.R.anim.alpha_in));
        mTvSplashBottomTitle.setAnimation(AnimationUtils.loadAnimation(this, com.nd.up91.ui.R.anim.alpha_in));
        mTvSplashBottomTip.setAnimation(AnimationUtils.loadAnimation(this, com.nd.up91.ui.R.anim.alpha_in));
    }

    /**
     * 读取第三方传入数据
     */
    private void loadData(Bundle savedInstanceState){
        Bundle bundle;
        // Saved state takes precedence, so a recreated activity keeps the sessionId written by
        // onSaveInstanceState.
        if(savedInstanceState != null){
            bundle = savedInstanceState;
        }else{
            bundle = getIntent().getExtras();
        }

        if(bundle != null){
            // A direct "sid" extra wins; callFrom91U is checked only when it is absent.
            if(bundle.containsKey(KEY_SESSION_ID)){
                sessionId = bundle.getString(KEY_SESSION_ID);
            }else {
                handleCallFrom91U(bundle);
            }
        }
    }

    /**
     * 处理云平台跳转传入的数据
     */
    private void handleCallFrom91U(Bundle bundle) {
        if(bundle.containsKey("callFrom91U")) {
            // 云平台跳转登陆
            String callFrom91U = bundle.getString("callFrom91U");
            if(callFrom91U == null) return;
            try {
                // For a payload such as {"sid":"abc"}, sessionId becomes abc; malformed JSON is
                // logged and sessionId is left unchanged.
                JSONObject json = new JSONObject(callFrom91U);
                if(json.has(KEY_SESSION_ID)) {
                    sessionId = json.getString(KEY_SESSION_ID);
                }
            } catch (JSONException e) {
                Ln.e(e);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored only when present, so loadData finds the key only after a real session id.
        if(sessionId != null)
            outState.putString(KEY_SESSION_ID, sessionId);
    }

    @Override
    public void onClick(View view) {
        int resID = view.getId();
        // Unlike doJump, this does not finish the splash, so Back from login returns here.
        if (resID == R.id.btn_login){
            Bundle bundle = new Bundle();
            bundle.putBoolean("isIndustryUserExpire", true);
            go2Login(bundle, false);
            return;
        }
        if (resID == R.id.btn_reg) {
            String tag = "RegisterListDlg";
            // The dialog is reused by tag; if it is already visible the click is ignored, which
            // prevents a second show.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment == null) {
                fragment = RegisterListDlg.newInstance(mRegTypes);
            } else if (fragment.isVisible()) {
                return;
            }
            ((DialogFragment) fragment).show(getSupportFragmentManager(), tag);
            return;
        }
    }

    /**
     * Its results reach the UI only through the isGoMain and isOutTime fields; the returned
     * Boolean is always null.
     */
    private class LoadingTask extends SafeAsyncTask<Boolean>{

        @Override
        public Boolean call() {
            long startTime = System.currentTimeMillis();
            User catchUser = null;
            AccessTokenStatusEnum status = AccessTokenStatusEnum.NO_EXIST_TOKEN;
            // Success marks the user for the main screen and tries to obtain the user profile.
            if(sessionId != null) { // 用传入的SessionId 换取token
                String token = AuthProvider.INSTANCE.login(sessionId);
                isGoMain = token != null;
                if(isGoMain) {
                    status = AccessTokenStatusEnum.NO_NEED_REFRESH_TOKEN;
                    catchUser = catchUser();
                }
            }
            // Covers three cases: no session id, a failed exchange, or no user profile obtained.
            // The stored token is validated, and a renewal is tried only on INVALID_TOKEN.
            if(!status.isValid() || catchUser == null) {
                status = AuthProvider.INSTANCE.validateUserAccessToken();
                if (status.isValid()) {
                    isGoMain = true;
                }else if(status == AccessTokenStatusEnum.INVALID_TOKEN) {
                    String token = AuthProvider.INSTANCE.renewAccessToken();
                    if(token != null) {
                        status = AccessTokenStatusEnum.NO_NEED_REFRESH_TOKEN;
                        isGoMain = true;
                    }
                }
            }

            // Without locally stored user info, the main screen is abandoned: the user is logged
            // out and sent to login. This check is skipped when catchUser already returned a user.
            if(isGoMain && catchUser == null){
                if (User.loadCurrentUserInfo() == null) {
                    AuthProvider.INSTANCE.logout();
                    isGoMain = false;
                }
            }

            // A successful renewal replaces INVALID_TOKEN, so isOutTime is set only when the token
            // stayed invalid.
            isOutTime = status == AccessTokenStatusEnum.INVALID_TOKEN;

            doSleep(startTime);
            return null;
        }

        /**
         * Tries the local user first and falls back to a remote fetch by user id; a BizException
         * is logged and yields null.
         */
        private User catchUser() {
            User user = User.loadCurrentUserInfo();
            if (user == null) {
                try {
                    user = IndustryService.catchUserInfo("" + AuthProvider.INSTANCE.getUserId());
                } catch (BizException e) {
                    Ln.e(e);
                }
            }
            return user;
        }


        /**
         * 休眠最小加载时间
         * @param startTime
         */
        private void doSleep(long startTime) {
            final long endTime = System.currentTimeMillis();
            // Example: start 1000 and end 1300 give 1000 + 1000 - 1300 = 700 ms of sleep. If the
            // end is 2500, the result is negative and there is no sleep.
            final long loadingMinTimeDiff = ((LOADING_MIN_TIME + startTime) - endTime);
            if (loadingMinTimeDiff > 0) {
                try {
                    Thread.sleep(loadingMinTimeDiff);
                } catch (InterruptedException e) {
                    Ln.e(e);
                }
            }
        }

        @Override
        protected void onFinally() throws RuntimeException {
            super.onFinally();
            // Both announcement outcomes continue to loadAccountInfoOrJump, so the flow proceeds
            // whether or not an announcement appears.
            showAfficheIfNeed(new DialogShow() {
                @Override
                public void doAfterDialogDismissIfNotExit() {
                    loadAccountInfoOrJump();
                }

                @Override
                public void doNotShow() {
                    loadAccountInfoOrJump();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back exits the whole application, not just this screen.
        App.getApplication().exit();
    }


    /**
     * Reached from doButtonAnima, which may run in the account-info callback, and from the offline
     * branch. Synchronization together with isJumped lets only the first call navigate.
     */
    private synchronized void doJump() {
        if (isJumped) {
            return;
        }
        isJumped = true;
        if (isGoMain) {
            // Offline users with a valid session still enter the main screen, with a toast saying
            // so.
            if(!NetStateManager.onNet(false)){
                ToastHelper.toast(R.string.login_offline_login_success);
            }
            go2Main();
        } else {

            if (isOutTime) {
                ToastHelper.toast(R.string.login_session_timeout);
            }

            Bundle bundle = new Bundle();
            bundle.putBoolean("isIndustryUserExpire", true);
            // Passing true finishes the splash, so Back from login does not return here.
            go2Login(bundle, true);
        }
    }

    private void go2Login(Bundle extraInfo, boolean needFinishCurrent) {
        UIUtils.move2Activity(UserLoginActivity.class, this, extraInfo, needFinishCurrent);
    }

    private void go2Main() {
        // Opens the main screen with no extras and finishes the splash.
        UIUtils.move2Activity(MainActivity.class, this, null, true);
    }

}
