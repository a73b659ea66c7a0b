/*
 * Lists the user's notifications and marks them all as read. onCreate wires the back button and
 * sets up a vertical RecyclerView backed by NotificationAdapter with spacing above every row. It
 * then loads the list once, and the parsed items replace the adapter's data on the UI thread.
 * onResume posts the read-all report each time the screen comes to the front. Both requests show
 * and close the same loading dialog.
 */
package com.calvotec.cms.ai.notification

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.lib.R

class NotificationActivity: TranslucentActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: NotificationAdapter

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, NotificationActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun contentViewRes() = R.layout.activity_notification

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 返回按钮点击事件
        mHolder.getView<ImageView>(R.id.iv_back).setOnClickListener{ finish() }

        adapter = NotificationAdapter(this)
        recyclerView = mHolder.getView(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(object: RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // The top offset is applied to every row, including the first, so a gap also
                // appears above the top of the list.
                outRect.top = resources.getDimensionPixelSize(R.dimen.dp_10)
            }
        })
        recyclerView.adapter = adapter

        // 加载消息列表
        loadNotifications()
    }

    override fun onResume() {
        super.onResume()

        // This runs on the first showing, right after the list load starts in onCreate, and again
        // on every return to the screen. The list itself is not reloaded here.
        reportReadAllNotify()
    }

    private fun loadNotifications() {
        showLoadingDialog()
        val request = CommonRequest(CmsUrl.getUrl("ai-huiji/notify/notifyList"), object: SimpleListener() {
            override fun onSuccess(text: String?) {
                super.onSuccess(text)
                runOnUiThread {
                    // A null body leaves the adapter's current list in place; on the first load
                    // that list is empty.
                    if(text != null) {
                        // The body must be a JSON array. Each element maps to a
                        // NotificationResponse, and setData replaces the whole list.
                        val list = JSONArray.parseArray(text, NotificationResponse::class.java)
                        adapter.setData(list)
                    }
                }
                // The dialog is closed right after the update is posted, not after the update has
                // run.
                closeLoadingDialog()
            }

            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                ToastUtils.showLong(error)
                closeLoadingDialog()
            }
        })
        // An empty JSON object is sent as the body, so the list request carries no filter
        // parameters.
        request.setJsonObject(JSONObject())
        request.call()
    }

    private fun reportReadAllNotify() {
        showLoadingDialog()
        val request = CommonRequest(CmsUrl.getUrl("ai-huiji/notify/readAll"), object : SimpleListener() {
            // A successful read-all only closes the dialog; rows already shown are not re-fetched
            // or changed.
            override fun onSuccess(text: String?) {
                closeLoadingDialog()
            }

            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                ToastUtils.showLong(error)
                closeLoadingDialog()
            }
        })
        request.setMethod("POST")
        request.call()
    }
}
