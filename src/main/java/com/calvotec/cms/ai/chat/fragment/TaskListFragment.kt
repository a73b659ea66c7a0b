/*
 * Lists the pending tasks of one type, passed in as a fragment argument, and opens a work-plan
 * chat for a tapped task. onViewCreated reads the type and calls setupViews, which creates the
 * adapter over pendingList. Only then does observeData start the fetch, because the fetch callback
 * refreshes that adapter. Results replace the contents of pendingList in place. A tap fetches the
 * task's AppInfo and launches GptsChatActivity with it.
 */
package com.calvotec.cms.ai.chat.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotec.cms.ai.SimpleListenerV2
import com.calvotec.cms.ai.chat.GptsChatActivity
import com.calvotec.cms.ai.chat.adapter.OnPendingItemClickListener
import com.calvotec.cms.ai.chat.adapter.PendingListAdapter
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.chat.bean.PendingOverdue
import com.calvotec.cms.ai.chat.viewmodel.HomeViewModel

/**
 * 报事回访列表Fragment，用于在Tab中展示不同类型的任务列表
 */
class TaskListFragment : AbsHomeFragment() {

    private lateinit var adapter: PendingListAdapter
    private var taskType: Int = 0
    /**
     * 列表数据集合
     */
    private val pendingList = mutableListOf<PendingOverdue>()

    override fun getLayoutId(): Int {
        return com.calvotec.cms.ai.lib.R.layout.fragment_task_list
    }

    companion object {
        private const val ARG_TASK_TYPE = "task_type"

        /**
         * 创建TaskListFragment实例
         * @param viewModel ViewModel实例
         * @param type 任务类型
         */
        fun newInstance(viewModel: HomeViewModel, type: Int): TaskListFragment {
            val fragment = TaskListFragment()
            val args = Bundle()
            // The type is stored boxed as a Serializable, and getInt in onViewCreated reads it
            // back as an Int.
            args.putSerializable(ARG_TASK_TYPE, type)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 从arguments中获取任务类型
        taskType = arguments?.getInt(ARG_TASK_TYPE) ?: 0

        setupViews(view)
        observeData()
    }

    private fun setupViews(view: View) = with(view) {
        val recyclerView: RecyclerView = findViewById(com.calvotec.cms.ai.lib.R.id.recyclerView)

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        adapter = PendingListAdapter(requireContext(), pendingList)
        recyclerView.adapter = adapter
        adapter.onPendingItemClickListener = object : OnPendingItemClickListener {
            override fun onItemClick(info: PendingOverdue) {
                showLoadingDialog()
                // The tapped task's id is sent as the plan id; on a null result, only the loading
                // dialog is hidden and nothing opens.
                viewModel.fetchAppInfoByPlanId(info.id,object : SimpleListenerV2<AppInfo>()  {
                    override fun finish(t: AppInfo?) {
                        super.finish(t)
                        hideLoadingDialog()

                          t?.let {
                              it.sessionId = info.id
                              it.workPlanName = info.main
                              it.name = info.main
                              it.isWorkPlan = true
                              it.startSplashMsg = true
                              it.sessionType = "workreport_plan"  //意图类型
                              // The label picks the fragment's context rather than the View
                              // receiver of with(view); when the fragment is detached this is null
                              // and no chat starts.
                              this@TaskListFragment.context?.let { ctx -> GptsChatActivity.start(ctx, it) }
                          }
                    }
                })
            }
        }
    }

    private fun observeData() {
        showLoadingDialog()
        viewModel.fetchPendingListByType(taskType,object : SimpleListenerV2<List<PendingOverdue>>()  {
            override fun finish(t: List<PendingOverdue>?) {
                super.finish(t)
                hideLoadingDialog()
                // A null result leaves the current list and the empty view as they were.
                t ?: return
                // The shared list is changed and the adapter is notified inside runOnUiThread, so
                // the RecyclerView only sees the change on the UI thread.
                runOnUiThread {
                    pendingList.clear()
                    pendingList.addAll(t)
                    adapter.notifyDataSetChanged()
                    // The empty placeholder is visible only when the fetch returns zero tasks.
                    mHolder.setVisible(com.calvotec.cms.ai.lib.R.id.layout_home_task_list_empty, t.isEmpty())
                }
            }

        })
    }
}
