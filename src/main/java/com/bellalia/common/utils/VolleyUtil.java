/*
 * Holds one shared Volley queue, created lazily, and cleans parameter maps before they are sent.
 */
package com.bellalia.common.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class VolleyUtil {
    /**
     * Created on the first getQueue call with the application context, so the queue does not keep
     * an activity alive.
     */
    private static RequestQueue queue;

    /** The app's one Volley request queue. */
    public static synchronized RequestQueue getQueue(Context context) {
        // The method is synchronized so that two threads cannot both see null and create two
        // queues.
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /** A copy of params that Volley can send: null keys dropped, null values sent as "". */
    public static Map<String, String> checkParam(Map<String, String> params) {
        // Example: {a=null, b=1, null=x} gives {a=, b=1}. A HashMap is used, so the order of the
        // input is not kept.
        Map<String, String> checked = new HashMap<>();
        if (params == null) return checked;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null) continue;
            checked.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return checked;
    }
}
