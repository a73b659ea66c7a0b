/*
 * Shows a screen listing recently used apps, each row with an icon, a name and a description, and
 * opens whichever app is tapped. onCreate puts up a loading dialog and starts the fetch on the
 * view model. Every list the view model delivers then replaces the activity's appList, which the
 * inner adapter reads for its count and its rows. The holder binds one AppInfo at a time and hands
 * clicks to AppOpenHelper with this activity as the context.
 */
package com.calvotec.cms.ai.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.chat.helper.AppOpenHelper
import com.calvotec.cms.ai.chat.viewmodel.HomeViewModel
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.widget.TitleLayout

class RecentAppActvity : TranslucentActivity() {
    /**
     * Shared backing list: the recentAppList observer fills it, and ItemAdapter reads it for both
     * the item count and each bound row.
     */
    private val appList = mutableListOf<AppInfo>()
    private lateinit var viewModel: HomeViewModel
    private lateinit var rvRecentApp: RecyclerView
    private lateinit var itemAdapter: ItemAdapter

    override fun contentViewRes(): Int {
        return R.layout.activity_recent_app
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = HomeViewModel(application)
        findViewById<TitleLayout>(R.id.recent_title).setBackClickListener(object : TitleLayout.OnBackClickListener {
            override fun onBackClicked() {
                finish()
            }
        })
        // The dialog stays up until the first list arrives, and the observer closes it whether or
        // not that list is empty.
        showLoadingDialog()
        viewModel.fetchRecentAppInfo()
        viewModel.recentAppList.observe(this) {
            // Each delivery replaces the whole list rather than appending to it, so repeated
            // results never duplicate rows.
            appList.clear()
            this@RecentAppActvity.closeLoadingDialog()
            if (it.isNotEmpty()) {
                appList.addAll(it)
                itemAdapter.notifyDataSetChanged()
            }
        }
        rvRecentApp = findViewById(R.id.recent_recycle)
        rvRecentApp.layoutManager = LinearLayoutManager(this)
        itemAdapter = ItemAdapter()
        rvRecentApp.adapter = itemAdapter
    }

    /**
     * Keeps no data of its own and binds straight from the outer appList, so it must be notified
     * after that list changes.
     */
    private inner class ItemAdapter() : RecyclerView.Adapter<ItemHolder>() {
        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): ItemHolder {
            return ItemHolder(
                LayoutInflater.from(mThis).inflate(R.layout.layout_home_app_item, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            holder.bindView(appList[position])
        }

        override fun getItemCount(): Int {
            return appList.size
        }

    }

    private inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val appIcon = itemView.findViewById<ImageView>(R.id.app_icon)
        private val appName = itemView.findViewById<TextView>(R.id.app_name)
        private val appDesc = itemView.findViewById<TextView>(R.id.app_desc)

        /**
         * A null info leaves the row as it was. The icon is fitted inside the view, then given
         * rounded corners of the dp_10 dimension converted to pixels.
         */
        fun bindView(info: AppInfo?) {
            if (info != null) {
                appName.text = info.name
                appDesc.text = info.description
                val options = RequestOptions().transform(
                    CenterInside(), RoundedCorners(resources.getDimensionPixelSize(R.dimen.dp_10))
                )
                Glide.with(mThis)
                    .load(info.avatarUrl)
                    .apply(options)
                    .into(appIcon)
                // The listener captures this row's info, so rebinding the holder replaces it with
                // a listener for the new app.
                itemView.setOnClickListener {
                    AppOpenHelper.openApp(this@RecentAppActvity, info)
                }
            }
        }
    }
}
