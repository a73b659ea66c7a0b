/*
 * Collects the plain route path strings as package-private constants in one multi-name
 * declaration: screen routes start with /activity, service routes start with /service/main, and a
 * separate test route sits apart under /path.
 */
package com.bellalia.router.dcrouter;

final class RoutePaths {

    public static final String
            MainActivity = "/activity/main",
            ActivityOpenTeamGraphic = "/activity/doctorOpenTeamGraphic",
            ActivityDoctorTelConsult = "/activity/doctorTelConsult",
            ActivityMultiImageViewer = "/activity/MultiImageViewerActivity",
            CustomGalleryActivity = "/activity/customGallery",
            LoginRouterModel = "/service/main/login",
            IdentifyingCodeLoginModel = "/service/main/codelogin",
            RouterMainRegisterModel = "/service/main/register",
            RegisterUserBasicInfoModel = "/service/main/saveuser";
    public static final String
            TEST_PATH = "/path/test";
}
