package com.bellalia.common.listener;

import okhttp3.Interceptor;

/**
 * What the host app gives the common library.
 */
public interface DCommonLibListener {
    /** Interceptor added to every DcNet request. */
    Interceptor getInterceptor();
}
