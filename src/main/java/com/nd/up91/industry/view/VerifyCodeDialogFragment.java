package com.nd.up91.industry.view;

import android.os.Bundle;

import com.nd.up91.industry.view.login.LoginVerifyDialogFragment;

/**
 * The captcha dialog of LoginActivity: the sign-in captcha dialog, which hands the typed code to
 * the activity's OnLoginHelperListener.doLogin.
 */
public class VerifyCodeDialogFragment extends LoginVerifyDialogFragment {

    public static VerifyCodeDialogFragment newInstance() {
        VerifyCodeDialogFragment fragment = new VerifyCodeDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }
}
