/*
 * Holds shared network constants and turns relative paths into absolute URLs against IP.
 */
package com.bellalia.net;

public class Constants {
    public static String IP = "https://preapi.example";
    public static int HTTP_STATUS_ERROR = 10001;
    public static int UNKNOW_ERROR = 10002;
    public static int TIMEOUT_ERROR = 10003;
    public static int LOGIN_INVALID = 1030102;

    public static final int REQ_TIMEOUT = 30 * 1000;

    static boolean DEBUG = false;

    /**
     * A null path gives an empty string, and a path starting with http passes through unchanged;
     * otherwise exactly one slash joins IP and the path, so both "/a/b" and "a/b" become IP +
     * "/a/b".
     */
    public static String getUrl(String url) {
        if (url == null) {
            return "";
        }
        if (url.startsWith("http")) {
            return url;
        }
        String host = IP;

        if (!host.endsWith("/")) {
            host += "/";
        }
        if (url.startsWith("/")) {
            url = url.substring(1);
        }
        return host + url;
    }
}
