/*
 * Implements the count, item and id parts of BaseAdapter over a list given at construction,
 * leaving getView to subclasses.
 */
package com.quanebex.testai.tool;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a fixed list; subclasses build each row in getView.
 */
public abstract class CommonAdapterV2<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * Kept by reference, so a caller that changes the list must call notifyDataSetChanged.
     */
    protected List<T> mDatas;

    public CommonAdapterV2(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are added or removed.
        return position;
    }
}
