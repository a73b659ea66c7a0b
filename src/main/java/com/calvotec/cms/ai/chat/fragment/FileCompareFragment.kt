/*
 * Lists the attachment files of one report and lets the user tick them, while a selectionListener
 * kept by the base fragment decides whether each tick is accepted. viewCreated fixes the order:
 * read the report id, build the adapter, attach the listeners and start the fetch, then register
 * the result observer. refreshData brings each row's tick back in line with the base's
 * selectedFiles.
 */
package com.calvotec.cms.ai.chat.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotec.cms.ai.chat.adapter.FileListAdapter
import com.calvotec.cms.ai.lib.R

class FileCompareFragment : AbsFileComperaFragment() {

    companion object {
        fun newInstance(reportId: String): FileCompareFragment {
            val fragment = FileCompareFragment()
            val args = Bundle().apply {
                // Only the prefix text is dropped, so "workReport_42" is stored as "42"; an id
                // without the prefix is stored unchanged.
                putString("reportId", reportId.replace("workReport_", ""))
            }
            fragment.arguments = args
            return fragment
        }
    }

    private var selectedCount = 0
    private lateinit var fileAdapter: FileListAdapter
    private var reportId = ""

    override fun layoutId(): Int {
        return R.layout.fragment_file_compare
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        parseArgs()
        setupView()
        initListener()
        initObservers()
    }

    private fun parseArgs() {
        reportId = arguments?.getString("reportId") ?: ""
    }

    private fun setupView() {
        fileAdapter = FileListAdapter(requireContext(),mHolder.getView(R.id.emptyView) as View)

        val rvFiles = mHolder.getView(R.id.rvFiles) as RecyclerView

        // The title shows a count of 0 until the attachment list arrives.
        mHolder.setText(
            R.id.tvAttachmentTitle,
            resources.getString(R.string.attachment_size, 0)
        )

        rvFiles.layoutManager = LinearLayoutManager(requireContext())
        rvFiles.adapter = fileAdapter
    }

    override fun refreshData() {
        super.refreshData()
        for (fileItem in fileAdapter.getData()) {
            // An empty selectedFiles clears every tick. Otherwise a row is ticked when any
            // selected file has the same id.
            if (selectedFiles.isEmpty()) {
                fileItem.isSelected = false
            } else {
                fileItem.isSelected = selectedFiles.any { it.id == fileItem.id }
            }
        }
        // The whole list is rebound because any row's state may have changed.
        fileAdapter.notifyDataSetChanged()
        refreshSelectedCount()
    }

    private fun initListener() {
        mHolder.setOnClickListener(R.id.go_knowage_scope) {
            changeFragment(FragmentKnowageScope())
        }

        fileAdapter.setOnFileCheckedChangeListener { fileItem, selected ->
            val listener = selectionListener
            // With no listener, the change counts as not handled, so the row's state and the count
            // stay as they were.
            val isHandled = listener?.onSelectedItemChanged(fileItem, selected) ?: false
            if (isHandled) {
                // 如果外部监听器处理了选择逻辑，则更新文件状态
                fileItem.isSelected = selected
            }
            if (isHandled) {
                refreshSelectedCount()
            }
            // The lambda's result is isHandled, which is passed back to the adapter.
            isHandled // 返回是否由外部处理
        }

        fileAdapter.setOnFolderClickListener {

        }

        // The loading dialog is hidden again in the attachMentListData observer when the list
        // arrives.
        showLoadingDialog()
        viewModel.fetchAttachmentFileList(reportId)
    }

    private fun initObservers() {
        viewModel.attachMentListData.observe(viewLifecycleOwner) {
            hideLoadingDialog()
            // A null list is treated as empty, so the adapter is cleared and the title shows 0.
            val files = it ?: listOf()
            fileAdapter.setData(files)

            mHolder.setText(R.id.tvAttachmentTitle, resources.getString(R.string.attachment_size, files.size))

        }
    }

    override fun onDetach() {
        super.onDetach()
        // The base's listener reference is dropped on detach, so later tick changes are not
        // handled.
        selectionListener = null
    }
}
