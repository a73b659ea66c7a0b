/*
 * Connects the speaker-editing fragment to AiNoteDetailActivity. Edit and copy modes toggle the
 * activity's operate menu. Speaker renames go through AudioRecordSessionManager, and the history
 * it returns replaces the activity's modifySpeakHistory, which the two query methods then read.
 */
package com.calvotec.cms.ai.note

import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.bean.ModifySpeakerBean
import com.calvotec.cms.ai.note.fragment.FragmentRecordCharacters

/**
 * FragmentRecordCharacters.OnEventContactListener impl
 */
class AiNoteDetailCharactersListener(private val activity: AiNoteDetailActivity) : FragmentRecordCharacters.OnEventContactListener {
    /**
     * The menu layout follows the edit flag, but the complete button is always made visible here,
     * unlike in copy mode.
     */
    override fun onEditModeChanged(edit: Boolean) {
        activity.mHolder.setVisible(R.id.ai_detail_operate_menu_layout, edit)
        activity.mHolder.setVisible(R.id.ai_detail_operate_menu_complete, true)
    }

    /**
     * With no recorded history, a fresh empty list is returned that is not stored anywhere.
     */
    override fun onEditedSpeakers(): MutableList<ModifySpeakerBean> {
        return activity.modifySpeakHistory?.speakerModifyList ?: ArrayList<ModifySpeakerBean>()
    }

    override fun addEditedSpeaker(speaker: ModifySpeakerBean, allModify: Boolean) {
        // Nothing is saved when there is no session or no session id.
        val id = activity.sessionInfo?.getRecordSessionId() ?: return
        activity.modifySpeakHistory = AudioRecordSessionManager.addModifySpeakerName(id, speaker, allModify)
    }

    override fun isModifySpeakerAll(): Boolean {
        // Defaults to true while no modification history exists.
        return activity.modifySpeakHistory?.modifyAll ?: true
    }

    override fun onCopyModeChanged(copy: Boolean) {
        activity.mHolder.setVisible(R.id.ai_detail_operate_menu_layout, copy)
        activity.mHolder.setVisible(R.id.ai_detail_operate_menu_complete, false)
    }

}
