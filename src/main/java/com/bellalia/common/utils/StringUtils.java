package com.bellalia.common.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.List;
import java.util.Locale;

public class StringUtils {
    /** MIME type of a file extension ("png" gives "image/png"); the any-type pattern when unknown. */
    public static String getMimeType(String extension) {
        if (TextUtils.isEmpty(extension)) return "*/*";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        return TextUtils.isEmpty(type) ? "*/*" : type;
    }

    /** The items joined with ","; "" for none. */
    public static String spliceString(List<String> items) {
        if (items == null || items.isEmpty()) return "";
        return TextUtils.join(",", items);
    }
}
