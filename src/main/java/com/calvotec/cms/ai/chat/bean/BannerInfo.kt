package com.calvotec.cms.ai.chat.bean

/**
 * banner 广告信息
 */
data class BannerInfo(
    val backgroundImage: String = "",
    val backgroundImageResId: String = "",
    val corpId: String = "",
    val description: String = "",
    val id: String = "",
    val jumpProtocol: String = "",
    val jumpUrl: String = "",
    val scope: Int = 0,
    val sort: Int = 0, //排序
    val status: Int = 0,
    val title: String = ""
)
