/*
 * Serializes all access to the FullLog database's track and config tables on one monitor and keeps
 * the track table's row count in memory. getTrackDao and getConfigDao build their DAOs lazily with
 * double-checked locking. The track DAO seeds trackInfoCounts from a COUNT when it is first built.
 * createTrack then adds the rows inserted and deleteTrackInfoByTime subtracts the rows deleted, so
 * countTrackInfo usually answers without a query. The write methods return from a finally block,
 * which drops any exception and hands back the count reached so far, 0 on failure.
 */
package bellalia.aspectjx.dbs;

import com.bellalia.common.AppConfig;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import bellalia.aspectjx.dbs.models.TrackConfig;
import bellalia.aspectjx.dbs.models.TrackInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class FullLogDbManager
{
    /**
     * A string literal is interned, so any code synchronizing on "lockTrack" contends for this
     * same lock.
     */
    public static final String LOCK_TRACK = "lockTrack";
    /**
     * volatile, so the unlocked null check in getTrackDao sees a fully published DAO.
     */
    private static volatile Dao<TrackInfo, String> trackDao;
    private static volatile Dao<TrackConfig, String> configDao;
    /**
     * -1 means not yet counted; otherwise it holds the track table's row count as kept up to date
     * by this class.
     */
    private static long trackInfoCounts = -1;

    private FullLogDbManager() {}

    public static Dao<TrackInfo, String> getTrackDao()
    {
        if(trackDao == null)
        {
            synchronized(LOCK_TRACK)
            {
                try
                {
                    if(trackDao == null)
                    {
                        trackDao = FullLogHelper.INSTANCE.getDao(TrackInfo.class);
                        // Turns off ORMLite's object cache so each query maps fresh TrackInfo
                        // objects.
                        trackDao.setObjectCache(false);
                        // If this COUNT throws, trackDao is already set and the count stays -1,
                        // leaving countTrackInfo to retry it.
                        trackInfoCounts = trackDao.countOf();
                    }
                }
                catch(SQLException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return trackDao;
    }

    public static long countTrackInfo()
    {
        synchronized(LOCK_TRACK)
        {
            try
            {
                // Queries the database only while the count is unknown; later calls return the
                // cached value.
                if(trackInfoCounts == -1)
                {
                    trackInfoCounts = getTrackDao().countOf();
                }
                return trackInfoCounts;
            }
            catch(SQLException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // This return overrides the one above and any exception, so a failed count yields
                // -1.
                return trackInfoCounts;
            }
        }
    }

    public static List<TrackInfo> queryTrackInfo(long limit)
    {
        synchronized(LOCK_TRACK)
        {
            try
            {
                QueryBuilder<TrackInfo, String> queryBuilder = getTrackDao().queryBuilder();
                // Only rows whose env equals the current server config's env are read.
                queryBuilder.where().eq("env", AppConfig.getCurIp().env);
                // Oldest first by createTime, at most limit rows; any failure, even an unchecked
                // one, gives null.
                return queryBuilder.orderBy("createTime", true).limit(limit).query();
            }
            catch(SQLException e)
            {
                e.printStackTrace();
            }
            catch(Throwable e)
            {
            }
            return null;
        }
    }

    public static int createTrack(TrackInfo data)
    {
        int res = 0;
        synchronized(LOCK_TRACK)
        {
            try
            {
                Dao<TrackInfo, String> dao = FullLogDbManager.getTrackDao();
                if(dao != null)
                {
                    res = dao.create(data);
                    // dao.create returns the number of rows inserted, normally 1, which keeps the
                    // cached count in step.
                    trackInfoCounts += res;
                }
            }
            catch(SQLException e)
            {
                e.printStackTrace();
            }
            finally
            {
                return res;
            }
        }
    }

    public static int createTrack(List<TrackInfo> data)
    {
        int res = 0;
        synchronized(LOCK_TRACK)
        {
            try
            {

                Dao<TrackInfo, String> dao = FullLogDbManager.getTrackDao();
                if(dao != null)
                {
                    // Batch insert; the summed row count is added, so a list of 20 raises the
                    // cached count by 20.
                    res = dao.create(data);
                    trackInfoCounts += res;
                }
            }
            catch(SQLException e)
            {
                e.printStackTrace();
            }
            finally
            {
                return res;
            }
        }
    }

    public static int deleteTrackInfoByTime(ConcurrentHashMap<Long, Boolean> map, ArrayList<TrackInfo> data)
    {
        int deleteRow = 0;
        synchronized(LOCK_TRACK)
        {
            try
            {
                DeleteBuilder<TrackInfo, String> deleteBuilder = FullLogDbManager.getTrackDao().deleteBuilder();

                Where<TrackInfo, String> where = deleteBuilder.where();
                // Builds one OR chain of equality tests; for create times 100 and 200 the clause
                // is createTime = 100 OR createTime = 200.
                for(int i = 0, size = data.size(); i < size; i++)
                {
                    Long createTime = data.get(i).getCreateTime();
                    if(i > 0)
                    {
                        where.or();
                    }
                    where.eq("createTime", createTime);
                    // Entries leave map while the clause is being built, before the delete runs,
                    // so they are gone even if the delete then fails.
                    if(map.containsKey(createTime))
                    {
                        map.remove(createTime);
                    }
                }
                // Rows match on createTime alone, so any stored row sharing one of these times is
                // removed too and counted in deleteRow.
                deleteRow = deleteBuilder.delete();
                trackInfoCounts -= deleteRow;
            }
            catch(SQLException e)
            {
                e.printStackTrace();
            }
            finally
            {
                return deleteRow;
            }
        }
    }

    public static Dao<TrackConfig, String> getConfigDao()
    {
        // The config DAO shares LOCK_TRACK and the disabled object cache but keeps no row count.
        if(configDao == null)
        {
            synchronized(LOCK_TRACK)
            {
                try
                {
                    if(configDao == null)
                    {
                        configDao = FullLogHelper.INSTANCE.getDao(TrackConfig.class);
                        configDao.setObjectCache(false);
                    }
                }
                catch(SQLException e)
                {
                    e.printStackTrace();
                }

            }
        }
        return configDao;
    }
}
