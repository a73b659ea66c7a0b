/*
 * Routes question-and-answer fragment events to AiNoteDetailActivity. The select-all state drives
 * the activity's select-all button, and press-to-speak start and stop drive its record audio
 * layout.
 */
package com.calvotec.cms.ai.note

import android.view.View
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.fragment.AiNoteDetailQaFragment

class AiNoteDetailQaListener(private val activity: AiNoteDetailActivity) : AiNoteDetailQaFragment.OnQuestionEventListener {
    override fun onSelectMode(selectMode: AiNoteDetailQaFragment.SelectMode) {

    }

    override fun onSelectAll(selectAll: Boolean) {
        activity.mHolder.setActivated(R.id.tv_select_all, selectAll)
    }

    override fun onStartPressSpeak() {
        // Any answer in progress is stopped first; recording starts at once, while the layout
        // becomes visible 200 ms later.
        activity.gotoPressSpeak = true
        activity.qaFragment.stopAnswer()
        activity.handler.postDelayed({ activity.recordAudioLayout.setVisibility(View.VISIBLE) }, 200)
        activity.recordAudioLayout.startRecordAudio()
    }

    override fun onStopPressSpeak() {
        activity.recordAudioLayout.resetRecordStatus()
    }
}
