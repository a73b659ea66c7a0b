/*
 * Reads the latest toast after idling the main looper. It prefers the message TextView inside the
 * toast's own view, which ToastUtils fills, and otherwise falls back to the text Robolectric
 * recorded for a plain makeText toast.
 */
package com.cms.AIVoice.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

/** Toast text as the user sees it, whether shown with Toast.makeText or utilcode's ToastUtils (text in its own view). */
public final class Toasts {

    private Toasts() {
    }

    /** The text of the latest toast, once the main looper has run what was posted to it. */
    public static String latest() {
        // A toast posted to the main looper isn't shown, or recorded, until that looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        // Null when there is no toast at all or when the toast has no view of its own.
        TextView view = toast == null || toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return view != null ? view.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
