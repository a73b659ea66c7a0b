/*
 * Shows a list of ReflectHolder entries as an indented tree of object values. A row tap passes the
 * whole shared list to the holder and then redraws every row. The watch button opens a TrackWatch
 * on the row's object, and a long press copies that object's text.
 */
package bellalia.aspectjx.debug

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bellalia.dclog.R

import bellalia.aspectjx.debug.ui.TrackDebugHelp
import bellalia.aspectjx.debug.ui.TrackWatch
import bellalia.aspectjx.debug.ui.VH

class TrackDebugReflect(val context: Context,val datas:MutableList<ReflectHolder>) : RecyclerView.Adapter<VH>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(LayoutInflater.from(context).inflate(R.layout.dclog_track_reflect_list,parent,false))
    }

    override fun getItemCount(): Int {
        return datas.size

    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val reflectHolder = datas[position]
        // Adds one full-width space per level of space, so space 2 gives two; 0 or less adds none
        // because the range is empty.
        val space = StringBuilder("")
        for(p in 1..reflectHolder.space){
            space.append("　")
        }
        // Base-type rows get a blank marker; other rows show ▽ when expand is even and ▷ when it
        // is odd, so expand 0 reads as ▽.
        holder.itemView.findViewById<TextView>(R.id.tvName).text = space.append(if(reflectHolder.baseType)" 　 "
        else {
            if(reflectHolder.expand %2 ==0)" ▽ "
            else " ▷ "
        }).append(reflectHolder.showName).toString()
        holder.itemView.findViewById<TextView>(R.id.tvWatch).setOnClickListener{
            TrackWatch(reflectHolder.obj).show(context)
        }
        holder.itemView.setOnClickListener{
            reflectHolder.onItemHandle(datas)
            notifyDataSetChanged()
        }

        holder.itemView.setOnLongClickListener{
            // A null object is copied as the text null, and returning true consumes the press so
            // the click listener does not also run.
            val ds = reflectHolder.obj?.toString()?:"null"
            val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText("",ds))
            TrackDebugHelp("copy -> ${reflectHolder.name}:$ds",true).show(context)
            true
        }
    }
}
