/*
 * Small string helpers for file types and comma-separated lists.
 */
package com.bellalia.common.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.List;
import java.util.Locale;

public class StringUtils {
    /**
     * The type the chat's file checks read (ChooseFileInfo.supportFiles): "image/<ext>" for a picture ("png" gives
     * "image/png"), "text/<ext>" for any other known file ("pdf" gives "text/pdf"); the any-type pattern when unknown.
     */
    public static String getMimeType(String extension) {
        if (TextUtils.isEmpty(extension)) return "*/*";
        // The extension is lowercased before the lookup and reused in the result. So JPG is looked
        // up as image/jpeg but gives image/jpg, not image/jpeg.
        String ext = extension.toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (TextUtils.isEmpty(type)) return "*/*";
        return (type.startsWith("image/") ? "image/" : "text/") + ext;
    }

    /** The items joined with ","; "" for none. */
    public static String spliceString(List<String> items) {
        if (items == null || items.isEmpty()) return "";
        // Example: the list a, b, c gives a,b,c, with no spaces added.
        return TextUtils.join(",", items);
    }
}
