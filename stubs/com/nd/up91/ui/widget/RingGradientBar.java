// Stand-in for the maker's UI library: a ring filled with a gradient up to a progress.
package com.nd.up91.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.nd.up91.ui.R;

/** A ring whose arc, from the top clockwise, grows in an animation to the maximum progress (0 to 100). */
public class RingGradientBar extends View {

    private static final int ANIMATION_DURATION = 1000;

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFrontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mFrontStartColor;
    private final int mFrontEndColor;
    private final RectF mOval = new RectF();
    private int mMaxProgress;
    private float mProgress;
    private ValueAnimator mAnimator;

    public RingGradientBar(Context context) {
        this(context, null);
    }

    public RingGradientBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RingGradientBar);
        mBackPaint.setColor(a.getColor(R.styleable.RingGradientBar_rgb_backColor, 0xFFE5E5E5));
        mFrontStartColor = a.getColor(R.styleable.RingGradientBar_rgb_frontStartColor, 0xFF8BC34A);
        mFrontEndColor = a.getColor(R.styleable.RingGradientBar_rgb_frontEndColor, 0xFF2E7D32);
        a.recycle();
        mBackPaint.setStyle(Paint.Style.STROKE);
        mFrontPaint.setStyle(Paint.Style.STROKE);
        mFrontPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
    }

    /** Moves the ring from its current progress to the maximum progress. */
    public void autoToMaxProgress() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mProgress, mMaxProgress).setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float size = Math.min(w, h);
        float stroke = size / 10;
        mBackPaint.setStrokeWidth(stroke);
        mFrontPaint.setStrokeWidth(stroke);
        mOval.set((w - size + stroke) / 2, (h - size + stroke) / 2, (w + size - stroke) / 2, (h + size - stroke) / 2);
        SweepGradient gradient = new SweepGradient(w / 2f, h / 2f, mFrontStartColor, mFrontEndColor);
        Matrix matrix = new Matrix();
        matrix.setRotate(-90, w / 2f, h / 2f);
        gradient.setLocalMatrix(matrix);
        mFrontPaint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(mOval, 0, 360, false, mBackPaint);
        if (mProgress > 0) {
            canvas.drawArc(mOval, -90, 360 * Math.min(mProgress, 100) / 100, false, mFrontPaint);
        }
    }
}
