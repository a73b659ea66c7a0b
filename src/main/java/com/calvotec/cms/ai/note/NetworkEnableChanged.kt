/*
 * Suspends for five seconds, then calls uploadLeaveOverSegments, so it must run inside a
 * coroutine.
 */
package com.calvotec.cms.ai.note

import com.calvotec.cms.ai.note.AudioRecordSessionManager.uploadLeaveOverSegments
import kotlinx.coroutines.delay

internal suspend fun networkEnableChanged() {
    delay(5000)

    uploadLeaveOverSegments()
}
