/*
 * A module start-up hook that builds the Room database for audio notes in the UI-thread start-up
 * call and exposes it as a static property.
 */
package com.calvotec.cms.ai

import android.app.Application
import androidx.room.Room
import com.bellalia.router.simpleImpl.DApplicationLike
import com.calvotec.cms.ai.note.dao.AudioNoteDatabase
import com.pqixing.annotation.LaunchAppLike

/**
 * Module hook of the AI features; opens the meeting-note database "audio_note.db" of the
 * application when the app starts.
 */
@LaunchAppLike
class CmsApplicationLike : DApplicationLike() {

    override fun onCreateOnThread(application: Application) {
    }

    override fun onCreateOnUI(application: Application) {
        // Room's build returns without opening the file, which is opened on first access. Each
        // call replaces db.
        db = Room.databaseBuilder(application, AudioNoteDatabase::class.java, "audio_note.db").build()
    }

    override fun getModuleName(): String {
        return "CMS_AI"
    }

    companion object {
        @JvmStatic
        lateinit var db: AudioNoteDatabase
            private set
    }
}
