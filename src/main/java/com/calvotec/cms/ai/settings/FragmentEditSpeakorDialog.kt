/*
 * A bottom-anchored dialog for renaming a speaker. showDialog sets the speaker, the short-name
 * list, the replace-all flag and the listener before calling show(), so onCreate and onViewCreated
 * already see them. The edit field starts filled with the current name, selected. Tapping a row in
 * the list copies that name into the field. Confirm hands the source bean, the new name and the
 * checkbox state to the listener, and cancel calls onUndoModify. Neither button dismisses the
 * dialog, so dismissal is left to the listener, which receives the dialog.
 */
package com.calvotec.cms.ai.settings

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.bean.ModifySpeakerBean
import com.calvotec.cms.ai.utils.TextUtils

class FragmentEditSpeakorDialog(
    context: Context
) : Dialog(context, R.style.NormalDialog) {
    /**是否全量替换*/
    private var modifyAll = true
    /**
     * The adapter reads this list directly in getItemCount and onBindViewHolder, so it must be
     * assigned before show() inflates the views.
     */
    private var shortNameList: List<ModifySpeakerBean> = arrayListOf()
    private var updoCount = 0
    private var onConfirmListener: OnEditSpeakerListener? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var mEditText: EditText
    private lateinit var rememberCheckbox: CheckBox
    /**
     * If this is null, the field stays empty and the checkbox label is formatted with "".
     */
    private var modifySpeaker: ModifySpeakerBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(
            R.layout.fragment_edit_speakor_dialog, null, false
        )
        setContentView(view)
        // Dialog has no onViewCreated callback, so the view wiring is called by hand once the
        // content view is set.
        onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        window?.let { window ->

            val windowLayoutParams = window.attributes
            // A full width together with bottom gravity makes a full-width bottom panel. Writing
            // attributes back applies the width. ADJUST_RESIZE lets the window shrink so it stays
            // above the keyboard.
            windowLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            window.setGravity(Gravity.BOTTOM)
            window.attributes = windowLayoutParams
        }
    }

    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById<RecyclerView>(R.id.modify_speaker_recycle).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = Adapter()
        }
        mEditText = view.findViewById(R.id.modify_speaker_edit)
        // Assigning filters replaces any filters set in the layout, such as a maxLength from XML.
        mEditText.filters = arrayOf(
            NameInputFilter()
        )
        modifySpeaker?.let { modifySpeaker ->
            mEditText.setText(modifySpeaker.name)
            // Selecting the old name means the first keystroke replaces it.
            mEditText.selectAll()
        }
        view.findViewById<ImageView>(R.id.modify_speaker_confirm)
            .setOnClickListener {
                val dstName = mEditText.text.toString()
                // Only an empty name is rejected. NameInputFilter strips every space, so input
                // made only of spaces arrives here as empty.
                if (dstName.isEmpty()) {
                    ToastUtils.showLong(R.string.speaker_name_is_empty)
                } else {
                    KeyboardUtils.hideSoftInput(mEditText)
                    // rememberCheckbox is assigned further down in onViewCreated. A click can only
                    // arrive after that method returns, so it is initialized by then.
                    onConfirmListener?.onEditSpeaker(
                        this@FragmentEditSpeakorDialog,
                        modifySpeaker,
                        dstName, rememberCheckbox.isChecked
                    )
                }
            }
        view.findViewById<View>(R.id.modify_speaker_cancel_modify)
            .setOnClickListener {
                onConfirmListener?.onUndoModify(this)
            }
        mEditText.requestFocus()
        // The label is formatted with the current speaker name. Its checked state comes from the
        // modifyAll value passed to showDialog, which defaults to true.
        rememberCheckbox = view.findViewById(R.id.modify_speaker_checkbox)
        rememberCheckbox.text =
            context.resources.getString(R.string.modify_all_speaker, modifySpeaker?.name ?: "")
        rememberCheckbox.isChecked = modifyAll

    }

    private inner class Adapter : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_modify_speaker_recycle_item, parent, false)
            )
        }

        override fun getItemCount() = shortNameList.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindView(shortNameList[position])
        }

    }

    private inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTextView: TextView = itemView.findViewById(R.id.tv_modify_speaker_name)

        fun bindView(bean: ModifySpeakerBean) {
            mTextView.text = bean.name
            // bean.color must be a format Color.parseColor accepts, such as "#RRGGBB", or binding
            // throws IllegalArgumentException.
            mTextView.setTextColor(
                Color.parseColor(
                    bean.color
                )
            )
            // The text and the whole row do the same thing. A blank name is ignored, and otherwise
            // the cursor goes to the end, e.g. length 4 for "Anna".
            mTextView.setOnClickListener {
                if (bean.name.isNotEmpty()) {
                    mEditText.setText(bean.name)
                    mEditText.setSelection(bean.name.length)
                }
            }
            itemView.setOnClickListener {
                if (bean.name.isNotEmpty()) {
                    mEditText.setText(bean.name)
                    mEditText.setSelection(bean.name.length)
                }
            }
        }
    }

    /**
     * Removes spaces from every inserted chunk, e.g. typing "a b" inserts "ab". If an emoji
     * remains, it returns the stripped text with the range from start to end cut out, using the
     * indices of the unstripped source.
     */
    private class NameInputFilter : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence {
            // A null source becomes an empty replacement, so nothing is inserted.
            source ?: return ""
            val spread = source.replace(" ".toRegex(), "")
            return if (TextUtils.containsEmoji(spread)) {
                StringBuffer().apply {
                    append(spread.subSequence(0, start))
                    append(spread.subSequence(end, spread.length))
                }
            } else {
                spread
            }
        }

    }

    /**
     * Both callbacks receive the dialog, so the caller decides when to dismiss it.
     */
    interface OnEditSpeakerListener {
        fun onEditSpeaker(
            dialog: FragmentEditSpeakorDialog,
            sourceName: ModifySpeakerBean?,
            dstName: String,
            all: Boolean
        )

        fun onUndoModify(dialog: FragmentEditSpeakorDialog)
    }

    companion object {
        /**
         * The fields are set inside apply before also calls show(). On the first show, onCreate
         * reads them. The returned dialog is already showing.
         */
        fun showDialog(
            context: Context,
            modifySpeaker: ModifySpeakerBean,
            modifyAll: Boolean,
            shortNameList: List<ModifySpeakerBean>,
            editSpeakerListener: OnEditSpeakerListener
        ) = FragmentEditSpeakorDialog(context).apply {
            this.modifySpeaker = modifySpeaker
            this.shortNameList = shortNameList
            this.modifyAll = modifyAll
            onConfirmListener = editSpeakerListener
        }.also {
            it.show()
        }
    }
}
