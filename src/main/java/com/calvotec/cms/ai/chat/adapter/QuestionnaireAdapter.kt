/*
 * Lists questionnaire entries. updata replaces the whole list and redraws every row. Each row
 * shows a trimmed name and description, a status marker, an icon loaded with Glide or a default
 * head image, and a write button that passes the item to QuestionnaireOpenHelper.start. Row views
 * are reached through a com.bellalia ViewHolder helper created once per holder in init.
 */
package com.calvotec.cms.ai.chat.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.calvotec.cms.ai.chat.bean.QuestionnaireInfo
import com.calvotec.cms.ai.chat.helper.QuestionnaireOpenHelper
import com.calvotec.cms.ai.lib.R

class QuestionnaireAdapter(private val context: Context) :
    RecyclerView.Adapter<QuestionnaireAdapter.ViewHolder>() {
    /**
     * The adapter owns this list, and updata copies the caller's items into it instead of keeping
     * the caller's list.
     */
    private val questionnaireList: MutableList<QuestionnaireInfo> = ArrayList()

    fun updata(list: List<QuestionnaireInfo>) {
        questionnaireList.clear()
        questionnaireList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_home_questionnaire_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(questionnaireList.get(position))
    }

    override fun getItemCount(): Int {
        return questionnaireList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val viewHolder: com.bellalia.common.adapter.ViewHolder

        fun bind(info: QuestionnaireInfo) {
            val icon = viewHolder.getView<ImageView>(R.id.questionnaire_item_icon)
            viewHolder.setText(R.id.questionnaire_item_name, info.name.trim())
            viewHolder.setText(R.id.questionnaire_item_desc, info.description.trim())
            // The status marker shows only for status 0 or 1 and is hidden for any other value.
            viewHolder.setVisible(
                R.id.questionnaire_item_status,
                (info.questionnaireStatus == 0) || (info.questionnaireStatus == 1)
            )

            if (!TextUtils.isEmpty(info.avatarUrl)) {
                // The icon is scaled centre-inside first and then given corners rounded by the
                // dp_5 size in pixels.
                val transformation: RoundedCorners = RoundedCorners(
                    context.getResources()
                        .getDimensionPixelSize(R.dimen.dp_5)
                )
                val options: RequestOptions = RequestOptions()
                    .transform(CenterInside(), transformation) as RequestOptions
                Glide.with(context).load(info.avatarUrl)
                    .apply(options).into(icon)
            } else {
                // Clearing cancels any load still pending on this recycled view, so an earlier
                // avatar cannot replace the default image.
                Glide.with(context).clear(icon)
                icon.setImageResource(R.mipmap.icon_chat_default_head)
            }
            viewHolder.setOnClickListener(
                R.id.questionnaire_item_write,
                View.OnClickListener { QuestionnaireOpenHelper.start(context, info) })
        }

        /**
         * viewHolder is declared without a value and set here, and bind depends on it.
         */
        init {
            viewHolder = com.bellalia.common.adapter.ViewHolder(context, itemView)
        }
    }
}
