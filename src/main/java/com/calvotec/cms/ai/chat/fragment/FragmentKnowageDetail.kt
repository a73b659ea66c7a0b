/*
 * Lets the user browse a knowledge hierarchy (a project list at the root, then folder lists, then
 * folder contents) and pick files from it. Every level is loaded through the inherited viewModel,
 * and each callback replaces the whole list on the UI thread. currentFileItem is the level that
 * pull-to-refresh and search act on, so each navigation sets it before loading. The horizontal tab
 * strip holds the levels that were opened, and executeHttpRequest reloads a tab by dispatching on
 * its httpType. Selection is delegated to selectionListener, and refreshData re-syncs the
 * checkmarks from selectedFiles.
 */
package com.calvotec.cms.ai.chat.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.calvotec.cms.ai.SimpleListenerV2
import com.calvotec.cms.ai.chat.adapter.FileListAdapter
import com.calvotec.cms.ai.chat.adapter.KnowledgeTabAdapter
import com.calvotec.cms.ai.chat.bean.FileItem
import com.calvotec.cms.ai.chat.bean.HttpType
import com.calvotec.cms.ai.lib.R

class FragmentKnowageDetail : AbsFileComperaFragment() {

    private var currentFileItem: FileItem? = null

    private val scopeId: String by lazy {
        // The arguments value is read once; without arguments it falls back to an empty string.
        arguments?.getString(ARG_SCOPE_ID) ?: ""
    }

    private lateinit var tabAdapter: KnowledgeTabAdapter
    private lateinit var refreshView: PullToRefreshRecyclerView
    private lateinit var fileAdapter: FileListAdapter
    private lateinit var rvTabs: RecyclerView
    private lateinit var serachEdit: EditText

    override fun layoutId(): Int {
        return R.layout.fragment_knowage_detail
    }

    private fun buildRootFileItem(): FileItem {
        val fileItem = FileItem()
        fileItem.httpType = HttpType.PROJECT
        fileItem.id = scopeId
        // Falls back to the knowledge_lib string when no name argument was passed.
        fileItem.name = arguments?.getString(ARG_NAME) ?: getString(R.string.knowledge_lib)
        return fileItem
    }

    private lateinit var rootFileItem: FileItem


    /**
     * Marks an item selected only when its id equals the id of some entry in selectedFiles. The
     * loop stops at the first match, so a miss leaves the flag false. With selected ids {a, b},
     * item b compares false against a, then true against b and stops selected.
     */
    override fun refreshData() {
        super.refreshData()
        fileAdapter.getData().forEach {
            if (selectedFiles.isEmpty()) {
                it.isSelected = false
            } else {
                for (child in selectedFiles) {
                    it.isSelected = child.id == it.id
                    if (it.isSelected) break
                }
            }
        }
        fileAdapter.notifyDataSetChanged()
        refreshSelectedCount()
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        rootFileItem = buildRootFileItem()
        refreshView = mHolder.getView<PullToRefreshRecyclerView>(R.id.pull_to_refresh_recycle)
        // Only pull-down is enabled, so the empty pull-up callback is never reached.
        refreshView.mode = PullToRefreshBase.Mode.PULL_FROM_START
        refreshView.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<RecyclerView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                // Reloads whichever level is current; when none is set, the pull does nothing.
                currentFileItem?.let {
                    executeHttpRequest(it)
                }
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
            }
        })

        val recyclerView = refreshView.refreshableView
        val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The divider drawable comes from a color resource and is applied only when it resolves.
        val drawable = context?.getDrawable(R.color.color_divider_light)
        if (drawable != null) {
            decoration.setDrawable(drawable)
        }
        recyclerView.addItemDecoration(decoration)

        fileAdapter = FileListAdapter(requireContext(), mHolder.getView(R.id.emptyView))
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = fileAdapter
        // currentFileItem is set before loading so that a later refresh or search targets the
        // opened folder.
        fileAdapter.setOnFolderClickListener {
            currentFileItem = it
            loadFolderChildList(it)
            tabAdapter.addTab(it)
        }

        // Opening a knowledge base loads its folder list; a folder click instead loads the
        // folder's children.
        fileAdapter.setOnKnowledgeBaseClickListener {
            currentFileItem = it
            loadFolderList(it)
            tabAdapter.addTab(it)
        }

        // The flag and the count change only when a listener exists and accepts the change; with
        // no listener, enable is false. The result goes back to the adapter.
        fileAdapter.setOnFileCheckedChangeListener { fileItem, select ->
            val enable = selectionListener?.onSelectedItemChanged(fileItem, select) ?:false
            if (enable) {
                fileItem.isSelected = select
            }
            if (enable) {
                refreshSelectedCount()
            }
            enable
        }


        rvTabs = view.findViewById(R.id.rvTabs)
        rvTabs.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        tabAdapter = KnowledgeTabAdapter(requireContext())
        rvTabs.adapter = tabAdapter
        // A project-level or missing current item is replaced by the root, so only a deeper level
        // survives a view rebuild.
        currentFileItem = if (currentFileItem == null || currentFileItem?.httpType == HttpType.PROJECT) rootFileItem else currentFileItem
        tabAdapter.setOnTabClickListener { tab, position ->
            currentFileItem = tab
            executeHttpRequest(tab)
        }
        // The callbacks of loadProjectList and executeSearch hide this dialog. The folder
        // loads never show or hide it, so it is hidden here before one of them starts.
        showLoadingDialog()
        // The root tab is always first; a restored deeper level gets a second tab directly after
        // it.
        tabAdapter.addTab(rootFileItem)
        currentFileItem?.let {
            if (it !== rootFileItem) {
                hideLoadingDialog()
                tabAdapter.addTab(it)
                executeHttpRequest(it)
            } else {
                // Root start: the project list is fetched for scopeId, and its callback closes the
                // dialog opened above.
                loadProjectList(it)
            }
        }

        serachEdit = view.findViewById(R.id.etSearch)
        serachEdit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // 检查动作ID或按键事件是否为回车键。
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    performSearch()
                    KeyboardUtils.hideSoftInput(serachEdit)
                    // 返回true表示事件已处理，不需要进一步处理。
                    return true
                }
                // 返回false表示事件未被处理，可能需要其他监听器或默认行为处理。
                return false
            }

        })
    }

    private fun performSearch() {
        // Surrounding whitespace is dropped; input that is blank after trimming shows a toast and
        // sends no request.
        val keyword = serachEdit.text.toString().trim()
        if (keyword.isNotEmpty()) {
            executeSearch(keyword)
        } else {
            ToastUtils.showLong(R.string.please_input_search_keywork)
        }

    }

    private fun executeSearch(keyword: String) {
        showLoadingDialog()
        currentFileItem?.let { tabItem ->
            if (tabItem != rootFileItem) {
                val projectId = tabItem.projectId ?: return
                viewModel.executeSearch(keyword, projectId, object : SimpleListenerV2<List<FileItem>?>() {
                    override fun finish(t: List<FileItem>?) {
                        super.finish(t)
                        runOnUiThread {
                            hideLoadingDialog()
                            refreshView.onRefreshComplete()
                            fileAdapter.setData(t ?: emptyList<FileItem>())
                        }
                    }
                })
                // Returns so that the root-level project reload below runs only for the root tab.
                return
            }
        }
        // At the root level the project list is reloaded, filtered by the keyword
        loadProjectList(rootFileItem, keyword)


    }

    /**
     * Shared by the tab clicks and pull-to-refresh; an httpType outside the three handled cases
     * triggers no load.
     */
    private fun executeHttpRequest(tab: FileItem) {
        when (tab.httpType) {
            HttpType.PROJECT -> {
                loadProjectList(tab)
            }

            HttpType.FOLDER -> {
                loadFolderList(tab)
            }

            HttpType.CHILD -> {
                loadFolderChildList(tab)
            }

            else -> {

            }
        }
    }

    private fun loadFolderChildList(folder: FileItem) {
        // The children are addressed by the folder's order, projectId and id, while a folder list
        // needs only order and projectId.
        viewModel.fetchFolderChildList(folder.order, folder.projectId, folder.id, object : SimpleListenerV2<List<FileItem>?>() {
            override fun finish(t: List<FileItem>?) {
                super.finish(t)
                runOnUiThread {
                    refreshView.onRefreshComplete()
                    fileAdapter.setData(t ?: emptyList<FileItem>())
                }
            }
        })
    }

    private fun loadFolderList(fileItem: FileItem) {
        viewModel.fetchProjectFolderList(fileItem.order, fileItem.projectId, object : SimpleListenerV2<List<FileItem>?>() {
            override fun finish(t: List<FileItem>?) {
                super.finish(t)
                runOnUiThread {
                    refreshView.onRefreshComplete()
                    fileAdapter.setData(t ?: emptyList<FileItem>())
                }
            }
        })
    }

    /**
     * item.id is the scope id carried by the root item; nameKey narrows the list when a keyword is
     * searched at the root.
     */
    private fun loadProjectList(item: FileItem, nameKey: String = "") {
        viewModel.findAllProjectList(item.id, nameKey, object : SimpleListenerV2<List<FileItem>?>() {
            override fun finish(data: List<FileItem>?) {
                super.finish(data)
                runOnUiThread {
                    hideLoadingDialog()
                    refreshView.onRefreshComplete()
                    fileAdapter.setData(data ?: emptyList<FileItem>())
                }
            }
        })
    }


    companion object {
        private const val ARG_SCOPE_ID = "scope_id"
        private const val ARG_NAME = "name"

        /**
         * Both values are stored as arguments, so they are available again when the fragment is
         * recreated from its saved state.
         */
        fun newInstance(scopeId: String, name: String): FragmentKnowageDetail {
            val fragment = FragmentKnowageDetail()
            val args = Bundle()
            args.putString(ARG_SCOPE_ID, scopeId)
            args.putString(ARG_NAME, name)
            fragment.arguments = args
            return fragment
        }
    }


}
