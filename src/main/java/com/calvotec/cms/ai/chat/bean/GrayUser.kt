/*
 * Immutable user record whose numeric fields default to 0 and text fields to empty strings.
 */
package com.calvotec.cms.ai.chat.bean

data class GrayUser(
    val bannerId: Int = 0,
    val corpId: Int = 0,
    val corpName: String = "",
    val email: String = "",
    val id: Int = 0,
    val personId: Int = 0,
    val personName: String = "",
    val phone: String = ""
)
