/*
 * A hand-built list of ARouter route entries, each made by route from a type, a target class and a
 * path constant. register feeds them to LogisticsCenter after the arouter group, one group per
 * route.
 */
package com.bellalia.router;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.bellalia.common.CommonServicesProvider;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.router.dcrouter.proxy.RoutePaths;
import com.bellalia.router.mutual.proxy.MutualPaths;
import com.bellalia.router.proxy.CommonPaths;
import com.calvotec.cms.ai.bridge.AppLightActivity;

import java.util.Arrays;
import java.util.List;

/**
 * The routes of the screens and services this repo holds, under the paths their proxies build (each path's first
 * segment is its group): the table ARouter's compiler made from the modules' route annotations. Paths of modules not in
 * the repo have no entry and end in ARouter's lost-route handling.
 */
final class RouteTable {
    private RouteTable() {
    }

    static List<RouteMeta> routes() {
        // MultiImageViewerActivity appears under two path constants, so both paths resolve to the
        // same screen.
        return Arrays.asList(
                route(RouteType.ACTIVITY, MultiImageViewerActivity.class, RoutePaths.ActivityMultiImageViewer.THIS),
                route(RouteType.ACTIVITY, MultiImageViewerActivity.class, MutualPaths.MULTI_IMAGEVIEWER_ACTIVITY.THIS),
                route(RouteType.ACTIVITY, AppLightActivity.class, CommonPaths.ActivityLightApp.THIS),
                route(RouteType.PROVIDER, CommonServicesProvider.class, CommonPaths.SERVICES_COMMON.THIS));
    }

    /**
     * What ARouter's build plugin registers before the router starts, where ARouter can't find the generated tables
     * itself (its start-up scan reads the APK's dex files): its own services' routes (the interceptor service every
     * screen navigation passes) and this table.
     */
    static void register() {
        try {
            // A reflective failure here or below is rethrown unchecked, so start-up fails instead
            // of running without routes.
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            for (RouteMeta route : routes()) {
                // Each route is added as its own group loader that puts only that path into the
                // group's map.
                LogisticsCenter.addRouteGroupDynamic(route.getGroup(), atlas -> atlas.put(route.getPath(), route));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RouteMeta route(RouteType type, Class<?> target, String path) {
        // The group is the text between the leading character and the next '/', so "/group/page"
        // gives "group". A path with no second '/' makes indexOf return -1 and substring throw.
        // Priority is 0.
        return RouteMeta.build(type, target, path, path.substring(1, path.indexOf('/', 1)), 0, Integer.MIN_VALUE);
    }
}
