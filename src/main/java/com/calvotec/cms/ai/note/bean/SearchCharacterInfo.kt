/*
 * Records one search match with its range, its key and a mutable selected flag.
 */
package com.calvotec.cms.ai.note.bean

class SearchCharacterInfo(
    val position: Int,
    val start: Int,
    val end: Int,
    val sourceText: Boolean,
    var searchKey: String,
    var selected: Boolean = false
)
