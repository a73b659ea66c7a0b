/*
 * Intent extra key names; KEY_START_DATA's stored key text is "classId".
 */
package com.bellalia.common.consts;

public class IntentConst {

    public static final String KEY_URL = "url";
    public static final String KEY_START_DATA = "classId";
}
