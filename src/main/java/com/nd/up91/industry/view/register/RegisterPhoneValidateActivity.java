/*
 * Second step of mobile registration: it receives the phone number, a token and the password from
 * saved state, sends an SMS code when needed, and checks the code the user types against the
 * server. A countdown in TimerUtil posts the remaining seconds as a "timerAlert" event, which
 * showSec uses to lock and relabel the resend button. Entering six characters enables the validate
 * button. A successful check posts a sticky success event and opens the success screen with the
 * credentials and a snapshot of this screen.
 */
package com.nd.up91.industry.view.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.up91.core.annotation.bus.ReceiveEvents;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.data.Restore;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.industry.biz.model.Register;
import com.nd.up91.industry.biz.model.RegisterSMS;
import com.nd.up91.industry.biz.model.RegisterType;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.CheckRegSMSCodeOperation;
import com.nd.up91.industry.biz.operation.GetVerifyCodeForMobileOperation;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.TimerUtil;
import com.nd.up91.industry.view.base.BaseActivity;

public class RegisterPhoneValidateActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.tv_tip_2)
    private TextView mTvPhoneNum;
    @InjectView(id = R.id.et_reg_name)
    private EditText mEtCode;
    @InjectView(id = R.id.btn_resend)
    private Button mBtnResend;
    @InjectView(id = R.id.btn_validate)
    private Button mBtnValidate;
    @InjectView(id = R.id.tv_back)
    private TextView mTvBack;
    @Restore("register_phone_num")
    private String mPhoneNum;
    @Restore("register_mobile_token")
    private String mToken;
    @Restore("password")
    private String mPassword;
    @Restore("register_phone_num_changed")
    private boolean isPhoneNumChanged;
    /**
     * Countdown length in seconds, passed to TimerUtil. showSec's parameter of the same name is
     * the event value, not this field.
     */
    private int  sec = 60;
    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        overridePendingTransition(com.nd.up91.ui.R.anim.slide_up,
                com.nd.up91.ui.R.anim.slide_slow_down);
        setContentView(R.layout.activity_register_phone_validate);
    }

    @Override
    protected void bindView(Bundle savedInstanceState) {

        // With no phone number restored, nothing is wired up and only a toast is shown, so the
        // buttons get no click handlers.
        if (null != mPhoneNum) {
            mTvBack.setOnClickListener(this);
            mTvPhoneNum.setText(mPhoneNum);
            mEtCode.addTextChangedListener(getTextWatcher());
            // The countdown state lives in TimerUtil, outside this activity. Returning with the
            // same number while a countdown is running sends no second SMS; a changed number or an
            // ended countdown sends one.
            if(isPhoneNumChanged || TimerUtil.isEnd()) {
                sendSMSCodeToMobile();
            }
            
            // Resets the countdown only for a changed number; for the same number, reset is false.
            showTimer(isPhoneNumChanged);
            mBtnResend.setOnClickListener(this);
            mBtnValidate.setOnClickListener(this);
        }else{
            ToastHelper.toast(this, "手机号码不能为空");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(com.nd.up91.ui.R.anim.slide_up,
                com.nd.up91.ui.R.anim.slide_slow_down);
    }
    
    /**
     * 启动重发倒计时，每秒通过事件通知剩余秒数
     */
    private void showTimer(boolean reset) {
        TimerUtil.TimerListener timerListener = new TimerUtil.TimerListener() {

            @Override
            public void timerChangedAlert(int currentSec) {
                EventBus.postEvent("timerAlert", currentSec);
            }
        };
        TimerUtil.addTimerListener(timerListener,reset, sec);
        
    }

    private TextWatcher getTextWatcher() {
        TextWatcher textWatcher = new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Exactly six characters enable validation; five or seven disable it.
                if (s.length() == 6) {
                    mBtnValidate.setEnabled(true);
                }else{
                    mBtnValidate.setEnabled(false);
                }
            }
        };
        return textWatcher;
    }

    @Override
    public void onClick(View v) {
        if (v == mTvBack) {
            finish();
        } else if (v == mBtnResend) {
            // Resends the code and restarts the countdown from the beginning.
            sendSMSCodeToMobile();
            showTimer(true);
        } else if (v == mBtnValidate) {
            doRegister();
        }
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        super.onRequestSuccess(request, resultData);
        switch (request.getRequestType()) {
        case BaseOperation.REQUEST_CHECK_SMS_CODE:
            Register register = (Register)resultData.getSerializable("register_result");
            // A failed check shows the invalid-code tip and leaves the user on this screen to try
            // again.
            if(register.isSuccess()){
                showSuccess();
            }else{
                ToastHelper.toast(this, R.string.reg_pic_invalidate_tips);
            }
            break;
        case BaseOperation.REQUEST_GET_MOBILE_VERIFY_CODE:
            RegisterSMS registerSMS = (RegisterSMS)resultData.getSerializable("register_result");
            if(!registerSMS.isSuccess()){
                // Only this one send code produces a toast; other send failures are not reported
                // here.
                if(registerSMS.getSmsSendCode() ==  400170){
                    ToastHelper.toast(RegisterPhoneValidateActivity.this,"Token 失效");
                }
            }
           
            break;
        default:
            break;
        }
    }
    @ReceiveEvents(name = "timerAlert")
    private void showSec(int sec) {
        // Zero means the countdown is over, so the resend button is enabled with its plain label.
        // Any other value disables it and shows the seconds left.
        if(sec == 0){
            mBtnResend.setEnabled(true);
            mBtnResend.setText(R.string.reg_resend_validate_code);
            mBtnResend.setTextColor(Color.BLACK);
        }else{
            mBtnResend.setEnabled(false);
            mBtnResend.setText(String.format(getString(R.string.reg_resend_validate_code_timer), sec));
            mBtnResend.setTextColor(Color.GRAY);
        }
    }
    private void showSuccess() {
        // Posted as a sticky event before the success screen starts.
        EventBus.postEventSticky("userRegistSuccess", new Object());
        Intent intent = new Intent(App.getApplication(), RegisterSuccessActivity.class);
        
        // Copies the content view's drawing cache into a new bitmap and hands it to
        // RegisterSuccessActivity through a static setter rather than through the intent.
        View currentActivityLo = this.getWindow().getDecorView().findViewById(android.R.id.content);
        currentActivityLo.setDrawingCacheEnabled(true);
        currentActivityLo.buildDrawingCache();
        Bitmap bMap = Bitmap.createBitmap(currentActivityLo.getDrawingCache());
        RegisterSuccessActivity.setPreviousActivityLO(bMap);
        
        // The success screen opens with no transition animation and receives the phone number as
        // the username, the password and the mobile type's name.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle bundle = new Bundle();
        bundle.putString("username", mPhoneNum);
        bundle.putString("password", mPassword);
        bundle.putString("register_type", RegisterType.Mobile.getName());
        intent.putExtras(bundle);
        startActivity(intent);
    }
	

    private void doRegister(){
        // Sends the phone number, password, typed code and token together. The answer is handled
        // in the REQUEST_CHECK_SMS_CODE branch of onRequestSuccess.
        sendRequest(CheckRegSMSCodeOperation.createRequest(mPhoneNum, mPassword, mEtCode.getText()
                        .toString(), mToken));
    }
    
    private void sendSMSCodeToMobile() {
        sendRequest(GetVerifyCodeForMobileOperation.createRequest(mPhoneNum, mToken));
    }
}
