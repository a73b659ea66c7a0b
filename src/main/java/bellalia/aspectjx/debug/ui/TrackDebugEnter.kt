/*
 * Floating debug button that switches a TrackDebug overlay window between a small badge and larger
 * panels. createView inflates the layout and wires the badge, updateMode lazily builds the track
 * list or method editor and resizes the window through wm, and onDataChange keeps the badge in
 * step with paths and track. root, child and tvResize are set in createView, so updateMode and
 * onDataChange depend on it having run first.
 */
package bellalia.aspectjx.debug.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import com.bellalia.dclog.R
import com.pqixing.annotation.LaunchActivity

import bellalia.aspectjx.debug.TrackDebug

@LaunchActivity(name = "全埋点调试")
class TrackDebugEnter : TrackDebug() {
    lateinit var root: View
    lateinit var child: TextView
    lateinit var tvResize: View
    /**
     * This and trackList are built on first entry to mode 2 and mode 1 respectively and then
     * reused; later mode changes only toggle their visibility.
     */
    var methodList: TrackMethodEditor? = null
    var trackList: TrackDebugList? = null

    //view模式，0:表示收缩状态 1:显示track记录 2:显示方法列表
    var mode = 0

    fun updateMode(i: Int) {
        mode = i
        val params = (root.layoutParams as WindowManager.LayoutParams)

        if (mode == 2 && methodList == null) {
            methodList = TrackMethodEditor(this)
            methodList!!.initView(context, root)
        }

        if (mode == 1 && trackList == null) {
            trackList = TrackDebugList(this)
            trackList!!.initView(context, root)
        }
        methodList?.flMethodRoot?.visibility = if (i == 2) View.VISIBLE else View.GONE
        trackList?.flTrackListRoot?.visibility = if (i == 1) View.VISIBLE else View.GONE

        // Collapsed, the window wraps the badge; expanded, a 1080x1920 size gives 1040x640 at x =
        // 20, leaving 20 px on each side.
        params.width = if (i == 0) child.width else size.x - 40
        params.height = if (i == 0) child.height else size.y / 3
        params.x = if (mode == 0) size.x - child.width else 20
        // Only mode 2 drops FLAG_NOT_FOCUSABLE, so the window can take focus and keyboard input.
        params.flags =
            if (mode == 2)
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            else
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL

        // The params are edited in place and take effect on screen only through this call.
        wm.updateViewLayout(root, params)
        child.setBackgroundResource(
            if (mode == 0)
                R.drawable.bg_circle_track_enter
            else
                R.drawable.bg_circle_track_enter2
        )
        tvResize.visibility = if (mode == 0) View.GONE else View.VISIBLE
    }

    override fun onDataChange() {
        // The badge shows the count of paths, and its selected state marks tracking as on.
        child.text = "${paths.size}"
        child.isSelected = track
        TrackDebugList.Companion?.onDataChange()
    }

    override fun getResizeViewId(itemView: View): Int = R.id.tvResize

    override fun getMoveViewId(itemView: View): Int = R.id.track_view_id_move

    override fun createView(context: Context): View {
        root = View.inflate(context, R.layout.debug_track, null)

        child = root.findViewById(R.id.track_view_id_move)
        tvResize = root.findViewById(R.id.tvResize)
        child.setOnClickListener {
            // (mode + 1) % 2 goes from 0 to 1, from 1 to 0 and from 2 to 1.
            updateMode((mode + 1) % 2)
        }
        child.setOnLongClickListener {
            // Long press flips tracking from the badge's current selected state and reports it
            // with a self-dismissing message.
            track = !child.isSelected
            child.isSelected = track
            TrackDebugHelp(if (track) "open track" else "stop track", true).show(context)
            true
        }
        child.text = "${paths.size}"
        return root
    }

    override fun layoutParams(): WindowManager.LayoutParams {
        val layoutParams = super.layoutParams()
        // measure(0, 0) passes UNSPECIFIED specs, so measuredWidth is known before layout and x
        // can put the badge flush with the right edge.
        itemView.measure(0, 0)
        layoutParams.x = size.x - itemView.measuredWidth
        layoutParams.y = closeTop + 20
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        return layoutParams
    }

    override fun show(context: Context) {
        super.show(context)
        // When float equals 1, tracking is switched on as soon as the window is shown.
        if(float == 1) {
            track = true
            child.isSelected = track
        }
    }
}
