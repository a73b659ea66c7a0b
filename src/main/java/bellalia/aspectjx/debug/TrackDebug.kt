/*
 * Puts a floating debug panel over other apps and keeps the shared list of tracked entries that
 * such panels display. A subclass builds its view in createView. show either sends the user to
 * grant overlay permission, or adds that view as a half-screen overlay window, wires drag and
 * resize gestures to the child views the subclass names, and registers the panel in dataListener.
 * Dragging the panel into the strip at the top of the screen and releasing it closes the panel
 * through exist. The companion's float counter tracks open panels: track reads true only while the
 * counter is above zero, and dropping it to zero clears the recorded paths.
 */
package bellalia.aspectjx.debug

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.GestureDetectorCompat
import androidx.viewpager.widget.ViewPager

import com.bellalia.analysis.model.MappingDataModel
import com.bellalia.common.utils.AbsToastUtil
import com.bellalia.common.widget.IBuildShow
import com.bellalia.router.simpleImpl.DApplicationLike

import bellalia.aspectjx.PathParse
import bellalia.aspectjx.dbs.models.TrackInfo
import bellalia.aspectjx.debug.ui.TrackDebugHelp
import bellalia.aspectjx.debug.ui.TrackDebugList
import bellalia.aspectjx.track.data.TrackInfoReceive

import kotlin.math.roundToInt

import org.aspectj.lang.JoinPoint

abstract class TrackDebug : IBuildShow {
    val context: Context = DApplicationLike.app
    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    lateinit var itemView: View

    /**
     * Screen size in pixels, read once when the panel is constructed; its width sizes the hint
     * strip and half its height sets the default panel height.
     */
    val size = Point().also {
        context.resources.displayMetrics.run {
            it.x = this.widthPixels
            it.y = this.heightPixels
        }
    }
    val grayHalf = Color.parseColor("#55CCCCCC")
    val redHalf = Color.parseColor("#55FF0000")
    /**
     * Scales dp to pixels; at density 2.0 the close strip closeTop is 160 px tall.
     */
    val density = context.resources.displayMetrics.density
    // Height of the top area that closes the window when the view is dropped into it
    val closeTop = (80 * density).roundToInt()

    /**
     * When false, show skips registering the panel in dataListener, so it gets no onDataChange
     * calls.
     */
    var requestDataNotify = true

    /**
     * Added as its own overlay window only while a drag is under way, and removed when the finger
     * lifts.
     */
    var topHintView: TextView = TextView(context).apply {
        this.gravity = Gravity.CENTER
        this.text = "drag to here close!!"
        this.textSize = 18F
        this.setTextColor(Color.WHITE)
    }

    /**
     * Makes moveChild a drag handle for the whole window. Taps and long presses are passed back to
     * the child as clicks, because this touch listener consumes the events.
     */
    private fun initMoveView(moveChild: View) {
        val ls = object : GestureDetector.SimpleOnGestureListener() {
            var x1 = 0F
            var y1 = 0F
            lateinit var p: WindowManager.LayoutParams

            override fun onDown(e: MotionEvent): Boolean {
                p = itemView.layoutParams as WindowManager.LayoutParams
                // Stores the offset between the window and the finger, so the window keeps its
                // grip point. With p.x 100 and rawX 150, x1 is -50; moving the finger to 250 puts
                // the window at 200.
                x1 = p.x - e.rawX
                y1 = p.y - e.rawY
                moved = false
                return true
            }

            // Separates a drag from a tap, so tapping a panel that already sits in the strip does
            // not close it.
            var moved = false

            fun onActionEnd(e: MotionEvent) {
                // Reads y from the params captured in onDown; with TOP|START gravity, y is the
                // distance from the top edge.
                if (moved && p.y <= closeTop) {
                    exist()
                }
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                return moveChild.performClick()
            }

            override fun onLongPress(e: MotionEvent) {
                moveChild.performLongClick()
            }

            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                val params = itemView.layoutParams as WindowManager.LayoutParams
                moved = true
                params.x = (x1 + e2.rawX).toInt()
                params.y = (y1 + e2.rawY).toInt()
                wm.updateViewLayout(itemView, params)
                // The strip is added on the first scroll step of a drag, not on every step.
                if (topHintView.parent == null) {
                    wm.addView(topHintView, layoutParams().apply {
                        width = size.x
                        height = closeTop
                        x = 0
                        y = 0
                    })
                }
                // Red shows that releasing here will close the panel; gray shows it will not.
                topHintView.setBackgroundColor(if (params.y > closeTop) grayHalf else redHalf)
                return true
            }
        }
        val compat = GestureDetectorCompat(context, ls)
        moveChild.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                val onTouchEvent = compat.onTouchEvent(event)
                // The gesture detector has no callback for the end of a scroll, so the strip is
                // removed and the close check runs here on UP or CANCEL.
                if (event.action == MotionEvent.ACTION_UP ||
                        event.action == MotionEvent.ACTION_CANCEL) {
                    if (topHintView.parent != null) {
                        wm.removeView(topHintView)
                    }
                    ls.onActionEnd(event)
                }
                return onTouchEvent
            }
        })
    }

    /**
     * Closes the panel. It needs show to have set itemView first, since a lateinit read before
     * that throws.
     */
    open fun exist() {
        // The parent check keeps a second call from decrementing float or removing the window
        // twice.
        if (itemView.parent != null) {
            wm.removeView(itemView)
            // Goes through the float setter, so closing the last panel stops tracking and clears
            // the paths.
            --float
            dataListener.remove(this)
        }
        if (topHintView.parent != null) {
            wm.removeView(topHintView)
        }
    }

    override fun show(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !Settings.canDrawOverlays(context)) {
            //启动Activity让用户授权
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            intent.data = Uri.parse("package:" + context.packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            Toast.makeText(context, "请开启悬浮窗权限", Toast.LENGTH_LONG).show()
        } else {
            // The handle ids are looked up in the new view. An id of zero or less, or one not
            // found, leaves that gesture unwired.
            itemView = createView(context)
            val moveViewId = getMoveViewId(itemView)
            val resizeViewId = getResizeViewId(itemView)
            if (moveViewId > 0) {
                val moveView = itemView.findViewById<View>(moveViewId)
                if (moveView != null) {
                    initMoveView(moveView)
                }
            }
            // A view holds one touch listener, so a resize handle with the move handle's id would
            // replace the drag behavior; it is skipped.
            if (resizeViewId > 0 && resizeViewId != moveViewId) {
                val resizeView = itemView.findViewById<View>(resizeViewId)
                if (resizeView != null) {
                    initResizeView(resizeView)
                }
            }
            wm.addView(itemView, layoutParams())
            ++float
            if (requestDataNotify) {
                dataListener.add(this)
            }
            // Runs after the window is added and registered, so subclasses can already rely on
            // itemView being shown.
            onViewCreate(itemView)
        }
    }

    open fun onViewCreate(itemView: View) {}

    open fun onDataChange() {}

    fun initResizeView(child: View) {
        val ls = object : GestureDetector.SimpleOnGestureListener() {
            var x1 = 0F
            var y1 = 0F
            lateinit var p: WindowManager.LayoutParams

            override fun onDown(e: MotionEvent): Boolean {
                p = itemView.layoutParams as WindowManager.LayoutParams
                // Size and finger start are taken at touch down. With height 960 and a 100 px
                // downward drag, onScroll sets height to 1060.
                x1 = p.width.toFloat()
                y1 = p.height.toFloat()
                return true
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                return child.performClick()
            }

            override fun onLongPress(e: MotionEvent) {
                child.performLongClick()
            }

            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                val params = itemView.layoutParams as WindowManager.LayoutParams
                params.width = (x1 + e2.rawX - e1.rawX).toInt()
                params.height = (y1 + e2.rawY - e1.rawY).toInt()
                wm.updateViewLayout(itemView, params)
                return true
            }
        }
        val compat = GestureDetectorCompat(context, ls)
        child.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                return compat.onTouchEvent(event)
            }
        })
    }

    /**
     * Full width and half the screen height. The window type depends on API level. NOT_FOCUSABLE
     * with NOT_TOUCH_MODAL lets touches outside the panel and key input reach the app below.
     */
    open fun layoutParams(): WindowManager.LayoutParams {
        val params: WindowManager.LayoutParams
        params = WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                size.y / 2,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT)
        // Top-left gravity makes x and y absolute offsets, which the drag math and the closeTop
        // test rely on.
        params.gravity = Gravity.TOP or Gravity.START
        return params
    }

    abstract fun createView(context: Context): View

    abstract fun getMoveViewId(itemView: View): Int

    open fun getResizeViewId(itemView: View) = 0

    companion object {
        /**
         * Package prefix used by addPaths to drop join points declared inside this debug package.
         */
        val TAG = "bellalia.aspectjx.debug."
        val FILTER_VIEW = 4
        val FILTER_TAB = 8
        val FILTER_ACTIVITY = 16
        val FILTER_METHOD = 32
        val MAX_CACHE = 15L
        val DEBUG_LOG_TAG = "aspectjx_debug"
        val paths = mutableListOf<TrackInfo>()
        var dataListener = mutableListOf<TrackDebug>()
        var mappingData = ArrayList<MappingDataModel.DataBean>()
        /**
         * Even when set true, tracking reports false while no panel is open.
         */
        var track = false
            get() = field && float > 0
        val methodPaths = ArrayList<String>()
        /**
         * Counts open panels. Reaching zero or below clears paths and methodPaths, turns tracking
         * off and shows a toast.
         */
        var float = 0
            set(value) {
                field = value
                if (value <= 0) {
                    paths.clear()
                    methodPaths.clear()
                    track = false
                    AbsToastUtil.showToast(DApplicationLike.app, "stop track")
                }
            }
        private var lastAddTime: Long = System.currentTimeMillis()

        var addCondition = FILTER_VIEW or FILTER_ACTIVITY

        fun clear() {
            paths.clear()
            dataListener.forEach {
                it.onDataChange()
            }
            TrackDebugHelp("clear track", true)
                    .show(DApplicationLike.app)
        }

        /**
         * p must be a valid index of paths; listeners are notified only after the removal
         * succeeds.
         */
        fun removeAt(p: Int) {
            paths.removeAt(p)
            dataListener.forEach {
                it.onDataChange()
            }
        }

        fun trackEvent(target: Any?, join: JoinPoint, method: String, receive: TrackInfoReceive?) {
            if (!track) return
            addPaths(target, join, method, receive = receive)
        }

        fun trackMethod(join: JoinPoint, method: String, match: Boolean, receive: TrackInfoReceive?) {
            if (!track) return
            addPaths(target = null, method = method, join = join, isMethod = match, receive = receive)
        }

        /**
         * Maps the object to a filter bit and tests it against addCondition. With the default 4 or
         * 16 = 20, a View (4) passes, a Fragment (8) fails, and null (32) fails.
         */
        private fun checkType(type: Any?): Boolean {
            // ViewPager is also a View, so its branch must come before the View branch to count as
            // a tab.
            var result = when (type) {
                is Fragment, is androidx.fragment.app.Fragment, is ViewPager -> FILTER_TAB
                is Activity -> FILTER_ACTIVITY
                is View -> FILTER_VIEW
                else -> if (isNull(type)) FILTER_METHOD else 1
            }
            // Infix and binds tighter than !=, so this reads as (result and addCondition) != 0.
            return result and addCondition != 0
        }

        private fun addPaths(target: Any?, join: JoinPoint, method: String, isMethod: Boolean = false, receive: TrackInfoReceive?) {
            val findTag = join.signature.declaringTypeName
            if (findTag.contains(TAG)) return
            val path = PathParse.getPathInfo(method, target, join)
            val key = path.notIndexName
            val viewTree = HashMap<Any, Any>()
            lastAddTime = System.currentTimeMillis()
            // Trims the oldest entry, which sits at the end because entries are inserted at index
            // 0.
            if (paths.size > MAX_CACHE) {
                paths.removeAt(paths.size - 1)
            }
            dataListener.forEach {
                it.onDataChange()
            }
        }

        fun addPath(info: TrackInfo) {
            val key = info.name
            // Drops a repeat of the newest entry's name within 100 ms. An entry named like the
            // head 50 ms after the last add is ignored; 150 ms after, it is kept.
            if (paths.size > 0 && key == paths.first().name &&
                    lastAddTime > System.currentTimeMillis() - 100
            ) return
            paths.add(0, info)
            lastAddTime = System.currentTimeMillis()
            // After each insert the list is trimmed back to MAX_CACHE entries, so a 16th insert
            // removes the oldest.
            if (paths.size > MAX_CACHE) {
                paths.removeAt(paths.size - 1)
            }
            // Notifies TrackDebugList rather than the dataListener panels.
            TrackDebugList.onDataChange()
        }

        private fun isNull(a: Any?): Boolean = a == null
    }
}
