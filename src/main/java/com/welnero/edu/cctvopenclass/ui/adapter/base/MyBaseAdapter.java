package com.welnero.edu.cctvopenclass.ui.adapter.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over the list it is given. The list is read live, so changes to it show after
 * notifyDataSetChanged. Subclasses keep their own context and only supply getView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    private List<T> mList;

    public MyBaseAdapter(Context context, List<T> data) {
        this.mList = data;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
