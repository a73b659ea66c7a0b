/*
 * Forwards to MD5.MD5Encode; null text gives "".
 */
package com.bellalia.common.utils;

/**
 * Another name of MD5.MD5Encode.
 */
public class Md5Util {
    public static String toMD5(String text) {
        return MD5.MD5Encode(text);
    }
}
