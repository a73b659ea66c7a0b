/*
 * Shows a paged, pull-to-refresh list of questionnaires loaded from a GET endpoint, and opens the
 * tapped entry through QuestionnaireOpenHelper. onCreate wires the views and the refresh
 * callbacks, then starts the first fetch behind a loading dialog. fetchQuestionnaireInfo requests
 * the page held in pageIndex. On success it parses the JSON on the UI thread, either replaces or
 * appends to questionnaireList, advances pageIndex and turns pulling off once the last page is
 * passed. pageIndex and questionnaireList are the state shared between the refresh callbacks and
 * the response handler.
 */
package com.quanebex.testai.ui

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.ListView
import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bellalia.common.adapter.CommonAdapter
import com.bellalia.common.adapter.ViewHolder
import com.bellalia.common.utils.DcLog
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.quanebex.testai.R
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.chat.bean.QuestionnaireInfo
import com.calvotec.cms.ai.chat.bean.QuestionnaireResp
import com.calvotec.cms.ai.chat.helper.QuestionnaireOpenHelper
import com.calvotec.cms.ai.http.GptsRequest
import com.calvotec.cms.ai.widget.TitleLayout

/**
 * 列表
 */
class ActivityQuestionnaireRunning : TranslucentActivity() {

    /**
     * Sent as pageSize with every request; the server's pageCount, not this value, decides when
     * loading stops.
     */
    private val PAGE_SIZE = 30
    private lateinit var refreshList: PullToRefreshListView
    private lateinit var listView: ListView
    private lateinit var mAdapter: QuestionnaireAdapter
    /**
     * Holds every page loaded so far; the adapter is refreshed from this list after each change.
     */
    private val questionnaireList = mutableListOf<QuestionnaireInfo>()
    /**
     * One-based number of the next page to request, for example 2 after page 1 has loaded.
     */
    private var pageIndex = 1

    override fun contentViewRes(): Int {
        return R.layout.activity_questionnaire_running
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mHolder.getView<TitleLayout>(R.id.questionaire_running_title).setBackClickListener(object : TitleLayout.OnBackClickListener {
            override fun onBackClicked() {
                finish()
            }
        })

        mAdapter = QuestionnaireAdapter(mThis)
        refreshList = mHolder.getView(R.id.questionaire_running_list)
        // BOTH lets pull-down reload from the first page and pull-up request the next one.
        refreshList.mode = PullToRefreshBase.Mode.BOTH
        refreshList.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                // Resetting to 1 before fetching makes the success handler clear the list instead
                // of appending to it.
                pageIndex = 1
                fetchQuestionnaireInfo()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
                // pageIndex already points one past the last loaded page, so no increment is
                // needed here.
                fetchQuestionnaireInfo()
            }
        })
        listView = refreshList.refreshableView
        listView.adapter = mAdapter
        listView.divider = resources.getDrawable(R.drawable.shape_questionnaire_item_divider)
        refreshList.setOnItemClickListener { parent, view, position, id ->
            DcLog.d("Tag", "refreshList.setOnItemClickListener positon:$position")
        }
        // The position counts header views, so it is shifted and bounds-checked against the
        // adapter before the item is opened.
        listView.setOnItemClickListener { parent, view, position, id ->
            val posit: Int = position - listView.headerViewsCount
            if (posit >= 0 && posit < mAdapter.count) {
                val questionnaireInfo = mAdapter.getItem(position - 1)
                if (questionnaireInfo != null) {
                    QuestionnaireOpenHelper.start(mThis, questionnaireInfo)
                }
            }

        }
        // The dialog is closed by either listener callback.
        showLoadingDialog()
        fetchQuestionnaireInfo()
    }

    private inner class QuestionnaireAdapter(context: Context) :
        CommonAdapter<QuestionnaireInfo>(context, R.layout.layout_home_questionnaire_item) {

        override fun bind(holder: ViewHolder, data: QuestionnaireInfo) {
            val mExperienceIcon = holder.getView<ImageView>(R.id.questionnaire_item_icon)
            holder.setText(R.id.questionnaire_item_name, data.name.trim())
            holder.setText(R.id.questionnaire_item_desc, data.description.trim())
            holder.setText(R.id.questionnaire_item_desc, data.description)
            // The status badge is visible only for questionnaireStatus 0 or 1.
            holder.setVisible(R.id.questionnaire_item_status, data.questionnaireStatus == 0 || data.questionnaireStatus == 1)

            // With no avatar URL, any pending Glide load is cleared so a recycled row cannot later
            // receive an earlier row's image, and the default head is shown.
            if (!TextUtils.isEmpty(data.avatarUrl)) {
                val radius = resources.getDimensionPixelSize(R.dimen.dp_5)
                Glide.with(mThis).load(data.avatarUrl).apply(RequestOptions().transform(CenterInside(), RoundedCorners(radius))).into(mExperienceIcon)
            } else {
                Glide.with(mThis).clear(mExperienceIcon)
                mExperienceIcon.setImageResource(R.mipmap.icon_chat_default_head)
            }
        }
    }

    private fun fetchQuestionnaireInfo() {
        val simpleListener = object : SimpleListener() {
            override fun onSuccess(response: String?) {
                // A null or empty response skips every UI update, so pageIndex stays unchanged and
                // only the loading dialog is closed.
                if (!response.isNullOrEmpty()) {
                    runOnUiThread {
                        val questionnaireResp = JSONObject.parseObject(response, QuestionnaireResp::class.java)
                        if (questionnaireResp != null) {
                            // A reload of the first page replaces what was shown before
                            if (pageIndex == 1) {
                                questionnaireList.clear()
                                mAdapter.updata(questionnaireList)
                            }
                            // A null or empty pageData leaves the list as it was, apart from the
                            // clear done for page 1.
                            if (questionnaireResp.pageData != null && !questionnaireResp.pageData.isEmpty()) {
                                questionnaireList.addAll(questionnaireResp.pageData)
                                mAdapter.updata(questionnaireList)
                            }
                        }
                        refreshList.onRefreshComplete()
                        // This advances even when the page came back empty or failed to parse.
                        pageIndex++
                        if (questionnaireResp != null && pageIndex > questionnaireResp.pageCount) {
                            refreshList.mode = PullToRefreshBase.Mode.DISABLED
                        }
                        // The empty placeholder tracks the accumulated list, not just the latest
                        // page.
                        mHolder.setVisible(R.id.layout_questionnaire_list_empty, questionnaireList.isEmpty())
                    }
                }
                closeLoadingDialog()
            }

            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                runOnUiThread {
                    refreshList.onRefreshComplete()
                    ToastUtils.showLong(error)
                    closeLoadingDialog()
                }
            }
        }
        // pageIndex is read when the request is built, so a later change does not alter a request
        // already sent.
        val request = GptsRequest("/gpts/gptApp/getQuestionnaireList?pageIndex=$pageIndex&pageSize=$PAGE_SIZE", simpleListener)
        request.method = "GET"
        request.call()
    }

}
