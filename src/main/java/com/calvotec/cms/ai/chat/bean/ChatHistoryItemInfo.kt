/*
 * Groups a non-null list of history sessions under an optional title.
 */
package com.calvotec.cms.ai.chat.bean

data class ChatHistoryItemInfo(
    val sessionList: List<ChatHistorySessionInfo>,
    val title: String?,
)
