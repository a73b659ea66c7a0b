/*
 * Holds one notification record with its business type, texts, timestamps, read state and optional
 * payload data.
 */
package com.calvotec.cms.ai.notification

data class NotificationResponse(
    val _id: String,
    val bizType: String,
    val content: String,
    val createTime: Long,
    val data: NotificationData? = null,
    val desc: String? = null,
    val opState: Int? = null,
    val personId: String,
    val readState: Int,
    val title: String,
    val updateTime: Long,
)
