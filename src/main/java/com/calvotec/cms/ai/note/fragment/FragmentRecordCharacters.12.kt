package com.calvotec.cms.ai.note.fragment

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.bean.AiSttCharacters
import com.calvotec.cms.ai.utils.TimeUtil

class FragmentRecordCharacters : AbsAiNoteDetailFragment(), View.OnClickListener {

    private var mAllSpeakMenu: PopupWindow? = null
    private lateinit var allSpearkPartBean: AiSttCharacters.SttPart
    private lateinit var speakerFilterList: MutableList<AiSttCharacters.SttPart>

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
                // Matched by equality, so this branch wins for the sentinel "all speakers" entry.
                // The next branch matches every other item.
                allSpearkPartBean -> {
                    speakerNameView.setText(R.string.all_speaker)
                    speakerNameView.setTextColor(resources.getColor(R.color.black_333333))
                }
                item -> {
                    speakerNameView.text = item.speakerName
                    speakerNameView.setTextColor(Color.parseColor(getSpeakerTextColor(item.speakerName)))
                }
            }
            holder.itemView.setOnClickListener {
                speakerFilterList.let {
                    it.clear()
                    // Choosing the "all speakers" entry leaves the filter list empty. Any other
                    // choice leaves exactly that one speaker in it.
                    if (item != allSpearkPartBean)
                        it.add(item)
                }
                // Closes the menu after every choice, whether or not the selection changed.
                mAllSpeakMenu?.dismiss()
            }
        }
    }

    class SpeakerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class AddNoteMarkDialog(context: Context, val ts: Long, val callback: (ts: Long, note: String) -> Unit) : Dialog(context, R.style.DimDialog) {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_add_mark_note_layout)
            // The two trailing spaces are part of the prefix and count toward its length, which
            // the filter and the confirm handler rely on.
            val tsText = "${TimeUtil.millisConvertTime(ts)}  "
            val hintView = findViewById<TextView>(R.id.dialog_add_mark_hint)
            // The mask shows the same prefix text laid over the edit field.
            val maskView = findViewById<TextView>(R.id.dialog_add_mark_mask).apply { text = tsText }
            maskView.setOnClickListener {  } //遮盖层阻断事件
            val editText = findViewById<EditText>(R.id.dialog_add_mark_edit).apply { setText(tsText) }
            // Shifts the hint right by the drawn width of the prefix, so it appears just after the
            // timestamp in the same line.
            hintView.setPadding(editText.paint.measureText(tsText).toInt(), 0, 0, 0)
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // The hint is only shown while nothing follows the timestamp prefix
                override fun afterTextChanged(s: Editable?) {
                    hintView.visibility = if (editText.text.length > tsText.length) View.GONE else View.VISIBLE
                }
            })
            // The prefix length is fixed once here. Later edits to tsText would not update the
            // filter.
            editText.filters = arrayOf(DeleteInputFilter(tsText.length))

            findViewById<TextView>(R.id.dialog_add_mark_confirm).setOnClickListener {
                val editStr = editText.text.toString()
                // The text always starts with the timestamp prefix, so only what follows it is the
                // note. With a 7-character prefix and 10 characters of text, the last 3 characters
                // go to the callback. Text no longer than the prefix gives an empty note.
                if (editStr.length > tsText.length)
                    callback.invoke(ts, editStr.substring(tsText.length))
                else
                    callback.invoke(ts, "")
                dismiss()
            }
        }

        /**
         * Window attributes are applied in onStart so the window exists. The dialog sits at the
         * bottom and spans the full width.
         */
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

    class DeleteInputFilter(val lessLenght: Int) : InputFilter {
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            return if (dest!!.length >= lessLenght)
                source!!.subSequence(start, end)
            else
                null
        }
    }
}
