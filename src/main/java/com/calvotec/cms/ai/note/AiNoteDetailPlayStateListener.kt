/*
 * Receives playback state changes from AudioMediaPlayService and branches on PLAYING, PAUSE and
 * STOP, sending any other state to the else branch. It keeps no reference to an activity.
 */
package com.calvotec.cms.ai.note

import com.calvotec.cms.ai.note.service.AudioMediaPlayService

class AiNoteDetailPlayStateListener : AudioMediaPlayService.OnPlayStateListener {
    override fun onPlayStateChanged(state: AudioMediaPlayService.PlayState) {
        when (state) {
            AudioMediaPlayService.PlayState.PLAYING -> {

            }
            AudioMediaPlayService.PlayState.PAUSE -> {

            }
            AudioMediaPlayService.PlayState.STOP -> {

            }
            else -> {}
        }
    }
}
