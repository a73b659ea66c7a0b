package com.calvotec.cms.ai.note.bean

// 提问传参
data class QuickAskInfo(
    val ask: String,
    val action: String?
)
