/*
 * Wires up the track list panel. It binds views from an inflated layout, shows recorded paths in a
 * vertical list and filter options in a four-column grid, and writes the grid's selection into
 * TrackDebug.addCondition. initView must run first because it sets the lateinit views, including
 * the shared rcvPaths that onDataChange refreshes from elsewhere.
 */
package bellalia.aspectjx.debug.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bellalia.dclog.R
import bellalia.aspectjx.debug.TrackDebug

class TrackDebugList(val panel: TrackDebugEnter) {
    lateinit var flTrackListRoot: View
    lateinit var filterPanel: RecyclerView
    lateinit var tvClear: TextView
    private var filterAdapter: FilterAdapter? = null

    fun initView(context: Context, inflate: View) {
        flTrackListRoot = inflate.findViewById(R.id.flTrackListRoot)

        rcvPaths = inflate.findViewById(R.id.rcvPaths)
        filterPanel = inflate.findViewById(R.id.filterPanel)

        tvClear = inflate.findViewById(R.id.tvClear)
        // Clearing empties the data held in TrackDebug, then redraws the path list so no stale
        // rows remain.
        tvClear.setOnClickListener {
            TrackDebug.clear()
            rcvPaths.adapter?.notifyDataSetChanged()
        }
        inflate.findViewById<View>(R.id.tvReflect).setOnClickListener {
            TrackWatch().show(context)
        }
        initPathPanel()
        initFilterPanel()
    }

    private fun initPathPanel() {
        rcvPaths.adapter = PathAdapter()
        rcvPaths.layoutManager = LinearLayoutManager(rcvPaths.context, RecyclerView.VERTICAL, false)
    }


    private fun initFilterPanel() {
        filterAdapter = FilterAdapter(this)
        filterPanel.adapter = filterAdapter
        filterPanel.layoutManager = GridLayoutManager(filterPanel.context, 4)
    }

    fun updateCondition() {
        // With no filter adapter yet, the condition falls back to 0.
        TrackDebug.addCondition = filterAdapter?.getCondition() ?: 0
    }

    companion object {
        /**
         * Shared by all instances, so the most recent initView call decides which list
         * onDataChange refreshes.
         */
        lateinit var rcvPaths: RecyclerView

        fun onDataChange() {
            // Skips the refresh until initView has set rcvPaths, because reading an unset lateinit
            // throws.
            if (Companion::rcvPaths.isInitialized) {
                // Posting to the main looper lets callers on any thread ask for a refresh; the
                // posted block pauses 50 ms on that thread before notifying.
                handler.post {
                    Thread.sleep(50)
                    rcvPaths.adapter?.notifyDataSetChanged()
                }
            }
        }

        var handler = Handler(Looper.getMainLooper())
    }
}
