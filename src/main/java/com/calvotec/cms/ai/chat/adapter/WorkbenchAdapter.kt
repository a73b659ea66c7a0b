/*
 * Shows one flat list of CommonAppInfo as a mix of section titles and app entries. getItemViewType
 * returns each item's uiType, and RecyclerView passes it to onCreateViewHolder, which inflates the
 * title layout for 1 and the app layout for any other value. onBindViewHolder then fills whichever
 * holder was made from the item at the same position. Only app entries respond to clicks, and they
 * report to the single listener stored by setOnItemClickListener. updateModule swaps in a whole
 * new list and redraws every row.
 */
package com.calvotec.cms.ai.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.calvotec.cms.ai.chat.bean.CommonAppInfo
import com.calvotec.cms.ai.lib.R

class WorkbenchAdapter(
    private val context: Context,
    private var modules: List<CommonAppInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called, so earlier clicks do nothing. It is read
     * when a click happens, which means a listener set after rows are bound still reaches them.
     */
    private var onItemClickListener: ((CommonAppInfo) -> Unit)? = null
    
    fun setOnItemClickListener(listener: (CommonAppInfo) -> Unit) {
        onItemClickListener = listener
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // view type 1 is a section title, everything else is an app entry
        return if (viewType == 1) {
            val view = LayoutInflater.from(context).inflate(
                R.layout.item_title, parent, false
            )
            TitleViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(
                R.layout.item_fast_app, parent, false
            )
            ModuleViewHolder(view)
        }
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val module = modules[position]
        when (holder) {
            is TitleViewHolder -> holder.bind(module)
            is ModuleViewHolder -> holder.bind(module)
        }
    }
    
    override fun getItemCount(): Int = modules.size
    
    /**
     * Any uiType other than 1, such as 0 or 2, gets the app-entry layout in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return modules[position].uiType
    }
    
    /**
     * Keeps the given list itself and computes no diff, so every visible row is rebound.
     */
    fun updateModule(modules: List<CommonAppInfo>) {
        this.modules = modules
        notifyDataSetChanged()
    }
    
    inner class ModuleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(R.id.app_icon)
        private val nameView: TextView = itemView.findViewById(R.id.app_name)
        private val redPoint: View = itemView.findViewById(R.id.v_red_point)
        /**
         * Built once per holder and reused on every bind: the icon is scaled to fit inside its
         * view, then its corners are rounded by the dp_10 dimension converted to pixels.
         */
        private val options: RequestOptions = RequestOptions().transform(
            CenterInside(),
            RoundedCorners(
                context.resources.getDimensionPixelSize(R.dimen.dp_10)
            ),
        )
        
        fun bind(module: CommonAppInfo) {
            Glide.with(context)
                .load(module.iconUrl)
                .apply(options)
                .into(iconView)
            nameView.text = module.name
            // Both branches are set because a recycled holder still shows the previous item's
            // state; GONE also frees the dot's space.
            redPoint.visibility = if (module.hasNew) View.VISIBLE else View.GONE

            // Set again on each bind so a recycled row reports the module it currently shows, not
            // the one it was first bound to.
            itemView.setOnClickListener {
                onItemClickListener?.invoke(module)
            }
        }
    }

    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleView: TextView = itemView.findViewById(R.id.title)

        fun bind(module: CommonAppInfo) {
            titleView.text = module.name
        }
    }
}
