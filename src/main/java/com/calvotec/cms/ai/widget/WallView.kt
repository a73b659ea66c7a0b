/*
 * Lays children out like a wall of tags: left to right, starting a new row when the next child
 * would pass the view's width. Children are separated by gap pixels both across and down.
 * onMeasure predicts the height of this wrapping, and onLayout then positions children and counts
 * wraps in rows, using the same width test.
 */
package com.calvotec.cms.ai.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout

import com.calvotec.cms.ai.lib.R

/**
 * 墙布局
 */
class WallView : FrameLayout {
    /**
     * 行数
     */
    var rows = 0
        /**
         * Written only by onLayout, and only incremented when a child wraps, so a single row
         * leaves it at 0.
         */
        private set
    /**
     * DP基数
     */
    private val baseDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f,
            resources.displayMetrics)
    /**
     * 格子间隙
     */
    var gap: Int

    constructor(context: Context) : this(context, null)
    /**
     * Both shorter constructors chain to the three-argument one, so gap is always read there.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.WallView)
        // Default gap is 10 dp in pixels, for example 20 px at a density of 2.
        gap = typedArray.getDimensionPixelSize(R.styleable.WallView_gap, (10 * baseDp).toInt())
        typedArray.recycle()
    }

    /**
     * UNSPECIFIED and AT_MOST heights are computed here, AT_MOST capped at its limit; EXACTLY
     * keeps the size from super.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measuring through super first gives every child a valid measured size before the loop
        // reads it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        if (heightMode == MeasureSpec.EXACTLY) {
            return
        } else {
            // Example: width 100, three children 40×20, gap 10: the first sets h=20, the second
            // fits (wt 50+40≤100), and the third wraps, giving h=20+20+10=50 before the per-child
            // and padding additions.
            var h = 0
            var wt = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (h == 0) {
                    h += child.measuredHeight
                }
                if (wt + child.measuredWidth > measuredWidth) {
                    wt = 0
                    // The new row's height is taken from the child that starts it.
                    h += child.measuredHeight + gap
                }
                wt += child.measuredWidth + gap
            }
            h += childCount // 每个Tag间隙1p
            h += paddingTop
            h += paddingBottom
            setMeasuredDimension(measuredWidth, View.resolveSize(h, heightMeasureSpec))
        }
    }

    /**
     * The incoming bounds are ignored; positions are measured from this view's own top-left
     * corner, with l and t reused as the cursor.
     */
    override fun onLayout(l: Boolean, t: Int, ll: Int, rl: Int, bl: Int) {
        var l = 0
        var t = 0
        rows = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Same wrap test as onMeasure, so the rows laid out here match the height computed
            // there.
            if (l + child.measuredWidth > width) {
                l = 0
                t += child.measuredHeight + gap
                rows++
            }
            child.layout(l, t, child.measuredWidth + l, child.measuredHeight + t)
            l += child.measuredWidth + gap
        }
    }
}
