/*
 * Pairs a company's id and name with a token that can be reassigned later.
 */
package com.calvotec.cms.ai.chat.bean

data class CompanyInfo(
    val id: String?,
    val name: String?,
    var token: String?
)
