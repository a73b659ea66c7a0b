/*
 * Shared integer codes for the three translation directions, plus one fixed business code string.
 */
package com.calvotec.cms.ai.utils;

public class AppConst {
    public static final int TRANS_MODE_DUAL = 0;  // 双向
    public static final int TRANS_MODE_CN2EN = 1; // 中译英
    public static final int TRANS_MODE_EN2CN = 2; // 英译中

    public static final String MY_BIZ_CODE = "testGptApp";

}
