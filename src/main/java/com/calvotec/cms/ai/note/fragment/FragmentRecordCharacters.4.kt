package com.calvotec.cms.ai.note.fragment

import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bellalia.common.media.utils.NetUtil
import com.bellalia.common.utils.DcLog
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.AiNoteDetailActivity
import com.calvotec.cms.ai.note.AudioRecordSessionManager
import com.calvotec.cms.ai.note.bean.AiSttCharacters
import com.calvotec.cms.ai.note.bean.SessionInfo
import com.calvotec.cms.ai.note.event.HuijiFinishEvent
import com.calvotec.cms.ai.note.model.AiCharactersConvertModel
import com.calvotec.cms.ai.note.service.AudioMediaPlayService
import com.calvotec.cms.ai.utils.AudioRecordHandler
import com.calvotec.cms.ai.utils.ExecutorUtils
import com.calvotec.cms.ai.widget.CircleProgressView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentRecordCharacters : AbsAiNoteDetailFragment(), View.OnClickListener {

    private val WHAT_REWRITE_PROGRESS: Int
    private val PLAY_BUTTON_DISABLE_ALPHA: Float
    private var currentProgress = 0
    private var settingLanguage = false
    private val sttPartSourceList: MutableList<AiSttCharacters.SttPart> = arrayListOf()
    private val noteMarkList: MutableList<SessionInfo.MarkInfo> = arrayListOf()
    private var convertModel: AiCharactersConvertModel? = null
    private lateinit var speakerFilterList: List<AiSttCharacters.SttPart>
    lateinit var sttPartList: List<AiSttCharacters.SttPart>
    lateinit var mHandler: Handler

    private fun markSttPartNoteFlag() {
        // The list is cleared first so repeated calls do not duplicate marks. Pins from the
        // session extra take priority; the stored mark notes are used only when there are none.
        noteMarkList.clear()
        val noteMarkList = getSessionInfo()?.extra?.pinList
        if (noteMarkList != null && !noteMarkList.isEmpty()) {
            this.noteMarkList.addAll(noteMarkList)
            buildMarkNotePointList()
        } else {
            val sessionInfo = getSessionInfo()
            if (sessionInfo != null) {
                // The stored notes are read off the main thread, and the mark points are built
                // back on the handler only while the fragment is still attached.
                ExecutorUtils.execute {
                    val list = AudioRecordSessionManager.getMarkNotInfoList(sessionInfo.recordSessionId)
                    for (markNoteInfo in list) {
                        val m = SessionInfo.MarkInfo()
                        m.desc = markNoteInfo.desc
                        m.ts = markNoteInfo.ts
                        m.sessionId = markNoteInfo.sessionId
                        this@FragmentRecordCharacters.noteMarkList.add(m)
                    }
                    if (activity != null) {
                        mHandler.post { buildMarkNotePointList() }
                    }
                }
            }
        }
    }

    private fun setPlayBarEnable(enable: Boolean, onlyProgressBtn: Boolean = false) {
        if (activity == null) {
            return
        }
        val rewrite = mHolder.getView<View>(R.id.ai_summary_detail_back_five_second) as FrameLayout
        val play = mHolder.getView<View>(R.id.ai_summary_detail_media_play) as ImageView
        val notify = mHolder.getView<View>(R.id.ai_summary_detail_forword_five_second) as FrameLayout
        val addMarking = mHolder.getView<View>(R.id.ai_summary_detail_add_marking) as FrameLayout
        val alpha: Float = if (enable) 1.0f else PLAY_BUTTON_DISABLE_ALPHA
        val sessionInfo = getSessionInfo()
        // Marking stays disabled while online and the remote summary is unfinished; offline, it
        // follows the enable flag unless only the progress buttons are being updated.
        if (!(sessionInfo == null || sessionInfo.remoteSummaryFinish()) && NetUtil.checkNetworkEnable(requireContext())) {
            addMarking.isEnabled = false
            addMarking.alpha = PLAY_BUTTON_DISABLE_ALPHA
        } else if (!onlyProgressBtn) {
            addMarking.isEnabled = enable
            addMarking.alpha = alpha
        }
        notify.isEnabled = enable
        notify.alpha = alpha
        rewrite.isEnabled = enable
        rewrite.alpha = alpha
        // When onlyProgressBtn is true, only the rewind and forward buttons change, and play keeps
        // its current state.
        if (!onlyProgressBtn) {
            play.isEnabled = enable
            play.alpha = alpha
        }
        val view = mHolder.getView<View>(R.id.ai_summary_detail_all_note_marks) as FrameLayout
        var isEnabled = true
        // The all-marks button has two rules: online it needs a finished remote summary, offline
        // it needs a session that has not ended. A null session disables it in both cases.
        if (NetUtil.checkNetworkEnable(requireContext())) {
            val sessionInfo1 = getSessionInfo()
            if (sessionInfo1 == null || !sessionInfo1.remoteSummaryFinish()) {
                isEnabled = false
            }
            view.isEnabled = isEnabled
            view.alpha = if (isEnabled) 1.0f else PLAY_BUTTON_DISABLE_ALPHA
        } else {
            val sessionInfo2 = getSessionInfo()
            if (sessionInfo2 == null || sessionInfo2.sessionIsEnd()) {
                isEnabled = false
            }
            view.isEnabled = isEnabled
            view.alpha = if (isEnabled) 1.0f else PLAY_BUTTON_DISABLE_ALPHA
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventHuijiFinish(event: HuijiFinishEvent) {
        // Only the event for the session shown here updates the UI; TextUtils.equals treats two
        // null ids as equal.
        val eventId = event.sessionInfo._id
        val sessionInfo = getSessionInfo()
        if (TextUtils.equals(eventId, sessionInfo?._id)) {
            val sessionInfo2 = getSessionInfo()
            if (sessionInfo2 != null) {
                sessionInfo2.localRecordStatus = AudioRecordHandler.Status.COMPLETED.ordinal
            }
            updateConvertStateUis()
        }
    }

    private fun updateConvertStateUis() {
        if (activity == null) {
            return
        }
        val sessionInfo = getSessionInfo() ?: return
        var uploadSegment: Boolean = hasUploadSegment()
        // A session counts as finished only when it has ended and its local status is not
        // RECORD_FINISH, so a recording that has stopped but is not yet completed still shows the
        // upload layout.
        var huijiFinish = sessionInfo.sessionIsEnd() &&
            sessionInfo.localRecordStatus != AudioRecordHandler.Status.RECORD_FINISH.ordinal

        val stopId = R.id.ai_summary_detail_all_note_marks
        val stopBtn: FrameLayout = mHolder.getView<View>(stopId) as FrameLayout
        setPlayBarEnable(sessionInfo.playUrl != null || sessionInfo.fileUrl != null)

        DcLog.d("AiRecord", "--------uploadSegment:$uploadSegment \t remoteSummaryFinish:${sessionInfo.remoteSummaryFinish()} \t state:${convertModel?.isStateFinish()} \t huijiFinish:${huijiFinish}\t localSessionId\t${sessionInfo.localSessionId}")
        // The copy and operate menus appear only when both the remote summary and the
        // transcription state have finished; a missing convertModel counts as not finished.
        val isOver = sessionInfo.remoteSummaryFinish() && (convertModel?.isStateFinish() ?: false)
        DcLog.d("AiRecord", "isOver: $isOver \t remoteSummaryFinish: ${sessionInfo.summaryState} \t sttFinish:${convertModel?.sttState?.state}")
        mHolder.setVisible(R.id.characters_convert_menu_container, isOver)
        if (activity is AiNoteDetailActivity) {
            (activity as AiNoteDetailActivity).findViewById<View>(R.id.ai_detail_operate_layout).setVisibility(if (isOver || settingLanguage) View.VISIBLE else View.GONE)
        }
        mHolder.setVisible(R.id.iv_blur_bg, !huijiFinish)
        if (!huijiFinish) {
            // 根据上传status分段改变UI
            mHolder.setVisible(R.id.layout_upload, true)
            mHolder.setVisible(R.id.layout_convert_wait, false)
            mHolder.setVisible(R.id.layout_convert_err, false)
            val pb = mHolder.getView<CircleProgressView>(R.id.pb_upload)
            val progress = AudioRecordSessionManager.getSessionAllSegmentUploadProgress(sessionInfo)
            pb.setProgress(progress)
            // Once every segment reports full upload progress, a local recording that is completed
            // but not yet marked COMPLETED is ended here, which later moves it into the
            // transcription branch.
            if (progress >= 100) {
                val innerSession = AudioRecordSessionManager.findSessionByRemoteId(sessionInfo._id)
                if (innerSession != null && innerSession.isLocalRecord && innerSession.isLocalRecordCompleted && innerSession.localRecordStatus != AudioRecordHandler.Status.COMPLETED.ordinal) {
                    AudioRecordSessionManager.endSession(innerSession, null, true, 0)
                }
            }
            if (NetUtil.checkNetworkEnable(requireContext())) {
                stopBtn.isEnabled = false
                stopBtn.alpha = PLAY_BUTTON_DISABLE_ALPHA
            }
        } else {
            // 根据转写模型status改变UI
            mHolder.setVisible(R.id.layout_upload, false)
            convertModel?.let {
                val stt = it.sttState
                mHolder.setVisible(R.id.ai_character_detail_loading, false)
                // State 2 is the finished transcript, 3 is an error, and any other value shows the
                // waiting layout with totalProgress.
                if (stt.state == 2) {
                    if (settingLanguage) {
                        settingLanguage = false
                    }
                    sttPartSourceList.clear()
                    if (stt.sttPartList != null && stt.sttPartList.isNotEmpty()) {
                        // Parts flagged hide are dropped, so the speaker filter and marks work
                        // only on visible parts.
                        sttPartSourceList.addAll(stt.sttPartList.filter { !it.hide })
                    }
                    mHolder.setVisible(R.id.layout_convert_wait, false)
                    mHolder.setVisible(R.id.layout_convert_err, false)
                    // Stops pending rewrite progress messages now that the transcript is final.
                    mHandler.removeMessages(WHAT_REWRITE_PROGRESS)
                    sttPartList = filterSpeakerPart(speakerFilterList)
                    markSttPartNoteFlag()
                    stopBtn.isEnabled = true
                    stopBtn.alpha = 1.0f
                    if (!sessionInfo.fileUrl.isNullOrEmpty()) {
                        fetchPlayUrl(sessionInfo.fileUrl!!)
                    }
                    setProgressSeekBarHeight()
                } else if (stt.state == 3) {
                    mHolder.setVisible(R.id.layout_convert_wait, false)
                    mHolder.setVisible(R.id.layout_convert_err, true)
                    // With no server message, the generic description and retry button are shown;
                    // a server message replaces the title and hides retry.
                    if (stt.errMsg.isNullOrEmpty()) {
                        mHolder.setVisible(R.id.btn_retry, true)
                        mHolder.setVisible(R.id.layout_convert_err_desc, true)
                    } else {
                        mHolder.setVisible(R.id.btn_retry, false)
                        mHolder.setVisible(R.id.layout_convert_err_desc, false)
                        mHolder.setText(R.id.layout_convert_err_title, stt.errMsg)
                    }
                } else {
                    mHolder.setVisible(R.id.layout_convert_wait, true)
                    mHolder.setVisible(R.id.layout_convert_err, false)
                    mHolder.setText(R.id.tv_convert_progress, "正在转写中…${stt.totalProgress}%")
                }
                mHolder.setVisible(R.id.characters_convert_all_speaker, sttPartSourceList.isNotEmpty())
            }
        }
    }

    private fun fetchPlayUrl(url: String, autoPlay: Boolean = false) {
        // The stored file URL is exchanged for a playable path. The result is saved as
        // audioRealyPath before the player is initialised.
        val request = CommonRequest(CmsUrl.getUrl("ai-business/qiNiu/privateDownloadFile"), object : SimpleListener() {
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                if (activity == null || result == null) {
                    return
                }
                getSessionInfo()?.run { audioRealyPath = result }
                initMediaPlayer()
                runOnUiThread {
                    setPlayBarEnable(getSessionInfo()?.playUrl != null)
                    if (autoPlay) {
                        onClick(mHolder.getView<View>(R.id.ai_summary_detail_media_play))
                    }
                }
            }
            // Any error retries after 1.5 s for as long as the fragment is attached, with no limit
            // on attempts.
            override fun onError(code: Int, error: String?) {
                mHandler.postDelayed({
                    if (activity != null) {
                        fetchPlayUrl(url, autoPlay)
                    }
                }, 1500)
            }
        })
        val map = hashMapOf<String, String>()
        getSessionInfo()?.run { map["url"] = url }
        request.jsonObject = map
        request.call()
    }

    private val playStateListener = object : AudioMediaPlayService.OnPlayStateListener {

        override fun onStart(isVideo: Boolean) {
        }

        override fun onPause(isVideo: Boolean) {
        }

        override fun onFinish(isVideo: Boolean) {
        }

        override fun onFileInvalid(isVideo: Boolean, msg: String?) {
        }

        override fun onInit(duration: Long) {
        }

        override fun onPlay(currentProgress: Long) {
        }
    }

    override fun setPlayMediaService(playMediaService: AudioMediaPlayService?) {
        super.setPlayMediaService(playMediaService)
        DcLog.d("AiRecord", "fragment  setPlayMediaService: $playMediaService")
        // The service cannot be wired until convertModel exists, so the call re-posts itself every
        // 500 ms until then; a null service is ignored.
        if (convertModel == null) {
            playMediaService?.let {
                mHandler.postDelayed({ setPlayMediaService(it) }, 500)
            }
        } else {
            playMediaService?.run {
                addOnPlayStateListener(playStateListener)
                // Only an idle player is initialised, so audio that is already playing is left
                // alone.
                if (isIdel) {
                    initMediaPlayer()
                }
            }
        }
    }

    fun entryCopyMode() {
        setCopyMode(true)
        reportBehavior("复制改写结果")
    }

    private fun modifyPlayProgressByFilterSpeaker() {
        // If playback sits before the first part kept by the filter, it jumps to that part's
        // start, for example from 0 to a first part starting at 12000.
        if (speakerFilterList.isNotEmpty()) {
            val firstAvailable = speakerFilterList.firstOrNull()
            firstAvailable?.run {
                if (currentProgress < startTime) {
                    currentProgress = startTime.toInt()
                }
            }
        }
    }


}
