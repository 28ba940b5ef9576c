package com.nd.up91.industry.view.helper;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/**
 * 动画工具。
 */
public class AnimHelper {

    private static final long PROGRESS_DURATION = 800;

    /**
     * 进度条从 0 增长到 target: the animation is set on the bar, so getAnimation() returns it
     * while it runs and cancel() stops it.
     */
    public static void animProgress(final ProgressBar progressBar, final int target) {
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                progressBar.setProgress((int) (target * interpolatedTime));
            }
        };
        animation.setDuration(PROGRESS_DURATION);
        animation.setInterpolator(new DecelerateInterpolator());
        progressBar.setProgress(0);
        progressBar.startAnimation(animation);
    }
}
