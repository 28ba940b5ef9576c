/*
 * Text box that shows a live "count/140" counter in a TextView with id tv_textarea_word_right
 * found through its parent. It listens to its own text changes. The counter view is looked up in a
 * posted runnable once the box has a parent, or on the first text change if that comes sooner.
 * Past DEFAULT_LENGTH characters, it shows the cap, toasts a warning and drops focus.
 */
package com.nd.up91.industry.view.more;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.p124.R;

public class InputContentET extends EditText implements TextWatcher {

    // 默认的显示字数，默认为140
    public static int DEFAULT_LENGTH = 140;
    private ViewGroup mAreaLayouter;
    private TextView mTVShowNumber;

    private static final String TAG_INPUT_NUMBER_SHOW = "%d/140";


    public InputContentET(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 添加当前监听器
        addTextChangedListener(this);
        // Deferred because getParent() is not yet set while the constructor runs.
        post(new Runnable() {
            @Override
            public void run() {
                initTVShowNumber();
            }
        });

    }

    /**
     * 初始化显示输入字数
     */

    private void initTVShowNumber(){
        mAreaLayouter = (ViewGroup)getParent();

        mTVShowNumber = (TextView) mAreaLayouter.findViewById(R.id.tv_textarea_word_right);
        Ln.d("Test", "init Once");
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (mTVShowNumber == null ){
            initTVShowNumber();
        }
        // At 141 characters the counter reads "140/140" and the warning toast appears; at 30 it
        // reads "30/140".
        if (editable.length() > DEFAULT_LENGTH){
            mTVShowNumber.setText(String.format(TAG_INPUT_NUMBER_SHOW,DEFAULT_LENGTH));
            ToastHelper.toast(getContext(), REMIND_USER_INFO);
            clearFocus();
        }else{
            mTVShowNumber.setText(String.format(TAG_INPUT_NUMBER_SHOW,editable.length()));
        }

    }

    private static final String REMIND_USER_INFO = "输入字数超过限制";
}
