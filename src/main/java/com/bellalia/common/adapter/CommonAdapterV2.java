/*
 * Base for ListView adapters holding their items in a list. Count and items are read from that
 * list, and item ids are positions, with no stable ids.
 */
package com.bellalia.common.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items; subclasses make the rows in getView.
 */
public abstract class CommonAdapterV2<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();

    public CommonAdapterV2(Context context) {
        this.mContext = context;
    }

    /** Replaces the items and redraws. */
    public void update(List<T> datas) {
        // The caller's list is kept, not copied; null becomes an empty list so getCount never
        // fails.
        mDatas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when items move.
        return position;
    }
}
