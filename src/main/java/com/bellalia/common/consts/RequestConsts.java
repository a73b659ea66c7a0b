/*
 * Numeric request error codes kept as named constants: one version-update code and two token
 * codes.
 */
package com.bellalia.common.consts;

public class RequestConsts {

    public static final int ERROR_UPDATE_VERSION = 101;
    public static final int ERROR_TOKEN_NONE = 1030101;
    public static final int ERROR_TOKEN_ERROR = 1030102;
}
