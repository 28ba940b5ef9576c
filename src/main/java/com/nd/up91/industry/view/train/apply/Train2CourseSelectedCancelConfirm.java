/*
 * A frameless notice dialog that takes no arguments and returns no result. newInstance builds it
 * bare, onCreate sets the shared CustomDlg style, and its single button only closes it.
 */
package com.nd.up91.industry.view.train.apply;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.up91.industry.p124.R;

/**
 * Tells the user that a course un-checked after it was chosen is dropped from the choice once the
 * choice is saved again.
 */
public class Train2CourseSelectedCancelConfirm extends DialogFragment {

    public static Train2CourseSelectedCancelConfirm newInstance() {
        return new Train2CourseSelectedCancelConfirm();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, com.nd.up91.ui.R.style.CustomDlg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm_cancel_selection, container, false);
        // Closing the dialog is all the button does; nothing is passed back to the screen that
        // showed the notice.
        view.findViewById(R.id.btn_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
