/*
 * A bar that slides in from the bottom and out again, each slide lasting 1000 ms with an
 * accelerating interpolator. show and hide post their animation through a Handler on the calling
 * thread's looper, and the pending runnable and its direction are kept so isVisible reports the
 * requested state before the animation starts. The animation callbacks set the final visibility,
 * and the continue listener is attached only while the bar is shown. clearInAnimation cuts a
 * running slide-in short so that the view ends INVISIBLE.
 */
package com.nd.up91.industry.view.course.home;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.nd.up91.industry.p124.R;

public class ContinueStudyLayout extends LinearLayout implements Animation.AnimationListener {
    static final int DEFAULT_ANIMATION_DURATION = 1000;
    private Animation mInAnim;
    private Animation mOutAnim;

    /**
     * Set by clearInAnimation and reset by show; it decides whether a finished slide-in leaves the
     * view INVISIBLE or VISIBLE.
     */
    private boolean isToClearInAnimation = false;

    // The most recently posted show/hide request that has not started yet, and its direction.
    private Runnable mPendingRunnable;
    private boolean mPendingVisible;

    /**
     * Attached as the bar's click listener when a show runs, and removed when a hide runs.
     */
    private OnClickListener onContinueListener;

    public ContinueStudyLayout(Context context) {
        super(context);
        init(context);
    }

    public ContinueStudyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContinueStudyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Both animations share one interpolator and this view as their listener, and the fixed
     * duration replaces whatever duration the animation resources define.
     */
    private void init(Context context) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.lo_continue_study, this);

        int inId, outId;
        inId = com.nd.up91.ui.R.anim.slide_in_from_bottom;
        outId = com.nd.up91.ui.R.anim.slide_out_to_bottom;

        final Interpolator interpolator = new AccelerateInterpolator();
        mInAnim = AnimationUtils.loadAnimation(context, inId);
        mInAnim.setDuration(DEFAULT_ANIMATION_DURATION);
        mInAnim.setAnimationListener(this);
        mInAnim.setInterpolator(interpolator);
        mOutAnim = AnimationUtils.loadAnimation(context, outId);
        mOutAnim.setAnimationListener(this);
        mOutAnim.setDuration(DEFAULT_ANIMATION_DURATION);
        mOutAnim.setInterpolator(interpolator);
    }

    /**
     * A pending request is checked first, then a running animation, then visibility; for example,
     * right after show() this returns true although the view is still GONE.
     */
    public final boolean isVisible() {
        if (null != mPendingRunnable) {
            return mPendingVisible;
        }
        final Animation currentAnim = getAnimation();
        if (null != currentAnim) {
            return mInAnim == currentAnim;
        }
        return getVisibility() == View.VISIBLE;
    }

    public void hide() {
        // Each call stores its runnable as the pending one, so isVisible reflects the latest
        // request.
        if (isVisible()) {
            mPendingVisible = false;
            new Handler().post(mPendingRunnable = new Runnable() {
                @Override
                public void run() {
                    // The field is cleared only if no newer request replaced it, so isVisible
                    // keeps reporting that newer request.
                    if (mPendingRunnable == this) {
                        mPendingRunnable = null;
                    }
                    ContinueStudyLayout.this.startAnimation(mOutAnim);
                    setOnClickListener(null);
                }
            });
        }
    }

    public void show() {
        // The flag is reset before the visibility check, so a later slide-in ends VISIBLE even
        // after a cut-short one.
        isToClearInAnimation = false;
        if (!isVisible()) {
            mPendingVisible = true;
            new Handler().post(mPendingRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mPendingRunnable == this) {
                        mPendingRunnable = null;
                    }
                    ContinueStudyLayout.this.startAnimation(mInAnim);
                    if (onContinueListener != null) {
                        ContinueStudyLayout.this.setOnClickListener(onContinueListener);
                    }
                }
            });
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The view is made visible at the start of either animation, so a slide-out is seen and a
        // slide-in does not start hidden.
        ContinueStudyLayout.this.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing the animation makes getAnimation return null, so isVisible falls back to the
        // visibility set below.
        clearAnimation();
        if (animation == mOutAnim) {
            this.setVisibility(View.GONE);
        } else if (animation == mInAnim) {
            if (isToClearInAnimation) {
                setVisibility(View.INVISIBLE);
            } else {
                setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public void setOnContinueListener(OnClickListener onContinueListener) {
        this.onContinueListener = onContinueListener;
    }

    /**
     * Acts only while the slide-in is running; the flag makes the slide-in's end callback leave
     * the view INVISIBLE rather than VISIBLE.
     */
    public void clearInAnimation() {
        Animation currentAnim = getAnimation();
        if (null != currentAnim) {
            if (mInAnim == currentAnim) {
                isToClearInAnimation = true;
                clearAnimation();
            }
        }
    }
}
