/*
 * Shows a pull-to-refresh list of questionnaires taken from the view model's questionnaireList. A
 * pull asks the view model to fetch again. Each list it emits stops the spinner, is filtered to
 * items whose questionnaireStatus is 0 or 1, and is handed to the adapter, which also switches an
 * empty-state view. setupView must run before setupViewModel, because the observer uses the
 * refresh view and adapter that setupView creates.
 */
package com.calvotec.cms.ai.chat.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calvotec.cms.ai.chat.adapter.QuestionnaireAdapter
import com.calvotec.cms.ai.chat.bean.QuestionnaireInfo
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.widget.TitleLayout

class AllQuestionnaireFragment : AbsHomeFragment() {

    private lateinit var refreshView: SwipeRefreshLayout
    private lateinit var questionnaireRecyclerView: RecyclerView
    private lateinit var questionnaireAdapter: QuestionnaireAdapter

    /**
     * Filtered list that backs the adapter; it is cleared and refilled in place on every emission
     * instead of being replaced.
     */
    private val questionnaireInfos = mutableListOf<QuestionnaireInfo>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_all_questionnaire
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView(view)
        setupViewModel()
    }

    private fun setupView(view: View) {

        view.findViewById<TitleLayout>(R.id.title_layout).setBackClickListener(object : TitleLayout.OnBackClickListener {
            override fun onBackClicked() {
                popFragment()
            }
        })

        refreshView = view.findViewById(R.id.questionnaire_refresh)
        // The pull only starts the fetch; the spinner is stopped in the questionnaireList observer
        // once a list arrives.
        refreshView.setOnRefreshListener { viewModel.fetchQuestionnaireInfo() } // 设置刷新监听器

        questionnaireRecyclerView = view.findViewById(R.id.questionnaire_list)
        questionnaireRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        questionnaireAdapter = QuestionnaireAdapter(requireContext())
        questionnaireRecyclerView.adapter = questionnaireAdapter
        questionnaireRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Every row, the last one included, gets this bottom gap.
                outRect.bottom = resources.getDimensionPixelSize(R.dimen.dp_10)
            }
        })
    }

    fun setupViewModel() {
        viewModel.questionnaireList.observe(viewLifecycleOwner) { list ->

            refreshView.setRefreshing(false)

            val showList = mutableListOf<QuestionnaireInfo>()
            if (!list.isNullOrEmpty()) {
                // Statuses 0, 1 and 2 leave two items; a null or empty list leaves showList empty.
                showList.addAll(list.filter { it.questionnaireStatus == 1 || it.questionnaireStatus == 0 })
            }
            questionnaireInfos.clear()
            questionnaireInfos.addAll(showList)

            questionnaireAdapter.updata(questionnaireInfos)
            val emptyView = view?.findViewById<View>(R.id.layout_home_questionnaire_empty_item)
            // The empty view shows whenever nothing passes the status filter, including after a
            // null emission.
            emptyView?.visibility = if (questionnaireInfos.isNotEmpty()) View.GONE else View.VISIBLE

        }
    }
}
