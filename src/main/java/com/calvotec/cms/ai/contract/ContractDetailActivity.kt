/*
 * Shows the detail of one contract, whose id arrives as an intent extra set by start(). onCreate
 * reads the id, binds the views and the progress adapter, registers an observer on the view
 * model's contractDetail, and then asks the view model to load. Pull-to-refresh calls the same
 * load again, and each emission both stops the refresh spinner and fills the header texts and the
 * progress list. All data flow goes through ContractViewModel; the activity itself only maps
 * fields to views.
 */
package com.calvotec.cms.ai.contract

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.contract.adapter.ContractProgressAdapter
import com.calvotec.cms.ai.contract.model.ContractProgressDetail
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.widget.TitleLayout

class ContractDetailActivity : TranslucentActivity() {

    companion object {
        private const val EXTRA_CONTRACT_ID = "extra_contract_id"

        /**
         * onCreate reads only EXTRA_CONTRACT_ID, so callers should open this screen through this
         * method to make sure the id is passed.
         */
        fun start(context: Context, id: String) {
            val intent = Intent(context, ContractDetailActivity::class.java)
            intent.putExtra(EXTRA_CONTRACT_ID, id)
            context.startActivity(intent)
        }
    }

    private lateinit var titleLayout: TitleLayout
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var tvContractTitle: TextView
    private lateinit var tvStatus: TextView
    private lateinit var tvOwner: TextView
    private lateinit var ivContractIcon: ImageView
    private lateinit var rvContractProgress: RecyclerView

    private lateinit var progressAdapter: ContractProgressAdapter

    private var contractId: String = ""

    /**
     * Created lazily on first access in initViews; ViewModelProvider scopes it to this activity,
     * so it outlives configuration changes.
     */
    private val viewModel: ContractViewModel by lazy {
        ViewModelProvider(this)[ContractViewModel::class.java]
    }

    override fun contentViewRes(): Int {
        return R.layout.activity_contract_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, which is still passed to loadContractsDetail.
        contractId = intent.getStringExtra(EXTRA_CONTRACT_ID) ?: ""
        // Views, adapter and observer are set up before initData starts the load, so every view
        // the observer touches already exists.
        initViews()
        initData()
    }

    private fun initViews() {
        titleLayout = findViewById(R.id.contract_detail_title)
        titleLayout.setBackClickListener(object : TitleLayout.OnBackClickListener {
            override fun onBackClicked() {
                finish()
            }
        })

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        tvContractTitle = findViewById(R.id.tvContractTitle)
        tvStatus = findViewById(R.id.tvStatus)
        tvOwner = findViewById(R.id.tvOwner)
        ivContractIcon = findViewById(R.id.ivContractIcon)
        rvContractProgress = findViewById(R.id.rvContractProgress)

        // 初始化进度列表
        progressAdapter = ContractProgressAdapter(this)
        rvContractProgress.layoutManager = LinearLayoutManager(this)
        rvContractProgress.adapter = progressAdapter

        // 设置下拉刷新
        swipeRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh repeats the same load; the spinner is cleared by the observer, not
            // here.
            refreshData()
        }

        // 观察合同详情数据
        viewModel.contractDetail.observe(this, Observer { detail ->
            swipeRefreshLayout.isRefreshing = false
            detail?.let {
                tvContractTitle.text = it.name
                // Status codes map to labels, for example 2 gives the running label and 9 the
                // closed label, while an unlisted code such as 3 falls to the unknown label.
                tvStatus.text = when(it.status) {
                    0 -> resources.getString(R.string.contract_status_draft) // 草稿
                    1 -> resources.getString(R.string.contract_status_pending) // 待开始
                    2 -> resources.getString(R.string.contract_status_running) // 开始
                    9 -> resources.getString(R.string.contract_status_close)
                    else -> resources.getString(R.string.contract_status_unknown)
                }
                // Only status 2 is shown in green; every other status, including unknown ones, is
                // gray.
                tvStatus.setTextColor(
                    resources.getColor(
                        if (it.status == 2) R.color.green_12C68B
                        else R.color.gray_999999
                    )
                )
                tvOwner.text = it.managerInfo.name

                // 更新进度列表
                it.getReportList()?.let { reports ->
                    progressAdapter.setData(reports)
                } ?: progressAdapter.setData(emptyList())
            }
        })
    }

    private fun initData() {
        viewModel.loadContractsDetail(contractId)
    }

    /**
     * Identical to initData; kept separate so the refresh path can differ later without touching
     * the first load.
     */
    private fun refreshData() {
        viewModel.loadContractsDetail(contractId)
    }
}
