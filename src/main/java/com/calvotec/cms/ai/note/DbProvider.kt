/*
 * Returns CmsApplicationLike.db as the AudioNoteDatabase on each call.
 */
package com.calvotec.cms.ai.note

import com.calvotec.cms.ai.CmsApplicationLike
import com.calvotec.cms.ai.note.dao.AudioNoteDatabase

val DbProvider: () -> AudioNoteDatabase = {
    CmsApplicationLike.db
}
