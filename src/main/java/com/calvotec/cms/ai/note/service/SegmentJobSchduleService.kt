/*
 * Runs the leftover-segment retry off the main thread. onStartJob launches a coroutine and returns
 * true, so the job stays open until that coroutine calls jobFinished. onStopJob cancels the same
 * coroutine through the shared task field.
 */
package com.calvotec.cms.ai.note.service

import android.app.job.JobParameters
import android.app.job.JobService
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.note.AudioRecordSessionManager
import com.calvotec.cms.ai.note.uploadLeaveOverSegmentsTask
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Periodic job (id 1, scheduled by the home screen) that retries the upload of recorded segments
 * left over by earlier sessions: sessions are reloaded from the database, a missing remote
 * session is created, and every pending segment is uploaded and reported again.
 */
class SegmentJobSchduleService : JobService() {

    private var task: Job? = null

    override fun onStartJob(params: JobParameters?): Boolean {
        // No signed-in user: returning false ends the job at once with nothing to retry.
        if (CmsSdk.getUserInfo() == null) return false
        task = GlobalScope.launch {
            // While a recording runs, the in-memory sessions are used so the live one is not
            // replaced by its stored copy.
            if (AudioRecordSessionManager.isRecording()) AudioRecordSessionManager.uploadLeaveOverSegments()
            else AudioRecordSessionManager.uploadLeaveOverSegmentsTask()
            // false means this run needs no reschedule; the periodic schedule brings the next run.
            jobFinished(params, false)
        }
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        // Returning true asks the system to reschedule the stopped job.
        task?.cancel()
        return true
    }
}
