package com.calvotec.cms.ai.chat.bean

//聊天
data class GptsChatSessionInfo(
    val appId: String?,

    val avatarUrl: String?,

    val businessType: String?,

    val canSendMessage: Boolean?,

    val ext: String?,

    val id: String?,

    val name: String?
)
