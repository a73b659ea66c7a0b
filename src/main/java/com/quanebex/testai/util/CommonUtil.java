/*
 * Static helpers for Android UI and I/O chores: Base64 text for byte arrays, showing and hiding
 * the soft keyboard, closing streams quietly, dp-to-px conversion, copying text to the clipboard
 * and writing a Bitmap as a JPEG file. Helpers that take no Context use the application held in
 * MyApplication.mThis, which must be set before they are called. The helpers share no state and
 * can be called in any order.
 */
package com.quanebex.testai.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quanebex.testai.MyApplication;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class CommonUtil {
    public static String TAG = CommonUtil.class.getSimpleName();

    public static String base64(byte[] imageByteArray) {
        // NO_WRAP keeps the output on a single line with no inserted line breaks.
        return Base64.encodeToString(imageByteArray, Base64.NO_WRAP);
    }


    /**
     * 隐藏键盘
     *
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Only a focused view has a window token to hide the keyboard from; with no focus
            // nothing happens.
            if (imm.isActive()) {
                View view = activity.getCurrentFocus();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * 显示键盘
     *
     * @param activity
     */
    public static void showKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View view = activity.getCurrentFocus();
            if (view != null) {
                // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, not just until
                // focus moves.
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /**
     * 强行显示键盘
     *
     * @param activity
     */
    public static void showKeyboardBrute(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggling needs no focused view, and it hides the keyboard instead if it is already
        // showing.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * A null stream is ignored, and a failing close is printed and swallowed so callers can close
     * in finally blocks without another try.
     */
    public static void close(InputStream closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void close(OutputStream closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void close(RandomAccessFile closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 转换dp为px
     * eg:
     * FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) dp2px(76) + (int) dp2px(77), FrameLayout.LayoutParams.WRAP_CONTENT);
     *
     * @return
     */
    public static float dp2px(int dpValue) {
        // density是dpi的相对值（相对于160）
        final float scale = MyApplication.mThis.getResources().getDisplayMetrics().density;
        // density is 1.0 at 160 dpi, so on a 480 dpi screen (density 3.0) 16 dp gives 48.0 px; the
        // result is not rounded.
        return dpValue * scale;
    }

    public static void copy2Clip(String str) {
        ClipboardManager cmb = (ClipboardManager) MyApplication.mThis.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the clip holds str as plain text.
        cmb.setPrimaryClip(ClipData.newPlainText("text", str));
    }

    /**
     * 存储图片
     * @param bmp 图片
     * @param filePath 路径
     * @return 是否存储成功
     * @throws Exception
     */
    public static boolean saveImage(Bitmap bmp, String filePath) throws Exception {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        boolean result = false;
        if (bmp == null) {
            return false;
        }
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(filePath);
            // Quality 100 is the highest JPEG setting, and the file is written as JPEG whatever
            // extension filePath has.
            result = bmp.compress(format, 100, stream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != stream) {
                stream.close();
            }
        }
        return result;
    }

}
