/*
 * Immutable file record in which all five fields may be null.
 */
package com.calvotec.cms.ai.chat.bean

data class ChatFileInfo(
    val downloadUrl: String?,
    val fileName: String?,
    val resourceId: String?,
    val size: Long?,
    val suffix: String?) {
}
