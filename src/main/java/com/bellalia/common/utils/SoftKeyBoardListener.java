/*
 * Adds a global layout listener to the activity's decor view; on every layout it compares the
 * visible window height with the last height it recorded.
 */
package com.bellalia.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from changes of the window's visible height.
 */
public class SoftKeyBoardListener {
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Last stable visible height; it stays 0 until the first layout, which only records
            // this baseline.
            private int visibleHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                // A drop or a rise of more than 200 px counts as the keyboard opening or closing
                // and becomes the new baseline. Smaller changes are ignored and leave the baseline
                // alone. Example: 1920 then 1100 reports keyBoardShow(820).
                if (visibleHeight - height > MIN_KEYBOARD_HEIGHT) {
                    if (listener != null) listener.keyBoardShow(visibleHeight - height);
                    visibleHeight = height;
                } else if (height - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    if (listener != null) listener.keyBoardHide(height - visibleHeight);
                    visibleHeight = height;
                }
            }
        });
    }
}
