/*
 * Shows a mixed list of files, folders and knowledge bases in a RecyclerView, all drawn with the
 * item_file layout, with each item's uiType choosing the holder. The host fills it through setData
 * and reacts through the listener setters. Folder and knowledge-base taps are passed straight on,
 * while a file tap first asks onFileCheckedChangeListener whether the selection may flip. The
 * items list is the shared state: holders change it on selection and removal, and getSelectedFiles
 * reads it back.
 */
package com.calvotec.cms.ai.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calvotec.cms.ai.chat.bean.FileItem
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.utils.FileHelper
import com.calvotec.cms.ai.utils.TimeUtil
import java.util.Date

/**
 * showSelect and showRemove are read during each file bind, so changing them affects only rows
 * bound afterwards unless the host refreshes the list.
 */
class FileListAdapter(
    val context: Context,
    val emptyView: View? = null,
    var showSelect: Boolean = true,
    var showRemove: Boolean = false,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These values are matched against FileItem.uiType; TYPE_HEADER has no holder of its own and
     * is drawn by the file holder.
     */
    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_FILE = 1
        const val TYPE_FOLDER = 2
        const val TYPE_KNOWAGE = 3
    }

    /**
     * Invoked only after the file has already been removed from items and the removal has been
     * notified.
     */
    var onFileRemoveClickListener: ((FileItem) -> Unit)? = null
    private var onKnowledgeBaseClickListener: ((FileItem) -> Unit)? = null

    private val items = mutableListOf<FileItem>()

    /**
     * Returns whether the requested selection state may be applied; a false result, or no listener
     * at all, leaves the file unchanged.
     */
    private var onFileCheckedChangeListener: ((FileItem, Boolean) -> Boolean)? = null

    // 文件夹点击事件监听器
    private var onFolderClickListener: ((FileItem) -> Unit)? = null

    /**
     * uiType is returned unchanged, so it should be one of the TYPE_ constants for
     * onCreateViewHolder to pick the intended holder.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].uiType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_FOLDER -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false)
                FolderViewHolder(view)
            }

            TYPE_KNOWAGE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false)
                KnowageViewHolder(view)
            }

            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false)
                FileViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The holder's class selects the bind; no else branch is needed because onCreateViewHolder
        // creates only these three classes.
        when (holder) {
            is FolderViewHolder -> holder.bind(item)
            is FileViewHolder -> holder.bind(item)
            is KnowageViewHolder -> holder.bind(item)
        }
    }

    override fun getItemCount(): Int = items.size


    /**
     * Copies newItems into the backing list, so later changes to the caller's list are not seen
     * here; emptyView is shown only when the new list is empty.
     */
    fun setData(newItems: List<FileItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
        emptyView?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Returns the backing list itself rather than a copy, so it reflects later removals and
     * selection changes.
     */
    fun getData(): List<FileItem> {
        return items
    }

    fun setOnKnowledgeBaseClickListener(listener: (FileItem) -> Unit) {
        this.onKnowledgeBaseClickListener = listener
    }

    fun setOnFileCheckedChangeListener(listener: (FileItem, Boolean) -> Boolean) {
        this.onFileCheckedChangeListener = listener
    }

    // 设置文件夹点击事件监听器
    fun setOnFolderClickListener(listener: (FileItem) -> Unit) {
        this.onFolderClickListener = listener
    }

    // 获取选中的文件列表
    fun getSelectedFiles(): List<FileItem> {
        // Only file rows count, so a folder or knowledge-base item is never returned even if its
        // isSelected is true.
        return items.filter { it.uiType == TYPE_FILE && it.isSelected }
    }


    inner class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val checkbox: CheckBox = itemView.findViewById(R.id.checkbox)
        private val fileTypeIcon: ImageView = itemView.findViewById(R.id.ivFileType)
        private val fileName: TextView = itemView.findViewById(R.id.tvFileName)
        private val author: TextView = itemView.findViewById(R.id.tvAuthor)
        private val date: TextView = itemView.findViewById(R.id.tvDate)
        private val fileSize: TextView = itemView.findViewById(R.id.tvFileSize)

        fun bind(folderItem: FileItem) {
            // Folders cannot be selected, so their checkbox is hidden.
            checkbox.visibility = View.GONE
            fileName.text = folderItem.name
            author.text = folderItem.author
            fileTypeIcon.setImageResource(R.mipmap.annex_icon_folder)
            itemView.setOnClickListener {
                onFolderClickListener?.invoke(folderItem)
            }
        }
    }

    inner class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val checkbox: CheckBox = itemView.findViewById(R.id.checkbox)
        private val fileTypeIcon: ImageView = itemView.findViewById(R.id.ivFileType)
        private val fileName: TextView = itemView.findViewById(R.id.tvFileName)
        private val author: TextView = itemView.findViewById(R.id.tvAuthor)
        private val date: TextView = itemView.findViewById(R.id.tvDate)
        private val fileSize: TextView = itemView.findViewById(R.id.tvFileSize)
        private val removeText: TextView = itemView.findViewById(R.id.remove_item)

        fun bind(fileItem: FileItem) {
            fileName.text = fileItem.name
            author.text = fileItem.author
            // The stored date is wrapped in a Date, which reads a number as milliseconds since the
            // epoch.
            date.text = TimeUtil.F_DATE_TIME_2.format(Date(fileItem.date))
            checkbox.visibility = if (showSelect) View.VISIBLE else View.GONE
            checkbox.isChecked = fileItem.isSelected

            fileSize.text = FileHelper.formatFileSize(fileItem.size)

            // Extensions are matched case-sensitively at the end of the name, so "a.xlsx" gets
            // annex_icon_wps while "A.PDF" falls through to annex_icon_unknown.
            val iconRes = when {
                fileItem.uiType == TYPE_KNOWAGE -> R.mipmap.ic_knowledge_base
                fileItem.uiType == TYPE_FOLDER -> R.mipmap.annex_icon_folder
                fileItem.name.endsWith(".doc") || fileItem.name.endsWith(".docx") -> R.mipmap.annex_icon_word
                fileItem.name.endsWith(".xls") || fileItem.name.endsWith(".xlsx") -> R.mipmap.annex_icon_wps
                fileItem.name.endsWith(".ppt") || fileItem.name.endsWith(".pptx") -> R.mipmap.annex_icon_ppt
                fileItem.name.endsWith(".pdf") -> R.mipmap.annex_icon_pdf
                fileItem.name.endsWith(".txt") -> R.mipmap.annex_icon_txt
                fileItem.name.endsWith(".jpg") || fileItem.name.endsWith(".jpeg") || fileItem.name.endsWith(
                    ".png"
                ) || fileItem.name.endsWith(".gif") || fileItem.name.endsWith(".bmp") -> R.mipmap.annex_icon_picture

                else -> R.mipmap.annex_icon_unknown
            }
            fileTypeIcon.setImageResource(iconRes)


            // Selection is driven by the row click set up below rather than by the checkbox.
            checkbox.setOnCheckedChangeListener(null)  //清除上一次的监听
            itemView.setOnClickListener {
                // Example: tapping an unselected file gives nextSelected true; if the listener
                // returns true, both the item and the checkbox become selected, otherwise both
                // stay as they were.
                val nextSelected = !fileItem.isSelected
                val canChange = onFileCheckedChangeListener?.invoke(fileItem, nextSelected) ?: false
                if (canChange) {
                    fileItem.isSelected = nextSelected
                    checkbox.isChecked = nextSelected
                }
            }

            // The remove label appears only on files that are selected when the row is bound.
            removeText.visibility = if (fileItem.isSelected) View.VISIBLE else View.GONE
            if (showRemove) {
                removeText.setOnClickListener {
                    // The item leaves the backing list before the notify call so that the count
                    // matches; adapterPosition still refers to this row at that moment.
                    items.remove(fileItem)
                    notifyItemRemoved(adapterPosition)
                    onFileRemoveClickListener?.invoke(fileItem)
                }
            }
        }
    }

    inner class KnowageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val checkbox: CheckBox = itemView.findViewById(R.id.checkbox)
        private val fileTypeIcon: ImageView = itemView.findViewById(R.id.ivFileType)
        private val fileName: TextView = itemView.findViewById(R.id.tvFileName)
        private val time: TextView = itemView.findViewById(R.id.tvAuthor)
        private val creator: TextView = itemView.findViewById(R.id.tvDate)
        private val fileSize: TextView = itemView.findViewById(R.id.tvFileSize)

        fun bind(fileItem: FileItem) {
            fileName.text = fileItem.name
            // The creator line comes from the knowledge_creator string resource, formatted with
            // the item's author.
            creator.text = context.resources.getString(R.string.knowledge_creator, fileItem.author)
            time.text = TimeUtil.F_DATE_TIME_2.format(fileItem.date)
            checkbox.visibility = View.GONE
            // With the literal on the left, a null projectType simply compares false, so any value
            // other than "personal", null included, gets the public icon.
            if ("personal" == fileItem.projectType) {
                fileTypeIcon.setImageResource(R.mipmap.icon_peronal_kwonlage)
            } else {
                fileTypeIcon.setImageResource(R.mipmap.icon_public_kwonlage)
            }
            itemView.setOnClickListener {
                onKnowledgeBaseClickListener?.invoke(fileItem)
            }
        }
    }
}
