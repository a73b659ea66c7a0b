package com.calvotec.cms.ai.note.fragment

import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.bean.AiSttCharacters.SttPart
import com.calvotec.cms.ai.note.bean.SearchCharacterInfo
import com.calvotec.cms.ai.note.model.AiCharactersConvertModel
import com.calvotec.cms.ai.utils.TimeUtil

class FragmentRecordCharacters : AbsAiNoteDetailFragment(),View.OnClickListener {

    private lateinit var sourceTxtCheck: CheckBox
    private val NO_POSITION = -1
    private var defaultSelectorPosition = 0
    private var editMode = false
    private var partEditPosition = NO_POSITION
    private var showRealTime = false
    private var searchMode = false 
    private var copySourceTextMode = false
    private var copyMode = false

    internal lateinit var sttPartList: List<SttPart>
    private val editPartMap: MutableMap<String, String> = HashMap()
    private var convertModel : AiCharactersConvertModel? = null
    private val searchItemList: MutableList<SearchCharacterInfo> = ArrayList()
    private var currentSearchPostion = NO_POSITION
     
    /**
     * Base holder with empty binds so the adapter can call either form on any row type.
     */
    private abstract inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun bindView(){}
        open fun bindView(part: SttPart?, realIndex : Int){}
    }

    /**
     * Listener that does nothing; it is added on focus loss in place of an editing watcher.
     */
    private inner class EmptyWatchText : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    private inner class HeadHolder(itemView: View) : Holder(itemView) {

        val rewriteLayout = itemView.findViewById<View>(R.id.characters_convert_rewrite_init_layout)
        val processLayout = itemView.findViewById<View>(R.id.characters_convert_rewrite_progress_layout)
        val errorLayout = itemView.findViewById<View>(R.id.characters_convert_rewrite_error_layout)
        val progressTxt = itemView.findViewById<TextView>(R.id.characters_rewrite_progress)
        val retryTxt = itemView.findViewById<TextView>(R.id.characters_convert_rewrite_retry)

        init {
            // Underline color can only be set from API 29 (Q); older devices draw the default
            // underline color.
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

    private inner class ItemHolder(itemView: View) : Holder(itemView) {

        val spokeManTxt = itemView.findViewById<TextView>(R.id.characters_segment_spokesman)
        val contentTxt = itemView.findViewById<EditText>(R.id.characters_segment_ai_text)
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
        private fun setTextBackgroundSpan(textView: TextView,text : String,list : List<SearchCharacterInfo>){
            val spannable = SpannableString(text)
            list.forEach {
                // Selected search hits get the light orange background, the other hits the
                // lavender one, so the current match stands out among all matches.
                spannable.setSpan(BackgroundColorSpan(Color.parseColor(if(it.selected) "#FFFFEBC9" else "#FFC2C0FF")),
                    it.start, it.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            // BufferType.SPANNABLE keeps the background spans attached to the text; each call
            // replaces any earlier highlighting.
            textView.setText(spannable, TextView.BufferType.SPANNABLE)
        }
        override fun bindView(part: SttPart?, realIndex: Int) {
            if (part != null) {
                val speakerName = (part.speakerName ?: "")
                spokeManTxt.text = speakerName
                noteMarkView.visibility = if (part.noteMark) View.VISIBLE else View.GONE
                dashLine.visibility = if (part.noteMark) View.VISIBLE else View.GONE
                val speakerColor = getSpeakerTextColor(speakerName)
                // The computed speaker color is written back onto the part so other code can reuse
                // it.
                part.color = speakerColor
                spokeManTxt.setTextColor(Color.parseColor(speakerColor))
                val itemCount = searchItemList.size
                // The search entry fetched here is not read; highlighting below goes through
                // findSearchByPosition instead.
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
                // Real-time display needs a positive realTime; otherwise the offset from startTime
                // is shown.
                if (showRealTime && part.realTime > 0) {
                    durationTxt.text = TimeUtil.millisConvertToYear(part.realTime)
                } else {
                    durationTxt.text = TimeUtil.millisConvertTime(part.startTime)
                }

                // A draft kept in editPartMap wins over the model text, so unsaved edits survive
                // rebinding and scrolling.
                if (editPartMap.containsKey(part._id)) {
                    contentTxt.setText(editPartMap[part._id])
                } else {
                    // With no convert state, contentTxt and contentSplashTxt keep whatever text
                    // the recycled view held before.
                    val rewriteState = convertModel?.sttState
                    if (rewriteState != null) {
                        // State 2 shows the AI rewrite text; any other state falls back to the raw
                        // transcription sentences.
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
                                // The edit entry shows only when the session has no srcUser, the
                                // part is active or is the default selection, and copy mode is
                                // off.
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
                // This visibility is overwritten by the edit-mode branch right after it, so that
                // branch decides what the user sees.
                contentTxt.visibility = if (copySourceTextMode) View.GONE else View.VISIBLE
                // Global edit mode or the one part being edited shows the editable field; every
                // other row shows the read-only text.
                if (editMode || layoutPosition == partEditPosition) {
                    contentSplashTxt.visibility = View.GONE
                    contentTxt.visibility = View.VISIBLE
                } else {
                    contentSplashTxt.visibility = View.VISIBLE
                    contentTxt.visibility = View.GONE
                }

                // Each focus change adds another watcher and none is removed, so watchers pile up
                // on a recycled EditText across binds.
                contentTxt.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        contentTxt.addTextChangedListener(WatchText(contentTxt, part))
                    } else {
                        if (editMode && (contentTxt.text.isNullOrEmpty())) {
                            showEmptyToast()
                        }
                        contentTxt.addTextChangedListener(EmptyWatchText())
                    }
                }

                // Source text shows whenever copying source text, otherwise only outside edit and
                // copy modes when the source checkbox is ticked.
                val sourceVisible = if( copySourceTextMode || (!editMode && sourceTxtCheck.isChecked && !copyMode)) View.VISIBLE else View.GONE
                sourceTxt.visibility =   sourceVisible
                if(copySourceTextMode) {
                    sourceLine.visibility = View.GONE
                } else {
                    sourceLine.visibility = sourceVisible
                }
                // Rewrite state 3 on the part shows the per-segment retry layout.
                errorLayout.visibility = if (part.rewriteState == 3) View.VISIBLE else View.GONE

                //说话人点击
                spokeManTxt.setOnClickListener { onSpeakerClick(this@FragmentRecordCharacters,part, speakerName, it)}
                // requestForce is a one-shot request: it is cleared after focusing so later
                // rebinds do not steal focus again.
                if (editMode && part.requestForce) {
                    contentTxt.requestFocus()
                    part.requestForce = false
                }
                //重试
                tryAgainBtn.setOnClickListener { onTryAgainClick(this@FragmentRecordCharacters,part, it) }
                //选中背景(单个选中时背景)
                segmentBg.isSelected = (part.active || defaultSelectorPosition == layoutPosition) && partEditPosition == NO_POSITION
                //AI改写结果背景色
                aiRewriteLayout.isSelected = if((layoutPosition == partEditPosition) && !searchMode) true else false
                aiRewriteLayout.visibility = if(copySourceTextMode) View.GONE else View.VISIBLE
                // A row being edited, or copy-source mode, hides the edit entry even if it was
                // made visible above.
                if(aiRewriteLayout.isSelected || copySourceTextMode) {
                    editAiWrite.visibility = View.GONE
                }
                editAiWrite.setOnClickListener { onEditAiWriteClick(this@FragmentRecordCharacters, this, it) }
                // Checkboxes mirror part.selected only in the two copy modes, so the checked state
                // is restored on every bind.
                if(copyMode || copySourceTextMode) {
                    selectCheck.isChecked = part.selected
                    selectCheck.visibility = View.VISIBLE
                }else {
                    selectCheck.visibility = View.GONE
                }
                // The confirm/cancel bar is shown only on the row whose layout position equals
                // partEditPosition.
                itemView.findViewById<View>(R.id.characters_segment_ai_edit_oprate_layout).visibility = if(partEditPosition == layoutPosition) View.VISIBLE else View.GONE
                itemView.findViewById<View>(R.id.characters_segment_ai_edit_confirm).setOnClickListener {
                    onEditConfirmClick(this@FragmentRecordCharacters,part, it)
                }
                itemView.findViewById<View>(R.id.characters_segment_ai_edit_cancle).setOnClickListener {
                    onEditCancelClick(this@FragmentRecordCharacters,part, it)
                }
                itemView.setOnClickListener {
                    onItemClick(this,this@FragmentRecordCharacters,part, it)
                }
            }
        }
    }

    private inner class CharactersAdapter : RecyclerView.Adapter<Holder>() {
        private val TYPE_HEAD = 1
        private val TYPE_ITEM = 2

        override fun getItemCount(): Int {
            return sttPartList.size 
        }

        /**
         * Every position is an item row, so HeadHolder is never created by this adapter.
         */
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

        /**
         * Positions map one-to-one onto sttPartList, since there is no header row to offset.
         */
        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.bindView(sttPartList[position], position)
        }
    }
}
