/*
 * An immutable employee identity, used for a contract's manager and owners.
 */
package com.calvotec.cms.ai.contract.model

data class EmployeeInfo(
  val id: String,
  val name: String,
  val avatar: String
)
