// Stand-in for the maker's core library: a list adapter over a List<T>; subclasses give getView.
package com.nd.up91.core.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SimpleListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private List<T> mData;

    public SimpleListAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    /** Replaces the items and redraws the list. */
    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
