/*
 * Decides when to show the gesture lock screen after the app comes back from the background.
 * onStop stores the current time in the static mIntoBackTime only when no process of this package
 * is in the foreground. onResume launches the lock screen if at least intervartime has passed
 * since then, or if forceShowPassword is set. startGestureActivity saves the user id under the
 * preference key GesturePasswordDao reads, loads that user's settings, and starts the lock
 * activity only if the gesture lock is on and the lock screen is not already on top.
 */
package com.bellalia.common.media.config;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellalia.common.media.utils.SharedPreferenceUtil;

import java.util.List;

/**
 * 手势密码
 * 上次退出的时间(当用户点击到二级页面或者其他含有BaseActivity的页面点击home键时候
 * isRestart：点击home键之后，回到首页的标识(当onCreate的时候为true),isRestartFromSplash是处理从splash页面进入的情况
 * 只要从次生命周期停止的时候就记录下当前的时间，在次周期进行的时候，
 * 判断当前的时间 - 跳入后台为止的时间> 30s。就出发验证密码的页面
 */
public class GestureConfig {
    static long intoForwordTime;
    public static long mIntoBackTime;// home键 退出时间
    public static boolean isRestart = false;
    public static boolean isRestartFromSplash = false;
    /**
     * Threshold in milliseconds: 1000 * 30 = 30000, i.e. 30 seconds.
     */
    public static final int intervartime = 1000 * 30;


    public static final String TAG = "BaseActivity";
    boolean changeTitlebarColor;
    Context activity;
    public GestureConfig(Context activity){
        this.activity = activity;
    }

    /**
     * UI 创建后 被调用
     */
    public  void onResume() {
        intoForwordTime = System.currentTimeMillis();
        // && binds tighter than ||, so forceShowPassword alone triggers the launch; otherwise a
        // recorded background time is needed, e.g. back at 10000 and resumed at 40000 gives 30000,
        // which meets the threshold.
        if(mIntoBackTime>0&&(intoForwordTime-mIntoBackTime >= intervartime) || forceShowPassword)
        {
            startGestureActivity();
        }
        // Clearing both means a later resume cannot trigger again until onStop records a new
        // background time.
        forceShowPassword = false;
        mIntoBackTime = 0;
    }

    public void startGestureActivity() {
        if (activity != null) {
            if (!TextUtils.isEmpty(UserInfo.getInstance(activity).getId())) {
                // Writes the user id first so the DAO lookup below reads this user's row; with no
                // id, the earlier stored value stays.
                SharedPreferenceUtil.putString(activity, "lastloginuserid_yqq", UserInfo.getInstance(activity).getId());
            }
            GesturePassword gesturePassword = new GesturePasswordDao(activity).getGesturePassword();
            Intent intent = new Intent();
            intent.setClassName("com.bellalia.dgroupdoctorcompany", "com.bellalia.dgroupdoctorcompany.activity.GestureActivity");
            intent.putExtra("type", 3);
            intent.putExtra("from", TAG);
            // The stored context may not be an Activity, and starting an activity from a
            // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(null != gesturePassword)
            {
                if(gesturePassword.whetherOpenGestrue)
                {

                    // Touch ID mode takes precedence when enabled; otherwise the screen asks for
                    // the gesture password.
                    if(gesturePassword.opentouchid)
                    {
                        intent.putExtra("lock_mode", LockMode.TOUCHID);
                    }else {

                        intent.putExtra("lock_mode", LockMode.VERIFY_PASSWORD);
                    }
                    try {
                        // Prevents stacking a second lock screen over one that is already the top
                        // activity; any launch exception is swallowed.
                        if (!isGestureActivity(activity)){
                            activity.startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        forceShowPassword = false;
        mIntoBackTime = 0;
    }

    public void onStop(Context context) {
        // Moving between this app's own activities leaves a process in the foreground, so no time
        // is recorded then.
        if (!isAppOnForeground()) {
            mIntoBackTime = System.currentTimeMillis();
        }
    }

    //判断app是否在前台运行
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = activity.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.contains(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }
    public static boolean isGestureActivity(Context mContext){
        ActivityManager am = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is checked, and the class-name match on "gestureactivity" is
        // case-insensitive.
        List<ActivityManager.RunningTaskInfo> taskinfo = am.getRunningTasks(1);
        if(taskinfo.size() > 0)
        {
            ActivityManager.RunningTaskInfo task = taskinfo.get(0);
            if(task != null)
            {
                if(task.topActivity != null ){
                    if(task.topActivity.getClassName().toLowerCase().contains("gestureactivity")){
                        return true;
                    }
                }
            }
        }
        return false;
    }
    public static boolean isBellalia(Context mContext){
        ActivityManager am = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = am.getRunningTasks(1).get(0);
        String activityName = task.topActivity.getClassName();
        System.err.println("activityName.toLowerCase()========" + activityName);
        System.err.println("activityName.toLowerCase()========" + task.topActivity.getPackageName() + "=="
                + task.topActivity.getShortClassName());
        // True when the top task's package contains the same package that startGestureActivity
        // targets.
        if(task.topActivity.getPackageName().toLowerCase().contains("com.bellalia.dgroupdoctorcompany")){
            return true;
        }
        return false;
    }
    /**
     * Makes the next onResume launch the lock screen regardless of elapsed time; both onResume and
     * startGestureActivity clear it.
     */
    public static boolean forceShowPassword = false;
}
