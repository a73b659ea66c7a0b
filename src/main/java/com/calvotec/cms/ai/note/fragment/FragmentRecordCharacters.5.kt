package com.calvotec.cms.ai.note.fragment

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.bean.AiSttCharacters
import com.calvotec.cms.ai.note.bean.SearchCharacterInfo
import com.calvotec.cms.ai.note.bean.SessionInfo
import com.calvotec.cms.ai.utils.TimeUtil
import com.calvotec.cms.ai.widget.VerticalSeekBar

class FragmentRecordCharacters : AbsAiNoteDetailFragment(), View.OnClickListener {

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_retry -> {
                requestStartAIConvert()
            }
            R.id.ai_summary_detail_media_play -> {
                sessionInfo?.let {
                    if (it.playUrl.isNullOrEmpty()) {
                        // When the part has no play URL, it is fetched from the file URL. If both
                        // are missing, the click does nothing.
                        fetchPlayUrl(sessionInfo?.fileUrl ?: return, true)
                    }
                }
                getPlayService()?.apply {
                    // Idle means playback has not started yet. It begins from the stored progress
                    // and wraps to 0 once the end is reached.
                    if (isIdel()) {
                        if (currentProgress >= mediaDuration) {
                            currentProgress = 0
                        }
                        // The position may be moved so it lands inside a part of a selected
                        // speaker.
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
                        // Resuming reuses the current player, so an explicit seek applies any
                        // progress changed while paused.
                        seekTo(currentProgress)
                        reportBehavior("播放音频")
                    }
                }
            }
            R.id.characters_convert_goto_top -> {
                recyclerView.scrollToPosition(0)
                // Records when the jump to top happened. After 100 ms, once scrolling has taken
                // effect, the "go to play position" state is checked again.
                gotTopClickTimeStamp = SystemClock.elapsedRealtime()
                mHandler.postDelayed({ setShowGotoPosition() }, 100L)
            }
            R.id.characters_convert_goto_play_position -> {
                // The hint is hidden before scrolling to the playing item.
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
            R.id.characters_convert_search_provious_btn -> {
                if (searchItemList.isNotEmpty()) {
                    val modify = currentSearchPostion
                    if(currentSearchPostion <= 0) currentSearchPostion = searchItemList.size
                    currentSearchPostion--
                    val targetItem = searchItemList[modify]
                    targetItem.isSelected = false

                    val targetSearchPostion = currentSearchPostion
                    val nextTargetItem = searchItemList[targetSearchPostion]
                    nextTargetItem.isSelected = true

                    // Two hits can sit in the same list item, so that item is refreshed once when
                    // both indexes point to it.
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
            R.id.characters_convert_search_next_btn -> {
                if (searchItemList.isNotEmpty()) {
                    val targetSearchPostion = currentSearchPostion
                    if(currentSearchPostion >= (searchItemList.size - 1)) currentSearchPostion = -1
                    currentSearchPostion++
                    val targetItem = searchItemList[targetSearchPostion]
                    targetItem.isSelected = false

                    val finalTargetSearchPostion = currentSearchPostion
                    val nextTargetItem = searchItemList[finalTargetSearchPostion]
                    nextTargetItem.isSelected = true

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
            R.id.ai_summary_detail_back_five_second -> {
                // The step is 5000 ms. The value is not clamped here to 0 or to the duration.
                // While paused, only the stored progress moves.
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
                    // missing, the non-null assertion throws.
                    val ts = if (getPlayService()?.isPlaying() == false) {
                        (currentProgress + 100).toLong()
                    } else {
                        100L + getPlayService()?.getCurrentPosition()?.toLong()!!
                    }
                    var markExist = false
                    // Marks are unique by exact timestamp. A second mark at the same ms is refused
                    // with a toast.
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
                    AddNoteMarkDialog(requireContext(), ts) { markTs, markContent ->
                        val markInfo = SessionInfo.MarkInfo()
                        markInfo.ts = markTs
                        markInfo.content = markContent
                        noteMarkList.add(markInfo)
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

    private fun showAllSpeakerMenu(anchor: View) {
        val allPartList = filterSpeaker()
        val speakerNumbers = allPartList.size
        // Counted before the "all" entry goes in, so the title shows only real speakers.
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
        // The list holds the speakers plus the leading "all" entry. The menu shows between 3 and 6
        // rows plus one extra row, each 44dp high. With 2 speakers the list has 3 entries, so 4
        // rows are 176dp. With 10 speakers it is capped at 7 rows, 308dp.
        val speakLine = maxOf(3, minOf(6, speakNumbers)) + 1
        val speakHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44.0f * speakLine, resources.displayMetrics).toInt()

        mAllSpeakMenu = PopupWindow(mMenuView,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 156.0f, resources.displayMetrics).toInt(),
            speakHeight, true).apply {
            setOnDismissListener {
                //针对只有一个人的情况过虑
                if (speakerNumbers <= 1) return@setOnDismissListener
                //没有更改过说话人切换功能时，不做其他任何操作
                if (!hasSpeakerFilterListChanged(oldList, speakerFilterList)) return@setOnDismissListener
                //update display and playback info
                updateSpeakerFilterList()
                // Cleared only when a change was applied. On the early returns the reference stays
                // set.
                mAllSpeakMenu = null
            }
            showAsDropDown(anchor, 0, 0, Gravity.RIGHT)
        }
    }

    private fun getTotalDuration(): Int {
        // When speakers are filtered, the seek bar length is the sum of the kept parts. For
        // example, parts 0–3000 and 5000–6000 give 4000 ms. Without a filter, the full media
        // duration is used.
        if (sttPartList.isNotEmpty() && speakerFilterList.isNotEmpty()) {
            var duration = 0L
            for (part in sttPartList) {
                duration += (part.endTime - part.startTime)
            }
            return duration.toInt()
        }
        return getPlayService()?.getDuration() ?: 0
    }

    private fun updateSpeakerFilterList() {
        sttPartList = filterSpeakerPart(speakerFilterList)
        markSttPartNoteFlag()
        // The play bar comes back to its normal state only when no speaker filter is active.
        if (speakerFilterList.isEmpty()) {
            setPlayBarEnable(true, true)
        } else {
            setPlayBarEnable(false, true)
        }
        // While playing, the selection flags are reset and playback jumps to the start of the
        // first kept part, so audio does not continue in a part that was filtered out.
        if (getPlayService()?.isPlaying() == true && sttPartList.isNotEmpty()) {
            //seekto first times
            for (index in 0 until sttPartList.size) {
                sttPartList[index].selected = false
                sttPartList[index].active = false
            }
            startPlayPostionTimer()
            // Timer is started before the seek, so position tracking picks up from the new start.
            currentProgress = sttPartList[0].startTime.toInt()
            getPlayService()?.seekTo(currentProgress)
        }
        val totalDuration = getTotalDuration()
        progressSeekbar.max = totalDuration
        // Progress restarts at 0 because the bar max can change to a different total length.
        progressSeekbar.progress = 0
        mHolder.setText(R.id.ai_summary_detail_media_duration, TimeUtil.millisConvertTime(progressSeekbar.max))
        val oldSpeakerView = mHolder.getView<TextView>(R.id.characters_convert_all_speaker)
        //filtered speaker or all speaker
        if (speakerFilterList.isNotEmpty()) {
            // The button shows the first filtered speaker's name, even when several are selected.
            val changeSelected = speakerFilterList[0]
            oldSpeakerView.setText(changeSelected.speakerName)
        } else {
            oldSpeakerView.setText(resources.getString(R.string.all_speaker))
        }
        characterAdapter.notifyDataSetChanged()
        setCopyButtonEnable()
    }

    private fun hasSpeakerFilterListChanged(old: List<AiSttCharacters.SttPart>, new: List<AiSttCharacters.SttPart>): Boolean {
        var changed = false
        // An empty new list always counts as a change, even if the old list was also empty.
        if (new.isEmpty()) {
            changed = true
        } else {
            if (old.isEmpty()) changed = true
            else {
                // Speakers are matched by name only. The sets collect names that were added or
                // removed. If both sets are empty, the selection is unchanged.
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

    private var copySourceTextMode = false

    internal lateinit var characterAdapter: CharactersAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchEdit: EditText
    private val searchItemList = mutableListOf<SearchCharacterInfo>()
    private var currentSearchPostion = 0

    internal var sttPartList: List<AiSttCharacters.SttPart> = mutableListOf()
    private var mediaDuration: Int = 0
    private var currentProgress = 0
    private var showGotoPlayPosition = false
    private var gotTopClickTimeStamp = 0L
    private lateinit var progressSeekbar: VerticalSeekBar
    private var mAllSpeakMenu: PopupWindow? = null
    internal val noteMarkList = mutableListOf<SessionInfo.MarkInfo>()
    private var speakerFilterList: List<AiSttCharacters.SttPart> = mutableListOf()
    private val allSpearkPartBean = AiSttCharacters.SttPart()
    internal val mHandler = Handler(Looper.getMainLooper())
}
