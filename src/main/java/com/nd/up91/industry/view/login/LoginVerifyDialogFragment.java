/*
 * Dialog that shows a picture verification code and collects the typed answer for login. The image
 * comes from AuthProvider's cached Base64 string when one exists; otherwise a
 * RefreshVerifyImageOperation request fetches it. Confirming passes the code to the host
 * activity's OnLoginHelperListener.doLogin and closes the dialog. The request callbacks switch
 * between a loader, the image and a reload text, and a login result either notifies the host or
 * fetches a fresh code. Confirm and login success only take effect when the host activity
 * implements OnLoginHelperListener.
 */
package com.nd.up91.industry.view.login;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.media.util.DensityUtil;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.connect.NetStateManager;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.code.Base64Helper;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.RefreshVerifyImageOperation;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.BitmapUtil;
import com.nd.up91.industry.view.OnLoginHelperListener;
import com.nd.up91.industry.view.base.BaseDialogFragment;
import com.nd.up91.ui.widget.CustomEditText;

import org.apache.commons.lang3.StringUtils;

public class LoginVerifyDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    
    public static final String FRAGMENT_TAG = "LoginVerifyDialogFragment";

    @InjectView(id = R.id.iv_verify_code)
    private ImageView mIvVerifyCode;
    
    @InjectView(id = R.id.btn_cancel)
    private Button mBtnCancel;
    
    @InjectView(id = R.id.btn_confirm)
    private Button mBtnConfirm;
    
    @InjectView(id = R.id.cet_verify_code)
    private CustomEditText mCetVerifyCode;
    
    @InjectView(id = R.id.reload_verify_img)
    private TextView reloadImg;
    
    @InjectView(id = R.id.lv_loading_icon_layout)
    private RelativeLayout progressBarLayout;
    
    public static LoginVerifyDialogFragment newInstance() {
        LoginVerifyDialogFragment fragment = new LoginVerifyDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a frameless style with the shared CustomDlg theme; this must happen in onCreate,
        // before the dialog itself is created.
        setStyle(STYLE_NO_FRAME, com.nd.up91.ui.R.style.CustomDlg);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String verifyImage = AuthProvider.INSTANCE.getPicVerifyImage();
        // A cached code image is decoded from Base64 and given 3 dp rounded corners; without one,
        // a refresh request is sent instead.
        if (!StringUtils.isEmpty(verifyImage) && mIvVerifyCode != null) {
            Bitmap bitmap = Base64Helper.stringtoBitmap(verifyImage);
            bitmap = BitmapUtil.toRoundCorner(bitmap, DensityUtil.dip2px(getActivity(), 3));
            mIvVerifyCode.setImageBitmap(bitmap);
        } else {
            startLoginSessionInitialization();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rtn = mInflater.inflate(R.layout.dialog_verify_code, null);
        return rtn;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mIvVerifyCode.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        reloadImg.setOnClickListener(this);
        // The reload text starts hidden and only appears after an image refresh fails.
        reloadImg.setVisibility(View.GONE);
        mIvVerifyCode.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause means the dialog never survives the app going to the background.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;

            case R.id.btn_confirm:
                String verifyCode = mCetVerifyCode.getEditTextInput();
                // Empty input keeps the dialog open and shows a hint toast.
                if (StringUtils.isEmpty(verifyCode)) {         
                    ToastHelper.toast(R.string.login_verifycode_tip);
                    break;
                }
                // If the host does not implement OnLoginHelperListener, confirm neither logs in
                // nor dismisses.
                if (getActivity() != null && getActivity() instanceof OnLoginHelperListener) {
                    ((OnLoginHelperListener)getActivity()).doLogin(verifyCode);
                    dismiss();
                }
                break;
            
            // Tapping the image and tapping the reload text both fetch a new code.
            case R.id.iv_verify_code:
                startLoginSessionInitialization();
                break;
            case R.id.reload_verify_img:
                startLoginSessionInitialization();
                break;  

            default:
                break;
        }
    }

    private void startLoginSessionInitialization() {
        // When offline, nothing is sent and the current views stay as they are. When online, the
        // image and reload text hide while the loader shows until the request ends.
        if (NetStateManager.onNet2()) {
            showLoader();
            mIvVerifyCode.setVisibility(View.GONE);
            reloadImg.setVisibility(View.GONE);
            sendRequest(RefreshVerifyImageOperation.createRequest());
        } else {
            ToastHelper.toast("请联网后进行登陆");
        }
    }

    private void showLoader() {
        progressBarLayout.setVisibility(View.VISIBLE);
        mIvVerifyCode.setVisibility(View.GONE);
    }

    @Override
    public void beforeRequestEnd(Request request) {
        super.beforeRequestEnd(request);
        progressBarLayout.setVisibility(View.GONE);
        mIvVerifyCode.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        super.onRequestSuccess(request, resultData);
        switch(request.getRequestType()) {
        // 登录
        case BaseOperation.REQUEST_LOGIN:
            if (getActivity() != null && getActivity() instanceof OnLoginHelperListener) {
                ((OnLoginHelperListener)getActivity()).onLoginSuccessCallBack();
                dismiss();
            }       
            break;

        // 刷新验证码图片
        case BaseOperation.REFRESH_VERIFY_IMAGE:
            // The refreshed code arrives Base64-encoded under "refresh_image" and gets the same 3
            // dp rounding as the cached one.
            String verifyImage = resultData.getString("refresh_image");
            if (!StringUtils.isEmpty(verifyImage)) {
                Bitmap bitmap = Base64Helper.stringtoBitmap(verifyImage);
                bitmap = BitmapUtil.toRoundCorner(bitmap, DensityUtil.dip2px(getActivity(), 3));
                mIvVerifyCode.setImageBitmap(bitmap);
            } else {
                progressBarLayout.setVisibility(View.GONE);
                reloadImg.setVisibility(View.VISIBLE);
                mIvVerifyCode.setVisibility(View.GONE);
                String errorMessage = resultData.getString("refresh_message");
                // Without a "refresh_message", the load-error text is shown and made unclickable.
                // With a message, the network-error text stays clickable so the user can retry.
                if (StringUtils.isEmpty(errorMessage)) {
                    reloadImg.setText(getResources().getString(R.string.login_hint_verify_load_error));
                    reloadImg.setOnClickListener(null);
                } else {
                    reloadImg.setText(getResources().getString(R.string.login_hint_verify_net_error));
                    reloadImg.setOnClickListener(this);
                }
            }
            break;
        }
    }
    
    @Override
    public void onRequestFailure(Request request, Bundle resultData) {
        super.onRequestFailure(request, resultData);
        // An error extra of 1 only triggers the no-network toast, whatever the request type.
        if(resultData != null && resultData.getInt("com.nd.up91.core.request.extra.error") == 1) {
            ToastHelper.toast(R.string.net_none_tip);
        } else {
            switch(request.getRequestType() ) {
                case BaseOperation.REQUEST_LOGIN:
                    // After a failed login, a new code is fetched if a cached image exists;
                    // otherwise the dialog closes. In both cases the server's message is toasted,
                    // or a fixed retry text when there is no bundle.
                    String verifyImage = AuthProvider.INSTANCE.getPicVerifyImage();
                    if (!StringUtils.isEmpty(verifyImage)) {
                        startLoginSessionInitialization();
                    } else {
                        dismiss();
                    }
                    ToastHelper.toast(resultData == null ? "登录失败，请重试" : resultData.getString("message"));
                    break;
                case BaseOperation.REQUEST_LOGIN_INIT:
                    ToastHelper.toast(R.string.login_fetch_code_failure);
                    break;
                case BaseOperation.REFRESH_VERIFY_IMAGE:
                    // A failed refresh shows the reload text without a click listener and hides
                    // the image, leaving no way to retry inside the dialog.
                    reloadImg.setVisibility(View.VISIBLE);
                    mIvVerifyCode.setVisibility(View.GONE);
                    reloadImg.setOnClickListener(null);
                    reloadImg.setText(getResources().getString(R.string.login_hint_verify_load_error));
                    break;
            }
        }
    }
}
