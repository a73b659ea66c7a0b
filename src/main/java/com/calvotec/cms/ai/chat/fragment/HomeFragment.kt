/*
 * Builds the home screen, which has a banner, a grid of quick apps, up to three pending items, up
 * to three questionnaires and a list of recommended apps, and fills each of them from LiveData on
 * the shared viewModel. onViewCreated calls initViews first because the observers added by
 * setupViewModel write into adapters and views that only initViews assigns. Each observer redraws
 * its own section. The pending and questionnaire observers also call sholdShowRecommendApp, which
 * shows the recommend list in place of those two sections once both lists have loaded empty.
 * Pulling to refresh calls refreshData, and the scroll and touch listeners on the lists turn
 * swiping of a parent ViewPager2 on or off.
 */
package com.calvotec.cms.ai.chat.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.SimpleListenerV2
import com.calvotec.cms.ai.chat.GptsChatActivity
import com.calvotec.cms.ai.chat.adapter.AiAppAdapter
import com.calvotec.cms.ai.chat.adapter.CommonAppAdapter
import com.calvotec.cms.ai.chat.adapter.OnPendingItemClickListener
import com.calvotec.cms.ai.chat.adapter.PendingListAdapter
import com.calvotec.cms.ai.chat.adapter.QuestionnaireAdapter
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.chat.bean.PendingOverdue
import com.calvotec.cms.ai.chat.bean.QuestionnaireInfo
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.router.Router
import com.calvotec.cms.ai.utils.BehaviorUtils
import com.calvotec.cms.ai.widget.HomeTopBanner

/**
 * 首页fragment
 */
class HomeFragment : AbsHomeFragment() {

    // UI Components
    private lateinit var homeBanner: HomeTopBanner
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Placeholder row shown only while pendingList is empty; initViews sets its label.
     */
    private lateinit var pendingEmpty: View
    private lateinit var commonEmpty: View
    private lateinit var reportRecycleView: RecyclerView
    private lateinit var questionnaireRecyclerView: RecyclerView
    private lateinit var fastAppRecycler: RecyclerView

    // Adapters
    private lateinit var questionnaireAdapter: QuestionnaireAdapter
    private lateinit var fastAppAdapter: CommonAppAdapter
    private lateinit var pendingAdapter: PendingListAdapter
    private lateinit var recommendAppAdapter: AiAppAdapter

    // Recommend App
    private lateinit var recommendAppRecyclerView: RecyclerView
    private lateinit var recommendLayout: LinearLayout

    // Data
    private val pendingList = ArrayList<PendingOverdue>()
    /**
     * pendingList is passed to PendingListAdapter's constructor and is afterwards only changed in
     * place, followed by notifyDataSetChanged; questionnaireInfos holds the filtered rows that are
     * passed to questionnaireAdapter.
     */
    private val questionnaireInfos = ArrayList<QuestionnaireInfo>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Order matters here: setupViewModel and the listeners below touch lateinit fields that
     * initViews assigns, so calling them earlier would throw.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        setupViewModel()
        setupSwipeRefresh()
        setupClickListeners()

        // While the quick app list is dragging or settling, the parent ViewPager2 ignores swipes,
        // and it accepts them again at SCROLL_STATE_IDLE; if the root view's parent is not a
        // ViewPager2, nothing happens.
        fastAppRecycler.apply {
            // 启用嵌套滚动
            isNestedScrollingEnabled = true
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    (requireView().parent as? ViewPager2)?.let { vp ->
                        // 只有列表静止时ViewPager2才能左右滑动
                        vp.isUserInputEnabled =
                            newState == RecyclerView.SCROLL_STATE_IDLE
                    }
                }
            })
        }
        // Same pager lock as above, applied to the pending list.
        reportRecycleView.apply {
            // 启用嵌套滚动
            isNestedScrollingEnabled = true
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    (requireView().parent as? ViewPager2)?.let { vp ->
                        // 只有列表静止时ViewPager2才能左右滑动
                        vp.isUserInputEnabled =
                            newState == RecyclerView.SCROLL_STATE_IDLE
                    }
                }
            })
        }

        // On every touch, the pager is locked while the questionnaire list can still scroll either
        // way; a list whose rows all fit gives false for both checks, so swiping stays allowed.
        questionnaireRecyclerView.setOnTouchListener { v, event ->
            (requireView().parent as? ViewPager2)?.let { vp ->
                // 列表还能滚动时 → 禁用 VP2
                val scrolling = v.canScrollVertically(-1) || v.canScrollVertically(1)  // 还能往上/下滚动
                vp.isUserInputEnabled = !scrolling
            }
            false                          // 继续给原列表消费事件
        }
    }

    private fun setupViewModel() {
        viewModel.questionnaireList.observe(viewLifecycleOwner) {
            val tempList = ArrayList<QuestionnaireInfo>()
            // Keeps the first three entries with status 0 or 1; for statuses 0,2,1,1,0 that is
            // entries one, three and four, while the title below counts all five.
            if (!it.isNullOrEmpty()) {
                // 最多只需要显示3条
                tempList.addAll(it.filter { info ->
                    info.questionnaireStatus == 1 || info.questionnaireStatus == 0
                }.take(3))
            }
            // The rows are rebuilt into tempList first and then copied into questionnaireInfos, so
            // the adapter never sees a half-filled list.
            questionnaireInfos.clear()
            questionnaireInfos.addAll(tempList)
            questionnaireAdapter.updata(questionnaireInfos)
            view?.findViewById<View>(R.id.layout_home_questionnaire_empty_item)?.visibility =
                if (questionnaireInfos.isEmpty()) View.VISIBLE else View.GONE
            // The title uses the size of the unfiltered list, so it can exceed the three rows
            // shown.
            mHolder.setText(R.id.question_title, resources.getString(R.string.question_title, it.size))
            sholdShowRecommendApp()
        }
        // Only the first three pending items are shown, but the title counts the full list, and a
        // null list counts as 0.
        viewModel.pendingOverdueList.observe(viewLifecycleOwner) { pendingOverdues ->
            pendingList.clear()
            if (!pendingOverdues.isNullOrEmpty()) {
                pendingList.addAll(pendingOverdues.take(3))
            }
            pendingEmpty.visibility =
                if (pendingList.isEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            mHolder.setText(
                R.id.reports_titls,
                resources.getString(R.string.pending_task, pendingOverdues?.size ?: 0)
            )
            pendingAdapter.notifyDataSetChanged()

            sholdShowRecommendApp()
        }

        // The quick app section is hidden when the list is null or empty, and the adapter then
        // gets an empty list.
        viewModel.fasterAppList.observe(viewLifecycleOwner) { commonApps ->
            mHolder.setVisible(R.id.home_fast_app_layout, !commonApps.isNullOrEmpty())
            fastAppAdapter.updateData(commonApps ?: ArrayList())
            // The refresh spinner stops when this list arrives, so it can end before the other
            // three fetches in refreshData have returned.
            swipeRefreshLayout.isRefreshing = false
            commonEmpty.visibility =
                if (commonApps.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        // The banner is hidden and not started when there is no data.
        viewModel.bannerList.observe(viewLifecycleOwner) { banners ->
            homeBanner.visibility = if (banners.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (!banners.isNullOrEmpty()) {
                homeBanner.setData(banners)
                homeBanner.startBanner()
            }
        }
        viewModel.recommendAppList.observe(viewLifecycleOwner) {
            // Closes the loading dialog that the recommend refresh button opens.
            hideLoadingDialog()
            recommendAppAdapter.updateData(it)
            sholdShowRecommendApp()
        }
    }

    private fun initViews(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        homeBanner = view.findViewById(R.id.home_banner)
        fastAppRecycler = view.findViewById(R.id.fast_app_recycler)
        questionnaireRecyclerView = view.findViewById(R.id.questionnaire_list)
        reportRecycleView = findViewById(R.id.report_container)
        reportRecycleView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // Tapping a pending item shows a loading dialog and looks up the app tied to its plan id.
        // The callback always hides the dialog, then either opens the chat or shows an error toast
        // when no app comes back.
        pendingAdapter = PendingListAdapter(requireContext(), pendingList)
        pendingAdapter.onPendingItemClickListener = object : OnPendingItemClickListener {
            override fun onItemClick(info: PendingOverdue) {
                showLoadingDialog()
                viewModel.fetchAppInfoByPlanId(info.id, object : SimpleListenerV2<AppInfo>() {
                    override fun finish(appInfo: AppInfo?) {
                        hideLoadingDialog()
                        if(appInfo != null) {
                            // sessionType "workreport_plan" and isWorkPlan mark this as a
                            // work-plan chat, and startSplashMsg requests the opening message.
                            appInfo.sessionId = info.id
                            appInfo.workPlanName = info.main
                            appInfo.name = info.main
                            appInfo.isWorkPlan = true
                            appInfo.startSplashMsg = true
                            appInfo.sessionType = "workreport_plan"
                            // The fragment may be detached before the lookup returns; with no
                            // context the chat is not started.
                            this@HomeFragment.context?.let { GptsChatActivity.start(it, appInfo) }
                        } else {
                            ToastUtils.showLong(R.string.fetch_app_info_error)
                        }
                    }
                })

            }
        }
        reportRecycleView.adapter = pendingAdapter
        pendingEmpty = view.findViewById<View>(R.id.layout_home_pending_empty_item)
        pendingEmpty.findViewById<TextView>(R.id.pending_item_name).text =
            resources.getString(R.string.pending_list_empty)

        // 初始化快捷应用RecyclerView
        fastAppRecycler.layoutManager = GridLayoutManager(context, 4)
        fastAppAdapter = CommonAppAdapter(requireContext())
        fastAppRecycler.adapter = fastAppAdapter
        // Adds a dp_10 gap under each cell of the four-column grid.
        fastAppRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.bottom = resources.getDimensionPixelSize(R.dimen.dp_10)
            }
        })

        // Empty placeholder for quick apps; it reuses the row layout of the pending placeholder,
        // so its label is the same pending_item_name view.
        commonEmpty = view.findViewById<View>(R.id.layout_home_common_empty_item)
        commonEmpty.findViewById<TextView>(R.id.pending_item_name).text =
            resources.getString(R.string.common_empty)

        questionnaireRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        questionnaireAdapter = QuestionnaireAdapter(requireContext())
        questionnaireRecyclerView.adapter = questionnaireAdapter
        questionnaireRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.bottom = resources.getDimensionPixelSize(R.dimen.dp_10)
            }
        })
        // 启用嵌套滚动
        questionnaireRecyclerView.isNestedScrollingEnabled = true
        // This scroll-state lock works alongside the touch listener added in onViewCreated;
        // whichever runs last decides whether the pager accepts swipes.
        questionnaireRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                (requireView().parent as? ViewPager2)?.let { vp ->
                    // 只有列表静止时ViewPager2才能左右滑动
                    vp.isUserInputEnabled =
                        newState == RecyclerView.SCROLL_STATE_IDLE
                }
            }
        })

        // Sets the label of the questionnaire placeholder, which setupViewModel shows or hides.
        view.findViewById<View>(R.id.layout_home_questionnaire_empty_item)
            .findViewById<TextView>(R.id.pending_item_name).text =
            resources.getString(R.string.questionnaire_empty)

        // A banner tap opens the item's jumpUrl through Router.
        homeBanner.setOnBannerItemClick {
            Router.routerByUrl(requireContext(), it.jumpUrl)
        }
        // Both titles show a count of 0 until the first LiveData values arrive.
        mHolder.setText(R.id.question_title, resources.getString(R.string.question_title, 0))
        mHolder.setText(R.id.reports_titls, resources.getString(R.string.pending_task, 0))

        // Initialize Recommend App
        recommendAppRecyclerView = view.findViewById(R.id.recommend_app_list)
        recommendAppRecyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recommendAppAdapter = AiAppAdapter(requireContext())
        recommendAppRecyclerView.adapter = recommendAppAdapter
        recommendLayout = view.findViewById(R.id.recommend_app_layout)
        // Refresh recommend app list
        view.findViewById<View>(R.id.btn_recommend_refresh).setOnClickListener { 
            // Requests a new recommend list; the recommendAppList observer hides this dialog when
            // the result arrives.
            viewModel.fetchRecommendAppList()
            showLoadingDialog()
        }
    }

    private fun addEmptyPendingOverdue() {
        val pendingOverdue = PendingOverdue()
        pendingOverdue.uiType = -1
        pendingList.add(pendingOverdue)
    }

    private fun setupSwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener {
            refreshData()
        }
    }

    private fun addBannerBehavior(jumpUrl: String) {
        val params = JSONObject()
        params["jump_url"] = jumpUrl
        params["user_id"] = CmsSdk.getUserInfo()?.id ?: ""
        params["businessType"] = System.currentTimeMillis()
        BehaviorUtils.addBehavior("Banner", "click_banner", params)

    }

    /**
     * Each button swaps this screen for its full list or settings page through replaceFragment.
     * view is already set when this runs from onViewCreated.
     */
    private fun setupClickListeners() {
        // 快捷应用点击事件
        view?.findViewById<View>(R.id.btn_fast_app_setting)?.setOnClickListener {
            replaceFragment(CommonAppSettingsFragment())
        }

        // 工作汇报点击事件
        view?.findViewById<View>(R.id.btn_view_all_reports)?.setOnClickListener {
            replaceFragment(ReportTaskFragment())
        }

        // 问卷调查点击事件
        view?.findViewById<View>(R.id.btn_view_all_question)?.setOnClickListener {
            replaceFragment(AllQuestionnaireFragment())
        }
    }

    /**
     * The recommend section replaces the other two only when both LiveData values are non-null and
     * empty. If either list is still unloaded (null) or has any item, the pending and
     * questionnaire sections stay visible and the recommend section is hidden.
     */
    private fun sholdShowRecommendApp() {
        val pendingOverdues = viewModel.pendingOverdueList.value
        val questionnaireInfos = viewModel.questionnaireList.value
        if(questionnaireInfos != null && pendingOverdues != null
            && questionnaireInfos.isEmpty() && pendingOverdues.isEmpty()) {
            recommendLayout.visibility = View.VISIBLE
            mHolder.setVisible(R.id.home_report_layout, false)
            mHolder.setVisible(R.id.home_questionnaire_layout, false)
        } else {
            mHolder.setVisible(R.id.home_report_layout, true)
            mHolder.setVisible(R.id.home_questionnaire_layout, true)
            recommendLayout.visibility = View.GONE
        }
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        // 获取问卷调查
        viewModel.fetchQuestionnaireInfo()
        // The recommend list is not refetched here; it changes only through its own refresh
        // button.
        viewModel.fetchPendingOverdueList()
        viewModel.fetchCommonAppList()
        viewModel.fetchBannerList()
    }
}
