/*
 * Finds the vivid colours of a bitmap. It counts opaque pixels per quantized colour on a shrunken
 * square copy, then scores each colour by saturation, pixel count, closeness to mid brightness and
 * channel spread. Grey, too dark or too light colours are dropped, and the rest come back highest
 * score first.
 */
package com.calvotec.cms.ai.chat.helper

import android.graphics.Bitmap
import android.graphics.Color
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 彩色卡片颜色提取算法
 */
class ImageColorExtractor {

    /**
     * 其RGB差值总和越大，说明颜色越鲜艳。
     * 限制背景是彩色
     */
    /**
     * 从图片中提取主题色
     * @param bitmap 输入图片
     * @param sampleSize 采样大小（正方形），值越小处理越快但可能丢失细节
     * @return 按评分降序排列的颜色（已排除灰色、过暗、过亮的颜色）
     */
    fun extractDominantColors(bitmap: Bitmap, sampleSize: Int = 100): List<ColorScore> {
        // sampleSize must be positive, and the default 100 limits the work to 10,000 pixels
        // whatever the input size.
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, sampleSize, sampleSize, true)
        val colorMap = mutableMapOf<String, Int>()

        // 1. 颜色提取（采样 + 分组）
        for (y in 0 until sampleSize) {
            for (x in 0 until sampleSize) {
                val pixel = scaledBitmap.getPixel(x, y)
                val r = Color.red(pixel)
                val g = Color.green(pixel)
                val b = Color.blue(pixel)
                if (Color.alpha(pixel) == 0) continue // 忽略透明像素
                // 颜色区间分组（量化）
                val key = "${r / 8 * 8},${g / 8 * 8},${b / 8 * 8}"
                // The key rounds each channel down to a multiple of 8, so pixels 203,50,17 and
                // 200,48,16 both count toward "200,48,16".
                colorMap[key] = (colorMap.getOrDefault(key, 0)) + 1
            }
        }

        // 2. 颜色评分
        val scoredColors = mutableListOf<ColorScore>()
        for ((key, count) in colorMap) {
            val (r, g, b) = key.split(",").map { it.toFloat() }
            val saturation = calculateSaturation(r, g, b)
            val brightness = (r + g + b) / 3.0
            // 灰度判断：RGB近似
            val isGray = abs(r - g) < 20 && abs(g - b) < 20 && abs(r - b) < 20

            // Rejected colours are kept with score 0, so the score > 0 filter below removes them.
            if (isGray || brightness < 30 || brightness > 225) {
                scoredColors.add(ColorScore(floatArrayOf(r, g, b), 0, count, saturation, brightness))
                continue
            }
            // 颜色评分公式：鲜艳度权重高 + 亮度接中 + 灰度惩罚
            val score = (1000 * saturation).roundToInt() +  // 饱和度
                    count - // 被选次数
                    (abs(brightness - 127) * 2).roundToInt() +  // 亮度（接近中间值）
                    (abs(r - g) +   // 灰度惩罚
                            abs(g - b) +
                            abs(r - b)).toInt()
            // Example: 50 pixels of 200,48,16 give saturation (200-16)/200 = 0.92, worth 920.
            // Brightness 88 costs |88-127|*2 = 78, and channel spread 152+32+184 adds 368, so the
            // score is 920+50-78+368 = 1260.
            scoredColors.add(
                ColorScore(
                    floatArrayOf(r, g, b),
                    score,
                    count,
                    saturation,
                    brightness
                )
            )
        }
        // 3. 排序 + 输出结果
        val topColors = scoredColors
            .filter { it.score > 0 } // 排除灰色差
            .sortedByDescending { it.score }
        return topColors
    }

    private fun calculateSaturation(r: Float, g: Float, b: Float): Double {
        val max = maxOf(r, g, b) / 255.0
        val min = minOf(r, g, b) / 255.0
        // Equal channels, black included, give 0 and so never divide by a zero max.
        return if (max == min) 0.0 else (max - min) / max
    }
}
