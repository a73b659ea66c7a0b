package com.bellalia.common.bean

/**
 * 地区信息
 */
data class CommonAreaInfo(
        var code: Int = 0,//地区码
        var id: String = "",//地区id
        var name: String = "",//地区名
        var pcode: Int = 0,//地区父级码
        var children: Array<CommonAreaInfo>? = null//子列
)
