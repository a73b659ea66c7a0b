/*
 * Single-method callback that hands an untyped object to the listener.
 */
package com.bellalia.common.widget.alertview;

public interface  OnDismissListener {
    void onDismiss(Object o);
}
