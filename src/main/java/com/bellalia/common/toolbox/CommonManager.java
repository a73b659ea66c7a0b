/*
 * Routes update-version errors and request results to a replaceable static listener. With listener
 * set to null, both methods return false, the same answer as an unhandled result.
 */
package com.bellalia.common.toolbox;

import com.bellalia.common.json.EmptyResult;

/**
 * Hands every DCommonRequest answer to the app's common listener first; true means it was taken
 * care of there.
 */
public class CommonManager {
    public static OnCommonRequestListener listener = new OnCommonRequestListener();

    public static boolean onUpdateVersionErr(String url) {
        return listener != null && listener.onUpdateVersionErr(url);
    }

    public static boolean onResult(EmptyResult result) {
        return listener != null && listener.onResult(result);
    }
}
