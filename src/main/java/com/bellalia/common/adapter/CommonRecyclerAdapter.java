/*
 * Plain subclass of BaseRecyclerAdapter; the row work is left to its subclasses.
 */
package com.bellalia.common.adapter;

import android.content.Context;

/**
 * RecyclerView adapter over a list of items; subclasses create and bind the rows.
 */
public abstract class CommonRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {
    public CommonRecyclerAdapter(Context context) {
        super(context);
    }
}
