package com.nd.up91.industry.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 分组标题置顶的列表：rows whose view type the adapter marks as pinned (see
 * PinnedSectionListAdapter.isItemViewTypePinned) stay at the top while their section scrolls.
 * Hands on to the pinned-section-listview library; setShadowVisible and PinnedSectionListAdapter
 * come from there.
 */
public class PinnedSectionListView extends de.halfbit.pinnedsection.PinnedSectionListView {

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
