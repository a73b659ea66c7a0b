/*
 * Stores the audio segments of each session; segments are read back in segmentIndex order or
 * filtered by status.
 */
package com.calvotec.cms.ai.note.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.calvotec.cms.ai.note.bean.SegmentInfo

@Dao
interface ISegmentInfoDao {
    @Insert
    suspend fun insert(info: SegmentInfo): Long

    @Query("DELETE FROM segmentinfo WHERE id = :id")
    suspend fun delete(id: Long)

    @Query("DELETE FROM segmentinfo WHERE sessionId = :sessionId")
    suspend fun deleteBySessionId(sessionId: String)

    @Query("SELECT * FROM segmentinfo WHERE sessionId = :sessionId ORDER BY segmentIndex ASC")
    fun getBySessionId(sessionId: String): MutableList<SegmentInfo>?

    @Query("SELECT * FROM segmentinfo")
    suspend fun getAll(): MutableList<SegmentInfo>?

    @Update
    suspend fun update(info: SegmentInfo)

    /**
     * Updates each listed row by its primary key in one call; a row with no matching key changes
     * nothing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(list: List<SegmentInfo>)

    /**
     * Returns every segment whose status differs from the argument; for example, passing 4 yields
     * all segments whose status is not 4.
     */
    @Query("SELECT * FROM segmentinfo WHERE status <> :status")
    fun getSegmentsByStatus(status: Int): MutableList<SegmentInfo?>?
}
