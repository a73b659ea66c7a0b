/*
 * Keeps the shared TrackDebug.methodPaths list and a column of plain EditText rows in step. Each
 * bind loads the row's entry, swaps in a fresh watcher that writes every edit back to the entry at
 * the holder's current position, and sets a long-press handler that deletes that entry and redraws
 * the whole list.
 */
package bellalia.aspectjx.debug.ui

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import bellalia.aspectjx.debug.TrackDebug

/**
 * One editable row per entry of TrackDebug.methodPaths; typing writes the entry back, a long press
 * removes it.
 */
class MethodAdapter : RecyclerView.Adapter<VH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val editText = EditText(parent.context)
        editText.setTextColor(Color.BLACK)
        editText.textSize = 14f
        editText.hint = "class.method(params)"
        editText.layoutParams = RecyclerView.LayoutParams(-1, -2)
        return VH(editText)
    }

    override fun getItemCount(): Int = TrackDebug.methodPaths.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val editText = holder.itemView as EditText
        (editText.tag as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
        editText.setText(TrackDebug.methodPaths[position])
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The position is read when the text changes, not captured at bind, because
                // removals shift entries; the range check drops edits from a row with no position
                // (-1) or one past the end.
                val index = holder.adapterPosition
                if (index in TrackDebug.methodPaths.indices) TrackDebug.methodPaths[index] = s?.toString() ?: ""
            }
        }
        editText.addTextChangedListener(watcher)
        // The tag is how the next bind of this row finds this watcher to remove it.
        editText.tag = watcher
        editText.setOnLongClickListener {
            val index = holder.adapterPosition
            if (index in TrackDebug.methodPaths.indices) {
                TrackDebug.methodPaths.removeAt(index)
                // Everything is redrawn so each remaining row rebinds against the shortened list.
                notifyDataSetChanged()
            }
            // Returning true marks the long press as consumed, so the EditText does no long-press
            // handling of its own.
            true
        }
    }
}
