/*
 * Derives the agent labels from the package name alone, with no context or network use.
 */
package com.bellalia.common.http;

/**
 * Labels of this app for the common SDK and the request headers.
 */
public class BaseAction extends AbsBaseAction {

    /**
     * With appId set, the app id (the package name); otherwise the short request label (the last
     * part of the package name).
     */
    public static String getAgentInfo(String packageName, boolean appId) {
        if (appId || packageName == null) return packageName;
        // With packageName "com.example.shop" this gives "shop"; a name without a dot has
        // lastIndexOf -1, so the whole name is returned.
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }
}
