/*
 * Groups chat history into today, yesterday, this week and older buckets, any of which may be
 * null.
 */
package com.calvotec.cms.ai.chat.bean

data class ChatHistroyInfo(
    val otherItem: ChatHistoryItemInfo?,
    val todayItem: ChatHistoryItemInfo?,
    val weekItem: ChatHistoryItemInfo?,
    val yesterdayItem: ChatHistoryItemInfo?
)
