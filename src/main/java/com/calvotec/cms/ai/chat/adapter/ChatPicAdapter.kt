/*
 * Binds ChatPic items held by CommonRecyclerAdapter into square, rounded thumbnails, using the
 * local file path before the remote url. A long press is passed to the listener given at
 * construction, together with the row position. A tap opens ImageActivity with the same source
 * string under the "imgUrl" extra.
 */
package com.calvotec.cms.ai.chat.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bellalia.common.adapter.BaseRecyclerAdapter
import com.bellalia.common.adapter.CommonRecyclerAdapter
import com.bellalia.common.adapter.ViewHolder
import com.calvotec.cms.ai.chat.ImageActivity
import com.calvotec.cms.ai.entity.ChatPic
import com.calvotec.cms.ai.lib.R

class ChatPicAdapter(
    context: Context,
    val itemLongClickListener: BaseRecyclerAdapter.OnItemLongClickListener
) :
    CommonRecyclerAdapter<ChatPic>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_chat_content_pic, parent, false)
        // Returns a bare holder; views are looked up at bind time through ViewHolder.get on the
        // item view.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(tHolder: RecyclerView.ViewHolder, position: Int) {
        val holder: ViewHolder = ViewHolder.get(mContext, tHolder.itemView)
        val ivPic = holder.getView(R.id.iv_pic) as ImageView

        val item: ChatPic = getItem(position)
        // An empty or null localPath falls back to url, so the thumbnail and the full-screen
        // viewer use one source.
        val url = if (TextUtils.isEmpty(item.localPath)) {
            item.url
        } else item.localPath
        // Center-crops first, then rounds the corners with a radius of twice the dp_4 dimension in
        // pixels; these options are built again on every bind.
        val transformations = RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(), RoundedCorners(mContext.resources.getDimensionPixelOffset(R.dimen.dp_4) * 2)))
        // Both sides are forced to the dp_59 pixel size, so Glide loads the image at thumbnail
        // size whatever the source dimensions.
        val size = mContext.resources.getDimensionPixelSize(R.dimen.dp_59)
        Glide.with(mContext)
            .load(url)
            .apply(transformations)
            .override(size, size)
            .into(ivPic)
        holder.getConvertView().setOnLongClickListener { view ->
            itemLongClickListener.onItemLongClick(view, view, position)
            // Returning true consumes the long press, so the click listener does not also fire for
            // the same touch.
            true
        }
        holder.getConvertView().setOnClickListener { v -> mContext.startActivity(Intent(mContext, ImageActivity::class.java).putExtra("imgUrl", url)) }
    }
}
