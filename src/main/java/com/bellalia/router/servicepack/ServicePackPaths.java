/*
 * Holds the plain route path strings for the service pack provider and screens. The class is
 * package-private, so only code in com.bellalia.router.servicepack can read it. Each THIS route in
 * the proxy package's ServicePackPaths ends with one of these paths, placed under an extra first
 * segment.
 */
package com.bellalia.router.servicepack;

final class ServicePackPaths {
    public static final String SERVICE_PACK_SERVICE = "/services/packService/provider";
    public static final String ActivityCreateServicePack = "/activity/CreateServicePackFirstActivity";
    public static final String ActivityCreateServicePackageSecond = "/activity/CreateServicePackageSecondActivity";
    public static final String ActivityMyServicePacksList = "/activity/MyServicePacksListActivity";
    public static final String ActivityDServicePackDetail = "/activity/DServicePackDetailActivity";
    public static final String ActivityFaceConfirmSheetList = "/activity/FaceConfirmSheetActivity";
    public static final String ActivityPatientServicePacksList = "/activity/ActivityPatientServicePacksList";
    public static final String ActivityPatientTeamServicePacksList = "/activity/ActivityPatientTeamServicePacksList";
}
