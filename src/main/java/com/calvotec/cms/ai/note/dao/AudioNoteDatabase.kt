/*
 * Room database over the session, segment and mark-note tables, giving one DAO for each table.
 */
package com.calvotec.cms.ai.note.dao

import androidx.room.Database
import androidx.room.RoomDatabase
import com.calvotec.cms.ai.note.bean.MarkNoteInfo
import com.calvotec.cms.ai.note.bean.SegmentInfo
import com.calvotec.cms.ai.note.bean.SessionInfo

/**
 * Any change to an entity needs a higher version plus a migration, or Room fails when the database
 * opens.
 */
@Database(
    entities = [SessionInfo::class, SegmentInfo::class,MarkNoteInfo::class],
    version = 3, exportSchema = false
)
abstract class AudioNoteDatabase : RoomDatabase() {
    abstract fun noteSessionDao(): INoteSessionDao
    abstract fun segmentInfoDao(): ISegmentInfoDao
    abstract fun markNoteDao(): IMarkNoteDao
}
