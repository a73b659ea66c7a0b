/*
 * Reads device and app details as strings: a ROM version from system properties, another package's
 * version name, this app's granted permissions, its package name and the SIM operator name. Failed
 * lookups return a fallback, "0.0" for versions and "" for names, while the permission list comes
 * back empty.
 */
package com.bellalia.analysis.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bellalia.common.utils.AbsCommonUtils;

import java.lang.reflect.Method;

public class AnalysisUtil {

    public static String getQsyRomVersion() {
        try {
            // SystemProperties is not public API, so the first public method named get that is
            // found is invoked statically with one key; any reflection failure is caught and
            // yields "0.0".
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method[] methods = c.getMethods();
            for (Method method : methods) {
                if ("get".equals(method.getName())) {
                    Object object = method.invoke(null, "ro.product.version");
                    return object.toString();
                }
            }
        } catch (Exception e) {
            Log.w("AnalysisUtil", "getQsyRomVersion: ", e);
        }
        return "0.0";
    }

    public static String getQsyLaucherVersion(Context context) {
        try {
            // Any failure, including the package not being installed, falls through to "0.0".
            PackageInfo pi = context.getPackageManager().getPackageInfo("com.bellalia.openmeeting.qsq", 0);
            return pi.versionName;
        } catch (Exception e) {

        }
        return "0.0";
    }

    public static String getGrantedPermissions(Context context) {

        StringBuilder grantedPermissions = new StringBuilder();
        PackageManager pm = context.getPackageManager();
        try {
            // requestedPermissions holds every permission the manifest declares, and each one is
            // then checked for a grant against the same package.
            PackageInfo packInfo = pm.getPackageInfo(AnalysisUtil.getPackageName(context),
                    PackageManager.GET_PERMISSIONS);
            String[] permissions = packInfo.requestedPermissions;
            if (permissions != null) {
                for (String permission : permissions) {
                    if (pm.checkPermission(permission, AnalysisUtil.getPackageName(context)) == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.append((permission + ","));
                    }
                }
            }
            if (grantedPermissions.length()>0){
                // Drops the trailing comma, so "A,B," becomes "A,B".
                grantedPermissions.deleteCharAt(grantedPermissions.length()-1);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return grantedPermissions.toString();
    }

    public static String getPackageName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getOperatorName(Context context){
        // The SIM operator is read only after privacy consent; otherwise the result is "".
        if(AbsCommonUtils.isAgreePrivacyPolicy(context)){
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getSimOperatorName();
        }
        return "";
    }


}
