package com.calvotec.cms.ai.note.fragment

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.AiNoteDetailActivity
import com.calvotec.cms.ai.note.AudioRecordSessionManager
import com.calvotec.cms.ai.note.bean.AiSttCharacters
import com.calvotec.cms.ai.note.model.AiCharactersConvertModel
import com.calvotec.cms.ai.utils.TimeUtil
import com.calvotec.cms.ai.widget.MarkNotePoint
import com.calvotec.cms.ai.widget.VerticalSeekBar
import org.greenrobot.eventbus.EventBus
import java.util.UUID

class FragmentRecordCharacters : AbsAiNoteDetailFragment(), View.OnClickListener {
    private var mediaDuration = 0
    private lateinit var refreshRecyclerView: PullToRefreshRecyclerView

    private lateinit var recyclerView: RecyclerView
    private lateinit var characterAdapter:CharactersAdapter

    private var mLastSearchText: String = ""
    private var minHeight = 0

    private var searchMode = false

    private var currentProgress = 0

    private lateinit var markNotePointView: MarkNotePoint

    private lateinit var progressSeekbar: VerticalSeekBar
    private lateinit var progressTime: TextView

    private lateinit var searchEdit:EditText
    private lateinit var checkAllView: CheckBox
    private lateinit var sourceTxtCheck: CheckBox

    private lateinit var operateMenuLayout: ConstraintLayout

    private var lastTimeThumbTranY = 0F

    private lateinit var timeLineView:ViewGroup

    private var convertModel : AiCharactersConvertModel? = null

    private var characterRecyclerDragging = false
    private var progressSeekDrag = false
    private var speakerFilterList: List<AiSttCharacters.SttPart>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // keep the previous thumb offset unless a non-zero one was saved
        val savedThumbTranY = savedInstanceState?.getFloat("lastTimeThumbTranY") ?: 0f
        if(savedThumbTranY != 0f) {
            lastTimeThumbTranY = savedThumbTranY
        }
        EventBus.getDefault().register(this)
        // Each view creation gives the all-speakers entry a fresh random id.
        allSpearkPartBean._id = UUID.randomUUID().toString()
        // An empty id is passed when there is no session info, so the lookup still runs.
        val findSessionById = AudioRecordSessionManager.findSessionById(sessionInfo?.recordSessionId ?: "")
        if(findSessionById != null) {
            // A session found by id replaces the session info only when none is set yet; existing
            // info is kept.
            if(sessionInfo == null) {
                updateSessionInfo(findSessionById)
            }
        }
        // The activity's model is shared when the host is the detail activity; otherwise a
        // separate model is built on the application so it does not hold this fragment.
        if(activity is AiNoteDetailActivity) {
            convertModel = (activity as AiNoteDetailActivity).convertModel
        }
        if(convertModel == null) {
            convertModel = AiCharactersConvertModel(requireActivity().application)
        }

        operateMenuLayout = mHolder.getView(R.id.characters_convert_menu_layout)

        mHolder.setOnClickListener(R.id.btn_retry,this)
        refreshRecyclerView = mHolder.getView(R.id.characters_convert_recycler_view)
        // Pull-to-refresh is turned off; the wrapper is used only for its inner recycler view.
        refreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED)
        recyclerView = refreshRecyclerView.refreshableView
        val llm = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL,false)

        recyclerView.layoutManager = llm

        timeLineView = mHolder.getView(R.id.characters_convert_timeline_layout)

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every item gets the same 15dp gap above and below, so adjacent items are 30dp
                // apart.
                outRect.top = requireContext().resources.getDimensionPixelSize(R.dimen.dp_15)
                outRect.bottom = requireContext().resources.getDimensionPixelSize(R.dimen.dp_15)
            }
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        //滑动结束
                        setShowGotoTopVisible()
                        setShowGotoPosition()
                        // Cleared on idle so later playback updates may move the list again.
                        characterRecyclerDragging = false
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        //拖拽中
                        reportBehavior("滑动查看原文内容")
                        // Marks a user drag so code reading this flag can tell it from
                        // programmatic scrolling.
                        characterRecyclerDragging = true
                    }
                }
            }
        })

        characterAdapter = CharactersAdapter()

        recyclerView.adapter = characterAdapter
        // The item decoration gives fixed offsets, so item changes do not alter the recycler's own
        // size.
        recyclerView.setHasFixedSize(true)

        sourceTxtCheck = mHolder.getView(R.id.characters_convert_show_source_checkbox)
        sourceTxtCheck.setOnCheckedChangeListener{compoundButton: CompoundButton,i:Boolean->
            onSourceTxtCheckedChange(characters = this@FragmentRecordCharacters, button = compoundButton, z = i)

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

        // A state of 2 skips the request; any other value, or no model or state, triggers it.
        if(convertModel?.sttState?.state != 2) {
            requestAiConvertAndRewriteState(false)
        }
        // A missing duration gives 0, so the bar max and the shown duration both become zero.
        mediaDuration = sessionInfo?.duration?.toInt() ?: 0

        checkAllView = mHolder.getView(R.id.characters_segment_detail_all_check)

        checkAllView.setOnCheckedChangeListener { button, selected ->  onCheckAllChanged(characters = this@FragmentRecordCharacters, button = button, selected = selected)}

        searchEdit = mHolder.getView(R.id.characters_convert_search_edit)
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
            override fun afterTextChanged(s: Editable?) {
                // The clear button shows only while the field holds text, including text restored
                // below.
                mHolder.setVisible(R.id.characters_convert_search_clean_btn,!(s == null || s.isEmpty()));
            }
        })
        searchEdit.setOnEditorActionListener{ textView,actionId,keyEvent ->
            onSearchEditorAction(characters = this@FragmentRecordCharacters, view = textView, i = actionId, event = keyEvent)
        }
        initMediaPlayer()
        updatePlayButton()
        this.setPlayMediaLayoutVisiable()
        fetchSessionInfo()
        // A search text kept from before is put back before search mode is applied, so the
        // restored mode sees it.
        if(mLastSearchText.isNotEmpty()) {
            searchEdit.setText(mLastSearchText)
        }
        setSearchMode(searchMode)
        // 2dp converted to pixels for this screen's density, e.g. 6px at density 3.
        minHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics).toInt()
        progressSeekbar = mHolder.getView(R.id.characters_convert_play_progress)
        progressTime = mHolder.getView(R.id.characters_convert_progress_time)
        markNotePointView = mHolder.getView(R.id.characters_convert_mark_point)
        // Touch is disabled on the bar.
        progressSeekbar.setSupportTouch(false)
        progressSeekbar.max = sessionInfo?.duration?.toInt() ?: 0
        progressSeekbar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar1: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Reads the bar's own progress rather than the callback argument; both give the
                // same value here.
                updateProgressText(progressSeekbar, progressTime, progressSeekbar.progress)

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val srvice = playService
                val seeBarProgress = progressSeekbar.progress
                if(srvice != null) {
                    val canSetProgress = srvice.isPlaying || srvice.isPaused
                    if(canSetProgress) {
                        setCurrentProgress(seeBarProgress, false)
                    }
                    // An empty filter list is treated the same as no filter, so the bar value is
                    // used directly as the media position.
                    if(speakerFilterList == null || speakerFilterList!!.isEmpty()) {
                        currentProgress = seeBarProgress
                    } else {
                        // With a speaker filter active the bar spans only the filtered parts, so
                        // its value is mapped back to a position in the full recording before
                        // seeking.
                        currentProgress = similarityProgressToRealProgress(seeBarProgress)
                    }

                    // Seeking happens whether or not the service is playing or paused; only the
                    // local progress update above depends on that state.
                    srvice.seekTo(currentProgress)



                }

                // Set after every drag release, even with no play service, so the list scroll that
                // follows is treated as a seek and not as a user drag.
                progressSeekDrag = true
                // The list follows the raw bar value, not the mapped position, so item lookup
                // works in the same filtered space the bar shows.
                goPlayingItemPosition(isSeekAction = true, seekToProgress = seeBarProgress)

            }

        })
        mHolder.setText(R.id.item_local_audio_progress, "00:00:00")
        mHolder.setText(R.id.ai_summary_detail_media_duration,TimeUtil.millisConvertTime(progressSeekbar.max))
        updateConvertStateUis()
        changeProgressUiVisiable()
        // Marks are set up and the marks button enabled only while the session has not ended; a
        // null session skips this.
        if(sessionInfo?.sessionIsEnd() == false) {
            markSttPartNoteFlag()

            val mark = mHolder.getView<android.widget.FrameLayout>(R.id.ai_summary_detail_all_note_marks)
            mark.isEnabled = true
            mark.alpha = 1f
            // Falls back to a max of 100 when the duration is unknown, so the mark view never gets
            // a zero range.
            markNotePointView.setMax(sessionInfo?.duration?.toInt() ?: 100)

        }
        // The position timer is restarted only if playback is already running when the view is
        // rebuilt.
        if(playService?.isPlaying == true) {
            startPlayPostionTimer()
        }
        setProgressSeekBarHeight()
        setPlayingPosition()
        // Only a positive saved offset is applied to the time label.
        if(lastTimeThumbTranY > 0) {
            progressTime.translationY = lastTimeThumbTranY
        }
        reportBehavior("进入页面")
    }

    private val allSpearkPartBean = AiSttCharacters.SttPart()
}
