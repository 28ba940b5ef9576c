package com.nd.up91.industry.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 头像裁剪控件：shows a picture under a square frame in the middle of the view. One finger moves
 * the picture, two fingers zoom it; it always covers the frame. clip returns the part inside the
 * frame.
 */
public class CutAvatarView extends ImageView {

    /** The frame's side is this share of the view's shorter side. */
    private static final float FRAME_RATIO = 0.8f;

    private final Matrix mMatrix = new Matrix();
    private final RectF mFrame = new RectF();
    private final Paint mMaskPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;

    private float mLastX, mLastY, mLastDistance;
    private boolean mTracking;

    public CutAvatarView(Context context) {
        this(context, null);
    }

    public CutAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mMaskPaint.setColor(Color.argb(0x99, 0, 0, 0));
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
        fitToFrame();
    }

    /** 重绘：may be called from any thread. */
    public void myInvalidate() {
        postInvalidate();
    }

    /**
     * 裁剪：the part of the picture inside the frame, at the picture's own resolution, cut to a
     * circle when circle is true (the corners then are transparent). Null without a picture.
     */
    public Bitmap clip(boolean circle) {
        if (mBitmap == null || mFrame.isEmpty()) {
            return null;
        }
        float scale = currentScale();
        int size = Math.max(1, Math.round(mFrame.width() / scale));
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        if (circle) {
            Path path = new Path();
            path.addCircle(size / 2f, size / 2f, size / 2f, Path.Direction.CW);
            canvas.clipPath(path);
        }
        // Frame coordinates back to picture pixels.
        Matrix toOut = new Matrix(mMatrix);
        toOut.postTranslate(-mFrame.left, -mFrame.top);
        toOut.postScale(1 / scale, 1 / scale);
        canvas.drawBitmap(mBitmap, toOut, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float side = Math.min(w, h) * FRAME_RATIO;
        mFrame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fitToFrame();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        int count = event.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        float distance = count > 1 ? distance(event) : 0;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && mTracking) {
            mMatrix.postTranslate(x - mLastX, y - mLastY);
            if (count > 1 && mLastDistance > 0) {
                float factor = distance / mLastDistance;
                mMatrix.postScale(factor, factor, x, y);
            }
            keepFrameCovered();
            setImageMatrix(mMatrix);
        }
        mLastX = x;
        mLastY = y;
        mLastDistance = distance;
        // A lifting finger is still in this event: the next move starts a fresh baseline.
        mTracking = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_MOVE;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFrame.isEmpty()) {
            return;
        }
        int w = getWidth(), h = getHeight();
        canvas.drawRect(0, 0, w, mFrame.top, mMaskPaint);
        canvas.drawRect(0, mFrame.bottom, w, h, mMaskPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mMaskPaint);
        canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mMaskPaint);
        canvas.drawRect(mFrame, mFramePaint);
    }

    /** Scales the picture to just cover the frame and centres it there. */
    private void fitToFrame() {
        if (mBitmap == null || mFrame.isEmpty()) {
            return;
        }
        float scale = Math.max(mFrame.width() / mBitmap.getWidth(), mFrame.height() / mBitmap.getHeight());
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate(mFrame.centerX() - mBitmap.getWidth() * scale / 2,
                mFrame.centerY() - mBitmap.getHeight() * scale / 2);
        setImageMatrix(mMatrix);
    }

    /** Undoes zooming out and moving that would uncover part of the frame. */
    private void keepFrameCovered() {
        float minScale = Math.max(mFrame.width() / mBitmap.getWidth(), mFrame.height() / mBitmap.getHeight());
        float scale = currentScale();
        if (scale < minScale) {
            mMatrix.postScale(minScale / scale, minScale / scale, mFrame.centerX(), mFrame.centerY());
        }
        RectF shown = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(shown);
        float dx = 0, dy = 0;
        if (shown.left > mFrame.left) {
            dx = mFrame.left - shown.left;
        } else if (shown.right < mFrame.right) {
            dx = mFrame.right - shown.right;
        }
        if (shown.top > mFrame.top) {
            dy = mFrame.top - shown.top;
        } else if (shown.bottom < mFrame.bottom) {
            dy = mFrame.bottom - shown.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    private float currentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
