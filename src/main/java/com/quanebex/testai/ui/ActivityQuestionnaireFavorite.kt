/*
 * Lists the questionnaires that the app query returns for type=collection, and each row opens its
 * app when tapped. onCreate sets the title's back action and text, attaches MainAdapter and then
 * calls fetchQuestionnaireList. That method's listener replaces appList and posts the adapter
 * refresh and empty-view toggle to the UI thread. The rows reuse the creator screen's item layout
 * and view ids, and appList is the only state shared by the activity, adapter and holders.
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

class ActivityQuestionnaireFavorite : TranslucentActivity() {

    /**
     * Rows shown by MainAdapter; the success callback and buildTestData write to it, and binding
     * reads it by position.
     */
    private val appList = mutableListOf<AppInfo>()
    private lateinit var adapter: MainAdapter
    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mHolder.getView<TitleLayout>(R.id.questionaire_favorite_title).apply {
            this.setBackClickListener(object : TitleLayout.OnBackClickListener {
                override fun onBackClicked() {
                    finish()
                }
            })
            // The title text is set in code from the questionnaire_favorite string resource.
            this.setTitleText(resources.getString(R.string.questionnaire_favorite))
        }
        // The adapter is assigned before the request starts, because both callbacks touch it or
        // the list it displays.
        adapter = MainAdapter()
        recyclerView = mHolder.getView(R.id.questionaire_favorite_recycle)
        recyclerView.layoutManager = LinearLayoutManager(mThis, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
        fetchQuestionnaireList()
    }

    /**
     * Adds ten sample entries locally; all have the id "1" and differ only in welcomeText.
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
        // The loading dialog stays up until onSuccess or onError closes it on the UI thread.
        showLoadingDialog()
        val simpleListener = object : SimpleListener() {
            override fun onSuccess(response: String?) {
                // A missing or empty body leaves the current rows in place. A body holding an
                // empty array clears them and so shows the empty view.
                if (!response.isNullOrEmpty()) {
                    appList.clear()
                    val infoList: ArrayList<AppInfo> =
                        JSONObject.parseObject(response, FavoriteAppInfoListTypeReference().type)
                    if (!infoList.isEmpty()) {
                        appList.addAll(infoList)
                    }
                }
                // The adapter and the empty view are touched only inside runOnUiThread, so they
                // are never updated off the main thread.
                runOnUiThread {
                    adapter.notifyDataSetChanged()
                    closeLoadingDialog()
                    mHolder.setVisible(R.id.questionnaire_favorite_empty, appList.isEmpty())
                }
            }

            override fun onError(code: Int, message: String?) {
                // The list is not cleared here, so a failed request keeps any rows from before and
                // shows the empty view only when the list is empty.
                super.onError(code, message)
                runOnUiThread {
                    closeLoadingDialog()
                    ToastUtils.showLong(message)
                    mHolder.setVisible(R.id.questionnaire_favorite_empty, appList.isEmpty())
                }
            }
        }
        // The query value type=collection selects this screen's list; the creator screen calls the
        // same path with type=created.
        val request = GptsRequest("/gpts/gptApp/getGptAppByType?type=collection", simpleListener)
        request.setMethod("GET")
        request.call()
    }

    override fun contentViewRes(): Int {
        return R.layout.activity_questionnaire_favorite
    }

    private inner class MainAdapter : RecyclerView.Adapter<ItemHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            // Rows use the same item layout as the creator screen, which is why the holder looks
            // up the creator_app ids.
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

    private inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view lookups run once when the holder is created and are kept for every later bind.
         */
        private val appIcon = itemView.findViewById<ImageView>(R.id.creator_app_icon)
        private val appName = itemView.findViewById<TextView>(R.id.creator_app_name)
        private val appDesc = itemView.findViewById<TextView>(R.id.creator_app_desc)

        fun bindView(appInfo: AppInfo?) {
            if (appInfo != null) {
                appName.text = appInfo.name
                appDesc.text = appInfo.description
                // Glide applies the transforms in order: it center-crops to the view's size, then
                // rounds the corners with a radius read from dp_10 in pixels.
                val requestOptions = RequestOptions().transform(
                    CenterCrop(),
                    RoundedCorners(resources.getDimensionPixelSize(R.dimen.dp_10))
                )
                Glide.with(mThis).load(appInfo.avatarUrl).apply(requestOptions).into(appIcon)
                // The click handler is set again on each bind, so a recycled row opens its current
                // item.
                itemView.setOnClickListener {
                    AppOpenHelper.openApp(this@ActivityQuestionnaireFavorite, appInfo)
                }
            } else {
                // The null branch blanks the text and image so the row shows nothing left from the
                // item it last displayed.
                appName.text = ""
                appDesc.text = ""
                appIcon.setImageDrawable(null)
            }
        }
    }
}
