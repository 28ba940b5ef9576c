/*
 * Collects an account name and password for one registration type and, once the server confirms
 * the account is free, opens the verification-code dialog. The type is restored from saved state;
 * it sets the name field's hint, length limit and key filter in bindView, and picks the rule used
 * in validateInput. Two text watchers keep the register button enabled only while both fields are
 * filled enough. A click on register runs local validation, a network check, then an
 * account-exists request behind a loading dialog; onRequestSuccess either shows the server's
 * message or calls doRegister.
 */
package com.nd.up91.industry.view.register;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.connect.NetUtil;
import com.nd.up91.core.data.Restore;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.view.RequestResultType;
import com.nd.up91.industry.biz.model.RegisterType;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.CheckRegAccountExistOperation;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.apply.InputLimitHelper;
import com.nd.up91.industry.view.apply.InputType;
import com.nd.up91.industry.view.base.BaseActivity;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.login.LoadingDialogFragment;
import com.nd.up91.ui.widget.CustomEditText;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterMainActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.ll_reg_title)
    private LinearLayout mLlRegTitle;
    @InjectView(id = R.id.tv_back)
    private TextView mTvBack;
    @InjectView(id = R.id.btn_reg)
    private Button mBtnReg;
    @InjectView(id = R.id.cet_reg_name)
    private CustomEditText mCetRegName;
    @InjectView(id = R.id.cet_reg_password)
    private CustomEditText mCetRegPwd;

    @InjectView(id = R.id.btn_pwd_look)
    private ImageView mBtnPwdLook;

    /**
     * Restored under this key. bindView and validateInput read it without a null check, so the
     * screen needs it supplied before bindView runs.
     */
    @Restore("register_type")
    private RegisterType registerType;

    private LoadingDialogFragment mLoadingDialogFragment;

    /**
     * This field is static, so it outlives the activity. It remembers the last account a
     * verification dialog was created for, which lets doRegister tell the dialog whether the
     * account changed since then.
     */
    private static String lastPhoneNum = "";

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        // Sets the enter animation; onPause sets the same pair when leaving.
        overridePendingTransition(com.nd.up91.ui.R.anim.slide_up, com.nd.up91.ui.R.anim.slide_slow_down);
        setContentView(R.layout.activity_register_main);
    }

    @Override
    protected void bindView(Bundle savedInstanceState) {
        mLlRegTitle.setBackgroundResource(registerType.getImageResource());
        mCetRegName.requestFocus();
        mCetRegPwd.getEditText().setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Caps the password at 12 characters. Because the watchers require more than 5, accepted
        // passwords are 6 to 12 characters long.
        mCetRegPwd.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
        mTvBack.setOnClickListener(this);
        mBtnReg.setOnClickListener(this);
        mBtnPwdLook.setOnClickListener(this);
        if (registerType == RegisterType.Mobile) {
            // Neither a sign nor a decimal point is allowed, so only digits can be typed for a
            // mobile number, and the filter below caps it at 11.
            DigitsKeyListener digitsKeyListener = new DigitsKeyListener(false, false);
            mCetRegName.getEditText().setKeyListener(digitsKeyListener);
            mCetRegName.getEditText().setHint(R.string.reg_phone_num_slim);
            mCetRegName.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        } else if (registerType == RegisterType.Email) {
            mCetRegName.getEditText().setHint(R.string.reg_email_slim);
        } else if (registerType == RegisterType.IDCard) {
            mCetRegName.getEditText().setHint(R.string.reg_identity_card_slim);
            mCetRegName.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
        } else if (registerType == RegisterType.UserName) {
            mCetRegName.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
            mCetRegName.getEditText().setHint(R.string.reg_user_name_slim);
        }
        // Both fields get watchers that recompute the button state, since an edit to either one
        // can change whether registration is allowed.
        mCetRegName.getEditText().addTextChangedListener(getRegNameWatcher());
        mCetRegPwd.getEditText().addTextChangedListener(getPasswordWatcher());
        // Opens the keyboard on the name field after a delay; see showInput.
        showInput(mCetRegName.getEditText());
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(com.nd.up91.ui.R.anim.slide_up, com.nd.up91.ui.R.anim.slide_slow_down);
    }

    @Override
    public void beforeRequestEnd(Request request) {
        // Hides the loading dialog that checkUserExist showed as the request ends.
        hideLoading();
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        super.onRequestSuccess(request, resultData);
        switch (request.getRequestType()) {
        case BaseOperation.REQUEST_CHECK_ACCOUNT_EXIST:
            // False means the account is free, so registration goes on to the verification dialog.
            // Otherwise the server's message is shown and the user stays on this form.
            boolean isExist = resultData.getBoolean("register_is_account_exist");
            if (!isExist) {
                doRegister();
            } else {
                String message = resultData.getString("message");
                ToastHelper.toast(message);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onRequestFailure(Request request, Bundle resultData) {
        super.onRequestFailure(request, resultData);
        // Only a connection error gets a toast here; other failure types get nothing beyond the
        // base class handling.
        if (null != resultData) {
            Serializable serTemp = resultData.getSerializable("resultType");
            if (null != serTemp && serTemp instanceof RequestResultType) {
                if (((RequestResultType) serTemp).equals(RequestResultType.CONNECTION_ERROR)) {
                    ToastHelper.toast(RequestResultType.CONNECTION_ERROR.getMessage());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvBack) {
            finish();
        } else if (v == mBtnReg) {

            // Validation runs first and short-circuits, so the network is not checked, and no
            // network toast is shown, when the input is invalid.
            if (validateInput(mCetRegName.getContentText()) && checkNetwork()) {
                checkUserExist();
            }

        } else if (v == mBtnPwdLook) {
            // Selected means the password is currently visible. A click switches between the
            // masked and visible input types and flips the selected state to match.
            if (mBtnPwdLook.isSelected()) {
                mCetRegPwd.getEditText().setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mBtnPwdLook.setSelected(false);
            } else {
                mCetRegPwd.getEditText().setInputType(android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mBtnPwdLook.setSelected(true);
            }
        }
    }

    private void checkUserExist() {
        showLoading();
        // Sends the entered account with the type's name. The reply arrives in onRequestSuccess or
        // onRequestFailure, where the loading dialog is hidden.
        sendRequest(CheckRegAccountExistOperation.createRequest(mCetRegName.getContentText(), registerType.getName()));
    }

    /**
     * 延时弹出软键盘
     * @param editText
     */
    private void showInput(final EditText editText) {
        // The timer fires once, after 998 ms, on its own thread. Cancelling it inside run lets
        // that thread end after the single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }

        }, 998);
    }

    private void showLoading() {
        ViewUtil.safeShowDialogFragment(getSupportFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {

            @Override
            public DialogFragment build() {
                // Kept in a field so hideLoading can dismiss the exact instance the helper showed.
                mLoadingDialogFragment = LoadingDialogFragment.newInstance();
                return mLoadingDialogFragment;
            }
        }, "LoginLoadingDialogFragment");
    }

    /**
     * @desp 隐藏加载动画
     */
    private void hideLoading() {
        // Null when no loading dialog has been created yet on this screen.
        if (mLoadingDialogFragment != null) {
            mLoadingDialogFragment.dismiss();
        }
    }

    private void doRegister() {
        String tag = "ValidateCodeDialogForReg";
        // Looks up an existing dialog by tag. If none is found, a new one is created; if one is
        // found and already added, it is on screen and nothing happens; if one is found but not
        // added, it is shown again as it is.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        boolean hasAccountChanged = false;
        if (fragment == null) {
            // Compares case-insensitively against the static last account. Entering account A the
            // first time gives changed = true and records A; registering A again gives false;
            // switching to B gives true.
            if (!lastPhoneNum.equalsIgnoreCase(mCetRegName.getContentText())) {
                lastPhoneNum = mCetRegName.getContentText();
                hasAccountChanged = true;
            }
            fragment = VerifyCodeDialogForRegFragment.newInstance(mCetRegName.getContentText(), mCetRegPwd.getContentText(), registerType.getName(), hasAccountChanged);
        } else if (fragment.isAdded()) {
            return;
        }
        ((DialogFragment) fragment).show(getSupportFragmentManager(), tag);
    }

    public boolean checkNetwork() {
        boolean hasNet = NetUtil.isNetworkAvailable(this);
        if (!hasNet) {
            ToastHelper.toast(this, R.string.net_none_tip);
        }
        return hasNet;
    }

    /**
     * Returns true only when the text passes the rule for the current type, and shows a
     * type-specific toast otherwise. A type matching no branch returns false with no toast.
     */
    private boolean validateInput(String s) {
        boolean isValidate = false;

        if (registerType == RegisterType.Email) {
            isValidate = InputLimitHelper.matcherEmail(s);
            if (!isValidate) {
                ToastHelper.toast(this, R.string.reg_email_invalidate_tips);
            }
        } else if (registerType == RegisterType.IDCard) {
            // A two-digit prefix from a fixed set, then 15 digits, then a digit or X/x, which is
            // 18 characters in total.
            String reg = "^((1[1-5])|(2[1-3])|(3[1-7])|(4[1-6])|(5[0-4])|(6[1-5])|71|(8[12])|91)\\d{15}(\\d|X|x)$";
            if (s.matches(reg) && s.length() == 18) {
                isValidate = true;
            } else {
                ToastHelper.toast(this, R.string.reg_IDCard_invalidate_tips);
            }
        } else if (registerType == RegisterType.Mobile) {
            if (InputLimitHelper.isValid(InputType.MOBILE.getValue(), s) && s.length() == 11) {
                isValidate = true;
            } else {
                ToastHelper.toast(this, R.string.reg_phone_invalidate_tips);
            }
        } else if (registerType == RegisterType.UserName) {
            // A lowercase letter followed by 5 to 19 lowercase letters, digits, underscores or
            // dots, which is 6 to 20 characters in all. "abc123" matches; "1abc23" and "Abc123" do
            // not.
            String reg = "^[a-z][a-z0-9_.]{5,19}$";
            if (s.matches(reg) && s.length() > 5) {
                isValidate = true;
            } else {
                ToastHelper.toast(this, R.string.reg_userName_invalidate_tips);
            }
        }

        return isValidate;
    }

    private TextWatcher getRegNameWatcher() {
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only when the name is non-empty and the password has at
                // least 6 characters. For example, a 5-character password keeps it disabled
                // whatever the name.
                if (TextUtils.isEmpty(mCetRegPwd.getContentText()) || !(s.length() > 0) || mCetRegPwd.getContentText().length() <= 5) {
                    mBtnReg.setEnabled(false);
                } else {
                    mBtnReg.setEnabled(true);
                }
            }
        };
        return textWatcher;
    }

    private TextWatcher getPasswordWatcher() {
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the name watcher from the password side: here s is the password, so more
                // than 5 characters plus a non-empty name enables the button.
                if (TextUtils.isEmpty(mCetRegName.getContentText()) || !(s.length() > 5)) {
                    mBtnReg.setEnabled(false);
                } else {
                    mBtnReg.setEnabled(true);
                }
            }
        };
        return textWatcher;
    }
}
