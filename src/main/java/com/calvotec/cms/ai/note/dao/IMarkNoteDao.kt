/*
 * Stores mark notes, found either by their own id or by a session id plus an exact timestamp; no
 * method here suspends, so each call blocks the thread that makes it.
 */
package com.calvotec.cms.ai.note.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.calvotec.cms.ai.note.bean.MarkNoteInfo

@Dao
interface IMarkNoteDao {

    /**
     * REPLACE deletes any row with the same primary key before inserting; the returned Long is the
     * new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addMarkNote(markNoteInfo: MarkNoteInfo): Long

    /**
     * Removes every note of the session at exactly ts and returns the count, which can be more
     * than one.
     */
    @Query("DELETE FROM MarkNoteInfo WHERE sessionId = :sessonId and time = :ts")
    fun deleteMarkNote(sessonId: String, ts: Long): Int

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateMarkNote( markNoteInfo: MarkNoteInfo): Int

    @Query("SELECT * FROM MarkNoteInfo")
    fun getMarkNoteList(): List<MarkNoteInfo>

    /**
     * Changes the note of the session at that exact timestamp.
     */
    @Query("UPDATE MarkNoteInfo set description = :desc WHERE sessionId = :sessionId and time = :time")
    fun updateMarkNoteDesc(sessionId: String, time: Long, desc: String)

    @Query("DELETE FROM MarkNoteInfo WHERE id = :id")
    fun detete(id: Long): Int

    @Query("SELECT * FROM MarkNoteInfo WHERE id = :id")
    fun getMarkNoteById(id: Long): MarkNoteInfo?

    @Query("SELECT * FROM MarkNoteInfo WHERE sessionId = :sessionId")
    fun getMarkNotesBySessionId(sessionId: String): MutableList<MarkNoteInfo>

    /**
     * Removes every note of the session, whatever its time.
     */
    @Query("DELETE FROM MarkNoteInfo WHERE sessionId = :sessionId")
    fun deletMarkNotInfoBySessionId(sessionId: String)
}
