// Stand-in for the maker's UI library: a progress ring with a text in its middle.
package com.nd.up91.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.nd.up91.ui.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * A ring filled clockwise from the top to a percentage. The middle shows the percentage, or else
 * the label given with the progress, or else "current/total" (only "current" when asked).
 */
public class NewRingProgressBar extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mProgress;
    private float mTotal;
    private int mPercent;
    private CharSequence mLabel;
    private boolean mShowPercent;
    private boolean mOnlyShowCurrentProgress;

    public NewRingProgressBar(Context context) {
        this(context, null);
    }

    public NewRingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RingProgressBar);
        mFgPaint.setColor(a.getColor(R.styleable.RingProgressBar_rpb_fgColor, 0xFF2F9BE6));
        mBgPaint.setColor(a.getColor(R.styleable.RingProgressBar_rpb_bgColor, 0xFFE5E5E5));
        mTextPaint.setColor(a.getColor(R.styleable.RingProgressBar_rpb_perTextColor, 0xFF333333));
        mTextPaint.setTextSize(a.getDimension(R.styleable.RingProgressBar_rpb_perTextSize, 14 * density));
        float stroke = a.getDimension(R.styleable.RingProgressBar_rpb_strokeWidth, 4 * density);
        mShowPercent = a.getBoolean(R.styleable.RingProgressBar_rpb_showPercent, false);
        a.recycle();
        mBgPaint.setStyle(Paint.Style.STROKE);
        mFgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(stroke);
        mFgPaint.setStrokeWidth(stroke);
    }

    /** A number with at most one decimal, e.g. 12 for 12.0 and 3.5 for 3.5. */
    public static String getFloatDec(float value) {
        DecimalFormat format = new DecimalFormat("0.#");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public void setProgress(float progress, float total, CharSequence label) {
        mProgress = progress;
        mTotal = total;
        mLabel = label;
        mPercent = total > 0 ? Math.round(Math.min(progress, total) * 100 / total) : 0;
        invalidate();
    }

    public void setProgress(float progress, float total) {
        setProgress(progress, total, null);
    }

    public void setPerCent(int percent) {
        mPercent = percent;
        invalidate();
    }

    public void setShowPercent(boolean showPercent) {
        mShowPercent = showPercent;
        invalidate();
    }

    public boolean isShowPercent() {
        return mShowPercent;
    }

    public void setOnlyShowCurrentProgress(boolean onlyShowCurrentProgress) {
        mOnlyShowCurrentProgress = onlyShowCurrentProgress;
        invalidate();
    }

    private CharSequence getCenterText() {
        if (mShowPercent) {
            return mPercent + "%";
        }
        if (mLabel != null) {
            return mLabel;
        }
        if (mTotal > 0) {
            return mOnlyShowCurrentProgress ? getFloatDec(mProgress) : getFloatDec(mProgress) + "/" + getFloatDec(mTotal);
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mFgPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        mOval.set(left, top, left + size, top + size);
        canvas.drawArc(mOval, 0, 360, false, mBgPaint);
        canvas.drawArc(mOval, -90, 360 * Math.max(0, Math.min(mPercent, 100)) / 100f, false, mFgPaint);

        CharSequence text = getCenterText();
        if (text != null && size > stroke * 2) {
            int width = (int) (size - stroke * 2);
            StaticLayout layout = new StaticLayout(text, mTextPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate((getWidth() - width) / 2f, (getHeight() - layout.getHeight()) / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
