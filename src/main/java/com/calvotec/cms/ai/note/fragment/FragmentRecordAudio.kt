/*
 * Recording tab fragment. A single start button moves the bound record service through start,
 * pause and resume, and an end button opens the end dialog. Its state comes from recordService and
 * from AudioRecordSessionManager's current session. Every status or duration change rebuilds the
 * status text, the button label and the visibility of the end button. A new session is created
 * locally first and recording starts at once; the remote session is requested afterwards, only
 * when the network is up. Ending stops the service, reports participants, finishes the session and
 * replaces this screen with the note detail screen.
 */
package com.calvotec.cms.ai.note.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.bellalia.common.media.utils.NetUtil
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.AiNoteDetailActivity
import com.calvotec.cms.ai.note.AudioRecordSessionManager
import com.calvotec.cms.ai.note.bean.ParticipantInfo
import com.calvotec.cms.ai.note.bean.SessionInfo
import com.calvotec.cms.ai.note.service.AudioRecordSerivce
import com.calvotec.cms.ai.utils.AudioRecordHandler
import com.calvotec.cms.ai.utils.TimeUtil

/**
 * The recording tab: start, pause and resume the recording of the current session, show its
 * duration, and end it through the end dialog (title and participants), which then opens the
 * note's detail screen.
 */
class FragmentRecordAudio : AbsAudioRecordFragment() {

    /**
     * Request code matched in onRequestPermissionsResult, so that startNewRecord runs again once
     * the microphone permission is granted.
     */
    private val REQUEST_RECORD_AUDIO = 1
    /**
     * True when the host asked for recording to start at once. It is cleared after the first
     * automatic start so that it fires only once.
     */
    private var autoRecord = false
    private var endDialog: FragmentAudioRecordEndDialog? = null

    override fun getLayoutId(): Int = R.layout.fragment_record_audio

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mHolder.setOnClickListener(R.id.record_audio_start) { clickStartRecord() }
        mHolder.setOnClickListener(R.id.record_audio_end) { clickEndRecord() }
        // Before the service binds, the duration comes from the stored session so the view can
        // show it immediately.
        setRecordDuration(recordService?.recordDuration ?: AudioRecordSessionManager.getCurrentSession().duration)
        // Called both here and from setRecordService because either the view or the service may be
        // ready first. It acts only once both exist.
        checkAutoRecord()
    }

    override fun setRecordService(service: AudioRecordSerivce?, playing: Boolean?) {
        super.setRecordService(service, playing)
        autoRecord = playing == true
        checkAutoRecord()
    }

    override fun onBindAudioServiceStateChanged(onBind: Boolean) {
        super.onBindAudioServiceStateChanged(onBind)
        // Skipped until the view has been created.
        if (mHolder != null) updateRecordUi()
    }

    override fun setRecordDuration(duration: Long) {
        super.setRecordDuration(duration)
        if (mHolder == null) return
        mHolder.setText(R.id.record_audio_duration, TimeUtil.millisConvertTime(duration))
        updateRecordUi()
    }

    /**
     * A screen opened to start recording begins once it has bound the service (after the host has
     * registered for the recorder's state), but only for a new session whose recorder is idle.
     */
    private fun checkAutoRecord() {
        val service = recordService ?: return
        if (!autoRecord || mHolder == null) return
        if (service.recordStatus == AudioRecordHandler.Status.IDEL &&
            AudioRecordSessionManager.getCurrentSession().recordSessionId.isNullOrEmpty()) {
            autoRecord = false
            // Posted rather than run directly, so the start happens after the current callback
            // returns. isAdded covers the case where the fragment was removed in between.
            mHandler.post { if (isAdded) startNewRecord() }
        }
    }

    private fun clickStartRecord() {
        val service = recordService
        if (service == null) {
            // With no bound service, an error is reported instead of starting.
            notifyRecordError(AbsAudioRecordFragment.OnRecordErrorListener.ERROR_RECORD_EMPTY)
            return
        }
        // One button with three meanings. START pauses. PAUSE resumes if the recorder is still
        // held, and otherwise reopens it, as after exitByPause released it. Any other status
        // starts a new session, unless a session id already exists, in which case recording
        // continues into that session.
        when (service.recordStatus) {
            AudioRecordHandler.Status.START -> service.pauseRecord()
            AudioRecordHandler.Status.PAUSE -> {
                if (service.audioRecordHandleIsInited()) service.resumeRecord() else startRecord(service)
            }
            else -> {
                if (AudioRecordSessionManager.getCurrentSession().recordSessionId.isNullOrEmpty()) {
                    startNewRecord()
                } else {
                    startRecord(service)
                }
            }
        }
        updateRecordUi()
    }

    private fun startNewRecord() {
        val service = recordService ?: return
        // Without permission, the request is made and this returns. The grant callback then calls
        // startNewRecord again.
        if (requireContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_RECORD_AUDIO)
            return
        }
        // The local session exists before recording starts. The remote session is requested only
        // afterwards, so recording does not wait on the network.
        AudioRecordSessionManager.createLocalSession()
        startRecord(service)
        // Skipped when offline or when the view model already has a remote id.
        if (!nodeViewModel.hasRemoteSessionId() && NetUtil.checkNetworkEnable(requireContext())) {
            nodeViewModel.createSession(object : SimpleListener() {
                override fun onSuccess(result: String?) {
                    super.onSuccess(result)
                    // Segments finished before the remote session existed are uploaded now.
                    AudioRecordSessionManager.uploadOverSessionSegments(AudioRecordSessionManager.getCurrentSession())
                }
            })
        }
    }

    private fun startRecord(service: AudioRecordSerivce) {
        service.startRecord(nodeViewModel.recordRootDir, nodeViewModel.recordFullFileName, nodeViewModel.currentSessionId)
        // Promoted to a started foreground service only when the recorder really entered START.
        if (service.isRecording) {
            AudioRecordSerivce.startService(requireContext())
        }
        updateRecordUi()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A denied or cancelled request, which gives empty results, does nothing.
        if (requestCode == REQUEST_RECORD_AUDIO && grantResults.isNotEmpty() &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startNewRecord()
        }
    }

    /**
     * Asks for the title and participants; confirming stops the recording and finishes the
     * session.
     */
    fun clickEndRecord() {
        val service = recordService ?: return
        val session = AudioRecordSessionManager.getCurrentSession()
        // Ending needs a session id and a recorder that is recording or paused.
        if (session.recordSessionId.isNullOrEmpty() || service.recordStatus == AudioRecordHandler.Status.IDEL) {
            ToastUtils.showLong(R.string.record_not_started)
            return
        }
        // The dialog is kept so that endRecord can dismiss it after finishing.
        endDialog = FragmentAudioRecordEndDialog.showDialog(childFragmentManager, session.recordSessionId,
            object : FragmentAudioRecordEndDialog.OnEndListener {
                override fun onEnd(name: String, userList: List<ParticipantInfo>) {
                    endRecord(session, name, userList)
                }
            })
    }

    private fun endRecord(session: SessionInfo, name: String, userList: List<ParticipantInfo>) {
        val service = recordService ?: return
        // stopRecord closes the last segment and saves the duration before the session is named
        // and finished. endSession then releases the recorder and converts the full recording.
        service.stopRecord()
        // A blank name keeps the session's existing title.
        if (name.isNotBlank()) {
            AudioRecordSessionManager.setCurrentSessionName(name)
        }
        reportParticipants(session, userList)
        AudioRecordSessionManager.finishRecord(null)
        service.endSession()
        endDialog?.dismiss()
        AiNoteDetailActivity.start(requireActivity(), session.recordSessionId, true)
        // Finishing the host removes the recording screen, leaving the detail screen on top.
        requireActivity().finish()
    }

    /**
     * The chosen participants are sent for the remote session and kept on the session.
     */
    private fun reportParticipants(session: SessionInfo, userList: List<ParticipantInfo>) {
        if (userList.isEmpty()) return
        // Stored on the session first. The request is sent only when the session has a remote id
        // in _id.
        session.extra.attendUserList = ArrayList(userList)
        val remoteId = session._id
        if (remoteId.isNullOrEmpty()) return
        val request = CommonRequest(CmsUrl.getUrl("ai-huiji/meetingChat/upChatForDdMeeting"), SimpleListener())
        // Body fields: meetingChatId is the remote id, name is the current title and
        // attendUserList holds the chosen participants.
        request.setJsonObject(mutableMapOf("meetingChatId" to remoteId, "name" to session.title, "attendUserList" to userList))
        request.setMethod("POST")
        request.call()
    }

    private fun updateRecordUi() {
        // When there is no service, the status counts as IDEL, which shows the start label and
        // hides the end button.
        val status = recordService?.recordStatus ?: AudioRecordHandler.Status.IDEL
        val recording = status == AudioRecordHandler.Status.START
        mHolder.setText(R.id.record_audio_status, when (status) {
            AudioRecordHandler.Status.START -> getString(R.string.recording)
            AudioRecordHandler.Status.PAUSE -> getString(R.string.record_paused)
            else -> ""
        })
        mHolder.setText(R.id.record_audio_start, getString(when (status) {
            AudioRecordHandler.Status.START -> R.string.record_audio_pause
            AudioRecordHandler.Status.PAUSE -> R.string.record_audio_resume
            else -> R.string.record_audio_start
        }))
        // End is offered only while recording or paused, matching the check in clickEndRecord.
        mHolder.setVisible(R.id.record_audio_end, recording || status == AudioRecordHandler.Status.PAUSE)
    }
}
