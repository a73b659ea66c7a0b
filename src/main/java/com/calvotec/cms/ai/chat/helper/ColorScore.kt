package com.calvotec.cms.ai.chat.helper

/**
 * 颜色评分数据类
 * 用于颜色候选的评分和选择
 */
data class ColorScore(
    val color: FloatArray,      // RGB颜色值 [r, g, b]
    val score: Int,              // 综合评分
    val count: Int,              // 该颜色的数量
    val saturation: Double,      // 颜色饱和度
    val brightness: Double       // 颜色亮度
)
