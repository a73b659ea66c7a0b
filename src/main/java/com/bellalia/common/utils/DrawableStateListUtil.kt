/*
 * Builds a StateListDrawable that shows disableDrawable while the view is disabled and
 * normalDrawable otherwise.
 */
package com.bellalia.common.utils

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

import kotlin.jvm.JvmStatic

class DrawableStateListUtil {

    companion object {

        @JvmStatic
        fun createDrawableStateList(normalDrawable: Drawable, disableDrawable: Drawable): StateListDrawable {
            val stateListDrawable = StateListDrawable()
            // States match in insertion order, so the disabled entry must be added before the
            // empty catch-all.
            stateListDrawable.addState(intArrayOf(-android.R.attr.state_enabled), disableDrawable)
            stateListDrawable.addState(intArrayOf(), normalDrawable)
            return stateListDrawable
        }
    }
}
