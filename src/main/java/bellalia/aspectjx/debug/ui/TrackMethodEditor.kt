/*
 * Binds the method editor panel, which lists TrackDebug.methodPaths through MethodAdapter and
 * offers close, clear and add buttons. The clear and add buttons change the shared list directly
 * and then call notifyDataSetChanged, so the list and its rows stay in step. Close hands control
 * back to the panel by switching it to mode 1.
 */
package bellalia.aspectjx.debug.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bellalia.dclog.R
import bellalia.aspectjx.debug.TrackDebug

class TrackMethodEditor(val panel: TrackDebugEnter) {
    lateinit var flMethodRoot: View
    lateinit var rcvMethods: RecyclerView
    lateinit var tvAdd: TextView
    lateinit var tvClear: TextView
    lateinit var tvClose: TextView

    fun initView(context: Context, inflate: View) {
        flMethodRoot = inflate.findViewById(R.id.flMethodRoot)
        rcvMethods = inflate.findViewById(R.id.rcvMethods)
        tvClear = inflate.findViewById(R.id.tvMethodClear)
        tvClose = inflate.findViewById(R.id.tvClose)
        tvClose.setOnClickListener {
            panel.updateMode(1)
        }
        tvClear.setOnClickListener {
            // Removes every entry, refreshes the list, then shows a help popup confirming the
            // clear.
            TrackDebug.methodPaths.clear()
            rcvMethods.adapter?.notifyDataSetChanged()
            TrackDebugHelp("clear methods", true).show(context)
        }
        tvAdd = inflate.findViewById(R.id.tvAdd)
        rcvMethods.adapter = MethodAdapter()
        rcvMethods.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        tvAdd.setOnClickListener {
            // The new empty entry goes in at index 0, so it shows as the first row, ready for
            // editing.
            TrackDebug.methodPaths.add(0, "")
            rcvMethods.adapter?.notifyDataSetChanged()
        }
    }
}
