/*
 * Drives a question-and-answer chat about one note session: it loads earlier messages and
 * quick-ask suggestions from the server, sends typed or recorded questions, and streams each
 * answer over server-sent events into the list. questionList is the single data source for
 * QuestionAdapter, and each send path adds a question row and an answering placeholder before
 * sseChat fills that placeholder. Streamed text passes through processMarkdownContent and
 * processLine. These buffer markdown tables in fragment-wide fields and swap a placeholder for the
 * finished table when the stream ends. aiSession is a per-request token that streaming callbacks
 * compare against, so stopAnswer or a newer question silences an older stream. Select modes turn
 * the list into a checklist for copy or share, and the chosen question ranges are sent with every
 * question.
 */
package com.calvotec.cms.ai.note.fragment

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bellalia.common.adapter.ViewHolder
import com.bellalia.common.media.utils.NetUtil
import com.bellalia.common.utils.DcLog
import com.bellalia.common.utils.Logger
import com.bellalia.common.utils.RequesPermission
import com.google.gson.Gson
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.SimpleSseListener
import com.calvotec.cms.ai.chat.dialog.ReportVolationsDialog
import com.calvotec.cms.ai.entity.ChatAiShareResp
import com.calvotec.cms.ai.entity.CmsMsg
import com.calvotec.cms.ai.entity.ReasonMessage
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.AiNoteDetailActivity
import com.calvotec.cms.ai.note.AudioRecordSessionManager
import com.calvotec.cms.ai.note.bean.MarkNoteInfo
import com.calvotec.cms.ai.note.bean.QuickAskInfo
import com.calvotec.cms.ai.note.service.AudioMediaPlayService
import com.calvotec.cms.ai.utils.AppUtil
import com.calvotec.cms.ai.utils.BehaviorUtils
import com.calvotec.cms.ai.utils.CommonUtil
import com.calvotec.cms.ai.utils.ExecutorUtils
import com.calvotec.cms.ai.utils.MarkWonUtils
import com.calvotec.cms.ai.utils.RecyclerViewScrollHelper
import com.calvotec.cms.ai.utils.ReqUtil
import com.calvotec.cms.ai.utils.TimeUtil
import com.calvotec.cms.ai.widget.BottomInputLayout
import com.calvotec.cms.ai.xunfeiIst.XunfeiV2WsManager

import io.noties.markwon.Markwon

import java.util.UUID

import okhttp3.sse.EventSource

/**
 * 笔记详情的问答页面
 */
class AiNoteDetailQaFragment : AbsAiNoteDetailFragment() {
    private val TAG = "AbsAiNoteDetailFragment"
    private val TYPE_AI = 1
    private val TYPE_ME = 2
    private val TYPE_PLACEHOLDER = 3
    /**
     * Holds 0, which doubles as the view type of the quick-ask head row; getItemViewType returns
     * it only at position 0 while topQuickAskList is non-empty, and onCreateViewHolder maps it to
     * QuestionHeadHolder.
     */
    private var TYPE_ALERT = 0
    private val TYPE_AUDIO = 4
    /**
     * Rows shown by QuestionAdapter in display order; the adapter reports one row more than this
     * list holds, and that extra trailing row is a spacer placeholder.
     */
    private val questionList = arrayListOf<CmsMsg>()
    /**
     * Current list mode; any value other than NONE hides the input bar, shows checkboxes and turns
     * row taps into selection toggles.
     */
    private var selectMode = SelectMode.NONE
    private lateinit var bottomInputLayout: BottomInputLayout
    /**
     * Handle of the running answer stream, kept so stopAnswer and onDestroyView can cancel it.
     */
    private var sseRequest: EventSource? = null
    private var mPlaceHolderMsg: CmsMsg? = null
    private var name: String? = null
    private var sessionId: String? = null
    /**
     * Marker row kept at most once in questionList; when top quick asks exist, position 0 renders
     * as the head row in its place.
     */
    private val placeHolderItem = CmsMsg()
    /**
     * Quick asks shown as horizontal chips under the list; filled by fetchQuiklyQuestionList and
     * read directly by SpeakerAdapter.
     */
    private var bottomQuickAskList: MutableList<QuickAskInfo> = mutableListOf()
    /**
     * Quick asks shown inside the head row at the top of the list; an empty list means position 0
     * is an ordinary message.
     */
    private var topQuickAskList: MutableList<QuickAskInfo> = mutableListOf()


    /**
     * COPY and SHARE both switch rows to checkbox selection; they differ only in what the confirm
     * button does with the selected rows.
     */
    enum class SelectMode {
        NONE,
        COPY,
        SHARE
    }

    enum class MessageType {
        ALERT,
        AI,
        ME,
        PLACEHOLDER,
        AUDIO
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ai_detail_qa
    }

    private lateinit var mRvManager: LinearLayoutManager
    private lateinit var recyclerView: RecyclerView
    private lateinit var speakerRecyclerView: RecyclerView
    private lateinit var questionAdapter: QuestionAdapter
    private lateinit var mSpeakerAdapter: SpeakerAdapter
    private var recyclerViewScrollHelper: RecyclerViewScrollHelper? = null


    /**
     * Set when the user touches the list, and cleared when an idle scroll ends with the last row
     * fully visible or when a new question is sent; while it is set, scrollToLastDelay does
     * nothing, so streaming text does not pull the user back to the bottom.
     */
    private var igonrScrollingToLast: Boolean = false
    private lateinit var markdwon: Markwon
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        markdwon = MarkWonUtils.buildMarkWon(requireContext())
        // A recreated view keeps the fragment's questionList, so history is fetched only when
        // nothing is loaded yet; otherwise the kept rows are shown again.
        if (questionList.isEmpty()) {
            fetchQaHistory()
        }
        // The placeholder must appear exactly once, so the contains check prevents a second copy
        // when the view is recreated or the quick-ask response arrives later.
        if (!questionList.contains(placeHolderItem) && topQuickAskList.isNotEmpty()) {
            questionList.add(placeHolderItem)
        }
        questionAdapter = QuestionAdapter()
        recyclerView = view.findViewById<RecyclerView>(R.id.ai_question_recycle)
        mRvManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // Separate recycle pool limits per view type keep enough text and answer holders ready for
        // fast scrolling, while the rare head and spacer rows keep only two.
        recyclerView.setItemViewCacheSize(4)
        recyclerView.setHasFixedSize(true)
        recyclerView.recycledViewPool.setMaxRecycledViews(TYPE_AI, 10)
        recyclerView.recycledViewPool.setMaxRecycledViews(TYPE_ME, 10)
        recyclerView.recycledViewPool.setMaxRecycledViews(TYPE_AUDIO, 5)
        recyclerView.recycledViewPool.setMaxRecycledViews(TYPE_ALERT, 2)
        recyclerView.recycledViewPool.setMaxRecycledViews(TYPE_PLACEHOLDER, 2)
        recyclerView.layoutManager = mRvManager
        // With no item animator, the frequent notifyItemChanged calls made while an answer streams
        // redraw rows in place instead of cross-fading them.
        recyclerView.itemAnimator = null
        recyclerView.adapter = questionAdapter
        recyclerViewScrollHelper = RecyclerViewScrollHelper(recyclerView)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Only views built for the trailing spacer carry the vtag_type tag, set in
                // onCreateViewHolder, so that row gets a 1 px gap and every other row gets the
                // dp_32 bottom gap.
                if (view.getTag(R.id.vtag_type) == TYPE_PLACEHOLDER) {
                    outRect.bottom = 1
                } else {
                    outRect.bottom = requireContext().resources.getDimensionPixelOffset(R.dimen.dp_32)
                }

            }
        })

        //RecyclerView滑动时，收起软键盘，停止定位到最后消息
        recyclerView.setOnTouchListener { v, event ->
            CommonUtil.hideKeyboard(mThis as Activity)
            // Any touch stops a pending scroll-to-bottom and sets the ignore flag, so streamed
            // updates leave the user's reading position alone.
            recyclerViewScrollHelper?.stopScrollToBottom()
            igonrScrollingToLast = true
            // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls
            // normally.
            false
        }

        //监听RecyclerView是否已经滑动到最后一条,大于最后一条即非自动滚动到最后一条
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // After scrolling stops, the bottom edge of the last attached child, including
                // decoration, is compared with the list height. If it is at or above the list's
                // bottom (diff <= 0), the user is back at the end and automatic scrolling is
                // allowed again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                    if (layoutManager != null) {
                        val lastChild = layoutManager.getChildAt(layoutManager.childCount - 1)
                        if (lastChild != null) {
                            val bottom = layoutManager.getDecoratedBottom(lastChild)
                            val contentBottom = recyclerView.height
                            val diff = bottom - contentBottom
                            if (diff <= 0) {
                                if (igonrScrollingToLast) {
                                    igonrScrollingToLast = false
                                }
                            }
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (layoutManager != null) {
                    if (igonrScrollingToLast) {
                        layoutManager?.findFirstVisibleItemPosition()
                        val lastItemPos = layoutManager?.findLastVisibleItemPosition()
                        val itemCount = layoutManager?.itemCount?.minus(1)
                    }
                }
            }
        })
        // Confirm acts on every row whose selected flag is set; it then leaves select mode and
        // reports "not all selected" to the listener.
        mHolder.setOnClickListener(R.id.qi_question_operate_confirm) {
            when (selectMode) {
                SelectMode.COPY -> {
                    val copyContent = StringBuffer()
                    for (qi in questionList) {
                        if (qi.selected) {
                            // Example: with three rows selected (a question, then an answer), the
                            // clipboard text is the question label plus the question, a blank
                            // line, then the answer label plus the answer and a newline.
                            if (qi.type == 0 || qi.type == TYPE_ME) {
                                // The question and answer labels are added only when the list
                                // holds more than one item. type 0 or TYPE_ME marks a question and
                                // type 1 an answer.
                                if (questionList.size > 1) {
                                    copyContent.append(resources.getString(R.string.question_lable))
                                }
                                copyContent.append(qi.data.question)
                                copyContent.append("\n\n")
                            } else if (qi.type == 1) {
                                if (questionList.size > 1) {
                                    copyContent.append(resources.getString(R.string.answer))
                                }
                                copyContent.append(qi.data.answer)
                                copyContent.append("\n")
                            }
                            // Selection is cleared while copying, so returning to NONE mode shows
                            // no stale checks.
                            qi.selected = false
                        }
                    }
                    ClipboardUtils.copyText(copyContent.toString())
                    setSelectMode(SelectMode.NONE)
                    showToast(R.string.copy_success)
                }

                // The message ids of the selected rows go to the share-record request; rows
                // without a server id add whatever _id they hold.
                SelectMode.SHARE -> {
                    val shareIds = arrayListOf<String>()
                    for (qi in questionList) {
                        if (qi.selected) {
                            shareIds.add(qi._id)
                        }
                    }
                    if (shareIds.isEmpty()) {
                        ToastUtils.showLong(R.string.please_select_share_item)
                        return@setOnClickListener
                    }
                    fetchShareChatH5(shareIds)
                }


                else -> {

                }
            }
            // Runs for COPY and SHARE alike, including a SHARE attempt that ended early with
            // nothing selected, because the early return leaves only this lambda.
            onQuestionEventListener?.onSelectAll(false)
        }

        // Cancel clears every selection flag before leaving select mode, so the next select mode
        // starts empty.
        mHolder.setOnClickListener(R.id.qi_question_operate_cancel) {
            for (qi in questionList) {
                qi.selected = false
            }
            setSelectMode(SelectMode.NONE)
            onQuestionEventListener?.onSelectAll(false)
        }

        mHolder.setOnClickListener(R.id.ai_question_range) {
            showQuestionRangePop(it)
        }

        speakerRecyclerView = view.findViewById<RecyclerView>(R.id.ai_question_speaker_recycle)
        speakerRecyclerView.layoutManager = LinearLayoutManager(
            requireContext()
            , LinearLayoutManager.HORIZONTAL, false
        )
        mSpeakerAdapter = SpeakerAdapter()
        // The chip row shows at once only when quick asks were already loaded, as on a recreated
        // view; otherwise fetchQuiklyQuestionList makes it visible later.
        mHolder.setVisible(R.id.ai_question_speaker_recycle, bottomQuickAskList.isNotEmpty())
        speakerRecyclerView.adapter = mSpeakerAdapter

        BehaviorUtils.addBehavior("提问页面", "进入页面", sessionId)
        fetchQuiklyQuestionList()
        bottomInputLayout = view.findViewById<BottomInputLayout>(R.id.qi_question_edit_layout)
        bottomInputLayout.supportMoreItem(false)
        bottomInputLayout.supportNetwork = false
        // Deep thinking is both offered and switched on by default, so sseChat adds the deep-think
        // parameter unless the user turns it off.
        bottomInputLayout.supportDeepThink = true
        bottomInputLayout.deepThink = true
        // Reapplies the current mode to the new views: input bar visibility, operate bar and the
        // confirm label.
        setSelectMode(selectMode)
        bottomInputLayout.bottomInputEventListener = (object :
            BottomInputLayout.OnBottomInputEventListener {
            override fun onSendMessage(message: String) {
                if (TextUtils.isEmpty(message)) {
                    ToastUtils.showLong(R.string.please_input_question)
                    return
                }
                sendMessage(message)
            }

            // Pressing to speak first stops any streaming answer and pauses audio playback, so
            // recording does not overlap either.
            override fun onPressSpeak() {
                stopAnswer()
                getPlayService()?.pause()
                // check is true when the microphone permission is missing at press time. In the
                // callback, speaking starts only if the permission is granted and check is false,
                // so a grant given during this same request ends in onStopPressSpeak and the user
                // has to press again.
                val check = ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED

                RequesPermission.requsetMic(
                    activity,
                    RequesPermission.RequestPermissionCallback { granted, _, _ ->
                        if (granted && !check) {
                            onQuestionEventListener?.onStartPressSpeak()
                        } else {
                            onQuestionEventListener?.onStopPressSpeak()
                        }
                    },
                    true,
                    false,
                    requireActivity().packageName
                )
            }

            override fun interceptMoreButtonClick(): Boolean {
                return false
            }

            override fun onStopAnswer() {
                stopAnswer()
            }

            override fun onMoreItemClick(type: BottomInputLayout.Type) {

            }
        })
        // The fragment-level listener resets the play icons of rows when playback pauses, stops,
        // fails or completes.
        getPlayService()?.addOnPlayStateListener(playStateListener)
        updateQuestionRangeText()
    }


    override fun onResume() {
        super.onResume()
        AppUtil.reqWsUrl()
    }

    private val questionRangeList = mutableListOf<Range>()

    /**
     * With no range chosen the label reads "all document". Otherwise each range's "start-end" text
     * is joined with ";" and the trailing separator is removed, for example
     * "00:00-01:20;01:20-03:05".
     */
    private fun updateQuestionRangeText() {
        if (questionRangeList.isEmpty()) {
            mHolder.setText(R.id.ai_question_range_text, getString(R.string.all_document))
        } else {
            val text = StringBuffer()
            for (range in questionRangeList) {
                text.append(range.range)
                text.append(";")
            }
            if (text.lastIndexOf(";") == (text.length - 1)) {
                text.deleteCharAt(text.length - 1)
            }
            mHolder.setText(R.id.ai_question_range_text, text.toString())
        }
    }

    /**
     * Asks the server to clear the chat context for this meeting chat, so the next answer is not
     * built on turns asked under a different range. The loading dialog is shown, and errors are
     * toasted, only when showLoading is true. The request body is built from sessionInfo with !!,
     * so a null session throws here.
     */
    fun requestClearQiContext(showLoading: Boolean = false) {
        if (showLoading) {
            showLoadingDialog()
        }
        //清除会话上下文
        class ClearQIHistory() : SimpleListener() {
            override fun onSuccess(result: String?) {
                runOnUiThread {
                    hideLoadingDialog()
                }
            }

            override fun onError(code: Int, errMsg: String?) {
                runOnUiThread {
                    if (showLoading) {
                        ToastUtils.showLong(errMsg)
                    }
                    hideLoadingDialog()
                }
            }
        }
        val request = CommonRequest(CmsUrl.getUrl("ai-huiji/meetingChat/clearHistory"), ClearQIHistory())
        val reqJson = hashMapOf<String, Any>()
        reqJson["meetingChatId"] = sessionInfo!!._id
        request.setJsonObject(reqJson).call()

    }

    /**
     * Joins questionRangeList with ";" and compares the result with the text now on the range
     * label. It returns true when the label view is missing or the two strings differ, and callers
     * then clear the server context.
     */
    private fun questionRangeChanged(): Boolean {
        val text = StringBuffer()
        questionRangeList.joinTo(text, separator = ";")

        val tv = mHolder.getView(R.id.ai_question_range_text) as TextView?
        return tv == null || tv.text.toString() != text.toString()
    }

    /**
     * Turns the timestamps of note marks into consecutive ranges and pre-checks those already
     * chosen. Example: marks at ts 5000 and 12000 with a 20000-long audio give 0-5000 (empty
     * desc), 5000-12000 (first mark's desc) and 12000-20000 (second mark's desc).
     */
    private fun buildQuestionList(markList: List<MarkNoteInfo>): List<Range> {
        val rangeList = arrayListOf<Range>()
        var lastInfo: MarkNoteInfo? = null
        for (info in markList) {
            // A mark whose ts is not greater than the previous accepted mark is skipped and does
            // not become lastInfo, so ranges never overlap or run backwards, even if the marks are
            // unsorted or repeated.
            if (info.ts > (lastInfo?.ts ?: 0)) {
                val range = Range(lastInfo?.ts ?: 0, info.ts, lastInfo?.desc ?: "")
                rangeList.add(range)
                lastInfo = info
            }
        }

        val audioService = getPlayService()
        if (audioService != null) {
            //创建一个剩余的一个列表
            val remain = (if (lastInfo != null) lastInfo.ts else 0)
            // The tail range is added only when audio playback is available and the last mark ends
            // before the audio's duration; with no marks it covers the whole audio from 0.
            if (remain < audioService.duration) {
                val range = Range(remain, audioService.duration.toLong(), lastInfo?.desc ?: "")
                rangeList.add(range)
            }
        }

        //根据选中列表选中
        for (range in questionRangeList) {
            // Previously chosen ranges are matched by exact start and end values, so a range stays
            // checked only when the rebuilt list contains the same boundaries.
            for (targetRange in rangeList) {
                if (targetRange.start == range.start && targetRange.end == range.end) {
                    targetRange.selected = true
                    break
                }
            }
        }

        return rangeList

    }

    fun getBottomInputLayout(): BottomInputLayout? {
        if (::bottomInputLayout.isInitialized) {
            return bottomInputLayout
        }
        return null
    }

    /**
     * A time window of the recording, shown in the range dialog and sent as tsRangeList. The
     * JSONField(serialize = false) markers keep desc, the formatted strings and selected out of
     * fastjson output, leaving start and end.
     */
    class Range(
        val start: Long,
        val end: Long,
        @JSONField(serialize = false)
        val desc: String = ""
    ) {
        //隐藏字段，不被序列化
        @JSONField(serialize = false)
        var startStr = ""
            get() {
                // An empty string means "not yet formatted", so the time text is computed on first
                // read and cached in the backing field.
                if (field.length == 0) {
                    field = TimeUtil.millisConvertTime(start)
                }
                return field
            }

        //隐藏字段，不被序列化
        @JSONField(serialize = false)
        var endStr = ""
            get() {
                if (field.length == 0) {
                    field = TimeUtil.millisConvertTime(end)
                }
                return field
            }

        /**
         * The display text "startStr-endStr", also used by equals, hashCode and the label text.
         */
        @get:JSONField(serialize = false)
        val range: String
            get() = startStr + "-" + endStr

        //隐藏字段，不被序列化
        @JSONField(serialize = false)
        var selected = false

        /**
         * Hashing uses the formatted text, so it agrees with equals: two ranges whose times format
         * alike are equal even if their millisecond values differ within the formatting precision.
         */
        override fun hashCode(): Int {
            return range.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (other is Range && other.range == range) {
                return true
            }
            return super.equals(other)
        }
    }

    /**
     * Pops a small menu above the range button with "choose ranges" and "whole document". Choosing
     * the whole document empties the range list and clears the server context when the label
     * changed.
     */
    private fun showQuestionRangePop(anchor: View) {
        val dialog = Dialog(mThis, R.style.DimDialogWhite);
        dialog.setContentView(R.layout.layout_ai_question_range_dialog);
        val win = dialog.window!!
        win.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        val lp = win.attributes;
        // 设置对话框的显示位置
        lp.gravity = Gravity.LEFT or Gravity.TOP;

        // 获取锚点View的位置
        val location = IntArray(2);
        anchor.getLocationOnScreen(location);
        // Screen coordinates include the status bar, but the dialog's y is measured below it, so
        // the status bar height is subtracted first.
        location[1] = location[1] - CommonUtil.getStatusBarHeight(requireContext());


        lp.x = resources.getDimensionPixelOffset(R.dimen.dp_15)
        // Example: the anchor top at 1800 px, a 72 px status bar, dp_65 at 195 px and a 120 px
        // anchor give y = 1800 - 72 - 195 - 120 = 1413, which places the menu above the button.
        lp.y = location[1] - resources.getDimensionPixelOffset(R.dimen.dp_65) - anchor.height
        dialog.show();
        dialog.findViewById<View>(R.id.question_range_item).setOnClickListener {
            preShowRangeDialog()
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.question_all_item).setOnClickListener {
            questionRangeList.clear()
            updateQuestionRangeText()
            if (questionRangeChanged()) {
                requestClearQiContext()
            }
            dialog.dismiss()
        }
        // The keyboard is closed so the popup is not covered or pushed by the input method.
        bottomInputLayout.hideKeyboard()
    }

    /**
     * An ended session takes its marks from the session's extra pinList, and no dialog opens when
     * that list is missing. A live session reads marks from AudioRecordSessionManager on a worker
     * thread, and the dialog is then shown on the UI thread.
     */
    private fun preShowRangeDialog() {
        //展示提问范围对话框
        val markNotes =
            (if (sessionInfo?.extra != null) sessionInfo?.extra?.pinList else null) as List<MarkNoteInfo>?
        if (sessionInfo?.sessionIsEnd() == true) {
            if (markNotes != null) {
                showRangeDialog(markNotes)
            }
        } else {
            sessionInfo?.let {
                //子线程读取标记列表
                ExecutorUtils.execute {
                    // Reading the mark list is kept off the main thread; only showRangeDialog,
                    // which touches views, runs on the UI thread.
                    val markList =
                        AudioRecordSessionManager.getMarkNotInfoList(it.recordSessionId)
                    runOnUiThread {
                        showRangeDialog(markList)
                    }
                }
            }
        }
    }

    /**
     * The list is rebuilt on every open, so checkbox changes made in a cancelled dialog are
     * dropped. On confirm, the selected ranges replace questionRangeList.
     */
    private fun showRangeDialog(markList: List<MarkNoteInfo>) {
        val list = buildQuestionList(markList)
        // The dialog's RangeHolder writes the checkbox state straight into these Range objects, so
        // the callback only needs to collect those whose selected flag is true.
        QuestionRangeDialog(requireContext(), list) {
            questionRangeList.clear()
            for (range in list) {
                if (range.selected) {
                    questionRangeList.add(range)
                }
            }
            updateQuestionRangeText()
            if (questionRangeChanged()) {
                requestClearQiContext()
            }
        }.show()
    }


    /**
     * Creates a share record for the chosen message ids, then opens the system share chooser with
     * a link built from the returned record id.
     */
    private fun fetchShareChatH5(shareIds: List<String>) {
        showLoadingDialog()
        class ShareQuestionListener() : SimpleListener() {
            override fun onSuccess(result: String) {
                hideLoadingDialog()
                val shareResp = JSON.parseObject(result, ChatAiShareResp::class.java)
                runOnUiThread {
                    // The share link is the configured share base URL followed directly by the
                    // record's _id.
                    val shareUrl = "${CmsUrl.getAiChatShareUrl()}${shareResp._id}"
                    setSelectMode(SelectMode.NONE)
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/*"
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl)
                    requireContext().startActivity(
                        Intent.createChooser(shareIntent, getString(R.string.share_to_title))
                    )

                }
            }

            override fun onError(code: Int, errMsg: String) {
                hideLoadingDialog()
                showToast(errMsg)
            }

        }
        val request = CommonRequest(CmsUrl.getUrl("filegpt/share/createRecord"), ShareQuestionListener())
        val json = hashMapOf<String, Any>()
        json["chatId"] = sessionInfo!!._id
        json["msgIdList"] = shareIds
        request.setJsonObject(json).call()
    }

    /**
     * Loads the whole message list for this meeting chat and appends it to questionList. The
     * loading dialog is shown only when the list was empty, and it is hidden one second after
     * success. The function returns before sending when sessionInfo is null.
     */
    private fun fetchQaHistory() {
        class IQaHistoryQuestionListener() : SimpleListener() {
            override fun onSuccess(result: String) {
                handler.postDelayed({
                    hideLoadingDialog()
                }, 1000)
                val resp = JSONArray.parseArray(result)
                for (i in 0 until resp.size) {
                    val item = resp.getJSONObject(i)
                    // Each entry's data object decides its row type: having both forQuestion and
                    // answer makes an AI answer row, otherwise having question makes a user row,
                    // and entries matching neither are skipped.
                    if (item.containsKey("data")) {
                        val data = item.getJSONObject("data")
                        if (data.containsKey("forQuestion") && data.containsKey("answer")) {
                            val ie = CmsMsg()
                            ie.type = TYPE_AI
                            ie.data.answer = data.getString("answer")
                            // Saved reasoning is restored as already finished and collapsed, so
                            // the row shows the elapsed time label rather than the live thinking
                            // state.
                            if (data.containsKey("reason") && data.containsKey("reasonCost")) {
                                val reasonMessage = ReasonMessage()
                                // reasonCost is divided by 1000 as a long before the ceiling is
                                // taken, so 2500 becomes 2, and ceil then leaves 2 seconds.
                                val timeStr = TimeUtil.secondConvertString(
                                    Math.ceil((data.getLong("reasonCost") / 1000).toDouble())
                                        .toInt()
                                )
                                reasonMessage.reasonCost = timeStr
                                reasonMessage.content = data.getString("reason")
                                reasonMessage.isOver = true
                                reasonMessage.showThinkMsg = false
                                ie.reasonMessage = reasonMessage
                            }

                            questionList.add(ie)

                        } else if (data.containsKey("question")) {
                            val ie = CmsMsg()
                            ie.type = TYPE_ME
                            ie.data.question = data.getString("question")

                            // An audio question keeps its url and length, which makes
                            // getItemViewType show it as an audio row instead of a text row.
                            if (data.containsKey("audioUrl") && data.containsKey("audioLength")) {
                                ie.audioUrl = data.getString("audioUrl")
                                ie.audioLength = data.getLong("audioLength")
                            }

                            questionList.add(ie)
                        }
                    }
                }
                // Rows were added on the callback's thread, and the full refresh and scroll to the
                // bottom are posted to the main thread.
                handler.post {
                    questionAdapter.notifyDataSetChanged()
                    scrollToLastDelay(0, true)
                }
            }

            override fun onError(code: Int, errMsg: String?) {
                hideLoadingDialog()
                showToast(errMsg)
            }

        }
        val request = CommonRequest(CmsUrl.getUrl("ai-huiji/meetingChat/msgList"), IQaHistoryQuestionListener())
        //请求问题列表
        val reqJson = hashMapOf<String, Any>()
        reqJson["meetingChatId"] = sessionInfo?._id ?: return
        request.setJsonObject(reqJson).call()
        // The loading dialog opens only when nothing is shown yet, so reloading after an
        // intercepted answer refreshes without a blocking dialog.
        if (questionList.isEmpty()) {
            showLoadingDialog()
        }
    }

    /**
     * Loads the quick-ask suggestions: "top" entries fill the head row and "bottom" entries fill
     * the chip row. A key missing from the response leaves that list as it was.
     */
    private fun fetchQuiklyQuestionList() {
        class IQuiklyQuestionListener() : SimpleListener() {
            override fun onSuccess(result: String) {
                // A response that arrives after the fragment is detached is ignored, because the
                // posted update would touch views that no longer exist.
                if (this@AiNoteDetailQaFragment.activity == null) {
                    return
                }
                try {
                    val resp = JSONObject.parseObject(result)
                    if (resp.containsKey("top")) {
                        topQuickAskList.clear()
                        val top = resp.getJSONArray("top")
                        for (i in 0 until top.size) {
                            val item = top.getJSONObject(i)
                            val ask = item.getString("ask")
                            val action = item.getString("action")
                            topQuickAskList.add(QuickAskInfo(ask, action))
                        }
                    }
                    if (resp.containsKey("bottom")) {
                        bottomQuickAskList.clear()
                        val bottom = resp.getJSONArray("bottom")
                        for (i in 0 until bottom.size) {
                            val item = bottom.getJSONObject(i)
                            val ask = item.getString("ask")
                            val action = item.getString("action")
                            bottomQuickAskList.add(QuickAskInfo(ask, action))
                        }
                    }

                    handler.post {
                        // Inserting at index 0 lets position 0 render as the head row, since
                        // getItemViewType treats position 0 as the head whenever top quick asks
                        // exist.
                        if (!questionList.contains(placeHolderItem) && topQuickAskList.isNotEmpty()) {
                            questionList.add(0, placeHolderItem)
                        }

                        if (bottomQuickAskList.isNotEmpty()) {
                            speakerRecyclerView.visibility = View.VISIBLE
                            mSpeakerAdapter.notifyDataSetChanged()
                        }

                        if (topQuickAskList.isNotEmpty()) {
                            questionAdapter.notifyDataSetChanged()
                        }
                        // Any exception while parsing, including a missing ask or action
                        // structure, skips this posted update, so the UI shows whatever lists were
                        // in place before.
                        scrollToLastDelay(0, true)
                    }

                } catch (e: java.lang.Exception) {

                }


            }

            override fun onError(code: Int, errMsg: String?) {
            }

        }
        val request = CommonRequest(CmsUrl.getUrl("ai-huiji/meetingChat/quickAskListV2"), IQuiklyQuestionListener())
        //请求快捷问题列表
        val reqJson = hashMapOf<String, Any>()
        reqJson["meetingChatId"] = sessionInfo?._id ?: return
        request.setJsonObject(reqJson).call()
    }

    /**
     * Called when uploading a recorded question fails. The newest row with that id loses its
     * audioUrl, and the input bar leaves its sending state. The search runs from the end because
     * new messages are appended.
     */
    fun audioUploadFail(msgId: String) {
        for (i in questionList.size - 1 downTo 0) {
            val tmpItem = questionList[i]
            if (tmpItem._id == msgId) {
                tmpItem.audioUrl = ""
                questionAdapter.notifyItemChanged(i)
                break
            }
        }
        bottomInputLayout.setSendingMessage(false)
    }

    fun updateSendingProgress(progress: Int) {
        bottomInputLayout.updateSendingProgress(progress)
    }

    /**
     * Entry point after an audio question was uploaded. If the row has no recognized text, or
     * recognition timed out, the audio is transcribed on the server side first; otherwise the
     * question is sent right away. Unknown ids are ignored.
     */
    fun sendAudioMessage(msgId: String, audioUrl: String, timeout: Boolean, duration: Long) {
        val item = findAudioMessage(msgId) ?: return
        if (item.type == TYPE_ME) {
            val question = item.data.question
            if (question.isNullOrEmpty() || timeout) {
                fetchHttpConvertTTS(audioUrl, msgId, duration)
                return
            }
        }
        sendAudioMessageReal(msgId, audioUrl)
    }

    /**
     * Searches from the newest row backwards and returns the first row with this id, or null.
     */
    private fun findAudioMessage(msgId: String): CmsMsg? {
        for (i in questionList.size - 1 downTo 0) {
            val tmpItem = questionList[i]
            if (tmpItem._id == msgId) {
                return tmpItem
            }
        }
        return null
    }

    /**
     * Attaches the uploaded url to the audio question row, appends an answering placeholder, opens
     * a new aiSession and starts the stream. Work is posted to the main thread because callers may
     * run on network threads, and only the newest matching row is used.
     */
    fun sendAudioMessageReal(msgId: String, audioUrl: String) {
        handler.post {
            bottomInputLayout.setSendingMessage(false)
            for (i in questionList.size - 1 downTo 0) {
                val tmpItem = questionList[i]
                if (tmpItem._id == msgId) {
                    tmpItem.audioUrl = audioUrl
                    questionAdapter.notifyItemChanged(i)
                    val placeholderAnswer = CmsMsg()
                    placeholderAnswer.type = 1
                    placeholderAnswer.answering = true
                    questionList.add(placeholderAnswer)
                    // A new session token makes callbacks of any earlier stream fail their session
                    // check, so only this answer receives streamed text.
                    aiSession = UUID.randomUUID().toString()
                    questionAdapter.notifyItemInserted(questionList.size - 1)
                    sseChat(
                        tmpItem,
                        placeholderAnswer,
                        aiSession,
                    )
                    scrollToLastPosition()
                    DcLog.d("AudioRecord", "发送消息: $msgId, audioUrl: $audioUrl")
                    BehaviorUtils.addBehavior("提问页面", "用户上传音频", sessionId)
                    return@post
                }
            }
        }
    }

    /**
     * Two-stage conversion for audio whose text is missing: it resolves a public url for the
     * stored file, then sends that url and the duration to the Xunfei speech-to-text client. On
     * success the text becomes the question, and on any failure the row goes through
     * audioUploadFail.
     */
    private fun fetchHttpConvertTTS(qiNiuUrl: String, msgId: String, duration: Long) {
        ReqUtil.fetchPublicUrl(qiNiuUrl, object : SimpleListener() {
            override fun onSuccess(publicUrl: String) {
                super.onSuccess(publicUrl)
                // An empty public url counts as a failure: a toast is shown and the sending state
                // ends, but the row keeps its audioUrl.
                if (TextUtils.isEmpty(publicUrl)) {
                    ToastUtils.showLong("发送失败，请重试或切换到文字输入")
                    runOnUiThread {
                        bottomInputLayout.setSendingMessage(false)
                    }
                    return
                } else {
                    val xunfeiManager = XunfeiV2WsManager.getInstance()
                    xunfeiManager.audioUrlConvertTextV2(publicUrl, duration, object : SimpleListener() {
                        override fun onSuccess(text: String) {
                            super.onSuccess(text)
                            // The recognized text is stored before sending, because sseChat sends
                            // question.data.question as the question body.
                            findAudioMessage(msgId)?.data?.question = text
                            sendAudioMessageReal(msgId, publicUrl)
                        }

                        override fun onError(code: Int, errMsg: String) {
                            super.onError(code, errMsg)
                            audioUploadFail(msgId)
                        }
                    })
                }
            }

            override fun onError(code: Int, errMsg: String) {
                super.onError(code, errMsg)
                ToastUtils.showLong("发送失败，请重试或切换到文字输入")
                audioUploadFail(msgId)
            }
        })
    }

    /**
     * Main-thread handler shared by all posted UI updates; onDestroyView removes its pending
     * callbacks so they do not touch destroyed views.
     */
    private val handler = Handler()
    override fun onDestroyView() {
        super.onDestroyView()
        // Pending posts and the open stream are both cleared, so no callback writes to the adapter
        // after the view is gone.
        handler.removeCallbacksAndMessages(null)
        sseRequest?.cancel()
    }

    /**
     * Token for the current answer stream. onMessage and onReason drop events whose captured
     * session differs; stopAnswer sets it to "", which silences the running stream.
     */
    private var aiSession: String? = null
    /**
     * True from the start of a stream until its success or error callback or stopAnswer. While
     * true, sendMessage and addAudioMessageInfo refuse new questions, and empty answers show the
     * thinking animation.
     */
    private var aiAnswering = false
    /**
     * Stops the current answer. Every AI row still marked answering is released, the session token
     * is cleared so late chunks are dropped, and the stream is cancelled. The refresh and cancel
     * run even when no answer was in progress.
     */
    fun stopAnswer() {
        if (aiAnswering) {
            aiAnswering = false
            for (i in questionList.size - 1 downTo 0) {
                val cm = questionList[i]
                if (cm.type == 1) {
                    if (cm.answering) {
                        cm.answering = false
                    }
                }
            }
        }
        aiSession = ""
        // After a stop, the rows are redrawn so the stopped answer reflects its new state.
        questionAdapter.notifyDataSetChanged()
        sseRequest?.cancel()
    }

    /**
     * Sends a typed or quick-ask question. It is ignored while an answer is still streaming, so
     * only one stream runs at a time. The question row and an empty answering row are appended in
     * that order before sseChat starts, so streamed text always has a row to fill.
     */
    fun sendMessage(question: String, action: String = "") {
        if (aiAnswering) {
            return
        }
        val questionMsg = CmsMsg()
        questionMsg.data.question = question
        aiSession = UUID.randomUUID().toString()
        val answer = CmsMsg()
        answer.type = 1
        answer.answering = true
        answer.action = action
        questionList.add(questionMsg)
        questionAdapter.notifyItemInserted(questionList.size - 1)
        bottomInputLayout.clearInputText()
        questionList.add(answer)
        questionAdapter.notifyItemInserted(questionList.size - 1)
        sseChat(questionMsg, answer, aiSession, action)
        scrollToLastPosition()
        BehaviorUtils.addBehavior("提问页面", "用户输入问答", sessionId)
    }

    /**
     * Builds the request for one question and opens the answer stream. The text, any audio url and
     * length, the chosen ranges and the deep-think flag are sent together, and the callbacks
     * stream text into answer. It returns without starting when sessionInfo is null, in which case
     * aiAnswering stays false.
     */
    fun sseChat(question: CmsMsg, answer: CmsMsg, session: String?, action: String = "") {
        //简单粗暴！！发送信息时重新允许滑动到底部
        igonrScrollingToLast = false
        // The answer keeps a link to its question so retryAsk can resend the same question later.
        answer.targetQuestion = question
        val params = hashMapOf<String, Any>()
        params["meetingChatId"] = sessionInfo?._id ?: return
        params["question"] = question.data.question
        if (action.length > 0) {
            params["action"] = action
        }
        if (question.audioUrl.isNullOrEmpty() == false) {
            params["audioUrl"] = question.audioUrl
        }

        if(question.audioLength > 0){
            params["audioLength"] = question.audioLength
        }

        //提问范围
        if (questionRangeList.isNotEmpty()) {
            // The ranges are sent only when some were chosen; an empty list means the whole
            // document is used.
            params["tsRangeList"] = questionRangeList
        }

        //是否支持深度思考
        if (bottomInputLayout.supportDeepThink) {
            //是否开启深度思考
            if (bottomInputLayout.deepThink) {
                params["ai"] = 31
            }
        }
        val url = CmsUrl.getUrl("ai-huiji/meetingChat/sseQa")
        val request = CommonRequest(url)
        request.setJsonObject(params)
        // aiAnswering is raised only after all parameters are ready, just before the stream opens,
        // so the early null-session return leaves the fragment idle.
        aiAnswering = true
        bottomInputLayout.setAnswerStart()
        question.isIntercept = false
        sseRequest = request.sse(object : SimpleSseListener() {
            override fun onMessage(result: String) {
                // A chunk from an older or stopped stream is dropped here, before any UI work is
                // queued.
                if (aiSession != session) {
                    return
                }
                runOnUiThread {
                    // The adapter has one more row than questionList, the trailing spacer. When
                    // the last visible position reaches questionList.size, that spacer is on
                    // screen, meaning the user is at the bottom, and only then does the list
                    // follow the new text.
                    val lastVisibleItemPosition = mRvManager.findLastVisibleItemPosition() >= questionList.size
                    Logger.d(TAG, "findLastVisibleItemPosition ${mRvManager.findLastVisibleItemPosition()} , size ${questionList.size}")
                    // Text is added only while the answer row still exists and is still answering,
                    // so chunks that arrive after stopAnswer or a retry removed the row are
                    // dropped.
                    if (questionList.contains(answer) && answer.answering) {
                        processMarkdownContent(result , answer)
                        questionAdapter.notifyItemChanged(questionList.indexOf(answer))
                    }
                    if (lastVisibleItemPosition) {
                        handler.post {
                            lastScrollTime = System.currentTimeMillis()
                            scrollToLastPosition()
                        }
                    }
                }
            }

            override fun onReason(delta: String?) {
                super.onReason(delta)
                // Reasoning deltas pass the same session check as answer text, so a stopped stream
                // adds no more thinking content.
                if (session != aiSession) {
                    return
                }
                runOnUiThread {
                    // 处理深度思考内容
                    if (answer.reasonMessage == null) {
                        answer.reasonMessage = ReasonMessage()
                    }
                    // The first delta creates the reasoning holder; later deltas are appended to
                    // its content.
                    answer.reasonMessage.plusContent(delta!!)
                    questionAdapter.notifyItemChanged(questionList.indexOf(answer))
                    mHolder.setVisible(R.id.chat_stop_ai_answer , true)
                    handler.post {
                        lastScrollTime = System.currentTimeMillis()
                        scrollToLastPosition()
                    }
                }
            }

            // Metadata events carry server ids. questionMsg._id becomes the question's id, and an
            // event with answer supplies msgId for the answer. These ids are what share and revoke
            // later look up.
            override fun onInfo(info: String) {
                val resp = JSON.parseObject(info)
                if (resp.containsKey("questionMsg")) {
                    val questionMsg = resp.getJSONObject("questionMsg")
                    question._id = questionMsg.getString("_id")
                } else if (resp.containsKey("answer")) {
                    answer._id = resp.getString("msgId")
                }

                //深度思考耗时
                if(resp.containsKey("id") && resp.containsKey("reasonCost") && resp.getString("id") == "reason"){
                    // reasonCost arrives in milliseconds and is truncated to whole seconds, so
                    // 4500 is shown as 4 seconds.
                    val reasonCost = resp.getInteger("reasonCost")
                    if (answer.reasonMessage == null) {
                        answer.reasonMessage = ReasonMessage()
                    }
                    val timeStr = TimeUtil.secondConvertString((reasonCost / 1000).toLong())
                    answer.reasonMessage.reasonCost = timeStr
                }
            }

            // On a normal end, the reasoning is marked over, a table still being buffered is
            // written out, and buffered text not inside a table is flushed. The answering flags
            // are then cleared and the input bar leaves its answering state.
            override fun onSuccess() {
                handler.post{
                    answer.reasonMessage?.isOver = true
                    // 判断是否处于表格收集状态，如果是，则替换表格内容
                    if (isCollectingTable && tableContent.isNotEmpty()) {
                        replaceTableContent(answer)
                    }
                    
                    // 处理最后一行，确保完整输出
                    if (currentLine.isNotEmpty() && !isCollectingTable) {
                        val finalLine = currentLine.toString()
                        processLine(finalLine, answer)
                        currentLine.clear()
                    }
                    aiAnswering = false
                    answer.answering = false
                    questionAdapter.notifyDataSetChanged()
                    bottomInputLayout.setAnswerEnd()
                    scrollToLastPosition()
                    igonrScrollingToLast = false
                }
            }

            override fun onError(code: Int, errMsg: String) {
                super.onError(code, errMsg)
                if (activity == null) {
                    return
                }
                handler.post {
                    // 判断是否处于表格收集状态，如果是，则替换表格内容
                    if (isCollectingTable && tableContent.isNotEmpty()) {
                        replaceTableContent(answer)
                    }
                    
                    // 处理最后一行，确保完整输出
                    if (currentLine.isNotEmpty() && !isCollectingTable) {
                        val finalLine = currentLine.toString()
                        processLine(finalLine, answer)
                        currentLine.clear()
                    }

                    // A code of zero or below is shown as a plain error. A positive code on a
                    // question whose sseResponse is set marks the answer as intercepted instead,
                    // and its retry reloads the history.
                    if (code <= 0) {
                        answer.error = errMsg
                    } else {
                        if (question.sseResponse) {
                            answer.isIntercept = true
                        } else {
                            answer.error = errMsg
                        }
                    }
                    if (answer.reasonMessage != null) {
                        answer.reasonMessage.stoped = true
                    }
                    answer.answering = false
                    // Codes below 100, including zero and negatives, show the retry button with a
                    // generic text; higher codes show the server's message without retry.
                    answer.canRetry = code < 100
                    questionAdapter.notifyDataSetChanged()
                    bottomInputLayout.setAnswerEnd()
                    scrollToLastPosition()
                    igonrScrollingToLast = false
                    aiAnswering = false
                }
            }
        })
    }


    /**
     * Re-asks the question behind a failed answer. The question is deep-copied through Gson so the
     * new row does not share state with the old one. The old answer is removed, and the copy with
     * a fresh answering row takes the question's old place, or goes to the end if the question is
     * no longer listed.
     */
    fun retryAsk(oldAnswer: CmsMsg) {
        oldAnswer.targetQuestion ?: return
        val targetQuestion = Gson().fromJson(Gson().toJson(oldAnswer.targetQuestion), CmsMsg::class.java)
        aiSession = UUID.randomUUID().toString()
        // oldIndex is read before the old answer is removed. When the answer follows its question,
        // that removal leaves the question's index unchanged, so removeAt and the two inserts land
        // at the original position.
        var oldIndex = questionList.indexOf(oldAnswer.targetQuestion)
        val newAnswer = CmsMsg()
        newAnswer.type = 1
        newAnswer.answering = true
        newAnswer.action = if (oldAnswer.action.isNullOrEmpty()) "" else oldAnswer.action
        bottomInputLayout.clearInputText()
        questionList.remove(oldAnswer)
        // removeAt runs only when the original question was found in the list.
        if (oldIndex >= 0) {
            questionList.removeAt(oldIndex)
            questionList.add(oldIndex, targetQuestion)
            questionList.add(oldIndex + 1, newAnswer)
        } else {
            questionList.add(targetQuestion)
            questionList.add(newAnswer)
        }
        // Several rows changed position at once, so a full refresh is used rather than per-item
        // notifications.
        questionAdapter.notifyDataSetChanged()
        sseChat(targetQuestion, newAnswer, aiSession, oldAnswer.action)
        if (oldIndex >= 0) {
            recyclerView.scrollToPosition(oldIndex)
        } else {
            scrollToLastPosition()
        }
    }

    override fun onPause() {
        super.onPause()
        bottomInputLayout.hideKeyboard()
    }

    private fun scrollToLastPosition() {
        scrollToLastDelay(300, false)
    }

    /**
     * Skipped while the user has scrolled away (the ignore flag is set) or the adapter is empty.
     * Otherwise the scroll helper runs after time milliseconds, either smoothly or directly
     * depending on useScroll.
     */
    private fun scrollToLastDelay(time: Int, useScroll: Boolean) {
        if (igonrScrollingToLast) {
            return
        }
        if (recyclerView.adapter != null && recyclerView.adapter!!.getItemCount() > 0) {
            recyclerViewScrollHelper?.scrollToBottom(time, useScroll)
        }
    }

    /**
     * Common base so one adapter can bind every row kind through bindView.
     */
    private abstract class QuestionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bindView(question: CmsMsg)
    }

    /**
     * Head row that lists the top quick asks; tapping one sends its ask with its action, just like
     * a typed question.
     */
    private inner class QuestionHeadHolder(itemView: View) : QuestionHolder(itemView) {
        val questionLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.ai_question_qa_head)
        override fun bindView(question: CmsMsg) {
            // Child views are rebuilt on every bind, so a recycled head row never keeps entries
            // from an earlier quick-ask list.
            questionLayout.removeAllViews()
            for (qi in topQuickAskList) {
                val item = layoutInflater.inflate(R.layout.layout_ai_qa_head_question_item, null, false)
                item.findViewById<TextView>(R.id.ai_qa_head_question_txt).text = qi.ask
                item.setOnClickListener {
                    sendMessage(qi.ask, qi.action ?: "")
                }
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.topMargin = requireContext().resources.getDimensionPixelSize(R.dimen.dp_10)
                questionLayout.addView(item, params)
            }
        }

    }

    /**
     * Answer row: it renders markdown, shows the thinking and table-loading animations, handles
     * selection and errors, and shows the deep-think section.
     */
    private inner class AnswerHolder(itemView: View) : QuestionHolder(itemView) {
        val holder: ViewHolder

        init {
            holder = ViewHolder.get(requireContext(), itemView)
        }

        /**
         * Markdown is set before the empty check, so an empty answer still clears text left in a
         * recycled view.
         */
        override fun bindView(msg: CmsMsg) {
            val answer = msg.data.answer
            val checkBox = holder.getView(
                R.id.qi_question_check
            ) as CheckBox
            checkBox.isChecked = msg.selected
            val answerText = holder.getView(
                R.id.ai_question_content
            ) as TextView

            holder.setVisibleOrInv(
                R.id.ai_question_head,
                selectMode == SelectMode.NONE
            )
            holder.setVisible(
                R.id.qi_question_check,
                selectMode != SelectMode.NONE
            )
            markdwon.setMarkdown(answerText, answer)
            if (answer.isNullOrEmpty()) {
                holder.setVisible(R.id.ai_question_content, false)
            } else {
                holder.setVisible(R.id.ai_question_content, true)
            }
            val animationView =
                holder.getView(R.id.chat_item_ai_answer_think) as LottieAnimationView?
            if (animationView != null) {
                // The thinking animation shows only while no text has arrived and some answer is
                // streaming; aiAnswering is fragment-wide, not tied to this row.
                if (TextUtils.isEmpty(answer) && aiAnswering) {
                    animationView.visibility = View.VISIBLE
                    if (!animationView.isAnimating) {
                        animationView.playAnimation()
                    }
                } else {
                    if (animationView.isAnimating) {
                        animationView.pauseAnimation()
                    }
                    animationView.visibility = View.GONE
                }
            }
            
            // 表格加载动画
            val tableLoadingView = holder.getView(R.id.chat_item_table_think) as LottieAnimationView?
            if (tableLoadingView != null) {
                // tableThink is raised when processLine starts buffering a table and dropped by
                // replaceTableContent, so this animation covers the time the placeholder is in the
                // text.
                if (msg.tableThink) {
                    tableLoadingView.visibility = View.VISIBLE
                    if (!tableLoadingView.isAnimating) {
                        tableLoadingView.playAnimation()
                    }
                } else {
                    if (tableLoadingView.isAnimating) {
                        tableLoadingView.pauseAnimation()
                    }
                    tableLoadingView.visibility = View.GONE
                }
            }
            // Long presses on both the row and the text open the action menu, but only outside
            // select mode; in select mode a tap toggles the row instead.
            itemView.setOnLongClickListener {
                if (selectMode == SelectMode.NONE) {
                    showLongClickPop(holder, msg)
                }
                true
            }
            answerText.setOnLongClickListener {
                if (selectMode == SelectMode.NONE) {
                    showLongClickPop(holder, msg)
                }
                true
            }

            // Tapping the text and tapping the row both toggle selection, so the text view does
            // not swallow taps meant for selection.
            answerText.setOnClickListener {
                if (selectMode != SelectMode.NONE) {
                    msg.selected = !msg.selected
                    checkBox.isChecked = msg.selected
                    notifySelectAll()
                }
            }
            itemView.setOnClickListener {
                if (selectMode != SelectMode.NONE) {
                    msg.selected = !msg.selected
                    checkBox.isChecked = msg.selected
                    notifySelectAll()
                }
            }
            // The retry handler is set only for failed or intercepted answers. An intercepted
            // answer clears its flag and reloads the whole history; any other error re-asks
            // through retryAsk.
            if (!TextUtils.isEmpty(msg.error) || msg.isIntercept) {
                //显示错误信息
                holder.setOnClickListener(R.id.btn_retry) {
                    if (msg.isIntercept) {
                        msg.isIntercept = false
                        fetchQaHistory()
                    } else {
                        retryAsk(msg)
                    }
                }
                holder.setVisible(R.id.btn_retry, msg.canRetry)
                holder.setText(R.id.tv_err, if (msg.canRetry) getString(R.string.error_refresh_retry) else msg.error)
            }
            // A row with an error hides the answer body and shows the error layout; an intercepted
            // answer with no error text keeps the normal body.
            holder.setVisible(R.id.layout_answer, TextUtils.isEmpty(msg.error))
            holder.setVisible(R.id.layout_err, !TextUtils.isEmpty(msg.error))
            bindDeepThinkViews(msg, answer, position)
        }

        /**
         * Shows the reasoning section only for answers that have reasoning. The state label reads
         * elapsed time once reasoning is over, a stop text after a stream error, and "thinking"
         * otherwise. Tapping the arrow flips expansion and redraws this row.
         */
        private fun bindDeepThinkViews(item: CmsMsg, content: String, position: Int) {
            if (item.reasonMessage != null) {
                // Once answer text appears while reasoning is still running and was not stopped,
                // the thinking text collapses, so the answer is not pushed down by it.
                if (!item.reasonMessage.isOver && !TextUtils.isEmpty(content) && !item.reasonMessage.stoped) {
                    item.reasonMessage.showThinkMsg = false
                }
                holder.setVisible(R.id.gpts_ai_reason_layout, true)
                if (item.reasonMessage.isOver) {
                    holder.setText(
                        R.id.tv_reason_time,
                        requireContext().resources.getString(
                            R.string.sse_chat_seek_time,
                            item.reasonMessage.reasonCost
                        )
                    )
                } else if (item.reasonMessage.stoped) {
                    holder.setText(R.id.tv_reason_time, requireContext().resources.getString(R.string.sse_deep_think_stop))
                } else {
                    holder.setText(R.id.tv_reason_time, requireContext().resources.getString(R.string.sse_deep_thinking))
                }
                val view = holder.getView<View>(R.id.tv_reason_arrow)
                view.isSelected = item.reasonMessage.showThinkMsg
                holder.setOnClickListener(R.id.tv_reason_arrow) {
                    item.reasonMessage.showThinkMsg = !item.reasonMessage.showThinkMsg
                    it.isSelected = item.reasonMessage.showThinkMsg
                    questionAdapter.notifyItemChanged(position)
                }
                holder.setVisible(R.id.ll_reason_msg_layout, item.reasonMessage.showThinkMsg)
                if (item.reasonMessage.showThinkMsg) {
                    holder.setText(R.id.tv_reason_message_content, item.reasonMessage.content)
                }
            } else {
                holder.setVisible(R.id.gpts_ai_reason_layout, false)
            }


        }


    }

    /**
     * Text question row with the same select-mode behaviour as answers; it has no error or retry
     * state.
     */
    private inner class QuestionMeHolder(itemView: View) : QuestionHolder(itemView) {
        override fun bindView(question: CmsMsg) {
            val holder = ViewHolder.get(requireContext(), itemView)
            holder.setText(R.id.ai_question_content, question.data.question)
            val checkBox = holder.getView(
                R.id.qi_question_check
            ) as CheckBox
            checkBox.isChecked = question.selected
            holder.setVisibleOrInv(
                R.id.ai_question_head,
                selectMode == SelectMode.NONE
            )
            holder.setVisible(
                R.id.qi_question_check,
                selectMode != SelectMode.NONE
            )
            itemView.setOnLongClickListener {
                if (selectMode == SelectMode.NONE) {
                    showLongClickPop(holder, question)
                }
                true
            }
            itemView.setOnClickListener {
                if (selectMode != SelectMode.NONE) {
                    question.selected = !question.selected
                    checkBox.isChecked = question.selected
                    notifySelectAll()
                }
            }

        }
    }

    /**
     * Resolves a private storage url to a playable address on the server and starts playback with
     * it. On error the row's playing icon is reset and a toast is shown.
     */
    private fun fetchPlayUrl(item: CmsMsg, url: String) {
        class FetchPlayUrlListener() : SimpleListener() {
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                runOnUiThread {
                    if (result != null) {
                        getPlayService()?.start(result)
                    }
                }
            }

            override fun onError(code: Int, errMsg: String?) {
                super.onError(code, errMsg)
                runOnUiThread {
                    item.playingAudio = false
                    questionAdapter.notifyItemChanged(questionList.indexOf(item))
                    ToastUtils.showLong(R.string.play_error)
                }
            }

        }

        val request = CommonRequest(CmsUrl.getUrl("ai-business/qiNiu/privateDownloadFile"), FetchPlayUrlListener())
        val params = hashMapOf<String, Any>()
        // The url parameter is added only while sessionInfo is non-null; otherwise the request
        // goes out without it.
        sessionInfo?.let {
            params["url"] = url
        }
        request.setJsonObject(params)
        request.call()
    }

    /**
     * Every state except PLAYING clears the playing flag on all rows and refreshes the list, since
     * the service reports state without saying which row was playing.
     */
    private val playStateListener = object : AudioMediaPlayService.OnPlayStateListener {
        override fun onPlayStateChanged(state: AudioMediaPlayService.PlayState) {
            // 播放结束时重置消息的播放状态
            when (state) {
                AudioMediaPlayService.PlayState.PLAYING -> {
                }

                AudioMediaPlayService.PlayState.PAUSE -> {
                    for (qi in questionList) {
                        if (qi.playingAudio) {
                            qi.playingAudio = false
                        }
                    }
                    questionAdapter.notifyDataSetChanged()
                }


                AudioMediaPlayService.PlayState.STOP -> {
                    for (qi in questionList) {
                        if (qi.playingAudio) {
                            qi.playingAudio = false
                        }
                    }
                    questionAdapter.notifyDataSetChanged()
                }

                AudioMediaPlayService.PlayState.ERROR -> {
                    for (qi in questionList) {
                        if (qi.playingAudio) {
                            qi.playingAudio = false
                        }
                    }
                    questionAdapter.notifyDataSetChanged()
                }

                AudioMediaPlayService.PlayState.COMPLETED -> {
                    for (qi in questionList) {
                        if (qi.playingAudio) {
                            qi.playingAudio = false
                        }
                    }
                    questionAdapter.notifyDataSetChanged()
                }

                else -> {
                }
            }
        }
    }

    /**
     * Adds a recorded question row before it is uploaded and returns its locally made id, which
     * later calls such as sendAudioMessage and audioUploadFail use to find the row. While an
     * answer streams it adds nothing and returns "".
     */
    fun addAudioMessageInfo(audioPath: String, text: String, duration: Long): String {
        if (aiAnswering) {
            return ""
        }
        val question = CmsMsg()
        question.data.question = text
        question.audioLength = duration
        question.audioPath = audioPath
        question.type = TYPE_ME
        question._id = UUID.randomUUID().toString()
        questionList.add(question)
        questionAdapter.notifyItemInserted(questionList.size - 1)
        scrollToLastPosition()
        // With no network at recording time the row starts in the failed state, so its retry
        // button is shown at once.
        question.sendError = !NetUtil.checkNetworkEnable(context)
        bottomInputLayout.setSendingMessage(true)
        return question._id
    }

    /**
     * Audio question row: a bubble whose width grows with duration, a play icon, optional
     * recognized text and a retry control for failed uploads.
     */
    private inner class QuestionAudioHolder(itemView: View) : QuestionHolder(itemView) {

        val holder: ViewHolder = ViewHolder.get(requireContext(), itemView)
        override fun bindView(question: CmsMsg) {
            holder.setText(R.id.audio_duration, question.audioDurationText)
            val questionLayout = holder.getView<View>(R.id.audio_question_layout)
            var layoutParams = questionLayout.layoutParams

            val initWidth = resources.getDimensionPixelSize(R.dimen.dp_80)
            // The duration is counted in tens, rounded up and capped at 6; for example 25 gives
            // ceil(2.5) = 3, and anything above 50 gives 6.
            var audioSecond = Math.ceil(question.audioDuration / 10.0)
            audioSecond = if (audioSecond > 6) 6.0 else audioSecond

            val maxWidth = requireContext().resources.displayMetrics.widthPixels - initWidth

            // Width = (screen width - dp_80) / 8 * steps + dp_40. For a 1080 px screen with dp_80
            // = 240 px and dp_40 = 120 px, 3 steps give 840 / 8 * 3 + 120 = 435 px.
            layoutParams.width = (maxWidth / 8 * audioSecond).toInt() + resources.getDimensionPixelSize(R.dimen.dp_40)
            questionLayout.layoutParams = layoutParams
            val audioPlayGif = holder.getView(R.id.audio_play_gif) as ImageView

            val checkBox = holder.getView(R.id.qi_question_check) as CheckBox
            checkBox.isChecked = question.selected


            holder.setVisible(R.id.qi_question_check, selectMode != SelectMode.NONE)

            // The animated icon is used while this row's audio plays and the static icon
            // otherwise, and the play-state listener resets the flag.
            if (question.playingAudio) {
                Glide.with(requireContext()).load(R.mipmap.icon_play_voice).into(audioPlayGif)
            } else {
                Glide.with(requireContext()).load(R.mipmap.icon_voice).into(audioPlayGif)
            }
            // Tapping the bubble plays the audio in either mode; in select mode it also toggles
            // selection first. Playback needs audioPlayUrl, which fetchPlayUrl resolves before
            // starting.
            questionLayout.setOnClickListener {
                if (selectMode != SelectMode.NONE) {
                    question.selected = !question.selected
                    checkBox.isChecked = question.selected
                    notifySelectAll()
                    if (!question.audioPlayUrl.isNullOrEmpty()) {
                        question.playingAudio = true
                        // 进行网络请求，获取播放地址
                        fetchPlayUrl(question, question.audioPlayUrl)
                        questionAdapter.notifyItemChanged(questionList.indexOf(question))
                    }
                } else {
                    //进行网络请求，获取播放地址
                    val audioPlayUrl: String = question.audioPlayUrl
                    if (!TextUtils.isEmpty(question.audioPlayUrl)) {
                        question.playingAudio = true
                        fetchPlayUrl(question, audioPlayUrl)
                        questionAdapter.notifyItemChanged(questionList.indexOf(question))
                    }
                }
            }

            itemView.setOnLongClickListener {
                if (selectMode == SelectMode.NONE) {
                    showLongClickPop(holder, question)
                }
                true
            }

            itemView.setOnClickListener {
                if (selectMode != SelectMode.NONE) {
                    question.selected = !question.selected
                    checkBox.isChecked = question.selected
                    notifySelectAll()
                }
            }

            // A long press on the bubble opens the menu with the convert-to-text entry, and it
            // does so even in select mode, unlike a long press elsewhere on the row.
            questionLayout.setOnLongClickListener {
                showLongClickPop(holder, question, true)
                true
            }

            // convertText is set from the long-press menu. The shown text is the answer for AI
            // rows and the question text otherwise.
            holder.setVisibility(R.id.audio_convert_text, if (question.convertText) View.VISIBLE else View.GONE)

            if (question.convertText) {
                // 显示语音转换文本
                if (question.type == TYPE_AI) {
                    holder.setText(R.id.audio_convert_text, question.data.answer)
                } else {
                    holder.setText(R.id.audio_convert_text, question.data.question)
                }
            }
            //发送失败按钮
            holder.setVisible(R.id.audio_send_fail, question.sendError)
            // Retry re-uploads the locally stored recording through the host activity when the
            // network is up. The failed flag is cleared right away, so the button hides while the
            // upload runs.
            if (question.sendError) {
                holder.setOnClickListener(R.id.audio_send_fail) {
                    // 点击发送失败按钮，重新上传音频
                    if (!NetUtil.checkNetworkEnable(requireContext())) {
                        ToastUtils.showLong(R.string.network_disable)
                        return@setOnClickListener
                    }
                    if (this@AiNoteDetailQaFragment.activity != null && this@AiNoteDetailQaFragment.activity is AiNoteDetailActivity) {
                        val activity = this@AiNoteDetailQaFragment.activity as AiNoteDetailActivity
                        activity.uploadRecordToQiniu(
                            question._id,
                            question.audioPath,
                            false,
                            question.audioDuration
                        )
                    }
                    // 更新消息状态为发送中
                    question.sendError = false
                    questionAdapter.notifyItemChanged(position)
                }
            }

        }


    }

    /**
     * Binds nothing; it is used for the trailing spacer row and for rows of type TYPE_PLACEHOLDER.
     */
    private inner class QuestionPlaceHolder(itemView: View) : QuestionHolder(itemView) {
        override fun bindView(question: CmsMsg) {

        }
    }


    /**
     * Adapter over questionList plus one extra trailing row, so the last message can be scrolled
     * clear of the bottom edge and the last visible position can tell whether the user is at the
     * bottom.
     */
    private inner class QuestionAdapter : RecyclerView.Adapter<QuestionHolder>() {
        var mSelectMode = false

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionHolder {
            if (viewType == TYPE_ALERT) {
                val headItem: View = LayoutInflater.from(requireContext()).inflate(R.layout.layout_ai_qestion_head_v2, parent, false)
                return QuestionHeadHolder(headItem)
            } else if (viewType == TYPE_AI) {
                val itemView: View = LayoutInflater.from(requireContext()).inflate(R.layout.layout_ai_qestion_content_ai, parent, false)
                return AnswerHolder(itemView)
            } else if (viewType == TYPE_ME) {
                val itemView: View = LayoutInflater.from(requireContext()).inflate(R.layout.layout_ai_qestion_content_me, parent, false)
                return QuestionMeHolder(itemView)
            } else if (viewType == TYPE_AUDIO) {
                val itemView: View = LayoutInflater.from(requireContext()).inflate(R.layout.layout_ai_question_audio, parent, false)
                return QuestionAudioHolder(itemView)

            } else {
                val itemView: View = LayoutInflater.from(requireContext()).inflate(R.layout.item_ai_note_plach_holder, parent, false)
                // Only this branch tags the view, and the item decoration reads that tag to give
                // the spacer a 1 px gap.
                itemView.setTag(R.id.vtag_type, TYPE_PLACEHOLDER)
                return QuestionPlaceHolder(itemView)
            }
        }

        /**
         * The extra trailing position has no backing item, so binding it does nothing.
         */
        override fun onBindViewHolder(holder: QuestionHolder, position: Int) {
            if (position >= questionList.size) {
                return
            }
            val question = questionList[position]
            holder.bindView(question)
        }

        /**
         * Position 0 is the head row whenever top quick asks exist. Otherwise AI and placeholder
         * rows keep their own type, and every other row is an audio row when it has a local path
         * or remote url, or a text question row when it has neither.
         */
        override fun getItemViewType(position: Int): Int {
            if (position >= questionList.size) {
                return TYPE_PLACEHOLDER
            }
            if (topQuickAskList.isNotEmpty() && position == 0) {
                return TYPE_ALERT
            }
            val item = questionList[position]
            if (item.type == TYPE_AI) {
                return TYPE_AI
            } else if (item.type == TYPE_PLACEHOLDER) {
                return TYPE_PLACEHOLDER
            } else {
                if (item.audioPath.isNullOrEmpty() && item.audioUrl.isNullOrEmpty()) {
                    return TYPE_ME
                } else {
                    return TYPE_AUDIO
                }
            }
        }

        /**
         * One row more than questionList: the trailing spacer, whose type comes from the first
         * check in getItemViewType.
         */
        override fun getItemCount(): Int {
            return questionList.size + 1
        }
    }

    /**
     * Chip of the bottom quick-ask row; tapping it sends the ask with its action, or with an empty
     * action when none is set.
     */
    private inner class SpeakerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentTxt = itemView.findViewById<TextView>(R.id.ai_qa_speak_question)
        fun bindView(question: QuickAskInfo) {
            contentTxt.text = question.ask
            itemView.setOnClickListener {
                sendMessage(question.ask, question.action ?: "")
            }
        }
    }

    private inner class SpeakerAdapter : RecyclerView.Adapter<SpeakerHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeakerHolder {
            val view: View = LayoutInflater.from(requireContext()).inflate(R.layout.layout_ai_qa_speak_item, parent, false)
            return SpeakerHolder(view)
        }

        override fun getItemCount(): Int {
            return bottomQuickAskList.size
        }

        override fun onBindViewHolder(holder: SpeakerHolder, position: Int) {
            val item = bottomQuickAskList[position]
            holder.bindView(item)
        }

    }


    var onQuestionEventListener: OnQuestionEventListener? = null
    /**
     * Sets or clears every row's selection, including marker rows, then redraws and reports the
     * new state.
     */
    fun selectAll(on: Boolean) {
        for (qi in questionList) {
            qi.selected = on
        }
        questionAdapter.notifyDataSetChanged()
        onQuestionEventListener?.onSelectAll(on)
    }

    /**
     * Callbacks the host receives for select-mode changes, all-selected changes, and the start or
     * stop of press-to-speak.
     */
    interface OnQuestionEventListener {

        //回调选择模式变化
        fun onSelectMode(selectMode: SelectMode)

        //回调全选事件
        fun onSelectAll(selectAll: Boolean)

        fun onStartPressSpeak()

        fun onStopPressSpeak()
    }


    /**
     * Each mode change redraws the whole list, because every row's checkbox visibility and click
     * behaviour depend on selectMode.
     */
    private fun setSelectMode(mode: SelectMode) {
        selectMode = mode
        bottomInputLayout.visibility = if (selectMode == SelectMode.NONE) View.VISIBLE else View.GONE
        mHolder.setVisible(R.id.qi_question_operate_layout, selectMode != SelectMode.NONE)
        if (selectMode == SelectMode.SHARE) {
            mHolder.setText(R.id.qi_question_operate_confirm, resources.getString(R.string.share))
        } else if (selectMode == SelectMode.COPY) {
            mHolder.setText(R.id.qi_question_operate_confirm, resources.getString(R.string.copy))
        }
        questionAdapter.notifyDataSetChanged()
        onQuestionEventListener?.onSelectMode(selectMode)

    }

    /**
     * Rows of the placeholder or alert type are skipped; an empty list, or one holding only
     * skipped rows, counts as all selected.
     */
    private fun isAllSelected(): Boolean {
        for (question in questionList) {
            if (question.type == TYPE_PLACEHOLDER || question.type == TYPE_ALERT) {
                continue
            }

            if (!question.selected) {
                return false
            }
        }
        return true
    }

    //通知用户已经选中所有
    private fun notifySelectAll() {
        val selectAll = isAllSelected()
        onQuestionEventListener?.onSelectAll(selectAll)
    }

    //长按消息体
    @JvmOverloads
    protected fun showLongClickPop(
        holder: ViewHolder,
        item: CmsMsg,
        showConvert: Boolean = false
    ) {
        // AI answers open the menu at the left and all other rows at the right, matching which
        // side the bubble sits on.
        showItemLongClickPop(
            holder.convertView,
            item,
            if (item.type == TYPE_AI) Gravity.LEFT else Gravity.RIGHT,
            showConvert
        )
    }

    /**
     * Action menu for one message: copy enters COPY mode, the share entry is created hidden,
     * convert-to-text appears only when showConvert is true, and report appears only for AI
     * answers. The menu sits dp_75 above the row.
     */
    private fun showItemLongClickPop(anchor: View, msg: CmsMsg, gravity: Int, showConvert: Boolean) {
        val dialog = Dialog(mThis, R.style.DimDialogWhite);
        dialog.setContentView(R.layout.layout_ai_chat_item_pop);
        val win = dialog.window!!
        win.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        val lp = win.attributes;
        // 设置对话框的显示位置
        lp.gravity = gravity or Gravity.TOP;

        // 获取锚点View的位置
        val location = IntArray(2);
        anchor.getLocationOnScreen(location);
        location[1] = location[1] - CommonUtil.getStatusBarHeight(requireContext());


        lp.x = resources.getDimensionPixelOffset(R.dimen.dp_45)
        // As in the range popup, the status bar height was already removed from the screen y, so
        // the menu sits dp_75 above the row's top edge.
        lp.y = location[1] - resources.getDimensionPixelOffset(R.dimen.dp_75)
        dialog.show();
        dialog.findViewById<View>(R.id.ai_chat_long_copy).setOnClickListener {
            setSelectMode(SelectMode.COPY)
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.ai_chat_long_share).apply {
            visibility = View.GONE
            setOnClickListener {
                setSelectMode(SelectMode.SHARE)
                dialog.dismiss()
            }
        }

        // Convert marks the row and refreshes the list, so QuestionAudioHolder shows the text
        // under the bubble.
        dialog.findViewById<TextView>(R.id.ai_chat_long_convert_text).apply {

            visibility = if (showConvert) View.VISIBLE else View.GONE
            setOnClickListener {
                msg.convertText = true
                questionAdapter.notifyDataSetChanged()
                dialog.dismiss()
            }

        }

        dialog.findViewById<View>(R.id.ai_chat_report_text).apply {
            visibility = if (msg.type == TYPE_AI) View.VISIBLE else View.GONE
            setOnClickListener {
                dialog.dismiss()
                val reportVolations = ReportVolationsDialog()
                reportVolations.show(parentFragmentManager, "ReportVolations")
            }
        }
        bottomInputLayout.hideKeyboard()
    }


    class MessageProcessor() {
        fun processAnswer(answer: String) {

        }

        fun processQuestion(question: String) {

        }
    }

    private var lastScrollTime = 0L

    /**
     * 撤回消息
     */
    fun revokeMessage(messageId: String) {
        // Only the first row with this id is removed; an unknown id changes nothing.
        val item = questionList.firstOrNull { it._id == messageId }
        if (item != null) {
            val index = questionList.indexOf(item)
            questionList.removeAt(index)
            questionAdapter.notifyItemRemoved(index)
        }
    }

    /**
     * 编辑消息
     * @param messageId 消息ID
     * @param newContent 新的消息内容
     */
    fun editMessage(messageId: String, newContent: String) {
        val item = questionList.firstOrNull { it._id == messageId }
        if (item != null) {
            item.data.question = newContent
            questionAdapter.notifyItemChanged(questionList.indexOf(item))
        }
    }

    /**
     * 搜索消息
     * @param keyword 搜索关键词
     * @return 匹配的消息列表
     */
    fun searchMessages(keyword: String): List<CmsMsg> {
        // The match is case-sensitive and null-safe; a row counts when either its question or its
        // answer contains the keyword.
        return questionList.filter { msg ->
            msg.data.question?.contains(keyword) == true ||
                    msg.data.answer?.contains(keyword) == true
        }
    }

    /**
     * 检查是否是markdown表格
     */
    private fun isMarkdownTable(text: String): Boolean {
        // 简单判断是否包含表格特征："|"符号，以及分隔符或以"|"开头/结尾
        return text.contains("|") && (text.contains("|-") || text.contains("-|") || 
                text.trim().startsWith("|") || text.trim().endsWith("|"))
    }

    // 存储截留的markdown内容
    private var currentLine = StringBuilder()

    // 表格占位符
    private val TABLE_PLACEHOLDER = "[[TABLE_CONTENT]]"

    /**
     * 处理markdown内容，过滤表格内容
     */
    private fun processMarkdownContent(delta: String, answer: CmsMsg) {
        // Streamed chunks are split into lines across calls. Example: currentLine "He" plus the
        // chunk "llo\nWor" gives ["Hello", "Wor"], so "Hello" goes through processLine and "Wor"
        // waits for the next chunk. A chunk with no newline is handled when it ends a sentence,
        // held back when it may belong to a table, and otherwise appended as it is.
        var answeringResult = delta

        // 将当前行与新内容合并
        currentLine.append(answeringResult)

        // 分割行，处理可能的多行内容
        val lines = currentLine.toString().split("\n")

        // 处理完整的行
        if (lines.size > 1) {
            // 处理前面所有完整的行
            for (i in 0 until lines.size - 1) {
                processLine(lines[i], answer)
            }
            // 保留最后一个可能不完整的行
            currentLine.clear()
            // The last piece may still be cut mid-line, so it stays buffered; when the chunk ends
            // with "\n" this piece is empty.
            currentLine.append(lines.last())
        }
        // 没有换行符时，收到句末标点则处理当前行
        else if (answeringResult.endsWith("\n") || answeringResult.endsWith("。") ||
            answeringResult.endsWith(".") || answeringResult.endsWith("!") ||
            answeringResult.endsWith("?")
        ) {
            // 当收到句末标点时，处理当前行
            processLine(currentLine.toString(), answer)
            // A chunk ending with sentence punctuation flushes the whole buffer as one line, so
            // processLine adds a newline after it.
            currentLine.clear()
        }
        // 如果当前收集的是表格内容，继续收集
        else if (isCollectingTable || currentLine.toString().contains("|")) {
            // 继续收集，不处理
        }
        // 否则，直接将内容添加到答案
        else {
            // What is collected so far goes to the answer once, so a later line or sentence end
            // doesn't add it again.
            answer.data.answer = answer.data.answer + currentLine
            currentLine.clear()
        }
    }

    /**
     * 处理单行内容
     */
    private fun processLine(line: String, answer: CmsMsg) {
        // Handles one complete line in one of three ways: it opens a table, continues or ends the
        // current table, or is ordinary text. Table state is kept in fragment fields, not on the
        // answer, so it carries across answers until replaceTableContent resets it.
        val trimmedLine = line.trim()
        
        // 处理空行
        if (trimmedLine.isEmpty()) {
            // A blank line adds a newline outside a table; inside a table it is dropped, and the
            // table keeps collecting.
            if (!isCollectingTable) {
                answer.data.answer = answer.data.answer + "\n"
            }
            return
        }
        
        // 检查是否是表格开始
        if (!isCollectingTable && isTableStart(trimmedLine)) {
            // A new table is buffered instead of being shown as it arrives. The answer gets
            // TABLE_PLACEHOLDER, and the rows go into tableContent until a non-table line or the
            // stream's end.
            isCollectingTable = true
            tableContent.clear()
            tableContent.append(trimmedLine).append("\n")
            tableRowCount = 1 // 重置表格行计数
            // If the very first row is already a separator, no header rows are counted after it.
            headerSeparatorFound = trimmedLine.contains("|-") || trimmedLine.contains("-|") // 检查是否有分隔符
            
            // 在开始收集表格时，添加占位符
            answer.data.answer = answer.data.answer + TABLE_PLACEHOLDER
            answer.tableThink = true
            
            DcLog.d(TAG, "表格开始:$trimmedLine")
        }
        // 检查是否在收集表格
        else if (isCollectingTable) {
            // 继续收集表格内容
            if (trimmedLine.contains("|")) {
                // Until the separator is seen, each extra row counts as a header row; once it is
                // seen, data rows are only stored.
                tableContent.append(trimmedLine).append("\n")
                
                // 如果当前行是表格分隔符，设置标志
                if (trimmedLine.contains("|-") || trimmedLine.contains("-|")) {
                    headerSeparatorFound = true
                } else if (!headerSeparatorFound) {
                    // 只有在未找到分隔符时，才计算表头行数
                    tableRowCount++
                }
                
                DcLog.d(TAG, "收集表格行:$trimmedLine, 当前行数:$tableRowCount")
            } else {
                // 非表格行：结束表格收集，并输出当前行
                replaceTableContent(answer)
                // The line that ended the table is written after the table, using the untrimmed
                // line.
                answer.data.answer = answer.data.answer + line + "\n"
            }
            
            // 检查是否是表格结束
            if (isTableEnd(trimmedLine)) {
                // 不需要额外操作，因为替换会在onSuccess或onError中进行
                DcLog.d(TAG, "检测到表格结束:$trimmedLine")
            }
        }
        // 否则，直接添加到回答
        else {
            // Ordinary text gets exactly one trailing newline, because lines arriving here were
            // split on "\n" or cut at sentence ends.
            if (line.endsWith("\n")) {
                answer.data.answer = answer.data.answer + line
            } else {
                answer.data.answer = answer.data.answer + line + "\n"
            }
        }
    }

    // 表格内容收集器
    private var tableContent = StringBuilder()

    // 表格行计数
    private var tableRowCount = 0

    // 表格行分隔符查找状态
    private var headerSeparatorFound = false

    // 是否正在收集表格
    private var isCollectingTable = false

    /**
     * 判断是否是表格开始
     */
    private fun isTableStart(line: String): Boolean {
        // A line starts a table when it starts and ends with "|" and has at least three pipes, for
        // example "| a | b |", which has exactly 3.
        val trimmedLine = line.trim()
        return trimmedLine.startsWith("|") && 
               trimmedLine.endsWith("|") && 
               trimmedLine.count { it == '|' } >= 3 && 
               !isCollectingTable
    }

    /**
     * 判断是否是表格结束
     */
    private fun isTableEnd(line: String): Boolean {
        // 如果当前没有收集表格，则不需要判断结束
        if (!isCollectingTable) return false
        
        // 如果不包含表格特征（|），但是之前已经收集了表格内容，则认为表格结束
        if (!line.contains("|") && isCompleteTable()) {
            // Used only for logging in processLine; it reports an end when a non-table line
            // follows a complete table, or when a table row arrives after at least two counted
            // rows.
            return true
        }
        
        // 检查常规表格结束条件
        return isCompleteTable() && line.contains("|") && 
               (line.contains("</table>") || 
                // 如果有足够的内容且当前行中有表格特征但不是分隔行
               (tableRowCount >= 2 && !line.contains("|-")))
    }

    /**
     * 判断表格是否完整（包含至少3行，且有表头分隔行）
     */
    private fun isCompleteTable(): Boolean {
        // A table counts as complete with a separator marker anywhere and at least three lines
        // that start and end with "|", for example header, separator and one data row.
        val tableText = tableContent.toString()
        
        // 检查是否有分隔行（表头下方的分隔行，如 |---|---|）
        val hasHeaderSeparator = tableText.contains("|-") || tableText.contains("-|")
        
        // 检查是否有至少3行（表头+分隔行+至少一行数据）
        val lines = tableText.split("\n").filter { it.trim().isNotEmpty() && it.trim().startsWith("|") && it.trim().endsWith("|") }
        val hasEnoughRows = lines.size >= 3
        
        // 表格完整性判断
        return hasHeaderSeparator && hasEnoughRows
    }
    
    /**
     * 替换占位符为实际表格内容
     */
    private fun replaceTableContent(answer: CmsMsg) {
        // The loading animation is always turned off, even when nothing was buffered, so the row
        // does not keep spinning.
        answer.tableThink = false
        // Reset and output happen only when rows were buffered; otherwise the collecting flag and
        // buffers are left as they are.
        if (tableContent.isNotEmpty()) {
            // 重置表格收集状态
            isCollectingTable = false
            
            // 检查表格是否完整
            if (!isCompleteTable()) {
                // 尝试修复不完整的表格
                val tableText = tableContent.toString()
                
                // 如果表格至少有表头行，添加默认的分隔行
                if (tableText.contains("|") && !headerSeparatorFound && tableRowCount > 0) {
                    // 获取表头行的列数
                    val headerColumns = tableContent.toString().split("\n").first().count { it == '|' }
                    
                    // 添加默认的分隔行
                    val separatorLine = "|" + "---|".repeat(headerColumns - 1)
                    // Repair example: the header "| a | b |" has 3 pipes, so the inserted
                    // separator is "|" plus "---|" twice, giving "|---|---|", placed right after
                    // the header so the markdown renderer can recognize a table.
                    val rows = tableContent.toString().split("\n")
                    tableContent.clear()
                    
                    // 重新构建表格，在表头后插入分隔行
                    tableContent.append(rows[0]).append("\n")  // 表头
                    tableContent.append(separatorLine).append("\n")  // 分隔行
                    
                    // 添加其余行
                    for (i in 1 until rows.size) {
                        if (rows[i].isNotEmpty()) {
                            tableContent.append(rows[i]).append("\n")
                        }
                    }
                    
                    DcLog.d(TAG, "修复不完整表格，添加分隔符: $separatorLine")
                }
            }
            
            // 获取表格内容并添加换行符
            val tableContent = "\n" + tableContent.toString().trim() + "\n"
            // The table is framed by newlines, so the markdown renderer sees it as its own block
            // and not as part of the text before or after.
            DcLog.d(TAG, "替换表格内容: $tableContent")
            
            // 尝试查找并替换占位符
            if (answer.data.answer.contains(TABLE_PLACEHOLDER)) {
                // Every placeholder occurrence is replaced with this table; when none is found,
                // for example after the text was reset, the table is appended instead.
                answer.data.answer = answer.data.answer.replace(TABLE_PLACEHOLDER, tableContent)
            } else {
                // 如果找不到占位符，则直接追加到答案末尾
                answer.data.answer = answer.data.answer + tableContent
            }
            
            // 清空表格收集器和当前行
            this.tableContent.clear()
            // currentLine is cleared along with the table buffers, so text buffered but not yet
            // processed is discarded here.
            currentLine.clear()
            tableRowCount = 0
            headerSeparatorFound = false
        }
    }

    /**
     * Bottom sheet listing the ranges with checkboxes. Confirm passes the same list to the
     * callback, with the selection already written into each Range by RangeHolder; cancel and
     * close just dismiss.
     */
    inner class QuestionRangeDialog(
        context: Context,
        val rangeList: List<Range>,
        val changedCallback: (range: List<Range>) -> Unit
    ) :
        Dialog(context, R.style.DimDialog) {
        lateinit var recyclerView: RecyclerView
        private lateinit var title: TextView

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_question_range)
            onViewCreated()
        }

        override fun onStart() {
            super.onStart()
            val dialogWindow = window
            if (dialogWindow != null) {
                val lp = dialogWindow.attributes
                // A fixed 420 dp height converted to pixels, full width, anchored at the bottom,
                // with resize mode so the input method does not cover it.
                lp.height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    420F,
                    resources.displayMetrics
                ).toInt()
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                dialogWindow.setGravity(Gravity.BOTTOM)
                dialogWindow.attributes = lp
            }
        }

        private fun onViewCreated() {
            findViewById<View>(R.id.dialog_note_mark_close).setOnClickListener {
                dismiss()
            }
            title = findViewById<TextView>(R.id.dialog_note_mark_title).apply {
                setText(R.string.question_range_dialog_title)
            }
            recyclerView = findViewById<RecyclerView>(R.id.dialog_note_mark_recycler)
            recyclerView.layoutManager =
                LinearLayoutManager(this@AiNoteDetailQaFragment.requireContext(), RecyclerView.VERTICAL, false)
            recyclerView.adapter = RangeAdapter(rangeList)
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    outRect.bottom = this@AiNoteDetailQaFragment.resources.getDimensionPixelOffset(R.dimen.dp_10)
                }
            })
            findViewById<TextView>(R.id.dialog_question_range_confirm).apply {
                setOnClickListener {
                    changedCallback(rangeList)
                    dismiss()
                }
            }
            findViewById<TextView>(R.id.dialog_question_range_cancel).apply {
                setOnClickListener {
                    dismiss()
                }
            }
            findViewById<TextView>(R.id.dialog_mark_note_empty).apply {
                // The empty-state text appears only when there are no ranges, for example a
                // session with no marks and no playable audio.
                visibility = if (rangeList.isNotEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Binds the ranges passed to the dialog by reference, so checkbox changes go straight into
     * those objects.
     */
    private inner class RangeAdapter(val rangeList: List<Range>) : RecyclerView.Adapter<RangeHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RangeHolder {
            return RangeHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_question_range_dialog_item, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return rangeList.size
        }

        override fun onBindViewHolder(holder: RangeHolder, position: Int) {
            holder.bindView(rangeList[position])
        }

    }

    private inner class RangeHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val holder: ViewHolder = ViewHolder.get(requireContext(), view)
        fun bindView(range: Range) {
            holder.setText(R.id.question_range_text, range.range)
            holder.setText(R.id.question_range_desc, range.desc)
            val checkbox = holder.getView(R.id.question_range_check) as CheckBox
            checkbox.isChecked = range.selected
            // The whole row toggles the checkbox, and the new state is copied into range.selected,
            // which the confirm callback then reads.
            holder.convertView.setOnClickListener {
                checkbox.isChecked = !checkbox.isChecked
                range.selected = checkbox.isChecked
            }

        }

    }
}
