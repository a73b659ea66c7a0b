/*
 * Defines the callbacks a host drives for each module: database creation and upgrade against the
 * module's own version, foreground and background changes, and event dispatch.
 */
package com.bellalia.router.dcrouter.services;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.bellalia.router.simpleImpl.Event;
import com.pqixing.moduleapi.IApplicationLike;

public interface IDApplicationLike extends IApplicationLike {
    /**
     * 数据库升级或者第一次创建时调用
     */
    void onOrmUpgrade(SQLiteDatabase db, Object orm, int oldVersion, int newVersion);

    /**
     * Pairs with onOrmUpgrade; both receive the open database and an untyped orm object.
     */
    void onOrmCreate(SQLiteDatabase db, Object orm);

    /**
     * 当前模块数据库版本
     */
    int getOrmVersion();

    @Override
    String getModuleName();

    void onAppForeGround(Activity activity);

    void onAppBackGroup(Activity activity);

    boolean onEventDispatch(Event event, String type, Object... params);
}
