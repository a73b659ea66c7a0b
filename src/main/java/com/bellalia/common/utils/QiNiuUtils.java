/*
 * Holds one global value that changeEnv replaces; every reader of qiniuIp sees the value from the
 * latest call.
 */
package com.bellalia.common.utils;

/**
 * The Qiniu file-host suffix of the current server environment.
 */
public class QiNiuUtils {
    public static String qiniuIp;

    public static void changeEnv(String qiniuIp) {
        QiNiuUtils.qiniuIp = qiniuIp;
    }
}
