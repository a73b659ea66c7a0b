/*
 * Shows the files chosen for comparison in a bottom dialog, lets the user drop entries, and hands
 * the list back through OnSubmitListener. The list passed in is the same object the adapter's
 * remove callback edits, so the caller and both listener calls see every removal. onViewCreated
 * wires the compare button, the close icon and the adapter, while onStart sizes the window each
 * time the dialog becomes visible.
 */
package com.calvotec.cms.ai.chat.dialog

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bellalia.common.utils.ToastUtil
import com.calvotec.cms.ai.chat.adapter.FileListAdapter
import com.calvotec.cms.ai.chat.bean.FileItem
import com.calvotec.cms.ai.lib.R

/**
 * Changed in place when a row is removed; submit and dismiss both receive this same reference.
 */
class CompareFileDialog(
    var list: MutableList<FileItem>,
    val submitListener: OnSubmitListener,
) : DialogFragment() {

    private lateinit var btnCompare: Button
    private lateinit var recycleView: RecyclerView
    private lateinit var fileAdapter: FileListAdapter
    private lateinit var selectFileCount: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.NormalDialog)
    }


    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        // With both flags off, neither a touch outside nor the back key closes the dialog, so
        // leaving goes through the close icon.
        isCancelable = false
        dialog?.window?.let {
            val lp = it.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            // 280dp becomes pixels for the current density, e.g. 280 × 3.0 = 840 px on a density
            // 3.0 screen.
            lp?.height =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 280F,
                    resources.displayMetrics
                ).toInt()
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            it.setGravity(Gravity.BOTTOM)
            it.attributes = lp
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so the root's layout params are dropped and the window size set
        // in onStart governs.
        return LayoutInflater.from(context)
            .inflate(R.layout.dialog_compare_file, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnCompare = view.findViewById(R.id.btnCompare)
        btnCompare.setOnClickListener {
            // Comparing needs at least two files; with one or none a tip is shown and the listener
            // is not called.
            if (list.size < 2) {
                ToastUtil.showToast(context, getString(R.string.compare_file_tip_str))
                return@setOnClickListener
            }
            // Submitting does not dismiss the dialog.
            submitListener.onSubmit(list)
        }
        selectFileCount = view.findViewById(R.id.selectFileCount)
        view.findViewById<ImageView>(R.id.colose).setOnClickListener {
            submitListener.onDismiss(list)
            dismiss()
        }
        fileAdapter = FileListAdapter(requireContext(), null, false, true)
        fileAdapter.setData(list)
        // Removes the file from the shared list and refreshes the count label, e.g. three files
        // drop to a count of 2.
        fileAdapter.onFileRemoveClickListener = {
            list.remove(it)
            selectFileCount.text = resources.getString(R.string.select_compera_count, list.size)
        }
        recycleView = view.findViewById(R.id.recycle_view)
        recycleView.setHasFixedSize(true)   //使RecyclerView保持固定的大小
        recycleView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recycleView.adapter = fileAdapter
        selectFileCount.text = resources.getString(R.string.select_compera_count, list.size)

    }


    override fun onDestroy() {
        super.onDestroy()
        // Runs on every teardown, so the listener gets the current list however the dialog was
        // closed.
        submitListener.onDismiss(list)
    }


    interface OnSubmitListener {
        fun onDismiss(fileList: List<FileItem>)
        fun onSubmit(fileList: List<FileItem>)
    }
}
