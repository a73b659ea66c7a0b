/*
 * Lets the user search notes by keyword. Pressing search or Enter posts the trimmed keyword to the
 * searchHuiji endpoint, and the JSON reply is parsed into SessionInfo items shown through
 * AiNoteListHelper on the pull-to-refresh list. A loading dialog opens before each request; each
 * response closes it and ends the refresh indicator on the UI thread. An empty result shows the
 * no-result layout, and the clear button empties both the field and the list.
 */
package com.calvotec.cms.ai.note

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.bean.SessionInfo
import com.calvotec.cms.ai.note.helper.AiNoteListHelper

class AiNoteSearchActivity : TranslucentActivity(), View.OnClickListener {

    lateinit var searchEdit: EditText
    lateinit var refreshRecyclerView: PullToRefreshRecyclerView
    lateinit var receyclerView: RecyclerView
    /**
     * Created in setupView; calls on it are skipped while it is null.
     */
    private var aiNoteListHelper: AiNoteListHelper? = null

    override fun contentViewRes(): Int {
        return R.layout.activity_ai_note_search
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupView()
    }

    private fun setupView() {
        searchEdit = mHolder.getView(R.id.note_search_edit) as EditText
        searchEdit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Reacts to the keyboard search action, or to Enter on key release only, so one
                // hardware Enter press triggers one search rather than one for each down and up
                // event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    val text = searchEdit.text.toString().trim()
                    if (text.length > 0) {
                        executeRequestSearch(text)
                        KeyboardUtils.hideSoftInput(searchEdit)
                    } else {
                        ToastUtils.showLong(R.string.please_input_search_keywork)
                    }
                }
                // The event is consumed in every case, even for actions that are not a search.
                return true
            }
        })
        mHolder.setOnClickListener(R.id.note_search_back, this)
        mHolder.setOnClickListener(R.id.note_search_clear_edit, this)
        mHolder.setOnClickListener(R.id.note_search_cancel, this)
        refreshRecyclerView = mHolder.getView(R.id.note_search_recycle) as PullToRefreshRecyclerView
        // BOTH allows pulling from either end of the list.
        refreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH)
        receyclerView = refreshRecyclerView.refreshableView
        aiNoteListHelper = AiNoteListHelper(this, receyclerView)
        // Focus starts in the search field, so typing can begin without tapping it.
        searchEdit.requestFocus()
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when(v.id) {
                R.id.note_search_back, R.id.note_search_cancel -> finish()
                // Clearing the field also empties the shown results.
                R.id.note_search_clear_edit -> {searchEdit.setText("")
                    aiNoteListHelper?.clearList()
                }
            }
        }
    }

    private fun executeRequestSearch(keyword: String) {
        showLoadingDialog()
        val request = CommonRequest(CmsUrl.getUrl("ai-huiji/meetingChat/searchHuiji"), object : SimpleListener() {
            override fun onSuccess(text: String) {
                super.onSuccess(text)
                // The activity may already be destroyed when the reply arrives, so this check
                // comes before any UI work is posted.
                if (isDestroyed) {
                    return
                }
                runOnUiThread {
                    closeLoadingDialog()
                    refreshRecyclerView.onRefreshComplete()
                    try{
                        // Parsing expects a JSON array of SessionInfo; a malformed reply is caught
                        // below and leaves both the list and the no-result layout unchanged.
                        val list: ArrayList<SessionInfo> = JSONObject.parseObject(text, object : TypeReference<ArrayList<SessionInfo>>() {}.type)
                        // An empty result keeps the previous list entries and only shows the
                        // no-result layout.
                        if (!list.isEmpty()) {
                            aiNoteListHelper?.updateHistoryList(list)
                        }
                        mHolder.setVisible(R.id.note_search_not_result_layout, list.isEmpty())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onError(code: Int, error: String) {
                super.onError(code, error)
                if (isDestroyed) {
                    return
                }
                runOnUiThread {
                    closeLoadingDialog()
                    refreshRecyclerView.onRefreshComplete()
                    ToastUtils.showLong(error)
                }
            }
        })
        // The keyword is sent as the keyword field of the JSON body of a POST request.
        val paramsData = HashMap<String, Any>()
        paramsData["keyword"] = keyword
        request.jsonObject = paramsData
        request.method = "POST"
        request.call()
    }
}
