/*
 * Shows a list of ListItem rows with a cancel button and reports either the chosen item or the
 * cancel to one listener. The data and the listener go into the adapter and a field, so both can
 * be set before the views exist. initViews then attaches the adapter to the list view. Each tap
 * dismisses the dialog first and then calls the listener.
 */
package com.bellalia.common.widget.dialogfragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bellalia.common.R

class BottomListDialogFragment : BaseDialogFragment(), View.OnClickListener, BottomListItemAdapter.OnItemClickListener {

    private lateinit var rv: RecyclerView
    private lateinit var tvCancel: TextView

    /**
     * Created along with the fragment, so setListData works before initViews runs.
     */
    private val listAdapter = BottomListItemAdapter()

    private var onListItemClickListener: OnListItemClickListener? = null

    override fun getLayoutId(): Int {
        return R.layout.cm_dialog_bottom_list
    }

    override fun initViews(parent: View) {
        rv = parent.findViewById(R.id.rv)
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = listAdapter
        listAdapter.setOnItemClickListener(this)
        tvCancel = parent.findViewById(R.id.tv_cancel)
        tvCancel.setOnClickListener(this)
    }

    fun setListData(data: List<ListItem>?) {
        listAdapter.setData(data)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_cancel) {
            dismiss()
            onListItemClickListener?.onCancel()
        }
    }

    /**
     * The position comes from the adapter, and getItem throws if it falls outside the current
     * data.
     */
    override fun onItemClick(position: Int) {
        dismiss()
        val item = listAdapter.getItem(position)
        onListItemClickListener?.onListItemClick(item)
    }

    fun setOnListItemListener(listener: OnListItemClickListener?) {
        onListItemClickListener = listener
    }

    interface OnListItemClickListener {

        fun onListItemClick(item: ListItem)

        fun onCancel()
    }
}
