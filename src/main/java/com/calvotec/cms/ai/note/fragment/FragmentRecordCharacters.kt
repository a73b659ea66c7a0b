/*
 * Shows the speech-to-text parts of one recording session as a list and keeps that list in step
 * with audio playback through a vertical seek bar, note marks and several selection modes.
 * Conversion and session state are polled with network calls rescheduled on mHandler; when the
 * conversion state becomes 2, updateConvertStateUis refills sttPartSourceList, and sttPartList is
 * derived from it through the speaker filter. While audio plays, a 300 ms Handler tick moves the
 * seek bar and highlights the part whose start time covers the play position. With a speaker
 * filter set, the seek bar runs on a compressed timeline made only of the shown parts' durations,
 * and two mapping functions convert between it and real audio time. The flags editMode, copyMode,
 * copySourceTextMode, partEditPosition and currentSearchPostion are shared by all paths and decide
 * whether auto scrolling and highlighting may change the list.
 */
package com.calvotec.cms.ai.note.fragment

import android.os.Handler
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bellalia.common.utils.DcLog
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.bean.AiSttCharacters
import com.calvotec.cms.ai.note.bean.ModifySpeakerBean
import com.calvotec.cms.ai.note.bean.SearchCharacterInfo
import com.calvotec.cms.ai.note.bean.SessionInfo
import com.calvotec.cms.ai.note.model.AiCharactersConvertModel
import com.calvotec.cms.ai.note.service.AudioMediaPlayService
import com.calvotec.cms.ai.utils.TimeUtil
import com.calvotec.cms.ai.widget.MarkNotePoint
import com.calvotec.cms.ai.widget.VerticalSeekBar
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.widget.CompoundButton
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.calvotec.cms.ai.note.AiNoteDetailActivity
import com.calvotec.cms.ai.note.AudioRecordSessionManager
import org.greenrobot.eventbus.EventBus
import java.util.UUID
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import androidx.core.view.updateLayoutParams
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.calvotec.cms.ai.utils.BehaviorUtils
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import com.bellalia.common.media.utils.NetUtil
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.note.event.HuijiFinishEvent
import com.calvotec.cms.ai.utils.AudioRecordHandler
import com.calvotec.cms.ai.utils.ExecutorUtils
import com.calvotec.cms.ai.widget.CircleProgressView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.annotation.SuppressLint
import android.os.Message
import com.calvotec.cms.ai.LanguageSettingsEvent
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.calvotec.cms.ai.note.bean.SecondSttState
import android.content.Context
import com.calvotec.cms.ai.settings.FragmentEditSpeakorDialog
import android.graphics.Color
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.widget.LinearLayout
import com.calvotec.cms.ai.note.bean.AiSttCharacters.SttPart
import android.app.Dialog
import android.view.WindowManager
import com.calvotec.cms.ai.SimpleSseListener
import android.text.TextPaint
import androidx.recyclerview.widget.LinearSmoothScroller
import com.calvotec.cms.ai.AudioRecordStartEvent
import android.text.InputFilter

/**
 * The fragment is its own click listener, so every view registered with mHolder.setOnClickListener
 * in onViewCreated is handled by the single id switch in onClick.
 */
class FragmentRecordCharacters : AbsAiNoteDetailFragment(), View.OnClickListener {

    private val TAG = "FragmentRecordCharacters"

    /**
     * Message codes for mHandler. The timer helpers remove their own code before sending it again,
     * so at most one rewrite poll, one play tick and one session poll are queued at a time.
     */
    private val WHAT_REWRITE_PROGRESS = 1
    private val WHAT_PLAY_DURATION = 2
    private val WHAT_SMOOTH_VOLUME_POSITION = 3
    private val WHAT_FETCH_SESSION_TIME = 4

    /**
     * Delay in milliseconds between play-position ticks; setPlayingPosition also adds it to the
     * seek bar progress so the compressed timeline advances by one tick per message.
     */
    private val TIME_INTERVAL = 300L

    private val SCROLL_TO_INTERVAL = 6000L

    /**
     * Sentinel shared by partEditPosition ("no part in inline edit") and currentSearchPostion ("no
     * search hit selected"); auto-follow scrolling is only done while currentSearchPostion equals
     * it.
     */
    private val NO_POSITION = -1

    private val TIME_SPLIT_VALUE = 60

    /**
     * Alpha used for every disabled play-bar button, so enabled buttons are at 1.0 and disabled
     * ones are dimmed to the same level.
     */
    private val PLAY_BUTTON_DISABLE_ALPHA = 0.4f

    /**
     * Rows the adapter shows. It comes from filterSpeakerPart, which returns sttPartSourceList
     * itself when no speaker filter is set, so in that case both names point at one list and
     * clearing one clears the other.
     */
    var sttPartList: MutableList<AiSttCharacters.SttPart> = ArrayList()
    /**
     * All parts of the latest finished conversion whose hide flag is false; refilled only in the
     * state-2 branch of updateConvertStateUis.
     */
    private val sttPartSourceList: MutableList<AiSttCharacters.SttPart> = ArrayList()

    /**
     * Index highlighted by the last auto-follow; goPlayingItemPosition skips the full redraw when
     * the new index equals it and that part is still active.
     */
    private var lastScrollPosition = -1


    /**
     * Timestamp of the note mark whose description is being edited in the mark dialog; 0 means no
     * mark is in edit, which NoteMarkViewHolder.bindView and requestFoucesDelay compare against.
     */
    private var editMarkNoteId: Long = 0

    private lateinit var characterAdapter: CharactersAdapter

    /**
     * Part _id to edited text, written by WatchText while an item's EditText has focus.
     * completeEdit sends every entry at once, while the per-part confirm and cancel buttons remove
     * only their own entry; insertion order is kept by the LinkedHashMap.
     */
    private val editPartMap = LinkedHashMap<String, String>()

    /**
     * Palette cycled by getSpeakerTextColor; each new speaker name takes the next entry and the
     * sequence wraps after the last one.
     */
    private var colorArray: List<String> = mutableListOf(
            "#FFFF9500", "#FF00BF8B", "#FF007AFF", "#FF90C31F",
            "#FFFE7777", "#FF43CFE9", "#FF34DE49", "#FFFFCE00", "#FFFB70F9",
            "#FF726EFF"
    )

    /**
     * Speaker name to assigned color string, so one speaker keeps the same color across rebinds,
     * in the speaker menu and in the modify-speaker dialog.
     */
    val nameColorMap = LinkedHashMap<String, String>()

    /**
     * Two density-independent pixels converted to pixels in onViewCreated.
     */
    private var minHeight = 0

    /**
     * Next palette slot; it only grows, and the modulo in getSpeakerTextColor keeps the lookup
     * inside colorArray.
     */
    private var nameColorIndex = 0

    /**
     * Adapter position of the single part in inline edit, or NO_POSITION. While set, auto
     * scrolling, play highlighting, the go-to-top and go-to-play buttons and item taps on that row
     * are suppressed.
     */
    private var partEditPosition = NO_POSITION

    private var editMode = false

    private var copyMode = false

    /**
     * Set just before the select-all checkbox is unchecked from code, so its listener skips the
     * deselect-everything branch once and the other selected parts stay selected.
     */
    private var ignoreCheckedChanged = false

    /**
     * Real media duration in milliseconds; the play button restarts from 0 when currentProgress
     * has reached it.
     */
    private var mediaDuration = 0

    /**
     * Index drawn as selected in addition to parts whose active flag is set; updated together with
     * lastScrollPosition whenever a part is highlighted.
     */
    private var defaultSelectorPosition = 0

    /**
     * True while the go-to-play-position button is shown; while true, goPlayingItemPosition
     * updates the highlight but does not scroll unless forced.
     */
    private var showGotoPlayPosition: Boolean = false

    /**
     * One entry per keyword hit, built by searchCharacter in part order; within a part,
     * source-text hits come before rewrite-text hits.
     */
    private val searchItemList: MutableList<SearchCharacterInfo> = ArrayList()

    /**
     * Index into searchItemList of the highlighted hit. searchCharacter sets it to 0, and it is
     * NO_POSITION outside search mode.
     */
    private var currentSearchPostion = -1

    private var centerPositon = 0
    /**
     * Elapsed-realtime stamp of the last go-to-top tap; the play tick skips auto-follow for 300 ms
     * after it so the jump to the top is not undone at once.
     */
    private var gotTopClickTimeStamp: Long = 0
    /**
     * Last searched keyword, put back into searchEdit when the view is recreated and cleared when
     * search mode is left.
     */
    private var mLastSearchText: String = ""
    private var operateMenuLayout: ConstraintLayout? = null
    private val maxDb = 20
    /**
     * Real audio position in milliseconds as the fragment last knew it. The play tick, seek bar,
     * five-second buttons and note marks write it, and play or resume starts from it.
     */
    private var currentProgress = 0

    /**
     * Conversion model, taken from AiNoteDetailActivity when that is the host so both share one
     * state, otherwise created in onViewCreated.
     */
    private var convertModel: AiCharactersConvertModel? = null

    private var noteMarkDialog: NoteMarkListDialog? = null
    private var noteMarkAdapter: NoteMarkAdapter? = null
    val noteMarkList: MutableList<SessionInfo.MarkInfo> = mutableListOf()
    /**
     * Generation counter for note-mark loads; a background load applies its result only if no
     * newer load began in the meantime.
     */
    private var markLoadId = 0
    private lateinit var recyclerView: RecyclerView


    private var mAllSpeakMenu: PopupWindow? = null
    private var showRealTime = false
    /**
     * True from a language-change event until the conversion state next reaches 2; keeps the
     * activity's operate layout visible in the meantime.
     */
    private var settingLanguage = false

    var contactListener: OnEventContactListener? = null


    private lateinit var markNotePointView: MarkNotePoint
    private lateinit var progressSeekbar: VerticalSeekBar
    private lateinit var progressTime: TextView
    private lateinit var timeLineView: ViewGroup
    private var volumeBarDragging = false
    private var progressSeekDrag = false
    /**
     * True while the user drags the part list; blocks auto-follow scrolling until the scroll goes
     * idle.
     */
    private var characterRecyclerDragging = false
    /**
     * Vertical offset of the progress time label, kept across view recreation through the saved
     * state and onDestroyView.
     */
    private var lastTimeThumbTranY: Float = 0.toFloat()
    private lateinit var refreshRecyclerView: PullToRefreshRecyclerView

    private var screenVolumeCount = 0

    private var searchMode = false
    private lateinit var searchEdit: EditText

    private lateinit var checkAllView: CheckBox
    private lateinit var sourceTxtCheck: CheckBox

    /**
     * Empty means every speaker is shown. Otherwise it holds representative parts of the chosen
     * speakers (the speaker menu leaves at most one), and all comparisons use speakerName.
     */
    private var speakerFilterList: MutableList<AiSttCharacters.SttPart> = mutableListOf()
    /**
     * Sentinel row for "all speakers" at the top of the speaker menu, compared by equality in
     * SpeakerAdapter; it gets a random _id in onViewCreated.
     */
    private val allSpearkPartBean: AiSttCharacters.SttPart = AiSttCharacters.SttPart()

    // Handles the rewrite-state polling, play-position refresh and session polling messages
    val mHandler = Handler { message ->
        when (message.what) {
            WHAT_REWRITE_PROGRESS -> {
                requestAiConvertAndRewriteState(false)
            }
            WHAT_PLAY_DURATION -> {
                setPlayingPosition()
                // Within 300 ms of a go-to-top tap the list is not moved back to the playing part.
                if (SystemClock.elapsedRealtime() - gotTopClickTimeStamp > 300L) {
                    goPlayingItemPosition(false)
                }
                val playService = getPlayService()
                // The tick reschedules itself only while the service is playing, so pausing or
                // stopping ends the loop without an explicit cancel.
                if (playService != null && playService.isPlaying()) {
                    currentProgress = playService.getCurrentPosition()
                    startPlayPostionTimer()
                }
            }
            WHAT_SMOOTH_VOLUME_POSITION -> {

            }
            WHAT_FETCH_SESSION_TIME -> {
                fetchSessionInfo(true)
            }
        }
        true
    }


    /**
     * Registered on the play service in setPlayMediaService and removed in onDestroyView; every
     * state change first refreshes the play/pause icon and ends by re-evaluating the seek bar UI.
     */
    private val playStateListener = object : AudioMediaPlayService.OnPlayStateListener {

        override fun onPlayStateChanged(state: AudioMediaPlayService.PlayState) {
            updatePlayButton()
            DcLog.d("AiRecord", "onPlayStateChanged $state")
            when (state) {
                AudioMediaPlayService.PlayState.INIT -> {

                }
                AudioMediaPlayService.PlayState.PREPERAED -> {
                    setPlayingPosition()
                }
                AudioMediaPlayService.PlayState.PLAYING -> {
                    if (activity != null) {
                        startPlayPostionTimer()
                    }
                }
                AudioMediaPlayService.PlayState.PAUSE -> {
                    removePlayPostionTime()
                    mHandler.removeMessages(WHAT_SMOOTH_VOLUME_POSITION)
                }
                AudioMediaPlayService.PlayState.STOP -> {
                    removePlayPostionTime()
                    mHandler.removeMessages(WHAT_SMOOTH_VOLUME_POSITION)
                    // After STOP the stored position returns to 0, so the next play starts from
                    // the beginning.
                    centerPositon = 0
                    currentProgress = 0
                }
                AudioMediaPlayService.PlayState.COMPLETED -> {
                    if (null != getPlayService()) {
                        // On completion the duration label shows the seek bar max, which is the
                        // compressed total while a speaker filter is active.
                        mHolder.setText(R.id.ai_summary_detail_media_duration, TimeUtil.millisConvertTime(progressSeekbar.max))
                    }

                }
                else -> {}
            }
            changeProgressUiVisiable()
        }
    }


    /**
     * Looks up the part whose range from its own startTime up to the next part's startTime
     * contains the target time, taken from toPosition or else the service position, and returns
     * when neither exists. With starts 0, 4000 and 9000, time 5000 gives index 1 and time 12000
     * gives index 2; a time before the first start keeps index 0. Highlighting always happens;
     * scrolling is then gated, and force skips every gate.
     */
    private fun goPlayingItemPosition(pierce: Boolean = false, force: Boolean = false, toPosition: Int? = null) {
        if (sttPartList.isEmpty()) return

        val playPostionTime = toPosition ?: getPlayService()?.getCurrentPosition() ?: return

        var position = 0
        for (i in sttPartList.indices) {
            val part = sttPartList[i]
            if (i == sttPartList.size - 1) {
                if (part.startTime <= playPostionTime) {
                    position = i
                    break
                }
            } else {
                val nextPart = sttPartList[i + 1]
                if (part.startTime <= playPostionTime && nextPart.startTime > playPostionTime) {
                    position = i
                    break
                }
            }
        }

        // Redraws only when the index changed or the part has lost its active flag, which keeps
        // the 300 ms tick from rebinding the list each time.
        if (position == lastScrollPosition && sttPartList[position].active) {
        } else {
            for (i in sttPartList.indices) {
                sttPartList[i].active = false
            }
            sttPartList[position].active = true
            characterAdapter.notifyDataSetChanged()
        }
        defaultSelectorPosition = position
        lastScrollPosition = position
        // Without force the list scrolls only while playing, when the go-to-play button is hidden,
        // when nothing is dragged, edited or copied, and when no search hit is selected.
        if (!force && (getPlayService()?.isPlaying() == false)) {
            return
        }
        if (!force && showGotoPlayPosition) {
            return
        }
        if (!force && (characterRecyclerDragging || partEditPosition != NO_POSITION || copySourceTextMode || copyMode)) {
            return
        }
        if (force || (currentSearchPostion == -1)
        ) {
            // pierce asks for a smooth scroll; otherwise the list jumps straight to the row.
            if (pierce) {
                recyclerView.smoothScrollToPosition(position)
            } else {
                recyclerView.scrollToPosition(position)
            }
        }
        mHolder.setVisible(R.id.characters_convert_goto_play_position, false)
    }


    /**
     * Same start-time lookup as goPlayingItemPosition but driven by currentProgress; used after a
     * note-mark tap. It leaves the list untouched in any edit or copy mode, and otherwise always
     * redraws and jumps to the row unless a search hit is selected.
     */
    private fun setSelectedItemPositionByCurrentPosition() {
        if (sttPartList.isEmpty()) return

        if (partEditPosition != NO_POSITION) return
        if (copyMode || copySourceTextMode || editMode) {
            return
        }

        val playPostionTime = currentProgress
        var position = 0
        for (i in sttPartList.indices) {
            val part = sttPartList[i]
            if (i == sttPartList.size - 1) {
                if (part.startTime <= playPostionTime) {
                    position = i
                    break
                }
            } else {
                val nextPart = sttPartList[i + 1]
                if (part.startTime <= playPostionTime && nextPart.startTime > playPostionTime) {
                    position = i
                    break
                }
            }
        }
        for (i in sttPartList.indices) {
            sttPartList[i].active = false
        }
        sttPartList[position].active = true
        characterAdapter.notifyDataSetChanged()
        lastScrollPosition = position
        if(currentSearchPostion==NO_POSITION){
            recyclerView.scrollToPosition(position)
        }
        defaultSelectorPosition = position
        mHolder.setVisible(R.id.characters_convert_goto_play_position, false)
    }


    /**
     * Highlights a tapped row and smooth-scrolls to it. Does nothing if that part is already
     * active or any edit or copy mode is on; the scroll is also skipped while a search hit is
     * selected.
     */
    private fun setPlayingSeletedPostion(position: Int) {
        if (sttPartList[position].active || editMode || copyMode || copySourceTextMode || partEditPosition != NO_POSITION) {
            return
        }
        for (i in sttPartList.indices) {
            sttPartList[i].active = false
        }
        sttPartList[position].active = true
        characterAdapter.notifyDataSetChanged()
        lastScrollPosition = position
        if (currentSearchPostion == NO_POSITION) {
            recyclerView.smoothScrollToPosition(position)
        }
        defaultSelectorPosition = position
        mHolder.setVisible(R.id.characters_convert_goto_play_position, false)
    }


    /**
     * Only in PLAYING, PREPERAED or PAUSE: the mark view's max becomes the real duration, the seek
     * bar max becomes getTotalDuration (compressed when filtered), and the bar starts taking
     * touches. In other states the views keep their current values.
     */
    private fun changeProgressUiVisiable() {
        val playService = getPlayService()
        val state: AudioMediaPlayService.PlayState = playService?.getPlayState()
                ?: AudioMediaPlayService.PlayState.INIT
        if (state == AudioMediaPlayService.PlayState.PLAYING || state == AudioMediaPlayService.PlayState.PREPERAED || state == AudioMediaPlayService.PlayState.PAUSE) {
            mediaDuration = getPlayService()?.getDuration() ?: 0
            markNotePointView.setMax(mediaDuration)
            progressSeekbar.max = getTotalDuration()
            progressTime.visibility = View.VISIBLE
            timeLineView.visibility = View.VISIBLE
            progressSeekbar.setSupportTouch(true)
        }
    }


    interface OnEventContactListener {
        fun onEditModeChanged(edit: Boolean)
        fun onCopyModeChanged(copy: Boolean)
        fun onEditedSpeakers(): List<ModifySpeakerBean>?
        fun addEditedSpeaker(speaker: ModifySpeakerBean, allModify: Boolean)
        fun isModifySpeakerAll(): Boolean

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_record_audio_characters
    }

    /**
     * Sets up the list, seek bar, search box and click targets, then reads the state already known
     * before asking the network. The seek bar is configured after fetchSessionInfo starts, so UI
     * refreshes from that call read the bar only once its callback has been posted back to the
     * main thread.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // keep the previous thumb offset unless a non-zero one was saved
        val savedThumbTranY = savedInstanceState?.getFloat("lastTimeThumbTranY") ?: 0f
        if(savedThumbTranY != 0f) {
            lastTimeThumbTranY = savedThumbTranY
        }
        // Registration is balanced by the unregister in onDestroyView; the @Subscribe methods
        // below only receive events in between.
        EventBus.getDefault().register(this)
        allSpearkPartBean._id = UUID.randomUUID().toString()
        // Looks up the local session by its record-session id, using an empty id when none is
        // known, and adopts it only if no session is set yet.
        val findSessionById = AudioRecordSessionManager.findSessionById(sessionInfo?.recordSessionId ?: "")
        if(findSessionById != null) {
            if(sessionInfo == null) {
                updateSessionInfo(findSessionById)
            }
        }
        if(activity is AiNoteDetailActivity) {
            convertModel = (activity as AiNoteDetailActivity).convertModel
        }
        // Without an AiNoteDetailActivity host, a model of the fragment's own is created from the
        // application.
        if(convertModel == null) {
            convertModel = AiCharactersConvertModel(requireActivity().application)
        }

        operateMenuLayout = mHolder.getView(R.id.characters_convert_menu_layout)

        mHolder.setOnClickListener(R.id.btn_retry,this)
        refreshRecyclerView = mHolder.getView(R.id.characters_convert_recycler_view)
        refreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED)
        recyclerView = refreshRecyclerView.refreshableView
        val llm = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL,false)

        recyclerView.layoutManager = llm

        timeLineView = mHolder.getView(R.id.characters_convert_timeline_layout)

        // Each row gets the same fixed spacing above and below, read from the dp_15 dimension.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.top = requireContext().resources.getDimensionPixelSize(R.dimen.dp_15)
                outRect.bottom = requireContext().resources.getDimensionPixelSize(R.dimen.dp_15)
            }
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            // Idle re-evaluates the go-to-top and go-to-play buttons and ends the drag state; the
            // start of a drag reports a behavior event and blocks auto-follow.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        //滑动结束
                        setShowGotoTopVisible()
                        setShowGotoPosition()
                        characterRecyclerDragging = false
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        //拖拽中
                        reportBehavior("滑动查看原文内容")
                        characterRecyclerDragging = true
                    }
                }
            }
        })

        characterAdapter = CharactersAdapter()

        recyclerView.adapter = characterAdapter
        recyclerView.setHasFixedSize(true)

        sourceTxtCheck = mHolder.getView(R.id.characters_convert_show_source_checkbox)
        // The source-text checkbox only triggers a rebind; each row reads the checkbox in bindView
        // to decide whether the source text is visible.
        sourceTxtCheck.setOnCheckedChangeListener{compoundButton: CompoundButton,i:Boolean->
            onViewCreatedLambda2(owner = this@FragmentRecordCharacters, button = compoundButton, isChecked = i)

        }

        mHolder.setOnClickListener(R.id.characters_convert_goto_top,this)
        mHolder.setOnClickListener(R.id.characters_convert_goto_play_position,this)
        mHolder.setOnClickListener(R.id.characters_segment_detail_copy_btn,this)
        mHolder.setOnClickListener(R.id.characters_convert_search,this)
        mHolder.setOnClickListener(R.id.characters_convert_cancel_search,this)
        mHolder.setOnClickListener(R.id.characters_convert_search_clean_btn,this)
        mHolder.setOnClickListener(R.id.characters_convert_search_next_btn,this)
        mHolder.setOnClickListener(R.id.characters_convert_search_provious_btn,this)
        mHolder.setOnClickListener(R.id.ai_summary_detail_media_play,this)

        mHolder.setOnClickListener(R.id.ai_summary_detail_add_marking,this)
        mHolder.setOnClickListener(R.id.ai_summary_detail_forword_five_second,this)
        mHolder.setOnClickListener(R.id.ai_summary_detail_back_five_second,this)
        mHolder.setOnClickListener(R.id.ai_summary_detail_all_note_marks,this)
        mHolder.setOnClickListener(R.id.characters_convert_all_speaker,this)

        // Skips the first poll when the model already reports state 2, which happens when the
        // activity's shared model has finished before this view is created.
        if(convertModel?.sttState?.state != 2) {
            requestAiConvertAndRewriteState(false)
        }
        mediaDuration = sessionInfo?.duration?.toInt() ?: 0

        checkAllView = mHolder.getView(R.id.characters_segment_detail_all_check)

        checkAllView.setOnCheckedChangeListener { button, selected ->  onViewCreatedLambda3(owner = this@FragmentRecordCharacters, button = button, selected = selected)}

        searchEdit = mHolder.getView(R.id.characters_convert_search_edit)
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
            override fun afterTextChanged(s: Editable?) {
                // The clear button is shown only while the search box has text.
                mHolder.setVisible(R.id.characters_convert_search_clean_btn,!(s == null || s.isEmpty()));
            }
        })
        searchEdit.setOnEditorActionListener{ textView,actionId,keyEvent ->
            onViewCreatedLambda4(owner = this@FragmentRecordCharacters, view = textView, actionId = actionId, event = keyEvent)
        }
        initMediaPlayer()
        updatePlayButton()
        this.setPlayMediaLayoutVisiable()
        fetchSessionInfo()
        // Restores the keyword of the previous view before setSearchMode, so a recreated fragment
        // shows the same search text.
        if(mLastSearchText.isNotEmpty()) {
            searchEdit.setText(mLastSearchText)
        }
        setSearchMode(searchMode)
        minHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics).toInt()
        progressSeekbar = mHolder.getView(R.id.characters_convert_play_progress)
        progressTime = mHolder.getView(R.id.characters_convert_progress_time)
        markNotePointView = mHolder.getView(R.id.characters_convert_mark_point)
        // Touch stays off until changeProgressUiVisiable sees a prepared, playing or paused
        // service.
        progressSeekbar.setSupportTouch(false)
        progressSeekbar.max = sessionInfo?.duration?.toInt() ?: 0
        progressSeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar1: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Each progress change, from the user or from code, moves the time label next to
                // the thumb.
                updateProgressText(progressSeekbar, progressTime, progressSeekbar.progress)

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // When a service exists, the raw bar value is first sought through setCurrentProgress
            // (only while playing or paused), then currentProgress is set to the bar value mapped
            // back to real time when a speaker filter is active and sought again, so the second
            // seek is the one that stands.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val srvice = playService
                val seeBarProgress = progressSeekbar.progress
                if(srvice != null) {
                    val canSetProgress = srvice.isPlaying || srvice.isPaused
                    if(canSetProgress) {
                        setCurrentProgress(seeBarProgress, false)
                    }
                    if(speakerFilterList == null || speakerFilterList!!.isEmpty()) {
                        currentProgress = seeBarProgress
                    } else {
                        currentProgress = similarityProgressToRealProgress(seeBarProgress)
                    }

                    srvice.seekTo(currentProgress)



                }

                progressSeekDrag = true
                // The list follows the bar value mapped to a real position, so item lookup
                // compares against the parts' real start times.
                goPlayingItemPosition(force = true, toPosition = similarityProgressToRealProgress(seeBarProgress))

            }

        })
        // Initial labels: the position starts at zero and the duration shows the session duration
        // placed into the seek bar max above.
        mHolder.setText(R.id.item_local_audio_progress, "00:00:00")
        mHolder.setText(R.id.ai_summary_detail_media_duration,TimeUtil.millisConvertTime(progressSeekbar.max))
        updateConvertStateUis()
        changeProgressUiVisiable()
        // For a session not yet ended, marks are loaded now and the all-marks button is enabled;
        // the mark view falls back to a max of 100 when the duration is unknown.
        if(sessionInfo?.sessionIsEnd() == false) {
            markSttPartNoteFlag()

            val mark = mHolder.getView<android.widget.FrameLayout>(R.id.ai_summary_detail_all_note_marks)
            mark.isEnabled = true
            mark.alpha = 1f
            markNotePointView.setMax(sessionInfo?.duration?.toInt() ?: 100)

        }
        // A recreated view resumes the position tick when audio is already playing.
        if(playService?.isPlaying == true) {
            startPlayPostionTimer()
        }
        setProgressSeekBarHeight()
        setPlayingPosition()
        // Puts back the label offset kept from the previous view when one exists.
        if(lastTimeThumbTranY > 0) {
            progressTime.translationY = lastTimeThumbTranY
        }
        reportBehavior("进入页面")
    }

    companion object {

        /**
         * The listener bodies take the fragment explicitly as owner instead of capturing it.
         */
        private fun onViewCreatedLambda2(owner: FragmentRecordCharacters, button: CompoundButton, isChecked: Boolean) {
            owner.characterAdapter.notifyDataSetChanged()
        }

        /**
         * When the user deselects one part in copy mode, onItemClick sets ignoreCheckedChanged and
         * unchecks this box; this listener then sees an unselect with the flag, clears the flag
         * and returns, so the other selections stay. Any other change applies selected to every
         * shown part and refreshes the copy button.
         */
        private fun onViewCreatedLambda3(owner: FragmentRecordCharacters, button: CompoundButton, selected: Boolean) {
            if (!selected && owner.ignoreCheckedChanged) {
                owner.ignoreCheckedChanged = false
                return
            }
            owner.ignoreCheckedChanged = false
            owner.sttPartList.forEach {
                it.selected = selected
            }
            owner.characterAdapter.notifyDataSetChanged()
            owner.setCopyButtonEnable()
        }

        /**
         * Handles only the IME search action and consumes it; an empty keyword shows a toast
         * instead of searching, and the keyboard is hidden after a search.
         */
        private fun onViewCreatedLambda4(owner: FragmentRecordCharacters, view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val text = owner.searchEdit.text.toString()
                if (text.isNullOrEmpty()) {
                    ToastUtils.showLong(R.string.plear_input_serach_text)
                } else {
                    owner.searchCharacter(text)
                    KeyboardUtils.hideSoftInput(owner.searchEdit)
                }
                return true
            }
            return false
        }
    }

    /**
     * Sends a behavior record with a fixed page label, the given event and the current session id,
     * which may be null.
     */
    private fun reportBehavior(eventType: String) {
        val sessionInfo = getSessionInfo()
        BehaviorUtils.addBehavior("摘要页面", eventType, sessionInfo?._id)
    }

    /**
     * After 800 ms the timeline column is given the list's height, which is only known once layout
     * has run, and the mark points are redrawn to fit.
     */
    private fun setProgressSeekBarHeight() {
        mHandler.postDelayed({
            timeLineView.updateLayoutParams {
                height = recyclerView.height
            }
            markNotePointView.postInvalidate()
        }, 800)
    }

    /**
     * Without a filter returns progress unchanged. With one, returns progress if a shown part
     * covers it, else the startTime of the first part in list order that starts after it, else the
     * seek bar max. With parts 1000–3000 and 8000–9000: 2000 stays 2000, 5000 becomes 8000, 9500
     * becomes the max.
     */
    private fun findSimilarityProgress(progress: Int): Int {
        if (speakerFilterList.isNullOrEmpty()) {
            return progress
        }
        for (index in sttPartList.indices) {
            val part = sttPartList[index]
            if (part.startTime <= progress && part.endTime >= progress) {
                return progress;
            }
        }
        for (index in sttPartList.indices) {
            val part = sttPartList[index]
            if (part.startTime > progress) {
                return part.startTime.toInt();
            }
        }
        return progressSeekbar.max
    }

    /**
     * Shows go-to-top when no part is in inline edit and the first visible row is not row 0; with
     * an empty list the button keeps its current visibility.
     */
    private fun setShowGotoTopVisible() {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        if (sttPartList.isNotEmpty()) {
            mHolder.setVisible(R.id.characters_convert_goto_top, partEditPosition == NO_POSITION && layoutManager.findFirstVisibleItemPosition() != 0)
        }
    }

    /**
     * Places the time label along the vertical bar. With a bar 1000 px high, a 40 px label, a 20
     * px thumb, max 60000 and progress 30000: ratio 0.5, so (1000 − 40 − 10) × 0.5 − 20 = 455 px.
     * A bar that has not been laid out yet leaves a restored offset in place.
     */
    fun updateProgressText(seekBar: SeekBar, textView: TextView, progress: Int) {
        val text = TimeUtil.millisConvertTime(progress.toLong())
        textView.text = text
        val thumbOffset = seekBar.thumb.intrinsicHeight
        val seekBarHeight = seekBar.height
        if (seekBarHeight == 0 && lastTimeThumbTranY > 0) {// onProgressChanged 回调时，seekBar 没有完成布局
            return
        }
        val progressRatio = progress.toFloat() / seekBar.max;//计算进度组件进度增长百分比
        val thumbPosY = (seekBarHeight - textView.height - thumbOffset / 2) * progressRatio - thumbOffset
        DcLog.d("AiRecord", "updateProgressText seekBarHeight:" + seekBarHeight + " \t thumbOffset:" + thumbOffset + " \t progressRatio:" + progressRatio + " \t thumbPosY:" + thumbPosY + " \t progress:" + progress + " \t " + seekBar.measuredHeight);
        textView.translationY = thumbPosY;
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideSoftInput(searchEdit)
    }

    /**
     * Initializes the service with the play URL only when that URL is non-empty and the service
     * reports idle; otherwise nothing happens.
     */
    private fun initMediaPlayer() {
        val sessionInfo = getSessionInfo()
        if (!sessionInfo?.getPlayUrl().isNullOrEmpty()) {
            if (getPlayService()?.isIdel() == true) {
                getPlayService()?.init(getSessionInfo()!!.getPlayUrl()!!)
            }
        }
    }

    /**
     * Only while playing: shows the go-to-play button when the position is more than 5 s before
     * the first visible part's start or more than 5 s after the last visible part's end. With
     * visible parts 10000–20000 and position 4000 the button appears. Visible indexes outside the
     * list are clamped to its ends, and inline edit keeps the button hidden.
     */
    private fun setShowGotoPosition() {
        if (sttPartList.isEmpty()) {
            return
        }
        val playService = getPlayService()
        if (playService == null || !playService.isPlaying) {
            return
        }
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        var firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        var lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        if (firstVisibleItem < 0 || firstVisibleItem >= sttPartList.size) {
            firstVisibleItem = 0
        }
        if (lastVisibleItem < 0 || lastVisibleItem >= sttPartList.size) {
            lastVisibleItem = sttPartList.size - 1;
        }
        val currentPosition = playService.currentPosition
        showGotoPlayPosition = partEditPosition == NO_POSITION && (
                currentPosition < sttPartList[firstVisibleItem].startTime - 5000
                        || currentPosition > sttPartList[lastVisibleItem].endTime + 5000
                )
        mHolder.setVisible(R.id.characters_convert_goto_play_position, showGotoPlayPosition)
    }

    /**
     * Joins each selected part as speaker, two spaces, start time, a new line, rewrite text and a
     * blank line, in list order, clearing each selection as it goes, then leaves copy mode and
     * puts the text on the clipboard.
     */
    private fun executeCopyRewriteText() {
        val stringBuffer = StringBuffer()
        sttPartList.filter {
            it.selected
        }.forEach {
            stringBuffer.append(it.speakerName).append("  ").append(TimeUtil.millisConvertTime(it.startTime)).append("\n").append(it.rewriteText).append("\n\n")
            it.selected = false
        }
        setCopyMode(false)
        ClipboardUtils.copyText(stringBuffer.toString())
        ToastUtils.showLong(R.string.copy_success)
        setCopyButtonEnable()
    }

    /**
     * Copy mode shows the copy bar and hides the menu and the media layout (the media layout also
     * needs a play URL to be shown); every selection is cleared, and contactListener hears of the
     * change.
     */
    private fun setCopyMode(copyMode: Boolean) {
        this.copyMode = copyMode
        mHolder.setVisible(R.id.characters_segment_detail_copy_layout, copyMode)
        mHolder.setVisible(R.id.characters_convert_menu_container, !copyMode)
        mHolder.setVisible(R.id.characters_convert_media_layout, !this.copyMode && !getSessionInfo()?.getPlayUrl().isNullOrEmpty())
        sttPartList.forEach {
            it.selected = false
        }
        characterAdapter.notifyDataSetChanged()
        contactListener?.onCopyModeChanged(copyMode)
        setCopyButtonEnable()
    }

    /**
     * Removes from the session's pinList every mark whose ts equals any given time, through the
     * iterator so removal is allowed while iterating; without a session or pinList it returns.
     */
    private fun removeNoteMark(
        ts: ArrayList<Long>
    ) {
        val pinList = getSessionInfo()?.extra?.pinList ?: return
        val iterator = pinList.iterator()
        while (iterator.hasNext()) {
            val mark = iterator.next()
            for (timePos in ts) {
                if (timePos != null && mark.ts == timePos) {
                    iterator.remove();
                    break
                }
            }
        }
    }

    /**
     * Keeps the first part of each distinct speakerName in source order, e.g. speakers A, B, A, C
     * give the parts for A, B and C; used for the speaker menu and the modify-speaker list.
     */
    private fun filterSpeaker(): MutableList<AiSttCharacters.SttPart> {
        val filterList = mutableListOf<AiSttCharacters.SttPart>();
        sttPartSourceList.forEach { source ->
            var findSpeaker = filterList.find {
                return@find it.speakerName == source.speakerName;
            };
            if (findSpeaker == null) {
                filterList.add(source);
            }
        }
        return filterList;
    }

    /**
     * An empty or null filter returns sttPartSourceList itself rather than a copy. Otherwise it
     * returns, in source order, every source part whose speakerName matches a filter entry.
     */
    private fun filterSpeakerPart(list: List<AiSttCharacters.SttPart>?): MutableList<AiSttCharacters.SttPart> {
        if (list.isNullOrEmpty()) {
            return sttPartSourceList
        }
        val filterList = mutableListOf<AiSttCharacters.SttPart>();
        sttPartSourceList.forEach { source ->
            var findSpeaker = list.find {
                return@find it.speakerName == source.speakerName;
            };
            if (findSpeaker != null) {
                filterList.add(source);
            }
        }
        return filterList;
    }

    /**
     * Mark points use real timestamps; with a filter, only marks inside a shown part's inclusive
     * range are drawn. Each mark then flags the first shown part that contains it and is not yet
     * flagged, and the all-marks button is enabled only when marks exist.
     */
    internal fun buildMarkNotePointList() {
        if (speakerFilterList.isNullOrEmpty()) {
            val list = mutableListOf<Int>();
            noteMarkList.forEach {
                list.add(it.ts.toInt());
            }
            markNotePointView.setPoints(list);
        } else {
            val list = mutableListOf<Int>();
            noteMarkList.forEach {
                for (part in sttPartList) {
                    if (part.startTime <= it.ts && part.endTime >= it.ts) {
                        list.add(it.ts.toInt());
                        break;
                    }
                }
            }
            markNotePointView.setPoints(list);
        }
        sttPartList.forEach {
            it.noteMark = false
        };
        noteMarkList.forEach {
            for (part in sttPartList) {
                if (part.noteMark) {
                    continue
                }
                if (part.startTime <= it.ts && part.endTime >= it.ts) {
                    part.noteMark = true;
                    break;
                }
            }
        };
        characterAdapter.notifyDataSetChanged()
        val markIcon = mHolder.getView<View>(R.id.ai_summary_detail_all_note_marks_icon);
        val markSubmit = mHolder.getView<View>(R.id.ai_summary_detail_all_note_marks);
        markIcon.alpha = if (noteMarkList.isEmpty()) 0.5f else 1f;
        markSubmit.isEnabled = noteMarkList.isNotEmpty()
    }

    /**
     * Prefers the session's pinList; if it is empty, marks are read from the local store on a
     * background executor, copied into MarkInfo objects and applied on the main thread only when
     * loadId still equals markLoadId. The list is cleared first, so it stays empty until a
     * background load returns. The local noteMarkList shadows the field, which is why the field is
     * reached through this.
     */
    private fun markSttPartNoteFlag() {
        noteMarkList.clear()
        val loadId = ++markLoadId
        val noteMarkList = getSessionInfo()?.extra?.pinList
        if (noteMarkList != null && !noteMarkList.isEmpty()) {
            this.noteMarkList.addAll(noteMarkList)
            buildMarkNotePointList()
        } else {
            val sessionInfo = getSessionInfo()
            if (sessionInfo != null) {
                ExecutorUtils.execute {
                    val list = AudioRecordSessionManager.getMarkNotInfoList(sessionInfo.recordSessionId)
                    val loaded = ArrayList<SessionInfo.MarkInfo>()
                    for (markNoteInfo in list) {
                        val m = SessionInfo.MarkInfo()
                        m.desc = markNoteInfo.desc
                        m.ts = markNoteInfo.ts
                        m.sessionId = markNoteInfo.sessionId
                        loaded.add(m)
                    }
                    if (activity != null) {
                        mHandler.post {
                            if (loadId == markLoadId) {
                                this@FragmentRecordCharacters.noteMarkList.clear()
                                this@FragmentRecordCharacters.noteMarkList.addAll(loaded)
                                buildMarkNotePointList()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * onlyProgressBtn limits the change to the five-second buttons and leaves play untouched;
     * add-marking is also left alone unless the network rule applies. Online with an unfinished
     * summary, add-marking is always disabled. The all-marks button is enabled online only when
     * the summary is finished, and offline only while the session has not ended;
     * buildMarkNotePointList also sets it, so the later call decides.
     */
    private fun setPlayBarEnable(enable: Boolean, onlyProgressBtn: Boolean = false) {
        if (activity == null) {
            return
        }
        val backFiveSecond = mHolder.getView<View>(R.id.ai_summary_detail_back_five_second) as FrameLayout
        val play = mHolder.getView<View>(R.id.ai_summary_detail_media_play) as ImageView
        val forwardFiveSecond = mHolder.getView<View>(R.id.ai_summary_detail_forword_five_second) as FrameLayout
        val addMarking = mHolder.getView<View>(R.id.ai_summary_detail_add_marking) as FrameLayout
        val alpha: Float = if (enable) 1.0f else PLAY_BUTTON_DISABLE_ALPHA
        val sessionInfo = getSessionInfo()
        if (!(sessionInfo == null || sessionInfo.remoteSummaryFinish()) && NetUtil.checkNetworkEnable(requireContext())) {
            addMarking.isEnabled = false
            addMarking.alpha = PLAY_BUTTON_DISABLE_ALPHA
        } else if (!onlyProgressBtn) {
            addMarking.isEnabled = enable
            addMarking.alpha = alpha
        }
        forwardFiveSecond.isEnabled = enable
        forwardFiveSecond.alpha = alpha
        backFiveSecond.isEnabled = enable
        backFiveSecond.alpha = alpha
        if (!onlyProgressBtn) {
            play.isEnabled = enable
            play.alpha = alpha
        }
        val view = mHolder.getView<View>(R.id.ai_summary_detail_all_note_marks) as FrameLayout
        var isEnabled = true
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

    /**
     * A matching finish event marks the session COMPLETED locally, which makes huijiFinish true in
     * updateConvertStateUis once the session has ended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventHuijiFinish(event: HuijiFinishEvent) {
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

    /**
     * Before the recording is finished (huijiFinish false), shows upload progress. After it, shows
     * the conversion state: 2 fills the parts, 3 shows an error, and any other state shows a
     * waiting view with the percentage. The operate menu is shown only when both the summary and
     * the conversion are finished.
     */
    private fun updateConvertStateUis() {
        if (activity == null) {
            return
        }
        val sessionInfo = getSessionInfo() ?: return
        var uploadSegment: Boolean = hasUploadSegment()
        var huijiFinish = sessionInfo.sessionIsEnd() &&
            sessionInfo.localRecordStatus != AudioRecordHandler.Status.RECORD_FINISH.ordinal

        val stopId = R.id.ai_summary_detail_all_note_marks
        val stopBtn: FrameLayout = mHolder.getView<View>(stopId) as FrameLayout
        setPlayBarEnable(sessionInfo.playUrl != null || sessionInfo.fileUrl != null)

        DcLog.d("AiRecord", "--------uploadSegment:$uploadSegment \t remoteSummaryFinish:${sessionInfo.remoteSummaryFinish()} \t state:${convertModel?.isStateFinish()} \t huijiFinish:${huijiFinish}\t localSessionId\t${sessionInfo.localSessionId}")
        val isOver = sessionInfo.remoteSummaryFinish() && (convertModel?.isStateFinish() ?: false)
        DcLog.d("AiRecord", "isOver: $isOver \t remoteSummaryFinish: ${sessionInfo.summaryState} \t sttFinish:${convertModel?.sttState?.state}")
        mHolder.setVisible(R.id.characters_convert_menu_container, isOver)
        // The activity's operate layout is also kept visible while a language change is pending.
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
            // When all segments are uploaded, a local recording that is complete but not yet
            // marked COMPLETED is ended through the session manager.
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
                if (stt.state == 2) {
                    if (settingLanguage) {
                        settingLanguage = false
                    }
                    // State 2: the source list is refilled with the non-hidden parts, polling
                    // stops, the current speaker filter is applied again and the marks are rebuilt
                    // before the play URL is fetched again.
                    sttPartSourceList.clear()
                    if (stt.sttPartList != null && stt.sttPartList.isNotEmpty()) {
                        sttPartSourceList.addAll(stt.sttPartList.filter { !it.hide })
                    }
                    mHolder.setVisible(R.id.layout_convert_wait, false)
                    mHolder.setVisible(R.id.layout_convert_err, false)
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
                    // An error message from the server replaces the title and hides the retry
                    // button; without one, the retry button and the generic description are shown.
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

    /**
     * Posts the file URL to the download endpoint and stores the result as the session's audio
     * path, then initializes the player and refreshes the play bar on the UI thread; autoPlay then
     * runs the play button's click branch. On error it retries after 1.5 s for as long as the
     * activity is attached, with no retry limit.
     */
    private fun fetchPlayUrl(url: String, autoPlay: Boolean = false) {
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

    /**
     * The model is created in onViewCreated, so a service handed over earlier is offered again
     * every 500 ms until convertModel exists; then the play-state listener is added and an idle
     * service is initialized.
     */
    override fun setPlayMediaService(playMediaService: AudioMediaPlayService?) {
        super.setPlayMediaService(playMediaService)
        DcLog.d("AiRecord", "fragment  setPlayMediaService: $playMediaService")
        if (convertModel == null) {
            playMediaService?.let {
                mHandler.postDelayed({ setPlayMediaService(it) }, 500)
            }
        } else {
            playMediaService?.run {
                addOnPlayStateListener(playStateListener)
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

    /**
     * With a filter, moves currentProgress forward to the start of the first filtered speaker's
     * representative part, its first part in source order; e.g. a position of 0 with that part at
     * 12000 becomes 12000.
     */
    private fun modifyPlayProgressByFilterSpeaker() {
        if (speakerFilterList.isNotEmpty()) {
            val firstAvailable = speakerFilterList.firstOrNull()
            firstAvailable?.run {
                if (currentProgress < startTime) {
                    currentProgress = startTime.toInt()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_retry -> {
                requestStartAIConvert()
            }
            // With no play URL yet, fetches it with autoplay, and returns from onClick entirely if
            // there is no file URL either. An idle service starts at currentProgress; otherwise
            // the button toggles pause and resume, and resume seeks back to currentProgress. Both
            // start paths reset a position at or past the end to 0 and apply the speaker filter
            // first.
            R.id.ai_summary_detail_media_play -> {
                sessionInfo?.let {
                    if (it.playUrl.isNullOrEmpty()) {
                        fetchPlayUrl(sessionInfo?.fileUrl ?: return, true)
                    }
                }
                getPlayService()?.apply {
                    if (isIdel()) {
                        if (currentProgress >= mediaDuration) {
                            currentProgress = 0
                        }
                        modifyPlayProgressByFilterSpeaker()
                        start(sessionInfo?.playUrl ?: return, currentProgress)
                        return
                    }
                    if (isPlaying()) {
                        pause()
                        reportBehavior("暂停音频")
                    } else {
                        if (currentProgress >= mediaDuration) {
                            currentProgress = 0
                        }
                        modifyPlayProgressByFilterSpeaker()
                        resume()
                        seekTo(currentProgress)
                        reportBehavior("播放音频")
                    }
                }
            }
            // Jumps to row 0, records the time so the play tick does not pull the list back, and
            // re-evaluates the go-to-play button after 100 ms.
            R.id.characters_convert_goto_top -> {
                recyclerView.scrollToPosition(0)
                gotTopClickTimeStamp = SystemClock.elapsedRealtime()
                mHandler.postDelayed({ setShowGotoPosition() }, 100L)
            }
            // Hides the button and forces the list back to the playing part, bypassing the edit,
            // copy, drag and search gates.
            R.id.characters_convert_goto_play_position -> {
                showGotoPlayPosition = false
                goPlayingItemPosition(false, true)
            }
            R.id.characters_segment_detail_copy_btn -> {
                if (copySourceTextMode) executeCopySourceText()
                else executeCopyRewriteText()
            }
            R.id.characters_convert_search -> {
                setSearchMode(true)
            }
            R.id.characters_convert_search_clean_btn -> {
                searchEdit.setText("")
                KeyboardUtils.showSoftInput(searchEdit)
            }
            R.id.characters_convert_cancel_search -> {
                setSearchMode(false)
            }
            // Steps to the previous hit and wraps from the first to the last. With 3 hits and
            // current 0: modify is 0, the index becomes 2, hit 0 is unselected and hit 2 is
            // selected. Only the affected rows are rebound, once if both hits are in the same
            // part.
            R.id.characters_convert_search_provious_btn -> {
                if (searchItemList.isNotEmpty()) {
                    val modify = currentSearchPostion
                    if(currentSearchPostion <= 0) currentSearchPostion = searchItemList.size
                    currentSearchPostion--
                    val targetItem = searchItemList[modify]
                    targetItem.selected = false

                    val targetSearchPostion = currentSearchPostion
                    val nextTargetItem = searchItemList[targetSearchPostion]
                    nextTargetItem.selected = true

                    if (targetItem.position == nextTargetItem.position) {
                        characterAdapter.notifyItemChanged(nextTargetItem.position)
                    } else {
                        characterAdapter.notifyItemChanged(targetItem.position)
                        characterAdapter.notifyItemChanged(nextTargetItem.position)
                    }
                    recyclerView.scrollToPosition(nextTargetItem.position)
                    setSearchInfo()
                }
            }
            // Steps to the next hit and wraps from the last to the first; with 3 hits and current
            // 2, the index goes to −1 and then 0, so hit 2 is unselected and hit 0 selected.
            R.id.characters_convert_search_next_btn -> {
                if (searchItemList.isNotEmpty()) {
                    val targetSearchPostion = currentSearchPostion
                    if(currentSearchPostion >= (searchItemList.size - 1)) currentSearchPostion = -1
                    currentSearchPostion++
                    val targetItem = searchItemList[targetSearchPostion]
                    targetItem.selected = false

                    val finalTargetSearchPostion = currentSearchPostion
                    val nextTargetItem = searchItemList[finalTargetSearchPostion]
                    nextTargetItem.selected = true

                    if (targetItem.position == nextTargetItem.position) {
                        characterAdapter.notifyItemChanged(nextTargetItem.position)
                    } else {
                        characterAdapter.notifyItemChanged(targetItem.position)
                        characterAdapter.notifyItemChanged(nextTargetItem.position)
                    }
                    recyclerView.scrollToPosition(nextTargetItem.position)
                    setSearchInfo()
                }
            }
            R.id.ai_summary_detail_all_note_marks -> {
                if (noteMarkList.isNotEmpty()) {
                    showNoteMarkDialog()
                }
            }
            // The stored position always moves by five seconds and is not bounded here; the
            // service seeks only while playing, so when paused the shifted value is what the next
            // resume seeks to.
            R.id.ai_summary_detail_back_five_second -> {
                currentProgress -= (5 * 1000)
                getPlayService()?.apply {
                    if (isPlaying()) {
                        seekTo(currentProgress)
                    }
                }
            }
            R.id.ai_summary_detail_forword_five_second -> {
                currentProgress += (5 * 1000)
                getPlayService()?.apply {
                    if (isPlaying()) {
                        seekTo(currentProgress)
                    }
                }
            }
            R.id.ai_summary_detail_add_marking -> {
                sessionInfo?.apply {
                    // The mark time is 100 ms after the current position. When the service is
                    // missing or not playing, the stored progress is used.
                    val ts = if (getPlayService()?.isPlaying() != true) {
                        (currentProgress + 100).toLong()
                    } else {
                        100L + getPlayService()?.getCurrentPosition()?.toLong()!!
                    }
                    // A mark with exactly the same timestamp is refused with a toast; marks
                    // differing by even 1 ms are accepted.
                    var markExist = false
                    noteMarkList.forEach {
                        if (it.ts == ts) {
                            markExist = true
                            return@forEach
                        }
                    }
                    if (markExist) {
                        ToastUtils.showLong(R.string.mark_note_exist)
                        return
                    }
                    // The callback adds the mark both to the shown list and to the session's
                    // pinList and reports it remotely when the session has an id;
                    // markSttPartNoteFlag then rebuilds the list from pinList, which already holds
                    // the new mark.
                    AddNoteMarkDialog(requireContext(), ts) { markTs, markContent ->
                        val markInfo = SessionInfo.MarkInfo()
                        markInfo.ts = markTs
                        markInfo.desc = markContent
                        noteMarkList.add(markInfo)
                        extra.pinList.add(markInfo)
                        if (!_id.isNullOrEmpty()) AudioRecordSessionManager.reportMakingTimestamp(markTs, _id, markContent)
                        markSttPartNoteFlag()
                        characterAdapter.notifyDataSetChanged()
                    }.show()
                }
            }
            R.id.characters_convert_all_speaker -> {
                showAllSpeakerMenu(v)
            }
        }
    }

    /**
     * The menu has one row per distinct speaker plus the "all" row; its height is 44 dp per row
     * with the row count clamped to 3–6, plus one more row. Two speakers give 3 rows, so 4 × 44 =
     * 176 dp; ten give 11 rows, so 7 × 44 = 308 dp. The current filter is copied so the dismiss
     * listener can tell whether a row tap changed it.
     */
    private fun showAllSpeakerMenu(anchor: View) {
        val allPartList = filterSpeaker()
        val speakerNumbers = allPartList.size
        allPartList.add(0, allSpearkPartBean)
        //不管全选还是部分选择，默认是显示全选按钮
        val oldList: MutableList<AiSttCharacters.SttPart> = mutableListOf()
        if (speakerFilterList.isNotEmpty()) {
            oldList.addAll(speakerFilterList)
        }
        val mMenuView = LayoutInflater.from(activity).inflate(R.layout.layout_characters_all_speaker_mune, null, false)
        mMenuView.findViewById<RecyclerView>(R.id.characters_speaker_menu_recycler).apply {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            adapter = SpeakerAdapter(allPartList)
        }
        mMenuView.findViewById<TextView>(R.id.characters_speaker_menu_numbers).text = resources.getString(R.string.characters_speaker_menu_numbers_text, speakerNumbers)
        val speakNumbers = allPartList.size
        val speakLine = maxOf(3, minOf(6, speakNumbers)) + 1
        val speakHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44.0f * speakLine, resources.displayMetrics).toInt()

        mAllSpeakMenu = PopupWindow(mMenuView,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 156.0f, resources.displayMetrics).toInt(),
            speakHeight, true).apply {
            // Changes are applied only when there is more than one speaker and the filter really
            // differs; mAllSpeakMenu is cleared only on that path.
            setOnDismissListener {
                //针对只有一个人的情况过虑
                if (speakerNumbers <= 1) return@setOnDismissListener
                //没有更改过说话人切换功能时，不做其他任何操作
                if (!hasSpeakerFilterListChanged(oldList, speakerFilterList)) return@setOnDismissListener
                //update display and playback info
                updateSpeakerFilterList()
                mAllSpeakMenu = null
            }
            showAsDropDown(anchor, 0, 0, Gravity.RIGHT)
        }
    }

    /**
     * With a filter, sums the shown parts' durations, e.g. 1000–3000 and 8000–9000 give 3000;
     * otherwise uses the service duration, or 0 without a service.
     */
    private fun getTotalDuration(): Int {
        if (sttPartList.isNotEmpty() && speakerFilterList.isNotEmpty()) {
            var duration = 0L
            for (part in sttPartList) {
                duration += (part.endTime - part.startTime)
            }
            return duration.toInt()
        }
        return getPlayService()?.getDuration() ?: 0
    }

    /**
     * Applies the filter again, rebuilds marks and disables the five-second buttons while
     * filtered. While playing, it clears all flags, restarts the tick and seeks to the first shown
     * part. The seek bar restarts at 0 with the new max, and the speaker label shows the first
     * filtered name or the "all" text.
     */
    private fun updateSpeakerFilterList() {
        sttPartList = filterSpeakerPart(speakerFilterList)
        markSttPartNoteFlag()
        if (speakerFilterList.isEmpty()) {
            setPlayBarEnable(true, true)
        } else {
            setPlayBarEnable(false, true)
        }
        if (getPlayService()?.isPlaying() == true && sttPartList.isNotEmpty()) {
            //seekto first times
            for (index in 0 until sttPartList.size) {
                sttPartList[index].selected = false
                sttPartList[index].active = false
            }
            startPlayPostionTimer()
            currentProgress = sttPartList[0].startTime.toInt()
            getPlayService()?.seekTo(currentProgress)
        }
        val totalDuration = getTotalDuration()
        progressSeekbar.max = totalDuration
        progressSeekbar.progress = 0
        mHolder.setText(R.id.ai_summary_detail_media_duration, TimeUtil.millisConvertTime(progressSeekbar.max))
        val oldSpeakerView = mHolder.getView<TextView>(R.id.characters_convert_all_speaker)
        //filtered speaker or all speaker
        if (speakerFilterList.isNotEmpty()) {
            val changeSelected = speakerFilterList[0]
            oldSpeakerView.setText(changeSelected.speakerName)
        } else {
            oldSpeakerView.setText(resources.getString(R.string.all_speaker))
        }
        characterAdapter.notifyDataSetChanged()
        setCopyButtonEnable()
    }

    /**
     * An empty new filter always counts as changed, so choosing "all" re-applies even if "all" was
     * already in effect. Otherwise the names are compared as sets: old [A] and new [A] give false,
     * old [A] and new [B] give true, and an empty old list with a non-empty new one gives true.
     */
    private fun hasSpeakerFilterListChanged(old: List<AiSttCharacters.SttPart>, new: List<AiSttCharacters.SttPart>): Boolean {
        var changed = false
        if (new.isEmpty()) {
            changed = true
        } else {
            if (old.isEmpty()) changed = true
            else {
                val removeList = mutableSetOf<AiSttCharacters.SttPart>()
                val addList = mutableSetOf<AiSttCharacters.SttPart>()

                //find each new speaker in the old list
                new.forEach {
                    var exoart: AiSttCharacters.SttPart? = null
                    for (part in old) {
                        if (part.speakerName == it.speakerName) {
                            exoart = part
                            break
                        }
                    }
                    if (exoart == null) {
                        addList.add(it) // need add in old list
                    }
                }

                old.forEach {
                    var exoart: AiSttCharacters.SttPart? = null
                    for (part in new) {
                        if (part.speakerName == it.speakerName) {
                            exoart = part
                            break
                        }
                    }
                    if (exoart == null) {
                        removeList.add(it) // need remove in old list
                    }
                }
                return removeList.isNotEmpty() || addList.isNotEmpty()
            }
        }
        return changed
    }

    /**
     * Leaving search clears the box, the hits, the selected index and the remembered keyword and
     * hides the keyboard; entering search focuses the box and opens the keyboard. Either way the
     * list is rebound so highlights follow.
     */
    private fun setSearchMode(enable: Boolean) {
        searchMode = enable
        if (!searchMode) mLastSearchText = ""
        mHolder.setVisible(R.id.characters_convert_search_layout, searchMode)
        mHolder.setVisible(R.id.characters_convert_menu_layout, !searchMode)
        if (!searchMode) {
            searchEdit.setText("")
            mHolder.setVisible(R.id.characters_convert_search_operate_layout, false)
            KeyboardUtils.hideSoftInput(searchEdit)
            currentSearchPostion = NO_POSITION
            searchItemList.clear()
        } else {
            searchEdit.requestFocus()
            KeyboardUtils.showSoftInput(searchEdit)
        }
        characterAdapter.notifyDataSetChanged()
    }


    /**
     * Shows the one-based hit number over the total, e.g. the second of five hits reads "2 / 5",
     * and "0 / 0" without hits.
     */
    private fun setSearchInfo() {
        if (searchItemList.isNotEmpty()) {
            mHolder.setText(R.id.characters_convert_search_preview_text, "${currentSearchPostion + 1} / ${searchItemList.size}")
        } else {
            mHolder.setText(R.id.characters_convert_search_preview_text, "0 / 0")
        }
    }


    /**
     * Source text is searched only when not in edit mode, the source text is visible and no copy
     * mode is on; rewrite text is always searched. The first hit is selected and scrolled to, and
     * the hit counter and navigation bar are shown even with no hits.
     */
    private fun searchCharacter(text: String) {
        searchItemList.clear()
        currentSearchPostion = 0
        mLastSearchText = text

        sttPartList.forEachIndexed { index, sttPart ->
            if (!editMode) {
                if (sourceTxtCheck.isChecked && !copySourceTextMode && !copyMode) {
                    findSubstrings(searchItemList, sttPart.sentences, text, index, true)
                }
            }
            findSubstrings(searchItemList, sttPart.rewriteText, text, index, false)
        }

        if (searchItemList.isNotEmpty()) {
            searchItemList[0].selected = true
            recyclerView.scrollToPosition(searchItemList[0].position)
        }
        setSearchInfo()
        characterAdapter.notifyDataSetChanged()
        mHolder.setVisible(R.id.characters_convert_search_operate_layout, true)
    }


    // Maps a position on the speaker-filtered timeline back to the real audio position.
    private fun similarityProgressToRealProgress(progress: Int): Int {
        if (speakerFilterList.isNullOrEmpty()) {
            return progress
        }
        // Walks the shown parts, adding up their durations. With parts 1000–3000 and 8000–9000,
        // bar value 2500 falls past the first 2000 ms into the second part and maps to 8000 + 500
        // = 8500. The ranges are inclusive, so 2000 maps to 3000, and a value beyond the total is
        // returned unchanged.
        var timestamp = 0L
        sttPartList.forEach {
            val duration = it.endTime - it.startTime
            if (progress.toLong() in timestamp..timestamp + duration) {
                val tmpPosition = (it.startTime + (progress.toLong() - timestamp)).toInt()
                return tmpPosition
            }
            timestamp += duration
        }
        return progress
    }

    // Maps a real audio position onto the speaker-filtered timeline.
    private fun getSimilarityProgress(progress: Int): Int {
        if (sttPartList.isNullOrEmpty() || speakerFilterList.isNullOrEmpty()) {
            return progress
        }
        // With parts 1000–3000 and 8000–9000, position 8500 maps to 2000 + 500 = 2500. A position
        // in a gap or past the last part falls through and returns the total, e.g. 5000 gives
        // 3000.
        var timestamp = 0L
        sttPartList.forEach {
            val duration = it.endTime - it.startTime
            if (progress.toLong() in it.startTime..it.endTime) {
                return (timestamp + (progress.toLong() - it.startTime)).toInt()
            }
            timestamp += duration
        }
        return timestamp.toInt()
    }


    /**
     * Stores and seeks to the real position, then moves the bar to the compressed value only when
     * it differs and the UI update is wanted; the label is read back from the bar.
     */
    private fun setCurrentProgress(progress: Int, updateProgressUI: Boolean = true) {
        currentProgress = progress
        getPlayService()?.seekTo(progress)
        val similarityProgress = getSimilarityProgress(progress)
        if (similarityProgress != progress && updateProgressUI) {
            progressSeekbar.setProgress(similarityProgress)
        }
        DcLog.d(TAG, "setCurrentProgress progress: $progress, similarityProgress: $similarityProgress， max: ${progressSeekbar.max}")
        mHolder.setText(R.id.item_local_audio_progress, TimeUtil.millisConvertTime(progressSeekbar.progress))
    }

    /**
     * Returns the hits of one row for either the source text or the rewrite text, for highlighting
     * in bindView.
     */
    private fun findSearchByPosition(newValue: Int, sourceValue: Boolean): List<SearchCharacterInfo> {
        val resultList = mutableListOf<SearchCharacterInfo>()
        searchItemList.forEach {
            if (it.position == newValue && it.sourceText == sourceValue) {
                resultList.add(it)

            }
        }
        return resultList
    }


    /**
     * Collects non-overlapping hits from left to right by restarting after each match; "aaaa" with
     * keyword "aa" yields hits at 0 and 2, each stored with its end offset.
     */
    private fun findSubstrings(result: MutableList<SearchCharacterInfo>, target: String, keyword: String, position: Int, sourceText: Boolean) {
        var startIndex = 0
        while (true) {
            startIndex = target.indexOf(keyword, startIndex)
            if (startIndex == -1) {
                break
            } else {
                result.add(SearchCharacterInfo(position, startIndex, startIndex + keyword.length, sourceText, keyword, false))
                startIndex += keyword.length
            }
        }
    }


    /**
     * Shows the pause icon while playing and the play icon in every other state.
     */
    private fun updatePlayButton() {
        mHolder ?: return
        if (getPlayService()?.isPlaying == true) {
            mHolder.setImageResource(R.id.ai_summary_detail_media_play, R.mipmap.icon_summary_pause_media)
        } else {
            mHolder.setImageResource(R.id.ai_summary_detail_media_play, R.mipmap.icon_summary_play_media)
        }
    }

    private fun removePlayPostionTime() {
        mHandler.removeMessages(WHAT_PLAY_DURATION)
    }

    private fun startPlayPostionTimer() {
        mHandler.removeMessages(WHAT_PLAY_DURATION)
        mHandler.sendEmptyMessageDelayed(WHAT_PLAY_DURATION, TIME_INTERVAL)
    }

    /**
     * Without a filter, the bar shows the real position. With a filter while playing, the bar
     * advances by TIME_INTERVAL from its own value each tick and stays at 0 during the first
     * second of audio. Then, with a filter, playback stops once currentProgress is past the last
     * shown part, or jumps to the next shown part when currentProgress sits in a gap.
     */
    private fun setPlayingPosition() {
        getPlayService()?.let {

            val duration = progressSeekbar.max
            val currentPosition = it.currentPosition

            val position: Int
            if (!speakerFilterList.isNullOrEmpty() && it.isPlaying) {
                position = if (currentPosition < 1000) {
                    0
                } else {
                    (progressSeekbar.progress + TIME_INTERVAL * 1L).toInt()
                }
            } else {
                position = currentPosition
            }

            if (speakerFilterList.isNullOrEmpty()) {
                mHolder.setText(R.id.ai_summary_detail_media_duration, TimeUtil.millisConvertTime(it.duration))
            } else {
                mHolder.setText(R.id.ai_summary_detail_media_duration, TimeUtil.millisConvertTime(duration))
            }

            mHolder.setText(R.id.item_local_audio_progress, TimeUtil.millisConvertTime(position))
            progressSeekbar.setProgress(position)
            DcLog.d(TAG, "setCurrentProgress progress: $currentPosition, similarityProgress: $position， max: ${progressSeekbar.max}")

        }
        if (!speakerFilterList.isNullOrEmpty()) {
            val lastPart = sttPartList.lastOrNull()
            // With parts 1000–3000 and 8000–9000, a stored position of 9500 stops playback and
            // 4000 seeks to 8000.
            if (lastPart != null && lastPart.endTime < currentProgress) {
                getPlayService()?.stop()
            } else {
                findNextPartByPlayProgess(currentProgress)?.let {
                    getPlayService()?.seekTo(it.startTime.toInt())
                }
            }
        }
    }

    // Returns null while the progress lies inside a part; otherwise the part that comes next.
    private fun findNextPartByPlayProgess(currentProgress: Int): AiSttCharacters.SttPart? {
        // A progress of 0 never counts as inside a part. Before the first part the first part is
        // returned, e.g. 500 gives the part starting at 1000; in a gap such as 4000 the following
        // part is returned; past the last part the loop reaches the last index and returns null.
        val partSize = sttPartList.size
        sttPartList.forEach {
            if (currentProgress > 0 && it.startTime <= currentProgress && currentProgress <= it.endTime) {
                return null
            }
        }
        for (index: Int in 0 until partSize) {
            if (index == sttPartList.size - 1) {
                return null
            }
            val currentPart = sttPartList[index]
            if (index == 0 && currentPart.startTime > currentProgress) {
                return currentPart
            }

            val nexrPart = sttPartList[index + 1]
            if (currentPart.endTime < currentProgress && nexrPart.startTime > currentProgress) {
                return nexrPart
            }
        }
        return null
    }


    /**
     * Rewrite-state poll every 5 s; only scheduled while the fragment is attached to an activity.
     */
    private fun startCheckAiRewriteStateTime() {
        activity ?: return
        mHandler.removeMessages(WHAT_REWRITE_PROGRESS)
        mHandler.sendEmptyMessageDelayed(WHAT_REWRITE_PROGRESS, 5000L)
    }

    /**
     * Session poll every 10 s, used until the remote summary is finished.
     */
    private fun startCheckSummaryFinishTimer() {
        activity ?: return
        mHandler.removeMessages(WHAT_FETCH_SESSION_TIME)
        mHandler.sendEmptyMessageDelayed(WHAT_FETCH_SESSION_TIME, 10000L)
    }

    /**
     * Retry button: asks the server to start conversion, then polls the state right away on
     * success; errors hide the loading dialog and show the message on the UI thread.
     */
    private fun requestStartAIConvert() {
        showLoadingDialog()
        convertModel?.requestStartAIConvertText(sessionInfo!!._id, object : SimpleListener() {
            override fun onSuccess(text: String?) {
                super.onSuccess(text)
                hideLoadingDialog()
                requestAiConvertAndRewriteState()
            }

            override fun onError(errorCode: Int, message: String) {
                runOnUiThread {
                    hideLoadingDialog()
                    ToastUtils.showLong(message)
                }
            }
        })
    }

    /**
     * Type 1 clears the shown parts, which are the source list itself when no filter is set, marks
     * a pending language change and polls the state with a loading dialog until state 2 rebuilds
     * the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addLanguageSettingsEvent(event: LanguageSettingsEvent) {
        if (event.type == 1) {
            if (sttPartList.size > 0) {
                sttPartList.clear()
                characterAdapter.notifyDataSetChanged()
            }
            settingLanguage = true
            requestAiConvertAndRewriteState(true)
        }
    }

    /**
     * Without a session id it only schedules another try in 5 s. On success, the rest runs on the
     * main thread: a finished state fetches the session after 1 s, the UI is refreshed and polling
     * continues while the state is 0 or 1; on error it retries in 5 s.
     */
    private fun requestAiConvertAndRewriteState(showLoading: Boolean = false) {
        if (showLoading) {
            showLoadingDialog()
        }
        if (sessionInfo?._id.isNullOrEmpty()) {
            startCheckAiRewriteStateTime()
            return
        }
        convertModel?.let { model ->
            val sessionId = sessionInfo?._id ?: return
            model.requestAiState(sessionId, object : SimpleListener() {
                override fun onSuccess(str: String?) {
                    super.onSuccess(str)
                    if (activity == null) {
                        return
                    }
                    hideLoadingDialog()
                    mHandler.post {
                        if (convertModel!!.isStateFinish()) {
                            DcLog.d("AiRecord", "requestAiConvertAndRewriteState 检测转写状态，已转写完成")
                            mHandler.postDelayed({ fetchSessionInfo(true) }, 1000L)
                        } else {
                            DcLog.d("AiRecord", "requestAiConvertAndRewriteState 检测转写状态，没有完成转写")
                        }
                        updateConvertStateUis()
                        // 状态为 0 或 1 时继续定时检查
                        val sttState: SecondSttState? = convertModel?.sttState
                        if (sttState != null && (sttState.state == 1 || sttState.state == 0)) {
                            startCheckAiRewriteStateTime()
                        }
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    startCheckAiRewriteStateTime()
                }
            })
        }
    }

    /**
     * Parses the response, copies fields from the current session into it and replaces the
     * session. In timer mode it refreshes the conversion UI and keeps polling every 10 s until the
     * summary is finished; otherwise it refreshes the media layout, marks, play URL and play bar.
     * Errors retry after 1.5 s only in timer mode.
     */
    private fun fetchSessionInfo(timer: Boolean = false) {
        if (sessionInfo?._id.isNullOrEmpty()) {
            return
        }
        convertModel?.let { model ->
            model.fetchSessionInfo(sessionInfo!!._id, object : SimpleListener() {
                override fun onSuccess(str: String) {
                    super.onSuccess(str)
                    val info = JSONObject.parseObject(str, SessionInfo::class.java)
                    info.copyFrom(sessionInfo)
                    updateSessionInfo(info)
                    onEventListener?.onSessionInfoChanged(info)
                    if (timer) {
                        mHandler.post {
                            updateConvertStateUis()
                        }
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
                        initMediaPlayer()
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    mHandler.postDelayed({ if (timer) startCheckSummaryFinishTimer() }, 1500L)
                }
            })
        }
    }

    /**
     * Starts the AI rewrite for the whole session and then polls the state with a loading dialog;
     * errors are shown on the UI thread.
     */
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

    /**
     * Whole-list edit: rebinds every row so edit fields show, tells contactListener and hides the
     * search and menu bar while editing.
     */
    private fun changeEditMode(edit: Boolean) {
        editMode = edit

        characterAdapter.notifyDataSetChanged()

        contactListener?.onEditModeChanged(edit)

        mHolder.setVisible(R.id.characters_convert_menu_layout, !edit)
    }

    /**
     * Source-text copy mode: like setCopyMode, but rows show only the source text with checkboxes.
     * Setting it clears every selection and tells contactListener through the same
     * onCopyModeChanged callback.
     */
    var copySourceTextMode = false
        set(value) {
            field = value
            mHolder.setVisible(R.id.characters_segment_detail_copy_layout, field)
            mHolder.setVisible(R.id.characters_convert_menu_container, !field)

            var isShowPlayLayout = !copySourceTextMode && !sessionInfo?.playUrl.isNullOrEmpty()
            mHolder.setVisible(R.id.characters_convert_media_layout, isShowPlayLayout)

            sttPartList.forEach {
                it.selected = false
            }
            characterAdapter.notifyDataSetChanged()

            contactListener?.onCopyModeChanged(value)

            setCopyButtonEnable()
        }

    /**
     * Leaves source copy first, then rewrite copy, and otherwise whole-list edit. Unchecking
     * select-all afterwards runs its listener and clears every selection, unless
     * ignoreCheckedChanged is pending.
     */
    fun cancelEdit() {
        if (copySourceTextMode) {
            copySourceTextMode = false
        } else if (copyMode) {
            setCopyMode(false)
        } else {
            changeEditMode(false)
        }
        checkAllView.isChecked = false
    }

    /**
     * In either copy mode, back opens a confirmation and is consumed by returning true; confirming
     * runs cancelEdit.
     */
    override fun onBackPressed(): Boolean {
        if (copyMode || copySourceTextMode) {
            FragmentAlertDialog.Builder(context)
                    .setTitle(R.string.alert)
                    .setMessage(R.string.exit_copy_mode)
                    .setPositiveButton(R.string.yes) { _ ->
                        cancelEdit()
                        false
                    }
                    .setNegativeButton(R.string.no, null)
                    .show(childFragmentManager)

            return true
        } else {
            return super.onBackPressed()
        }
    }

    fun hasModifyPart(): Boolean {
        return editPartMap.isNotEmpty()
    }

    /**
     * Outside edit mode it does nothing. The first empty edit found shows a toast, marks that part
     * requestForce, scrolls to it and rebinds it so bindView focuses its field. Otherwise every
     * edit is sent in one request; on success non-empty texts replace the local rewriteText, the
     * map is cleared and edit mode ends on the main thread.
     */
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

                        override fun onError(code: Int, msg: String?) {
                            mHandler.post {
                                hideLoadingDialog()
                                ToastUtils.showLong(msg)
                            }
                        }
                    })
                }

            } else {
                changeEditMode(false)
            }
        }
    }

    // 修改编辑内容并通知给服务端
    private fun requestAiRewritPart(partId: String, text: String?) {
        // Empty text is refused locally before any request is made.
        if (text.isNullOrEmpty()) {
            ToastUtils.showLong(R.string.modify_content_empty)
            return
        }
        convertModel?.let { model ->
            model.requestAiRewritPart(sessionInfo!!._id, partId, text, object : SimpleListener() {
                // On success only the part with the matching id gets the new text, and the list is
                // rebound on the main thread.
                override fun onSuccess(str: String?)=Unit.apply {
                    super.onSuccess(str)
                    for (item in sttPartList) {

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

    /**
     * Custom toast from a layout, placed at the top center 128 dp down; showEmptyToast below
     * differs only in the layout it inflates.
     */
    private fun showRewriteToast(): Unit {
        var toastView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_rewrite_finish_toast, null, false)

        var dingToast = Toast(requireContext())
        dingToast.view = toastView
        var offsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 128f, resources.displayMetrics).toInt()
        dingToast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, offsetY)
        dingToast.setDuration(Toast.LENGTH_SHORT)
        dingToast.show()
    }

    private fun showEmptyToast(): Unit {
        var toastView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_rewrite_empty_toast, null, false)

        var dingToast = Toast(requireContext())
        dingToast.view = toastView
        var offsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 128f, resources.displayMetrics).toInt()
        dingToast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, offsetY)
        dingToast.setDuration(Toast.LENGTH_SHORT)
        dingToast.show()
    }

    /**
     * An incoming session replaces the current one after a field copy when the two are equal, then
     * is fetched again so the play URL, marks and play bar are rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSessionInfoChanged(info: SessionInfo) {
        val sessionInfo = getSessionInfo()
        if (sessionInfo != null) {
            DcLog.e(TAG, "收到Wav 文件转换完成: " + info.wavFilePath)
            if (sessionInfo == info) {
                sessionInfo.copyFrom(info)
            }
            updateSessionInfo(info)
            // 重新加载数据
            fetchSessionInfo()
            setPlayBarEnable(
                (getSessionInfo()?.playUrl != null) || (getSessionInfo()?.fileUrl != null)
            )
        }
    }

    /**
     * The media layout needs a play URL and no copy mode; forceGone hides it during inline part
     * edit.
     */
    private fun setPlayMediaLayoutVisiable(forceGone: Boolean = false) {
        mHolder.setVisible(R.id.characters_convert_media_layout, !forceGone && !copyMode && !copySourceTextMode && !sessionInfo?.playUrl.isNullOrEmpty())
    }

    /**
     * Saves the label offset so onViewCreated can restore it when it is non-zero.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putFloat("lastTimeThumbTranY", progressTime.translationY)
    }

    /**
     * Clears every queued message and delayed runnable, including pending retries and timers,
     * before unregistering; the label offset is also kept in the field for a new view on the same
     * instance.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mHandler.removeCallbacksAndMessages(null)
        lastTimeThumbTranY = progressTime.translationY
        getPlayService()?.removeOnPlayStateListener(playStateListener)
        EventBus.getDefault().unregister(this)
        showGotoPlayPosition = false
        hideLoadingDialog()
        reportBehavior("退出界面")
    }

    /**
     * First sighting of a name takes the next palette color: with ten colors, the eleventh
     * distinct speaker gets colorArray[0] again because 10 % 10 is 0. A name already in the map
     * keeps its color.
     */
    private fun getSpeakerTextColor(spearkName: String): String? {
        var colorStr = nameColorMap[spearkName]
        if (colorStr.isNullOrEmpty()) {
            colorStr = colorArray[nameColorIndex % colorArray.size]
            ++nameColorIndex
            nameColorMap[spearkName] = colorStr
        }
        return colorStr
    }

    /**
     * While playing, seeks to time only when the tapped row differs from the part being played,
     * found by the same start-time lookup, and moves the bar to the compressed value. When not
     * playing, setCurrentProgress stores the time and seeks.
     */
    private fun playToPostion(postion: Int, time: Int) {
        val playService = getPlayService()
        if (null != playService) {
            if (playService.isPlaying()) {
                val position = playService.getCurrentPosition()
                var currentPostion: Int = -1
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
                if (currentPostion != postion) {
                    playService?.seekTo(time)
                }
                progressSeekbar.progress = getSimilarityProgress(time)
            } else {
                setCurrentProgress(time)
            }
        }
    }

    /**
     * Builds the speaker choices from distinct named speakers, skipping names that fully match the
     * pattern from the string resource. Colors are assigned before the pattern check, so skipped
     * names still take a palette slot.
     */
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
            val colorStr = getSpeakerTextColor(colorSpeakorName)
            if (speakerName != null && regex.matches(speakerName)) {
                continue
            }
            showList.add(ModifySpeakerBean(spearkId, sttPart._id, speakerName, colorStr))
        }
        return showList
    }

    /**
     * Only after conversion is finished; "modify all" defaults to true without a contactListener.
     * After an edit the filter is applied again, which also runs when srcName is null.
     */
    private fun showModifySpeakerDialog(item: AiSttCharacters.SttPart, titleName: String) {
        if (convertModel?.isStateFinish() == true) {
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

    /**
     * Returns the current part's id and the ids of the following consecutive parts with the same
     * speaker, stopping at the first different speaker: for A(current), A, B, A only the first two
     * ids.
     */
    private fun findConnectPartIdList(
        currentPartId: String,
        srcSpeakerName: String,
    ): List<String> {
        val connectComposeIdList = ArrayList<String>()
        var findCurrent = false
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

    /**
     * Sends only the clicked part's id with the old and new names. On success the dialog closes,
     * contactListener records the change and a state poll refreshes the list and hides the loading
     * dialog.
     */
    private fun exectueModifySpeaker(
        dialog: FragmentEditSpeakorDialog,
        srcName: ModifySpeakerBean,
        dstName: String,
        isModifyAll: Boolean
    ) {
        showLoadingDialog()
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
                    mHandler.post {
                        dialog.dismiss()
                        contactListener?.addEditedSpeaker(srcName, isModifyAll)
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


    /**
     * On confirmation both dialogs close and the undo request is sent.
     */
    private fun showUndoModifySpeakerAlertDialog(dialog: FragmentEditSpeakorDialog) {
        FragmentAlertDialog.Builder(activity)
            .setMessage(R.string.undo_speaker_alert_msg)
            .setPositiveButton(R.string.yes) { alertDialog ->
                alertDialog.dismiss()
                dialog.dismiss()
                exectueUndoModifySpeaker()
                true
            }.setNegativeButton(R.string.no, null)
            .show(childFragmentManager)
    }

    /**
     * Reverts the session's speaker renames; success refreshes through the state poll and errors
     * show the message on the main thread.
     */
    private fun exectueUndoModifySpeaker() {
        showLoadingDialog()
        convertModel?.requestUndoModifySpeakerName(
            getSessionInfo()!!._id,
            object : SimpleListener() {
                override fun onSuccess(text: String?) {
                    super.onSuccess(text)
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


    /**
     * The dialog is kept in noteMarkDialog so requestFoucesDelay can reach its list, and the
     * reference is cleared on dismiss.
     */
    private fun showNoteMarkDialog() {
        // 显示标记列表的弹窗
        val dialog = NoteMarkListDialog(requireContext())
        dialog.setOnDismissListener {
            noteMarkDialog = null
        }
        dialog.show()
        noteMarkDialog = dialog
    }

    /**
     * Polls the conversion state only when hasUploadSegment reports false.
     */
    fun refreshUploadStatus() {
        // 更新上传状态
        updateConvertStateUis()
        val hasUpload = hasUploadSegment()
        if (hasUpload) {
            DcLog.d("AiRecord", "refreshUploadStatus 没有上传分段")
        } else {
            DcLog.d("AiRecord", "refreshUploadStatus 没有上传分段: $convertModel")
            requestAiConvertAndRewriteState(false)
        }
    }

    /**
     * Same format as executeCopyRewriteText but with the source sentences, ending source copy mode
     * through its setter.
     */
    private fun executeCopySourceText() {
        val buffer = StringBuffer()
        sttPartList.forEach {
            if (it.selected) {
                buffer.append(it.speakerName).append("  ")
                    .append(TimeUtil.millisConvertTime(it.startTime)).append("\n")
                    .append(it.sentences)
                    .append("\n\n")
                it.selected = false
            }
        }
        copySourceTextMode = false
        ClipboardUtils.copyText(buffer.toString())
        ToastUtils.showLong(R.string.copy_success)
        setCopyButtonEnable()
    }

    /**
     * Enabled at full alpha when any shown part is selected, otherwise disabled at half alpha.
     */
    private fun setCopyButtonEnable() {
        val enable =
            sttPartList.find { it.selected }?.let {
                true
            } ?: false
        mHolder.getView<View>(R.id.characters_segment_detail_copy_btn).let {
            it.isEnabled = enable
            it.alpha = if (enable) {
                1.0f
            } else {
                0.5f
            }
        }
    }

    /**
     * Switches rows between wall-clock time and time from the start; rebinds only while attached.
     */
    fun setShowTimeLine(showTimeLine: Boolean) {
        showRealTime = showTimeLine
        activity?.also {
            characterAdapter.notifyDataSetChanged()
        }
    }

    /**
     * After 600 ms, finds the visible mark row whose tag has the edited timestamp and focuses its
     * editor with the cursor at the end. The loop runs to childCount inclusive, and the null check
     * covers the index past the last child.
     */
    private fun requestFoucesDelay() {
        mHandler.postDelayed({
            noteMarkDialog?.also { dialog ->
                if (dialog.isShowing) {
                    dialog.recyclerView.let { recyclerView ->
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

    /**
     * Decided from the first part only: a non-zero realTime there means wall-clock times are
     * available.
     */
    fun hasRealtime(): Boolean {
        if (sttPartList.isEmpty()) {
            return false
        } else {
            return sttPartList[0].realTime != 0L
        }
    }

    /**
     * Base row type with two bind entry points; the adapter only calls the part overload, which
     * HeadHolder leaves empty.
     */
    private abstract inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun bindView(){}
        open fun bindView(part: SttPart?, realIndex : Int){}
    }

    /**
     * Watcher with empty callbacks, added when an item's edit field loses focus.
     */
    private inner class EmptyWatchText : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Header row whose two buttons both start the rewrite; its bindView shows the initial layout
     * and hides progress and error.
     */
    private inner class HeadHolder(itemView: View) : Holder(itemView) {

        val rewriteLayout = itemView.findViewById<View>(R.id.characters_convert_rewrite_init_layout)
        val processLayout = itemView.findViewById<View>(R.id.characters_convert_rewrite_progress_layout)
        val errorLayout = itemView.findViewById<View>(R.id.characters_convert_rewrite_error_layout)
        val progressTxt = itemView.findViewById<TextView>(R.id.characters_rewrite_progress)
        val retryTxt = itemView.findViewById<TextView>(R.id.characters_convert_rewrite_retry)

        init {
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q) {
                retryTxt.paint.underlineColor = requireContext().resources.getColor(R.color.ff7977eb)
            }
            retryTxt.paint.isUnderlineText = true
            val rewriteBtn = itemView.findViewById<TextView>(R.id.characters_rewrite)
            rewriteBtn.setOnClickListener { requestStartAiRewrite() }
            retryTxt.setOnClickListener { requestStartAiRewrite() }
        }

        override fun bindView() {
            rewriteLayout.visibility = View.VISIBLE
            processLayout.visibility = View.GONE
            errorLayout.visibility = View.GONE
        }
    }

    /**
     * Row for one part: speaker, time, source text, rewrite text in a read-only view and an
     * EditText, plus the mark, selection and edit controls.
     */
    private inner class ItemHolder(itemView: View) : Holder(itemView) {

        val spokeManTxt = itemView.findViewById<TextView>(R.id.characters_segment_spokesman)
        val contentTxt = itemView.findViewById<EditText>(R.id.characters_segment_ai_text)
        private var contentWatcher: TextWatcher? = null
        val durationTxt = itemView.findViewById<TextView>(R.id.characters_segment_duration)
        val sourceTxt = itemView.findViewById<TextView>(R.id.characters_segment_source_text)
        val sourceLine = itemView.findViewById<View>(R.id.characters_segment_source_line)
        val errorLayout = itemView.findViewById<View>(R.id.characters_segment_rewrite_error)
        val aiRewriteLayout = itemView.findViewById<View>(R.id.characters_segment_ai_text_container)
        val tryAgainBtn = itemView.findViewById<TextView>(R.id.characters_segment_rewrite_retry)
        val aiWriteResult = itemView.findViewById<TextView>(R.id.characters_segment_ai_rewrite_result)
        val editAiWrite = itemView.findViewById<TextView>(R.id.characters_segment_ai_editor)
        val segmentBg = itemView.findViewById<LinearLayout>(R.id.characters_segment_ai_text_layout)
        val contentSplashTxt = itemView.findViewById<TextView>(R.id.characters_segment_ai_text_splash)

        val selectCheck = itemView.findViewById<CheckBox>(R.id.characters_segment_check)
        /**
         * 笔记标记
         */
        val noteMarkView = itemView.findViewById<ImageView>(R.id.characters_convert_segment_mark)
        /**
         * 虚线
         */
        val dashLine = itemView.findViewById<View>(R.id.characters_convert_segment_dash_line)
        val layoutSpeakerTitle = itemView.findViewById<View>(R.id.layout_speaker_title)
        
        init {

            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q) {
                tryAgainBtn.paint.underlineColor = requireContext().resources.getColor(R.color.ff7977eb)
            }
            tryAgainBtn.paint.isUnderlineText = true
        }
        /**
         * Highlights each hit range with one color for the selected hit and another for the rest;
         * the offsets come from findSubstrings over the same text.
         */
        private fun setTextBackgroundSpan(textView: TextView,text : String,list : List<SearchCharacterInfo>){
            val spannable = SpannableString(text)
            list.forEach {
                spannable.setSpan(BackgroundColorSpan(Color.parseColor(if(it.selected) "#FFFFEBC9" else "#FFC2C0FF")),
                    it.start, it.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            textView.setText(spannable, TextView.BufferType.SPANNABLE)
        }
        /**
         * Rebinds every view from the part and the fragment's mode flags, so any flag change only
         * needs notifyDataSetChanged to take effect. Listeners are set again on each bind so they
         * refer to the part now bound to a recycled row.
         */
        override fun bindView(part: SttPart?, realIndex: Int) {
            if (part != null) {
                val speakerName = (part.speakerName ?: "")
                spokeManTxt.text = speakerName
                noteMarkView.visibility = if (part.noteMark) View.VISIBLE else View.GONE
                dashLine.visibility = if (part.noteMark) View.VISIBLE else View.GONE
                val speakerColor = getSpeakerTextColor(speakerName)
                part.color = speakerColor
                spokeManTxt.setTextColor(Color.parseColor(speakerColor))
                val itemCount = searchItemList.size
                if(currentSearchPostion in 0 until itemCount) {
                    val searchRelatedData = searchItemList[currentSearchPostion]
                }
                //原文赋值
                if (searchMode){
                    val list = findSearchByPosition(realIndex,true)
                    if (list.isNotEmpty()){
                        setTextBackgroundSpan(sourceTxt,part.sentences,list)
                    }else{
                        sourceTxt.text = part.sentences
                    }
                }else{
                    sourceTxt.text = part.sentences
                }
                // Wall-clock time is used only when the timeline switch is on and the part has a
                // realTime.
                if (showRealTime && part.realTime > 0) {
                    durationTxt.text = TimeUtil.millisConvertToYear(part.realTime)
                } else {
                    durationTxt.text = TimeUtil.millisConvertTime(part.startTime)
                }

                // A pending edit wins over server text, so a recycled row keeps unsaved input
                // while scrolling.
                if (editPartMap.containsKey(part._id)) {
                    contentTxt.setText(editPartMap[part._id])
                } else {
                    val rewriteState = convertModel?.sttState
                    if (rewriteState != null) {
                        if (rewriteState.state == 2) {
                            contentTxt.setText(part.rewriteText)
                            //标记为AI改写的内容
                            if (searchMode){
                                val list = findSearchByPosition(realIndex,false)
                                if (list.isNotEmpty()){
                                    setTextBackgroundSpan(contentSplashTxt,part.rewriteText,list)
                                }else{
                                    contentSplashTxt.text = part.rewriteText
                                }
                                editAiWrite.visibility = View.GONE
                            }else{
                                contentSplashTxt.text = part.rewriteText
                                // The edit button appears only for sessions without srcUser, on
                                // the active or default row and outside copy mode.
                                editAiWrite.visibility = if (sessionInfo?.srcUser == null && (part.active || defaultSelectorPosition == realIndex) && !copyMode) View.VISIBLE else View.GONE
                            }
                            aiWriteResult.visibility = View.VISIBLE
                        } else {
                            if (searchMode){
                                val list = findSearchByPosition(realIndex,false)
                                if (list.isNotEmpty()){
                                    setTextBackgroundSpan(contentSplashTxt,part.sentences,list)
                                }else{
                                    contentSplashTxt.text = part.sentences
                                }
                            }else{
                                contentSplashTxt.text = part.sentences
                            }

                            editAiWrite.visibility = View.GONE
                            // 设置转写文本
                            contentTxt.setText(part.sentences)
                            aiWriteResult.visibility = View.GONE
                        }
                    }
                }
                contentTxt.visibility = if (copySourceTextMode) View.GONE else View.VISIBLE
                // Whole-list edit or this row's inline edit shows the EditText; otherwise the
                // read-only text is shown.
                if (editMode || layoutPosition == partEditPosition) {
                    contentSplashTxt.visibility = View.GONE
                    contentTxt.visibility = View.VISIBLE
                } else {
                    contentSplashTxt.visibility = View.VISIBLE
                    contentTxt.visibility = View.GONE
                }

                // Each focus change removes the previous editing watcher, so a recycled EditText
                // only records text for the part it is currently bound to.
                contentTxt.setOnFocusChangeListener { v, hasFocus ->
                    contentWatcher?.let { contentTxt.removeTextChangedListener(it) }
                    contentWatcher = null
                    if (hasFocus) {
                        val watcher = WatchText(contentTxt, part)
                        contentWatcher = watcher
                        contentTxt.addTextChangedListener(watcher)
                    } else {
                        if (editMode && (contentTxt.text.isNullOrEmpty())) {
                            showEmptyToast()
                        }
                        // Losing focus shows a toast in edit mode when the field is empty, and
                        // adds a no-op watcher.
                        contentTxt.addTextChangedListener(EmptyWatchText())
                    }
                }

                // Source text is shown in source copy mode, or when not editing, not copying and
                // the checkbox is checked; the divider is hidden in source copy mode.
                val sourceVisible = if( copySourceTextMode || (!editMode && sourceTxtCheck.isChecked && !copyMode)) View.VISIBLE else View.GONE
                sourceTxt.visibility =   sourceVisible
                if(copySourceTextMode) {
                    sourceLine.visibility = View.GONE
                } else {
                    sourceLine.visibility = sourceVisible
                }
                // Part rewrite state 3 shows the per-part retry area.
                errorLayout.visibility = if (part.rewriteState == 3) View.VISIBLE else View.GONE

                //说话人点击
                spokeManTxt.setOnClickListener { onSpeakerNameClick(this@FragmentRecordCharacters,part, speakerName, it)}
                // requestForce is consumed once, so only the bind after completeEdit's check
                // focuses the field.
                if (editMode && part.requestForce) {
                    contentTxt.requestFocus()
                    part.requestForce = false
                }
                //重试
                tryAgainBtn.setOnClickListener { onRewriteClick(this@FragmentRecordCharacters,part, it) }
                //选中背景(单个选中时背景)
                segmentBg.isSelected = (part.active || defaultSelectorPosition == layoutPosition) && partEditPosition == NO_POSITION
                //AI改写结果背景色
                aiRewriteLayout.isSelected = if((layoutPosition == partEditPosition) && !searchMode) true else false
                aiRewriteLayout.visibility = if(copySourceTextMode) View.GONE else View.VISIBLE
                if(aiRewriteLayout.isSelected || copySourceTextMode) {
                    editAiWrite.visibility = View.GONE
                }
                editAiWrite.setOnClickListener { onEditClick(this@FragmentRecordCharacters, this, it) }
                if(copyMode || copySourceTextMode) {
                    selectCheck.isChecked = part.selected
                    selectCheck.visibility = View.VISIBLE
                }else {
                    selectCheck.visibility = View.GONE
                }
                // Confirm and cancel appear only on the row in inline edit.
                itemView.findViewById<View>(R.id.characters_segment_ai_edit_oprate_layout).visibility = if(partEditPosition == layoutPosition) View.VISIBLE else View.GONE
                itemView.findViewById<View>(R.id.characters_segment_ai_edit_confirm).setOnClickListener {
                    onConfirmEditClick(this@FragmentRecordCharacters,part, it)
                }
                itemView.findViewById<View>(R.id.characters_segment_ai_edit_cancle).setOnClickListener {
                    onCancelEditClick(this@FragmentRecordCharacters,part, it)
                }
                itemView.setOnClickListener {
                    onItemClick(this,this@FragmentRecordCharacters,part, it)
                }
            }
        }

        /**
         * The row in inline edit ignores taps. In copy modes a tap toggles selection; otherwise it
         * moves playback to the part's start and highlights the row.
         */
        private fun onItemClick(holder: ItemHolder, characters: FragmentRecordCharacters, part: AiSttCharacters.SttPart,
                                view: View) {

            if (holder.layoutPosition == this@FragmentRecordCharacters.partEditPosition) return

            if (this@FragmentRecordCharacters.copyMode || this@FragmentRecordCharacters.copySourceTextMode) {
                part.selected = !part.selected

                holder.selectCheck.isChecked = part.selected
                if (!part.selected) {
                    // Unchecking select-all from code would otherwise clear every selection
                    // through its listener.
                    ignoreCheckedChanged = true
                    checkAllView.isChecked = false
                }

                this@FragmentRecordCharacters.setCopyButtonEnable()
            } else {
                playToPostion(holder.layoutPosition, part.startTime.toInt())
                if (!part.active) {
                    convertModel?.let {
                        // The adapter has no header, so the playing index is the layout position
                        // whether or not the conversion model has finished.
                        if (it.isStateFinish()) {
                            setPlayingSeletedPostion(holder.layoutPosition)
                        } else {
                            setPlayingSeletedPostion(holder.layoutPosition)
                        }
                    }
                }
            }
        }

        /**
         * Opens the rename dialog with the speaker's color, or the first palette color if none is
         * assigned.
         */
        private fun onSpeakerNameClick(characters: FragmentRecordCharacters, part: AiSttCharacters.SttPart,
                                       speakerName: String, view: View) {
            val colorValue = characters.nameColorMap.get(speakerName) ?: characters.colorArray[0]
            characters.showModifySpeakerDialog(part, colorValue)
        }

        /**
         * Rewrites one part over a streaming listener; success polls the state and shows a toast,
         * errors show the message, both on the main thread.
         */
        private fun onRewriteClick(characters: FragmentRecordCharacters, part: AiSttCharacters.SttPart,
                                   view: View) {
            characters.showLoadingDialog()

            characters.convertModel?.requestAiRewritPart(characters.getSessionInfo()!!._id, part._id,
                    object : SimpleSseListener() {
                        override fun onSuccess() {
                            super.onSuccess()
                            characters.requestAiConvertAndRewriteState(false)
                            characters.mHandler.post {
                                characters.hideLoadingDialog()
                                ToastUtils.showLong(R.string.ai_rewrite_success)
                            }
                        }

                        override fun onMessage(text: String?) {
                            super.onMessage(text)
                        }

                        override fun onError(code: Int, error: String?) {
                            super.onError(code, error)
                            characters.mHandler.post {
                                characters.hideLoadingDialog()
                                ToastUtils.showLong(error)
                            }

                        }
                    })
        }

        /**
         * Only one row can be in inline edit: the first tap stores its position, clears all
         * highlights, focuses the field and hides the media layout, and a tap while another row is
         * edited shows a toast. The go-to-top button is hidden either way.
         */
        private fun onEditClick(characters: FragmentRecordCharacters, holder: ItemHolder, view: View) {
            if (characters.partEditPosition == characters.NO_POSITION) {
                characters.partEditPosition = holder.layoutPosition
                characters.sttPartList.forEach {
                    it.active = false
                }
                characters.characterAdapter.notifyDataSetChanged()
                holder.contentTxt.requestFocus()
                characters.setPlayMediaLayoutVisiable(true)
                characters.reportBehavior("编辑改写结果")
            } else {
                ToastUtils.showLong(R.string.please_finish_segment_edit)
            }

            characters.mHolder.setVisible(R.id.characters_convert_goto_top, false)
        }

        /**
         * Takes the pending text out of the map. Empty text shows a toast and keeps the row in
         * edit; no entry just leaves edit; non-empty text is sent. Leaving edit rebinds the row,
         * restores the buttons and the media layout and hides the keyboard.
         */
        private fun onConfirmEditClick(characters: FragmentRecordCharacters, part: AiSttCharacters.SttPart,
                                       view: View) {
            val content = characters.editPartMap.remove(part._id)
            if ("" == content) {
                ToastUtils.showLong(R.string.modify_content_empty)
                return
            }
            content?.let {
                if (it.isNotEmpty()) {
                    characters.requestAiRewritPart(part._id, content)
                }
            }
            val lastEditPostion = characters.partEditPosition
            characters.partEditPosition = characters.NO_POSITION
            characters.characterAdapter.notifyItemChanged(lastEditPostion)

            characters.setShowGotoPosition()
            characters.setShowGotoTopVisible()
            characters.setPlayMediaLayoutVisiable(false)
            KeyboardUtils.hideSoftInput(requireActivity())
        }

        /**
         * Drops the pending text and leaves inline edit in the same way as confirm, without a
         * request.
         */
        private fun onCancelEditClick(characters: FragmentRecordCharacters, part: AiSttCharacters.SttPart,
                                      view: View) {
            characters.editPartMap.remove(part._id)
            val lastEditPostion = characters.partEditPosition
            characters.partEditPosition = characters.NO_POSITION
            characters.characterAdapter.notifyItemChanged(lastEditPostion)

            characters.setShowGotoPosition()
            characters.setShowGotoTopVisible()
            characters.setPlayMediaLayoutVisiable(false)
            KeyboardUtils.hideSoftInput(requireActivity())
        }
    }

    /**
     * getItemViewType always returns TYPE_ITEM, so adapter positions map one to one onto
     * sttPartList and every row uses ItemHolder.
     */
    private inner class CharactersAdapter : RecyclerView.Adapter<Holder>() {
        private val TYPE_HEAD = 1
        private val TYPE_ITEM = 2

        override fun getItemCount(): Int {
            return sttPartList.size 
        }

        override fun getItemViewType(position: Int): Int {
            return TYPE_ITEM
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return if (viewType == TYPE_HEAD) {
                val itemView = LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_characters_convert_head, parent, false)
                HeadHolder(itemView)
            } else {
                val itemView = LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_characters_convert_item, parent, false)
                ItemHolder(itemView)
            }
            
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.bindView(sttPartList[position], position)
        }
    }

    /**
     * 监听输入文本修改
     */
    private inner class WatchText(val editText: EditText, val sttPart: AiSttCharacters.SttPart) : TextWatcher {

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            DcLog.d(TAG, "beforeTextChanged size: $s")
        }

        override fun afterTextChanged(s: Editable?) {
            val toString = s.toString()
            if (editText.hasFocus()) {
                editPartMap.put(sttPart._id, s.toString())
            }
            DcLog.d(TAG, "afterTextChanged size: ${editPartMap.size} partId: ${sttPart._id} " +
                    "\t text: $toString \t edit: $editText")
        }

    }

    /**
     * Bottom sheet 420 dp high listing noteMarkList; its adapter is stored in the fragment field
     * so row actions and deletions can refresh it.
     */
    inner class NoteMarkListDialog(context: Context) : Dialog(context, R.style.NormalDialog) {

        lateinit var recyclerView: RecyclerView
        private lateinit var title: TextView

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_character_note_mark)
            onViewCreated()
        }

        override fun onStart() {
            super.onStart()

            //设置弹框的宽高
            window?.let { window ->
                val layoutParams = window.attributes
                layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 420f,
                        this@FragmentRecordCharacters.resources.displayMetrics).toInt()
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                window.setGravity(Gravity.BOTTOM)
                window.attributes = layoutParams
            }
        }

        private fun onViewCreated() {
            findViewById<View>(R.id.dialog_note_mark_close).setOnClickListener {
                dismiss()
            }
            title = findViewById(R.id.dialog_note_mark_title)
            recyclerView = findViewById(R.id.dialog_note_mark_recycler)
            val emptyTip = findViewById<TextView>(R.id.dialog_mark_note_empty)

            recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            noteMarkAdapter = NoteMarkAdapter()
            recyclerView.adapter = noteMarkAdapter
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {})

            // Refreshes the play bar each time the dialog content is created, since the all-marks
            // button state depends on the session.
            setPlayBarEnable(getSessionInfo()?.playUrl != null || getSessionInfo()?.fileUrl != null)
            emptyTip.visibility = if (noteMarkList.isEmpty()) View.VISIBLE else View.GONE
        }

        fun setTitleText(text: String) {
            title.text = text
        }
    }

    /**
     * Plain holder of a volume sample with mutable size fields.
     */
    data class RecordVolumeInfo(val db: Int, val time: Long = 0, var note: Boolean = false,
                                var enable: Boolean = true) {
        var width: Int = 0
        var height: Int = 0
    }

	private inner class NoteMarkAdapter : RecyclerView.Adapter<NoteMarkViewHolder>() {
		override fun getItemCount(): Int {
			return noteMarkList.size
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteMarkViewHolder {
			return NoteMarkViewHolder(
				LayoutInflater.from(parent.context)
					.inflate(R.layout.layout_character_note_mark_item, parent, false)
			)
		}

		override fun onBindViewHolder(holder: NoteMarkViewHolder, position: Int) {
			val noteMark = noteMarkList[position]
			holder.bindView(noteMark)
		}
	}

	class SpeakerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

	/**
	 * Row for one note mark: time, text, an editor shown only for the mark in edit, and delete and
	 * edit controls.
	 */
	private inner class NoteMarkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val speakor: TextView
		val time: TextView
		val noteMarkText: TextView
		val noteMarkTextEdit: EditText
		val noteMarkView: View
		val delete: ImageView
		val editCancel: TextView
		val editConfirm: TextView
		val editImg: ImageView
		val operateLayout: LinearLayout

		init {
			speakor = itemView.findViewById(R.id.note_mark_speakor)
			time = itemView.findViewById(R.id.note_mark_time)
			noteMarkText = itemView.findViewById(R.id.note_mark_content)
			noteMarkTextEdit = itemView.findViewById(R.id.note_mark_content_edit)
			noteMarkView = itemView.findViewById(R.id.note_mark_content_layout)
			delete = itemView.findViewById(R.id.note_mark_delete)
			editCancel = itemView.findViewById(R.id.note_mark_edit_cancel)
			editConfirm = itemView.findViewById(R.id.note_mark_edit_confirm)
			editImg = itemView.findViewById(R.id.note_mark_edit)
			operateLayout = itemView.findViewById(R.id.note_mark_edit_operate_layout)
			val paint: TextPaint = time.getPaint()
			paint.setUnderlineText(true)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && activity != null) {
				paint.underlineColor = activity!!.getResources().getColor(R.color.ff7977eb)
			}
		}

		/**
		 * The row is in edit when its timestamp equals editMarkNoteId; then the editor is enabled
		 * and focused with the keyboard shown, and the operate layout is visible.
		 */
		fun bindView(noteMark: SessionInfo.MarkInfo) {
			noteMarkView.setSelected(noteMark.selected)
			noteMarkText.setText(noteMark.desc)
			noteMarkTextEdit.setText(noteMark.desc)
			if (noteMark.ts == editMarkNoteId) {
				noteMarkTextEdit.requestFocus()
				KeyboardUtils.showSoftInput(noteMarkView)
				noteMarkTextEdit.visibility = View.VISIBLE
				noteMarkTextEdit.isEnabled = true
				noteMarkText.visibility = View.GONE
			} else {
				noteMarkTextEdit.visibility = View.GONE
				noteMarkTextEdit.isEnabled = false
				noteMarkText.visibility = View.VISIBLE
			}
			operateLayout.visibility =
				if (noteMark.ts == editMarkNoteId) View.VISIBLE else View.GONE
			// For a session not ended, the mark is removed from the local segment files and the
			// local cache; otherwise it is deleted remotely by session id, and without an id
			// nothing is removed. The mark then leaves noteMarkList and pinList, and the points
			// are redrawn.
			delete.setOnClickListener {
				FragmentAlertDialog.Builder(activity)
					.setMessage(R.string.delete_mark_note_alert_msg)
					.setNegativeButton(R.string.no, null)
					.setPositiveButton(R.string.delete) { dialog ->
						val marks = ArrayList<Long>()
						marks.add(noteMark.ts)
						if (sessionInfo != null && !sessionInfo!!.sessionIsEnd()) {
							AudioRecordSessionManager.remoteMarkNoteByTime(
								noteMark.ts,
								sessionInfo!!.getFileSegmentList()
							)
							AudioRecordSessionManager.deleteMarkNotInfo(
								sessionInfo!!.getRecordSessionId(),
								noteMark.ts
							)
						} else {
							val sessionId = if (sessionInfo == null) null else sessionInfo!!.get_id()
							if (sessionId == null) {
								return@setPositiveButton false
							}
							// 剔除关键点
							AudioRecordSessionManager.deleteMakingTimestamp(sessionId, marks)
						}
						val index = noteMarkList.indexOf(noteMark)
						if (index != -1) {
							noteMarkList.removeAt(index)
							removeNoteMark(marks)
							if (noteMarkAdapter != null) {
								noteMarkAdapter!!.notifyDataSetChanged()
							}
							buildMarkNotePointList()
						}
						false
					}
					.show(childFragmentManager)
			}
			time.setText(TimeUtil.millisConvertTime(noteMark.ts))
			// Selects only this row, moves the position to the mark and highlights the part it
			// falls in.
			itemView.setOnClickListener {
				for (index in noteMarkList.indices) {
					noteMarkList[index].selected = index == adapterPosition
				}
				setCurrentProgress(noteMark.ts.toInt())
				setSelectedItemPositionByCurrentPosition()
				if (noteMarkAdapter != null) {
					noteMarkAdapter!!.notifyDataSetChanged()
				}
			}
			// Leaves edit without saving and hides the keyboard.
			editCancel.setOnClickListener {
				editMarkNoteId = 0L
				KeyboardUtils.hideSoftInput(noteMarkView)
				if (noteMarkAdapter != null) {
					noteMarkAdapter!!.notifyDataSetChanged()
				}
				noteMarkTextEdit.clearFocus()
			}
			// Sends the new text; on success the UI thread updates the mark, leaves edit, posts an
			// AudioRecordStartEvent and updates the local cache.
			editConfirm.setOnClickListener {
				val markNoteText = noteMarkTextEdit.getText().toString()
				val sessionId = if (sessionInfo == null) null else sessionInfo!!.get_id()
				if (sessionId == null) return@setOnClickListener
				AudioRecordSessionManager.updateMakingTimestamp(sessionId,
					noteMark.ts,
					markNoteText,
					object : SimpleListener() {
						override fun onSuccess(event: String) {
							super.onSuccess(event)
							runOnUiThread {
								noteMark.desc = markNoteText
								editMarkNoteId = 0L
								if (noteMarkAdapter != null) {
									noteMarkAdapter!!.notifyDataSetChanged()
								}
								hideLoadingDialog()
								EventBus.getDefault().post(AudioRecordStartEvent())
								// 缓存
								AudioRecordSessionManager.updateMarkNotInfoDesc(
									sessionId,
									noteMark.ts,
									markNoteText
								)
							}
						}

						override fun onError(errorCode: Int, errorMessage: String?) {
							runOnUiThread {
								hideLoadingDialog()
								showToast(errorMessage)
							}
						}
					})
			}
			// Puts this mark into edit and focuses its editor after the rebind.
			editImg.setOnClickListener {
				editMarkNoteId = noteMark.ts
				if (noteMarkAdapter != null) {
					noteMarkAdapter!!.notifyDataSetChanged()
				}
				requestFoucesDelay()
			}
			// The tag lets requestFoucesDelay find this row by its mark.
			itemView.setTag(noteMark)
		}
	}

	/**
	 * Smooth scrolls use a plain LinearSmoothScroller; horizontal scrolls are multiplied by 40
	 * while volumeBarDragging is set.
	 */
	inner class FlingLinearLayoutManager(
		context: Context,
		orientation: Int,
		reverseLayout: Boolean
	) : LinearLayoutManager(context, orientation, reverseLayout) {
		override fun smoothScrollToPosition(
			recyclerView: RecyclerView?,
			state: RecyclerView.State?,
			position: Int
		) {
			val scroller: LinearSmoothScroller =
				object : LinearSmoothScroller(recyclerView!!.getContext()) {}
			scroller.setTargetPosition(position)
			startSmoothScroll(scroller)
		}

		override fun scrollHorizontallyBy(
			dx: Int,
			recycler: RecyclerView.Recycler?,
			state: RecyclerView.State?
		): Int {
			val scrollRange: Int = if (!volumeBarDragging) {
				super.scrollHorizontallyBy(dx, recycler, state)
			} else {
				super.scrollHorizontallyBy(dx * 40, recycler, state)
			}
			return scrollRange
		}
	}

    /**
     * Tapping a row replaces the filter with that single speaker, or empties it for the "all" row,
     * then dismisses the popup so its dismiss listener can apply the change.
     */
    inner class SpeakerAdapter(val list: List<AiSttCharacters.SttPart>) : RecyclerView.Adapter<SpeakerViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeakerViewHolder {
            val view = LayoutInflater.from(activity).inflate(R.layout.layout_characters_all_speaker_item, parent, false)
            return SpeakerViewHolder(view)
        }

        override fun getItemCount() = list.size

        override fun onBindViewHolder(holder: SpeakerViewHolder, position: Int) {
            val item = list[position]
            val speakerNameView = holder.itemView.findViewById<TextView>(R.id.characters_speaker_menu_item)
            when (item) {
                allSpearkPartBean -> {
                    speakerNameView.setText(R.string.all_speaker)
                    speakerNameView.setTextColor(resources.getColor(R.color.black_333333))
                }
                // Every row other than the "all" sentinel shows its speaker name in the speaker's
                // assigned color.
                item -> {
                    speakerNameView.text = item.speakerName
                    speakerNameView.setTextColor(Color.parseColor(getSpeakerTextColor(item.speakerName)))
                }
            }
            holder.itemView.setOnClickListener {
                speakerFilterList.let {
                    it.clear()
                    if (item != allSpearkPartBean)
                        it.add(item)
                }
                mAllSpeakMenu?.dismiss()
            }
        }
    }

    /**
     * The edit box starts with the timestamp and two spaces as a fixed prefix, protected by
     * DeleteInputFilter; the hint is padded to start after it. Confirm hands back the text after
     * the prefix, or an empty string.
     */
    inner class AddNoteMarkDialog(context: Context, val ts: Long, val callback: (ts: Long, note: String) -> Unit) : Dialog(context, R.style.DimDialog) {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_add_mark_note_layout)
            val tsText = "${TimeUtil.millisConvertTime(ts)}  "
            val hintView = findViewById<TextView>(R.id.dialog_add_mark_hint)
            val maskView = findViewById<TextView>(R.id.dialog_add_mark_mask).apply { text = tsText }
            maskView.setOnClickListener {  } //遮盖层阻断事件
            val editText = findViewById<EditText>(R.id.dialog_add_mark_edit).apply { setText(tsText) }
            hintView.setPadding(editText.paint.measureText(tsText).toInt(), 0, 0, 0)
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // The hint is only shown while nothing follows the timestamp prefix
                override fun afterTextChanged(s: Editable?) {
                    hintView.visibility = if (editText.text.length > tsText.length) View.GONE else View.VISIBLE
                }
            })
            editText.filters = arrayOf(DeleteInputFilter(tsText.length))

            findViewById<TextView>(R.id.dialog_add_mark_confirm).setOnClickListener {
                val editStr = editText.text.toString()
                if (editStr.length > tsText.length)
                    callback.invoke(ts, editStr.substring(tsText.length))
                else
                    callback.invoke(ts, "")
                dismiss()
            }
        }

        override fun onStart() {
            super.onStart()
            val window = window
            if (window != null) {
                val lp = window.attributes
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                lp.gravity = Gravity.BOTTOM
                window.attributes = lp
            }
        }
    }

    /**
     * Edits at or after the prefix pass through. An edit reaching into the prefix returns the
     * current text of that range, which cancels it: with a 10-character prefix, backspace over
     * 9–10 returns that character unchanged, and typing at 5 returns an empty range so nothing is
     * inserted.
     */
    class DeleteInputFilter(val lessLenght: Int) : InputFilter {
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            return if (dstart >= lessLenght)
                source!!.subSequence(start, end)
            else
                dest!!.subSequence(dstart, dend)
        }
    }
}
