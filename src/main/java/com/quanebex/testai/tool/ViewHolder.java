/*
 * Wraps one root view and caches the views found under it by id in a SparseArray. getView does the
 * lookup and caching; setText and setOnClickListener build on it and return the holder so calls
 * can be chained.
 */
package com.quanebex.testai.tool;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Looks views up by id under a root view and keeps them; a view not found yet is looked up again
 * on the next call, so a holder made before the layout is set still finds its views.
 */
public class ViewHolder {
    /**
     * Holds only views that were found; a miss is never stored.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(View convertView) {
        mConvertView = convertView;
    }

    public static ViewHolder get(Activity activity, View root) {
        // With no root given, the activity's content frame is searched.
        return new ViewHolder(root != null ? root : activity.findViewById(android.R.id.content));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        // The cast is unchecked, so a wrong type fails at the caller's assignment; an id not found
        // gives null.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        // Throws if the id is not found or the view is not a TextView.
        tv.setText(text);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
