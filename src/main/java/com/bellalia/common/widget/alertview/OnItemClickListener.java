/*
 * Single-method callback that passes an untyped source object and a clicked position.
 */
package com.bellalia.common.widget.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
