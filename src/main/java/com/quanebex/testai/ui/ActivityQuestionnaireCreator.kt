/*
 * Lists the questionnaires returned by the app query with type=created, and each row opens its app
 * when tapped. onCreate sets up the back button, attaches MainAdapter to the RecyclerView and then
 * starts fetchQuestionnaireList. The request's listener refills appList, then refreshes the
 * adapter and the empty view on the UI thread. MainAdapter and ItemHolder read appList directly,
 * so each change to it must be followed by notifyDataSetChanged on the main thread.
 */
package com.quanebex.testai.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.quanebex.testai.R
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.chat.helper.AppOpenHelper
import com.calvotec.cms.ai.http.GptsRequest
import com.calvotec.cms.ai.widget.TitleLayout

class ActivityQuestionnaireCreator : TranslucentActivity() {

    /**
     * Backing data that MainAdapter reads by position; it is changed in the success callback and
     * in buildTestData.
     */
    private val appList = mutableListOf<AppInfo>()
    private lateinit var adapter: MainAdapter
    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mHolder.getView<TitleLayout>(R.id.questionaire_creator_title)
            .setBackClickListener(object : TitleLayout.OnBackClickListener {
            override fun onBackClicked() {
                finish()
            }
        })
        // The adapter must be created before the fetch starts, because the success callback calls
        // adapter.notifyDataSetChanged and a lateinit field that is not yet set would throw.
        adapter = MainAdapter()
        recyclerView = mHolder.getView(R.id.questionaire_creator_recycle)
        recyclerView.layoutManager = LinearLayoutManager(mThis, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
        fetchQuestionnaireList()
    }

    /**
     * Fills ten local sample entries without a network call; each shares the id "1" and differs
     * only in welcomeText.
     */
    private fun buildTestData() {
        for (i in 1..10) {
            val appInfo = AppInfo.create(
                avatarUrl = "https://inews.gtimg.com/news_bt/OIPr9G8LrCpP4K3cdWrmvalN2p2YWWB3URkibvS38awOEAA/641",
                businessType = "1",
                canEdit = true,
                categoryList = listOf(),
                id = "1",
                name = "测试问卷",
                hasCollection = false,
                currentStatus = "1",
                welcomeText = "测试问卷$i",
                qaLibraryId = "1",
                thumbnailAvatarUrl = "https://inews.gtimg.com/news_bt/OIPr9G8LrCpP4K3cdWrmvalN2p2YWWB3URkibvS38awOEAA/641",
                description = "欢迎使用"
            )
            appList.add(appInfo)
        }
        adapter.notifyDataSetChanged()
    }

    private fun fetchQuestionnaireList() {
        // Both onSuccess and onError close this dialog, so each request opens and closes it once.
        showLoadingDialog()
        val simpleListener = object : SimpleListener() {
            override fun onSuccess(response: String?) {
                // A null or empty body keeps the rows already shown. A body of [] still clears the
                // list, adds nothing, and so shows the empty view.
                if (!response.isNullOrEmpty()) {
                    appList.clear()
                    val infoList: ArrayList<AppInfo> =
                        JSONObject.parseObject(response, CreatorAppInfoListTypeReference().type)
                    if (!infoList.isEmpty()) {
                        appList.addAll(infoList)
                    }
                }
                // runOnUiThread puts the adapter and view updates on the main thread, whichever
                // thread delivers the callback.
                runOnUiThread {
                    adapter.notifyDataSetChanged()
                    closeLoadingDialog()
                    mHolder.setVisible(R.id.questionnaire_creator_empty, appList.isEmpty())
                }
            }

            override fun onError(code: Int, message: String?) {
                // On failure appList is left as it was, so earlier rows stay visible and the empty
                // view appears only if there were none.
                super.onError(code, message)
                runOnUiThread {
                    closeLoadingDialog()
                    ToastUtils.showLong(message)
                    mHolder.setVisible(R.id.questionnaire_creator_empty, appList.isEmpty())
                }
            }
        }
        // The type=created query value is the only difference from the favorite screen's request,
        // which sends type=collection.
        val request = GptsRequest("/gpts/gptApp/getGptAppByType?type=created", simpleListener)
        request.setMethod("GET")
        request.call()
    }

    override fun contentViewRes(): Int {
        return R.layout.activity_questionnaire_creator
    }

    private inner class MainAdapter : RecyclerView.Adapter<ItemHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            // The row is inflated without being attached to parent, so RecyclerView can add it
            // itself.
            val itemView = LayoutInflater.from(mThis).inflate(R.layout.layout_quesionnaire_creator_item,
                parent, false)
            return ItemHolder(itemView)
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val appInfo = appList[position]
            holder.bindView(appInfo)
        }

        override fun getItemCount(): Int {
            return appList.size
        }
    }

    /**
     * The child views are looked up once per holder and reused each time the holder is rebound to
     * another position.
     */
    private inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val appIcon = itemView.findViewById<ImageView>(R.id.creator_app_icon)
        private val appName = itemView.findViewById<TextView>(R.id.creator_app_name)
        private val appDesc = itemView.findViewById<TextView>(R.id.creator_app_desc)

        fun bindView(appInfo: AppInfo?) {
            if (appInfo != null) {
                appName.text = appInfo.name
                appDesc.text = appInfo.description
                // CenterCrop runs before RoundedCorners, so the image is first cropped to fill the
                // view and then its corners are rounded by the dp_10 dimension in pixels.
                val requestOptions = RequestOptions().transform(
                    CenterCrop(),
                    RoundedCorners(resources.getDimensionPixelSize(R.dimen.dp_10))
                )
                Glide.with(mThis).load(appInfo.avatarUrl).apply(requestOptions).into(appIcon)
                // The listener is replaced on every bind, so it opens the item now shown and not
                // one from an earlier position.
                itemView.setOnClickListener {
                    AppOpenHelper.openApp(this@ActivityQuestionnaireCreator, appInfo)
                }
            } else {
                // Clearing all three views stops a recycled holder from keeping a previous item's
                // text or image.
                appName.text = ""
                appDesc.text = ""
                appIcon.setImageDrawable(null)
            }
        }
    }
}
