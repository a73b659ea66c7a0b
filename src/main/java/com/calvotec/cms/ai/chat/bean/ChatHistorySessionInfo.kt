/*
 * Serializable record of one chat session: app, avatar, name, business type and whether regular
 * questions may be sent.
 */
package com.calvotec.cms.ai.chat.bean

import java.io.Serializable

data class ChatHistorySessionInfo(
    val appId: String?,
    val avatarUrl: String?,
    /**标识是否允许常规提问 */
    val canSendMessage: Boolean?,
    val id: String?,
    /**会话（对话）名称 */
    var name: String?,
    var businessType: String?
) : Serializable {
    /**
     * Declared in the class body, so equals, hashCode, toString and copy ignore it.
     */
    var editMode = false
    var timeLable = ""
}
