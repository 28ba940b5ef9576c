/*
 * start shows the time and posts tick on the view's handler a second later; each tick takes one
 * second off, redraws, and either posts itself again or ends in timeUp. The running flag, cleared
 * by stop and timeUp, stops a tick that was already queued.
 */
package com.nd.up91.module.exercise.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A count-down shown as hh:mm:ss (mm:ss under an hour); at zero it tells its listener once.
 */
public class TimerView extends TextView {

    public interface OnTimeUpListener {
        void onTimeUp();
    }

    private int remainSeconds;
    private boolean running;
    private OnTimeUpListener onTimeUpListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that runs after stop or timeUp does nothing.
            if (!running) {
                return;
            }
            remainSeconds--;
            show();
            if (remainSeconds <= 0) {
                timeUp();
            } else {
                postDelayed(this, 1000);
            }
        }
    };

    public TimerView(Context context) {
        super(context);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTimeUpListener(OnTimeUpListener listener) {
        this.onTimeUpListener = listener;
    }

    public void start(int seconds) {
        // Cancels any earlier countdown so a second start does not run two chains of ticks.
        stop();
        // Negative input becomes 0, which fires the listener at once without posting a tick.
        remainSeconds = Math.max(0, seconds);
        show();
        running = true;
        if (remainSeconds == 0) {
            timeUp();
        } else {
            postDelayed(tick, 1000);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    public int getRemainSeconds() {
        return remainSeconds;
    }

    private void timeUp() {
        running = false;
        if (onTimeUpListener != null) {
            onTimeUpListener.onTimeUp();
        }
    }

    private void show() {
        int h = remainSeconds / 3600;
        // E.g. 3725 s gives h 1, m 2, s 5, shown "01:02:05"; 125 s shows "02:05".
        int m = remainSeconds % 3600 / 60;
        int s = remainSeconds % 60;
        setText(h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s));
    }
}
