/*
 * Shows a text message in its own overlay window, either as a bottom-centered toast or as
 * full-screen scrollable text. The companion remembers the latest message, and constructing a new
 * one closes that one first. With autoDimiss, a Handler closes the message after 2000 ms. exist
 * hides the view, cancels any pending close and clears lastHelp; a tap calls it, while a long
 * press copies the text to the clipboard.
 */
package bellalia.aspectjx.debug.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ScrollView
import android.widget.TextView

import com.bellalia.dclog.R

import bellalia.aspectjx.debug.TrackDebug

class TrackDebugHelp(val txt: String, private val autoDimiss: Boolean = false, private val fullMode: Boolean = false) : TrackDebug() {
    companion object {
        /**
         * Most recently constructed message, closed when the next one is created.
         */
        var lastHelp: TrackDebugHelp? = null

        // 路径解析语法说明
        val debugPathEditHelp = "\u89e3\u6790\u8def\u5f84\n              etc :  this.dataList[{4}].user.getName(\$user,\$age);\n                      \$0:#java.lang.Integer#.parseInt(\$3);\n                      \$user:#com.bellalia.User#.getUser();\n                      \$age:args[{2}].age;\n                      \$3:{\"4\"}\n     \n                  this -> Hook\u65b9\u6cd5\u6240\u5c5e\u5bf9\u8c61\n                  context -> Hook\u65b9\u6cd5\u6240\u5c5e\u5bf9\u8c61\n                  args -> Hook\u65b9\u6cd5\u7684\u5165\u53c2\n                  param -> Hook\u65b9\u6cd5\u8c03\u7528\u524d\uff0c\u81ea\u5b9a\u4e49\u7684map\u53c2\u6570\uff0c\u5728hook\u89e3\u6790\u65f6\u4f20\u5165\u4e00\u4e9b\u6570\u636e\uff0c\u65b9\u4fbf\u8c03\u7528\n                  #..\$.# -> \u9759\u6001\u8c03\u7528\u5305\u540d\u5f15\u7528,\$\u9759\u6001\u5185\u90e8\u7c7b\u540d\n                  \$N   -> \u65b9\u6cd5\u5165\u53c2\uff0c\u53ea\u5141\u8bb8\u8be5\u65b9\u5f0f\u4f20\u53c2\u6570\n                  \"..\" or '..' -> \u5b57\u7b26\u4e32\u5e38\u91cf\n                  ;    -> \u8bed\u53e5\u5206\u9694\u7b26\n                  :    -> \u6267\u884c\u8bed\u53e5\u4e0e\u5360\u4f4d\u7b26\u6620\u5c04\u7b26\u53f7\n                  {..} -> \u5b57\u7b26\u4e32\u4e2d\u5f15\u7528\u8868\u8fbe\u5f0f\u7684\u8bed\u53e5 \u5982\u679c \"abc{\$1}cd\"\n                  (..) -> \u65b9\u6cd5\u7c7b\u578b\uff0c\u53c2\u6570\u53ef\u4f20\u9012\u8bed\u53e5\u5360\u4f4d\u7b26\uff0c\u6216\u4f7f\u7528{}\u7b26\u53f7\u5feb\u901f\u4f20\u5165\u5b57\u7b26\u4e32\n                  [..] -> \u6570\u7ec4\u6807\u8bb0\u53ef\uff0c\u53c2\u6570\u53ef\u4f20\u9012\u8bed\u53e5\u5360\u4f4d\u7b26\uff0c\u6216\u4f7f\u7528{}\u7b26\u53f7\u5feb\u901f\u4f20\u5165\u5b57\u7b26\u4e32 \u3002 \u6570\u7ec4\u5185\u53c2\u6570\u7ed3\u679c\u652f\u6301string,\u53ef\u65e0\u9700\u8f6cInt\u518d\u4f20\u5165\n                  |*|   -> \u65ad\u53e5\u5206\u5272\u7b26\uff0c\u4ee3\u8868\u4e24\u4e2a\u4e0d\u540c\u7684\u6267\u884c\u8bed\u53e5\u8fdb\u884c\u5904\u7406\u3002 |or| \u4ee3\u8868\u6216\uff0c\u6267\u884c\u5230\u67d0\u4e00\u4e2a\u8bed\u53e5\u4e0d\u4e3a\u7a7a\u4e3a\u6b62  |and| \u4ee3\u8868\u5e76\uff0c\u4f7f\u7528 - \u62fc\u63a5\u591a\u4e2a\u8bed\u53e5\u7ed3\u679c"
    }

    /**
     * exist sets lastHelp to null, so the previous message must be closed before this instance is
     * stored, or the reference would be lost.
     */
    init {
        lastHelp?.exist()
        lastHelp = this
    }

    var h: Handler? = null

    init {
        if (autoDimiss) {
            // Handler() binds to the calling thread's Looper, so an auto-dismissing message has to
            // be constructed on a thread that has one, such as the main thread.
            h = Handler()
            h!!.postDelayed(object : Runnable {
                override fun run() {
                    exist()
                }
            }, 2000)
        }
    }

    override fun exist() {
        super.exist()
        // Removing every callback keeps the delayed close from running again on a message already
        // closed by a tap or by a newer message.
        h?.removeCallbacksAndMessages(null)
        itemView.visibility = View.GONE

        lastHelp = null
    }

    override fun layoutParams(): WindowManager.LayoutParams {
        val layoutParams = super.layoutParams()
        // Outside fullMode the gravity includes BOTTOM, so y = closeTop is an offset up from the
        // bottom edge; in fullMode the window fills the screen centered with no offset.
        layoutParams.gravity = if (fullMode) Gravity.CENTER else Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        layoutParams.y = if (fullMode) 0 else closeTop
        layoutParams.width = if (fullMode) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = if (!fullMode) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        return layoutParams
    }

    override fun getMoveViewId(itemView: View): Int = 0

    override fun createView(context: Context): View {
        val scrollView = ScrollView(context)
        val view = TextView(context)
        view!!.id = R.id.track_view_id_move
        view.text = txt
        view.textSize = 14f
        view.gravity = if (fullMode) Gravity.CENTER_VERTICAL else Gravity.CENTER
        view.setTextColor(Color.WHITE)
        view.setPadding(50, 10, 50, 10)
        view.setBackgroundResource(R.drawable.bg_toast)
        view.setOnClickListener {
            exist()
        }
        // The copy takes the text shown at that moment; the label is then rebuilt from txt, so
        // repeated presses do not stack the prefix.
        view.setOnLongClickListener {
            val cmb =
                context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText("", view.text))
            view.text = "(已复制) " + txt
            true
        }
        // The ScrollView lets text longer than the window be scrolled; -1 is MATCH_PARENT for the
        // width.
        scrollView.addView(view, ViewGroup.LayoutParams(-1, ViewGroup.LayoutParams.MATCH_PARENT))
        return scrollView
    }
}
