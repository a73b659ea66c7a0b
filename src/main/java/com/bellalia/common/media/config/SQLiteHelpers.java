/*
 * Singleton ORMLite helper for the database holding gesture passwords plus the Draft and
 * DepAdminsList tables. getHelper recomputes DATABASE_NAME on every call, but the name takes
 * effect only when the instance is built, so reset is what switches to a new user's database.
 */
package com.bellalia.common.media.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bellalia.common.AppConfig;
import com.bellalia.common.media.utils.MedicineApplication;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 数据库管理
 *
 */
public class SQLiteHelpers extends OrmLiteSqliteOpenHelper{

	public static String DATABASE_NAME="bellalia_gusturepassword.db";  
    public static final int DATABASE_VERSION=4;
	private static SQLiteHelpers instance;
	public SQLiteHelpers(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	public static synchronized SQLiteHelpers getHelper(Context context){
		// Uses the application context so the singleton holds no Activity.
		context = context.getApplicationContext();
		String env = AppConfig.getEnvi(context, AppConfig.proEnvi);
		String environment = MedicineApplication.getEnviroment();
		if(!env.equals(AppConfig.proEnvi))
		{
			// Outside production the file name is per user and environment, e.g. id 42 and
			// environment test give 42testbellalia_gusturepassword.db.
			DATABASE_NAME=UserInfo.getInstance(context).getId()+environment+"bellalia_gusturepassword.db";
		}else {
			DATABASE_NAME = "bellalia_gusturepassword.db";
		}
		if(instance==null)
			instance=new SQLiteHelpers(context);
		return instance;
	}
	public static void reset(Context context)
	{
		if(instance!=null)
		{
			instance = null;
		}
		getHelper(context);
	}
	@Override
	public void close() {
		super.close();
	}
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTableIfNotExists(connectionSource,
					GesturePassword.class);
			TableUtils.createTableIfNotExists(connectionSource,
					Draft.class);
			TableUtils.createTableIfNotExists(connectionSource,
					DepAdminsList.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Upgrading only creates missing tables; existing tables keep their old columns.
		onCreate(database, connectionSource);
	}
}
