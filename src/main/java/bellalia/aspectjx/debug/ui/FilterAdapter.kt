/*
 * Lists four toggleable filter labels, each tied to a TrackDebug flag, and turns the selected ones
 * into a bit mask. Selection starts from the bits set in TrackDebug.addCondition. Each tap flips
 * one entry and then calls updateCondition on the owning TrackDebugList. getCondition ORs together
 * the flags of the entries still selected.
 */
package bellalia.aspectjx.debug.ui

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bellalia.dclog.R

import bellalia.aspectjx.debug.TrackDebug

class FilterAdapter(val view: TrackDebugList) : RecyclerView.Adapter<VH>() {

    var data = arrayOf("操作事件" to TrackDebug.FILTER_VIEW, "Tab切换" to TrackDebug.FILTER_TAB, "页面切换" to TrackDebug.FILTER_ACTIVITY, "方法追踪" to TrackDebug.FILTER_METHOD)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val textView = TextView(parent.context)
        textView.setBackgroundResource(R.drawable.bg_rectangle)
        textView.gravity = Gravity.CENTER
        textView.setTextColor(Color.BLACK)
        textView.textSize = 16f
        textView.isClickable = true
        textView.setPadding(13, 0, 13, 0)
        textView.gravity = Gravity.CENTER
        val params = RecyclerView.LayoutParams(-1, -1)
        textView.gravity = Gravity.CENTER
        textView.layoutParams = params

        return VH(textView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val textView = holder.itemView as TextView
        val dataHolder = data[position]
        textView.text = dataHolder.first
        textView.isSelected = dataCheck[position]
        textView.setOnClickListener {
            // The new state is the opposite of what the view currently shows, and it is kept in
            // dataCheck so it survives rebinding.
            dataCheck[position] = !textView.isSelected
            textView.isSelected = dataCheck[position]
            view.updateCondition()
        }
        textView.setOnLongClickListener {
            // Only the method-tracking entry handles a long press, switching the panel to mode 2;
            // other entries return false so the press is not consumed.
            if (dataHolder.second == TrackDebug.FILTER_METHOD) {
                view.panel.updateMode(2)
                true
            } else {
                false
            }
        }
    }


    private val itemHeight: Int

    /**
     * Built after data, since property initializers run in order; an entry starts selected when
     * its flag shares any bit with addCondition.
     */
    val dataCheck = data.map { (it.second and TrackDebug.addCondition) != 0 }.toMutableList()

    fun getCondition(): Int {
        var con = 0
        (0 until itemCount).forEach { index ->
            if (dataCheck[index])
                // For example, with the first and third entries selected, the result is
                // FILTER_VIEW or FILTER_ACTIVITY.
                con = con or data[index].second
        }
        return con
    }

    init {

        itemHeight = (view.panel.context.resources.displayMetrics.density * 25).toInt()
    }
}
