/*
 * Holds a replaceable JumpMethod that answers the token, login and status-bar questions; the
 * default reads the token from DcUserDB. jump finds a name among the activities declared in the
 * app's own package, then starts that activity from the given context, for a result only when the
 * context is an activity and requestCode is not negative.
 */
package com.bellalia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bellalia.dcuser.model.data.DcUserDB;

/**
 * Login state for the common library and jumps to the app's screens by their class name.
 */
public class JumpHelper {

    public interface JumpMethod {
        String getToken();

        boolean isLogin();

        /** Whether base screens set the light status bar. */
        boolean isStatusBarCustomizeEnable();
    }

    /** Reads the login state from the current user store; an app may replace it. */
    public static JumpMethod method = new JumpMethod() {
        @Override
        public String getToken() {
            return DcUserDB.getToken();
        }

        @Override
        public boolean isLogin() {
            // Logged in means only that a non-empty token exists; the token is not validated here.
            return !TextUtils.isEmpty(getToken());
        }

        @Override
        public boolean isStatusBarCustomizeEnable() {
            return true;
        }
    };

    /**
     * Starts the app's activity whose simple class name is name (e.g. "LoginActivity"), with extras;
     * for a requestCode of 0 or more from an activity, for a result. False when there is no such
     * activity.
     */
    public static boolean jump(Context context, Bundle extras, String name, int requestCode) {
        if (context == null || TextUtils.isEmpty(name)) return false;
        String className = findActivity(context, name);
        if (className == null) return false;
        Intent intent = new Intent().setClassName(context, className);
        if (extras != null) intent.putExtras(extras);
        // A non-activity context cannot start an activity for a result and needs
        // FLAG_ACTIVITY_NEW_TASK to start one at all, so requestCode is ignored there.
        if (context instanceof Activity) {
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }

    private static String findActivity(Context context, String name) {
        try {
            // GET_ACTIVITIES fills info.activities from the manifest; a package that declares none
            // leaves it null.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities == null) return null;
            for (ActivityInfo activity : info.activities) {
                // A full class name matches exactly, and a simple name matches after a dot:
                // "LoginActivity" matches a.b.LoginActivity but not a.b.MyLoginActivity. The first
                // declared match wins.
                if (activity.name.equals(name) || activity.name.endsWith("." + name)) return activity.name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
