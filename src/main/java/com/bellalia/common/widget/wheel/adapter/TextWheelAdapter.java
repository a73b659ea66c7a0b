/*
 * Supplies wheel item text from a plain string array, on top of AbstractWheelTextAdapter. A null
 * array behaves as an empty wheel.
 */
package com.bellalia.common.widget.wheel.adapter;

import android.content.Context;

public class TextWheelAdapter extends AbstractWheelTextAdapter {

    private String[] data;

    public TextWheelAdapter(Context context, String[] data) {
        super(context);
        this.data = data;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Gives null for a null or empty array. Otherwise the index goes straight to the array, so
        // it must lie in 0..length-1.
        return data != null && data.length > 0 ? data[index] : null;
    }

    @Override
    public int getItemsCount() {
        return data != null ? data.length : 0;
    }
}
