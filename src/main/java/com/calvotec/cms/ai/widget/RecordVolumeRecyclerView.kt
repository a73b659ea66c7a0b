/*
 * A RecyclerView whose own touch scrolling can be switched off: while disableScroll is true,
 * onTouchEvent returns false without calling RecyclerView's handler.
 */
package com.calvotec.cms.ai.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class RecordVolumeRecyclerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Starts false, so the list scrolls normally until a caller sets it.
     */
    var disableScroll = false

    /**
     * 重写这个方法禁止滚动
     */
    override fun onTouchEvent(ev: MotionEvent) =
            if (disableScroll) false else super.onTouchEvent(ev)

    private fun modifyVelocity(velocity: Int): Int {
        return velocity * velocity
    }

}
