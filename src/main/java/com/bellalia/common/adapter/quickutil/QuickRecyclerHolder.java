/*
 * RecyclerView holder that looks each child view up once by id and keeps it in a SparseArray for
 * later binds. setText goes through that cache and returns the holder, so calls chain.
 */
package com.bellalia.common.adapter.quickutil;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView row holder that finds and caches child views by id.
 */
public class QuickRecyclerHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private final SparseArray<View> views = new SparseArray<>();

    public QuickRecyclerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    public static QuickRecyclerHolder getRecyclerHolder(Context context, View itemView) {
        // Same as the constructor; it adds nothing.
        return new QuickRecyclerHolder(context, itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A missing id gives null, which is not remembered, so the lookup repeats and setText
            // then throws NullPointerException.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public QuickRecyclerHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
