/*
 * Shows the practice list from the base fragment's viewModel and opens a chosen practice as a
 * questionnaire app. A loading dialog is shown on creation and again whenever categroyList emits,
 * and each emission reloads the practice list. When practiceList arrives, the adapter gets the
 * items, the empty layout is toggled, and both the loading dialog and the pull-to-refresh
 * indicator are cleared. Pull-to-refresh reloads through onRefreshData.
 */
package com.calvotec.cms.ai.practice.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.chat.helper.AppOpenHelper
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.practice.adapter.PracticeListAdapter

/**
 * @description 练习
 */

class PracticeFragment : BasePracticeFragment() {
    private val adapter = PracticeListAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showLoadingDialog()

        setupRecyclerView()
        observeViewModel()
    }

    override fun onRefreshData() {
        viewModel?.loadPracticeList()
    }

    private fun setupRecyclerView() {
        recyclerView.adapter = adapter
        // Builds an AppInfo from the item's name and id and marks it as a practice launch with a
        // splash message.
        adapter.setOnItemClickListener {
            val appInfo = AppInfo.create(
                "",
                "questionnaire",
                false,
                null,
                "",
                it.name,
                false,
                it.id,
                it.name,
                it.id,
                "",
                ""
            )
            appInfo.startSplashMsg = true
            appInfo.isPratice = true
            // Reuses the item's existing sessionId when canNewSession() is false; otherwise no
            // session id is set.
            if (!it.canNewSession()) appInfo.sessionId = it.sessionId
            AppOpenHelper.openApp(requireContext(), appInfo)
        }
    }

    private fun observeViewModel() {
        viewModel?.run {
            // LiveData also hands a new observer its current value, so a set category list starts
            // the first load here.
            categroyList.observe(viewLifecycleOwner) {
                showLoadingDialog()
                loadPracticeList()
            }

            practiceList.observe(viewLifecycleOwner) { list ->
                adapter.setItems(list)
                // The empty layout is visible exactly when the returned list has no items.
                mHolder.setVisible(R.id.layout_practice_list_empty, list.isEmpty())
                hideLoadingDialog()
                swiperRefreshLayout.isRefreshing = false
            }

            errorMessage.observe(viewLifecycleOwner) { error ->
                Toast.makeText(context, error, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    override fun initData() {

    }
}
