/*
 * Base for RecyclerView adapters that keep their items in a plain list. Subclasses create and bind
 * the rows; this class supplies the count and item lookup from the list.
 */
package com.bellalia.common.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemLongClickListener {
        void onItemLongClick(Object data, View view, int position);
    }

    protected Context mContext;
    protected List<T> data = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /** Replaces the items and redraws. */
    public void update(List<T> items) {
        // The caller's list is kept, not copied, so later changes to it show at the next redraw;
        // null becomes an empty list.
        data = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        // Out-of-range positions throw IndexOutOfBoundsException.
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
