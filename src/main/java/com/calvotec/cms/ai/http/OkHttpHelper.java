/*
 * Builds one OkHttpClient lazily inside a double-checked singleton, and callers reach it through
 * getInstance().getClient(). Connecting times out after 10 seconds, while writes and reads each
 * time out after 120 seconds.
 */
package com.calvotec.cms.ai.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client the requests share; the long read timeout lets streamed (SSE) answers
 * pause between events.
 */
public class OkHttpHelper {
    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile OkHttpHelper instance;
    private final OkHttpClient client;

    private OkHttpHelper() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpHelper getInstance() {
        if (instance == null) {
            synchronized (OkHttpHelper.class) {
                // The second check, made under the lock, stops two threads that both saw null from
                // building two clients.
                if (instance == null) {
                    instance = new OkHttpHelper();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
