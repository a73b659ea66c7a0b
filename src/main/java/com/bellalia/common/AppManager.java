/*
 * Tracks every created activity in a stack and tells the app when it moves between foreground and
 * background. Once onCreateOnUI registers this object for lifecycle callbacks, each created
 * activity is pushed and each destroyed one removed, so the top is the newest live activity.
 * Started and stopped callbacks adjust a counter: going from zero to one notifies all router
 * modules and then registered listeners of foreground, and going back to zero does the same for
 * background. The finish helpers remove activities from the stack and call finish, mostly walking
 * from the top down.
 */
package com.bellalia.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bellalia.common.utils.DcLog;
import com.bellalia.common.widget.BuildUtils;
import com.bellalia.router.RouterDispatch;
import com.bellalia.router.dcrouter.services.IDApplicationLike;
import com.bellalia.router.simpleImpl.DApplicationLike;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager extends DApplicationLike implements Application.ActivityLifecycleCallbacks {
    /**
     * Bottom is the oldest activity. Stack is a Vector, so each single call is synchronized; a few
     * methods also lock on the stack around their work.
     */
    private Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * Fetches the instance the router holds under "AppManager", the name getModuleName returns;
     * the cast needs that module to be this class.
     */
    public static synchronized AppManager getAppManager() {
        return (AppManager) RouterDispatch.findModuleByName("AppManager");
    }

    /**
     * Index 0 is the oldest activity; an index out of range gives null instead of throwing.
     */
    public Activity getActivity(int index) {
        if (index < 0 || index >= activityStack.size()) {
            return null;
        }
        return activityStack.get(index);
    }

    /**
     * Hands out the live stack itself, so callers that change it change the tracking.
     */
    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public int size() {
        return activityStack.size();
    }

    public void addActivity(Activity activity) {
        synchronized (activityStack) {
            activityStack.add(activity);
        }
        DcLog.e("AppManager", activity.getLocalClassName());
    }

    public Activity currentActivity() {
        if (activityStack.size() == 0) {
            return null;
        }
        Activity last = activityStack.lastElement();
        return last;
    }

    /**
     * 退出当前Activity
     */
    public void finishActivity() {
        // Needs a non-empty stack; lastElement throws NoSuchElementException when it is empty.
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    public Stack<Activity> getAllActivity() {
        return activityStack;
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        // Removed from the stack before finish; the later destroy callback calls removeActivity
        // again, which then finds nothing to remove.
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            synchronized (activityStack) {
                activityStack.remove(activity);
            }
        }
    }

    /**
     * 关闭指定类名的activity
     *
     * @param cls
     */
    public void finishActivity(Class<?> cls) {
        // Walking from the top down means removing index i never shifts the lower indexes still to
        // visit. Only exact class matches are finished, not subclasses.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity act = activityStack.get(i);
            if (act.getClass().equals(cls)) {
                finishActivity(act);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        synchronized (activityStack) {
            // Copies, then clears the stack, so it is empty at once and later removals cannot
            // disturb the loop; activities already finishing are skipped.
            List<Activity> list = new LinkedList<Activity>();
            list.addAll(activityStack);
            activityStack.clear();
            for (Activity activity : list) {
                if (null != activity && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 结束所有Activity除了某个activity
     */
    public void finishAllActivityExcept(Class cls) {
        synchronized (activityStack) {
            // Iterates a copy because finishActivity removes from the stack; every instance of cls
            // stays.
            List<Activity> list = new LinkedList<Activity>();
            list.addAll(activityStack);
            for (Activity activity : list) {
                if (null != activity && !activity.getClass().equals(cls) && !activity.isFinishing()) {
                    this.finishActivity(activity);
                }
            }
        }
    }


    /**
     * 退出应用程序
     */
    public void AppExit(Context context) {
        // Finishes all tracked activities, asks ActivityManager.restartPackage for this package,
        // then ends the process with System.exit(0); any exception skips the remaining steps and
        // is swallowed.
        try {
            finishAllActivity();
            ActivityManager activityMgr = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.restartPackage(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {

        }
    }

    /**
     * 当前Activity不同于同一个类名的所有Activity并且finish他们
     */
    public void showActivity(Class<?> cls) {
        // Finishes every activity in the stack whose class is not cls, wherever it sits, leaving
        // only instances of cls.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity act = activityStack.get(i);
            if (!act.getClass().equals(cls)) {
                finishActivity(act);
            }
        }
    }

    /**
     * 从栈顶查找指定类名的Activity，找不到时返回最后检查的Activity
     *
     * @param cls
     * @return Activity
     */
    public Activity getActivity(Class<?> cls) {
        // Returns the topmost instance of cls; with no match the loop ends at index 0, e.g. stack
        // [A, B, C] and class D gives A. An empty stack gives null.
        Activity act = null;
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            act = activityStack.get(i);
            if (act.getClass().equals(cls)) {
                break;
            }
        }
        return act;
    }

    /**
     * 关闭指定Activity之上的所有Activity
     *
     * @param cls
     */
    public void removeUpActivity(Class<?> cls) {
        // Stops at the first instance of cls, which stays, e.g. [A, B, C, D] with B finishes D and
        // C; with no instance every activity is finished. Null entries neither stop the walk nor
        // get finished.
        try {
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                Activity act = activityStack.get(i);
                if (null != act && !act.getClass().equals(cls)) {
                    this.finishActivity(act);
                } else if (null != act && act.getClass().equals(cls)) {
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 关闭相同的Activity
     *
     * @param cls
     */
    public void removeActivity(Class<?> cls) {
        // Same walk as finishActivity(Class): every exact-class instance is finished.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity act = activityStack.get(i);
            if (act.getClass().equals(cls)) {
                finishActivity(act);
            }
        }
    }

    /**
     * 关闭类名以传入名称结尾的最上层Activity
     *
     * @param classNameStr 类名
     */
    public void removeActivityByClassName(String classNameStr) {
        // Compares the end of the fully qualified name, so "LoginActivity" matches
        // a.b.LoginActivity and also a.b.QuickLoginActivity; only the topmost match is finished,
        // and empty or null input does nothing.
        try {
            int size = activityStack.size();
            if (!TextUtils.isEmpty(classNameStr)) {
                for (int i = size - 1; i >= 0; i--) {
                    Activity activity = activityStack.get(i);
                    String name = activity.getClass().getName();
                    if (name.endsWith(classNameStr)) {
                        this.finishActivity(activity);
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    public boolean haveActivity(Class<?> cls) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity act = activityStack.get(i);
            if (act.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A substring test on the fully qualified name, so a package fragment or a partial class name
     * also counts.
     */
    public boolean haveActivityByName(String cls) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity act = activityStack.get(i);
            if (act.getClass().getName().contains(cls)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreateOnUI(Application application) {
        // Without this registration the stack and the foreground counter are never updated.
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onCreateOnThread(Application application) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        BuildUtils.onCreate(activity);
        this.addActivity(activity);
    }

    /**
     * Count of activities started and not yet stopped. E.g. A starts (0 to 1, foreground), B
     * starts (2), A stops (1), B stops (0, background).
     */
    public static int activityCount = 0;

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment tests the old value, so only the first start after zero notifies.
        if (activityCount++ == 0) {
            for (IDApplicationLike applicationLike : RouterDispatch.findAllModule()) {
                applicationLike.onAppForeGround(activity);
            }
            for (AppStatusListener appStatusListener : mAppStatusListeners) {
                appStatusListener.onAppForeGround(activity);
            }
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement tests the new value, so only the stop that reaches zero notifies.
        if (--activityCount == 0) {
            for (IDApplicationLike applicationLike : RouterDispatch.findAllModule()) {
                applicationLike.onAppBackGroup(activity);
            }
            for (AppStatusListener appStatusListener : mAppStatusListeners) {
                appStatusListener.onAppBackGroup(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        BuildUtils.onDestroy(activity);
        // Drops the destroyed activity whether or not a finish helper already removed it.
        this.removeActivity(activity);
    }

    public interface AppStatusListener {
        void onAppForeGround(Activity activity);

        void onAppBackGroup(Activity activity);
    }

    /**
     * Notified in registration order, after the router modules; registering twice gives two calls,
     * and unregister removes one occurrence.
     */
    private ArrayList<AppStatusListener> mAppStatusListeners = new ArrayList<AppStatusListener>();

    public void registerAppStatusListener(AppStatusListener appStatusListener) {
        mAppStatusListeners.add(appStatusListener);
    }

    public void unregisterAppStatusListener(AppStatusListener appStatusListener) {
        mAppStatusListeners.remove(appStatusListener);
    }

    @Override
    public String getModuleName() {
        // Must equal the name getAppManager looks up.
        return "AppManager";
    }
}
