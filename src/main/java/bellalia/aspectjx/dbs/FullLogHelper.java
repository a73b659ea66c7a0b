/*
 * Opens the "FullLog" SQLite database through ORMLite as an eagerly built singleton. It creates
 * three tables, for TrackInfo, TrackConfig and TrackConfigResponse. Upgrading from version 1 adds
 * an appVersion column to trackinfo. A downgrade by exactly one version reruns table creation
 * instead of failing.
 */
package bellalia.aspectjx.dbs;

import android.database.sqlite.SQLiteDatabase;

import com.bellalia.common.utils.Logger;
import com.bellalia.router.simpleImpl.DApplicationLike;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import bellalia.aspectjx.dbs.models.TrackConfig;
import bellalia.aspectjx.dbs.models.TrackInfo;
import bellalia.aspectjx.model.TrackConfigResponse;

import java.sql.SQLException;

public class FullLogHelper extends OrmLiteSqliteOpenHelper
{

    private static final int DB_VERSION = 2;
    private static final String DB_NAME = "FullLog";
    public static final FullLogHelper INSTANCE = new FullLogHelper();

    private FullLogHelper()
    {
        super(DApplicationLike.app, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        try
        {
            // Each table is created only when missing, so rerunning onCreate on an existing
            // database changes nothing.
            TableUtils.createTableIfNotExists(connectionSource, TrackInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, TrackConfig.class);
            TableUtils.createTableIfNotExists(connectionSource, TrackConfigResponse.class);
        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final ConnectionSource connectionSource, final int oldVersion, final int newVersion)
    {
        if(oldVersion < 2)
        {
            if(sqLiteDatabase != null)
            {
                try
                {
                    // execSQL reports failures as the unchecked android.database.SQLException, not
                    // the java.sql.SQLException caught in onCreate.
                    sqLiteDatabase.execSQL("alter table trackinfo add column appVersion string ");
                }
                catch(android.database.SQLException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Logger.e("FullLogHelper", "FullLogHelper->onDowngrade(): oldVersion=" + oldVersion + ",  newVersion=" + newVersion);
        // A version 3 file opened by this version 2 code keeps its tables through onCreate; a gap
        // of two or more falls to SQLiteOpenHelper's default, which throws.
        if((oldVersion - newVersion) == 1)
            onCreate(db);
        else
            super.onDowngrade(db, oldVersion, newVersion);
    }
}
