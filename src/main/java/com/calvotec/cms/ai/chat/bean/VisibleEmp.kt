/*
 * Holds one employee's profile fields as an immutable record; each field may be null.
 */
package com.calvotec.cms.ai.chat.bean

data class VisibleEmp(
    val avatar: String?,
    val corpId: String?,
    val id: String?,
    val name: String?,
    val nickname: String?,
    val personId: String?,
    val status: String?,
    val telephone: String?,
    val title: String?
)
