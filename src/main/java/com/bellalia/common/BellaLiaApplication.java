/*
 * Sets up the common library when the app process starts. It registers the context with Cts first,
 * then runs the parent setup, fills the shared network error text, installs a listener that
 * supplies a NetCheckIntercept, and loads base addresses when initNetDefault is true. Only the
 * main process goes on to start DCommonSdk and delete finished upgrade APKs. Business callbacks
 * live in static fields, so any code can fetch them without holding the application.
 */
package com.bellalia.common;

import android.app.Application;

import com.bellalia.common.async.NetCheckIntercept;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.impl.DcBaseImpl;
import com.bellalia.common.listener.DCommonLibListener;
import com.bellalia.common.upgrade.UpgradeUtils;
import com.bellalia.common.utils.CacheManager;

import okhttp3.Interceptor;

public class BellaLiaApplication extends BellaliaBaseApplication {
    //是否初始化基础网络地址，默认初始化，必须为true才能正常使用AppConfig中的提供的方法
    public boolean initNetDefault = true;
    @Deprecated
    protected boolean skipAppLike;
    public static boolean showNotificationDialog = false;
    /**
     * Static so getCallBackInstance can serve it from anywhere; it stays null until a subclass
     * calls setCallBack.
     */
    private static BellaliaBusinessCallBack callBack;
    private static BellaliaBusinessCallBack.MedicineCompany companyCallBack;

    /**
     * 业务公共类，单例获取application
     */
    public static Application getUniqueInstance() {
        return app;
    }

    /**
     * 获取业务相关回调， 例如每条消息进入回调、刷新通讯录、跳转
     */
    public static BellaliaBusinessCallBack getCallBackInstance() {
        return callBack;
    }

    protected void setCallBack(BellaliaBusinessCallBack callback) {
        callBack = callback;
    }

    public static BellaliaBusinessCallBack.MedicineCompany getCompanyCallBack() {
        return companyCallBack;
    }

    public static void setCompanyCallBack(BellaliaBusinessCallBack.MedicineCompany companyCallBack) {
        BellaLiaApplication.companyCallBack = companyCallBack;
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate, so Cts.getContext already returns this application during
        // the parent's startup.
        Cts.setContext(this);
        super.onCreate();

        AbsDCommonSdk.NETWORK_ERR_MSG = getApplicationInstance().getString(R.string.network_exception_tips);
        DcBaseImpl.getInstance().setDCommonLibListener(new DcBaseListener());

        if (initNetDefault) {
            AppConfig.init();
        }

        CacheManager.setSysCachePath(getCacheDir().getPath());

        // Secondary processes stop here: they get the context, error text, listener, addresses and
        // cache path, but no SDK start and no APK cleanup.
        if (!isMainProcess) {
            return;
        }

        // The two agent strings differ only in the boolean passed to BaseAction.getAgentInfo.
        DCommonSdk.initSdk(getBaseContext(),BaseAction.getAgentInfo(getPackageName(), false),
                BaseAction.getAgentInfo(getPackageName(), true));
        UpgradeUtils.deleteFinishedApk();
    }


    @Override
    public boolean isDebug() {
        return false;
    }

    private static class DcBaseListener implements DCommonLibListener {
        @Override
        public Interceptor getInterceptor() {
            return new NetCheckIntercept();
        }
    }
}
