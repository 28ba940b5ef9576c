/*
 * A LinearLayout that passes each size change, new and old, to a single listener.
 */
package com.nd.up91.industry.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化时通知的布局：the login screens use it to learn that the soft keyboard opened (the
 * height shrinks) or closed.
 */
public class ResizeLayout extends LinearLayout {

    public interface OnResizeListener {
        void onResizeDo(int w, int h, int oldw, int oldh);
    }

    /**
     * One listener is held at a time; registering another replaces it, and registering null stops
     * the calls.
     */
    private OnResizeListener mListener;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerResizeListener(OnResizeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a call with h=700 and oldh=1200 tells the listener that the height shrank
        // by 500.
        if (mListener != null) {
            mListener.onResizeDo(w, h, oldw, oldh);
        }
    }
}
