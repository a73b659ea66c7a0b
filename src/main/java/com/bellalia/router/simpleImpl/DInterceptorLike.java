/*
 * Base for interceptor-style modules that follow the same IDApplicationLike contract, with every
 * lifecycle and ORM hook left empty. It keeps no Application of its own, and init ignores its
 * argument.
 */
package com.bellalia.router.simpleImpl;

import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.bellalia.router.dcrouter.services.IDApplicationLike;

public abstract class DInterceptorLike implements IDApplicationLike{
    @Override
    public String getModuleName() {
        // The module name is the runtime subclass's simple name; for example, a subclass named
        // FooInterceptor reports "FooInterceptor".
        return this.getClass().getSimpleName();
    }

    @Override
    public Application getApplication() {
        // Reads the static field set by DApplicationLike.init, so this returns null until some
        // DApplicationLike has been initialized.
        return DApplicationLike.app;
    }

    @Override
    public void init(Application application) {
    }

    @Override
    public void onVirtualCreate(Application application) {

    }

    @Override
    public void onCreateOnUI(Application application) {

    }

    @Override
    public void onCreateOnThread(Application application) {

    }

    @Override
    public void onAppBackGroup(Activity activity) {

    }

    @Override
    public void onAppForeGround(Activity activity) {

    }

    @Override
    public int getOrmVersion() {
        return 0;
    }

    @Override
    public void onOrmCreate(SQLiteDatabase db, Object ormOption) {

    }

    @Override
    public void onOrmUpgrade(SQLiteDatabase db, Object ormOption, int oldVersion, int newVersion) {

    }
}
