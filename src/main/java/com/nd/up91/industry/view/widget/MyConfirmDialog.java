/*
 * Builds the whole dialog in code with no layout file: a white rounded vertical panel holding a
 * centred message above a row of two equal-width buttons, set as the content of a title-less
 * window. The short constructor only fills in the confirm text and hands everything to the long
 * one, which also fixes the listener for the dialog's life. The cancel button goes the same way as
 * back, while confirm closes first, so the listener runs with the dialog already going away and
 * may open another screen or dialog.
 */
package com.nd.up91.industry.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框：a message with a cancel and a confirm button. Confirm closes the dialog and then
 * calls the listener; cancel, back or a touch outside only close it.
 */
public class MyConfirmDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final OnConfirmListener mListener;

    /** The confirm button reads the platform's "OK". */
    public MyConfirmDialog(Context context, String message, OnConfirmListener listener) {
        // The text comes from the platform's resources, so it follows the device language.
        this(context, message, context.getString(android.R.string.ok), listener);
    }

    public MyConfirmDialog(Context context, String message, String confirmText, OnConfirmListener listener) {
        super(context);
        mListener = listener;
        // Has to come before setContentView further down, because the window refuses feature
        // requests once it has content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        // Sizes are given in dp and turned into pixels here; at density 2 the 20dp padding is 40px
        // and the corner radius is 12px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(6 * density);
        root.setBackground(background);

        TextView tvMessage = new TextView(context);
        tvMessage.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        tvMessage.setTextSize(16);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setPadding(padding, padding, padding, padding);
        tvMessage.setText(message);
        root.addView(tvMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button btnCancel = new Button(context);
        btnCancel.setText(android.R.string.cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so any cancel listener hears of it just as with
                // back or an outside touch; it then closes the dialog.
                cancel();
            }
        });
        Button btnConfirm = new Button(context);
        btnConfirm.setText(confirmText);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A null listener is allowed; confirm then only closes the dialog.
                if (mListener != null) {
                    mListener.onConfirm();
                }
            }
        });
        // Width 0 with weight 1 for both buttons splits the row into equal halves whatever their
        // texts.
        buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnConfirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        // The default window background would draw its own frame behind the panel; making it
        // transparent lets only the rounded white shape show.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
