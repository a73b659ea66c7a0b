/*
 * An immutable manager identity, held by ContractProgressDetail.
 */
package com.calvotec.cms.ai.contract.model

data class ManagerInfo(
    val id: String,
    val name: String,
    val avatar: String
)
