/*
 * Lets the user choose a set of categories from the view model's category list in a full-width
 * dialog at the bottom of the screen, and hands the chosen names to a listener on confirm.
 * showDialog builds the dialog, attaches the listener and shows it; onCreate inflates the layout
 * and calls onViewCreated, which wires the views and fills the list. The list of CategoryItem is
 * the state everything shares: the adapter draws it, row clicks and the select-all row change it,
 * and updateAllCheckStatus keeps the select-all box in step with it.
 */
package com.calvotec.cms.ai.practice.fragment

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.practice.model.CategoryItem
import com.calvotec.cms.ai.practice.viewmodel.PracticeViewModel
import com.calvotec.cms.ai.utils.TextUtils

/**
 * @description 切换分类Dialog
 */

class FragmentCategoryDialog(
    context: Context,
    val viewModel: PracticeViewModel,
    private val selectedCategories: Array<String>
) : Dialog(context, R.style.NormalDialog) {

    private lateinit var recyclerView: androidx.recyclerview.widget.RecyclerView
    /**
     * Inner adapter that reads the dialog's own list, so any change to list must be followed by a
     * notify call.
     */
    private lateinit var categoryAdapter: Adapter
    private lateinit var allCheck: CheckBox

    /**
     * One entry per category with its selected flag, rebuilt in setupObserver; confirm reads it
     * directly.
     */
    private val list = mutableListOf<CategoryItem>()
    private var onConfirmListener: OnCategoryConfirmListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置布局
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_pratice_category, null, false)
        setContentView(view)

        onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Window attributes are set after the dialog has a window, so each time the dialog is
        // shown it fills the screen width and sits at the bottom.
        window?.run {
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            setGravity(Gravity.BOTTOM)
            attributes = params
        }
    }

    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        categoryAdapter = Adapter()
        allCheck = view.findViewById(R.id.pratice_category_all_check)

        recyclerView = view.findViewById(R.id.pratice_category_recycle)
        recyclerView.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = categoryAdapter
        }

        // Adds a bottom gap of the dp_10 dimension under every row, including the last.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.run {
                    bottom = context.resources.getDimensionPixelSize(R.dimen.dp_10)
                }
            }
        })

        view.findViewById<View>(R.id.btn_confirm).setOnClickListener {
            // Names of the selected entries, in list order; if none are selected, the listener
            // gets an empty array.
            onConfirmListener?.onCategoryChanged(list.filter { it.selected }.map { it.name }
                .toTypedArray())
            dismiss()
        }

        view.findViewById<View>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }

        // Clicking the whole row flips the box and then forces every item to that state; for
        // example, if all are checked, one click clears every item.
        view.findViewById<View>(R.id.pratice_category_all).setOnClickListener {
            allCheck.isChecked = !allCheck.isChecked
            selectAll(allCheck.isChecked)
        }

        setupObserver()
    }

    private fun setupObserver() {
        // Reads the current categroyList value only once, so changes made while the dialog is open
        // are not shown; a null value leaves the list empty.
        list.clear()
        viewModel.categroyList.value?.forEach {
            list.add(CategoryItem().apply {
                name = it
                // An entry starts selected only if its exact name is in selectedCategories.
                selected = selectedCategories.contains(name)
            })
        }
        updateAllCheckStatus()
    }

    private fun updateAllCheckStatus() {
        // all() is true for an empty list, so with no categories the select-all box shows checked;
        // with 3 items and 2 selected it shows unchecked.
        allCheck.isChecked = list.all { it.selected }
    }

    private fun selectAll(select: Boolean) {
        list.forEach {
            it.selected = select
        }
        updateAllCheckStatus()
        // Every row changed, so the whole list is redrawn.
        categoryAdapter.notifyDataSetChanged()
    }

    private inner class Adapter : RecyclerView.Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_pratice_category, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindView(list[position])
        }
    }

    private inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val mTextView: TextView
        val checkbox: CheckBox

        init {
            mTextView = itemView.findViewById(R.id.category_name)
            checkbox = itemView.findViewById(R.id.category_check)
        }

        /**
         * Sets a new click listener on each bind, and that listener changes the bound bean itself
         * rather than looking the item up by position.
         */
        fun bindView(bean: CategoryItem) {
            mTextView.text = bean.name
            checkbox.isChecked = bean.selected

            itemView.setOnClickListener {
                bean.selected = !bean.selected
                updateAllCheckStatus()
                // Redraws only this row; layoutPosition is its current place in the list.
                categoryAdapter.notifyItemChanged(layoutPosition)
            }
        }
    }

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
            //不允许输入空格
            val str = source.replace("[ ]".toRegex(), "")
            if (TextUtils.containsEmoji(str)) {
                val stringBuffer = StringBuffer()
                // 保留 start 之前与 end 之后的内容
                stringBuffer.append(str.subSequence(0, start))
                stringBuffer.append(str.subSequence(end, str.length))
                return stringBuffer;
            }
            return str
        }
    }

    companion object {
        /**
         * The listener is attached before show(), so it is in place before the user can press
         * confirm.
         */
        fun showDialog(
            context: Context,
            viewModel: PracticeViewModel,
            selectedCategories: Array<String>,
            listener: OnCategoryConfirmListener
        ): FragmentCategoryDialog {
            return FragmentCategoryDialog(context, viewModel, selectedCategories)
                .apply {
                    this.onConfirmListener = listener
                    show()
                }
        }
    }

    interface OnCategoryConfirmListener {
        fun onCategoryChanged(array: Array<String>)
    }

}
