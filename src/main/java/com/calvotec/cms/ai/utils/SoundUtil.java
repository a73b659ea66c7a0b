/*
 * Computes a normalized loudness for a PCM buffer from its root mean square.
 */
package com.calvotec.cms.ai.utils;

/**
 * Loudness of 16-bit little-endian PCM, for volume-driven drawing.
 */
public class SoundUtil {

    /**
     * The buffer's RMS level in decibels (0..~90) mapped onto 0..1: quiet rooms (&lt;30 dB) give 0,
     * loud speech near the top gives 1.
     */
    public static float calcVol(byte[] buffer) {
        if (buffer == null || buffer.length < 2) {
            return 0f;
        }
        double sum = 0;
        // An odd final byte is ignored.
        int samples = buffer.length / 2;
        for (int i = 0; i < samples; i++) {
            short s = (short) ((buffer[2 * i] & 0xFF) | (buffer[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        double rms = Math.sqrt(sum / samples);
        if (rms < 1) {
            return 0f;
        }
        // Example: an rms of 1000 is 60 dB, which maps to (60 - 30) / 60 = 0.5. Full scale, 32767,
        // is about 90.3 dB and clamps to 1.
        double db = 20 * Math.log10(rms);
        return (float) Math.max(0, Math.min(1, (db - 30) / 60));
    }
}
