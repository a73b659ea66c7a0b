/*
 * Lists key and value pairs as tappable rows; tapping one hands that pair to the TrackPathEditor
 * through resetNewParams.
 */
package bellalia.aspectjx.debug.ui

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bellalia.dclog.R

/**
 * ds is a var, so a replaced list only shows after the caller notifies the adapter.
 */
class ParamAdapter(val editor: TrackPathEditor, var ds: List<Pair<*, *>>) : RecyclerView.Adapter<VH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val textView = TextView(parent.context)
        textView.setTextColor(Color.BLACK)
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.textSize = 12f
        textView.setPadding(10, 10, 10, 10)
        textView.isClickable = true
        textView.setBackgroundResource(R.drawable.bg_rectangle)
        textView.layoutParams = RecyclerView.LayoutParams(-1, -2)
        return VH(textView)
    }

    override fun getItemCount(): Int {
        return ds.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val param = ds[position]
        (holder.itemView as TextView).text = "${param.first}  :   ${param.second}"
        holder.itemView.setOnClickListener {
            // The key is converted with toString and a null value is passed as an empty string,
            // unlike the row text.
            editor.resetNewParams(param.first.toString(), param.second ?: "")
        }
    }
}
