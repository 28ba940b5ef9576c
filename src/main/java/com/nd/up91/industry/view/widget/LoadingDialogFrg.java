package com.nd.up91.industry.view.widget;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框：a spinner on a clear background that back and outside touches do not close.
 */
public class LoadingDialogFrg extends DialogFragment {

    public LoadingDialogFrg() {
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(getActivity()));
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        return dialog;
    }

    /** Closes the dialog when it is showing; when it is not, nothing happens. */
    @Override
    public void dismiss() {
        if (isAdded()) {
            super.dismissAllowingStateLoss();
        }
    }
}
