// Stand-in for the maker's UI library: shows a loading indicator in place of a view.
package com.nd.up91.ui.helper.loaderwrapper;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a view in a frame that also holds a loader (a spinner and an optional text). While the
 * loader shows, the view keeps its place but is hidden and disabled.
 */
public class LoadWrapper {

    private final View mTarget;
    private LinearLayout mLoader;
    private TextView mTvLoader;
    private boolean mVertical = true;

    public LoadWrapper(View target) {
        mTarget = target;
    }

    public void setVertical(boolean vertical) {
        mVertical = vertical;
        if (mLoader != null) {
            mLoader.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        }
    }

    public void showLoader(String text) {
        ensureLoader();
        mTvLoader.setText(text);
        mTvLoader.setVisibility(text == null ? View.GONE : View.VISIBLE);
        mLoader.setVisibility(View.VISIBLE);
        mTarget.setEnabled(false);
        mTarget.setVisibility(View.INVISIBLE);
    }

    public void hideLoader() {
        if (mLoader != null) {
            mLoader.setVisibility(View.GONE);
        }
        mTarget.setEnabled(true);
        mTarget.setVisibility(View.VISIBLE);
    }

    private void ensureLoader() {
        if (mLoader != null) {
            return;
        }
        mLoader = new LinearLayout(mTarget.getContext());
        mLoader.setGravity(Gravity.CENTER);
        mLoader.setOrientation(mVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        ProgressBar progress = new ProgressBar(mTarget.getContext(), null, android.R.attr.progressBarStyleSmall);
        mLoader.addView(progress);
        mTvLoader = new TextView(mTarget.getContext());
        mTvLoader.setPadding(8, 8, 8, 8);
        mLoader.addView(mTvLoader);

        ViewGroup parent = (ViewGroup) mTarget.getParent();
        if (parent == null) {
            throw new IllegalStateException("The view to wrap has no parent");
        }
        FrameLayout frame = new FrameLayout(mTarget.getContext());
        int index = parent.indexOfChild(mTarget);
        ViewGroup.LayoutParams params = mTarget.getLayoutParams();
        parent.removeView(mTarget);
        frame.addView(mTarget, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(mLoader, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(frame, index, params);
    }
}
