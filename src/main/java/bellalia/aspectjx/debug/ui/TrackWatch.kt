/*
 * Shows a floating window that inspects an object by reflection. A command typed into the text
 * field is resolved to an object through ReflectState, and the result is listed as a single
 * "target" row by TrackDebugReflect. The constructor object c is the starting point for commands
 * and is what show displays first. A long press on the watch button toggles the content area and
 * then remeasures the window through resetLayoutParams.
 */
package bellalia.aspectjx.debug.ui

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bellalia.dclog.R
import bellalia.aspectjx.debug.ReflectHolder
import bellalia.aspectjx.debug.TrackDebug
import bellalia.aspectjx.debug.TrackDebugReflect
import bellalia.aspectjx.track.data.ReflectContent
import bellalia.aspectjx.track.data.ReflectState

class TrackWatch(val c: Any? = null) : TrackDebug() {
    override fun createView(context: Context): View {
        val view = View.inflate(context, R.layout.track_debug_watch_content, null)
        val etText = view.findViewById<EditText>(R.id.etCmd)
        val watch = view.findViewById<View>(R.id.tvWatch)
        watch.setOnClickListener {
            // The text is read at click time, so edits made after inflation are used.
            initParamReflect(etText.text.toString())

        }
        watch.isSelected = true
        val rlContentRoot = view.findViewById<View>(R.id.rlContentRoot)
        watch.setOnLongClickListener {
            // Toggle: shown content becomes GONE with the first background, and hidden content
            // becomes VISIBLE with the second.
            val visible = rlContentRoot.visibility == View.VISIBLE
            rlContentRoot.visibility = if (visible) View.GONE else View.VISIBLE
            watch.setBackgroundResource(if (visible) R.drawable.bg_circle_track_enter else R.drawable.bg_circle_track_enter2)
            // The window params are recomputed after the visibility change because the height
            // comes from measuring itemView again.
            val params = itemView.layoutParams as WindowManager.LayoutParams
            wm.updateViewLayout(itemView, resetLayoutParams(params))
            true
        }
        view.findViewById<View>(R.id.tvActivity).setOnClickListener {
            etText.setText("#com.bellalia.common.AppManager#getAppManager().currentActivity()")
        }
        view.findViewById<View>(R.id.tvUser).setOnClickListener {
            etText.setText("#com.bellalia.dcuser.model.data.DcUserDB#getUser()")
        }
        return view
    }

    fun resetLayoutParams(params: WindowManager.LayoutParams, miniMode: Boolean = false): WindowManager.LayoutParams {
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        // measure(0, 0) passes unspecified specs, so measuredHeight is the height the view wants.
        itemView.measure(0, 0)
        // miniMode adds FLAG_NOT_FOCUSABLE to FLAG_NOT_TOUCH_MODAL; the default keeps the window
        // focusable so the text field can take input.
        params.flags = if (!miniMode) WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL else WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL.or(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        params.height = itemView.measuredHeight
        // Splits the free space evenly: with size.y 2000 and height 600, y = (2000 - 600) / 2 =
        // 700.
        params.y = (size.y - params.height) / 2
        params.x = 0
        return params
    }

    override fun layoutParams(): WindowManager.LayoutParams {
        return super.layoutParams().apply {
            resetLayoutParams(this)
        }
    }

    fun initParamReflect(cmd: String) {
        // An empty command watches the constructor object; otherwise c starts as null, and only a
        // successful resolution sets it.
        var c: Any? = if (cmd.isEmpty()) this.c else null
        if (cmd.isNotEmpty()) {
            try {
                // Newlines become semicolons, so a multi-line command is passed on as one line;
                // resolution starts from this.c with a fresh empty map.
                val state = ReflectState.pathToObj(ReflectContent(this.c, null, null), cmd.replace("\n", ";"), HashMap())
                if (state != null) {
                    c = state.build()
                }
            } catch (e: Exception) {
            }
        }
        // If resolution returned null or threw, c is null and watch leaves the list unchanged.
        watch(c)
    }

    override fun show(context: Context) {
        super.show(context)
        watch(c)
    }

    private fun watch(t: Any?) {
        if (t == null) return
        val view = itemView.findViewById<RecyclerView>(R.id.rcWatch)
        // Each call installs a new layout manager and adapter, which replaces the previous result
        // instead of adding to it.
        view.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view.adapter = TrackDebugReflect(context, arrayListOf(ReflectHolder("target", t.javaClass, t, null)).toMutableList())
    }

    /**
     * Dragging the window is bound to the watch button.
     */
    override fun getMoveViewId(itemView: View): Int {
        return R.id.tvWatch
    }
}
