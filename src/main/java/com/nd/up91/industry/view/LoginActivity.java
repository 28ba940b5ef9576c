/*
 * Login screen flow: doLogin validates the account, then the password. If AuthProvider holds a
 * verification image and no code was supplied, it opens the code dialog; otherwise it sends a
 * LoginOperation request. A successful login chains into a GetUserInfoOperation request. A
 * non-null user in that reply saves the last account and moves to MainActivity. Failures show
 * toasts, and error code 1 is treated as no network. Layout resizes set mState and post to a
 * handler, which scrolls the account field into view while the keyboard shrinks the layout.
 */
package com.nd.up91.industry.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.cache.SharedPrefCache;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.core.util.device.AndroidUtil;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.domain.UserLog;
import com.nd.up91.industry.biz.exception.BizException;
import com.nd.up91.industry.biz.model.User;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetUserInfoOperation;
import com.nd.up91.industry.biz.operation.LoginOperation;
import com.nd.up91.industry.data.helper.IndustryAccountValidator;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseActivity;
import com.nd.up91.industry.view.main.MainActivity;
import com.nd.up91.ui.helper.UIUtils;
import com.nd.up91.ui.helper.loaderwrapper.LoadWrapper;
import com.nd.up91.ui.widget.CustomEditText;
import com.up91.common.AnalyticsModule.umeng.UmengUpdateFacade;

import org.apache.commons.lang3.StringUtils;

@Deprecated
public class LoginActivity extends BaseActivity implements View.OnClickListener, OnLoginHelperListener, View.OnFocusChangeListener, ResizeLayout.OnResizeListener {


    /**
     * Tags given to the two edit texts and passed to validInputValue, whose switch uses them to
     * choose the validation rule.
     */
    private final int ET_ACCOUNT_TAG = 0x11;
    private final int ET_PASSWORD_TAG = 0x15;
    private final int ET_VERIFYCODE_TAG = 0x17;

    @InjectView(id = R.id.iv_logo)
    private ImageView mIvLogo;

    @InjectView(id = R.id.cet_login_idcard)
    private CustomEditText mEtAccount;

    @InjectView(id = R.id.cet_login_password)
    private CustomEditText mEtPwd;

    @InjectView(id = R.id.btn_login_login)
    private Button mBtnLogin;

    @InjectView(id = R.id.tv_login_bottom_title)
    private TextView mTvLoginBottomTitle;

    @InjectView(id = com.nd.hy.media.R.id.tv_content)
    private TextView mTvContent;

    @InjectView(id = R.id.sv_content)
    private ScrollView mScContent;

    /**
     * Written whenever the account field is validated, even if validation then fails, and saved as
     * the last account in onLoginSuccessCallBack.
     */
    private String mAccount;
    private LoadWrapper mLoadWrapper;
    private SharedPrefCache<String, String> mAccountCache;
    private final String CACHE_TAG = "last_account";

    @InjectView(id = R.id.area)
    private ResizeLayout mResizeContent;

    /**
     * Compared with mState in InputStateHandler; onResizeDo sets mState to 1 when the layout
     * height shrinks.
     */
    private static final int SMAll = 1; /*小*/

    private int mState;/*状态*/

    /**
     * Created in bindView on the UI thread, so the messages it receives are handled on that thread
     * after the current callback returns.
     */
    private InputStateHandler mHUpdate;

    @Override
    protected void setContentLayout(Bundle arg0) {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void bindView(Bundle arg0) {
        // 隐藏内容文字。
        mTvContent.setVisibility(View.GONE);

        mAccountCache = new SharedPrefCache<String, String>(this, CACHE_TAG, String.class);
        mLoadWrapper = new LoadWrapper(mBtnLogin);
        mLoadWrapper.setVertical(false);

        mEtAccount.setEditTextTag(ET_ACCOUNT_TAG);
        mEtPwd.setEditTextTag(ET_PASSWORD_TAG);

        mIvLogo.setImageResource(R.drawable.ic_login_logo);

        mHUpdate = new InputStateHandler();

        mBtnLogin.setOnClickListener(this);

        mResizeContent = (ResizeLayout) findViewById(R.id.area);
        // Routes size changes of this layout to onResizeDo.
        mResizeContent.registerResizeListener(this);

        initLastLoginAccount(getIntent().getExtras());
        initBottomView();
        // Keeps the keyboard hidden when the screen opens, even though the account field may be
        // prefilled.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // 检查应用更新
        UmengUpdateFacade.getInstance(this).updateBackground(true);
    }

    /**
     * 将Account 滚动到可视区
     */
    private void scrollToEtAccount() {
        // Does nothing in landscape; in portrait it scrolls the ScrollView to the field's vertical
        // position in the window.
        if (!AndroidUtil.isLandscapeOrientation(this)) {
            int[] location = new int[2];
            mEtAccount.getLocationInWindow(location);
            mScContent.smoothScrollTo(0, location[1]);
        }
    }

    /**
     * 填充上次登录的账号和密码
     */
    private void initLastLoginAccount(Bundle extras) {
        String account = AuthProvider.INSTANCE.getLastUserAccount();
        boolean isIndustryUserExpire = false;

        // The saved password is filled in only when this flag is set and a last account exists.
        if ((extras != null) && extras.getBoolean("isIndustryUserExpire")) {
            isIndustryUserExpire = true;
        }

        if (!StringUtils.isEmpty(account)) {
            mEtAccount.setText(account);
            if (isIndustryUserExpire) {
                String password = AuthProvider.INSTANCE.getLastUserPassword();
                mEtPwd.setText(password);
            }
        } else {
            // With no last account stored, it falls back to the id card of an old UserLog record,
            // if one exists.
            UserLog oldRecord = UserLog.loadOldRecord();
            if ((oldRecord != null) && (oldRecord.getIdCard() != null)) {
                mEtAccount.setText(oldRecord.getIdCard());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the login button id is handled; other views routed to this listener fall through
        // the switch.
        switch (v.getId()) {
            case R.id.btn_login_login:
                // Passes no code, so doLogin decides whether the verification dialog must be shown
                // first.
                doLogin(null);
                break;
        }
    }

    /**
     * 初始化底部的文字布局
     */
    private void initBottomView() {
        mTvLoginBottomTitle.setOnClickListener(this);
    }

    /**
     * 登录的具体网络操作
     *
     * @param authCode 验证码
     */
    private void doLoginRequest(String authCode) {
        showLoader(R.string.login_in_login);
        Request req = LoginOperation.createRequest(mEtAccount.getEditTextInput(), mEtPwd.getEditTextInput(), authCode);
        sendRequest(req);
    }

    private void showLoader(int strId) {
        mLoadWrapper.showLoader(App.getApplication().getString(strId));
    }

    /**
     * 用户名和密码输入校验
     *
     * @return true为成功，false为失败
     */
    private boolean validInputValue(CustomEditText editText, int tag, boolean alletctFocus) {
        // A failure raised as BizException is shown on the field via setError, with alletctFocus
        // passed on, and gives false. A tag not in the switch also leaves false.
        boolean result = false;
        try {
            switch (tag) {
                case ET_ACCOUNT_TAG:
                    mAccount = editText.getContentText(); //保存当前输入Account
                    result = IndustryAccountValidator.validLoginUserName(editText.getContentText().trim());
                    break;

                case ET_PASSWORD_TAG:
                    result = IndustryAccountValidator.validLoginPassWord(editText.getContentText().trim());
                    break;

                case ET_VERIFYCODE_TAG:
                    // An empty code throws here, so the catch below shows the verifycode tip on
                    // the field.
                    result = editText.getContentText().length() != 0;
                    if (!result) {
                        throw new BizException(UIUtils.getStringById(R.string.login_verifycode_tip));
                    }
                    break;
            }
        } catch (BizException e) {
            Ln.e(e);
            editText.setError(e.getMessage(), alletctFocus);
            result = false;
        }
        return result;
    }

    /**
     * 显示验证码对话框
     */
    protected void showVerifyCodeDlg() {
        String fragmentTag = "ValidateCodeDialog";
        Fragment prev = getSupportFragmentManager().findFragmentByTag(fragmentTag);

        // Reuses an existing dialog fragment. If it is already visible it returns, so the dialog
        // is not shown twice; if it exists but is hidden, it is shown again.
        if (prev == null) {
            prev = VerifyCodeDialogFragment.newInstance();
        } else if (prev.isVisible()) {
            return;
        }

        ((DialogFragment) prev).show(getSupportFragmentManager(), fragmentTag);
    }

    @Override
    public void beforeRequestEnd(Request request) {
        super.beforeRequestEnd(request);
        // Runs for every request type, so the loader started by showLoader is hidden whichever
        // request ends.
        mLoadWrapper.hideLoader();
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        super.onRequestSuccess(request, resultData);
        switch (request.getRequestType()) {
            case BaseOperation.REQUEST_LOGIN: // 登录
                /**
                 * 登陆成功，请求网络，更新本地用户信息
                 */
                showLoader(R.string.splash_fetching_info);
                // The user id comes from AuthProvider, not from the login reply, and the loader
                // text switches to the fetching-info message.
                request = GetUserInfoOperation.createRequest(String.valueOf(AuthProvider.INSTANCE.getUserId()));
                sendRequest(request);

                break;

            case BaseOperation.REQUEST_GET_USER_INFO: // 获取用户信息
                User user = (User) resultData.getSerializable("userInfo");
                // A null user keeps the screen open with a toast instead of moving to
                // MainActivity.
                if (user == null) {
                    ToastHelper.toast(R.string.login_account_not_effective);
                } else {
                    onLoginSuccessCallBack();
                }
                break;
        }
    }

    @Override
    public void onLoginSuccessCallBack() {
        ToastHelper.toast(R.string.login_success);
        AuthProvider.INSTANCE.setLastUserAccount(mAccount);
        UIUtils.move2Activity(MainActivity.class, this, null, true);
    }

    @Override
    public void onRequestFailure(Request request, Bundle resultData) {
        super.onRequestFailure(request, resultData);

        // 错误码 1 表示无网络
        if (resultData != null && (resultData.getInt("com.nd.up91.core.request.extra.error") == 1)) {
            ToastHelper.toast(R.string.net_none_tip);
        } else {
            switch (request.getRequestType()) {
                case BaseOperation.REQUEST_LOGIN: // 登录
                    // A login failure with null resultData shows no toast at all.
                    if (resultData != null) {
                        String msg = resultData.getString("message");
                        String verifyCodeImg = AuthProvider.INSTANCE.getPicVerifyImage();

                        // A non-empty verification image means the login needs a code. The
                        // fallback message differs, and the dialog opens only when AuthProvider
                        // reports a code error.
                        if (!StringUtils.isEmpty(verifyCodeImg)) {
                            if (msg == null) {
                                msg = UIUtils.getStringById(R.string.login_fail_include_verifycode);
                            }
                            ToastHelper.toast(msg);

                            if (AuthProvider.INSTANCE.isVerifyCodeError()) {
                                showVerifyCodeDlg();
                            }
                        } else {
                            if (msg == null) {
                                msg = UIUtils.getStringById(R.string.login_fail);
                            }
                            ToastHelper.toast(msg);
                        }
                    }

                    break;
                case BaseOperation.REQUEST_GET_USER_INFO: // 获取用户信息
                    ToastHelper.toast(R.string.login_account_not_effective);
                    break;
                case BaseOperation.REQUEST_LOGIN_INIT: // 获取图片验证码
                    ToastHelper.toast(R.string.login_fetch_code_failure);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void doLogin(String authCode) {
        if (!validInputValue(mEtAccount, ET_ACCOUNT_TAG, true)) {
            return;
        }

        if (!validInputValue(mEtPwd, ET_PASSWORD_TAG, true)) {
            return;
        }

        /**
         * 用户输入用户名密码都合法的情况下，需判断下是否需要显示验证码
         */
        String codeImgPath = AuthProvider.INSTANCE.getPicVerifyImage();

        // Worked case: an image path exists and authCode is null or empty, so the dialog is shown
        // and no request is sent. With no image path, the request is sent even when authCode is
        // null.
        if (!StringUtils.isEmpty(codeImgPath) && StringUtils.isEmpty(authCode)) {
            showVerifyCodeDlg();
        } else {
            doLoginRequest(authCode);
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            scrollToEtAccount();
        }
    }

    @Override
    public void onResizeDo(int w, int h, int oldw, int oldh) {
        // A drop in height is read as the input method appearing: 1 means shrunk, 0 means full
        // screen.
        if (h < oldh) { // 输入法显示
            mState = 1; // 缩
        } else {
            mState = 0;//全屏
        }
        // Posts the scroll instead of running it inside the resize callback.
        mHUpdate.sendMessage(new Message());
    }

    class InputStateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads mState when the message is handled, not when it was sent, so the latest resize
            // decides whether to scroll.
            if (mState == SMAll) {
                scrollToEtAccount();
            }
        }
    }

}
