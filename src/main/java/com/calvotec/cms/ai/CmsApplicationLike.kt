package com.calvotec.cms.ai

import android.app.Application
import androidx.room.Room
import com.bellalia.router.simpleImpl.DApplicationLike
import com.calvotec.cms.ai.note.dao.AudioNoteDatabase
import com.pqixing.annotation.LaunchAppLike

/**
 * Module hook of the AI features; holds the meeting-note database "audio_note.db", opened on
 * first use.
 */
@LaunchAppLike
class CmsApplicationLike : DApplicationLike() {

    override fun onCreateOnThread(application: Application) {
    }

    override fun onCreateOnUI(application: Application) {
    }

    override fun getModuleName(): String {
        return "CMS_AI"
    }

    companion object {
        @JvmStatic
        val db: AudioNoteDatabase by lazy {
            Room.databaseBuilder(app, AudioNoteDatabase::class.java, "audio_note.db").build()
        }
    }
}
