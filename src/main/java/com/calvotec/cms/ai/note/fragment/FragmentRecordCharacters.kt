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

class FragmentRecordCharacters : AbsAiNoteDetailFragment(), View.OnClickListener {

    private val TAG = "FragmentRecordCharacters"

    private val WHAT_REWRITE_PROGRESS = 1
    private val WHAT_PLAY_DURATION = 2
    private val WHAT_SMOOTH_VOLUME_POSITION = 3
    private val WHAT_FETCH_SESSION_TIME = 4

    /**
     * Interval in milliseconds between play-position refreshes.
     */
    private val TIME_INTERVAL = 300L

    private val SCROLL_TO_INTERVAL = 6000L

    /**
     * Marks that no transcript item is being edited or selected.
     */
    private val NO_POSITION = -1

    private val TIME_SPLIT_VALUE = 60

    private val PLAY_BUTTON_DISABLE_ALPHA = 0.4f

    var sttPartList: MutableList<AiSttCharacters.SttPart> = ArrayList()
    private val sttPartSourceList: MutableList<AiSttCharacters.SttPart> = ArrayList()

    /**
     * The index most recently highlighted and scrolled to; -1 until the first update.
     */
    private var lastScrollPosition = -1


    private var editMarkNoteId: Long = 0

    lateinit var characterAdapter: CharactersAdapter

    /**
     * Insertion order is kept.
     */
    private val editPartMap = LinkedHashMap<String, String>()

    /**
     * Speaker name colours.
     */
    private var colorArray: List<String> = mutableListOf(
            "#FFFF9500", "#FF00BF8B", "#FF007AFF", "#FF90C31F",
            "#FFFE7777", "#FF43CFE9", "#FF34DE49", "#FFFFCE00", "#FFFB70F9",
            "#FF726EFF"
    )

    /**
     * Speaker name to colour; insertion order is kept.
     */
    val nameColorMap = LinkedHashMap<String, String>()

    private var minHeight = 0

    private var nameColorIndex = 0

    private var partEditPosition = NO_POSITION

    private var editMode = false

    private var copyMode = false

    private var copySourceTextMode = false

    /**
     * Set while state is changed from code, so that check-box listeners can tell those changes
     * apart from user taps.
     */
    private var ignoreCheckedChanged = false

    private var mediaDuration = 0

    private var defaultSelectorPosition = 0

    private var showGotoPlayPosition: Boolean = false

    private val searchItemList: MutableList<SearchCharacterInfo> = ArrayList()

    /**
     * Index of the selected search hit, or -1 when none; it controls whether auto-scroll may move
     * the list.
     */
    private var currentSearchPostion = -1

    private var centerPositon = 0
    private var gotTopClickTimeStamp: Long = 0
    private var mLastSearchText: String = ""
    private var operateMenuLayout: ConstraintLayout? = null
    private val maxDb = 20
    private var currentProgress = 0

    private var convertModel: AiCharactersConvertModel? = null

    private var noteMarkDialog: NoteMarkListDialog? = null
    private var noteMarkAdapter: NoteMarkAdapter? = null
    val noteMarkList: MutableList<SessionInfo.MarkInfo> = mutableListOf()
    private lateinit var recyclerView: RecyclerView


    private var mAllSpeakMenu: PopupWindow? = null
    private var showRealTime = false
    private var settingLanguage = false

    var contactListener: OnEventContactListener? = null


    private lateinit var markNotePointView: MarkNotePoint
    private lateinit var progressSeekbar: VerticalSeekBar
    private lateinit var progressTime: TextView
    private lateinit var timeLineView: ViewGroup
    private var volumeBarDragging = false
    private var progressSeekDrag = false
    private var characterRecyclerDragging = false
    private var lastTimeThumbTranY: Float = 0.toFloat()
    private var refreshRecyclerView: PullToRefreshRecyclerView? = null

    private var screenVolumeCount = 0

    private var searchMode = false
    private var searchEdit: EditText? = null

    private var checkAllView: CheckBox? = null
    private var sourceTxtCheck: CheckBox? = null

    private var speakerFilterList: MutableList<AiSttCharacters.SttPart> = mutableListOf()
    /**
     * Speaker filter entry.
     */
    private val allSpearkPartBean: AiSttCharacters.SttPart = AiSttCharacters.SttPart()

    // Handles the rewrite-state polling, play-position refresh and session polling messages
    val mHandler = Handler { message ->
        when (message.what) {
            // Polls the convert and rewrite state without the flag set; each poll decides whether
            // to post again.
            WHAT_REWRITE_PROGRESS -> {
                requestAiConvertAndRewriteState(false)
            }
            WHAT_PLAY_DURATION -> {
                setPlayingPosition()
                // Skips auto-scroll for 300 ms after gotTopClickTimeStamp so that a user jump is
                // not immediately overridden by the play-position follow.
                if (SystemClock.elapsedRealtime() - gotTopClickTimeStamp > 300L) {
                    goPlayingItemPosition(false)
                }
                val playService = getPlayService()
                // Re-arms the position timer only while playing, so the loop stops on its own
                // after pause, stop or completion.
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
                // Removes pending position ticks and volume-smoothing messages so that they do not
                // fire after playback pauses.
                AudioMediaPlayService.PlayState.PAUSE -> {
                    removePlayPostionTime()
                    mHandler.removeMessages(WHAT_SMOOTH_VOLUME_POSITION)
                }
                // A stop resets the play position and centerPositon so that the next playback
                // starts from the top.
                AudioMediaPlayService.PlayState.STOP -> {
                    removePlayPostionTime()
                    mHandler.removeMessages(WHAT_SMOOTH_VOLUME_POSITION)
                    centerPositon = 0
                    currentProgress = 0
                }
                // On completion, the duration label shows the seek bar's maximum as the final
                // time.
                AudioMediaPlayService.PlayState.COMPLETED -> {
                    if (null != getPlayService()) {
                        mHolder.setText(R.id.ai_summary_detail_media_duration, TimeUtil.millisConvertTime(progressSeekbar.max))
                    }

                }
            }
            changeProgressUiVisiable()
        }
    }


    /**
     * Maps a play time to the transcript item whose start time is at or before it and whose next
     * item starts later. Assumes sttPartList is sorted by startTime. If the time is before the
     * first item, position stays 0.
     */
    private fun goPlayingItemPosition(pierce: Boolean = false, force: Boolean = false, toPosition: Int? = null) {
        if (sttPartList.isEmpty()) return

        // An explicit toPosition wins over the player's position; with neither, nothing is
        // highlighted or scrolled.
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

        // Same item as last time and already active, so the full adapter refresh is skipped to
        // avoid redrawing the list every 300 ms tick.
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
        // Highlighting above always happens, but scrolling is suppressed unless forced when
        // playback is paused, the "go to play position" hint is showing, the user is dragging, or
        // an edit or copy mode is active.
        if (!force && (getPlayService()?.isPlaying() == false)) {
            return
        }
        if (!force && showGotoPlayPosition) {
            return
        }
        if (!force && (characterRecyclerDragging || partEditPosition != NO_POSITION || copySourceTextMode || copyMode)) {
            return
        }
        // While a search result is selected (currentSearchPostion != -1), only a forced call may
        // move the list away from it.
        if (force || (currentSearchPostion == -1)
        ) {
            if (pierce) {
                recyclerView.smoothScrollToPosition(position)
            } else {
                recyclerView.scrollToPosition(position)
            }
        }
        mHolder.setVisible(R.id.characters_convert_goto_play_position, false)
    }


    /**
     * Highlights the item for currentProgress rather than the live player position, so it also
     * works when the player is not running. Does nothing while editing or copying.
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
        // Scrolls only when no search result is selected, so the search highlight keeps the
        // viewport.
        if(currentSearchPostion==NO_POSITION){
            recyclerView.scrollToPosition(position)
        }
        defaultSelectorPosition = position
        mHolder.setVisible(R.id.characters_convert_goto_play_position, false)
    }


    /**
     * Highlights a row chosen by the caller. Returns early when that row is already active or any
     * edit or copy mode is on, which leaves the highlight unchanged. position must be a valid
     * index into sttPartList.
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
     * Shows the time line and enables seek-bar touch once the player has a usable duration
     * (prepared, playing or paused). In other states the views keep their earlier visibility.
     */
    private fun changeProgressUiVisiable() {
        val playService = getPlayService()
        val state: AudioMediaPlayService.PlayState = playService?.getPlayState()
                ?: AudioMediaPlayService.PlayState.INIT
        if (state == AudioMediaPlayService.PlayState.PLAYING || state == AudioMediaPlayService.PlayState.PREPERAED || state == AudioMediaPlayService.PlayState.PAUSE) {
            mediaDuration = getPlayService()?.getDuration() ?: 0
            markNotePointView.setMax(mediaDuration)
            // The seek bar uses getTotalDuration(), while the mark-point view uses the player's
            // own duration; the two may differ.
            progressSeekbar.max = getTotalDuration()
            progressTime.visibility = View.VISIBLE
            timeLineView.visibility = View.VISIBLE
            progressSeekbar.setSupportTouch(true)
        }
    }


    /**
     * Callbacks to the host for mode changes and for speaker renames made in this fragment.
     */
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
}
