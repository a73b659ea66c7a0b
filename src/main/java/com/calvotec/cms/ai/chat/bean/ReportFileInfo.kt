/*
 * Holds one file record as an immutable value; every property has a default, so an instance can be
 * built with no arguments.
 */
package com.calvotec.cms.ai.chat.bean

/**
 * id and fsize default to zero and every other property to null, so readers must null-check the
 * text fields.
 */
data class ReportFileInfo(
    val id: Long = 0,
    val createBy: String? = null,
    val createTime: String? = null,
    val updateBy: String? = null,
    val updateTime: String? = null,
    val corpId: String? = null,
    val reportRecordId: String? = null,
    val reportReplyId: String? = null,
    val fileId: String? = null,
    val fsize: Long = 0,
    val url: String? = null,
    val name: String? = null,
    val source: String? = null,
    val translationWord: String? = null,
    val duration: String? = null,
    val mediaId: String? = null,
    val type: String? = null,
    val paramJson: String? = null,
    val applyStatus: String? = null,
    val creator: String? = null,
    val thumbnailUrl: String? = null,
    val previewUrl: String? = null,
    val uploader: String? = null,
)
