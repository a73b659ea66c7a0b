/*
 * Immutable pair of a url and a start time, so a later elapsedRealtime reading minus getTime gives
 * the duration when the time is not 0.
 */
package com.bellalia.analysis.model;

/**
 * A request being timed: its url and when it started (SystemClock.elapsedRealtime, 0 when unknown).
 */
public class HttpRequestParams {
    private final String url;
    private final long time;

    public HttpRequestParams(String url, long time) {
        this.url = url;
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public long getTime() {
        return time;
    }
}
