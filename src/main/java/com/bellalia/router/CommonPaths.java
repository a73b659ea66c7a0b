/*
 * Holds route path strings for the light-app launcher, login and QR scanner screens, and the
 * common and login service providers.
 */
package com.bellalia.router;

final class CommonPaths {

    /*启动app*/
    public static final String ActivityLightApp   = "/activity/LightApp";


    public static final String Activity_Login = "/ui/login";
    public static final String ActivityQRCodeScannerUI = "/ui/QRCodeScannerUI";


    /*公用服务*/
    public static final String SERVICES_COMMON = "/services/common/provider";
    public static final String Services_Login = "/services/common/Login";
}
