/*
 * Ordered query parameters; the LinkedHashMap keeps insertion order, and adding a key again
 * replaces its value in place.
 */
package com.bellalia.common.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters of a request of the older HTTP client.
 */
public class RequestParams {
    private final Map<String, String> urlParams = new LinkedHashMap<>();

    /** The parameters; callers add to this map. */
    public Map<String, String> getUrlParams() {
        return urlParams;
    }
}
