/*
 * ARouter IProvider service exposing environment and server address strings, a production check
 * and a shared SQLiteOpenHelper.
 */
package com.bellalia.router.services;

import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface CommonServices extends IProvider {
    String getEnv();
    String getIp();
    String getWebSocket();
    String getQiniuIp();
    boolean isProEnv();
    SQLiteOpenHelper getBellaliaHelper();
}
