/*
 * Implements the router's CommonServices by passing each call to the common module. The database
 * helper comes from BellaliaSqlLite, and address and environment values come from AppConfig's
 * current IP entry, so the results follow whatever AppConfig currently selects. init does nothing.
 */
package com.bellalia.common;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.bellalia.common.database.BellaliaSqlLite;
import com.bellalia.router.services.CommonServices;

/**
 * common module 对外提供的服务
 */

public class CommonServicesProvider implements CommonServices{
    @Override
    public SQLiteOpenHelper getBellaliaHelper() {
        return BellaliaSqlLite.getHelper();
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public String getIp() {
        return AppConfig.getCurIp().url;
    }

    @Override
    public String getWebSocket() {
        return AppConfig.getWebSocket();
    }

    @Override
    public String getQiniuIp() {
        return AppConfig.getCurIp().qiniuIp;
    }

    @Override
    public String getEnv() {
        return AppConfig.getCurIp().env;
    }

    @Override
    public boolean isProEnv(){
        return AppConfig.isProEnv();
    }
}
