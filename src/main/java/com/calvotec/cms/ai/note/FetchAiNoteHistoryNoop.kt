/*
 * A two-argument function that does nothing, for callers needing an (Int, String) handler.
 */
package com.calvotec.cms.ai.note

internal object FetchAiNoteHistoryNoop : (Int, String) -> Unit {
    override fun invoke(p1: Int, p2: String) {
    }
}
