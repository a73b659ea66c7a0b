/*
 * A single static helper that appends a map of params to a url as a query string, skipping null
 * keys and sending null values as empty strings.
 */
package com.bellalia.net.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds a url with a query string.
 */
public class UrlUtils {

    /**
     * Appends params as "k=v" pairs, with "?" or "&" depending on whether the url already has a
     * query; values are URL-encoded (UTF-8) when urlEncode is set.
     */
    public static String formatUrl(String url, Map<String, String> params, boolean urlEncode) {
        // A null url counts as empty, so params alone give "?k=v".
        if (url == null) url = "";
        if (params == null || params.isEmpty()) return url;
        StringBuilder sb = new StringBuilder(url);
        // A url that already has a query starts with first false, so the loop adds only
        // separators.
        boolean first = !url.contains("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null) continue;
            String value = entry.getValue() == null ? "" : entry.getValue();
            if (urlEncode) {
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException ignored) {
                }
            }
            if (first) {
                sb.append('?');
                first = false;
            } else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
                // No '&' goes after a trailing '?' or '&': "a?" with b=2 gives "a?b=2", and
                // "a?x=1" with b=2 gives "a?x=1&b=2".
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(value);
        }
        return sb.toString();
    }
}
