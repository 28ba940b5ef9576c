// Stand-in for the maker's UI library: a text view counting down to zero.
package com.nd.up91.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left as hours:minutes:seconds and counts it down once a second. When it reaches
 * zero the view performs a click, so its click listener handles the end.
 */
public class TimeTextView extends TextView {

    private long mSecondsLeft;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSecondsLeft--;
            showTime();
            if (mSecondsLeft > 0) {
                postDelayed(this, 1000);
            } else {
                performClick();
            }
        }
    };

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer(long seconds) {
        removeCallbacks(mTick);
        mSecondsLeft = Math.max(0, seconds);
        showTime();
        if (mSecondsLeft > 0) {
            postDelayed(mTick, 1000);
        } else {
            performClick();
        }
    }

    private void showTime() {
        setText(String.format(Locale.US, "%02d:%02d:%02d", mSecondsLeft / 3600, mSecondsLeft / 60 % 60,
                mSecondsLeft % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
