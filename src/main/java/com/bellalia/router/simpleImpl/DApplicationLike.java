/*
 * Base for module application objects. It keeps the Application passed to init in a static field
 * that DInterceptorLike.getApplication also reads. Its lifecycle and ORM hooks do nothing and its
 * event dispatch returns false, so a subclass overrides only the hooks it needs.
 */
package com.bellalia.router.simpleImpl;

import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.bellalia.router.dcrouter.services.IDApplicationLike;

public abstract class DApplicationLike implements IDApplicationLike {

    /**
     * Null until some subclass's init has run; it is shared by every subclass.
     */
    public static Application app;

    public Application getApplication() {
        return app;
    }

    public void init(Application application) {
        app = application;
    }

    public int getOrmVersion() {
        return 0;
    }

    public void onOrmCreate(SQLiteDatabase db, Object ormOption) {

    }

    public void onOrmUpgrade(SQLiteDatabase db, Object ormOption, int oldVersion, int newVersion) {

    }

    public void onAppBackGroup(Activity activity) {

    }

    public void onAppForeGround(Activity activity) {

    }

    public boolean onEventDispatch(Event event, String path, Object... params) {
        return false;
    }

    public void onVirtualCreate(Application application) {

    }

    @Override
    public String toString() {
        // Prints the module name instead of the default object identity.
        return getModuleName();
    }
}
