// Part of the speech stand-ins (not iFlytek's code): what the stand-ins can tell from audio without a recognizer.
// 16-bit PCM is cut into stretches of sound by loudness (40 ms windows, louder than -45 dBFS; a stretch ends after
// 600 ms of quiet); each stretch is reported with its timing and mean loudness as a plain marker text. Used by the
// live-transcription stand-in (IstStandIn) and by the backend stand-in for uploaded recordings (WAV files).
package stubs.xunfei;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Sound {
    private static final double THRESHOLD_DB = -45;
    private static final int WINDOW_MS = 40;
    private static final int END_SILENCE_MS = 600;

    /** One stretch of sound, times in ms from the start of the audio. */
    public static final class Stretch {
        public final long startMs;
        public final long endMs;
        public final int db;

        Stretch(long startMs, long endMs, int db) {
            this.startMs = startMs;
            this.endMs = endMs;
            this.db = db;
        }

        /** The plain marker text that stands for what was said, e.g. "[语音 00:01.2–00:03.5 -21dB]". */
        public String marker(long offsetMs) {
            return String.format(Locale.ROOT, "[语音 %s–%s %ddB]", clock(offsetMs + startMs), clock(offsetMs + endMs), db);
        }
    }

    /** What the detector reports while audio comes in. */
    public interface Listener {
        /** A stretch still going on, as heard so far (called every 480 ms of it). */
        void partial(Stretch soFar);

        void ended(Stretch stretch);
    }

    /** Finds stretches of sound in 16-bit little-endian mono PCM fed in pieces. */
    public static final class Detector {
        private final int windowBytes;
        private final Listener listener;
        private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
        private long windows;
        private long start = -1;
        private long lastLoud;
        private double energy;
        private int loudWindows;

        public Detector(int sampleRate, Listener listener) {
            this.windowBytes = sampleRate * WINDOW_MS / 1000 * 2;
            this.listener = listener;
        }

        public void feed(byte[] pcm) {
            pending.writeBytes(pcm);
            byte[] data = pending.toByteArray();
            int used = 0;
            for (; used + windowBytes <= data.length; used += windowBytes) {
                window(ByteBuffer.wrap(data, used, windowBytes).order(ByteOrder.LITTLE_ENDIAN));
            }
            pending.reset();
            pending.write(data, used, data.length - used);
        }

        /** Ends the audio: a stretch still open ends where the sound last was. */
        public void finish() {
            if (start >= 0) {
                listener.ended(current(lastLoud + 1));
                start = -1;
            }
        }

        private void window(ByteBuffer samples) {
            double sum = 0;
            int n = samples.remaining() / 2;
            for (int i = 0; i < n; i++) {
                double s = samples.getShort() / 32768.0;
                sum += s * s;
            }
            double db = 10 * Math.log10(sum / n + 1e-12);
            boolean loud = db > THRESHOLD_DB;
            if (loud) {
                if (start < 0) {
                    start = windows;
                    energy = 0;
                    loudWindows = 0;
                }
                lastLoud = windows;
                energy += sum / n;
                loudWindows++;
            }
            windows++;
            if (start >= 0 && (windows - lastLoud) * WINDOW_MS >= END_SILENCE_MS) {
                listener.ended(current(lastLoud + 1));
                start = -1;
            } else if (loud && (windows - start) % 12 == 0) {
                listener.partial(current(windows));
            }
        }

        private Stretch current(long endWindow) {
            return new Stretch(start * WINDOW_MS, endWindow * WINDOW_MS,
                    (int) Math.round(10 * Math.log10(energy / loudWindows + 1e-12)));
        }
    }

    /** A WAV file's 16-bit PCM: sample rate and the data of its first channel. */
    public static final class Pcm {
        public final int sampleRate;
        public final byte[] data;

        Pcm(int sampleRate, byte[] data) {
            this.sampleRate = sampleRate;
            this.data = data;
        }

        public long durationMs() {
            return data.length / 2 * 1000L / sampleRate;
        }

        public List<Stretch> stretches() {
            List<Stretch> found = new ArrayList<>();
            Detector detector = new Detector(sampleRate, new Listener() {
                @Override
                public void partial(Stretch soFar) {
                }

                @Override
                public void ended(Stretch stretch) {
                    found.add(stretch);
                }
            });
            detector.feed(data);
            detector.finish();
            return found;
        }
    }

    private Sound() {
    }

    /** The PCM of a RIFF/WAVE file holding 16-bit PCM, or null for anything else. */
    public static Pcm fromWav(byte[] file) {
        if (file == null || file.length < 12 || !new String(file, 0, 4).equals("RIFF")
                || !new String(file, 8, 4).equals("WAVE")) {
            return null;
        }
        ByteBuffer in = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        int channels = 0;
        int rate = 0;
        for (int at = 12; at + 8 <= file.length; ) {
            String id = new String(file, at, 4);
            int size = Math.min(in.getInt(at + 4), file.length - at - 8);
            if (id.equals("fmt ") && in.getShort(at + 8) == 1 && in.getShort(at + 22) == 16) {
                channels = in.getShort(at + 10);
                rate = in.getInt(at + 12);
            } else if (id.equals("data") && rate > 0) {
                ByteArrayOutputStream mono = new ByteArrayOutputStream(size / channels);
                for (int i = at + 8; i + 1 < at + 8 + size; i += 2 * channels) {
                    mono.write(file, i, 2);
                }
                return new Pcm(rate, mono.toByteArray());
            }
            at += 8 + size + (size & 1);
        }
        return null;
    }

    /** A mono 16-bit PCM WAV file. */
    public static byte[] wav(int sampleRate, byte[] pcm) {
        ByteBuffer out = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(pcm.length).put(pcm);
        return out.array();
    }

    /** "mm:ss.d" */
    public static String clock(long ms) {
        return String.format(Locale.ROOT, "%02d:%02d.%d", ms / 60000, ms / 1000 % 60, ms / 100 % 10);
    }
}
