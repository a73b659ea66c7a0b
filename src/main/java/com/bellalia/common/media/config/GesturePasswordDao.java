/*
 * Reads and writes GesturePassword rows for the user id stored in shared preferences under the
 * last-login key, so that key must be set first, as GestureConfig.startGestureActivity does. The
 * constructor fetches the DAO from the SQLiteHelpers singleton; if that throws, dao stays null.
 */
package com.bellalia.common.media.config;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 手势密码
 *
 */
public class GesturePasswordDao {
    private SQLiteHelpers helper;
    private Context context;
    public Dao<GesturePassword,Integer> dao;
    public GesturePasswordDao(Context context){
        this.context = context;
        try {
            this.dao = SQLiteHelpers.getHelper(context).getDao(GesturePassword.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GesturePassword getGesturePassword() {
        try {
            String userid = SharedPreferenceUtil.getString(context, "lastloginuserid_yqq", "");
            // queryForFirst gives the first matching row or null; a SQLException also yields null.
            GesturePassword password = this.dao.queryBuilder().where().eq("user_id", userid).queryForFirst();
            List<GesturePassword> list = getAll();
            if(null != list){
                int count = list.size();
            }
            return password;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<GesturePassword> getAll() {
        try {
            String userid = SharedPreferenceUtil.getString(context, "lastloginuserid_yqq", "");
            List<GesturePassword> list = this.dao.queryBuilder().where().eq("user_id", userid).query();
            // An empty result is returned as null, not as an empty list.
            if (list != null && list.size()>0) {
                return list;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveGesturePassword(GesturePassword password) {
        try {
            String userID = SharedPreferenceUtil.getString(context, "lastloginuserid_yqq", "");
            // An empty incoming password keeps the stored one, so saving only the switches does
            // not erase it.
            if (TextUtils.isEmpty(password.password) && getGesturePassword() != null) {
                password.password = getGesturePassword().password;
            }
            // Using the user id as the primary key makes createOrUpdate replace this user's row
            // instead of adding another.
            password.id = userID;
            password.userID = userID;
            dao.createOrUpdate(password);
            GesturePassword result = getGesturePassword();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
