/*
 * Reads the tracking store for the tests. since loads every TrackInfo row through the DAO ordered
 * by createTime and filters by time and predicate in memory; await polls since through
 * Backend.await until a match appears and then returns the oldest.
 */
package bellalia.aspectjx;

import bellalia.aspectjx.dbs.FullLogDbManager;
import bellalia.aspectjx.dbs.models.TrackInfo;

import com.cms.AIVoice.testing.Backend;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** The tracking tests' view of the "FullLog" store. */
public final class StoredTracks {
    private StoredTracks() {
    }

    /** The stored events created at or after since that match, oldest first. */
    public static List<TrackInfo> since(long since, Predicate<TrackInfo> match) {
        List<TrackInfo> found = new ArrayList<>();
        try {
            // The whole table is read on every call, oldest first, so results keep that order.
            for (TrackInfo info : FullLogDbManager.getTrackDao().queryBuilder().orderBy("createTime", true).query()) {
                // The since bound is inclusive.
                if (info.getCreateTime() >= since && match.test(info)) {
                    found.add(info);
                }
            }
        } catch (SQLException e) {
            // A database error fails the calling test.
            throw new AssertionError(e);
        }
        return found;
    }

    /** Waits for the first stored event created at or after since that matches. */
    public static TrackInfo await(long since, Predicate<TrackInfo> match) {
        Backend.await("a stored event", () -> !since(since, match).isEmpty());
        // Queried again after the wait, so the result is the oldest match at that moment.
        return since(since, match).get(0);
    }
}
