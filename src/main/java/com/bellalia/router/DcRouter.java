/*
 * Static facade over ARouter that forwards each call unchanged, so callers depend on this class
 * rather than on ARouter directly. init registers the generated route table and then starts
 * ARouter; DcApplication calls openDebug and openLog before init. Several setters are synchronized
 * on the class, while the getters and navigation calls are not.
 */
package com.bellalia.router;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.ILogger;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.concurrent.ThreadPoolExecutor;

public class DcRouter {
    public static void init(Application application) {
        // Registration runs before ARouter.init so the route table is in place when the router
        // starts.
        RouteTable.register();
        ARouter.init(application);
    }

    public synchronized static void openDebug() {
        ARouter.openDebug();
    }

    public static boolean debuggable() {
        return ARouter.debuggable();
    }

    public synchronized static void openLog() {
        ARouter.openLog();
    }

    public synchronized static void printStackTrace() {
        ARouter.printStackTrace();
    }

    public synchronized static void setExecutor(ThreadPoolExecutor tpe) {
        ARouter.setExecutor(tpe);
    }

    /**
     * Unlike the other members, destroy is an instance method, so it needs a DcRouter object to be
     * called.
     */
    public synchronized void destroy() {
        ARouter.getInstance().destroy();
    }

    @Deprecated
    public synchronized static void enableAutoInject() {
        ARouter.enableAutoInject();
    }

    public static boolean canAutoInject() {
        return ARouter.canAutoInject();
    }

    @Deprecated
    public static void attachBaseContext() {
        ARouter.attachBaseContext();
    }

    public synchronized static void monitorMode() {
        ARouter.monitorMode();
    }

    public static boolean isMonitorMode() {
        return ARouter.isMonitorMode();
    }

    public static void setLogger(ILogger customLogger) {
        ARouter.setLogger(customLogger);
    }

    public static void inject(Object object) {
        ARouter.getInstance().inject(object);
    }

    public static Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }

    @Deprecated
    public static Postcard build(String path, String group) {
        return ARouter.getInstance().build(path,group);
    }

    public static Postcard build(Uri uri) {
        return ARouter.getInstance().build(uri);
    }

    /**
     * Looks up a provider by its service type; the result is typed by the class argument the
     * caller passes.
     */
    public static <T> T navigation(Class<? extends T> service) {
        return ARouter.getInstance().navigation(service);
    }

    /**
     * Passes the context, request code and callback through with the postcard.
     */
    public static Object navigation(Context mContext, Postcard postcard, int requestCode, NavigationCallback callback) {
        return ARouter.getInstance().navigation(mContext, postcard, requestCode, callback);
    }
}
