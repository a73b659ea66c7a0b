/*
 * Base application that stores itself in static fields. Only in the main process does it go
 * further: it turns on router debug mode and logging when the subclass reports a debug build,
 * loads the module entries and starts the router. Subclasses supply isDebug.
 */
package com.bellalia.router;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.bellalia.router.simpleImpl.DApplicationLike;

public abstract class DcApplication extends MultiDexApplication  {
    protected static Application app;
    protected String processName;
    protected boolean isMainProcess;
    public static final String TAG = "DcApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        // DApplicationLike.app must be set first, because checkIfLikeLoad passes it to the module
        // loader.
        DApplicationLike.app = this;
        app = this;
        this.processName = getProcessName(this);
        // A null process name compares unequal, so the process counts as secondary and the rest of
        // startup is skipped.
        if ((getPackageName().equals(processName))) isMainProcess = true;
        if (!isMainProcess) return;                              //只初始化主进程
        if (isDebug()) {
            DcRouter.openDebug();
            DcRouter.openLog();
        }
        RouterDispatch.checkIfLikeLoad();                        //初始化模块加载顺序
        DcRouter.init(this);                                     //初始化ARouter
    }
    public String getProcessName(Context context) {
        if (context == null) return null;
        ProcessUtil util = ProcessUtil.INSTANCE;
        String processName = util.getProcessName();
        Log.i("wang", "xuha process===" + processName);
        return processName;
    }
    public abstract boolean isDebug();
}
