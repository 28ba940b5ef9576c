// Stand-in for the maker's UI library: an edit field with a clear button.
package com.nd.up91.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.up91.ui.R;

/**
 * An EditText (et_cet_edit) with a clear icon (iv_cet_icon) that shows while there is text.
 * Attributes: text, textHint, Password (a hidden password), Digists (the characters allowed).
 */
public class CustomEditText extends LinearLayout {

    private final EditText mEditText;
    private final ImageView mIvClear;

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.custom_edit_text, this, true);
        mEditText = (EditText) findViewById(R.id.et_cet_edit);
        mIvClear = (ImageView) findViewById(R.id.iv_cet_icon);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomEditText);
        mEditText.setHint(a.getString(R.styleable.CustomEditText_textHint));
        if (a.getBoolean(R.styleable.CustomEditText_Password, false)) {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        String digits = a.getString(R.styleable.CustomEditText_Digists);
        if (digits != null) {
            resetDigits(digits);
        }
        mEditText.setText(a.getString(R.styleable.CustomEditText_text));
        a.recycle();

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        mIvClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
                mEditText.requestFocus();
            }
        });
        updateClearIcon();
    }

    private void updateClearIcon() {
        mIvClear.setVisibility(mEditText.length() > 0 ? VISIBLE : GONE);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public String getContentText() {
        return mEditText.getText().toString();
    }

    /** The text without leading and trailing blanks. */
    public String getEditTextInput() {
        return getContentText().trim();
    }

    public void setText(String text) {
        mEditText.setText(text);
        if (text != null) {
            mEditText.setSelection(mEditText.length());
        }
    }

    /** Shows the message on the field, and moves the focus there if asked. */
    public void setError(String message, boolean requestFocus) {
        mEditText.setError(message);
        if (requestFocus) {
            mEditText.requestFocus();
        }
    }

    public void setEditTextTag(int tag) {
        mEditText.setTag(tag);
    }

    /** Allows only the given characters; null allows any again. */
    public void resetDigits(String digits) {
        int inputType = mEditText.getInputType();
        if (digits == null) {
            mEditText.setInputType(inputType);
        } else {
            mEditText.setKeyListener(DigitsKeyListener.getInstance(digits));
            mEditText.setRawInputType(inputType);
        }
    }
}
