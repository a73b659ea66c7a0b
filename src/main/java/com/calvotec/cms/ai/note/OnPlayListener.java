/*
 * Two callbacks: a playback state with its total length, and the current playback position.
 */
package com.calvotec.cms.ai.note;

/**
 * Playback callbacks from the history player to the transcript it drives.
 */
public interface OnPlayListener {
    void onPlayStateChanged(int state, long total);

    void onPlayTimeChanged(long time);
}
