/*
 * Feeds Robolectric's AudioRecord a tone paced by the emulated clock: each read works out how many
 * bytes the clock time since the source was created is worth, waits briefly in real time while
 * none are due, and fills the buffer from sample(). speaking installs one source per AudioRecord,
 * so each record keeps its own position in the audio, while broken installs a single source whose
 * reads always fail.
 */
package com.cms.AIVoice.testing;

import android.media.AudioRecord;
import android.os.SystemClock;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The device's microphone for tests: what Robolectric's AudioRecord reads. It hears a 440 Hz tone in 2 s stretches
 * with 1 s pauses between them (16 kHz mono 16-bit PCM), handed out as Robolectric's clock runs, so a recording
 * made over n seconds of that clock holds n seconds of that audio. A broken microphone fails every read.
 */
public final class Microphone implements ShadowAudioRecord.AudioRecordSource {
    public static final int RATE = 16000;

    /**
     * Taken when this source is created, so its audio begins at sample 0 then; delivered counts
     * the bytes handed out so far and stays even.
     */
    private final long start = SystemClock.elapsedRealtime();
    private long delivered;

    /** Each AudioRecord opened from now on hears the tone from its start. */
    public static void speaking() {
        // Weak keys let a collected record drop its source; the map is synchronized because the
        // provider may be called from more than one thread.
        Map<AudioRecord, Microphone> heard = Collections.synchronizedMap(new WeakHashMap<>());
        ShadowAudioRecord.setSourceProvider(record -> heard.computeIfAbsent(record, r -> new Microphone()));
    }

    /** Each read fails as when another app holds the microphone. */
    public static void broken() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    // The short pause keeps a caller that retries after an error from spinning.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return AudioRecord.ERROR_DEAD_OBJECT;
            }
        });
    }

    /** The sample heard at index i: the tone in the first 2 s of every 3 s, else quiet. */
    public static short sample(long i) {
        // At 16 kHz, 3 s is 48,000 samples: indices 0 to 31,999 of each cycle carry the tone at an
        // amplitude of 8000, and 32,000 to 47,999 are zero.
        return i % (3 * RATE) < 2 * RATE ? (short) (8000 * Math.sin(2 * Math.PI * 440 * i / RATE)) : 0;
    }

    /** Blocks (up to 1 s of real time) until the clock has moved on, then hands out the audio of that time. */
    @Override
    public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
        // Real waiting is capped at 1 s, so a clock that doesn't move can't block the reader
        // forever.
        long deadline = System.currentTimeMillis() + 1000;
        long due;
        // Bytes due equal elapsed ms × 16000 / 1000 × 2 minus what was delivered: after 100 ms
        // with nothing delivered, that is 3200 bytes. The loop waits while less than one 2-byte
        // sample is due.
        while ((due = (SystemClock.elapsedRealtime() - start) * RATE / 1000 * 2 - delivered) < 2
                && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return 0;
            }
        }
        // Clamped to the buffer size and to zero, and rounded down to whole samples by & ~1. When
        // the deadline passes with nothing due, the read returns 0.
        int n = (int) Math.min(sizeInBytes, Math.max(due, 0)) & ~1;
        for (int k = 0; k < n; k += 2) {
            short s = sample((delivered + k) / 2);
            // Little-endian 16-bit PCM: the low byte comes first, then the high byte.
            audioData[offsetInBytes + k] = (byte) s;
            audioData[offsetInBytes + k + 1] = (byte) (s >> 8);
        }
        delivered += n;
        return n;
    }
}
