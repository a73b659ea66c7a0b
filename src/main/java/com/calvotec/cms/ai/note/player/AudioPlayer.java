/*
 * PCM player built on a producer and consumer. Callers push chunks into a blocking queue from any
 * thread, and a worker thread started by play() pulls them into a streaming AudioTrack. Volatile
 * flags carry the play state and the end-of-input signal across threads, while play and stop
 * synchronize on the player to swap the worker thread. All callbacks come from the worker thread:
 * playStart on the first chunk, playSoundLevel after each chunk, and playOver only when the input
 * ends on its own.
 */
package com.calvotec.cms.ai.note.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Streams 16 kHz mono 16-bit PCM chunks through an AudioTrack on its own thread. Chunks are
 * queued with setAudioData; once isFinishSend(true) has been called and the queue has drained,
 * playback ends and playOver is reported.
 */
public class AudioPlayer {
    private static final int SAMPLE_RATE = 16000;

    private final AudioPlayerCallback callback;
    private final LinkedBlockingQueue<byte[]> audioQueue = new LinkedBlockingQueue<>();
    private volatile boolean playing;
    private volatile boolean finishSend;
    private Thread playThread;

    public AudioPlayer(AudioPlayerCallback callback) {
        this.callback = callback;
    }

    public void setAudioData(byte[] data) {
        if (data != null && data.length > 0) {
            // Copied so the caller can reuse its buffer after the call. Null or empty chunks are
            // dropped.
            audioQueue.offer(data.clone());
        }
    }

    public void isFinishSend(boolean finish) {
        finishSend = finish;
    }

    public synchronized void play() {
        if (playing) return;
        playing = true;
        // play clears the end flag, so isFinishSend(true) must come after play for the end to be
        // detected.
        finishSend = false;
        playThread = new Thread(this::playLoop, "AudioPlayer");
        playThread.start();
    }

    public synchronized void stop() {
        playing = false;
        // Queued chunks are discarded and the interrupt wakes the poll, so a stop never plays
        // leftover audio and never reports playOver.
        audioQueue.clear();
        if (playThread != null) {
            playThread.interrupt();
            playThread = null;
        }
    }

    private void playLoop() {
        // At least 3200 bytes, which is 100 ms at 16 kHz, mono, 16 bit.
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), 3200);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                AudioTrack.MODE_STREAM);
        boolean started = false;
        boolean completed = false;
        try {
            track.play();
            while (playing) {
                // The 50 ms timeout lets the loop notice stop() or the end flag even when no data
                // arrives.
                byte[] data = audioQueue.poll(50, TimeUnit.MILLISECONDS);
                if (data == null) {
                    if (finishSend) {
                        completed = true;
                        break;
                    }
                    continue;
                }
                if (!started) {
                    started = true;
                    if (callback != null) callback.playStart();
                }
                // In stream mode, write blocks until the track takes the data, which paces the
                // loop to playback speed.
                track.write(data, 0, data.length);
                if (callback != null) callback.playSoundLevel(soundLevel(data));
            }
        } catch (InterruptedException ignored) {
            // stop() ends the loop
        } finally {
            try {
                track.stop();
            } catch (IllegalStateException ignored) {
                // the track never started
            }
            track.release();
            synchronized (this) {
                // Only the thread that is still current clears the state. If stop() and a new
                // play() came first, an old thread that finishes late must not mark the new one as
                // stopped.
                if (playThread == Thread.currentThread()) {
                    playThread = null;
                    playing = false;
                }
            }
            if (completed && callback != null) callback.playOver();
        }
    }

    /**
     * Peak amplitude of the chunk on a 0..100 scale.
     */
    private static int soundLevel(byte[] data) {
        int max = 0;
        // A trailing odd byte is skipped.
        for (int i = 0; i + 1 < data.length; i += 2) {
            // Reads a little-endian 16-bit sample. For example, bytes 0x00 and 0x80 give -32768,
            // absolute value 32768 and level 100; a peak of 16384 gives 50.
            int sample = Math.abs((short) ((data[i] & 0xff) | (data[i + 1] << 8)));
            if (sample > max) max = sample;
        }
        return max * 100 / 32768;
    }
}
