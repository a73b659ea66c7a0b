/*
 * When the record-end dialog ends, passes its participant list to the activity's
 * reportMeeintJoinPeoples; the name argument is not used.
 */
package com.calvotec.cms.ai.note

import com.calvotec.cms.ai.note.bean.ParticipantInfo
import com.calvotec.cms.ai.note.fragment.FragmentAudioRecordEndDialog

class AiNoteDetailMoreMenuEndListener(private val activity: AiNoteDetailActivity) : FragmentAudioRecordEndDialog.OnEndListener {
    override fun onEnd(name: String, userList: List<ParticipantInfo>) {
        activity.reportMeeintJoinPeoples(userList)
    }
}
