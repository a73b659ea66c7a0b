/*
 * Static helpers that build and show common dialogs. The alert helpers use the caller's theme,
 * show the message, and use the shared R.string.sure and R.string.common__cancel button labels,
 * then show the dialog at once. makeBottomDialog instead returns an unshown Dialog, styled with
 * R.style.bottom_dialog, that is pinned to the bottom of the screen, spans its full width and dims
 * what is behind it. The caller must call show() on that dialog.
 */
package com.bellalia.common.widget.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.bellalia.common.R;

public class DialogUtils {

    /**
     * The positive button has no listener, so tapping it only dismisses the dialog.
     */
    public static void showWarmingDialog(Context context, int theme, String tipId) {
        show1ButtonDialog(context, theme, tipId, null);
    }

    public static void show1ButtonDialog(Context context, int theme, String hint, DialogInterface.OnClickListener positiveClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, theme);
        builder.setMessage(hint);
        builder.setPositiveButton(context.getString(R.string.sure), positiveClickListener);
        builder.create().show();
    }

    public static void show2ButtonDialog(Context context, int theme, String hint,
                                         DialogInterface.OnClickListener positiveClickListener,
                                         DialogInterface.OnClickListener cancelClickListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, theme);
        builder.setMessage(hint);
        builder.setPositiveButton(context.getString(R.string.sure), positiveClickListener).setNegativeButton(context.getString(R.string.common__cancel), cancelClickListener);
        // With cancelable false, the back key and outside touches do not close the dialog, so only
        // the two buttons can.
        builder.setCancelable(cancelable);
        builder.create().show();
    }

    public static Dialog makeBottomDialog(Activity activity, View view) {
        Dialog dialog = new Dialog(activity, R.style.bottom_dialog);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Assigning flags replaces every flag already in the window's attributes with
        // FLAG_DIM_BEHIND alone. dimAmount 0.5 darkens the content behind by half.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setGravity(Gravity.BOTTOM);

        window.setAttributes(params);
        // setLayout runs after setAttributes: it makes the width fill the parent and lets the
        // height wrap the content view.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
