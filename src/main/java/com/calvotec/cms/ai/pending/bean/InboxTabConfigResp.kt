/*
 * Tab configuration record with audit fields, nullable strings and an optional list of child
 * InboxTabInfo entries.
 */
package com.calvotec.cms.ai.pending.bean

class InboxTabConfigResp {
    var createBy: Long = 0
    var createTime: String = ""
    var updateBy: Long = 0
    var updateTime: String = ""
    /**
     * Nullable and stored as raw strings, unlike the typed children list.
     */
    var conditionList: String? = null
    var hiddenFields: String? = null

    var id: String = ""
    var corpId: String = ""
    var name: String = ""
    var icon: String? = null
    var url: String? = null
    var type: String = ""
    var parentId: Long = 0
    var platform: String = ""
    var visible: Int = 0
    var target: String? = null
    var perms: String = ""
    var status: Int = 0

    var reportCount: Int = 0
    var weight: Int = 0
    /**
     * Null and empty are separate states here.
     */
    var children: List<InboxTabInfo>? = null

}
