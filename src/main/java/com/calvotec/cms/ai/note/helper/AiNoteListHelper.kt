/*
 * Drives a RecyclerView of recorded note sessions. Each SessionInfo becomes a row showing time,
 * title, status, summary and keywords, plus a swipe-revealed menu for share, rename and delete.
 * The helper owns historyList: callers fill it through updateHistoryList or clearList, and the
 * delete and rename requests edit it once the server answers. All row holders share menuStatus and
 * openMuneHolder through the outer class, so one row is tracked as open at a time. A per-row touch
 * listener drags the content layer left, openMenu and closeMenu snap it into place and set the
 * shared status after 300 ms, and a tap routes to the recording, summary or detail screen
 * depending on the session's completion flags.
 */
package com.calvotec.cms.ai.note.helper

import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.bellalia.common.utils.DcLog
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.ActivityAiRecording
import com.calvotec.cms.ai.note.ActivitySimpleSummary
import com.calvotec.cms.ai.note.AiNoteDetailActivity
import com.calvotec.cms.ai.note.AudioRecordSessionManager
import com.calvotec.cms.ai.note.bean.SessionInfo
import com.calvotec.cms.ai.note.fragment.FragmentAlertDialog
import com.calvotec.cms.ai.note.fragment.FragmentRenameNoteDialog
import com.calvotec.cms.ai.utils.AudioRecordHandler
import com.calvotec.cms.ai.utils.BehaviorUtils
import com.calvotec.cms.ai.utils.TimeUtil
import unnamed.goShareCommandCode
import java.io.File
import java.util.Date
import kotlin.math.abs

/**
 * Binds itself to the given RecyclerView at construction, so one instance should exist per list;
 * the activity supplies resources, dialogs, the fragment manager and the UI thread.
 */
class AiNoteListHelper(val activity: TranslucentActivity, val recyclerView: RecyclerView) {

    private val TAG = "AiNoteListHelper"

    private val adapter = HistoryAdapter()
    /**
     * Backing data for the adapter; it is public to read, but only this class replaces or edits
     * it, and each edit is followed by an adapter notify.
     */
    var historyList: ArrayList<SessionInfo> = ArrayList<SessionInfo>()
        private set
    /**
     * Shared swipe state for every row: MOVING while a drag is in progress, and OPEN or CLOSE 300
     * ms after a snap; row taps are acted on only in CLOSE.
     */
    internal var menuStatus = MenuStatus.CLOSE
    /**
     * The row whose menu was last opened, used to close it when another row starts dragging or
     * when any row is tapped while a menu is open.
     */
    internal var openMuneHolder: HistoryHolder? = null

    init {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        val itemDecoration = androidx.recyclerview.widget.DividerItemDecoration(activity, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(recyclerView.resources.getDrawable(R.drawable.shape_ai_note_list_div))
        recyclerView.addItemDecoration(itemDecoration)

        // Adds dp_5 above and below every row, so two neighbouring rows are dp_10 apart in
        // addition to the divider drawable.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.top = activity.resources.getDimensionPixelOffset(R.dimen.dp_5)
                outRect.bottom = activity.resources.getDimensionPixelOffset(R.dimen.dp_5)
            }
        })
    }

    /**
     * Rebinds every row; each bind also closes that row's menu and resets its translation.
     */
    fun refershUi() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Replaces the whole list rather than merging, then rebinds all rows.
     */
    fun updateHistoryList(list: Collection<SessionInfo?>) {
        historyList.clear()
        historyList.addAll(list as Collection<SessionInfo>)
        refershUi()
    }

    /**
     * Shows the loading dialog and POSTs the meetingChatId; on success the session is removed from
     * the list if it is still there, on error the dialog is closed and the message is toasted.
     */
    private fun requestDeleteNote(resp: SessionInfo) {
        activity.showLoadingDialog()
        run {
            val request = CommonRequest(CmsUrl.getUrl("ai-huiji/meetingChat/delChat"), object : SimpleListener() {
                override fun onSuccess(result: String) {
                    super.onSuccess(result)
                    DcLog.d(TAG, "delete reslut:$result")
                    // Drops the reply once the activity is destroyed, so no dialog or adapter of a
                    // dead screen is touched.
                    if (activity?.isDestroyed == true) {
                        return
                    }
                    activity.closeLoadingDialog()
                    // List and adapter changes are posted to the UI thread; indexOf returns -1
                    // when the delete handler has already removed the row, so the removal is
                    // skipped in that case.
                    activity.runOnUiThread {
                        val index = historyList.indexOf(resp)
                        if (index != -1) {
                            historyList.removeAt(index)
                        }
                        adapter.notifyDataSetChanged()
                        activity.closeLoadingDialog()
                    }
                }

                override fun onError(code: Int, error: String) {
                    super.onError(code, error)
                    DcLog.d(TAG, "delete error:$error")
                    activity.runOnUiThread {
                        activity.closeLoadingDialog()
                    }
                    ToastUtils.showLong(error)
                }
            })
            val jsonObject: MutableMap<String, String> = HashMap()
            jsonObject["meetingChatId"] = resp._id
            request.setJsonObject(jsonObject)
            request.setMethod("POST")
            request.call()
        }
    }

    /**
     * Passes only the server id; no local state changes here.
     */
    private fun showShareDialog(sessionId: String) {
        goShareCommandCode(activity, sessionId)
    }

    /**
     * POSTs the new name with the meetingChatId; on success it sets resp.name and redraws just
     * that row, and only if the session is still in the list.
     */
    private fun requestRenameNote(resp: SessionInfo, title: String) {
        activity.showLoadingDialog()
        val request = CommonRequest(CmsUrl.getUrl("ai-huiji/meetingChat/changeChatName"), object : SimpleListener() {
            override fun onSuccess(result: String) {
                super.onSuccess(result)
                DcLog.d(TAG, "rename reslut:$result")
                if (activity?.isDestroyed == true) {
                    return
                }
                activity.runOnUiThread {
                    // Looks up by the same object passed in, so a list replaced by
                    // updateHistoryList in the meantime makes the index -1 and nothing is redrawn.
                    val index = historyList.indexOf(resp)
                    if (index != -1) {
                        resp.name = title
                        adapter.notifyItemChanged(index)
                    }
                    activity.closeLoadingDialog()
                }
            }

            override fun onError(code: Int, error: String) {
                super.onError(code, error)
                DcLog.d(TAG, "rename error:$error")
                if (activity?.isDestroyed == true) {
                    return
                }
                ToastUtils.showLong(error)
                activity.runOnUiThread {
                    activity.closeLoadingDialog()
                }
            }
        })
        val jsonObject: MutableMap<String, String> = HashMap()
        jsonObject["meetingChatId"] = resp._id
        jsonObject["name"] = title
        request.setJsonObject(jsonObject)
        request.setMethod("POST")
        request.call()
    }

    /**
     * MOVING blocks row taps until a snap's delayed update sets OPEN or CLOSE.
     */
    internal enum class MenuStatus {
        OPEN,
        CLOSE,
        MOVING
    }

    private inner class HistoryAdapter : RecyclerView.Adapter<HistoryHolder>() {

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): HistoryHolder {
            val itemView = LayoutInflater.from(activity).inflate(R.layout.layout_ai_note_history_item, viewGroup, false)
            return HistoryHolder(itemView)

        }

        override fun onBindViewHolder(holder: HistoryHolder, position: Int) {
            holder.bindView(historyList[position])
        }

        override fun getItemCount(): Int {
            return historyList.size
        }

    }

    /**
     * Row view split into a contentLayout drawn over menuLayout; shifting contentLayout left by
     * the menu width reveals the menu, and menuIsOpen and downX are kept per holder.
     */
    internal inner class HistoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val timeText: TextView
        private val titleText: TextView
        private val summaryText: TextView
        private val recordStatusText: TextView
        private val keywordRecycler: LinearLayout
        internal val contentLayout: ViewGroup
        internal val menuLayout: ViewGroup
        internal var menuIsOpen = false
        internal var downX = 0f
        private val fromOtherTxt: TextView
        /**
         * Holders are reused, so every view state (menu, translation, visibility, listeners,
         * keyword children) is reset or set again on each bind.
         */
        fun bindView(resp: SessionInfo) {
            closeMenu()
            // Upload progress on a 0–100 scale, read only by the "uploading" status branch below.
            val progress = AudioRecordSessionManager.getSessionAllSegmentUploadProgress(resp)
            contentLayout.translationX = 0f
            timeText.text = TimeUtil.F_DATE_TIME_2.format(Date(resp.createTime))
            titleText.text = resp.title
            val mShareTv = itemView.findViewById<View>(R.id.ai_note_history_item_share)
            // Share appears only when the session has a server id and is remote-completed.
            mShareTv.visibility = if (!TextUtils.isEmpty(resp._id) && resp.isRemoteCompleted) View.VISIBLE else View.GONE
            mShareTv.setOnClickListener {
                showShareDialog(resp._id)
                closeMenu()
                BehaviorUtils.addBehavior("分享", "进入页面")
            }
            val mRenameTv = itemView.findViewById<View>(R.id.ai_note_history_item_edit)
            mRenameTv.setOnClickListener {
                val fragmentRenameNoteDialog = FragmentRenameNoteDialog.showDialog(
                        activity.supportFragmentManager, resp._id,
                        resp.title
                )
                // The row's translation is reset once a new title is confirmed, alongside the
                // server request.
                fragmentRenameNoteDialog.setRenameListener { _, title ->
                    requestRenameNote(resp, title)
                    contentLayout.translationX = 0f
                }
                closeMenu()
            }
            val mDeleteTv = itemView.findViewById<View>(R.id.ai_note_history_item_delete)
            mDeleteTv.setOnClickListener {
                // The confirm button deletes the local session, its records folder and the server
                // copy, then removes the row at once without waiting for the request.
                FragmentAlertDialog.Builder(activity).setTitle(R.string.delete_note)
                        .setMessage(R.string.delete_note_message).setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.delete) {
                            AudioRecordSessionManager.deleteSession(resp)
                            // Recordings live under the app's external "records" folder, one
                            // sub-folder per recordId; the contents are cleared first, then the
                            // folder itself.
                            val dir = File(activity.getExternalFilesDir("records"), resp.recordId)
                            FileUtils.deleteAllInDir(dir.absolutePath)
                            dir.delete()
                            requestDeleteNote(resp)
                            historyList.remove(resp)
                            adapter.notifyDataSetChanged()
                            false
                        }.setPositiveButtonColor(Color.parseColor("#FFFF6464")).show(activity.supportFragmentManager)
                closeMenu()
            }
            // Colour is reset on every bind because only the paused branch sets red, and a reused
            // holder would otherwise keep it.
            recordStatusText.setTextColor(activity.resources.getColor(R.color.gray_999999))
            // Branches are checked in order, so a session both recording and uploading shows
            // "recording"; for example, a remote session with summaryState 0, rewriteState 0 and
            // progress 40 shows "uploading".
            if (resp.localRecordStatus == AudioRecordHandler.Status.START.ordinal) {
                recordStatusText.setText(R.string.recording)
            } else if (resp.localRecordStatus == AudioRecordHandler.Status.PAUSE.ordinal) {
                recordStatusText.setText(R.string.record_paused)
                recordStatusText.setTextColor(activity.resources.getColor(R.color.text_red))
            } else if (!resp.isOnlyLocalRecord && resp.summaryState == 0L && resp.extra.rewriteState == 0 && progress >= 1 && progress < 100) {
                recordStatusText.setText(R.string.uploading)
            } else if (!resp.isOnlyLocalRecord && !resp.rewriteFinish() && resp.extra.rewriteState != 0) {
                recordStatusText.setText(R.string.rewriting_v2)
            } else {
                recordStatusText.setText("")
            }
            // The summary shows only once the rewrite has finished and the text is non-empty;
            // otherwise it is hidden and cleared so reused rows show nothing stale.
            if (resp.rewriteFinish() && !TextUtils.isEmpty(resp.simpleSummary)) {
                summaryText.visibility = View.VISIBLE
                summaryText.text = resp.simpleSummary
            } else {
                summaryText.visibility = View.GONE
                summaryText.text = ""
            }
            keywordRecycler.isEnabled = false
            // At most the first 3 keywords are considered and empty ones are skipped, so 5
            // keywords with the second empty show the first and third only.
            if (resp.keywordList != null && resp.keywordList.size > 0) {
                keywordRecycler.visibility = View.VISIBLE
                keywordRecycler.removeAllViews() // ViewHolder 可能被复用，先清除旧的关键词视图
                val max = 3
                val keyCount = Math.min(max, resp.keywordList.size)
                for (i in 0 until keyCount) {
                    if (TextUtils.isEmpty(resp.keywordList[i].keyword)) {
                        continue
                    }
                    val keywordItem = LayoutInflater.from(activity).inflate(
                            R.layout.layout_ai_note_keyword_item, keywordRecycler, false
                    ) as TextView
                    keywordItem.text = resp.keywordList[i].keyword
                    val layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    if (i != keyCount - 1) {
                        layoutParams.rightMargin = activity.resources.getDimensionPixelOffset(R.dimen.dp_16)
                    }
                    keywordRecycler.addView(keywordItem, layoutParams)
                }
                keywordRecycler.requestLayout()
                // When every keyword in the first three was empty, no child was added and the
                // strip is hidden.
                if (keywordRecycler.childCount <= 0) {
                    keywordRecycler.visibility = View.GONE
                } else {
                    keywordRecycler.visibility = View.VISIBLE
                }

            } else {
                keywordRecycler.visibility = View.GONE
            }
            // A tap navigates only when no menu is open or moving and the row sits at rest; while
            // a menu is open, a tap on any row closes that menu instead.
            contentLayout.setOnClickListener {
                if (menuStatus == MenuStatus.CLOSE && contentLayout.translationX == 0f) {
                    DcLog.d("AiRecord", "Session info localRecordStatus:" + resp.localRecordStatus)
                    // Local sessions go to recording until the local record completes and then to
                    // detail; remote ones go to the simple summary until remote completion, then
                    // to detail.
                    if (resp.isLocalRecord) {
                        if (!resp.isLocalRecordCompleted) {
                            ActivityAiRecording.start(activity, resp.recordSessionId)
                        } else {
                            AiNoteDetailActivity.start(activity, resp.recordSessionId)
                            BehaviorUtils.addBehavior("慧记首页", "查看会议详情")
                        }
                    } else if (!resp.isRemoteCompleted) {
                        ActivitySimpleSummary.start(activity, resp._id)
                    } else {
                        AiNoteDetailActivity.start(activity, resp.recordSessionId)
                        BehaviorUtils.addBehavior("慧记首页", "查看会议详情")
                    }
                } else if (menuStatus == MenuStatus.OPEN) {
                    openMuneHolder?.closeMenu()
                }
            }
            if (resp.srcUser != null) {
                fromOtherTxt.visibility = View.VISIBLE
                fromOtherTxt.text = activity.resources.getString(R.string.ai_note_from_other, resp.srcUser.name)
            } else {
                fromOtherTxt.visibility = View.GONE
            }
            // A new listener is set on each bind, so lastX, hasMove and cacheStatus start fresh
            // for each bound session.
            contentLayout.setOnTouchListener(object : View.OnTouchListener {
                var lastX = 0f
                var hasMove = false
                var cacheStatus = MenuStatus.CLOSE
                override fun onTouch(v: View, event1: MotionEvent): Boolean {
                    DcLog.d("Tag", "contentLayout ----> onTouch hasMove:$hasMove")
                    val x = event1.rawX
                    when (event1.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // downX is stored on the holder rather than the listener, and the drag
                            // threshold and direction checks both measure from it.
                            downX = event1.rawX
                            lastX = downX
                            cacheStatus = menuStatus
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // A drag starts once the finger is more than 20 px from where it went
                            // down, so a 15 px wobble still counts as a tap.
                            if (Math.abs(downX - x) > 20) {
                                hasMove = true
                                // Stops the parent from taking over the gesture as a scroll while
                                // the row is being swiped.
                                contentLayout.requestDisallowInterceptTouchEvent(true)
                                if (openMuneHolder != null && openMuneHolder != this@HistoryHolder) {
                                    openMuneHolder?.closeMenu()
                                }
                                menuStatus = MenuStatus.MOVING
                            }
                            if (hasMove) {
                                DcLog.d("Tag", "contentLayout ----> onTouch ACTION_MOVE x:" + x + " downX:" + downX + " lastX:" + lastX
                                        + " contentLayout.getTranslationX():" + contentLayout.translationX + " menuLayout.getWidth():" + menuLayout.width
                                        + " menuIsOpen: " + menuIsOpen)
                                // Dragging right only moves the row back while it is shifted left,
                                // and it adds the per-event delta rather than the total.
                                if (x > downX) {
                                    if (contentLayout.translationX < 0) {
                                        contentLayout.translationX = contentLayout.translationX + (x - lastX)
                                        menuLayout.alpha = abs(contentLayout.translationX) / menuLayout.width
                                    }
                                } else {
                                    // Dragging left on a closed row follows the finger until it
                                    // passes the menu width; the menu fades in with the ratio, so
                                    // a 300 px menu at translation -150 has alpha 0.5.
                                    if (!menuIsOpen) {
                                        if (contentLayout.translationX >= -menuLayout.width) {
                                            contentLayout.translationX = contentLayout.translationX + (x - lastX)
                                            menuLayout.alpha = abs(contentLayout.translationX) / menuLayout.width
                                        } else {
                                            menuLayout.alpha = 1f
                                        }
                                    } else {
                                        menuLayout.alpha = 1f
                                    }
                                }
                            }
                            // Updated on every move so that each step adds only the distance since
                            // the previous event.
                            lastX = x
                        }
                        MotionEvent.ACTION_UP -> {
                            if (hasMove) {
                                contentLayout.requestDisallowInterceptTouchEvent(false)
                                if (x > downX) {
                                    closeMenu()
                                } else {
                                    // Opens when released more than a quarter of the menu width to
                                    // the left: with a 240 px menu, -70 px opens and -50 px snaps
                                    // closed.
                                    if (x - downX < -menuLayout.width / 4.0f) {
                                        openMenu()
                                    } else {
                                        closeMenu()
                                    }
                                }
                            }
                            hasMove = false
                        }
                        MotionEvent.ACTION_CANCEL -> {
                            if (hasMove) {
                                contentLayout.requestDisallowInterceptTouchEvent(false)
                                // A cancelled drag returns to the status seen at ACTION_DOWN
                                // instead of judging the partial swipe.
                                if (cacheStatus == MenuStatus.OPEN) {
                                    openMenu()
                                } else {
                                    closeMenu()
                                }
                            }
                            hasMove = false
                        }
                    }
                    // Returning true after a drag consumes the up event, so the row's click
                    // listener does not fire on a swipe release.
                    return hasMove
                }
            })
        }

        internal fun openMenu() {
            // Snaps fully open at once; taps stay blocked during the 300 ms before the shared
            // status becomes OPEN.
            contentLayout.translationX = -menuLayout.width.toFloat()
            menuLayout.alpha = 1f
            contentLayout.postDelayed({ menuStatus = MenuStatus.OPEN }, 300)
            openMuneHolder = this
            menuIsOpen = true
        }

        internal fun closeMenu() {
            realyCloseMenu()
        }

        private fun realyCloseMenu() {
            // Only the recorded open row, or any row when none is recorded, schedules the reset to
            // CLOSE, so binding a reused holder does not mark another row's open menu as closed.
            val ownsMenuState = openMuneHolder == null || openMuneHolder == this
            if (ownsMenuState) {
                contentLayout.postDelayed({ menuStatus = MenuStatus.CLOSE }, 300)
            }
            contentLayout.translationX = 0f
            menuLayout.alpha = 0f
            menuIsOpen = false
            // Clears the shared open-row reference only if this holder is the one recorded as open.
            if (openMuneHolder == this) {
                openMuneHolder = null
            }
        }

        init {
            timeText = itemView.findViewById(R.id.ai_note_history_item_time)
            titleText = itemView.findViewById(R.id.ai_note_history_item_title)
            summaryText = itemView.findViewById(R.id.ai_note_history_item_summary)
            recordStatusText = itemView.findViewById(R.id.ai_note_history_item_status)
            keywordRecycler = itemView.findViewById(R.id.ai_note_history_keywork_recycle)
            menuLayout = itemView.findViewById(R.id.ai_note_history_item_operate)
            contentLayout = itemView.findViewById<ViewGroup>(R.id.ai_note_history_item_content_layout)
            fromOtherTxt = itemView.findViewById(R.id.ai_note_history_from_other)
        }
    }

    /**
     * Empties the list and rebinds; pending delete or rename replies then find no index and change
     * nothing.
     */
    fun clearList() {
        historyList.clear()
        adapter.notifyDataSetChanged()
    }
}
