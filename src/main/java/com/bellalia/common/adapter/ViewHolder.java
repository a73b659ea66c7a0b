/*
 * Binds a row's or screen's views by id through one holder object attached to the root view. get
 * either returns that holder or makes one, and the list-row form also inflates a fresh row when no
 * reusable one is given. getView looks each id up once and serves later calls from a SparseArray.
 * All setters go through getView and return the holder, so calls chain, as in holder.setText(a,
 * t).setVisible(b, false).
 */
package com.bellalia.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Finds and caches the child views of one row or screen, and sets their text, images, visibility
 * and listeners by id. The holder is kept as the root view's tag, so get() finds it again.
 */
public class ViewHolder {
    protected final Context mContext;
    protected final View mConvertView;
    /**
     * Cache of found child views, keyed by view id.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    /**
     * The position last given to the list-row get; updated on every reuse.
     */
    protected int mPosition;

    public ViewHolder(Context context, View itemView) {
        this.mContext = context;
        this.mConvertView = itemView;
        // This replaces any other tag on the view; get relies on it to find the holder again.
        itemView.setTag(this);
    }

    /** The holder of view, created when the view has none yet. */
    public static ViewHolder get(Context context, View view) {
        Object tag = view.getTag();
        // The constructor tags the view, so the next call returns this same holder.
        if (tag instanceof ViewHolder) return (ViewHolder) tag;
        return new ViewHolder(context, view);
    }

    /** The holder of a list row: convertView's when given, else of a new row inflated from layoutId. */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        // A convertView whose tag is not a ViewHolder is not reused; a new row is inflated
        // instead.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated with attachToRoot false because the adapter returns the row and the list
            // adds it to the parent.
            holder = new ViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // An id not found in the row gives null, which is not remembered, so the lookup
            // repeats and the setters then throw NullPointerException.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked here; a wrong target type fails with ClassCastException where the
        // caller assigns it.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    /** VISIBLE or GONE. */
    public ViewHolder setVisible(int viewId, boolean visible) {
        // GONE takes the view out of the layout, so its space closes up.
        return setVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }

    /** VISIBLE or INVISIBLE. */
    public ViewHolder setVisibleOrInv(int viewId, boolean visible) {
        // INVISIBLE hides the view but keeps its space.
        return setVisibility(viewId, visible ? View.VISIBLE : View.INVISIBLE);
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }

    public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        getView(viewId).setOnTouchListener(listener);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setActivated(int viewId, boolean activated) {
        getView(viewId).setActivated(activated);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        // Views that are not Checkable are left as they are, without an error.
        if (view instanceof android.widget.Checkable) {
            ((android.widget.Checkable) view).setChecked(checked);
        }
        return this;
    }
}
