// Stand-in for the maker's UI library: a list adapter whose rows keep a BaseViewHolder.
package com.nd.up91.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.up91.ui.R;

import java.util.List;

/**
 * An adapter over a List<T>. A new row comes from newView, gets a holder from newViewHolder that
 * is bound to it and kept in its tag_holder tag; each row shown is filled by its holder.
 */
public abstract class SimpleVHListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    private List<T> mData;

    public SimpleVHListAdapter(Context context, List<T> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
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

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder<T> holder;
        if (convertView == null) {
            convertView = newView(position);
            holder = newViewHolder(position);
            holder.onBindView(convertView);
            convertView.setTag(R.id.tag_holder, holder);
        } else {
            holder = (BaseViewHolder<T>) convertView.getTag(R.id.tag_holder);
        }
        holder.populateView(position, getItem(position));
        return convertView;
    }

    protected abstract View newView(int position);

    protected abstract BaseViewHolder<T> newViewHolder(int position);
}
