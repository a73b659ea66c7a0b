package com.calvotec.cms.ai.note.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.bellalia.common.utils.DcLog
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.bean.AiSttCharacters
import com.calvotec.cms.ai.note.bean.ModifySpeakerBean
import com.calvotec.cms.ai.note.bean.SessionInfo
import com.calvotec.cms.ai.note.model.AiCharactersConvertModel
import com.calvotec.cms.ai.note.service.AudioMediaPlayService
import com.calvotec.cms.ai.settings.FragmentEditSpeakorDialog
import com.calvotec.cms.ai.utils.TimeUtil
import com.calvotec.cms.ai.widget.VerticalSeekBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentRecordCharacters : AbsAiNoteDetailFragment(), View.OnClickListener {

    private var lastTimeThumbTranY: Float = 0f

    private lateinit var progressTime: TextView

    private val TAG = "FragmentRecordCharacters"

    private var convertModel: AiCharactersConvertModel? = null
    private var noteMarkDialog: NoteMarkListDialog? = null

    internal lateinit var characterAdapter: CharactersAdapter

    private var editMarkNoteId: Long = 0

    private var showGotoPlayPosition: Boolean = false

    // 是否显示真实时间
    private var showRealTime: Boolean = false

    private var nameColorIndex: Int = 0

    private var colorArray: List<String> = ArrayList()

    internal val nameColorMap: MutableMap<String, String> = HashMap()

    internal var sttPartList: List<AiSttCharacters.SttPart> = ArrayList()

    private var contactListener: OnEventContactListener? = null

    private val playStateListener = object : AudioMediaPlayService.OnPlayStateListener {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSessionInfoChanged(info: SessionInfo) {
        val sessionInfo = getSessionInfo()
        if (sessionInfo != null) {
            DcLog.e(TAG, "收到Wav 文件转换完成: " + info.wavFilePath)
            // Fields are copied only when the event matches the current session. The session is
            // then updated and reloaded in either case.
            if (sessionInfo == info) {
                sessionInfo.copyFrom(info)
            }
            updateSessionInfo(info)
            // 重新加载数据
            fetchSessionInfo()
            // Playback is enabled when either a play URL or a file URL exists.
            setPlayBarEnable(
                (getSessionInfo()?.playUrl != null) || (getSessionInfo()?.fileUrl != null)
            )
        }
    }

    private fun setPlayMediaLayoutVisiable(forceGone: Boolean = false) {
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the time label offset so it can be restored after recreation.
        outState.putFloat("progressTimeTransY", progressTime.translationY)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops pending posts such as the delayed focus request, so they cannot run against a
        // destroyed view.
        mHandler.removeCallbacksAndMessages(null)
        // Keeps the label offset for the next view creation within this fragment instance.
        lastTimeThumbTranY = progressTime.translationY
        getPlayService()?.removeOnPlayStateListener(playStateListener)
        // Must match the register call, or EventBus keeps this fragment alive and keeps delivering
        // events to it.
        EventBus.getDefault().unregister(this)
        showGotoPlayPosition = false
        hideLoadingDialog()
        reportBehavior("退出界面")
    }

    private fun getSpeakerTextColor(spearkName: String): String? {
        // Each new speaker takes the next palette color in turn and keeps it. For example, with
        // three colors the fourth new speaker reuses the first color. Throws if colorArray is
        // empty.
        var colorStr = nameColorMap[spearkName]
        if (colorStr.isNullOrEmpty()) {
            colorStr = colorArray[nameColorIndex % colorArray.size]
            ++nameColorIndex
            nameColorMap[spearkName] = colorStr
        }
        return colorStr
    }

    private lateinit var progressSeekbar: VerticalSeekBar

    private fun playToPostion(postion: Int, time: Int) {
        val playService = getPlayService()
        if (null != playService) {
            if (playService.isPlaying()) {
                val position = playService.getCurrentPosition()
                var currentPostion: Int = -1
                // Finds the segment that holds the current playback time: the one whose start is
                // at or before it and whose successor starts after it. This assumes sttPartList is
                // sorted by startTime. It stays -1 if playback is before the first segment.
                for (i in sttPartList.indices) {
                    val part = sttPartList[i]
                    if (i == sttPartList.size - 1) {
                        if (part.startTime <= position) {
                            currentPostion = i
                            break
                        }
                    } else {
                        val nextPart = sttPartList[i + 1]
                        if (part.startTime <= position && nextPart.startTime > position) {
                            currentPostion = i
                            break
                        }
                    }
                }
                // Seek only when playback is outside the tapped segment, so a tap on the segment
                // already playing does not restart it from its start.
                if (currentPostion != postion) {
                    playService?.seekTo(time)
                }
                // The seek bar is moved to the tapped time in both cases, even when no seek
                // happened.
                progressSeekbar.progress = getSimilarityProgress(time)
            } else {
                // When not playing, only the stored progress moves, and playback starts from there
                // later.
                setCurrentProgress(time)
            }
        }
    }

    internal val mHandler = Handler(Looper.getMainLooper())

    private fun filterNoDefaultSpeaker(): List<ModifySpeakerBean> {
        val pattern = getString(R.string.record_speaker_pattern)
        val regex = Regex(pattern)
        val newList = filterSpeaker()
        val showList = ArrayList<ModifySpeakerBean>()
        for (sttPart in newList) {
            val speakerName = sttPart.speakerName
            val spearkId = sttPart.speakerId
            if (speakerName.isNullOrEmpty()) {
                continue
            }
            val colorSpeakorName = speakerName
            // The color is assigned before the pattern check, so default-named speakers still use
            // up a palette slot. This keeps the color order the same as in the list.
            val colorStr = getSpeakerTextColor(colorSpeakorName)
            // Names matching record_speaker_pattern are left out of the choices shown in the
            // dialog. Empty names are skipped above.
            if (speakerName != null && regex.matches(speakerName)) {
                continue
            }
            showList.add(ModifySpeakerBean(spearkId, sttPart._id, speakerName, colorStr))
        }
        return showList
    }

    private fun showModifySpeakerDialog(item: AiSttCharacters.SttPart, titleName: String) {
        // Speakers can be edited only after conversion has finished.
        if (convertModel?.isStateFinish() == true) {
            // Defaults to modifying all matching segments when no contact listener is attached.
            var intenl = true
            if (null != contactListener) {
                intenl = contactListener!!.isModifySpeakerAll()
            }
            FragmentEditSpeakorDialog.showDialog(
                requireContext(),
                ModifySpeakerBean(
                    item.speakerId,
                    item._id,
                    item.speakerName,
                    titleName
                ),
                intenl,
                filterNoDefaultSpeaker(),
                object : FragmentEditSpeakorDialog.OnEditSpeakerListener {

                    override fun onEditSpeaker(
                        dialog: FragmentEditSpeakorDialog,
                        srcName: ModifySpeakerBean?,
                        dstName: String,
                        isModifyAll: Boolean
                    ) {
                        if (srcName != null) {
                            exectueModifySpeaker(dialog, srcName, dstName, isModifyAll)
                        }
                        updateSpeakerFilterList()
                    }

                    override fun onUndoModify(dialog: FragmentEditSpeakorDialog) {
                        showUndoModifySpeakerAlertDialog(dialog)
                    }
                })
        }
    }

    private fun findConnectPartIdList(
        currentPartId: String,
        srcSpeakerName: String,
    ): List<String> {
        val connectComposeIdList = ArrayList<String>()
        var findCurrent = false
        // Collects the current segment and the run of segments right after it that share
        // srcSpeakerName. It stops at the first different speaker. It returns an empty list if
        // currentPartId is not in sttPartList.
        for (sttPart in sttPartList) {
            if (sttPart._id == currentPartId) {
                findCurrent = true
                connectComposeIdList.add(sttPart._id)
            } else {
                if (findCurrent && sttPart.speakerName == srcSpeakerName) {
                    connectComposeIdList.add(sttPart._id)
                } else if (findCurrent && sttPart.speakerName != srcSpeakerName) {
                    break
                }
            }
        }
        return connectComposeIdList
    }

    private fun exectueModifySpeaker(
        dialog: FragmentEditSpeakorDialog,
        srcName: ModifySpeakerBean,
        dstName: String,
        isModifyAll: Boolean
    ) {
        showLoadingDialog()
        // Only the chosen segment's id is sent. isModifyAll tells the server whether to change the
        // other segments with the same name.
        val partData = mutableListOf(srcName.partId)
        convertModel?.requestModifySpeakerName(
            getSessionInfo()!!._id,
            partData,
            srcName.name!!,
            dstName,
            isModifyAll,
            object : SimpleListener() {
                override fun onSuccess(text: String?) {
                    super.onSuccess(text)
                    // The callback may arrive off the main thread. UI work is posted to mHandler,
                    // which runs on the main looper.
                    mHandler.post {
                        dialog.dismiss()
                        contactListener?.addEditedSpeaker(srcName, isModifyAll)
                        // The loading dialog is not hidden here. It stays up while the conversion
                        // state is requested again.
                        requestAiConvertAndRewriteState(false)
                    }
                }

                override fun onError(code: Int, error: String?) {
                    mHandler.post {
                        hideLoadingDialog()
                        ToastUtils.showLong(error)
                    }
                }
            }
        )
    }


    private fun showUndoModifySpeakerAlertDialog(dialog: FragmentEditSpeakorDialog) {
        FragmentAlertDialog.Builder(activity as Context?)
            .setMessage(R.string.undo_speaker_alert_msg)
            .setPositiveButton(R.string.yes) { alertDialog ->
                alertDialog.dismiss()
                dialog.dismiss()
                exectueUndoModifySpeaker()
                true
            }.setNegativeButton(R.string.no, null)
            .show(childFragmentManager)
    }

    private fun exectueUndoModifySpeaker() {
        showLoadingDialog()
        convertModel?.requestUndoModifySpeakerName(
            getSessionInfo()!!._id,
            object : SimpleListener() {
                override fun onSuccess(text: String?) {
                    super.onSuccess(text)
                    // Unlike the modify path, this runs directly in the callback rather than
                    // posted to the main thread.
                    requestAiConvertAndRewriteState(false)
                }

                override fun onError(code: Int, error: String?) {
                    mHandler.post {

                        hideLoadingDialog()
                        ToastUtils.showLong(error)
                    }
                }
            })
    }


    private fun showNoteMarkDialog() {
        // 显示标记列表的弹窗
        val dialog = NoteMarkListDialog(requireContext())
        // Clears the reference on dismiss, so requestFoucesDelay does nothing once the dialog is
        // gone.
        dialog.setOnDismissListener {
            noteMarkDialog = null
        }
        dialog.show()
        noteMarkDialog = dialog
    }

    fun refreshUploadStatus() {
        // 更新上传状态
        updateConvertStateUis()
        val hasUpload = hasUploadSegment()
        // Conversion is requested again only when no upload segment is pending.
        if (hasUpload) {
            DcLog.d("AiRecord", "refreshUploadStatus 没有上传分段")
        } else {
            DcLog.d("AiRecord", "refreshUploadStatus 没有上传分段: $convertModel")
            requestAiConvertAndRewriteState(false)
        }
    }

    private fun executeCopySourceText() {
        val buffer = StringBuffer()
        // Each selected segment is copied as speaker, start time, then its text. Its selection is
        // cleared as it is copied. If nothing is selected, an empty string is copied.
        sttPartList.forEach {
            if (it.selected) {
                buffer.append(it.speakerName).append("  ")
                    .append(TimeUtil.millisConvertTime(it.startTime)).append("\n")
                    .append(it.sentences)
                    .append("\n\n")
                it.selected = false
            }
        }
        setCopySourceTextMode(false)
        ClipboardUtils.copyText(buffer.toString())
        ToastUtils.showLong(R.string.copy_success)
        // Called after selections are cleared, so the copy button ends up disabled.
        setCopyButtonEnable()
    }

    private fun setCopyButtonEnable() {
        val enable =
            sttPartList.find { it.selected }?.let {
                true
            } ?: false
        mHolder.getView(R.id.characters_segment_detail_copy_btn).let {
            it.isEnabled = enable
            it.alpha = if (enable) {
                1.0f
            } else {
                0.5f
            }
        }
    }

    fun setShowTimeLine(showTimeLine: Boolean) {
        showRealTime = showTimeLine
        // Refreshes only while attached to an activity.
        activity?.also {
            characterAdapter.notifyDataSetChanged()
        }
    }

    private fun requestFoucesDelay() {
        // The 600 ms delay gives the dialog's list time to lay out its rows. The row whose mark ts
        // equals editMarkNoteId then gets focus with the cursor at the end.
        mHandler.postDelayed({
            noteMarkDialog?.also { dialog ->
                if (dialog.isShowing) {
                    dialog.getRecyclerView().let { recyclerView ->
                        for (i in 0..recyclerView.childCount) {
                            val childAt = recyclerView.getChildAt(i)
                            if (childAt != null) {
                                val tag = childAt.tag
                                if (tag is SessionInfo.MarkInfo && tag.ts == editMarkNoteId) {
                                    val text =
                                        childAt.findViewById<EditText>(R.id.note_mark_content_edit)
                                    text.requestFocus()
                                    text.setSelection(text.text.length)
                                    break
                                }
                            }
                        }
                    }

                }
            }
        }, 600)
    }

    fun hasRealtime(): Boolean {
        // Segments carry real time only if the first one has a nonzero realTime. An empty list
        // means no real time.
        if (sttPartList.isEmpty()) {
            return false
        } else {
            return sttPartList[0].realTime != 0L
        }
    }

    open interface OnEventContactListener {

        fun onEditModeChanged(edit: Boolean)

        fun onCopyModeChanged(copy: Boolean)

        fun isModifySpeakerAll(): Boolean

        fun addEditedSpeaker(speaker: ModifySpeakerBean, allModify: Boolean)

        fun onEditedSpeakers(): List<ModifySpeakerBean>
    }
}
