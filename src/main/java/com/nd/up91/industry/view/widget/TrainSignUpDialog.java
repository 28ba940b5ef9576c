package com.nd.up91.industry.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.up91.industry.p124.R;

/**
 * 报名提示: tells why a training cannot be enrolled in here. When it allows enrolment, that is
 * only on the web; otherwise enrolment is handled offline.
 */
public class TrainSignUpDialog extends Dialog {

    private final boolean allowEnroll;

    public TrainSignUpDialog(Context context, boolean allowEnroll) {
        super(context, com.nd.up91.ui.R.style.CustomDlg);
        this.allowEnroll = allowEnroll;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_train_sign_up);
        setCanceledOnTouchOutside(true);
        TextView content = (TextView) findViewById(R.id.tv_sign_up_remind_content);
        content.setText(allowEnroll ? R.string.sign_up_message_web : R.string.sign_up_message_under_line);
        findViewById(R.id.btn_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
