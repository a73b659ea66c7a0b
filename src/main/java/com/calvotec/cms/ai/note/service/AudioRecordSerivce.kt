/*
 * Foreground recording service. Raw audio flows from AudioRecordHandler's callback into
 * writeSegment, which appends to the open segment file under segmentLock. Once a segment holds
 * SEGMENT_DURATION of audio, a rotation is posted to the main thread, which closes that segment
 * and opens the next. Start, resume, pause and stop all pass through changeStatus, which writes
 * the status to the session and tells the listeners; pause and stop also close the segment and
 * save the duration. Segment start times come from the byte count, so they stay on the recording's
 * own timeline across pauses.
 */
package com.calvotec.cms.ai.note.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.core.app.NotificationCompat
import com.bellalia.common.utils.DcLog
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.AI_TAG
import com.calvotec.cms.ai.note.ActivityAiRecording
import com.calvotec.cms.ai.note.ActivityRecordError
import com.calvotec.cms.ai.note.AudioRecordSessionManager
import com.calvotec.cms.ai.note.bean.SegmentInfo
import com.calvotec.cms.ai.note.bean.SessionInfo
import com.calvotec.cms.ai.note.insertSegmentInfo
import com.calvotec.cms.ai.utils.AudioRecordHandler
import com.calvotec.cms.ai.utils.PcmToWavUtil
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors

/**
 * Foreground service that records a meeting note. AudioRecordHandler writes the whole recording
 * to the session's full file; the service also cuts the audio into segment files of
 * SEGMENT_DURATION, stores each as a SegmentInfo row and hands finished ones to
 * AudioRecordSessionManager for upload. A phone call pauses the recording.
 */
class AudioRecordSerivce : Service() {

    companion object {
        private const val TAG = "AudioRecordSerivce"
        private const val CHANNEL_ID = "ai_note_record"
        private const val NOTIFICATION_ID = 1001

        /** Length of one uploaded segment. */
        const val SEGMENT_DURATION = 60_000L

        /** 16 kHz, mono, 16 bit: bytes of audio per millisecond. */
        private const val BYTES_PER_MS = 32L

        @JvmStatic
        fun startService(context: Context) {
            val intent = Intent(context, AudioRecordSerivce::class.java)
            intent.setPackage(context.packageName)
            // From Android O a background start must use startForegroundService, which requires
            // startForeground soon after. onStartCommand does this through showNotification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }
    }

    interface OnRecordingStateChangedListener {
        fun onAudioRecordIntercepted(oldState: Boolean, newState: Boolean)
        fun onNewAudioSegmentFile(segmentInfo: SegmentInfo)
        fun onRecordingStateChanged(status: AudioRecordHandler.Status)
    }

    inner class RecordingBinder : Binder() {
        val service: AudioRecordSerivce
            get() = this@AudioRecordSerivce
    }

    private val binder = RecordingBinder()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single thread, so database writes, file deletes and the final WAV conversion run off the
     * main thread in the order they were submitted.
     */
    private val io = Executors.newSingleThreadExecutor()
    /**
     * Insertion-ordered set. Notifications iterate over a copy made by toList, so listeners can
     * unregister while being called.
     */
    private val listeners = LinkedHashSet<OnRecordingStateChangedListener>()
    private var recordHandler: AudioRecordHandler? = null
    private var session: SessionInfo? = null
    private var recordDir = ""
    private var foreground = false

    /**
     * Guards segment, segmentStream, segmentBytes and rotatePending, which the recorder callback
     * and the main thread both touch.
     */
    private val segmentLock = Any()
    private var segment: SegmentInfo? = null
    private var segmentStream: FileOutputStream? = null
    private var segmentBytes = 0L
    /**
     * Bytes of the whole recording, seeded from the stored duration. A new segment's startTime is
     * recordedBytes / 32 ms; for example, 96,000,000 bytes means it starts at 3,000,000 ms.
     */
    private var recordedBytes = 0L
    /**
     * Set while a rotation is posted, so later chunks over the limit do not post another one.
     */
    private var rotatePending = false

    var recordStatus: AudioRecordHandler.Status = AudioRecordHandler.Status.IDEL
        private set

    /** Set while the recording is paused because of a phone call. */
    var interceptByCall = false

    val isRecording: Boolean
        get() = recordStatus == AudioRecordHandler.Status.START

    /**
     * Uses the live recorder's count while a recorder exists, and otherwise the duration saved on
     * the session.
     */
    val recordDuration: Long
        get() = recordHandler?.recordDuration ?: (session?.duration ?: 0L)

    private val phoneStateListener = object : PhoneStateListener() {
        @Deprecated("Deprecated in Java")
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            // Ringing and off-hook both count as a call.
            val inCall = state != TelephonyManager.CALL_STATE_IDLE
            if (inCall && isRecording) {
                // Only an active recording is paused. The flag makes the later return to idle
                // report the end of the interception.
                pauseRecord()
                interceptByCall = true
                listeners.toList().forEach { it.onAudioRecordIntercepted(false, true) }
            } else if (!inCall && interceptByCall) {
                // Hanging up only notifies listeners with (true, false); recording is not resumed
                // here.
                listeners.toList().forEach { it.onAudioRecordIntercepted(true, false) }
                interceptByCall = false
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        try {
            (getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
                ?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        } catch (e: SecurityException) {
            DcLog.e(TAG, "call state not readable: ${e.message}")
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        showNotification()
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        try {
            (getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)
                ?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        } catch (e: SecurityException) {
            DcLog.e(TAG, "call state not readable: ${e.message}")
        }
        // Pausing closes and saves the open segment before the recorder is released.
        if (isRecording) pauseRecord()
        releaseHandler()
        // Tasks already queued, such as a pending WAV conversion, still run after shutdown.
        io.shutdown()
        super.onDestroy()
    }

    fun addOnRecordingStateChangedListener(listener: OnRecordingStateChangedListener) {
        listeners.add(listener)
    }

    fun removeOnRecordingStateChangedListener(listener: OnRecordingStateChangedListener) {
        listeners.remove(listener)
    }

    fun audioRecordHandleIsInited(): Boolean = recordHandler != null

    /**
     * Prepares recording into dir/fileName for the current session; the duration and the segment
     * count already stored on the session carry on from where they were.
     */
    fun initRecordHandler(dir: String, fileName: String, sessionId: String?) {
        // Any previous recorder is released first, so only one handler exists at a time.
        releaseHandler()
        val current = AudioRecordSessionManager.getCurrentSession()
        // Uses the current session when no id is given or the ids match. Otherwise it looks the id
        // up, falling back to the current session if none is found.
        session = if (sessionId.isNullOrEmpty() || current.recordSessionId == sessionId) current
        else AudioRecordSessionManager.findSessionById(sessionId) ?: current
        recordDir = dir
        File(dir).mkdirs()
        val fullPath = File(dir, fileName).absolutePath
        val handler = AudioRecordHandler(this, fullPath)
        handler.setDuration(session?.duration ?: 0L)
        // For example, a stored duration of 120,000 ms seeds 3,840,000 bytes, so the next segment
        // starts at 120,000.
        recordedBytes = (session?.duration ?: 0L) * BYTES_PER_MS
        handler.setOnRecordListener { data, _, length ->
            if (data == null || length < 0) return@setOnRecordListener
            // Whatever thread the recorder calls back on, writeSegment synchronizes with the
            // segment work done on the main thread.
            writeSegment(data, length)
        }
        handler.addRecordStatusListener { status ->
            if (status == AudioRecordHandler.Status.ERROR || status == AudioRecordHandler.Status.DISABLE) {
                onRecordFailed(status)
            }
        }
        recordHandler = handler
        session?.let {
            // The full file path is stored only the first time the session is recorded.
            if (it.filePath.isNullOrEmpty()) {
                it.filePath = fullPath
                AudioRecordSessionManager.updateSessionInfo(it)
            }
        }
    }

    fun startRecord(dir: String, fileName: String, sessionId: String?) {
        // An existing recorder is reused unless the directory changed; a different fileName alone
        // does not create a new one.
        if (recordHandler == null || recordDir != dir) {
            initRecordHandler(dir, fileName, sessionId)
        }
        val handler = recordHandler ?: return
        showNotification()
        handler.startRecord(false)
        // The segment and status change only if the handler reports START, so a failed start
        // leaves the service's status as it was.
        if (handler.recordStatus == AudioRecordHandler.Status.START) {
            startSegment()
            changeStatus(AudioRecordHandler.Status.START)
        }
    }

    fun pauseRecord() {
        val handler = recordHandler ?: return
        // Only a running recording can pause, so repeated calls do nothing.
        if (recordStatus != AudioRecordHandler.Status.START) return
        handler.pauseRecord()
        finishSegment()
        saveDuration()
        changeStatus(AudioRecordHandler.Status.PAUSE)
    }

    fun resumeRecord() {
        val handler = recordHandler ?: return
        if (recordStatus == AudioRecordHandler.Status.START) return
        // Cleared so that hanging up later does not report the end of an interception that is
        // already over.
        interceptByCall = false
        showNotification()
        handler.resumeRecord()
        // Each resume opens a new segment, because pause closed the previous one.
        startSegment()
        changeStatus(AudioRecordHandler.Status.START)
    }

    fun stopRecord() {
        val handler = recordHandler
        // The rest runs even without a recorder: the open segment is still closed and the status
        // set to STOP.
        if (handler != null && handler.recordStatus != AudioRecordHandler.Status.STOP) {
            handler.stopRecord()
        }
        finishSegment()
        saveDuration()
        changeStatus(AudioRecordHandler.Status.STOP)
    }

    /**
     * Leaves the screen with the recording paused: the microphone is released and the session
     * keeps its PAUSE state so that it can be resumed later.
     */
    fun exitByPause() {
        pauseRecord()
        releaseHandler()
        cleanNotifaciton()
    }

    fun exitByStop() {
        if (recordStatus == AudioRecordHandler.Status.START || recordStatus == AudioRecordHandler.Status.PAUSE) {
            stopRecord()
        }
        releaseHandler()
        // Set directly rather than through changeStatus, so listeners and the session keep STOP.
        recordStatus = AudioRecordHandler.Status.IDEL
        cleanNotifaciton()
        stopSelf()
    }

    /**
     * Closes the recorded session: the full recording is converted to WAV for local playback,
     * the session is posted to the screens, and the recorder is released.
     */
    fun endSession() {
        if (recordStatus == AudioRecordHandler.Status.START || recordStatus == AudioRecordHandler.Status.PAUSE) {
            stopRecord()
        }
        val ended = session
        // Read before releaseHandler drops the recorder; the session's stored path is the
        // fallback.
        val pcmPath = recordHandler?.filePath ?: ended?.filePath
        releaseHandler()
        recordStatus = AudioRecordHandler.Status.IDEL
        cleanNotifaciton()
        // With no session or no path, nothing is converted or posted.
        if (ended == null || pcmPath.isNullOrEmpty()) return
        io.execute {
            val pcm = File(pcmPath)
            if (pcm.exists() && pcm.length() > 0) {
                val wav = File(pcm.parentFile, pcm.nameWithoutExtension + ".wav")
                PcmToWavUtil().pcmToWavCompressed(pcm.absolutePath, wav.absolutePath, false)
                // Back on the main thread, the WAV path is stored and the session object is posted
                // on the EventBus.
                mainHandler.post {
                    AudioRecordSessionManager.setCurrentSessionWavFilePath(ended, wav.absolutePath)
                    EventBus.getDefault().post(ended)
                }
            }
        }
        // Cleared at once; the queued task keeps its own reference through ended.
        session = null
    }

    fun cleanNotifaciton() {
        if (foreground) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(STOP_FOREGROUND_REMOVE)
            } else {
                @Suppress("DEPRECATION")
                stopForeground(true)
            }
            foreground = false
        }
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(NOTIFICATION_ID)
    }

    private fun showNotification() {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels are needed from Android O, and creating one that already exists does not
        // duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.note_record_channel), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val open = Intent(this, ActivityAiRecording::class.java)
            .putExtra(ActivityAiRecording.EXTRA_SESSION_ID, session?.recordSessionId)
            .putExtra(ActivityAiRecording.EXTRA_AUTO_RECORD, false)
        // UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same request
        // code. FLAG_IMMUTABLE is required on newer Android.
        val pending = PendingIntent.getActivity(this, 0, open,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_btn_speak_now)
            .setContentTitle(getString(R.string.note_record_notify_title))
            .setContentText(session?.title ?: "")
            .setContentIntent(pending)
            .setOngoing(true)
            .build()
        startForeground(NOTIFICATION_ID, notification)
        foreground = true
    }

    private fun changeStatus(status: AudioRecordHandler.Status) {
        recordStatus = status
        session?.let {
            // The enum ordinal is what gets stored, so reordering Status changes the meaning of
            // saved values.
            it.localRecordStatus = status.ordinal
            AudioRecordSessionManager.updateSessionInfo(it)
        }
        listeners.toList().forEach { it.onRecordingStateChanged(status) }
    }

    private fun saveDuration() {
        val current = session ?: return
        // With no recorder, nothing is saved and the session's duration stays as it was.
        val duration = recordHandler?.recordDuration ?: return
        AudioRecordSessionManager.updateSessionDuration(current.recordSessionId, duration)
        current.duration = duration
    }

    /**
     * The recorder gave up (it reports each failed read again): once, the recording is paused, the
     * microphone released and, for an error, the error screen opened.
     */
    private fun onRecordFailed(status: AudioRecordHandler.Status) {
        // Handles only the first of the repeated reports, since recordHandler is null after it.
        if (recordHandler == null) return
        DcLog.e(TAG, "recording failed: $status")
        // A segment is closed only if recording was running. The listeners then get PAUSE followed
        // by the failure status itself.
        if (isRecording) {
            finishSegment()
            saveDuration()
            changeStatus(AudioRecordHandler.Status.PAUSE)
        }
        releaseHandler()
        cleanNotifaciton()
        listeners.toList().forEach { it.onRecordingStateChanged(status) }
        if (status == AudioRecordHandler.Status.ERROR) {
            ActivityRecordError.startFromService(this)
        }
    }

    private fun startSegment() {
        val current = session ?: return
        synchronized(segmentLock) {
            // At most one segment is open at a time, so a second start is ignored.
            if (segment != null) return
            // Numbers continue from the session count; with 3 segments the next file is
            // segment_4.pcm.
            val number = current.segmentCount + 1
            val file = File(recordDir, "segment_$number.pcm")
            val info = SegmentInfo(current.recordSessionId, number, file.absolutePath,
                recordedBytes / BYTES_PER_MS, System.currentTimeMillis())
            // Opening with append set to false truncates any leftover file of the same name, which
            // can happen because dropping an empty segment lowers the count again.
            segmentStream = FileOutputStream(file, false)
            segmentBytes = 0L
            segment = info
            current.segmentCount = number
            current.addSegment(info)
            AudioRecordSessionManager.updateSessionInfo(current)
            // Inserted on the single io thread, which blocks until the insert is done. A later
            // delete of this row, queued on the same thread, therefore always runs after the
            // insert.
            io.execute { runBlocking { insertSegmentInfo(info) } }
            DcLog.d(AI_TAG, "new segment ${info.number} of ${info.sessionId}")
            // Listeners are told on the main thread, whichever thread started the segment.
            mainHandler.post { listeners.toList().forEach { it.onNewAudioSegmentFile(info) } }
        }
    }

    private fun writeSegment(data: ByteArray, length: Long) {
        var rotate = false
        synchronized(segmentLock) {
            // With no open segment, as while paused, the chunk goes only to the full file and
            // neither counter advances.
            val stream = segmentStream ?: return
            stream.write(data, 0, length.toInt())
            segmentBytes += length
            recordedBytes += length
            // The limit is 60,000 ms × 32 = 1,920,000 bytes; the first chunk to reach it requests
            // a single rotation.
            rotate = !rotatePending && segmentBytes >= SEGMENT_DURATION * BYTES_PER_MS
            if (rotate) rotatePending = true
        }
        if (rotate) {
            // Rotation runs on the main thread, like pause and resume. Chunks that arrive in the
            // meantime still go into the old segment, so a segment can run slightly past a minute.
            mainHandler.post {
                synchronized(segmentLock) { rotatePending = false }
                // If recording was paused in the meantime, pause already closed the segment and no
                // new one is opened.
                if (isRecording) {
                    finishSegment()
                    startSegment()
                }
            }
        }
    }

    /**
     * Closes the segment being written. An empty one is dropped; otherwise it is converted to WAV,
     * saved with status 0 and handed to the session manager for upload.
     */
    private fun finishSegment() {
        val current = session ?: return
        val info: SegmentInfo
        val bytes: Long
        synchronized(segmentLock) {
            // Claimed and cleared under the lock, so writeSegment stops writing into it at once.
            info = segment ?: return
            segment = null
            bytes = segmentBytes
            try {
                segmentStream?.flush()
                segmentStream?.close()
            } catch (e: Exception) {
                DcLog.e(TAG, "segment close failed: ${e.message}")
            }
            segmentStream = null
        }
        // An empty segment undoes startSegment: it is removed from the session, the count is
        // decremented, and the file and row are deleted on io after the queued insert.
        if (bytes == 0L) {
            current.fileSegmentList.remove(info)
            current.segmentCount -= 1
            AudioRecordSessionManager.updateSessionInfo(current)
            io.execute {
                File(info.filePath).delete()
                runBlocking { AudioRecordSessionManager.db.segmentInfoDao().delete(info.id) }
            }
            return
        }
        // End and duration come from the bytes written. For example, 1,920,000 bytes after a start
        // of 60,000 give end 120,000 and duration 60,000, so pcmConvertToWav's duration fallback
        // does not apply.
        info.endTime = info.startTime + bytes / BYTES_PER_MS
        info.segmentDuration = info.endTime - info.startTime
        // converted before anything can see it finished: the session manager converts a
        // finished session's PCM segments itself and would write the same file at once
        info.pcmConvertToWav()
        // Status 0, ready to upload, is set only after the WAV file exists.
        info.status = 0
        AudioRecordSessionManager.updateSegmentInfo(info)
        AudioRecordSessionManager.uploadOrReportSegment(current, info, true)
    }

    private fun releaseHandler() {
        // Releases the recorder without changing recordStatus or the session.
        recordHandler?.release()
        recordHandler = null
    }
}
