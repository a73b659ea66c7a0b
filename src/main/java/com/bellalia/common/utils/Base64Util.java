/*
 * Wraps android.util.Base64 with the standard alphabet and padding. Text from encode decodes back
 * through decode2 to the same bytes.
 */
package com.bellalia.common.utils;

import android.util.Base64;

public class Base64Util {
    /** Base64 text of data, without line breaks. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** The bytes of Base64 text (line breaks allowed). */
    public static byte[] decode2(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
