/*
 * Shows the pictures and files a user has picked for a chat message as a grid of tiles, each bound
 * from a ChooseFileInfo. Binding branches on item.type: type 1 draws a rounded thumbnail through
 * Glide, and type 2 shows a file icon, a name and an upload percentage. A tap opens the picture in
 * ImageActivity, or opens the file in AppLightActivity or an outside viewer. For items whose state
 * is 2, a tap instead hands the item back through OnChooseFileEventListener.onExecuteUpload. The
 * delete button removes the item from mPictureList and reports it, with its former index, through
 * onDelete.
 */
package com.calvotec.cms.ai.chat.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bellalia.common.adapter.CommonRecyclerAdapter
import com.bellalia.common.adapter.ViewHolder
import com.bellalia.common.utils.ToastUtil
import com.calvotec.cms.ai.bridge.AppLightActivity
import com.calvotec.cms.ai.chat.ImageActivity
import com.calvotec.cms.ai.chat.bean.ChooseFileInfo
import com.calvotec.cms.ai.lib.R
import java.io.File
import java.util.ArrayList

/**
 * mPictureList is the list the delete button edits, while rows are read through the base class's
 * getItem; when eventListener is null, re-upload and delete taps reach no listener.
 */
class ChooseFileAdapter(
    val mContext: Context,
    var mPictureList: ArrayList<ChooseFileInfo>,
    var eventListener: OnChooseFileEventListener<ChooseFileInfo>? = null
) : CommonRecyclerAdapter<ChooseFileInfo>(mContext) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_chat_chosen_pic, parent, false)
        // An empty anonymous holder is enough because onBindViewHolder looks up its views through
        // ViewHolder.get on itemView.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(tHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = ViewHolder.get(mContext, tHolder.itemView)
        val ivPic = holder.getView<ImageView>(R.id.iv_pic)
        val item = getItem(position)
        if (item.type == 1) {
            holder.setVisibility(R.id.lf_pic, View.VISIBLE)
            holder.setVisibility(R.id.cl_file_type, View.GONE)
            // The tv_err label shows only for state 2, the same state for which a tap on the whole
            // tile is routed to onExecuteUpload below.
            holder.setVisible(R.id.tv_err, item.state == 2)
            // Centre-crop runs first and rounding second, so the corners, with a radius of twice
            // dp_4, are cut from the cropped square.
            val urlOption = RequestOptions.bitmapTransform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCorners(mContext.resources.getDimensionPixelSize(R.dimen.dp_4) * 2)
                )
            )
            val size = mContext.resources.getDimensionPixelSize(R.dimen.dp_59)
            // Loading at a fixed dp_59 square keeps the decoded bitmap at tile size, whatever the
            // source resolution.
            Glide.with(mContext).load(item.path).override(size, size).apply(urlOption).into(ivPic)
            // A tap on the thumbnail opens ImageActivity and passes item.path under the "imgUrl"
            // extra.
            holder.setOnClickListener(
                R.id.iv_pic
            ) { view: View? -> //查看图片
                mContext.startActivity(
                    Intent(mContext, ImageActivity::class.java).putExtra("imgUrl", item.path)
                )
            }
            if (item.state == 2) {
                holder.convertView.setOnClickListener { view: View? ->
                    eventListener?.onExecuteUpload(
                        item
                    )
                }
            }
        } else if (item.type == 2) {
            holder.setVisibility(R.id.cl_file_type, View.VISIBLE)
            holder.setVisibility(R.id.lf_pic, View.GONE)
            holder.setText(R.id.tv_file_name, item.fileName)
            // 显示上传进度百分比
            holder.setText(R.id.tv_file_size, "${item.uploadProgress}%")
            // fileType picks the icon: "html" and "url" share one icon, and any type not listed,
            // null included, falls to the unknown icon.
            when (item.fileType) {
                "pdf" -> {
                    holder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_pdf)
                }

                "ppt" -> {
                    holder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_ppt)
                }

                "doc" -> {
                    holder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_word)
                }

                "excel" -> {
                    holder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_wps)
                }

                "txt" -> {
                    holder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_txt)
                }

                "html" -> {
                    holder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_html)
                }
                "url" -> {
                    holder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_html)
                }

                "img" -> {
                    holder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_picture)
                }

                else -> {
                    holder.setImageResource(R.id.img_file_type, R.mipmap.annex_icon_unknown)
                }
            }
            if (item.state == 2) {
                // This is set after the type icon, so it replaces that icon for state 2 items.
                holder.setImageResource(R.id.img_file_type, R.mipmap.annex_recloud)
                holder.convertView.setOnClickListener { view: View? ->
                    eventListener?.onExecuteUpload(
                        item
                    )
                }
            } else {
                holder.convertView.setOnClickListener { view: View? ->
                    if (item.fileType == "html") {
                        AppLightActivity.start(
                            mContext,
                            item.url
                        )
                    } else {
                        val file = File(item.path)
                        file.let {
                            val intent = Intent(Intent.ACTION_VIEW)
                            var type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(item.fileSuffix)
                            if (type == null) {
                                type = "*/*"
                            }
                            var data: Uri
                            // 判断版本是否在7.0以上
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                data = FileProvider.getUriForFile(
                                    mContext, mContext.packageName + ".fileProvider",
                                    it
                                )
                                // Without this read grant, the receiving viewer could not open the
                                // content URI.
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                data = Uri.fromFile(it)
                            }
                            intent.setDataAndType(data, type)
                            // When no app handles the intent, startActivity throws
                            // ActivityNotFoundException; the catch turns that failure, and any
                            // other, into a toast.
                            try {
                                mContext.startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ToastUtil.showToast(mContext, R.string.open_file_file)
                            }
                        }
                    }
                }
            }
        }
        holder.setOnClickListener(
            R.id.btn_del
        ) { view: View? -> // 删除
            val location = mPictureList.indexOf(item)
            mPictureList.remove(item)
            eventListener?.onDelete(item, location)
        }
    }

    /**
     * 选择文件事件监听器
     */
    interface OnChooseFileEventListener<T> {
        /**
         * 重新上传
         */
        fun onExecuteUpload(t: T)

        /**
         * 删除
         */
        fun onDelete(t: T, index: Int)


    }
}
