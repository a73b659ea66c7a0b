/*
 * Settings made through Builder and read field by field by DCHttpManager when it builds OkHttp
 * clients and adds common headers and params. Each Builder setter replaces its value and returns
 * the builder for chaining. build hands the builder's current map and list to the new object.
 */
package com.bellalia.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;

/**
 * Settings DcNet builds its HTTP client from: headers and params added to every request, the
 * interceptors and the timeout.
 */
public class DCHttpConfiguration {
    /**
     * Null unless setCommonHeaders was called.
     */
    final Headers commonHeaders;
    final Map<String, String> commonParams;
    final List<Interceptor> interceptors;
    final int timeout;

    private DCHttpConfiguration(Builder builder) {
        this.commonHeaders = builder.commonHeaders;
        this.commonParams = builder.commonParams;
        this.interceptors = builder.interceptors;
        this.timeout = builder.timeout;
    }

    public static class Builder {
        private Headers commonHeaders;
        /**
         * build passes this map and the interceptor list by reference, so two configurations built
         * from one builder share them.
         */
        private Map<String, String> commonParams = new HashMap<>();
        private List<Interceptor> interceptors = new ArrayList<>();
        private int timeout = Constants.REQ_TIMEOUT;

        public Builder setCommonHeaders(Headers commonHeaders) {
            this.commonHeaders = commonHeaders;
            return this;
        }

        /** Values are sent as strings, so each is turned into one here. */
        public Builder setCommonParams(Map<String, ?> commonParams) {
            this.commonParams = new HashMap<>();
            if (commonParams != null) {
                for (Map.Entry<String, ?> entry : commonParams.entrySet()) {
                    // String.valueOf turns a null value into the text "null" and, for example, 5
                    // into "5". A null map leaves no params.
                    this.commonParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return this;
        }

        public Builder setInterceptors(List<Interceptor> interceptors) {
            // Copying the list means later changes to the caller's list do not reach the
            // configuration.
            this.interceptors = interceptors == null ? new ArrayList<>() : new ArrayList<>(interceptors);
            return this;
        }

        /** Timeout in milliseconds for connecting, reading and writing. */
        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public DCHttpConfiguration build() {
            return new DCHttpConfiguration(this);
        }
    }
}
