// Stand-in for the maker's core library: what a SweetActivity calls on a fling across its screen.
package com.nd.up91.core.view.gesture;

import android.view.MotionEvent;

public interface OnFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
