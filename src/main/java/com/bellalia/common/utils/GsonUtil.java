/*
 * One Gson with default settings, built once and shared by every caller.
 */
package com.bellalia.common.utils;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
