/*
 * Lets the user change their password with two masked fields of at most 12 characters, a show/hide
 * toggle for the new password, and a commit button in the header. Commit checks that both fields
 * are non-empty, then shows a loading dialog and sends a ChangePwdOperation request. The reply
 * comes to onRequestSuccess or onRequestFailure. Both dismiss the dialog and read a ChangePWDEntry
 * stored under "change_pwd_result". On success the course status store and download tasks are
 * cleared, sticky logout and close events are posted, and the hosting activity finishes.
 */
package com.nd.up91.industry.view.more;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.industry.biz.model.ChangePWDEntry;
import com.nd.up91.industry.biz.operation.ChangePwdOperation;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.course.status.ResourceStatusProvider;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.main.HeaderHelper;
import com.nd.up91.industry.view.study.util.ResourceDownloadExecutor;
import com.nd.up91.industry.view.widget.LoadingDialogFrg;
import com.nd.up91.ui.widget.CustomEditText;
import com.nd.up91.ui.widget.CustomHeaderFragment;

import org.apache.commons.lang3.StringUtils;

/**
 * 修改密码
 */
public class ChangePwdFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so one dialog instance is shared by every ChangePwdFragment and outlives any one
     * fragment; showLoading hands this same object to the dialog helper each time.
     */
    private static LoadingDialogFrg loadingDialogFrg = new LoadingDialogFrg();

    @InjectView(id = R.id.frg_header)
    private CustomHeaderFragment mFrgHeader;

    @InjectView(id = R.id.tv_current_pwd)
    private CustomEditText tvCurrentPwd;

    @InjectView(id = R.id.tv_new_pwd)
    private CustomEditText tvNewPwd;

    @InjectView(id = R.id.btn_pwd_look)
    private ImageView mBtnPwdLook;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_change_pwd, null);
        return view;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        initHeader();
        // Both fields are masked text with a 12-character LengthFilter, so longer input is cut off
        // as it is typed rather than rejected on commit.
        tvNewPwd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        tvNewPwd.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
        tvCurrentPwd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        tvCurrentPwd.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });

        // Every callback of this watcher is empty, so typing in the new password triggers nothing
        // more.
        tvNewPwd.getEditText().addTextChangedListener(getPasswordWatcher());
        mBtnPwdLook.setOnClickListener(this);
        // Runs the onClick toggle once at bind time. If the layout leaves the button unselected,
        // the new password therefore starts visible and the button becomes selected.
        mBtnPwdLook.performClick();
    }

    public void initHeader() {
        HeaderHelper.setGrayStyle(mFrgHeader, false);
        mFrgHeader.setCenterText(getResources().getString(R.string.change_pwd));
        mFrgHeader.setRightView(R.layout.common_header_text_right);
        // The text id comes from the UI library's R class, to match the view inside the inflated
        // common_header_text_right layout.
        TextView right = (TextView) mFrgHeader.getRightView().findViewById(com.nd.up91.ui.R.id.tv_header_right);
        right.setText(getResources().getString(R.string.commit));
        mFrgHeader.getRightView().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The checks run in order, so with both fields empty only the current-password
                // message appears, and no request is sent until both are non-empty.
                if (TextUtils.isEmpty(tvCurrentPwd.getContentText())){
                    ToastHelper.toast(getResources().getString(R.string.current_pwd_must_not_empty));
                } else if(TextUtils.isEmpty(tvNewPwd.getContentText())){
                    ToastHelper.toast(getResources().getString(R.string.new_pwd_must_not_empty));
                } else {
                    showLoading();
                    // Appending "" turns each Editable into a String copy of the typed text at
                    // this moment.
                    sendRequest(ChangePwdOperation.createRequest(tvCurrentPwd.getEditText().getText() + "", tvNewPwd.getEditText().getText() + ""));
                }
            }
        });
    }

    private void showLoading() {
        // The builder returns the shared static dialog rather than a new one, tagged with
        // LoadingDialogFrg's simple name.
        ViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(), new ViewUtil.IDialogBuilder<LoadingDialogFrg>() {
            @Override
            public LoadingDialogFrg build() {
            return loadingDialogFrg;
            }
        }, LoadingDialogFrg.class.getSimpleName());
    }

    private void hideLoading() {
        if (loadingDialogFrg != null) {
            loadingDialogFrg.dismiss();
        }
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        super.onRequestSuccess(request, resultData);
        hideLoading();
        // A null bundle counts as failure. A bundle without an entry only dismisses the dialog and
        // shows no message.
        if (resultData != null) {
            ChangePWDEntry result = (ChangePWDEntry) resultData.getSerializable("change_pwd_result");
            if (result != null) {
                // Success needs both the result flag and code 0; any other mix shows the message
                // from the entry.
                if (result.isResult() && result.getCode() == 0) {
                    ToastHelper.toast(getResources().getString(R.string.change_pwd_successed));
                    ResourceStatusProvider.INSTANCE.clearAll();//清理课程状态数据库
                    ResourceDownloadExecutor.cleanTask();
                    EventBus.postEventSticky("onUserLogout", new Object());//强制退出登录
                    EventBus.postEventSticky("finishSettingPage", new Object());
                    EventBus.postEventSticky("trainSignUpListClose", new Object());
                    // Finishes the hosting activity, so the whole page closes, not just this
                    // fragment.
                    getActivity().finish();
                } else {
                    ToastHelper.toast(result.getMessage());
                }
            }
        } else {
            ToastHelper.toast(R.string.change_pwd_failed);
        }
    }

    @Override
    public void onRequestFailure(Request request, Bundle resultData) {
        super.onRequestFailure(request, resultData);
        hideLoading();
        // The failure path reads the same "change_pwd_result" entry; a null bundle gives the
        // generic failure text.
        if (resultData != null) {
            ChangePWDEntry result = (ChangePWDEntry) resultData.getSerializable("change_pwd_result");
            if (result != null) {
                // A null or empty message falls back to the generic change_pwd_failed text.
                if (result.getMessage()!=null && !StringUtils.isEmpty(result.getMessage())) {
                    ToastHelper.toast(result.getMessage());
                } else {
                    ToastHelper.toast(R.string.change_pwd_failed);
                }
            }
        } else {
            ToastHelper.toast(R.string.change_pwd_failed);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pwd_look:
                // Selected means the new password is shown. Tapping while selected masks it again
                // with text class plus password variation and clears the selection.
                if (mBtnPwdLook.isSelected()) {
                    tvNewPwd.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mBtnPwdLook.setSelected(false);
                } else {
                    // The visible-password variation shows the typed characters, and the selected
                    // state records that this mode is active.
                    tvNewPwd.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mBtnPwdLook.setSelected(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new watcher with no behaviour each call; it is attached to the new password field
     * only.
     */
    private TextWatcher getPasswordWatcher() {
        TextWatcher textWatcher = new TextWatcher (){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        return textWatcher;
    }

}
