/*
 * Decides whether a version string is newer than the installed app's versionName or than a given
 * string. Both overloads split on dots and compare numeric segments from left to right; the first
 * differing segment decides. They differ in how extra trailing segments count. Any parse error is
 * logged and yields false.
 */
package com.bellalia.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public class VersionUtils {

    public static boolean hasNewVersion(Context context,String newVersion) {
        if (TextUtils.isEmpty(newVersion)) {
            return false;
        }

        try {
            // The installed versionName is the baseline; a missing package throws
            // NameNotFoundException, which is caught below and gives false.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (TextUtils.isEmpty(info.versionName)) {
                return false;
            }

            // The -1 limit keeps trailing empty segments, so "1.2." gives an empty cell whose
            // parse fails and makes the result false.
            String[] newVersionCells = newVersion.split("\\.", -1);
            String[] oldVersionCells = info.versionName.split("\\.", -1);
            int commonLength = Math.min(newVersionCells.length, oldVersionCells.length);
            for (int i = 0; i < commonLength; i++) {
                int newVersionCell = Integer.parseInt(newVersionCells[i]);
                int oldVersionCell = Integer.parseInt(oldVersionCells[i]);

                if (newVersionCell > oldVersionCell) {
                    return true;
                } else if (newVersionCell < oldVersionCell) {
                    return false;
                }
            }
            // Extra segments count only if one is positive: "1.2.1" against "1.2" gives true,
            // while "1.2.0" against "1.2" falls through to false.
            if (newVersionCells.length > oldVersionCells.length) {
                for (int i = commonLength; i < newVersionCells.length; i++) {
                    if (Integer.parseInt(newVersionCells[i]) > 0)
                        return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same comparison against an explicit old version; an empty old version gives false.
     */
    public static boolean hasNewVersion(Context context, String newVersion,String oldVersion) {
        if (TextUtils.isEmpty(newVersion)) {
            return false;
        }
        try {
            if (TextUtils.isEmpty(oldVersion)) {
                return false;
            }
            String[] newVersionCells = newVersion.split("\\.", -1);
            String[] oldVersionCells = oldVersion.split("\\.", -1);
            int commonLength = Math.min(newVersionCells.length, oldVersionCells.length);
            for (int i = 0; i < commonLength; i++) {
                int newVersionCell = Integer.parseInt(newVersionCells[i]);
                int oldVersionCell = Integer.parseInt(oldVersionCells[i]);

                if (newVersionCell > oldVersionCell) {
                    return true;
                } else if (newVersionCell < oldVersionCell) {
                    return false;
                }
            }
            // Unlike the installed-version overload, any extra segment counts: "1.2.0" against
            // "1.2" gives true.
            if (newVersionCells.length > oldVersionCells.length) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
