// Stand-in for NiceDialog's com.shehuan.nicedialog.Utils (not the library's code; the library is served
// only by JitPack): the one helper the upgrade dialogs call.
package com.shehuan.nicedialog;

import android.content.Context;

public class Utils {
    /** Width of the display in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
