/*
 * Top-level helpers, exposed to Java as static members of AppInfoKt.
 */
@file:JvmName("AppInfoKt")

package com.calvotec.cms.ai.chat.bean

fun buildEmptyAppInfo(): AppInfo {
    return AppInfo()
}

const val BUSINESS_TYPE_WORK_PLAN_DETAIL = "work_plan_detail"
