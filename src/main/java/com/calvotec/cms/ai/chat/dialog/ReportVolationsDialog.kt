/*
 * Lists the violation reasons from a string array in a bottom dialog; tapping any reason shows a
 * fixed tip and closes the dialog, and the button just closes it. No chosen reason is passed
 * anywhere: the adapter and holder are inner classes that read reportItems and call dismiss() on
 * the dialog.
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
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.calvotec.cms.ai.lib.R

class ReportVolationsDialog : DialogFragment() {
    /**
     * Loaded in onViewCreated before the adapter is attached, so getItemCount never reads it
     * uninitialised.
     */
    private lateinit var reportItems: Array<String>

    private lateinit var btnCompare: Button
    private lateinit var recycleView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.NormalDialog)
    }


    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        isCancelable = false
        dialog?.window?.let {
            val lp = it.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            // 320dp becomes pixels for the current density, e.g. 640 px at density 2.0.
            lp?.height =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 320F,
                    resources.displayMetrics
                ).toInt()
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            // The flags are OR-ed so the window sits on the bottom edge and is centred
            // horizontally.
            it.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            it.attributes = lp
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.dialog_report_volations, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reportItems = resources.getStringArray(R.array.report_ai_volations_array)
        btnCompare = view.findViewById(R.id.btnCompare)
        // The button only dismisses the dialog.
        btnCompare.setOnClickListener {
            dismiss()
        }
        recycleView = view.findViewById(R.id.recycle_view)
        // The item count comes from the fixed array, so the list size does not change while shown.
        recycleView.setHasFixedSize(true)
        recycleView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recycleView.adapter = ReportVolationsAdapter()
    }


    private inner class ReportVolationsAdapter : RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_report_volations, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return reportItems.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.content.text = reportItems[position]
            // Every row does the same thing whatever its position: show the tip toast and close.
            holder.itemView.setOnClickListener {
                ToastUtils.showLong(R.string.report_volations_tips)
                dismiss()
            }
        }

    }

    /**
     * Looks up the text view once per holder, so binding a recycled row only sets its text.
     */
    private inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var content: TextView

        init {
            content = itemView.findViewById(R.id.item_report_volations_text)
        }
    }
}
