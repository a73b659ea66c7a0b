/*
 * A column name paired with a list of values; both default to empty.
 */
package com.calvotec.cms.ai.pending.bean

data class Condition(val column: String = "", val value: List<String> = emptyList())
