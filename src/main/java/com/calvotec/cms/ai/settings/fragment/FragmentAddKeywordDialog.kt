/*
 * Bottom-anchored dialog for editing hot keywords. It starts from the keywords SettingsManager
 * holds and lets the user add entries with the keyboard's next action. Each new entry appears as a
 * removable chip in a wrapping wall, and the list is written back only on confirm. Input passes
 * through a filter that strips spaces and refuses emoji; both add paths also check for emoji
 * again.
 */
package com.calvotec.cms.ai.settings.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.settings.SettingsManager
import com.calvotec.cms.ai.utils.TextUtils
import com.calvotec.cms.ai.widget.WallView

class FragmentAddKeywordDialog : DialogFragment() {

    private lateinit var keywordWall: WallView
    private lateinit var keywordScroll: ScrollView
    private lateinit var etKeyword: EditText
    /**
     * Starts with the saved keywords but gives them no chips; chips exist only for words added
     * here, so removing a chip removes only that word.
     */
    private val hotKeywordList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless, using the DimDialog style; size and position are set in onStart, where the
        // dialog window is available.
        setStyle(STYLE_NO_FRAME, R.style.DimDialog)
        if (!SettingsManager.getKeywords().isNullOrEmpty()) {
            hotKeywordList.addAll(SettingsManager.getKeywords()!!)
        }
    }

    override fun onStart() {
        super.onStart()
        // Stretches the window to full width, pins it to the bottom and asks for the soft keyboard
        // to open.
        val window = dialog!!.window!!
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        window.setGravity(Gravity.BOTTOM)
        window.attributes = params
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_keyword, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        keywordWall = view.findViewById(R.id.dialog_add_keyword_wall)
        keywordScroll = view.findViewById(R.id.dialog_add_keyword_scroll)
        etKeyword = view.findViewById(R.id.dialog_add_keyword_edit)
        // Filters run in array order on each edit: spaces and emoji first, then the 10-character
        // cap.
        etKeyword.filters = arrayOf(NameInputFilter(), InputFilter.LengthFilter(10))
        etKeyword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                val keyword = etKeyword.text.toString()
                if (keyword.isNotEmpty()) {
                    // Text with emoji stays in the field, because the early return skips the
                    // clearing below.
                    if (TextUtils.containsEmoji(keyword)) {
                        ToastUtils.showLong(R.string.hot_keyword_contains_emoji)
                        return@setOnEditorActionListener false
                    }
                    addHotKeyword(keyword)
                }
                // Reached after an add, a duplicate or limit refusal, or empty text; in each case
                // the field is cleared.
                etKeyword.setText("")
            }
            false
        }
        etKeyword.requestFocus()

        view.findViewById<ImageView>(R.id.dialog_add_keyword_close).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.dialog_add_keyword_confirm).setOnClickListener {
            val keyword = etKeyword.text.toString()
            // Confirm also takes the pending text, skipping the duplicate and 500-word checks of
            // addHotKeyword.
            if (keyword.isNotEmpty() && !TextUtils.containsEmoji(keyword)) {
                hotKeywordList.add(keyword)
            }
            // An empty list is never written, so this dialog calls updateKeywords only when at
            // least one word remains.
            if (hotKeywordList.isNotEmpty()) {
                SettingsManager.updateKeywords(hotKeywordList)
            }
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Clears focus and hides the keyboard that onStart asked to show, before the dialog is
        // torn down.
        etKeyword.clearFocus()
        KeyboardUtils.hideSoftInput(etKeyword)
        super.onDismiss(dialog)
    }

    private fun addHotKeyword(keyword: String) {
        // Exact, case-sensitive match against both saved and newly added words.
        if (hotKeywordList.contains(keyword)) {
            ToastUtils.showLong(R.string.hot_keyword_exists)
            return
        }
        // The 500 limit counts saved words as well as new ones.
        if (hotKeywordList.size >= 500) {
            ToastUtils.showLong(R.string.hot_keyword_max_size)
            return
        }
        // Inflated without a parent; its layout params come from the addView call below.
        val keywordItem = LayoutInflater.from(requireContext()).inflate(R.layout.layout_keyword_item, null, false)
        keywordItem.findViewById<TextView>(R.id.keyword_item_conent).run {
            text = keyword
            setTextColor(resources.getColor(R.color.ff7977eb))
        }
        keywordItem.findViewById<ImageView>(R.id.keyword_item_remove).run {
            visibility = View.VISIBLE
            // Removes both the chip and its word; the scroll area hides once the wall has no chips
            // left.
            setOnClickListener {
                keywordWall.removeView(keywordItem)
                hotKeywordList.remove(keyword)
                if (keywordWall.childCount <= 0) {
                    keywordScroll.visibility = View.GONE
                }
            }
        }

        keywordWall.addView(
            keywordItem,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        hotKeywordList.add(keyword)
        // Once the wall reaches 3 rows, the scroll height is fixed to the wall's current height
        // after 200 ms, but only while it still wraps content. Later chips then scroll instead of
        // growing the dialog, and the view jumps to the bottom to show the new chip.
        if (keywordWall.rows >= 3) {
            // 超过3行滚动条置底
            if (keywordScroll.layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                keywordScroll.postDelayed({
                    // 固定为当前内容高度
                    keywordScroll.layoutParams.height = keywordWall.height
                }, 200)
            }
            keywordScroll.fullScroll(ScrollView.FOCUS_DOWN)

        }
        keywordScroll.visibility = View.VISIBLE
    }

    /**
     * Runs on each edit. Pasting "a b" inserts "ab". If emoji remain after the spaces are
     * stripped, the result is the source without start..end. For a typical insertion (start 0, end
     * at the source length) that is empty, so nothing is inserted.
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
            if (source == null) {
                return ""
            }
            val regex = Regex(" ")
            val replaced = regex.replace(source, "")
            if (TextUtils.containsEmoji(replaced)) {
                val buffer = StringBuffer().apply {
                    // Cuts the start..end range out of the source, which those offsets index.
                    append(source.subSequence(0, start))
                    append(source.subSequence(end, source.length))
                }
                return buffer
            }
            return replaced
        }
    }

    companion object {
        /**
         * Shows a new instance, tagged with the class's simple name, and returns it.
         */
        fun showDialog(fragmentManager: FragmentManager): FragmentAddKeywordDialog {
            return FragmentAddKeywordDialog().apply {
                show(fragmentManager, FragmentAddKeywordDialog::class.java.simpleName)
            }
        }
    }
}
