/*
 * Converts between RGB and HSL and derives lightness tests, inverted colors, saturation, contrast
 * ratio, a text color and scaled brightness from RGB colors. Channels run 0 to 255 and HSL parts
 * run 0 to 1. The HSL-based helpers go through rgbToHsl via toHSL.
 */
package com.calvotec.cms.ai.chat.helper

import kotlin.math.pow

/**
 * 颜色工具类
 * 提供颜色转换、计算等工具函数
 */
object ColorUtils {
    
    
    /**
     * 判断颜色是否为浅色
     * @param rgb RGB颜色值
     * @return 如果是浅色返回true，否则返回false
     */
    fun isLightColor(rgb: IntArray): Boolean {
        // Weighted brightness in 0..1: white gives 1.0 and is light; pure green (0, 255, 0) gives
        // 0.587 and is not.
        val luminance = (0.299 * rgb[0] + 0.587 * rgb[1] + 0.114 * rgb[2]) / 255
        return luminance > 0.7
    }
    
    /**
     * 反转颜色（通过HSL空间）
     */
    fun invertColor(rgb: IntArray): IntArray {
        val (h, s, l) = rgb.toHSL()
        // Lightness is mirrored but floored at 0.2, so l = 0.9 becomes 0.2 rather than 0.1, while
        // black (l = 0) becomes 1.0.
        val newL = (1 - l).coerceAtLeast(0.2)
        return hslToRgb(h, s, newL)
    }
    
    /**
     * RGB转HSL（公共方法）
     */
    fun rgbToHsl(r: Int, g: Int, b: Int): Triple<Double, Double, Double> {
        val rf = r / 255.0
        val gf = g / 255.0
        val bf = b / 255.0
        
        val max = maxOf(rf, gf, bf)
        val min = minOf(rf, gf, bf)
        var h = 0.0
        var s = 0.0
        val l = (max + min) / 2.0
        
        if (max != min) {
            val d = max - min
            // For pure red (255, 0, 0): max is 1, min is 0, and l = 0.5 takes the second branch,
            // so s = 1; the hue works out to 0.
            s = if (l > 0.5) d / (2.0 - max - min) else d / (max + min)
            
            h = when (max) {
                rf -> {
                    val hVal = (gf - bf) / d
                    // Adding 6 keeps a negative result in [5, 6), so after dividing by 6, h stays
                    // in [0, 1) for every branch.
                    if (gf < bf) hVal + 6 else hVal
                }
                gf -> (bf - rf) / d + 2
                else -> (rf - gf) / d + 4
            }
            h /= 6
        }
        
        return Triple(h, s, l)
    }
    
    /**
     * HSL转RGB（公共方法）
     */
    fun hslToRgb(h: Double, s: Double, l: Double): IntArray {
        if (s == 0.0) {
            val gray = (l * 255).toInt()
            return intArrayOf(gray, gray, gray)
        }
        
        val q = if (l < 0.5) l * (1 + s) else l + s - l * s
        val p = 2 * l - q
        
        fun hueToRgb(p: Double, q: Double, t: Double): Double {
            var t = t
            if (t < 0) t += 1
            if (t > 1) t -= 1
            return when {
                t < 1.0 / 6 -> p + (q - p) * 6 * t
                t < 1.0 / 2 -> q
                t < 2.0 / 3 -> p + (q - p) * (2.0 / 3 - t) * 6
                else -> p
            }
        }
        
        // Example: h = 0, s = 1, l = 0.5 gives q = 1 and p = 0. Red (t = 1/3) yields 1, green (t =
        // 0) yields 0, and blue's t wraps to 2/3 and yields 0, so the result is (255, 0, 0).
        // Channels are truncated, not rounded.
        val r = hueToRgb(p, q, h + 1.0 / 3)
        val g = hueToRgb(p, q, h)
        val b = hueToRgb(p, q, h - 1.0 / 3)
        
        return intArrayOf(
            (r * 255).toInt(),
            (g * 255).toInt(),
            (b * 255).toInt()
        )
    }
    
    /**
     * 判断颜色是否为灰色（饱和度低）
     */
    fun isGrayColor(rgb: IntArray): Boolean {
        val (_, s, _) = rgb.toHSL()
        return s < 0.1
    }
    
    /**
     * 计算颜色饱和度
     */
    fun calculateSaturation(rgb: IntArray): Double {
        val (_, s, _) = rgb.toHSL()
        return s
    }
    
    /**
     * 计算两种颜色的对比度
     */
    fun calculateContrast(rgb1: FloatArray, rgb2: FloatArray): Double {
        fun luminance(rgb: FloatArray): Double {
            val r = rgb[0] / 255.0
            val g = rgb[1] / 255.0
            val b = rgb[2] / 255.0
            val rl = if (r <= 0.03928) r / 12.92 else ((r + 0.055) / 1.055).pow(2.4)
            val gl = if (g <= 0.03928) g / 12.92 else ((g + 0.055) / 1.055).pow(2.4)
            val bl = if (b <= 0.03928) b / 12.92 else ((b + 0.055) / 1.055).pow(2.4)
            return 0.2126 * rl + 0.7152 * gl + 0.0722 * bl
        }
        val l1 = luminance(rgb1)
        val l2 = luminance(rgb2)
        val maxL = maxOf(l1, l2)
        val minL = minOf(l1, l2)
        // The ratio runs from 1 for equal colors to 21 for black against white, because 0.05 is
        // added to both luminances.
        return (maxL + 0.05) / (minL + 0.05)
    }
    
    /**
     * 根据背景颜色选择文字颜色
     * @param bgColor 背景颜色 RGB
     * @return 建议的文字颜色 HEX
     */
    fun getTextColor(bgColor: FloatArray): String {
        val brightness = (bgColor[0] * 0.299 + bgColor[1] * 0.587 + bgColor[2] * 0.114) / 255
        // This threshold is stricter than isLightColor's 0.7: yellow (255, 255, 0) scores about
        // 0.886 and gets black text, while mid gray 128 scores about 0.5 and gets white.
        return if (brightness > 0.85) "#000000" else "#ffffff"
    }
    
    /**
     * 亮度调整（调整RGB的亮度）
     * @param rgb 原始RGB颜色
     * @param factor 调整因子，>1 增亮，<1 变暗
     * @return 调整后的RGB颜色
     */
    fun adjustBrightness(rgb: IntArray, factor: Double): IntArray {
        // Each channel is scaled, clamped and truncated: 200 with factor 1.5 gives 300, which is
        // clamped to 255.
        return rgb.map {
            (it * factor).coerceIn(0.0, 255.0).toInt()
        }.toIntArray()
    }

    /**
     * RGB转HSL
     */
    private fun IntArray.toHSL(): Triple<Double, Double, Double> {
        // Reads only the first three elements; a shorter array throws.
        return rgbToHsl(this[0], this[1], this[2])
    }

}
