/*
 * Extends CommonUtils so its static helpers can also be called through this class.
 */
package com.calvotec.cms.ai.utils;

import android.util.Base64;

import com.bellalia.common.utils.CommonUtils;

/**
 * The base library's helpers (hideKeyboard, getStatusBarHeight, ...) plus the encoding and size
 * texts the features use.
 */
public class CommonUtil extends CommonUtils {

    /**
     * Base64 on one line (no wraps), as the speech socket and the server expect.
     */
    public static String base64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Gives the same text as FileHelper.formatFileSize: 1536 gives "1.5KB".
     */
    public static String readableFileSize(long size) {
        return FileHelper.formatFileSize(size);
    }
}
