// Stand-in for the maker's UI library: an image view with round corners or an oval shape.
package com.nd.up91.ui.widget.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nd.up91.ui.R;

/** Clips its image to a rounded rectangle (corner_radius) or an oval (is_oval), with an optional border. */
public class RoundedImageView extends ImageView {

    private final float mCornerRadius;
    private final boolean mIsOval;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private final RectF mBounds = new RectF();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        mCornerRadius = a.getDimension(R.styleable.RoundedImageView_corner_radius, 0);
        mIsOval = a.getBoolean(R.styleable.RoundedImageView_is_oval, false);
        mBorderPaint.setStrokeWidth(a.getDimension(R.styleable.RoundedImageView_border_width, 0));
        mBorderPaint.setColor(a.getColor(R.styleable.RoundedImageView_border_color, 0xFF000000));
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = mBorderPaint.getStrokeWidth() / 2;
        mBounds.set(inset, inset, w - inset, h - inset);
        mClip.reset();
        if (mIsOval) {
            mClip.addOval(mBounds, Path.Direction.CW);
        } else {
            mClip.addRoundRect(mBounds, mCornerRadius, mCornerRadius, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
        if (mBorderPaint.getStrokeWidth() > 0) {
            canvas.drawPath(mClip, mBorderPaint);
        }
    }
}
