/*
 * Draws the switch itself on a canvas from one boolean, mOpen, with no child views or images. The
 * view registers itself as its own click listener, so every tap goes through onClick, which flips
 * the state and then reports it; setSwitchStatus only stores and redraws. Setting another click
 * listener on the view from outside would replace the flipping. With no exact size from the parent
 * it asks for 52 by 32 dp.
 */
package com.nd.up91.industry.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件：a rounded track with a round knob, green and knob right when open. A tap flips it and
 * tells the listener; setSwitchStatus sets it without telling.
 */
public class SwitchView extends View implements View.OnClickListener {

    public interface OnSwitchChangeListener {
        void onSwitchChanged(SwitchView view, boolean open);
    }

    private static final int COLOR_OPEN = Color.rgb(0x4c, 0xd9, 0x64);
    private static final int COLOR_CLOSED = Color.rgb(0xdd, 0xdd, 0xdd);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOpen;
    private OnSwitchChangeListener mListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(this);
    }

    public void setSwitchStatus(boolean open) {
        mOpen = open;
        invalidate();
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        setSwitchStatus(!mOpen);
        if (mListener != null) {
            // The listener gets the new state; the redraw has only been requested by then, not
            // done.
            mListener.onSwitchChanged(this, mOpen);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the wished size unless the parent's spec fixes or caps it; at density
        // 3 the wish is 156 by 96 px.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height makes the track ends full semicircles, and the inset
        // leaves a ring of track colour around the knob: at h = 96, r is 48, inset 6, knob radius
        // 42.
        float w = getWidth(), h = getHeight(), r = h / 2, inset = h / 16;
        mRect.set(0, 0, w, h);
        mPaint.setColor(mOpen ? COLOR_OPEN : COLOR_CLOSED);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob's centre sits one radius in from the right edge when open and from the left
        // when closed, so it fills that end of the track.
        canvas.drawCircle(mOpen ? w - r : r, r, r - inset, mPaint);
    }
}
