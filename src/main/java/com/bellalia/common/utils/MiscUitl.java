/*
 * Forwards to CheckUtils.isEmpty with the same argument and answer.
 */
package com.bellalia.common.utils;

/**
 * Another name of CheckUtils.isEmpty.
 */
public class MiscUitl {
    public static boolean isEmpty(Object o) {
        return CheckUtils.isEmpty(o);
    }
}
