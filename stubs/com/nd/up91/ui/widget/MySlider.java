// Stand-in for the maker's UI library: a vertical drawer with a handle, like SlidingDrawer.
package com.nd.up91.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.nd.up91.ui.R;

/**
 * A drawer that slides its content up from the bottom. The handle (attribute handle) sits on top
 * of the content (attribute content). Closed, the handle's top is at the bottom less the handle's
 * height, plus bottomOffset; open, it is at topOffset. Dragging the handle moves the drawer, and a
 * tap on it opens or closes it (allowSingleTap, animated with animateOnClick).
 */
public class MySlider extends ViewGroup {

    private static final int ANIMATION_DURATION = 250;

    public interface OnDrawerOpenListener {
        void onDrawerOpened();
    }

    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    private final int mHandleId;
    private final int mContentId;
    private final boolean mAllowSingleTap;
    private final boolean mAnimateOnClick;
    private final int mTouchSlop;
    private int mTopOffset;
    private int mBottomOffset;
    private View mHandle;
    private View mContent;
    private OnDrawerOpenListener mOnDrawerOpenListener;
    private OnDrawerCloseListener mOnDrawerCloseListener;
    private boolean mExpanded;
    private boolean mTracking;
    private boolean mAnimating;
    private int mHandleTop;
    private float mInitialY;
    private float mTouchDelta;
    private ValueAnimator mAnimator;

    public MySlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MySlider);
        mHandleId = a.getResourceId(R.styleable.MySlider_handle, 0);
        mContentId = a.getResourceId(R.styleable.MySlider_content, 0);
        mTopOffset = a.getDimensionPixelSize(R.styleable.MySlider_topOffset, 0);
        mBottomOffset = a.getDimensionPixelSize(R.styleable.MySlider_bottomOffset, 0);
        mAllowSingleTap = a.getBoolean(R.styleable.MySlider_allowSingleTap, true);
        mAnimateOnClick = a.getBoolean(R.styleable.MySlider_animateOnClick, true);
        a.recycle();
        if (mHandleId == 0 || mContentId == 0) {
            throw new IllegalArgumentException("MySlider needs the handle and content attributes");
        }
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHandle = findViewById(mHandleId);
        mContent = findViewById(mContentId);
        if (mHandle == null || mContent == null) {
            throw new IllegalArgumentException("MySlider's handle or content is not among its children");
        }
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        mOnDrawerOpenListener = listener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        mOnDrawerCloseListener = listener;
    }

    public void setmBottomOffset(int bottomOffset) {
        mBottomOffset = bottomOffset;
    }

    public boolean isOpened() {
        return mExpanded;
    }

    public boolean isMoving() {
        return mTracking || mAnimating;
    }

    /** Closes at once. */
    public void close() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        setExpanded(false);
    }

    public void animateOpen() {
        animateTo(true);
    }

    public void animateClose() {
        animateTo(false);
    }

    private int openedTop() {
        return mTopOffset;
    }

    private int closedTop() {
        return getHeight() - mHandle.getMeasuredHeight() + mBottomOffset;
    }

    private void setExpanded(boolean expanded) {
        mExpanded = expanded;
        mHandleTop = expanded ? openedTop() : closedTop();
        layoutChildren();
        invalidate();
        if (expanded && mOnDrawerOpenListener != null) {
            mOnDrawerOpenListener.onDrawerOpened();
        } else if (!expanded && mOnDrawerCloseListener != null) {
            mOnDrawerCloseListener.onDrawerClosed();
        }
    }

    private void animateTo(final boolean open) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimating = true;
        mAnimator = ValueAnimator.ofInt(mHandleTop, open ? openedTop() : closedTop()).setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveHandle((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
                if (!mCancelled) {
                    setExpanded(open);
                }
            }
        });
        mAnimator.start();
    }

    private void moveHandle(int top) {
        int closed = closedTop();
        mHandleTop = Math.max(Math.min(top, Math.max(closed, openedTop())), openedTop());
        layoutChildren();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        measureChild(mHandle, widthMeasureSpec, heightMeasureSpec);
        int contentHeight = Math.max(0, height - mHandle.getMeasuredHeight() - mTopOffset);
        mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!mTracking && !mAnimating) {
            mHandleTop = mExpanded ? openedTop() : closedTop();
        }
        layoutChildren();
    }

    private void layoutChildren() {
        int handleWidth = mHandle.getMeasuredWidth();
        int handleHeight = mHandle.getMeasuredHeight();
        int handleLeft = (getWidth() - handleWidth) / 2;
        mHandle.layout(handleLeft, mHandleTop, handleLeft + handleWidth, mHandleTop + handleHeight);
        int contentTop = mHandleTop + handleHeight;
        mContent.layout(0, contentTop, mContent.getMeasuredWidth(), contentTop + mContent.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN || mAnimating) {
            return false;
        }
        float x = ev.getX();
        float y = ev.getY();
        if (x < mHandle.getLeft() || x > mHandle.getRight() || y < mHandle.getTop() || y > mHandle.getBottom()) {
            return false;
        }
        mTracking = true;
        mInitialY = y;
        mTouchDelta = y - mHandleTop;
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTracking) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveHandle((int) (ev.getY() - mTouchDelta));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                boolean tap = Math.abs(ev.getY() - mInitialY) < mTouchSlop;
                if (tap && mAllowSingleTap) {
                    toggle();
                } else {
                    animateTo(mHandleTop < (openedTop() + closedTop()) / 2);
                }
                break;
        }
        return true;
    }

    private void toggle() {
        if (mAnimateOnClick) {
            animateTo(!mExpanded);
        } else {
            setExpanded(!mExpanded);
        }
    }
}
