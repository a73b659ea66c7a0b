/*
 * Collects the visible text of a view tree into one string and stores it under viewTxt in
 * paramMap. hookView starts at the target, and traverseView recurses into ViewGroups through
 * traverseGroup. For each view it picks a label by widget type and joins non-empty labels with '-'
 * in tree order.
 */
package bellalia.aspectjx.track.data

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.widget.SwitchCompat

object ReflectView {

    fun hookView(target: View, paramMap: HashMap<String, Any?>) {
        paramMap.put("viewTxt", StringBuilder().apply {
            traverseView(this, target)
        }.toString())
    }


    private fun traverseGroup(stringBuilder: StringBuilder, root: ViewGroup?) {
        if (root != null) {
            try {
                for (i in 0 until root.childCount) {
                    val child = root.getChildAt(i)
                    // Children that are not VISIBLE are skipped along with all their descendants;
                    // the target itself is read whatever its visibility.
                    if (child.visibility == View.VISIBLE) {
                        if (child is ViewGroup) {
                            traverseGroup(stringBuilder, child)
                        } else {
                            traverseView(stringBuilder, child)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun traverseView(stringBuilder: StringBuilder, child: View?) {
        if (child != null) {
            // 控件的获取，优先级定义
            // 如果是ViewGroup 继续迭代查找
            if (child is ViewGroup) {
                // A group's children are appended before any text of the group itself.
                traverseGroup(stringBuilder, child)
            }
            try {
                var text: CharSequence?
                text = when {
                    child is CheckBox -> child.text
                    child is SwitchCompat -> child.textOn
                    child is RadioButton -> child.text
                    child is ToggleButton -> if (child.isChecked) child.textOn else child.textOff
                    child is Button -> child.text
                    child is CheckedTextView -> child.text
                    child is TextView -> child.text
                    child is ImageView -> child.contentDescription
                    else -> null
                }
                if (text != null && text.isNotEmpty()) {
                    if (stringBuilder.isNotEmpty()) stringBuilder.append("-")
                    stringBuilder.append(text.toString())
                }
            } catch (e: Exception) {
            }
        }
    }


}
