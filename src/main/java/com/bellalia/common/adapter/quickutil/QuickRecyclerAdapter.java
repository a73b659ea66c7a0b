/*
 * RecyclerView adapter that inflates one layout per row and hands each item to convert. It keeps
 * the caller's list, remembers the RecyclerView it is attached to, and on every bind sets a click
 * handler that reads the row's position at tap time and reports it with that RecyclerView to the
 * listener.
 */
package com.bellalia.common.adapter.quickutil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list whose rows come from one layout (subclasses may make others in
 * onCreateViewHolder); subclasses fill a row in convert. A tap on a row goes to the item click
 * listener.
 */
public abstract class QuickRecyclerAdapter<T> extends RecyclerView.Adapter<QuickRecyclerHolder> {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    protected final LayoutInflater inflater;
    private final Context context;
    private final int layoutId;
    private List<T> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Set on attach so the click callback can pass it; a single adapter used by several lists
     * reports the last one attached.
     */
    private RecyclerView recyclerView;

    public QuickRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract void convert(QuickRecyclerHolder helper, T item, int position);

    public Context getContext() {
        return context;
    }

    public List<T> getList() {
        return list;
    }

    /** Replaces the items (null empties the list) and redraws. */
    public void setList(List<T> list) {
        // The given list is kept, not copied; changes to it show at the next redraw.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // The listener is read at click time, so it may be set or changed after rows are bound.
        this.onItemClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public QuickRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not looked at; every row uses layoutId unless a subclass overrides this.
        return QuickRecyclerHolder.getRecyclerHolder(context, inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(QuickRecyclerHolder holder, int position) {
        convert(holder, list.get(position), position);
        // A new click handler replaces the old one on every bind.
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time so the position is right after inserts or removals without a
            // rebind; NO_POSITION, as during removal, is skipped.
            int pos = holder.getAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(recyclerView, v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
