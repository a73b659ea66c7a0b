/*
 * Adds a tab count and a tab view lookup to SlidingTabLayout. Both read the private mTabsContainer
 * field through reflection and use that LinearLayout's children.
 */
package com.calvotec.cms.ai.practice.utils

import android.view.View
import android.widget.LinearLayout
import com.flyco.tablayout.SlidingTabLayout

/**
 * TabLayout的扩展函数和属性，通过反射读取内部的mTabsContainer来获取TabCount和TabView。
 */
val SlidingTabLayout.tabCount: Int
    @Throws(IllegalAccessException::class, NoSuchFieldException::class)
    get() {
        val field = javaClass.getDeclaredField("mTabsContainer")
        field.isAccessible = true
        // The cast throws ClassCastException if the field holds anything other than a
        // LinearLayout.
        val container = field.get(this) as LinearLayout
        return container.childCount
    }

fun SlidingTabLayout.getTabView(position: Int): View {
    val field = javaClass.getDeclaredField("mTabsContainer")
    field.isAccessible = true
    val container = field.get(this) as LinearLayout
    // Valid positions run from 0 to childCount minus one, so with 3 tabs a position of 3 or -1
    // throws.
    if (position < 0 || position >= container.childCount) {
        throw IndexOutOfBoundsException("Position $position is out of bounds for this TabLayout which has ${container.childCount} tabs")
    }
    return container.getChildAt(position)
}
