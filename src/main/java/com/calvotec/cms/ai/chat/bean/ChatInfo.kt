/*
 * Holds one chat message with its content, files, audio and score, plus an ext JSON string that is
 * decoded into an Ext on first request. getExtObj stores the parsed object in extObj, so later
 * calls reuse it. The body properties are filled after construction and are left out of data-class
 * equality.
 */
package com.calvotec.cms.ai.chat.bean

import com.alibaba.fastjson.JSONObject
import com.calvotec.cms.ai.entity.Ext
import com.calvotec.cms.ai.entity.ReferenceInfo

data class ChatInfo(
    val content: String?,
    val createTimeStr: String?,
    val fileList: List<ChatFileInfo>?,
    val id: String?,
    val personId: String?,
    val score: String?,
    val sessionId: String?,
    val type: String?,
    val audioFile: AudioFile?,
    val ext: String?,
    ) {
    var reasonCost: Int = 0
    var reason: String = ""

    private var extObj: Ext? = null
    // Parses the ext JSON lazily on first access
    fun getExtObj(): Ext? {
        // When ext is null or empty, extObj stays null, so every call checks again and returns
        // null.
        if (extObj == null) {
            if (!ext.isNullOrEmpty()) {
                val jsonObject = JSONObject.parseObject(ext)
                jsonObject.containsKey("is_create_report_content")
                extObj = jsonObject.toJavaObject(Ext::class.java)
            }
        }
        return extObj
    }
    var reference: ReferenceInfo? = null
    var card: CardInfo? = null
}
