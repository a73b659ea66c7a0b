/*
 * ListView adapter for the case where every row inflates the same layout. getView gets a
 * ViewHolder for the row, reusing the one on a recycled row, then calls bind with that item.
 */
package com.bellalia.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * List adapter whose rows all come from one layout; subclasses fill a row in bind.
 */
public abstract class CommonAdapter<T> extends CommonAdapterV2<T> {
    protected final int mLayoutId;

    public CommonAdapter(Context context, int layoutId) {
        super(context);
        this.mLayoutId = layoutId;
    }

    /** Replaces the items and redraws. */
    public void updata(List<T> datas) {
        // Kept as a second name for update.
        update(datas);
    }

    public abstract void bind(ViewHolder holder, T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        // bind runs on recycled rows too, so it must set every view it uses or old values show.
        bind(holder, getItem(position));
        return holder.getConvertView();
    }
}
