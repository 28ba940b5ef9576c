/*
 * newInstance builds a dialog that the user cannot close, showing the dialog_login_loading layout
 * until the caller dismisses it.
 */
package com.nd.up91.industry.view.login;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.up91.industry.p124.R;

/**
 * The waiting dialog shown while a sign-in or a registration is sent.
 */
public class LoadingDialogFragment extends DialogFragment {

    public static LoadingDialogFragment newInstance() {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        // Neither the back key nor a tap outside closes it.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_login_loading, container, false);
    }
}
