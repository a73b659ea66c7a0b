package com.calvotec.cms.ai.note.fragment

import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.bellalia.common.utils.DcLog
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.bean.AiSttCharacters
import com.calvotec.cms.ai.note.bean.ModifySpeakerBean
import com.calvotec.cms.ai.note.bean.SessionInfo
import com.calvotec.cms.ai.utils.BehaviorUtils
import com.calvotec.cms.ai.utils.TimeUtil
import com.calvotec.cms.ai.widget.MarkNotePoint
import com.calvotec.cms.ai.widget.VerticalSeekBar

class FragmentRecordCharacters : AbsAiNoteDetailFragment(), View.OnClickListener {

    var sttPartList: MutableList<AiSttCharacters.SttPart> = mutableListOf()
    private val sttPartSourceList: MutableList<AiSttCharacters.SttPart> = mutableListOf()
    private var copyMode: Boolean = false
    private var partEditPosition: Int = 0
    val noteMarkList = mutableListOf<SessionInfo.MarkInfo>()
    private var speakerFilterList: MutableList<AiSttCharacters.SttPart>? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var markNotePointView: MarkNotePoint
    lateinit var characterAdapter: CharactersAdapter
    private lateinit var searchEdit: EditText
    private var contactListener: OnEventContactListener? = null
    private var lastTimeThumbTranY = 0f

    interface OnEventContactListener {
        fun addEditedSpeaker(speaker: ModifySpeakerBean, allModify: Boolean)

        fun isModifySpeakerAll(): Boolean

        fun onCopyModeChanged(copy: Boolean)

        fun onEditModeChanged(edit: Boolean)

        fun onEditedSpeakers(): List<ModifySpeakerBean>
    }

    companion object {

        private fun onViewCreatedLambda2(owner: FragmentRecordCharacters, button: CompoundButton, isChecked: Boolean) {
            owner.characterAdapter.notifyDataSetChanged()
        }

        private fun onViewCreatedLambda3(owner: FragmentRecordCharacters, button: CompoundButton, selected: Boolean) {
            // An unchecked event arriving while ignoreCheckedChanged is set is swallowed once, and
            // item selections are kept. Any other event clears the flag and applies the state to
            // every part.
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

        private fun onViewCreatedLambda4(owner: FragmentRecordCharacters, view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val text = owner.searchEdit.text.toString()
                // An empty query shows a toast and keeps the keyboard open. The action is still
                // consumed so the IME does nothing else with it.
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
    private var ignoreCheckedChanged = false
    private var showGotoPlayPosition = false
    private val NO_POSITION = -1

    private fun reportBehavior(eventType: String) {
        val sessionInfo = getSessionInfo()
        BehaviorUtils.addBehavior("摘要页面", eventType, sessionInfo?._id)
    }

    private val mHandler = Handler()
    private lateinit var progressSeekbar: VerticalSeekBar
    private lateinit var timeLineView: ViewGroup

    private fun setProgressSeekBarHeight() {
        // The delay gives the RecyclerView time to lay out so its height is known. The time line
        // then matches that height and the mark points redraw to fit it.
        mHandler.postDelayed({
            timeLineView.updateLayoutParams {
                height = recyclerView.height
            }
            markNotePointView.postInvalidate()
        }, 800)
    }

    /**
     * With a speaker filter, a progress that falls in a gap between kept parts snaps forward to
     * the next kept part's start. Past the last part it goes to the seek bar max. Without a filter
     * the progress is returned unchanged.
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

    private fun setShowGotoTopVisible() {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        if (sttPartList.isNotEmpty()) {
            // Only updated when parts exist. The button stays hidden while a part is being edited
            // or the first item is already at the top.
            mHolder.setVisible(R.id.characters_convert_goto_top, partEditPosition == NO_POSITION && layoutManager.findFirstVisibleItemPosition() != 0)
        }
    }

    fun updateProgressText(seekBar: SeekBar, textView: TextView, progress: Int) {
        val text = TimeUtil.millisConvertTime(progress.toLong())
        textView.text = text
        val thumbOffset = seekBar.thumb.intrinsicHeight
        val seekBarHeight = seekBar.height
        // A zero height after a position has been set means layout has not finished. The label
        // keeps its last offset instead of jumping to a negative one.
        if (seekBarHeight == 0 && lastTimeThumbTranY > 0) {// onProgressChanged 回调时，seekBar 没有完成布局
            return
        }
        val progressRatio = progress.toFloat() / seekBar.max;//计算进度组件进度增长百分比
        // Ratio 0..1 scales the usable track height, which excludes the label height and half the
        // thumb, and then subtracts one thumb height. With a height of 1000, a label of 40, a
        // thumb of 20 and ratio 0.5, the label sits at (1000-40-10)*0.5-20 = 455.
        val thumbPosY = (seekBarHeight - textView.height - thumbOffset / 2) * progressRatio - thumbOffset
        DcLog.d("AiRecord", "updateProgressText seekBarHeight:" + seekBarHeight + " \t thumbOffset:" + thumbOffset + " \t progressRatio:" + progressRatio + " \t thumbPosY:" + thumbPosY + " \t progress:" + progress + " \t " + seekBar.measuredHeight);
        textView.translationY = thumbPosY;
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideSoftInput(searchEdit)
    }

    private fun initMediaPlayer() {
        val sessionInfo = getSessionInfo()
        if (!sessionInfo?.getPlayUrl().isNullOrEmpty()) {
            // The player is initialised only when idle, so a player already playing or prepared is
            // not reset.
            if (getPlayService()?.isIdel() == true) {
                getPlayService()?.init(getSessionInfo()!!.getPlayUrl()!!)
            }
        }
    }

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
        // The layout manager can report -1 or a stale index while the list changes. These values
        // are clamped into the list bounds so indexing below cannot throw.
        if (firstVisibleItem < 0 || firstVisibleItem >= sttPartList.size) {
            firstVisibleItem = 0
        }
        if (lastVisibleItem < 0 || lastVisibleItem >= sttPartList.size) {
            lastVisibleItem = sttPartList.size - 1;
        }
        val currentPosition = playService.currentPosition
        // The button appears only when no part is being edited and playback is more than 5 seconds
        // before the first visible part or after the last visible one. For example, at 2000 ms
        // with the first visible part starting at 10000, 2000 < 5000, so it shows.
        showGotoPlayPosition = partEditPosition == NO_POSITION && (
                currentPosition < sttPartList[firstVisibleItem].startTime - 5000
                        || currentPosition > sttPartList[lastVisibleItem].endTime + 5000
                )
        mHolder.setVisible(R.id.characters_convert_goto_play_position, showGotoPlayPosition)
    }

    private fun executeCopyRewriteText() {
        val stringBuffer = StringBuffer()
        // Each selected part becomes "speaker  time", a newline, the rewritten text, then a blank
        // line. Selection is cleared while copying.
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

    private fun setCopyMode(copyMode: Boolean) {
        this.copyMode = copyMode
        mHolder.setVisible(R.id.characters_segment_detail_copy_layout, copyMode)
        mHolder.setVisible(R.id.characters_convert_menu_container, !copyMode)
        // The media controls show only outside copy mode and only when the session has a play URL.
        mHolder.setVisible(R.id.characters_convert_media_layout, !this.copyMode && !getSessionInfo()?.getPlayUrl().isNullOrEmpty())
        sttPartList.forEach {
            it.selected = false
        }
        characterAdapter.notifyDataSetChanged()
        contactListener?.onCopyModeChanged(copyMode)
        setCopyButtonEnable()
    }

    private fun removeNoteMark(
        ts: ArrayList<Long>
    ) {
        val pinList = getSessionInfo()?.extra?.pinList ?: return
        val iterator = pinList.iterator()
        while (iterator.hasNext()) {
            val mark = iterator.next()
            // Each pin is removed when its ts matches any requested time. The break stops a second
            // remove on the same iterator position, which would throw.
            for (timePos in ts) {
                if (timePos != null && mark.ts == timePos) {
                    iterator.remove();
                    break
                }
            }
        }
    }

    /**
     * Keeps the first part seen for each distinct speakerName, in source order, giving one entry
     * per speaker.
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
     * Parts are kept in source order when their speaker appears in the given list. A null or empty
     * list means no filter, and the whole source list is returned.
     */
    private fun filterSpeakerPart(list: List<AiSttCharacters.SttPart>?): List<AiSttCharacters.SttPart> {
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

    internal fun buildMarkNotePointList() {
        if (speakerFilterList.isNullOrEmpty()) {
            val list = mutableListOf<Int>();
            noteMarkList.forEach {
                list.add(it.ts.toInt());
            }
            markNotePointView.setPoints(list);
        } else {
            // Under a speaker filter, only marks whose timestamp lies inside a visible part get a
            // point on the time line.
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
        // Flags are reset first so parts no longer covering any mark lose their icon. Each mark
        // then flags at most one part, the first covering part not already flagged.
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
        val markIcon = mHolder.getView(R.id.ai_summary_detail_all_note_marks_icon);
        val markSubmit = mHolder.getView(R.id.ai_summary_detail_all_note_marks);
        // With no marks, the all-marks entry is dimmed and disabled.
        markIcon.alpha = if (noteMarkList.isEmpty()) 0.5f else 1f;
        markSubmit.isEnabled = noteMarkList.isNotEmpty()
    }

}
