/*
 * Converts raw 16-bit little-endian mono PCM files into WAV files. convert writes a 44-byte RIFF
 * header, then streams the samples, optionally averaging each pair to halve the rate. The header's
 * data length is fixed from the input size before any sample is read, and the copy loop writes no
 * more than that. The rate comes from AudioRecordHandler.sampleRateInHz, so the input must match
 * the recorder's format.
 */
package com.calvotec.cms.ai.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps the recorder's raw PCM (AudioRecordHandler's format: 16 kHz, mono, 16-bit) into WAV files.
 */
public class PcmToWavUtil {
    private static volatile PcmToWavUtil instance;

    private final int sampleRate;
    private final int channels;
    private final int bitsPerSample = 16;

    public PcmToWavUtil() {
        this.sampleRate = AudioRecordHandler.sampleRateInHz;
        this.channels = 1;
    }

    public static PcmToWavUtil getInstance() {
        if (instance == null) {
            synchronized (PcmToWavUtil.class) {
                if (instance == null) {
                    instance = new PcmToWavUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Writes the PCM file as a WAV at the recording's own rate. deleteOrg removes the PCM once the
     * WAV is written.
     */
    public boolean pcmToWav(String inFilename, String outFilename, boolean deleteOrg) {
        return convert(inFilename, outFilename, deleteOrg, 1);
    }

    /**
     * As pcmToWav, at half the sample rate (8 kHz: pairs of samples averaged), so the file is half
     * the size; speech stays clear. Returns false when the PCM can't be read or the WAV written.
     */
    public boolean pcmToWavCompressed(String inFilename, String outFilename, boolean deleteOrg) {
        return convert(inFilename, outFilename, deleteOrg, 2);
    }

    /**
     * Milliseconds of audio in a PCM byte count.
     */
    public long calcAudioDuration(int byteLength) {
        // Example: with a 16000 Hz rate this is 16000 × 1 × 16 / 8 = 32000 bytes per second, so
        // 64000 bytes give 2000 ms.
        long bytesPerSecond = (long) sampleRate * channels * bitsPerSample / 8;
        // Multiplying by 1000L widens to long first, so large byte counts don't overflow int.
        return byteLength * 1000L / bytesPerSecond;
    }

    private boolean convert(String inFilename, String outFilename, boolean deleteOrg, int step) {
        File in = new File(inFilename);
        if (!in.exists()) {
            return false;
        }
        int frame = channels * bitsPerSample / 8;
        // Rounds the input down to whole groups of step frames and keeps one frame per group. For
        // example, 10001 bytes at step 2 give 10001 / 2 / 2 × 2 = 5000 bytes.
        long dataLength = in.length() / frame / step * frame;
        try (InputStream is = new BufferedInputStream(new FileInputStream(in));
             OutputStream os = new BufferedOutputStream(new FileOutputStream(outFilename))) {
            // The declared rate is divided by step to match the averaged samples.
            writeHeader(os, dataLength, sampleRate / step);
            byte[] buffer = new byte[frame * step * 1024];
            byte[] outBuffer = new byte[frame * 1024];
            int n;
            long written = 0;
            // readFully fills the buffer unless the stream ends, so a group is split only at the
            // very end, where the loop below drops the partial group.
            while ((n = readFully(is, buffer)) > 0 && written < dataLength) {
                int outLen = 0;
                for (int i = 0; i + frame * step <= n; i += frame * step) {
                    int sum = 0;
                    for (int k = 0; k < step; k++) {
                        int p = i + k * frame;
                        // Rebuilds a signed sample from its low and high bytes; the short cast
                        // restores the sign.
                        sum += (short) ((buffer[p] & 0xFF) | (buffer[p + 1] << 8));
                    }
                    // Integer division truncates toward zero: 100 and -301 average to -201 / 2 =
                    // -100. With step 1 the sample passes unchanged.
                    int v = sum / step;
                    outBuffer[outLen++] = (byte) v;
                    outBuffer[outLen++] = (byte) (v >> 8);
                }
                // Caps the last write at the length declared in the header.
                int len = (int) Math.min(outLen, dataLength - written);
                os.write(outBuffer, 0, len);
                written += len;
            }
        } catch (IOException e) {
            return false;
        }
        // Reached only when no IOException occurred, so a failed conversion keeps the PCM.
        if (deleteOrg) {
            in.delete();
        }
        return true;
    }

    private static int readFully(InputStream is, byte[] buffer) throws IOException {
        int total = 0;
        int n;
        // A single read may return fewer bytes than asked, so reading repeats until the buffer is
        // full or the stream ends.
        while (total < buffer.length && (n = is.read(buffer, total, buffer.length - total)) > 0) {
            total += n;
        }
        return total;
    }

    private void writeHeader(OutputStream os, long dataLength, int rate) throws IOException {
        int byteRate = rate * channels * bitsPerSample / 8;
        long riffLength = dataLength + 36;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        // The RIFF size counts the data plus the 36 header bytes that follow this field.
        putInt(h, 4, (int) riffLength);
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16);
        h[20] = 1;                                  // PCM
        h[22] = (byte) channels;
        putInt(h, 24, rate);
        putInt(h, 28, byteRate);
        h[32] = (byte) (channels * bitsPerSample / 8);
        h[34] = (byte) bitsPerSample;
        put(h, 36, "data");
        putInt(h, 40, (int) dataLength);
        os.write(h);
    }

    private static void put(byte[] h, int at, String s) {
        for (int i = 0; i < 4; i++) h[at + i] = (byte) s.charAt(i);
    }

    private static void putInt(byte[] h, int at, int v) {
        // Little-endian, as WAV requires: the lowest byte goes first.
        for (int i = 0; i < 4; i++) h[at + i] = (byte) (v >> (8 * i));
    }
}
