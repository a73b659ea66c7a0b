/*
 * Builds rectangular GradientDrawable backgrounds in code: solid fills with uniform or per-corner
 * radii, optional solid or dashed borders, and linear gradients of two, three or any number of
 * colors. Each call returns a new drawable, and @JvmStatic lets Java callers use the companion
 * functions as static methods.
 */
package com.bellalia.common.utils

import android.graphics.drawable.GradientDrawable

import kotlin.jvm.JvmStatic

class BackgroudDrawableUtil {
    companion object {
        @JvmStatic
        fun createGradientDrawable(radius: Float, backgroudColor: Int): GradientDrawable {
            // The radius applies to all four corners; for example, 8f rounds each corner by 8
            // pixels.
            val shape = GradientDrawable()
            shape.setShape(GradientDrawable.RECTANGLE)
            shape.setColor(backgroudColor)
            shape.cornerRadius = radius
            return shape
        }


        /**
         * radius is passed to cornerRadii, which reads four x/y pairs starting top-left and going
         * clockwise, so the array needs eight values; for example, [r,r,r,r,0,0,0,0] rounds only
         * the top corners.
         */
        @JvmStatic
        fun createGradientDrawable(radius: FloatArray, backgroudColor: Int): GradientDrawable {
            val shape = GradientDrawable()
            shape.setShape(GradientDrawable.RECTANGLE)
            shape.setColor(backgroudColor)
            shape.cornerRadii = radius
            return shape
        }

        /**
         * width is the stroke width in pixels, drawn in borderColor around the filled shape.
         */
        @JvmStatic
        fun createGradientDrawable(radius: Float, backgroudColor: Int, width: Int,
                                   borderColor: Int): GradientDrawable {
            val drawable = GradientDrawable()
            drawable.setShape(GradientDrawable.RECTANGLE)
            drawable.setStroke(width, borderColor)
            drawable.setColor(backgroudColor)
            drawable.cornerRadius = radius
            return drawable
        }


        /**
         * A dashWidth of 0 gives a solid line; otherwise dashes of dashWidth pixels alternate with
         * gaps of dashGap pixels.
         */
        @JvmStatic
        fun createGradientDrawable(radius: Float, backgroudColor: Int, width: Int,
                                   borderColor: Int, dashWidth: Float, dashGap: Float): GradientDrawable {
            val drawable = GradientDrawable()
            drawable.setShape(GradientDrawable.RECTANGLE)
            drawable.setStroke(width, borderColor, dashWidth, dashGap)
            drawable.setColor(backgroudColor)
            drawable.cornerRadius = radius
            return drawable
        }

        /**
         * 创建渐变的Drawable
         */
        @JvmStatic
        fun createLinearGradientDrawable(radius: Float, startBackgroudColor: Int,
                                         endBackgroundColor: Int): GradientDrawable {
            val drawable = GradientDrawable()
            drawable.setShape(GradientDrawable.RECTANGLE)
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT)
            // No orientation is set, so the default top-to-bottom direction applies:
            // startBackgroudColor at the top, endBackgroundColor at the bottom.
            drawable.colors = intArrayOf(startBackgroudColor, endBackgroundColor)
            drawable.cornerRadius = radius
            return drawable
        }

        /**
         * 创建渐变的Drawable
         */
        @JvmStatic
        fun createLinearGradientDrawable(radius: Float, startBackgroudColor: Int, midBackGroundColor:
        Int,
                                         endBackgroundColor: Int): GradientDrawable {
            val drawable = GradientDrawable()
            drawable.setShape(GradientDrawable.RECTANGLE)
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT)
            drawable.colors = intArrayOf(startBackgroudColor, midBackGroundColor,
                    endBackgroundColor)
            drawable.cornerRadius = radius
            // RIGHT_LEFT puts startBackgroudColor at the right edge, midBackGroundColor in the
            // centre and endBackgroundColor at the left.
            drawable.orientation = GradientDrawable.Orientation.RIGHT_LEFT
            return drawable
        }

        @JvmStatic
        fun createLinearGradientDrawable(radius: Float, colors: IntArray, orientation: GradientDrawable.Orientation): GradientDrawable {
            val drawable = GradientDrawable()
            drawable.setShape(GradientDrawable.RECTANGLE)
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT)
            // The colors are spaced evenly along orientation, with the first color at its start.
            drawable.colors = colors
            drawable.cornerRadius = radius
            drawable.orientation = orientation
            return drawable
        }
    }
}
