/*
 * Immutable file source description; every field is nullable and has no default.
 */
package com.calvotec.cms.ai.chat.bean

data class KlSource(
    val downloadUrl: String?,

    val fileName: String?,

    val resourceId: String?,

    val size: Int?,

    val suffix: String?,
)
