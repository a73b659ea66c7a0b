package com.calvotec.cms.ai.chat

/**
 * Holds no members; the chat type values are top-level constants below.
 */
class ChatConstants {
}

/**
 * 创建对话时需要到类型（chatType）
 * 普通聊天
 * 工作总结
 * 工作计划
 */
const val CHAT_TYPE_NORMAL = "workreport_plan"

/** 考勤总结chat */
const val CHAT_TYPE_TEMPLATE = "workreport_record_template"
