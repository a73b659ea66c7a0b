package com.calvotec.cms.ai.note.fragment

import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.bellalia.common.utils.DcLog
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.bean.AiSttCharacters
import com.calvotec.cms.ai.note.bean.ModifySpeakerBean
import com.calvotec.cms.ai.note.bean.SecondSttState
import com.calvotec.cms.ai.note.bean.SessionInfo
import com.calvotec.cms.ai.note.model.AiCharactersConvertModel

class FragmentRecordCharacters : AbsAiNoteDetailFragment(), View.OnClickListener {

    internal lateinit var characterAdapter: CharactersAdapter

    private lateinit var checkAllView: CheckBox

    private var contactListener: OnEventContactListener? = null

    internal val mHandler = Handler()

    private var convertModel: AiCharactersConvertModel? = null

    private var copyMode = false

    private var editMode = false

    private lateinit var recyclerView: RecyclerView

    internal var sttPartList: MutableList<AiSttCharacters.SttPart> = ArrayList()

    private val editPartMap = mutableMapOf<String, String>()

    interface OnEventContactListener {
        fun onEditModeChanged(edit: Boolean)
        fun onCopyModeChanged(copy: Boolean)
        fun isModifySpeakerAll(): Boolean

        fun onEditedSpeakers(): MutableList<ModifySpeakerBean>
        fun addEditedSpeaker(speaker: ModifySpeakerBean, allModify: Boolean)
    }

    private fun requestAiConvertAndRewriteState(showLoading: Boolean) {
        if (showLoading) {
            showLoadingDialog()
        }
        // Without a session id there is nothing to query yet, so the timer is restarted and the
        // check retried later; the loading dialog shown above stays up in that case.
        if (sessionInfo?._id.isNullOrEmpty()) {
            startCheckAiRewriteStateTime()
            return
        }
        convertModel?.let { model ->
            val sessionId = sessionInfo?._id ?: return
            model.requestAiState(sessionId, object : SimpleListener() {
                override fun onSuccess(str: String?) {
                    super.onSuccess(str)
                    // The callback can arrive after the fragment is detached; returning early
                    // avoids touching a view hierarchy that no longer exists.
                    if (activity == null) {
                        return
                    }
                    hideLoadingDialog()
                    mHandler.post {
                        // convertModel is re-read inside the posted block rather than captured, so
                        // a later null assignment would throw here; isStateFinish reflects the
                        // state just loaded by requestAiState.
                        if (convertModel!!.isStateFinish()) {
                            DcLog.d("AiRecord", "requestAiConvertAndRewriteState 检测转写状态，已转写完成")
                            // The session is refetched one second after transcription finishes,
                            // with timer = true so only the convert-state UI and summary polling
                            // are refreshed, not the player.
                            mHandler.postDelayed({ fetchSessionInfo(true) }, 1000L)
                        } else {
                            DcLog.d("AiRecord", "requestAiConvertAndRewriteState 检测转写状态，没有完成转写")
                        }
                        updateConvertStateUis()
                        // 状态为 0 或 1 时继续定时检查
                        val sttState: SecondSttState? = convertModel?.sttState
                        // Polling continues only while the state is 0 or 1; any other state, or a
                        // null sttState, ends the polling loop here.
                        if (sttState != null && (sttState.state == 1 || sttState.state == 0)) {
                            startCheckAiRewriteStateTime()
                        }
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    // A failed state request keeps polling instead of surfacing an error, so a
                    // transient network failure does not stop the status check.
                    startCheckAiRewriteStateTime()
                }
            })
        }
    }

    private fun fetchSessionInfo(timer: Boolean = false) {
        if (sessionInfo?._id.isNullOrEmpty()) {
            return
        }
        convertModel?.let { model ->
            model.fetchSessionInfo(sessionInfo!!._id, object : SimpleListener() {
                override fun onSuccess(str: String) {
                    super.onSuccess(str)
                    val info = JSONObject.parseObject(str, SessionInfo::class.java)
                    // The parsed object is filled from the current sessionInfo before it replaces
                    // it, so fields the server response lacks are kept from the old copy.
                    info.copyFrom(sessionInfo)
                    updateSessionInfo(info)
                    onEventListener?.onSessionInfoChanged(info)
                    if (timer) {
                        mHandler.post {
                            updateConvertStateUis()
                        }
                        // Summary polling starts only on the timer path and only while the remote
                        // summary is unfinished.
                        if (!info.remoteSummaryFinish()) {
                            startCheckSummaryFinishTimer()
                        }
                    } else {
                        mHandler.post {
                            setPlayMediaLayoutVisiable()
                            markSttPartNoteFlag()
                            if (sessionInfo?.fileUrl != null) {
                                fetchPlayUrl(sessionInfo!!.fileUrl)
                            }
                            setPlayBarEnable(sessionInfo?.playUrl != null || sessionInfo?.fileUrl != null)
                        }
                        // initMediaPlayer runs on the callback thread, while the posted block runs
                        // later on the main thread, so the two are not ordered relative to each
                        // other.
                        initMediaPlayer()
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    mHandler.postDelayed({ }, 1500L)
                }
            })
        }
    }

    private fun requestStartAiRewrite() {
        convertModel?.let { model ->
            model.requestStartAiRewrite(sessionInfo!!._id, object : SimpleListener() {
                override fun onSuccess(str: String?) {
                    super.onSuccess(str)
                    requestAiConvertAndRewriteState(true)
                }

                override fun onError(code: Int, msg: String?) = runOnUiThread {
                    ToastUtils.showLong(msg)
                }
            })
        }
    }

    private fun changeEditMode(edit: Boolean) {
        editMode = edit

        characterAdapter.notifyDataSetChanged()

        contactListener?.onEditModeChanged(edit)

        mHolder.setVisible(R.id.characters_convert_menu_layout, !edit)
    }

    var copySourceTextMode = false
        set(value) {
            field = value
            mHolder.setVisible(R.id.characters_segment_detail_copy_layout, field)
            mHolder.setVisible(R.id.characters_convert_menu_container, !field)

            // Reads copySourceTextMode after field was set, so this is the new value; the player
            // shows only outside copy-source mode and when a play URL exists.
            var isShowPlayLayout = !copySourceTextMode && !sessionInfo?.playUrl.isNullOrEmpty()
            mHolder.setVisible(R.id.characters_convert_media_layout, isShowPlayLayout)

            // Entering or leaving copy-source mode always clears every selection so none carries
            // over between modes.
            sttPartList.forEach {
                it.selected = false
            }
            characterAdapter.notifyDataSetChanged()

            contactListener?.onCopyModeChanged(value)

            setCopyButtonEnable()
        }

    fun cancelEdit() {
        // Exits the innermost active mode first: copy-source, then copy, then edit; only one is
        // left per call.
        if (copySourceTextMode) {
            copySourceTextMode = false
        } else if (copyMode) {
            setCopyMode(false)
        } else {
            changeEditMode(false)
        }
        checkAllView.isChecked = false
    }

    override fun onBackPressed(): Boolean {
        if (copyMode || copySourceTextMode) {
            FragmentAlertDialog.Builder(context)
                    .setTitle(R.string.alert)
                    .setMessage(R.string.exit_copy_mode)
                    .setPositiveButton(R.string.yes) { _ ->
                        cancelEdit()
                        // Returning false from the positive handler is passed back to
                        // FragmentAlertDialog after cancelEdit.
                        false
                    }
                    .setNegativeButton(R.string.no, null)
                    .show(childFragmentManager)

            // Back is consumed while a copy mode is active, so the fragment stays until the user
            // confirms.
            return true
        } else {
            return super.onBackPressed()
        }
    }

    fun hasModifyPart(): Boolean {
        return editPartMap.isNotEmpty()
    }

    fun completeEdit() {
        if (editMode) {
            if (editPartMap.isNotEmpty()) {
                // 检查修改后的内容不能为空
                for (item in editPartMap){
                    if (item.value.isNullOrEmpty()){
                        ToastUtils.showLong(R.string.modify_content_empty)
                        // 强制刷新列表,下标无序,暴力遍历匹配
                        for (index in sttPartList.indices) {
                            val partItem = sttPartList[index]
                            if (partItem._id == item.key) {
                                partItem.requestForce = true
                                recyclerView.smoothScrollToPosition(index)
                                characterAdapter.notifyItemChanged(index)
                                break
                            }
                        }
                        return
                    }
                }
                // 接口请求,服务端数据更新
                showLoadingDialog()
                convertModel?.let { model ->
                    model.requestAiRewriteSegments(sessionInfo!!._id, editPartMap, object : SimpleListener() {
                        override fun onSuccess(str: String?) {
                            super.onSuccess(str)
                            // 本地数据刷新
                            for (item in sttPartList) {

                                val text: String? = editPartMap[item._id]
                                // Only segments with a non-empty edit are updated locally; the map
                                // is cleared afterwards so hasModifyPart reports false once the
                                // save succeeds.
                                if (!text.isNullOrEmpty()) {
                                    item.rewriteText = text
                                }
                            }
                            editPartMap.clear()
                            mHandler.post {
                                hideLoadingDialog()
                                changeEditMode(false)

                                characterAdapter.notifyDataSetChanged()
                            }
                        }

                        // On failure editPartMap is kept and edit mode stays on, so the user can
                        // retry without losing edits.
                        override fun onError(code: Int, msg: String?) {
                            mHandler.post {
                                hideLoadingDialog()
                                ToastUtils.showLong(msg)
                            }
                        }
                    })
                }

            } else {
                // With no edits, leaving edit mode needs no server request.
                changeEditMode(false)
            }
        }
    }

    // 修改编辑内容并通知给服务端
    private fun requestAiRewritPart(partId: String?, text: String?) {
        // Empty text is rejected locally, matching the rule in completeEdit, and no request is
        // sent.
        if (text.isNullOrEmpty()) {
            ToastUtils.showLong(R.string.modify_content_empty)
            return
        }
        convertModel?.let { model ->
            model.requestAiRewritPart(sessionInfo!!._id, partId, text, object : SimpleListener() {
                override fun onSuccess(str: String?)=Unit.apply {
                    super.onSuccess(str)
                    for (item in sttPartList) {

                        // Segment ids are taken as unique; only the first match is updated.
                        if (item._id == partId) {
                            item.rewriteText = text
                            break
                        }
                    }
                    mHandler.post {
                        characterAdapter.notifyDataSetChanged()
                    }
                }
                override fun onError(code: Int, msg: String?)=runOnUiThread{
                    ToastUtils.showLong(msg)
                }
            })
        }

    }

    private fun showRewriteToast(): Unit {
        var toastView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_rewrite_finish_toast, null, false)

        var dingToast = Toast(requireContext())
        dingToast.view = toastView
        // 128dp is converted to pixels for the current density, e.g. 384px at 3x density.
        var offsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 128f, resources.displayMetrics).toInt()
        dingToast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, offsetY)
        dingToast.setDuration(Toast.LENGTH_SHORT)
        dingToast.show()
    }

    private fun showEmptyToast(): Unit {
        var toastView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_rewrite_empty_toast, null, false)

        var dingToast = Toast(requireContext())
        dingToast.view = toastView
        // Same placement as the rewrite-finished toast: 128dp below the top, horizontally centred.
        var offsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 128f, resources.displayMetrics).toInt()
        dingToast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, offsetY)
        dingToast.setDuration(Toast.LENGTH_SHORT)
        dingToast.show()
    }
}
