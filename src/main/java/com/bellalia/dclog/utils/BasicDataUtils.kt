/*
 * Provides app name, app version and device model as settable strings whose getters fall back to
 * live values from the application when unset, plus two regex checks on strings.
 */
package com.bellalia.dclog.utils

import android.text.TextUtils
import com.bellalia.common.utils.AbsCommonUtils
import com.bellalia.router.simpleImpl.DApplicationLike
import java.util.regex.Matcher
import java.util.regex.Pattern

object BasicDataUtils {

    fun checkEnglishAndDot(str: String): Boolean {
        // True only for one or more ASCII letters, digits or dots; the empty string fails.
        val pattern = Pattern.compile("^[A-Za-z0-9.]+$")
        val matcher = pattern.matcher(str)
        return matcher.matches()
    }

    fun checkChinese(str: String): Boolean {
        // Accepts only characters in U+4E00..U+9FA5, and {0,} lets the empty string pass.
        val pattern: Pattern = Pattern.compile("^[\\u4e00-\\u9fa5]{0,}$")
        val matcher: Matcher = pattern.matcher(str)
        return matcher.matches()
    }

    /**
     * 获取应用名
     */
    var appName: String = ""
        get() {
            // The fallback is not stored, so each read recomputes it until a non-empty value is
            // assigned.
            if (TextUtils.isEmpty(field)) {
                return DApplicationLike.app.getString(DApplicationLike.app.applicationInfo.labelRes)
            }
            return field
        }

    /**
     * 应用版本
     */
    var appVersion: String = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                return DApplicationLike.app
                    .packageManager.getPackageInfo(DApplicationLike.app.packageName, 0).versionName
            }
            return field
        }

    /**
     * 设备信息
     */
    var deviceInfo: String = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                return AbsCommonUtils.getPhoneModel()
            }
            return field
        }
}
