/*
 * Runs the picture verify-code dialog used during registration: it shows a code image, checks the
 * typed code with the server, and routes to the next screen. The image and its session id come
 * from a refresh request. A failed check may send back a new image and session id, which replace
 * the old ones so the next confirm uses them. Non-mobile registration goes through one check
 * request and, on success, opens the success screen with a snapshot of the current screen. Mobile
 * registration goes through another check and opens phone validation with the returned token. A
 * loader covers the image while a request runs.
 */
package com.nd.up91.industry.view.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.nd.hy.media.util.DensityUtil;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.connect.NetStateManager;
import com.nd.up91.core.data.Restore;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.code.Base64Helper;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.model.RegAuthCode;
import com.nd.up91.industry.biz.model.Register;
import com.nd.up91.industry.biz.model.RegisterForMobile;
import com.nd.up91.industry.biz.model.RegisterType;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.CheckRegVerifyCodeForMobileOperation;
import com.nd.up91.industry.biz.operation.CheckRegVerifyCodeOperation;
import com.nd.up91.industry.biz.operation.RefreshVerifyImageForRegOperation;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.BitmapUtil;
import com.nd.up91.industry.view.base.BaseDialogFragment;
import com.nd.up91.ui.helper.loaderwrapper.LoadWrapper;
import com.nd.up91.ui.widget.CustomEditText;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

/**
 * 类名：VerifyCodeDialogForRegFragment
 * 描述：注册界面验证码弹出框
 */
public class VerifyCodeDialogForRegFragment extends BaseDialogFragment implements
        View.OnClickListener {
    public static final String FRAGMENT_TAG = "ValidateCodeDialogForReg";

    @InjectView(id = R.id.iv_verify_code)
    private ImageView mIvVerifyCode;
    @InjectView(id = R.id.cet_verify_code)
    private CustomEditText mCetVerifyCode;
    @InjectView(id = R.id.btn_confirm)
    private Button mBtnConfirm;
    @InjectView(id = R.id.btn_cancel)
    private Button mBtnCancel;

    /**
     * Read back from the arguments built in newInstance under the same keys.
     */
    @Restore("register_account")
    private String mAccount;
    @Restore("password")
    private String mPassword;
    @Restore("register_type")
    private String mRegisterType;
    @Restore("register_phone_num_changed")
    private boolean hasAccountChanged;

    private LoadWrapper mLoadWrapper;
    /**
     * Session id of the last image the server sent. It stays null until a refresh or a
     * failed-check reply sets it, and confirm refuses to send while it is null.
     */
    private String mSessionId = null;

    public static VerifyCodeDialogForRegFragment newInstance(String account,
                                                             String password, String registerType, boolean hasAccountChanged) {
        VerifyCodeDialogForRegFragment fragment = new VerifyCodeDialogForRegFragment();
        Bundle bundle = new Bundle();
        bundle.putString("register_account", account);
        bundle.putString("password", password);
        bundle.putString("register_type", registerType);
        bundle.putBoolean("register_phone_num_changed", hasAccountChanged);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 2 = STYLE_NO_FRAME
        setStyle(2, com.nd.up91.ui.R.style.CustomDlg);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A cached image is shown straight away; if there is none, or the image view is missing, a
        // fresh one is requested. Showing the cached image does not set mSessionId, so confirm
        // answers with the timeout tip until the image is tapped and refreshed.
        String verifyImage = AuthProvider.INSTANCE.getPicVerifyImage();
        if(!StringUtils.isEmpty(verifyImage) ){
            if(mIvVerifyCode != null){
                Bitmap bitmap = Base64Helper.stringtoBitmap(verifyImage);
                // Rounds the corners with a 3 dp radius converted to pixels for this screen; every
                // image shown below goes through the same step.
                Bitmap roundBitmap = BitmapUtil.toRoundCorner(bitmap, DensityUtil.dip2px(getActivity(), 3f));
                mIvVerifyCode.setImageBitmap(roundBitmap);
            }else{
                initVerifyImage();
            }
        }else{
            initVerifyImage();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        return mInflater.inflate(R.layout.dialog_verify_code, null);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // The loader is tied to the image view, so during a refresh it covers the old code picture
        // until beforeRequestEnd hides it.
        mLoadWrapper = new LoadWrapper(mIvVerifyCode);

        mIvVerifyCode.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        //设置输入框字符限制
        mCetVerifyCode.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

        // Opens the keyboard after a delay; see showInput.
        showInput(mCetVerifyCode.getEditText());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                String verifyCode = mCetVerifyCode.getEditTextInput();
                // Empty input stops here with a tip and nothing is sent.
                if (StringUtils.isEmpty(verifyCode)) {
                    ToastHelper.toast(R.string.reg_verifycode_tip);
                } else {
                    if(mSessionId == null){
                        ToastHelper.toast(R.string.reg_session_time_out_tip);
                    }else{
                        // Mobile registration sends only account, code and session id; other types
                        // also send the password and registration type.
                        if(mRegisterType.equalsIgnoreCase(RegisterType.Mobile.getName())){
                            sendRequest(CheckRegVerifyCodeForMobileOperation
                                    .createRequest(mAccount,
                                            mCetVerifyCode.getContentText(),
                                            mSessionId));
                        }else{
                            sendRequest(CheckRegVerifyCodeOperation
                                    .createRequest(mAccount,
                                            mPassword,
                                            mRegisterType,
                                            mCetVerifyCode.getContentText(),
                                            mSessionId));
                        }
                    }
                }
                break;

            case R.id.iv_verify_code:
                // Tapping the image asks for a new code together with a new session id.
                initVerifyImage();
                break;

            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void initVerifyImage() {
        // Without a network only a toast shows: the loader stays hidden and no request is sent.
        if (NetStateManager.onNet2()) {// 有网络则到网络获取
            showLoader();
            sendRequest(RefreshVerifyImageForRegOperation.createRequest());
        } else {
            ToastHelper.toast(getActivity(), R.string.net_none_tip);
        }
    }

    private void showLoader() {
        mLoadWrapper.showLoader(null);
    }

    @Override
    public void beforeRequestEnd(Request request) {
        super.beforeRequestEnd(request);
        // Runs at the end of every request type, so the loader is hidden whether the request
        // succeeded or failed.
        mLoadWrapper.hideLoader();
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        super.onRequestSuccess(request, resultData);
        switch (request.getRequestType()) {
            // 刷新图片
            case BaseOperation.REQUEST_GET_VERIFY_IMAGE_FOR_REG:
                RegAuthCode rac = (RegAuthCode) resultData
                        .getSerializable("refresh_image");

                String verifyImage = rac.getImage();
                // An empty image closes the dialog and leaves the session id unchanged.
                if (!StringUtils.isEmpty(verifyImage)) {
                    Bitmap bitmap = Base64Helper.stringtoBitmap(verifyImage);
                    Bitmap roundBitmap = BitmapUtil.toRoundCorner(bitmap, DensityUtil.dip2px(getActivity(), 3f));
                    mIvVerifyCode.setImageBitmap(roundBitmap);

                    mSessionId = rac.getSessionId();
                }else{
                    dismiss();
                }
                break;

            //check the register info
            case BaseOperation.REQUEST_CHECK_VERITY_CODE:
                Register register = (Register) resultData.getSerializable("register_result");
                if(register.isSuccess()){
                    showSuccess();
                    dismiss();
                }else{
                    // A failed check keeps the dialog open. If the reply carries a new image, that
                    // image and its session id replace the old ones, so the next confirm is sent
                    // with the new session.
                    ToastHelper.toast(register.getMessage());
                    String mImage = register.getImage();

                    if (!StringUtils.isEmpty(mImage)) {
                        Bitmap bitmap = Base64Helper.stringtoBitmap(mImage);
                        Bitmap roundBitmap = BitmapUtil.toRoundCorner(bitmap, DensityUtil.dip2px(getActivity(), 3f));
                        mIvVerifyCode.setImageBitmap(roundBitmap);

                        mSessionId = register.getSessionId();
                    }
                }
                break;

            // 手机注册校验
            case BaseOperation.REQUEST_CHECK_VERITY_CODE_FOR_MOBILE:
                RegisterForMobile rfm = (RegisterForMobile)
                        resultData.getSerializable("register_result");
                // Same failure handling as the general check: toast the message and swap in any
                // new image with its session id.
                if(!rfm.isSuccess()){
                    ToastHelper.toast(rfm.getMessage());

                    if (!StringUtils.isEmpty(rfm.getImage())) {
                        Bitmap bitmap = Base64Helper.stringtoBitmap(rfm.getImage());
                        Bitmap roundBitmap = BitmapUtil.toRoundCorner(bitmap, DensityUtil.dip2px(getActivity(), 3f));
                        mIvVerifyCode.setImageBitmap(roundBitmap);

                        mSessionId = rfm.getSessionId();
                    }
                }else{
                    // On success the phone validation screen gets the account, the password,
                    // whether the number changed, and the token from the check reply.
                    Bundle bundle = new Bundle();
                    bundle.putString("register_phone_num", mAccount);
                    bundle.putString("password", mPassword);
                    bundle.putBoolean("register_phone_num_changed", hasAccountChanged);
                    bundle.putString("register_mobile_token", rfm.getToken());

                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RegisterPhoneValidateActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    dismiss();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestFailure(Request request, Bundle resultData) {
        super.onRequestFailure(request, resultData);

    }

    /**
     * 显示注册成功提示
     */
    private void showSuccess() {
        EventBus.postEventSticky("userRegistSuccess", new Object());
        Intent intent = new Intent(App.getApplication(), RegisterSuccessActivity.class);

        // Snapshots the activity's content view through its drawing cache and hands the bitmap to
        // RegisterSuccessActivity before starting it, because that screen blurs the bitmap into
        // its background when it binds its views.
        View currentActivityLo =
                getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        currentActivityLo.setDrawingCacheEnabled(true);
        currentActivityLo.buildDrawingCache();
        Bitmap bMap = Bitmap.createBitmap(currentActivityLo.getDrawingCache());
        RegisterSuccessActivity.setPreviousActivityLO(bMap);

        // No system animation here; the success screen sets its own fade transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle bundle = new Bundle();
        // These keys match the @Restore names read by RegisterSuccessActivity.
        bundle.putString("username", mAccount);
        bundle.putString("password", mPassword);
        bundle.putString("register_type", mRegisterType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showInput(final EditText editText) {
        // A one-shot timer shows the keyboard 998 ms after bind. The task runs on the timer's own
        // thread and cancels the timer, so that thread ends after this single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 998);
    }
}
