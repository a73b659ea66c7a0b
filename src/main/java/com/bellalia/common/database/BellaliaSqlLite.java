/*
 * Opens one per-user SQLite database that all router modules share through OrmLite, and records
 * each module's table version separately in SharedPreferences. getHelper keeps a single helper and
 * replaces it when the logged-in user changes. The version handed to the framework is the sum of
 * the modules' ORM versions, so raising any module's version raises the total and makes the
 * framework call onUpgrade. onUpgrade then creates or upgrades only the modules whose stored
 * version is behind, and saves the merged versions. onCreate does the same for a new file.
 */
package com.bellalia.common.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bellalia.common.AppConfig;
import com.bellalia.common.CommonAppLike;
import com.bellalia.common.IpModel;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.router.RouterDispatch;
import com.bellalia.router.dcrouter.services.IDApplicationLike;
import com.bellalia.router.simpleImpl.DApplicationLike;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统一的数据库
 */
public class BellaliaSqlLite extends OrmLiteSqliteOpenHelper {
    /**
     * Full file name is prefix + env + userId + ".db", e.g. "dc_lite_" + "" + "u1" + ".db" in the
     * "www" environment. The prefix also names the SharedPreferences file that holds each
     * database's per-module versions, under the database's file name.
     */
    public static String DB_NAME_PREFIX = "dc_lite_";

    /**
     * userId is kept so getHelper can tell when the logged-in user has changed.
     */
    public BellaliaSqlLite(String userId, String envName, int version) {
        super(CommonAppLike.app, dbName(userId, envName), null, version);
        this.userId = userId;
    }

    /**
     * Cached helper; it is read and replaced only inside the synchronized getHelper.
     */
    private static BellaliaSqlLite instance;
    private String userId;

    /**
     * 单例获取该Helper
     */
    public static synchronized BellaliaSqlLite getHelper() {
        String userId = DcUserDB.getUserId();
        // With no logged-in user a shared "default" database is used, e.g. dc_lite_default.db in
        // the www environment.
        if (TextUtils.isEmpty(userId)) {
            userId = "default";
        }
        if (instance == null) {
            instance = new BellaliaSqlLite(userId, getEnvName(), getVersion(dbName(userId, getEnvName())));
        }
        // On a user switch the old user's connection is closed before the new user's file is
        // opened; right after first creation the ids match, so no second helper is built.
        if (!TextUtils.equals(instance.userId, userId)) {
            instance.close();
            instance = new BellaliaSqlLite(userId, getEnvName(), getVersion(dbName(userId, getEnvName())));
        }
        return instance;
    }

    /**
     * 数据库版本为所有模块ORM版本之和
     */
    private static int getVersion(String dbName) {
        // Starts from the stored versions and overwrites each registered module's entry with its
        // current version, so stored entries for modules that are no longer registered still count
        // toward the total.
        HashMap<String, Integer> versionMap = getLastOrmVersion(dbName);
        List<IDApplicationLike> modules = RouterDispatch.findAllModule();//获得所有模块
        for (IDApplicationLike module : modules) {
            versionMap.put(module.getModuleName(), module.getOrmVersion());
        }

        // Example: stored a::2 and b::1, registered modules a=3 and c=1, give a merged map a=3,
        // b=1, c=1 and a total of 5.
        int tableVersion = 0;
        for (Integer value : versionMap.values()) {
            tableVersion += value;
        }
        return tableVersion;
    }

    private static String dbName(String userId, String envName) {
        // For example env "test" and user "u1" give "dc_lite_testu1.db".
        return DB_NAME_PREFIX + envName + userId + ".db";
    }

    /**
     * Stored format is "name::version###name::version###"; malformed entries are skipped silently.
     * A database with no versions of its own yet has those once kept for all databases under the
     * prefix.
     */
    private static HashMap<String, Integer> getLastOrmVersion(String dbName) {
        SharedPreferences sharedPreferences = DApplicationLike.app.getSharedPreferences(DB_NAME_PREFIX, Context.MODE_PRIVATE);
        String versions = sharedPreferences.getString(dbName, sharedPreferences.getString(DB_NAME_PREFIX, ""));
        HashMap<String, Integer> versionMap = new HashMap<>();

        if (TextUtils.isEmpty(versions)) {
            return versionMap;
        } else {
            String[] versionStrings = versions.split("###");
            for (String versionString : versionStrings) {
                if (!TextUtils.isEmpty(versionString)) {
                    try {
                        String[] strings = versionString.split("::");
                        // Only the first two "::" parts are read, so "a::2::x" yields a=2.
                        versionMap.put(strings[0], Integer.parseInt(strings[1]));
                    } catch (Exception e) {

                    }
                }
            }
        }
        return versionMap;
    }

    private static boolean saveOrmVersion(String dbName, HashMap<String, Integer> versionMap) {
        SharedPreferences sharedPreferences = DApplicationLike.app.getSharedPreferences(DB_NAME_PREFIX, Context.MODE_PRIVATE);
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Integer> entry : versionMap.entrySet()) {
            builder.append(entry.getKey()).append("::").append(entry.getValue()).append("###");
        }
        // The whole map replaces the stored string, in HashMap iteration order; commit writes
        // synchronously and returns whether the write succeeded.
        return sharedPreferences.edit().putString(dbName, builder.toString()).commit();
    }

    private static String getEnvName() {
        IpModel curIp = AppConfig.getCurIp();
        // A missing IP model and the "www" environment both give an empty env name, so production
        // files carry no env part.
        if (curIp == null || "www".equals(curIp.env)) {
            return "";
        }
        return curIp.env;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Runs only for a new file, yet it starts from any stored versions, so entries that are
        // already recorded are kept.
        HashMap<String, Integer> versionMap = getLastOrmVersion(getDatabaseName());
        List<IDApplicationLike> modules = RouterDispatch.findAllModule();//获得所有模块
        for (IDApplicationLike module : modules) {
            // Modules that report version 0 get no tables and no new entry.
            if (module.getOrmVersion() > 0) {
                module.onOrmCreate(database, connectionSource);
                versionMap.put(module.getModuleName(), module.getOrmVersion());
            }
        }
        // Saving here lets a later onUpgrade treat these modules as already created and run only
        // their upgrade step.
        saveOrmVersion(getDatabaseName(), versionMap);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int i, int i1) {
        // The framework's old and new totals are not used; the stored per-module versions decide
        // what runs.
        HashMap<String, Integer> versionMap = getLastOrmVersion(getDatabaseName());
        List<IDApplicationLike> modules = RouterDispatch.findAllModule();//获得所有模块
        for (IDApplicationLike module : modules) {
            Integer dbVersion = versionMap.get(module.getModuleName());
            // A module with no stored entry counts as version 0 and gets onOrmCreate rather than
            // an upgrade; e.g. a newly added module at version 2 is created fresh.
            if (dbVersion == null) {
                dbVersion = 0;
            }
            int moduleVersion = module.getOrmVersion();
            // Only modules that are behind act: stored 3 against module 3 is skipped, as is a
            // module at 0, and a module whose version went down keeps its stored entry.
            if (dbVersion < moduleVersion && moduleVersion != 0) {
                try {
                    if (dbVersion == 0) {
                        module.onOrmCreate(database, connectionSource);
                    } else {
                        module.onOrmUpgrade(database, connectionSource, dbVersion, moduleVersion);
                    }
                } catch (Exception e) {
                    // Fails the upgrade: nothing is recorded and the database keeps its version, so
                    // the next open tries again.
                    throw new IllegalStateException("ORM upgrade of " + module.getModuleName() + " failed", e);
                }
                // The new version is recorded only after that module's create or upgrade step
                // returned without throwing.
                versionMap.put(module.getModuleName(), moduleVersion);
            }
        }
        // Writes the merged map, including entries for modules that were already current.
        saveOrmVersion(getDatabaseName(), versionMap);
    }
}
