/*
 * Gives Kotlin property access to user fields by reading UserInfo.getInstance(context) afresh on
 * every get, so no value is cached here. The companion keeps one instance, built with the first
 * context passed in; later calls reuse it and ignore their own context.
 */
package com.bellalia.common.media.config

import android.content.Context

open class UserInfoKotlin private constructor(var context: Context){

    val sesstion: String get() = UserInfo.getInstance(context).sesstion
    val headUrl: String get() = UserInfo.getInstance(context).headUrl
    val userId: String get() = UserInfo.getInstance(context).id
    val phone: String get() = UserInfo.getInstance(context).phone
    val companyId: String get() = UserInfo.getInstance(context).companyId


    companion object {
        @Volatile
        var instance: UserInfoKotlin? = null
        fun getInstance(context: Context): UserInfoKotlin {
            if (instance == null) {
                instance = UserInfoKotlin(context)
            }
            return instance!!
        }
    }


}
