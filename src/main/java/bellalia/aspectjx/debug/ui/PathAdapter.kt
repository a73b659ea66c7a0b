/*
 * Shows each entry of the shared TrackDebug.paths list as a row whose label is picked in stages,
 * each later match overwriting the earlier text: a keyword prefix, a home-page form, a bare name,
 * then any mapping from TrackDebug.mappingData. Tapping the label copies the raw name. The more
 * button opens a TrackPathEditor with a callback that rebinds this row, and the delete button
 * removes the entry through TrackDebug.
 */
package bellalia.aspectjx.debug.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bellalia.dclog.R
import com.bellalia.dclog.utils.BasicDataUtils

import bellalia.aspectjx.debug.TrackDebug

class PathAdapter : RecyclerView.Adapter<VH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(LayoutInflater.from(parent.context).inflate(R.layout.debug_path_item, parent, false))
    }

    override fun getItemCount(): Int {
        return TrackDebug.paths.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val itemView = holder.itemView
        val trackInfo = TrackDebug.paths[position]
        // des is never reassigned, so the clipboard always gets the raw name, whatever label ends
        // up shown.
        var des = trackInfo.name
        // Only the first matching keyword picks the prefix; a name that matches none is shown
        // bare.
        if (des.contains("_Appear")) {
            itemView.findViewById<TextView>(R.id.tvPath).text = "页面出现:$des"
        } else if (des.contains(".onStart()")) {
            itemView.findViewById<TextView>(R.id.tvPath).text = "tab页出现:$des"
        } else if (des.contains(".setPrimaryItem")) {
            itemView.findViewById<TextView>(R.id.tvPath).text = "tab选中:$des"
        } else if (des.contains(".onClick") || des.contains(".onItemClick")) {
            // For example, XListView.onItemClick gets the list-click prefix, while
            // MainActivity.onClick gets the plain click prefix.
            if (des.contains("ListView") || des.contains("RecyclerView") || des.contains("GridView")) {
                itemView.findViewById<TextView>(R.id.tvPath).text = "列表点击:$des"
            } else {
                itemView.findViewById<TextView>(R.id.tvPath).text = "点击事件:$des"
            }
        } else {
            itemView.findViewById<TextView>(R.id.tvPath).text = des
        }

        if (trackInfo.page == "首页") {
            itemView.findViewById<TextView>(R.id.tvPath).text = "${trackInfo.page}---->${trackInfo.name}"
        }

        // This tests the raw name, not the prefixed label, so a click prefix added above does not
        // trigger it; when it matches, any prefix or home-page form is dropped.
        if (des.contains("点击") || trackInfo.page.contains("圈子")) {
            itemView.findViewById<TextView>(R.id.tvPath).text = "$des"
        }

        // Every mapping is checked, so when several match, the last one in the list decides the
        // label.
        TrackDebug.mappingData.forEach {
            //判断name相同
            if (trackInfo.name == it.name) {
                //基础name相同,再判断page
                if (BasicDataUtils.checkChinese(trackInfo.name)) {
                    //满足条件,更改path显示
                    if (trackInfo.page == it.page) {
                        itemView.findViewById<TextView>(R.id.tvPath).text = "${it.mapping_page}---->${it.mapping_name}"
                    }
                } else {
                    //不需要page判断,直接显示映射名
                    itemView.findViewById<TextView>(R.id.tvPath).text = "${it.mapping_page}---->${it.mapping_name}"
                }

            }

        }

        //点击事件，拷贝
        itemView.findViewById<TextView>(R.id.tvPath).setOnClickListener {
            val cmb = itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText("", des))
            val trackDebugHelp = TrackDebugHelp("copy -> $des",true)
            trackDebugHelp.show(itemView.context)
        }

        itemView.findViewById<TextView>(R.id.tvItemMore).setOnClickListener {
            //点击编辑
            TrackPathEditor(trackInfo) {
                // Only this row is rebound, using the position captured at bind time.
                notifyItemChanged(position)
            }.show(itemView.context)
        }
        itemView.findViewById<TextView>(R.id.tvItemDel).setOnClickListener {
            TrackDebug.removeAt(position)
        }
    }
}
