/*
 * Mutable app entry that combines server fields (ids, audit stamps, protocol, supported clients,
 * sort order, delete flags) with local display flags. uiType chooses between a title row
 * (TYPE_TITLE) and a normal card (TYPE_NORMAL, the default), and iconResId supplies a local icon
 * when there is no URL.
 */
package com.calvotec.cms.ai.chat.bean

class CommonAppInfo {
    var id: String = ""
    var entryPoint: String = "" // 入口点

    var createBy: Long = 0L
    var createTime: String = ""
    var updateBy: Long = 0L
    var updateTime: String = ""
    var corpId: String = ""
    var name: String = ""
    var iconUrl: String = ""
    var sort: Int = 0
    // 支持的协议类型
    var protocolType: String = ""
    // 协议具体内容
    var protocolPath: String = ""
    // 支持的客户端
    var supportClient: String = ""
    // 是否删除
    var del: Boolean = false
    // 可以删除
    var allowDelete: Boolean = false

    var type = 0

    var iconResId = 0 // 自定义图标，无url
    var isCategory = false
    var isLocked = false
    var isAddButton = false
    var isSelected = false
    var hasNew = false

    // 2是普通card
    var uiType = TYPE_NORMAL

    companion object {
        const val TYPE_TITLE = 1
        const val TYPE_NORMAL = 2
    }
}
