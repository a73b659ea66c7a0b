/*
 * Turns a string into a hex MD5 digest. CacheManager uses it through Md5Util to build its file
 * names.
 */
package com.bellalia.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex.
 */
public class MD5 {
    /** MD5 of the UTF-8 bytes of text, 32 lowercase hex digits; "" for null. */
    public static String MD5Encode(String text) {
        if (text == null) return "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte gives two digits, high nibble first. Masking with 0xF drops the sign
                // bits and keeps leading zeros, so byte -1 becomes "ff" and 0x0A becomes "0a".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
