/*
 * Supplies a new AiNoteDetailSummaryFragment on each invoke, wherever a no-argument fragment
 * creator is expected.
 */
package com.calvotec.cms.ai.note

import com.calvotec.cms.ai.note.fragment.AiNoteDetailSummaryFragment

object AiNoteDetailSummaryFragmentFactory : (() -> AiNoteDetailSummaryFragment) {
    override fun invoke(): AiNoteDetailSummaryFragment {
        return AiNoteDetailSummaryFragment()
    }
}
