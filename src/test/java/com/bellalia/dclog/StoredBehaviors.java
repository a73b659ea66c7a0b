/*
 * Helpers shared by the tracking tests. clear resets the recorder and its store to empty. idle
 * reports whether the recorder's worker has anything queued or running, and the tests combine it
 * with row counts in their waits.
 */
package com.bellalia.dclog;

import com.cms.AIVoice.testing.Backend;

import bellalia.aspectjx.LogPool;
import bellalia.aspectjx.dbs.BehaviorDbManager;

/** The tracking tests' handle on the behaviour recorder's "BehaviorLog" store. */
public final class StoredBehaviors {
    private StoredBehaviors() {
    }

    /**
     * Starts from an empty store on a device with free storage: what earlier tests of this JVM left in the recorder
     * (its memory cache, its queued work, an upload whose finish their reset main looper dropped) is saved, let go and deleted.
     */
    public static void clear() {
        Backend.freeStorage();
        // A raised upload flag left over from an earlier test is dropped here; the await below
        // also requires it to be down.
        BehaviorRecord.Companion.setUploading(false);
        // work earlier tests queued on the recorder's one thread (each track upload waits a second first) is dropped
        LogPool.INSTANCE.getQueue().clear();
        BehaviorRecord.Companion.saveRecord$app(); // saved without the upload a save starts (into this test's server)
        // The delete waits until the worker has drained and no upload is marked running, so
        // nothing still in flight can write rows after it.
        Backend.await("the recorder idle", () -> idle() && !BehaviorRecord.Companion.getUploading());
        // Long.MAX_VALUE as the bound deletes every row; it is the same bound the tests use to
        // count all rows.
        BehaviorDbManager.delete(Long.MAX_VALUE);
    }

    /** True when the recorder's worker has nothing queued or running. */
    public static boolean idle() {
        // An empty queue alone is not enough: getActiveCount also covers a task already taken off
        // the queue and still running.
        return LogPool.INSTANCE.getQueue().isEmpty() && LogPool.INSTANCE.getActiveCount() == 0;
    }
}
