/*
 * Serializable card payload for a message; every field starts null except lookDetail, which starts
 * false.
 */
package com.calvotec.cms.ai.chat.bean

import java.io.Serializable

/**
 * 消息卡片（计划/汇报卡片）：标题、内容、跳转文字与链接
 * style 0 或 lookDetail 为 true 时按"重新计划"样式显示
 */
class CardInfo : Serializable {
    var title: String? = null
    var content: String? = null
    var linkText: String? = null
    var linkUrl: String? = null
    var style: Int? = null
    var lookDetail: Boolean = false
}
