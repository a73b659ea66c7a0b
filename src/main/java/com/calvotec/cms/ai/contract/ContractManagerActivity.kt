/*
 * Shows a pull-to-refresh list of contract sessions and opens a chat screen for a chosen contract
 * or for an appeal. The two IDs read from the launch intent are copied onto every AppInfo that is
 * handed to GptsChatActivity. ContractViewModel feeds the list. Each loadContracts call ends in an
 * emission on contracts, and the observer turns it into adapter data, a finished refresh and the
 * empty view. The refresh callbacks, onResume and the observer share pageIndex, and the handler
 * adds one delayed reload per resume, which onPause cancels.
 */
package com.calvotec.cms.ai.contract

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.alibaba.fastjson.JSONObject
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.SimpleListenerV2
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.chat.GptsChatActivity
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.chat.bean.BottomMoreConfig
import com.calvotec.cms.ai.contract.model.ContractItem
import com.calvotec.cms.ai.http.GptsRequest
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.widget.TitleLayout
import androidx.recyclerview.widget.RecyclerView

class ContractManagerActivity : TranslucentActivity() {

    private lateinit var pullToRefreshList: PullToRefreshRecyclerView
    private lateinit var titleLayout: TitleLayout
    private val WHAT_REFRESH_LIST = 1
    private val adapter = ContractListAdapter()

    /**
     * Page counter passed to loadContracts. Pull-down resets it to 1 and pull-up increments it.
     * The observer treats 1 as the first page when it decides whether to show the empty view.
     */
    private var pageIndex = 1
    var formTemplateId = ""
    var templateId = ""
    /**
     * Runs on the looper of the thread that builds the activity. A WHAT_REFRESH_LIST message
     * reloads the list once and is not queued again here. Returning true marks the message as
     * handled.
     */
    private var handle: Handler=Handler{
        msg->
        if (msg.what==WHAT_REFRESH_LIST){
            viewModel.loadContracts(pageIndex)
        }
        true
    }


    /**
     * Created on first access and scoped to this activity by ViewModelProvider, so every callback
     * below shares it and it outlives configuration changes.
     */
    private val viewModel: ContractViewModel by lazy {
        ViewModelProvider(this).get(ContractViewModel::class.java)
    }

    companion object {
        const val EXTRA_TEMPLATE_ID = "templateId"
        const val EXTRA_FORMTEMPLATE_ID = "formTemplateId"
         @JvmStatic
        fun start(context: Context, templateId: String, formTemplateId: String) {
            val intent = Intent(context, ContractManagerActivity::class.java).apply {
                putExtra(EXTRA_TEMPLATE_ID, templateId)
                putExtra(EXTRA_FORMTEMPLATE_ID, formTemplateId)
            }
            context.startActivity(intent)
        }
    }

    override fun contentViewRes(): Int = R.layout.activity_contract

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = getIntent()
        parseIntent(intent)
        initView()
        setupRecyclerView()
        setupPullToRefresh()
        observeData()
        // The dialog stays up until the first contracts emission, or a fetchAppInfoByType result,
        // closes it.
        showLoadingDialog()
    }

    override fun onResume() {
        super.onResume()
        // Loads at once on every resume, then queues one more reload 40000 ms later, so returning
        // to the screen refreshes it without a pull.
        viewModel.loadContracts(pageIndex)
        sendRefreshListMsg()
    }

    override fun onPause() {
        super.onPause()
        // Drops the pending delayed reload so it cannot fire while the activity is in the
        // background. onResume queues a new one.
        handle.removeMessages(WHAT_REFRESH_LIST)
    }

    private fun sendRefreshListMsg(){
        // The hasMessages check keeps at most one delayed reload queued, even if onResume runs
        // again before it fires.
        if (!handle.hasMessages(WHAT_REFRESH_LIST)){
            handle.sendEmptyMessageDelayed(WHAT_REFRESH_LIST,40000)
        }
    }

    private fun parseIntent(intent: Intent) {
        formTemplateId = intent.getStringExtra(EXTRA_FORMTEMPLATE_ID) ?: ""
        templateId = intent.getStringExtra(EXTRA_TEMPLATE_ID) ?: ""
    }

    private fun initView() {
        pullToRefreshList = findViewById(R.id.pull_refresh_list)
        titleLayout = findViewById(R.id.contract_title)
        titleLayout.setBackClickListener(object : TitleLayout.OnBackClickListener {
            override fun onBackClicked() {
                finish()
            }
        })
        findViewById<TextView>(R.id.contract_launch_an_appeal).setOnClickListener {
            // Uses the appeal AppInfo held by the view model when one is present. Otherwise it
            // fetches the type "6" app and fills it with this screen's IDs and the appeal name,
            // with the photo, picture and AI-question actions turned off.
            viewModel.contractAppealInfo.value?.let {
                GptsChatActivity.start(this@ContractManagerActivity, it)
            } ?: run {
                showLoadingDialog()
                fetchAppInfoByType("6", object : SimpleListenerV2<AppInfo>() {
                    override fun finish(data: AppInfo?) {
                        closeLoadingDialog()
                        // The network callback can arrive after the user has left, so no chat is
                        // started from a destroyed activity.
                        if (isDestroyed) return
                        data?.let {
                            it.sessionId = templateId
                            it.formTemplateId = formTemplateId
                            it.templateId = templateId
                            it.name = resources.getString(R.string.contract_appeal)
                            it.sessionType="workreport_record_template"
                            it.startSplashMsg=true
                            it.isFromContractPlan=true
                            it.supportMore=true
                            it.bottomMoreConfig= BottomMoreConfig().apply {
                                this.takePhotoEnable=false
                                this.pictureEnable=false
                                this.aiQuestionEnable=false
                            }
                            GptsChatActivity.start(this@ContractManagerActivity, it)
                        }
                    }
                })
            }

        }
    }

    /**
     * Issues a GET with the given type and reports through lisv2. It passes the parsed AppInfo for
     * a non-empty body, or null plus a toast for an empty body or a request error.
     */
    fun fetchAppInfoByType(type: String, lisv2: SimpleListenerV2<AppInfo>) {
        val listener: SimpleListener = object : SimpleListener() {
            override fun onSuccess(text: String) {
                if (text.isNotEmpty()) {
                    val info = JSONObject.parseObject(text, AppInfo::class.java)
                    lisv2.finish(info)
                } else {
                    lisv2.finish(null)
                    showToast(resources.getString(R.string.net_exception))
                }
            }

            override fun onError(code: Int, error: String?) {
                lisv2.finish(null)
                showToast(error)
            }
        }
        val request = GptsRequest("/gpts/workReportApp/getWorkReportAppByType", listener)
        val _params = HashMap<String, String>()
        _params["type"] = type
        request.setMethod("GET")
        request.setParams(_params)
        request.call()
    }

    private fun setupRecyclerView() {
        val recyclerView: RecyclerView = pullToRefreshList.refreshableView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // A tapped contract opens chat with the contract's own id as sessionId and its name as the
        // title. If the lookup yields null, a network-error toast is shown.
        adapter.onItemClick = { item ->
            fetchAppInfoByType("6", object : SimpleListenerV2<AppInfo>() {
                override fun finish(data: AppInfo?) {
                    closeLoadingDialog()
                    if (isDestroyed) return
                    data?.let {
                        it.sessionId = item.id
                        it.formTemplateId = formTemplateId
                        it.templateId = templateId
                        it.name = item.name
                        it.sessionType="workreport_record_template"
                        it.isFromContractDetail=true
                        it.supportMore=true
                        it.bottomMoreConfig= BottomMoreConfig().apply {
                            this.takePhotoEnable=false
                            this.pictureEnable=false
                            this.aiQuestionEnable=false
                        }
                        GptsChatActivity.start(this@ContractManagerActivity, it)
                    }?: showToast(resources.getString(R.string.net_exception))
                }
            })
        }
    }

    private fun setupPullToRefresh() {
        pullToRefreshList.mode = PullToRefreshBase.Mode.BOTH
        pullToRefreshList.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<RecyclerView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerView>) {
                pageIndex = 1
                // 处理下拉刷新数据
                viewModel.loadContracts(pageIndex)
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerView>) {
                // Pull-up advances the counter before loading, e.g. from 1 to 2.
                pageIndex++
                // 处理上拉加载更多数据
                viewModel.loadContracts(pageIndex)
            }
        })
        pullToRefreshList.mode = PullToRefreshBase.Mode.BOTH
    }

    private fun observeData() {
        // Every emission ends the refresh animation and closes the dialog, including the empty
        // list posted on a request error.
        viewModel.contracts.observe(this) { contracts ->
            closeLoadingDialog()
            adapter.setData(contracts)
            // 通知 PullToRefreshRecyclerView 刷新完成
            pullToRefreshList.onRefreshComplete()
            // The empty view appears only for an empty first page. An empty result after a
            // pull-up, e.g. at pageIndex 3, hides it.
            if (contracts.isEmpty() && pageIndex == 1) {
                mHolder.setVisible(R.id.emptyView, true)
            } else {
                mHolder.setVisible(R.id.emptyView, false)
            }
        }
    }

}
