/*
 * Wraps a RecyclerView item view in a holder that looks up child views by ID once and caches them,
 * so binding the same item again skips the view-tree search. The factory methods either wrap a
 * view the caller already has or inflate a layout first, and getView then serves children from the
 * cache.
 */
package com.bellalia.common.adapter.recycle;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolderUtils extends RecyclerView.ViewHolder {

    /**
     * 用于缓存当前Item的子View，键是该View的ID，值是该View本身
     */
    private SparseArray<View> mViews;
    /**
     * 重用的view
     */
    private View mConvertView;

    private Context mContext;
    /**
     * 创建ViewHolder
     *
     * @param context
     * @param convertView Item的布局View对象
     */
    public ViewHolderUtils(Context context, View convertView) {
        super(convertView);

        this.mContext = context;
        mConvertView = convertView;
        mViews = new SparseArray<>();
    }

    public static RecyclerView.ViewHolder createViewHolder(Context context, View itemView) {
        RecyclerView.ViewHolder holder = new ViewHolderUtils(context, itemView);
        return holder;
    }

    /**
     * 从一个XML文件中获得一个Item的View，并配置好相关参数，将View封装在ViewHolder对象中返回
     *
     * @param context
     * @param parent
     * @param layoutId
     * @return
     */
    public static RecyclerView.ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passing the parent with attachToRoot false lets the layout's params resolve against the
        // RecyclerView without adding the view, since the RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolderUtils(context, itemView);
        return holder;
    }

    /**
     * 通过布局Id获得相应的view对象
     * @param viewId
     * @return
     */
    public <T extends View> T getView(int viewId) {

        View view = mViews.get(viewId);
        // A miss falls back to findViewById; an ID not in the item is cached as null, so it is
        // searched for again on the next call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller's assignment.
        return (T) view;
    }

    public View getConvertView(){
        return mConvertView;
    }
}
