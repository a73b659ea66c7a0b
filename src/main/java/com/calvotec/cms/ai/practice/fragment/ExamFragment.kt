/*
 * Shows a refreshable list of exams and opens the chosen one, fresh or resumed, through
 * AppOpenHelper. After the base class binds the views, setupRecyclerView creates the adapter and
 * its click handlers, then observeViewModel binds examList and errorMessage; the adapter must
 * exist before examList can emit into it. Loads are triggered by categroyList changes and by swipe
 * refresh.
 */
package com.calvotec.cms.ai.practice.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.chat.helper.AppOpenHelper
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.practice.adapter.ExamListAdapter
import com.calvotec.cms.ai.practice.model.ExamItem
import com.calvotec.cms.ai.practice.model.ExamRecord

class ExamFragment : BasePracticeFragment() {

    private lateinit var adapter: ExamListAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModel()
    }

    override fun onRefreshData() {
        viewModel?.loadExamList()
    }

    override fun initData() {
        viewModel?.apply {
            categroyList.observe(viewLifecycleOwner) {
                loadExamList()
            }
        }
    }

    private fun setupRecyclerView() {
        adapter = ExamListAdapter(requireContext())
        recyclerView.adapter = adapter

        // When a new session is not allowed, resumes the first unfinished record; if none exists,
        // the record is null and the exam opens without a session id.
        adapter.setOnExamActionClickListener { item ->
            if (item.canNewSession()) {
                startExam(item)
            } else {
                val record = findUnfinishedRecord(item)
                startExam(item, record)
            }
        }

        adapter.setOnExamRecordClickListener { item, record ->
            startExam(item, record)
        }
    }

    /**
     * A non-null record carries its sessionId over and marks the launch as a continuation.
     */
    private fun startExam(item: ExamItem, record: ExamRecord? = null) {
        val app = AppInfo.create(
            "",
            "questionnaire",
            false,
            null,
            "",
            item.name,
            false,
            item.id,
            item.name,
            item.id,
            "",
            ""
        )
        app.startSplashMsg = true
        if (null != record) {
            app.sessionId = record.sessionId
            app.examContinue = true
        }
        app.inputEnable = item.canSendMessage
        // Status 0 selects the exam_not_begin text and 2 the exam_had_finish text; any other value
        // leaves disableInputText unchanged.
        if (item.questionExamStatus == 0) {
            app.disableInputText = resources.getString(R.string.exam_not_begin)
        } else if (item.questionExamStatus == 2) {
            app.disableInputText = resources.getString(R.string.exam_had_finish)
        }
        AppOpenHelper.openApp(requireContext(), app)
    }

    private fun observeViewModel() {
        viewModel?.apply {
            examList.observe(viewLifecycleOwner) { items ->
                adapter.setItems(items)
                // Each emission, an empty list included, shows or hides the empty-state layout and
                // ends any swipe refresh in progress.
                mHolder.setVisible(R.id.layout_practice_list_empty, items.isEmpty())
                swiperRefreshLayout.isRefreshing = false
            }

            errorMessage.observe(viewLifecycleOwner) { error ->
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onTabSelected(selected: Boolean) {
        super.onTabSelected(selected)

    }

    /**
     * Returns the first record whose finished flag is not true, so a null flag counts as
     * unfinished; a null exam or null record list gives null.
     */
    private fun findUnfinishedRecord(exam: ExamItem?): ExamRecord? {
        for (examRecord in exam?.examRecords ?: return null) {
            if (!(examRecord.finished == true)) {
                return examRecord
            }
        }
        return null
    }

    private fun checkContinueExam(items: List<ExamItem>) {
        for (item in items) {
            val unfinished = findUnfinishedRecord(item)
            if (unfinished != null) {
                break
            }
        }
    }
}
