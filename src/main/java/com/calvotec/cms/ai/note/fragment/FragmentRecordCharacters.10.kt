package com.calvotec.cms.ai.note.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.bellalia.common.utils.DcLog
import com.calvotec.cms.ai.SimpleSseListener
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.bean.AiSttCharacters
import com.calvotec.cms.ai.note.bean.ModifySpeakerBean
import com.calvotec.cms.ai.note.bean.SessionInfo
import com.calvotec.cms.ai.note.model.AiCharactersConvertModel

class FragmentRecordCharacters: AbsAiNoteDetailFragment(), View.OnClickListener {
    private val TAG: String

    private val NO_POSITION: Int

    private abstract inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        open fun bindView() {}

        open fun bindView(part: AiSttCharacters.SttPart, realIndex: Int) {}
    }

    private inner class ItemHolder(itemView: View) : Holder(itemView) {

        private val contentTxt: EditText = itemView.findViewById(R.id.characters_item_content_txt)
        private val selectCheck: CheckBox = itemView.findViewById(R.id.characters_item_select_view)

        private fun onItemClick(holder: ItemHolder, characters: FragmentRecordCharacters, part: AiSttCharacters.SttPart,
                                view: View) {

            // Taps on the row that is currently being edited are ignored, so tapping into the
            // editor never toggles its selection or seeks playback.
            if (holder.layoutPosition == this@FragmentRecordCharacters.partEditPosition) return

            if (this@FragmentRecordCharacters.copyMode || this@FragmentRecordCharacters.copySourceTextMode) {
                part.selected = !part.selected

                holder.selectCheck.isChecked = part.selected
                if (!part.selected) {
                    // The flag is raised before the select-all box is unchecked in code, so that
                    // change can be told apart from a user tap on select-all. Deselecting any one
                    // item always clears select-all.
                    ignoreCheckedChanged = true
                    checkAllView.isChecked = false
                }

                this@FragmentRecordCharacters.setCopyButtonEnable()
            } else {
                // Outside copy modes a tap seeks playback to the segment's start time, which is
                // converted from its stored type to Int.
                playToPostion(holder.layoutPosition, part.startTime.toInt())
                if (!part.active) {
                    convertModel?.let {
                        // Until the conversion model reports finish, the playing index is taken as
                        // one less than the layout position. Once it has finished, the two are the
                        // same.
                        if (it.isStateFinish()) {
                            setPlayingSeletedPostion(holder.layoutPosition)
                        } else {
                            setPlayingSeletedPostion(holder.layoutPosition - 1)
                        }
                    }
                }
            }
        }

        private fun onSpeakerNameClick(characters: FragmentRecordCharacters, part: AiSttCharacters.SttPart,
                                       speakerName: String, view: View) {
            // A speaker with no assigned colour falls back to the first entry of colorArray, so
            // colorArray must not be empty.
            val colorValue = characters.nameColorMap.get(speakerName) ?: characters.colorArray[0]
            characters.showModifySpeakerDialog(part, colorValue)
        }

        private fun onRewriteClick(characters: FragmentRecordCharacters, part: AiSttCharacters.SttPart,
                                   view: View) {
            characters.showLoadingDialog()

            // A session must already be loaded here. getSessionInfo() is force-unwrapped and
            // throws if it is null.
            characters.convertModel?.requestAiRewritPart(characters.getSessionInfo()!!._id, part._id,
                    object : SimpleSseListener() {
                        override fun onSuccess() {
                            super.onSuccess()
                            // The state refresh runs on the listener's thread. Only the dialog and
                            // toast work is posted to mHandler, because SSE callbacks may arrive
                            // off the main thread.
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

        private fun onEditClick(characters: FragmentRecordCharacters, holder: ItemHolder, view: View) {
            // Only one segment can be edited at a time. NO_POSITION marks that none is open, and a
            // second edit request only shows a toast.
            if (characters.partEditPosition == characters.NO_POSITION) {
                characters.partEditPosition = holder.layoutPosition
                // Every part is deactivated and the whole list is rebound, so no row keeps its
                // playing highlight while editing.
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

            // The go-to-top button is hidden whether or not editing started. The confirm and
            // cancel handlers restore it.
            characters.mHolder.setVisible(R.id.characters_convert_goto_top, false)
        }

        private fun onConfirmEditClick(characters: FragmentRecordCharacters, part: AiSttCharacters.SttPart,
                                       view: View) {
            // The entry is removed before the checks, so a rejected confirm also discards the
            // pending text. An empty string means the user cleared the text: a toast is shown and
            // the row stays in edit mode. A null result means nothing was typed, so no request is
            // sent but edit mode still closes.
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
            // Only the row that was being edited is rebound, using the position saved before it
            // was reset.
            characters.characterAdapter.notifyItemChanged(lastEditPostion)

            characters.setShowGotoPosition()
            characters.setShowGotoTopVisible()
            characters.setPlayMediaLayoutVisiable(false)
            KeyboardUtils.hideSoftInput(requireActivity())
        }

        private fun onCancelEditClick(characters: FragmentRecordCharacters, part: AiSttCharacters.SttPart,
                                      view: View) {
            // Cancelling drops any typed text for this part without sending it.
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
            // Text is only recorded while the field has focus. Text set on the field during
            // binding is therefore not counted as an edit.
            if (editText.hasFocus()) {
                editPartMap.put(sttPart._id, s.toString())
            }
            DcLog.d(TAG, "afterTextChanged size: ${editPartMap.size} partId: ${sttPart._id} " +
                    "\t text: $toString \t edit: $editText")
        }

    }

    /**
     * 无实际效果的空监听
     */
    private inner class EmptyWatchText : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }


    private lateinit var characterAdapter: CharactersAdapter

    var sttPartList: List<AiSttCharacters.SttPart>
    private val editPartMap = mutableMapOf<String, String>()    //记录当前已编辑项
    private lateinit var checkAllView: CheckBox

    private var convertModel: AiCharactersConvertModel? = null

    private var partEditPosition: Int
    private var copyMode = false
    private var copySourceTextMode = false
    private var ignoreCheckedChanged = false
    private lateinit var recyclerView: RecyclerView

    private var colorArray: List<String>
    private val nameColorMap: Map<String, String>
    private var noteMarkAdapter: NoteMarkAdapter? = null
    private val noteMarkList: List<SessionInfo.MarkInfo>
    private val mHandler: Handler

    interface OnEventContactListener {

        /**
         * 是否批量修改发送人
         */
        fun isModifySpeakerAll(): Boolean

        /**
         * 添加已修改项
         */
        fun addEditedSpeaker(speaker: ModifySpeakerBean, allModify: Boolean)

        /**
         * 获取已修改项
         */
        fun onEditedSpeakers(): List<ModifySpeakerBean>

        /**
         * 是否在拷贝模式回调
         */
        fun onCopyModeChanged(copy: Boolean)

        /**
         * 通知进入是否进入编辑模式
         */
        fun onEditModeChanged(edit: Boolean)
    }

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
                // The dialog height is fixed at 420dp converted to pixels. For example, at density
                // 3.0 that is 1260 px.
                layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 420f,
                        this@FragmentRecordCharacters.resources.displayMetrics).toInt()
                // The dialog is full width and anchored to the bottom. Resizing for the soft
                // keyboard keeps its content visible above the keyboard.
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

            // The play bar is enabled if either a play URL or a file URL is present.
            setPlayBarEnable(getSessionInfo()?.playUrl != null || getSessionInfo()?.fileUrl != null)
            // The empty tip reflects noteMarkList as it is when the dialog is created.
            emptyTip.visibility = if (noteMarkList.isEmpty()) View.VISIBLE else View.GONE
        }

        fun setTitleText(text: String) {
            title.text = text
        }
    }

    /**
     * time defaults to 0 and note to false. width and height are outside the constructor, so they
     * are not part of equals, hashCode or copy.
     */
    data class RecordVolumeInfo(val db: Int, val time: Long = 0, var note: Boolean = false,
                                var enable: Boolean = true) {
        var width: Int = 0
        var height: Int = 0
    }
}
