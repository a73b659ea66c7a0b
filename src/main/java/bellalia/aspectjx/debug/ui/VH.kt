/*
 * A plain open RecyclerView holder that item views can extend.
 */
package bellalia.aspectjx.debug.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class VH(itemView: View) : RecyclerView.ViewHolder(itemView)
