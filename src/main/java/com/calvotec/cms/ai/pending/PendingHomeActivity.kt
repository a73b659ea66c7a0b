/*
 * Loads the report tabs once in onCreate, adds one TabLayout tab per entry and keeps the entries
 * in tabs, whose indices match the tab positions. Selecting a tab posts that entry's id and
 * conditions to the inbox list endpoint and fills the adapter with the reply. Tapping a row opens
 * the report detail page through AppLightActivity. Both requests close the loading dialog in their
 * callbacks and switch to the UI thread before touching views. The empty view follows whichever
 * list arrived last.
 */
package com.calvotec.cms.ai.pending

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.bridge.AppLightActivity
import com.calvotec.cms.ai.http.GptsRequest
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.pending.adapter.InboxListAdapter
import com.calvotec.cms.ai.pending.bean.InboxInfo
import com.calvotec.cms.ai.pending.bean.InboxTabConfigResp
import com.google.android.material.tabs.TabLayout

/**
 * Reports home (app://viewReport): the report tabs the server configures, each with its list of
 * reports; a report opens its detail page.
 */
class PendingHomeActivity : TranslucentActivity() {
    private lateinit var adapter: InboxListAdapter
    private lateinit var tabLayout: TabLayout
    /**
     * Indexed by tab position in onTabSelected, so it must hold the same entries, in the same
     * order, as the TabLayout's tabs.
     */
    private var tabs: List<InboxTabConfigResp> = emptyList()

    override fun contentViewRes() = R.layout.activity_pending_home

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mHolder.getView<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        adapter = InboxListAdapter(this, mutableListOf())
        adapter.setOnItemClickListener { openReport(it) }
        val recyclerView = mHolder.getView<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        tabLayout = mHolder.getView(R.id.pending_tabs)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                loadInbox(tabs[tab.position])
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The listener is attached before any tab exists. TabLayout selects the first tab it is
        // given, so the first addTab in loadTabs already triggers loadInbox for that tab.
        loadTabs()
    }

    private fun loadTabs() {
        showLoadingDialog()
        GptsRequest("/gpts/inbox/tabConfig", object : SimpleListener() {
            override fun onSuccess(result: String) {
                closeLoadingDialog()
                val list = JSON.parseArray(result, InboxTabConfigResp::class.java) ?: emptyList()
                runOnUiThread {
                    // tabs is set before any tab is added because adding the first tab fires
                    // onTabSelected, which reads tabs[0] at once.
                    tabs = list
                    for (tab in list) {
                        // A tab named "Daily" with reportCount 3 reads "Daily(3)"; a count of 0 or
                        // less shows the bare name.
                        val text = if (tab.reportCount > 0) "${tab.name}(${tab.reportCount})" else tab.name
                        tabLayout.addTab(tabLayout.newTab().setText(text))
                    }
                    showEmpty(list.isEmpty())
                }
            }

            override fun onError(code: Int, error: String) {
                closeLoadingDialog()
                showToast(error)
            }
        }).apply { setMethod("GET") }.call()
    }

    private fun loadInbox(tab: InboxTabConfigResp) {
        showLoadingDialog()
        val params = JSONObject()
        params["tabId"] = tab.id
        // conditionList arrives as a JSON string; it is sent as a parsed array, or as null when it
        // is missing or empty.
        params["conditionList"] = if (tab.conditionList.isNullOrEmpty()) null else JSON.parseArray(tab.conditionList)
        GptsRequest("/gpts/inbox/list", object : SimpleListener() {
            override fun onSuccess(result: String) {
                closeLoadingDialog()
                val list = JSON.parseArray(result, InboxInfo::class.java) ?: emptyList()
                runOnUiThread {
                    adapter.updateData(list)
                    showEmpty(list.isEmpty())
                }
            }

            override fun onError(code: Int, error: String) {
                closeLoadingDialog()
                showToast(error)
            }
        }).setJsonObject(params).call()
    }

    private fun showEmpty(empty: Boolean) {
        // With no tabs, or a selected tab without reports, the empty view is shown; otherwise it
        // is removed from the layout.
        mHolder.getView<View>(R.id.pending_empty).visibility = if (empty) View.VISIBLE else View.GONE
    }

    private fun openReport(info: InboxInfo) {
        AppLightActivity.start(
            this,
            CmsUrl.buildCworkH5BaseUrl("dingding-work-report-h5/web/dist/#/reportDetail?xgToken=" + CmsSdk.getGptsToken() + "&isFromApp=1&reportId=" + info.id)
        )
    }
}
