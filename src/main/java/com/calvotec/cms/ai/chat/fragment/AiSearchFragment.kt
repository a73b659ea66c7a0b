/*
 * Lets the user search apps and, in select mode, pick several of them up to a limit. The selection
 * is handed to a listener when confirmed. setSelectMode stores the mode, limit, preset ids and
 * preselected apps. When the view is created, initViews builds the adapter from those values, and
 * selections that arrived before it existed are applied from pendingSelectedApps. Typing drives
 * viewModel searches whose results replace searchList and refresh the adapter. Mode, ids, limit,
 * list and selection are saved to the Bundle and read back in onCreate, which runs before the
 * adapter exists.
 */
package com.calvotec.cms.ai.chat.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.calvotec.cms.ai.chat.adapter.AiAppAdapter
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.widget.TitleLayout

class AiSearchFragment : AbsHomeFragment() {

    // UI组件
    private lateinit var emptyView: View
    private lateinit var titleLayout: TitleLayout
    private lateinit var etSearch: EditText
    private lateinit var rvSearchResult: RecyclerView
    private lateinit var btnCancel: TextView
    private lateinit var btnConfirm: TextView
    private lateinit var llBottomBar: View
    private lateinit var tvSelectedCount: TextView

    private lateinit var adapter: AiAppAdapter

    // 数据
    private var isSelectMode: Boolean = false
    /**
     * Preset ids from setSelectMode or restored state; they are passed to every adapter refresh so
     * those items keep showing as selected across searches.
     */
    private var selectedIds: Array<String> = arrayOf()
    private var searchList: List<AppInfo> = emptyList()
    /**
     * Int.MAX_VALUE means canSelectMore only stops selection if the count could reach that value,
     * so in practice there is no limit.
     */
    private var maxSelectCount: Int = Int.MAX_VALUE
    private var pendingSelectedApps: List<AppInfo>? = null // 待处理的已选中应用列表

    /**
     * Only called by the confirm button; cancel and back close the screen without calling it.
     */
    private var onAppSelectedListener: OnAppSelectedListener? = null

    // 用于保存状态的key
    companion object {
        private const val KEY_SELECT_MODE = "key_select_mode"
        private const val KEY_SELECTED_IDS = "key_selected_ids"
        private const val KEY_SEARCH_LIST = "key_search_list"
        private const val KEY_MAX_COUNT = "key_max_count"
        private const val KEY_SELECTED_APPS = "key_selected_apps"
        private const val KEY_PENDING_SELECTED_APPS = "key_pending_selected_apps"

        /**
         * Takes no arguments, so setSelectMode and setOnAppSelectedListener must be called on the
         * instance after it is created.
         */
        fun newInstance( ): AiSearchFragment {
            return AiSearchFragment()
        }
    }

    /**
     * Receives the adapter's selected apps when the confirm button is pressed, just before the
     * fragment pops itself.
     */
    interface OnAppSelectedListener {
        fun onAppSelected(selectedApps: List<AppInfo>)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ai_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 恢复数据
        if (savedInstanceState != null) {
            isSelectMode = savedInstanceState.getBoolean(KEY_SELECT_MODE, false)
            maxSelectCount = savedInstanceState.getInt(KEY_MAX_COUNT, Int.MAX_VALUE)
            selectedIds = savedInstanceState.getStringArray(KEY_SELECTED_IDS) ?: arrayOf()

                // The saved list replaces searchList only when the key is present; a non-empty
                // restored list then makes onViewCreated skip loading the defaults.
                savedInstanceState.getSerializable(KEY_SEARCH_LIST)
                    ?.let { it as ArrayList<AppInfo> }
                    ?.let { searchList = it }

                // In onCreate the adapter is normally not created yet, because initViews builds it
                // later, so these saved selections are held as pending and applied there. A saved
                // pending list below takes their place.
                savedInstanceState.getSerializable(KEY_SELECTED_APPS)
                    ?.let { it as ArrayList<AppInfo> }
                    ?.let { apps ->
                        // 仅在 Adapter 已初始化时设置
                        if (::adapter.isInitialized) {
                            adapter.addSelectedApps(apps)
                        } else {
                            pendingSelectedApps = apps
                        }
                    }

                // Read after KEY_SELECTED_APPS, so when both keys exist this list overwrites the
                // pending one set above.
                savedInstanceState.getSerializable(KEY_PENDING_SELECTED_APPS)
                    ?.let { it as? ArrayList<AppInfo> }
                    ?.let { apps ->
                        pendingSelectedApps = apps
                    }

        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 保存状态
        outState.putBoolean(KEY_SELECT_MODE, isSelectMode)
        outState.putInt(KEY_MAX_COUNT, maxSelectCount)
        outState.putStringArray(KEY_SELECTED_IDS, selectedIds)
        outState.putSerializable(KEY_SEARCH_LIST, ArrayList(searchList))
        // The adapter's selection is only saved once initViews has built it; before that, any
        // selection lives only in pendingSelectedApps.
        if (::adapter.isInitialized) {
            outState.putSerializable(KEY_SELECTED_APPS, ArrayList(adapter.getSelectedApps()))
        }
        // Written only when non-null; initViews clears it to null after applying it in select
        // mode.
        pendingSelectedApps?.let { apps ->
            outState.putSerializable(KEY_PENDING_SELECTED_APPS, ArrayList(apps))
        }
    }

    // 提供一个设置参数的方法
    fun setSelectMode(
        selectMode: Boolean,
        maxCount: Int = Int.MAX_VALUE,
        selectedAppIds: Array<String> = arrayOf(),
        selectedApps: List<AppInfo> = emptyList()
    ) {
        // The adapter reads isSelectMode only when initViews constructs it, so a mode change after
        // the view exists does not reach the adapter.
        this.isSelectMode = selectMode
        this.maxSelectCount = maxCount
        this.selectedIds = selectedAppIds

        if (::adapter.isInitialized) {
            // An empty list adds nothing to an existing adapter, but in the else branch it is
            // still stored as pending, where initViews skips it as empty.
            if (selectedApps.isNotEmpty()) {
                adapter.addSelectedApps(selectedApps)
            }
        } else {
            // 如果 adapter 还没初始化，先保存起来
            this.pendingSelectedApps = selectedApps
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Defaults are loaded only when nothing was restored; a null result from the view model
        // becomes an empty list.
        if (searchList.isEmpty()) {
             searchList = viewModel.getSearchDefaultApps() ?: emptyList()
        }
        // 初始化视图
        initViews(view)

        // 初始化监听器
        initListeners()


        // 设置输入框
        view.post {
            etSearch.isFocusable = true
            etSearch.isFocusableInTouchMode = true
            etSearch.requestFocus()
            // 显示软键盘
            KeyboardUtils.showSoftInput(etSearch)
        }

    }


    private fun initViews(view: View) {
        emptyView = view.findViewById(R.id.search_ai_app_list_empty)
        titleLayout = view.findViewById(R.id.title_layout)
        etSearch = view.findViewById(R.id.et_search)
        rvSearchResult = view.findViewById(R.id.rv_search_result)
        btnCancel = view.findViewById(R.id.btn_cancel)
        btnConfirm = view.findViewById(R.id.btn_confirm)
        llBottomBar = view.findViewById(R.id.ll_bottom_bar)
        tvSelectedCount = view.findViewById(R.id.tv_selected_count)

        // 设置标题
        titleLayout.setTitleText(getString(R.string.search_title))

        // 设置返回按钮点击事件
        titleLayout.setBackClickListener(object : TitleLayout.OnBackClickListener {
            override fun onBackClicked() {
                KeyboardUtils.hideSoftInput(requireActivity());
                popFragment()
            }
        })

        // 设置RecyclerView
        rvSearchResult.layoutManager = LinearLayoutManager(context)
        // The adapter gets canSelectMore as a callback, so it can ask about the limit against its
        // own current selection each time.
        adapter = AiAppAdapter(
            requireContext(),
            isSelectMode,
            { canSelectMore() }
        )
        rvSearchResult.adapter = adapter

        // 设置初始数据
        adapter.updateData(searchList)

        // 如果是选择模式，设置已选中的应用
        if (isSelectMode) {
            // This second refresh passes the preset ids so they show as selected. Pending apps are
            // applied only in select mode and then cleared; outside select mode they stay pending.
            adapter.updateData(searchList, selectedIds)

            pendingSelectedApps?.let { apps ->
                if (apps.isNotEmpty()) {
                    adapter.addSelectedApps(apps)
                }
                pendingSelectedApps = null
            }
        }

        // 显示/隐藏底部操作栏
        llBottomBar.visibility = if (isSelectMode) View.VISIBLE else View.GONE

        // 更新选中数量显示
        updateSelectedCount(0)
        adapter.setOnSelectChangeListener { selectedCount, _ ->
            updateSelectedCount(selectedCount)
        }

        // 设置输入框可获取焦点
        etSearch.isFocusable = true
        etSearch.isFocusableInTouchMode = true
    }

    private fun initListeners() {
        // 搜索输入框监听
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val keyword = s?.toString() ?: ""
                // A non-empty keyword runs an asynchronous search whose callback switches to the
                // UI thread before touching searchList and the views. Clearing the text restores
                // the default list instead.
                if(keyword.length > 0  ){
                    viewModel.searchApps(keyword) { results ->
                        runOnUiThread {
                            searchList = results
                            adapter.updateData(searchList, selectedIds)
                            emptyView.visibility = if (searchList.isEmpty()) View.VISIBLE else View.GONE
                        }
                    }
                }else{
                    runOnUiThread {
                        searchList = viewModel.getSearchDefaultApps() ?: emptyList()
                        adapter.updateData(searchList, selectedIds)
                        emptyView.visibility = if (searchList.isEmpty()) View.VISIBLE else View.GONE
                    }
                }
            }
        })

        // 取消按钮
        btnCancel.setOnClickListener {
            // 关闭输入法
            KeyboardUtils.hideSoftInput(requireActivity());
            popFragment()
        }

        // 确认按钮
        btnConfirm.setOnClickListener {
            onAppSelectedListener?.onAppSelected(adapter.getSelectedApps())
            KeyboardUtils.hideSoftInput(requireActivity());
            popFragment()
        }

        // 设置选择监听器
        adapter.setOnSelectChangeListener { selectedCount, _ ->
            updateSelectedCount(selectedCount)
        }
    }

    /**
     * With maxSelectCount 3 and 3 apps selected, 3 < 3 is false, so no further selection is
     * allowed. Outside select mode it is always true.
     */
    private fun canSelectMore(): Boolean {
        return if (isSelectMode) {
            adapter.getSelectedApps().size < maxSelectCount
        } else {
            true
        }
    }

    fun setOnAppSelectedListener(listener: OnAppSelectedListener) {
        this.onAppSelectedListener = listener
    }

    private fun updateSelectedCount(selectedCount: Int) {
        if (isSelectMode) {
            // The format gets the number of preset ids, which never changes after setup, and the
            // adapter's current count. For example, 2 preset ids with 5 selected gives the
            // arguments (2, 5).
            tvSelectedCount.text = getString(R.string.add_app_selected_count, selectedIds.size ,  selectedCount )
        }
    }

}
