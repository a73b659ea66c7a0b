/*
 * Turns a url string into a map of its query parameters, kept in the order their names are
 * returned.
 */
package com.bellalia.common.utils;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class UrlUtil {
    /** The url's query parameters, decoded; a key given twice keeps its first value. */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (url == null) return params;
        Uri uri = Uri.parse(url);
        // Opaque uris such as mailto:x have no query part, and Uri throws when asked for query
        // names on them, so an empty map is returned.
        if (uri.isOpaque()) return params;
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
