/*
 * Opens the "BehaviorLog" SQLite database through ORMLite as one eagerly built singleton. It
 * creates the BehaviorInfo table on first open and migrates older schemas to version 3. Because
 * INSTANCE is built when the class loads, DApplicationLike.app must already be set by then.
 */
package bellalia.aspectjx.dbs;

import android.database.sqlite.SQLiteDatabase;

import com.bellalia.common.utils.Logger;
import com.bellalia.dclog.data.BehaviorInfo;
import com.bellalia.router.simpleImpl.DApplicationLike;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class BehaviorLogHelper extends OrmLiteSqliteOpenHelper
{

    private static final int DB_VERSION = 3;
    private static final String DB_NAME = "BehaviorLog";
    public static final BehaviorLogHelper INSTANCE = new BehaviorLogHelper();

    private BehaviorLogHelper()
    {
        super(DApplicationLike.app, DB_NAME, null, DB_VERSION);
        Logger.i("dclog-sqlite", "context=" + DApplicationLike.app + ",  version=" + DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        try
        {
            // createTableIfNotExists leaves an existing table untouched; failures are only
            // printed.
            TableUtils.createTableIfNotExists(connectionSource, BehaviorInfo.class);
        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final ConnectionSource connectionSource, final int oldVersion, final int newVersion)
    {
        try
        {
            // From version 1 the table is dropped and rebuilt from the current BehaviorInfo
            // mapping, so none of the ALTERs below run on that path.
            if(oldVersion < 2)
            {
                TableUtils.dropTable(DaoManager.createDao(connectionSource, BehaviorInfo.class), false);
                // OrmLiteSqliteOpenHelper's single-argument onCreate runs the two-argument
                // onCreate above with the helper's own connection source.
                this.onCreate(sqLiteDatabase);
            }
            else if(oldVersion < 3)
            {
                // A version 2 table keeps its rows and gains these six columns in place.
                if(sqLiteDatabase != null)
                {
                    sqLiteDatabase.execSQL("alter table behaviorinfo add column appName string ");
                    sqLiteDatabase.execSQL("alter table behaviorinfo add column appVersion string ");
                    sqLiteDatabase.execSQL("alter table behaviorinfo add column deviceInfo string ");
                    sqLiteDatabase.execSQL("alter table behaviorinfo add column userId string ");
                    sqLiteDatabase.execSQL("alter table behaviorinfo add column clientIp string ");
                    sqLiteDatabase.execSQL("alter table behaviorinfo add column network string ");
                }
            }
        }
        catch(SQLException e)
        {
            e.printStackTrace();
        }
    }
}
