/*
 * Holds one constant: the bridge service path for idc recognition.
 */
package com.bellalia.common.lightbridge;

final class BridgePath {
    /** idc识别路径 */
    public static final String SERVICES_IDCBRIDGE = "/service/idcbridge";
}
