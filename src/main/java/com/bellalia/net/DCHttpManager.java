/*
 * A process-wide singleton that settles a configuration on first use and turns it into OkHttp
 * client builders, common params and headers for DcNet's request code. Its constructor starts a
 * HandlerThread named DcNet, whose handler runs posted work one task at a time in post order. A
 * second handler delivers work to the main thread.
 */
package com.bellalia.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.bellalia.net.response.GlobalResponseHandle;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Holds DcNet's configuration and the threads requests run on: a worker thread for building and
 * sending requests and the main thread for delivering results.
 */
public class DCHttpManager {
    /**
     * volatile together with the double check in getInstance creates only one instance and keeps a
     * half-built one from being seen by other threads.
     */
    private static volatile DCHttpManager instance;

    private DCHttpConfiguration configuration;
    private GlobalResponseHandle responseHandle;
    private final Handler workHandler;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private DCHttpManager() {
        HandlerThread thread = new HandlerThread("DcNet");
        thread.start();
        // getLooper waits until the started thread has its looper, so the handler is ready when
        // the constructor returns.
        workHandler = new Handler(thread.getLooper());
    }

    public static DCHttpManager getInstance() {
        if (instance == null) {
            synchronized (DCHttpManager.class) {
                if (instance == null) {
                    instance = new DCHttpManager();
                }
            }
        }
        return instance;
    }

    public void init(DCHttpConfiguration configuration) {
        // Replaces any earlier configuration; builders handed out before keep their old settings.
        this.configuration = configuration;
    }

    /** Default settings (no common headers or params, no interceptors) unless a configuration is set already. */
    public void init() {
        if (configuration == null) {
            init(new DCHttpConfiguration.Builder().build());
        }
    }

    private DCHttpConfiguration getConfiguration() {
        if (configuration == null) {
            // A getter called before any init falls back to the default configuration here.
            init();
        }
        return configuration;
    }

    /** A new builder each time, carrying the configured timeout and interceptors. */
    public OkHttpClient.Builder getOkHttpClientBuilder() {
        DCHttpConfiguration config = getConfiguration();
        // The timeout applies in milliseconds to connect, read and write alike. Interceptors are
        // added in list order, which is the order OkHttp runs them.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.timeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(config.timeout, TimeUnit.MILLISECONDS);
        for (Interceptor interceptor : config.interceptors) {
            builder.addInterceptor(interceptor);
        }
        return builder;
    }

    public Map<String, String> getCommonParams() {
        return getConfiguration().commonParams;
    }

    public Headers getCommonHeaders() {
        // Null when no common headers were set, which is the default.
        return getConfiguration().commonHeaders;
    }

    public GlobalResponseHandle getResponseHanlde() {
        return responseHandle;
    }

    public void postToThread(Runnable runnable) {
        workHandler.post(runnable);
    }

    public void postToThread(long delayMillis, Runnable runnable) {
        workHandler.postDelayed(runnable, delayMillis);
    }

    public void postToUi(Runnable runnable) {
        uiHandler.post(runnable);
    }
}
