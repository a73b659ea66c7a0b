/*
 * Applies two-state text color lists to a TextView, one keyed on the enabled state and one on the
 * selected state.
 */
package com.bellalia.common.utils

import android.content.res.ColorStateList
import android.widget.TextView

import kotlin.jvm.JvmStatic

class ColorStateListUtil {
    companion object {

        @JvmStatic
        fun setTextViewColorStatusList(textview: TextView, normalColor: Int, disableColor:
        Int) {
            // A negative attribute matches when that state is absent, and the first matching set
            // wins, so the empty fallback must stay last; a disabled view therefore gets
            // disableColor.
            val states = arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf())
            val colors = intArrayOf(disableColor, normalColor)
            textview.setTextColor(ColorStateList(states, colors))
        }

        @JvmStatic
        fun setTextViewColorStatusList2(textview: TextView, normalColor: Int, selectColor: Int) {
            // The same order rule applies: a selected view gets selectColor, and all others get
            // normalColor.
            val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
            val colors = intArrayOf(selectColor, normalColor)
            textview.setTextColor(ColorStateList(states, colors))
        }
    }
}
