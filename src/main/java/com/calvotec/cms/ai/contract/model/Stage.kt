/*
 * Groups a named stage's plan IDs, task IDs and reports together.
 */
package com.calvotec.cms.ai.contract.model

data class Stage(
    val id: String,
    val name: String,
    val planIds: List<String>,
    val taskIds: List<String>,
    val reports: List<Report>
)
