/*
 * Stores recording sessions keyed by recordSessionId and lists them by upload state and user.
 */
package com.calvotec.cms.ai.note.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.calvotec.cms.ai.note.bean.SessionInfo

@Dao
interface INoteSessionDao {
    /**
     * Uses Room's default ABORT strategy, so a row that clashes on the primary key makes this call
     * throw.
     */
    @Insert
    fun insert(resp: SessionInfo)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(resp: SessionInfo): Int

    @Query("DELETE FROM SessionInfo WHERE recordSessionId = :sessionId")
    fun delete(sessionId: String)

    /**
     * Returns the number of rows changed; 0 means no session has that recordId.
     */
    @Query("UPDATE SessionInfo set remoteRecordId = :remoteId WHERE recordSessionId = :recordId")
    fun updateRemoteId(recordId: String, remoteId: String): Int

    @Query("SELECT * FROM SessionInfo WHERE recordSessionId = :sessionId")
    fun getBySessionId(sessionId: String): SessionInfo?

    @Query("SELECT * FROM sessioninfo")
    suspend fun getAllNote(): MutableList<SessionInfo>

    /**
     * A row with uploaded = 1 matches on that alone; a row with uploaded = 2 also needs at least
     * one segmentinfo row for its session and the given userId.
     */
    @Query(
        "select * from sessioninfo where " +
                "uploaded = 1 OR " +
                "(uploaded = 2 AND recordSessionId IN (" +
                "   SELECT sessionId FROM segmentinfo " +
                ") AND userId = :userId)" +
                " ORDER BY createTime DESC "
    )
    suspend fun getAllNoteById(userId: String): MutableList<SessionInfo>
}
