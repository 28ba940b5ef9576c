// Stand-in for the maker's UI framework: its pull-to-refresh list.
package com.nd.uiframework.extras.pulltorefreshlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A ListView with pull-to-refresh. Whether the list stands at its top is public, so that a
 * collapsing header can ask it.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        // Like the served library's list, a header and a footer row (where its loading views
        // stand) around the items: the pages count them when they look for the last row.
        listView.addHeaderView(new FrameLayout(context), null, false);
        listView.addFooterView(new FrameLayout(context), null, false);
        return listView;
    }

    @Override
    public boolean isReadyForPullStart() {
        return super.isReadyForPullStart();
    }
}
