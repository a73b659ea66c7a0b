/*
 * Callbacks for audio playback: start, end, and sound level updates.
 */
package com.calvotec.cms.ai.note.player;

public interface AudioPlayerCallback {
    void playOver();

    void playStart();

    void playSoundLevel(int level);
}
