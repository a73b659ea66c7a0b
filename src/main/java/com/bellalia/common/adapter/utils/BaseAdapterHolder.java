/*
 * Caches an adapter row's child views in a SparseArray kept as the row's tag, so each ID is
 * searched only once per row.
 */
package com.bellalia.common.adapter.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * view holder 缓存类
 * 
 */
public class BaseAdapterHolder {
	
	public static <T extends View> T get(View view, int id) {

		//使用sparseArray缓存View
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		// The tag must be unused or already this cache; any other tag object makes the cast fail.
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
