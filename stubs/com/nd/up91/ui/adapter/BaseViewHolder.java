// Stand-in for the maker's UI library: the holder of one list row's views.
package com.nd.up91.ui.adapter;

import android.content.Context;
import android.view.View;

import com.nd.up91.core.view.inject.ViewInjectUtils;

/** Binds the @InjectView fields of the holder to a row's views, then fills them with an item. */
public abstract class BaseViewHolder<T> {

    private View mView;

    public void onBindView(View view) {
        mView = view;
        ViewInjectUtils.inject(view, this);
    }

    public abstract void populateView(int position, T data);

    /** The context of the bound row. */
    public Context getContext() {
        return mView.getContext();
    }
}
