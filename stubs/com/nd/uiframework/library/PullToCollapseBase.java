// Stand-in for the maker's UI framework: the collapsing header's base.
package com.nd.uiframework.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A header that collapses as its content is pulled up. It stacks three layers: the additional
 * layout of the subclass (may be null), the bottom layer (attribute ptcBottomLayout) below it, and
 * the top layer (ptcTopLayout) over both. A vertical drag moves the additional and bottom layers
 * up by up to {@link #getMaximumPullScroll()} pixels, and back down. The drag starts on the
 * collapsing block itself, or on the bottom content when {@link #isBottomMainViewReadyForPull()}
 * allows it. A subclass that returns -1 from getMaximumPullScroll collapses the first block (the
 * additional layout, else the bottom layer's first child) down to the top layer's height.
 */
public abstract class PullToCollapseBase extends FrameLayout {

    public enum Mode {
        DISABLED, ENABLE
    }

    public enum State {
        /** Fully expanded. */
        RESET,
        /** Between expanded and collapsed. */
        PULLING,
        /** Fully collapsed. */
        COLLAPSED
    }

    public interface OnPullEventListener {
        /**
         * @param scrollScale how far the header is collapsed, in pixels
         * @param scale       the same as a part of the maximum, from 0 to 1
         */
        void onPullEvent(PullToCollapseBase view, State state, int scrollScale, float scale);
    }

    private static final int SNAP_DURATION = 200;

    public ViewGroup topLayer;
    protected ViewGroup bottomLayer;
    protected ViewGroup additionalLayer;

    private Mode mMode = Mode.ENABLE;
    private State mState = State.RESET;
    private OnPullEventListener mOnPullEventListener;
    private boolean mFilterTouchEvents = true;
    private int mTouchSlop;
    private int mScroll;
    private int mMaxScroll;
    private float mInitialX, mInitialY, mLastY;
    private boolean mIsBeingDragged;
    private ValueAnimator mSnapAnimator;

    public PullToCollapseBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToCollapseBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToCollapseBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int topLayout = 0;
        int bottomLayout = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToCollapse);
            topLayout = a.getResourceId(R.styleable.PullToCollapse_ptcTopLayout, 0);
            bottomLayout = a.getResourceId(R.styleable.PullToCollapse_ptcBottomLayout, 0);
            a.recycle();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        additionalLayer = inflaterAddtionalLO(inflater);
        if (additionalLayer != null) {
            addView(additionalLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (bottomLayout != 0) {
            bottomLayer = (ViewGroup) inflater.inflate(bottomLayout, this, false);
            addView(bottomLayer);
            findViewInBottomLayer(bottomLayer);
        }
        if (topLayout != 0) {
            topLayer = (ViewGroup) inflater.inflate(topLayout, this, false);
            addView(topLayer);
            findViewInTopLayer(topLayer);
        }
    }

    /** @return a layout laid under the bottom layer, or null */
    protected abstract ViewGroup inflaterAddtionalLO(LayoutInflater inflater);

    protected abstract void findViewInTopLayer(ViewGroup topLayer);

    protected abstract void findViewInBottomLayer(ViewGroup bottomLayer);

    /** @return whether the content of the bottom layer lets a drag move the header */
    protected abstract boolean isBottomMainViewReadyForPull();

    /** @return how far the header collapses, in pixels, or -1 for the default */
    protected abstract int getMaximumPullScroll();

    public void setFilterTouchEvents(boolean filterTouchEvents) {
        mFilterTouchEvents = filterTouchEvents;
    }

    public void setOnPullEventListener(OnPullEventListener listener) {
        mOnPullEventListener = listener;
    }

    public Mode getMode() {
        return mMode;
    }

    public State getState() {
        return mState;
    }

    /** Measures a view at its natural height, at its current (or this view's) width. */
    protected void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = child.getMeasuredWidth() > 0 ? child.getMeasuredWidth() : getMeasuredWidth();
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = p.height > 0 ? MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int atMostHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        int offset = 0;
        if (additionalLayer != null) {
            measureChild(additionalLayer, exactWidth, atMostHeight);
            offset = additionalLayer.getMeasuredHeight();
        }
        if (bottomLayer != null) {
            int bottomHeight = Math.max(0, height - offset);
            bottomLayer.measure(exactWidth, MeasureSpec.makeMeasureSpec(bottomHeight, MeasureSpec.EXACTLY));
            mMaxScroll = computeMaxScroll();
            if (mMaxScroll > 0) {
                // The bottom layer grows by what it moves up, so it still reaches this view's bottom.
                bottomLayer.measure(exactWidth,
                        MeasureSpec.makeMeasureSpec(bottomHeight + mMaxScroll, MeasureSpec.EXACTLY));
            }
        }
        if (topLayer != null) {
            measureChild(topLayer, exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    private int computeMaxScroll() {
        int max = getMaximumPullScroll();
        if (max < 0) {
            View block = additionalLayer != null ? additionalLayer
                    : bottomLayer.getChildCount() > 0 ? bottomLayer.getChildAt(0) : null;
            max = block == null ? 0 : block.getMeasuredHeight() - topLayerHeight();
        }
        return Math.max(0, max);
    }

    private int topLayerHeight() {
        if (topLayer == null) {
            return 0;
        }
        measureView(topLayer);
        return topLayer.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int y = 0;
        if (additionalLayer != null) {
            y = additionalLayer.getMeasuredHeight();
            additionalLayer.layout(0, 0, width, y);
        }
        if (bottomLayer != null) {
            bottomLayer.layout(0, y, width, y + bottomLayer.getMeasuredHeight());
        }
        if (topLayer != null) {
            topLayer.layout(0, 0, width, topLayer.getMeasuredHeight());
        }
        if (mScroll > mMaxScroll) {
            setScroll(mMaxScroll);
        } else {
            applyScroll();
        }
    }

    private void applyScroll() {
        if (additionalLayer != null) {
            additionalLayer.setTranslationY(-mScroll);
        }
        if (bottomLayer != null) {
            bottomLayer.setTranslationY(-mScroll);
        }
    }

    private void setScroll(int scroll) {
        mScroll = Math.max(0, Math.min(scroll, mMaxScroll));
        applyScroll();
        mState = mScroll == 0 ? State.RESET : mScroll >= mMaxScroll ? State.COLLAPSED : State.PULLING;
        if (mOnPullEventListener != null && mMaxScroll > 0) {
            mOnPullEventListener.onPullEvent(this, mState, mScroll, mScroll / (float) mMaxScroll);
        }
    }

    /** The bottom edge of the part of the collapsing block that is still shown. */
    private int collapsingBlockBottom() {
        View block = additionalLayer != null ? additionalLayer
                : bottomLayer != null && bottomLayer.getChildCount() > 0 ? bottomLayer.getChildAt(0) : null;
        return block == null ? 0 : block.getBottom() - mScroll + (block == additionalLayer ? 0 : bottomLayer.getTop());
    }

    private boolean isEnabledForPull() {
        return mMode == Mode.ENABLE && mMaxScroll > 0;
    }

    /** Whether a move by dy (positive: down) starts a drag of the header. */
    private boolean startsDrag(MotionEvent ev) {
        float dy = ev.getY() - mInitialY;
        float dx = ev.getX() - mInitialX;
        if (Math.abs(dy) <= mTouchSlop || (mFilterTouchEvents && Math.abs(dy) <= Math.abs(dx))) {
            return false;
        }
        if ((dy < 0 && mScroll >= mMaxScroll) || (dy > 0 && mScroll <= 0)) {
            return false;
        }
        return mInitialY < collapsingBlockBottom() || isBottomMainViewReadyForPull();
    }

    private void onDown(MotionEvent ev) {
        mInitialX = ev.getX();
        mInitialY = mLastY = ev.getY();
        mIsBeingDragged = false;
        if (mSnapAnimator != null) {
            mSnapAnimator.cancel();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabledForPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && startsDrag(ev)) {
                    mIsBeingDragged = true;
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabledForPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && startsDrag(ev)) {
                    mIsBeingDragged = true;
                    mLastY = ev.getY();
                }
                if (mIsBeingDragged) {
                    setScroll(mScroll - Math.round(ev.getY() - mLastY));
                    mLastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    snap();
                }
                return true;
        }
        return false;
    }

    /** Ends a drag half way: the header moves on to whichever end is nearer. */
    private void snap() {
        int target = mScroll * 2 >= mMaxScroll ? mMaxScroll : 0;
        mSnapAnimator = ValueAnimator.ofInt(mScroll, target).setDuration(SNAP_DURATION);
        mSnapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setScroll((Integer) animation.getAnimatedValue());
            }
        });
        mSnapAnimator.start();
    }
}
