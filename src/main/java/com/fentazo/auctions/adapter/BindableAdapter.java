/*
 * Base list adapter that separates making a row from filling it: getView asks newView for a row
 * only when the list offers no recycled view, then always calls bindView with the position, the
 * item from getItem and the row. Subclasses supply the item lookup and both hooks, and the
 * inflater handed to newView is fetched once from the Context.
 */
package com.fentazo.auctions.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BindableAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;

    protected BindableAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater)
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Context getContext() {
        return mContext;
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    @Override
    public abstract T getItem(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = newView(mInflater, position, parent);
            // A null row cannot be bound, so it is rejected here instead of failing inside
            // bindView.
            if (convertView == null) {
                throw new IllegalStateException("newView must return a non-null object");
            }
        }
        bindView(position, getItem(position), convertView);
        return convertView;
    }

    protected abstract View newView(LayoutInflater inflater, int position, ViewGroup parent);

    protected abstract void bindView(int position, T item, View view);
}
