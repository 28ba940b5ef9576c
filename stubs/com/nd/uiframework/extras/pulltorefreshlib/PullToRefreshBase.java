// Stand-in for the maker's UI framework: its pull-to-refresh base for lists, on the served library.
package com.nd.uiframework.extras.pulltorefreshlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * The module's pull-to-refresh base for lists. Pulling, the loading layouts and the modes are the
 * served pull-to-refresh library's; the refresh callbacks receive this class.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends PullToRefreshAdapterViewBase<T> {

    public PullToRefreshBase(Context context) {
        super(context);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the library's mode of the same name. */
    public final void setMode(Mode mode) {
        super.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.valueOf(mode.name()));
    }

    public final void setOnRefreshListener(final OnRefreshListener2<T> listener) {
        super.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<T>() {
            @Override
            public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<T> refreshView) {
                listener.onPullDownToRefresh(PullToRefreshBase.this);
            }

            @Override
            public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<T> refreshView) {
                listener.onPullUpToRefresh(PullToRefreshBase.this);
            }
        });
    }

    /** The directions a list may be pulled in; those of the served library. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY
    }

    public interface OnRefreshListener2<V extends AbsListView> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
