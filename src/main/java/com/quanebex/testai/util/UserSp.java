/*
 * Persists login state in two stores: the current user as a JSON string in the private
 * "login_user" preferences, and the chosen company type as an enum name in the SPUtils default
 * store. The company type has two keys, one plain and one for the dd login. Readers turn missing
 * or unexpected values into null or LoginCompanyType.NON instead of failing.
 */
package com.quanebex.testai.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.quanebex.testai.MyApplication;
import com.quanebex.testai.entity.LoginCompanyType;
import com.quanebex.testai.entity.User;

public class UserSp {
    public final static String KEY_CUR_USER = "curUser";

    public static SharedPreferences sp() {
        SharedPreferences sp = MyApplication.mThis.getSharedPreferences("login_user", Context.MODE_PRIVATE);
        return sp;
    }

    /**
     * 取用户信息
     * @return
     */
    public static User loadUser() {
        User user = null;
        String json = sp().getString(KEY_CUR_USER, null);
        if (!TextUtils.isEmpty(json)) {
            // fastjson maps the stored JSON onto User; an empty value skips parsing and returns
            // null.
            user = JSON.parseObject(json, User.class);
        }
        return user;
    }

    /**
     * 保存用户信息
     * @param json
     */
    public static void saveUser(String json) {
        if (TextUtils.isEmpty(json)) {
            // Null is stored as "", which loadUser then reads back as no user.
            json = "";
        }
        sp().edit().putString(KEY_CUR_USER, json).apply();
    }

    /**
     * 删除用户信息
     */
    public static void removeUser() {
        sp().edit().remove(KEY_CUR_USER).apply();
    }

    /**
     * 获取缓存下来的 登录用户数据
     */
    public static String getCacheLoginUserInfo() {
        // Returns the raw JSON without parsing it, or null when nothing was ever saved.
        return sp().getString(KEY_CUR_USER, null);
    }

    /**
     * 获取用户的登录公司类型 (默认是NON)
     * @return
     */
    public static LoginCompanyType getLoginCompanyType() {
        String type = SPUtils.getInstance().getString("login_company_type", LoginCompanyType.NON.name());
        // The stored type; an unknown name reads as NON.
        try {
            return LoginCompanyType.valueOf(type);
        } catch (IllegalArgumentException e) {
            return LoginCompanyType.NON;
        }
    }

    /**
     * 获取dd用户的登录公司类型 (默认是NON)
     * @return
     */
    public static LoginCompanyType getDdLoginCompanyType() {
        String type = SPUtils.getInstance().getString("dd_login_company_type", LoginCompanyType.NON.name());
        // Only RONGTAI is recognised for the dd key; any other stored name reads as NON.
        return LoginCompanyType.RONGTAI.name().equals(type) ? LoginCompanyType.RONGTAI : LoginCompanyType.NON;
    }

    /**
     * 判断登录时是否有选择登录类型
     */
    public static boolean hasLoginCompanyType() {
        String type = SPUtils.getInstance().getString("login_company_type", LoginCompanyType.NON.name());
        // Compares the raw name, so an unrecognised stored name counts as chosen here even though
        // getLoginCompanyType reads it as NON.
        return !LoginCompanyType.NON.name().equals(type);
    }

    /**
     * 保存用户的登录公司类型
     * @param loginCompanyType
     */
    public static void saveLoginCompanyType(LoginCompanyType loginCompanyType) {
        // Stores the enum name so that valueOf can restore it; a null argument throws here.
        SPUtils.getInstance().put("login_company_type", loginCompanyType.name());
    }

    /**
     * 保存dd用户的登录公司类型
     * @param loginCompanyType
     */
    public static void saveDdLoginCompanyType(LoginCompanyType loginCompanyType) {
        SPUtils.getInstance().put("dd_login_company_type", loginCompanyType.name());
    }

    /**
     * 清除dd用户的登录公司类型
     */
    public static void clearDdLoginCompanyType() {
        // Writes the NON name instead of removing the key, which reads back the same as an unset
        // value.
        SPUtils.getInstance().put("dd_login_company_type", LoginCompanyType.NON.name());
    }
}
