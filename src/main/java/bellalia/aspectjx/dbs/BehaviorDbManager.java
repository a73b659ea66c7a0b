/*
 * Gives the app one lock-guarded entry point to the behavior-log table of BehaviorLogHelper's
 * database. Each public data method takes the class monitor and asks getRecordDao for a DAO. It
 * then does nothing, returning 0, null or nothing, when no DAO came back or the process is not the
 * main one. On API 18 and up, getRecordDao refuses to open the database once free space is 2 MiB
 * or less. getRecordDao also records whether the current process is the main one, so isMainProcess
 * only means something after that call.
 */
package bellalia.aspectjx.dbs;

import android.os.Build;
import android.os.StatFs;

import com.bellalia.dclog.data.BehaviorInfo;
import com.bellalia.router.simpleImpl.DApplicationLike;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import bellalia.aspectjx.TrackManager;

import java.io.File;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

public class BehaviorDbManager
{
    /**
     * Checked before locking in getRecordDao; while it is null, every call goes through the
     * free-space check and the helper.
     */
    private static volatile Dao<BehaviorInfo, ?> dao;
    /**
     * False until getRecordDao reaches its try block, which makes every data method bail out;
     * refreshed on each such call.
     */
    private static boolean isMainProcess;

    private BehaviorDbManager() {}

    public static Dao<BehaviorInfo, ?> getRecordDao()
    {
        if(dao == null)
        {
            // do not open the database when storage is almost full
            if(Build.VERSION.SDK_INT >= 18)
            {
                if(!BehaviorDbManager.checkFreeSpace())
                    return null;
            }
            try
            {
                // Set before taking the lock so the data methods can refuse reads and writes from
                // other processes.
                isMainProcess = TrackManager.INSTANCE.onMainProgress(DApplicationLike.app);
                synchronized(BehaviorDbManager.class)
                {
                    if(dao == null)
                    {
                        // The DAO comes from BehaviorLogHelper's singleton; a SQLException here is
                        // printed and the method falls through to return the field.
                        return BehaviorLogHelper.INSTANCE.getDao(BehaviorInfo.class);
                    }
                }
            }
            catch(SQLException e)
            {
                e.printStackTrace();
            }
        }
        return dao;
    }

    public static boolean checkFreeSpace()
    {
        File dbFilePath = DApplicationLike.app.getDatabasePath(BehaviorLogHelper.INSTANCE.getDatabaseName());
        // A database that has not been created yet passes, so StatFs is never asked about a
        // missing path.
        if(!dbFilePath.exists())
            return true;
        long freeSpaceSize = BehaviorDbManager.getSDFreeSpace();
        // The threshold is 2 * 1024 * 1024 = 2,097,152 bytes; 512 free blocks of 4096 bytes give
        // exactly that and fail, since the test is strictly greater.
        return freeSpaceSize > 2 * 1024 * 1024;
    }

    public static long getSDFreeSpace()
    {
        File dbFilePath = DApplicationLike.app.getDatabasePath(BehaviorLogHelper.INSTANCE.getDatabaseName());
        StatFs stat = new StatFs(dbFilePath.getAbsolutePath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Bytes available on the database's filesystem, e.g. 4096-byte blocks times 1000 available
        // blocks = 4,096,000.
        return blockSize * availableBlocks;
    }

    public static void create(LinkedList<BehaviorInfo> data)
    {
        synchronized(BehaviorDbManager.class)
        {
            try
            {
                // getRecordDao runs under the class lock here as well; Java monitors are
                // reentrant, so its inner synchronized block does not block.
                Dao<BehaviorInfo, ?> recordDao = BehaviorDbManager.getRecordDao();
                if(recordDao == null || !isMainProcess)
                    return;
                recordDao.create(data);
            }
            catch(SQLException e)
            {
                e.printStackTrace();
            }
        }
    }

    public static long countOf(long timestamp)
    {
        synchronized(BehaviorDbManager.class)
        {
            try
            {
                Dao<BehaviorInfo, ?> recordDao = BehaviorDbManager.getRecordDao();
                if(recordDao == null || !isMainProcess)
                    return 0;
                // Counts rows strictly before timestamp (lt), unlike queryWhere and delete, which
                // also include rows equal to it (le).
                return recordDao.queryBuilder().where().lt("timestamp", timestamp).countOf();
            }
            catch(SQLException e)
            {
                e.printStackTrace();
            }

        }
        return 0;
    }

    public static List<BehaviorInfo> queryWhere(long timestamp)
    {
        synchronized(BehaviorDbManager.class)
        {
            try
            {
                Dao<BehaviorInfo, ?> recordDao = BehaviorDbManager.getRecordDao();
                if(recordDao == null || !isMainProcess)
                    return null;
                // At most 1000 rows at or before timestamp, with no ordering applied.
                return recordDao.queryBuilder().limit(1000l).where().le("timestamp", timestamp).query();
            }
            catch(SQLException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void delete(long timestamp)
    {
        synchronized(BehaviorDbManager.class)
        {
            try
            {
                Dao<BehaviorInfo, ?> recordDao = BehaviorDbManager.getRecordDao();
                if(recordDao == null || !isMainProcess)
                    return;
                DeleteBuilder<BehaviorInfo, ?> deleteBuilder = recordDao.deleteBuilder();
                // Removes every row at or before timestamp, not only the at most 1000 that
                // queryWhere returned; with 1500 such rows, all 1500 go.
                deleteBuilder.where().le("timestamp", timestamp);
                deleteBuilder.delete();
            }
            catch(SQLException e)
            {
                e.printStackTrace();
            }
        }
    }
}
