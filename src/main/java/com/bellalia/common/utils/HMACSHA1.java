/*
 * Signs text with HMAC-SHA1, taking both the key and the data as UTF-8 bytes, and returns the raw
 * 20-byte MAC. A null key or null data throws.
 */
package com.bellalia.common.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HMACSHA1 {
    /** HMAC-SHA1 of the UTF-8 bytes of data under the key. */
    public static byte[] getSignature(String data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }
}
