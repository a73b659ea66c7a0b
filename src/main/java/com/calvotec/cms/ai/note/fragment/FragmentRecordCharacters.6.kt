package com.calvotec.cms.ai.note.fragment

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.bellalia.common.utils.DcLog
import com.calvotec.cms.ai.LanguageSettingsEvent
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.bean.AiSttCharacters
import com.calvotec.cms.ai.note.bean.SearchCharacterInfo
import com.calvotec.cms.ai.note.model.AiCharactersConvertModel
import com.calvotec.cms.ai.utils.TimeUtil
import com.calvotec.cms.ai.widget.VerticalSeekBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentRecordCharacters : AbsAiNoteDetailFragment(), View.OnClickListener {

    private val TAG = FragmentRecordCharacters::class.java.simpleName
    private val WHAT_REWRITE_PROGRESS = 100
    private val WHAT_PLAY_DURATION = 101
    private val WHAT_FETCH_SESSION_TIME = 102
    private val TIME_INTERVAL = 1000L
    private val NO_POSITION = -1

    private lateinit var recyclerView: RecyclerView
    internal lateinit var characterAdapter: CharactersAdapter
    private var convertModel: AiCharactersConvertModel? = null
    private var editMode = false
    private var copyMode = false
    private var copySourceTextMode = false
    private var searchMode = false
    private var settingLanguage = false
    private var currentProgress = 0
    private lateinit var searchEdit: EditText
    private lateinit var sourceTxtCheck: CheckBox
    private var speakerFilterList: MutableList<AiSttCharacters.SttPart>? = null

    internal var sttPartList: MutableList<AiSttCharacters.SttPart> = ArrayList()
    private lateinit var progressSeekbar: VerticalSeekBar

    private fun setSearchMode(enable: Boolean) {
        searchMode = enable
        if (!searchMode) mLastSearchText = ""
        mHolder.setVisible(R.id.characters_convert_search_layout, searchMode)
        mHolder.setVisible(R.id.characters_convert_menu_layout, !searchMode)
        if (!searchMode) {
            searchEdit.setText("")
            mHolder.setVisible(R.id.characters_convert_search_operate_layout, false)
            KeyboardUtils.hideSoftInput(searchEdit)
            // Leaving search resets the position to NO_POSITION so no item stays highlighted after
            // the list is refreshed.
            currentSearchPostion = NO_POSITION
            searchItemList.clear()
        } else {
            searchEdit.requestFocus()
            KeyboardUtils.showSoftInput(searchEdit)
        }
        characterAdapter.notifyDataSetChanged()
    }


    private fun setSearchInfo() {
        if (searchItemList.isNotEmpty()) {
            // Shown one-based: index 0 of 5 matches reads "1 / 5".
            mHolder.setText(R.id.characters_convert_search_preview_text, "${currentSearchPostion + 1} / ${searchItemList.size}")
        } else {
            mHolder.setText(R.id.characters_convert_search_preview_text, "0 / 0")
        }
    }


    private val searchItemList: MutableList<SearchCharacterInfo> = ArrayList()
    private var currentSearchPostion = 0
    private var mLastSearchText: String? = null

    private fun searchCharacter(text: String) {
        searchItemList.clear()
        currentSearchPostion = 0
        mLastSearchText = text

        sttPartList.forEachIndexed { index, sttPart ->
            if (!editMode) {
                // Source sentences are searched only when the source-text box is checked and no
                // edit or copy mode is active. Rewritten text is always searched.
                if (sourceTxtCheck.isChecked && !copySourceTextMode && !copyMode) {
                    // Each match records the list index of its part, so the adapter can highlight
                    // it and the list can scroll to it.
                    findSubstrings(searchItemList, sttPart.sentences, text, index, true)
                }
            }
            findSubstrings(searchItemList, sttPart.rewriteText, text, index, false)
        }

        if (searchItemList.isNotEmpty()) {
            // The first match becomes the current one, matching currentSearchPostion = 0 for the
            // "1 / n" counter.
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
        var timestamp = 0L
        sttPartList.forEach {
            val duration = it.endTime - it.startTime
            // Walks the parts in list order, laying their durations end to end. For parts spanning
            // 0–4000 and 10000–13000, filtered progress 5000 lies in the second part (4000..7000)
            // and maps to 10000 + 1000 = 11000.
            if (progress.toLong() in timestamp..timestamp + duration) {
                val tmpPosition = (it.startTime + (progress.toLong() - timestamp)).toInt()
                // The ranges are closed, so a progress equal to a shared boundary resolves to the
                // earlier part.
                return tmpPosition
            }
            timestamp += duration
        }
        // Progress past the summed durations is returned unchanged as a real position.
        return progress
    }

    // Maps a real audio position onto the speaker-filtered timeline.
    private fun getSimilarityProgress(progress: Int): Int {
        if (sttPartList.isNullOrEmpty() || speakerFilterList.isNullOrEmpty()) {
            return progress
        }
        var timestamp = 0L
        sttPartList.forEach {
            val duration = it.endTime - it.startTime
            // Inverse of the mapping above: real 11000 in part 10000–13000, after a 4000 ms first
            // part, gives 4000 + 1000 = 5000.
            if (progress.toLong() in it.startTime..it.endTime) {
                return (timestamp + (progress.toLong() - it.startTime)).toInt()
            }
            timestamp += duration
        }
        // A position in a gap between parts, or past the last one, maps to the total of the
        // durations of all parts before it.
        return timestamp.toInt()
    }


    private fun setCurrentProgress(progress: Int, updateProgressUI: Boolean = true) {
        currentProgress = progress
        getPlayService()?.seekTo(progress)
        val similarityProgress = getSimilarityProgress(progress)
        // The seek bar is only moved when a filter changes the value. Without a filter the bar
        // already shows the real position.
        if (similarityProgress != progress && updateProgressUI) {
            progressSeekbar.setProgress(similarityProgress)
        }
        DcLog.d(TAG, "setCurrentProgress progress: $progress, similarityProgress: $similarityProgress， max: ${progressSeekbar.max}")
        mHolder.setText(R.id.item_local_audio_progress, TimeUtil.millisConvertTime(progressSeekbar.progress))
    }

    private fun findSearchByPosition(newValue: Int, sourceValue: Boolean): List<SearchCharacterInfo> {
        val resultList = mutableListOf<SearchCharacterInfo>()
        searchItemList.forEach {
            if (it.position == newValue && it.sourceText == sourceValue) {
                resultList.add(it)

            }
        }
        return resultList
    }


    private fun findSubstrings(result: MutableList<SearchCharacterInfo>, target: String, keyword: String, position: Int, sourceText: Boolean) {
        var startIndex = 0
        while (true) {
            startIndex = target.indexOf(keyword, startIndex)
            if (startIndex == -1) {
                break
            } else {
                result.add(SearchCharacterInfo(position, startIndex, startIndex + keyword.length, sourceText, keyword, false))
                // Skips past the whole keyword, so matches never overlap: "aa" occurs once in
                // "aaa". An empty keyword would never advance this index.
                startIndex += keyword.length
            }
        }
    }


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
        // Removing first keeps exactly one pending tick, so repeated starts don't multiply the
        // one-second updates.
        mHandler.removeMessages(WHAT_PLAY_DURATION)
        mHandler.sendEmptyMessageDelayed(WHAT_PLAY_DURATION, TIME_INTERVAL)
    }

    private fun setPlayingPosition() {
        getPlayService()?.let {

            val duration = progressSeekbar.max
            val currentPosition = it.currentPosition

            val position: Int
            if (!speakerFilterList.isNullOrEmpty() && it.isPlaying) {
                // With a speaker filter the player position can't be shown directly, so the
                // filtered position is advanced by one timer tick from the seek bar's value. Below
                // one second of real playback it restarts at zero.
                position = if (currentPosition < 1000) {
                    0
                } else {
                    (progressSeekbar.progress + TIME_INTERVAL * 1L).toInt()
                }
            } else {
                position = currentPosition
            }

            // The filtered timeline's length is the seek bar maximum, not the audio duration.
            if (speakerFilterList.isNullOrEmpty()) {
                mHolder.setText(R.id.ai_summary_detail_media_duration, TimeUtil.millisConvertTime(it.duration))
            } else {
                mHolder.setText(R.id.ai_summary_detail_media_duration, TimeUtil.millisConvertTime(duration))
            }

            mHolder.setText(R.id.item_local_audio_progress, TimeUtil.millisConvertTime(position))
            progressSeekbar.setProgress(position)
            DcLog.d(TAG, "setCurrentProgress progress: $currentPosition, similarityProgress: $position， max: ${progressSeekbar.max}")

        }
        // Uses currentProgress, the last position set through setCurrentProgress, not the live
        // player position.
        if (!speakerFilterList.isNullOrEmpty()) {
            val lastPart = sttPartList.lastOrNull()
            // Once past the end of the last part there is nothing left to play, so playback stops.
            // Otherwise, a position in a gap jumps to the start of the next part.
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
        val partSize = sttPartList.size
        sttPartList.forEach {
            // Progress 0 never counts as inside a part, so a part starting at 0 can still be
            // returned below as the first part.
            if (currentProgress > 0 && it.startTime <= currentProgress && currentProgress <= it.endTime) {
                return null
            }
        }
        for (index: Int in 0 until partSize) {
            // The last part has no successor to compare with, so the loop ends here. With a single
            // part, the result is always null.
            if (index == sttPartList.size - 1) {
                return null
            }
            val currentPart = sttPartList[index]
            if (index == 0 && currentPart.startTime > currentProgress) {
                return currentPart
            }

            val nexrPart = sttPartList[index + 1]
            // Only strict gaps qualify. A progress exactly at a part's end was already caught by
            // the inside-a-part check.
            if (currentPart.endTime < currentProgress && nexrPart.startTime > currentProgress) {
                return nexrPart
            }
        }
        return null
    }


    private fun startCheckAiRewriteStateTime() {
        activity ?: return
        mHandler.removeMessages(WHAT_REWRITE_PROGRESS)
        mHandler.sendEmptyMessageDelayed(WHAT_REWRITE_PROGRESS, 5000L)
    }

    private fun startCheckSummaryFinishTimer() {
        activity ?: return
        mHandler.removeMessages(WHAT_FETCH_SESSION_TIME)
        mHandler.sendEmptyMessageDelayed(WHAT_FETCH_SESSION_TIME, 10000L)
    }

    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            // Messages that arrive after the fragment is detached are dropped.
            if (activity == null) {
                return
            }
            when (msg.what) {
                WHAT_REWRITE_PROGRESS -> {
                    // Polls every five seconds while processing. A rewrite that has not started is
                    // kicked off, and a finished one reloads the converted text.
                    when (sessionInfo!!.getRewriteStateEnum()) {
                        STATE_COMPLETED -> {
                            requestAiConvertAndRewriteState(false)
                        }
                        STATE_PROCESSING -> {
                            startCheckAiRewriteStateTime()
                        }
                        STATE_NOT_START -> {
                            requestStartAIConvert()
                        }
                        STATE_FAILED -> {
                            hideLoadingDialog()
                            ToastUtils.showLong("处理失败，请稍后重试")
                        }
                    }
                }
                WHAT_PLAY_DURATION -> {
                    setPlayingPosition()
                    startPlayPostionTimer()
                }
                WHAT_FETCH_SESSION_TIME -> {
                }
            }
        }
    }

    private fun requestStartAIConvert() {
        showLoadingDialog()
        // Success reloads the conversion state. Errors are moved to the UI thread before touching
        // the dialog and toast.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addLanguageSettingsEvent(event: LanguageSettingsEvent) {
        // Only type 1 triggers a reload. The list is emptied first so the old text isn't shown
        // under the new language.
        if (event.type == 1) {
            if (sttPartList.size > 0) {
                sttPartList.clear()
                characterAdapter.notifyDataSetChanged()
            }
            settingLanguage = true
            requestAiConvertAndRewriteState(true)
        }
    }
}
