/*
 * A frameless dialog that reads the remark given to newInstance from its arguments when it builds
 * its view, and closes from its one button.
 */
package com.nd.up91.industry.view.train.apply;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.industry.biz.constants.BundleKey;
import com.nd.up91.industry.p124.R;

/**
 * 选课说明: shows the training's remark on choosing courses until the user closes it.
 */
public class CourseApplyInfoFrg extends DialogFragment {

    public static CourseApplyInfoFrg newInstance(String remark) {
        CourseApplyInfoFrg fragment = new CourseApplyInfoFrg();
        Bundle args = new Bundle();
        // The remark is kept in the arguments rather than in a field, so a dialog that the
        // framework rebuilds still finds it.
        args.putString(BundleKey.COURSE_APPLY_INFO, remark);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog draws no frame of its own; its look comes from the shared CustomDlg style.
        setStyle(STYLE_NO_FRAME, com.nd.up91.ui.R.style.CustomDlg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_course_apply_info, container, false);
        ((TextView) view.findViewById(R.id.tv_tip_content)).setText(getArguments().getString(BundleKey.COURSE_APPLY_INFO));
        view.findViewById(R.id.btn_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
