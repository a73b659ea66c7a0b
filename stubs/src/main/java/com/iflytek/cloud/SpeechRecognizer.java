// Stand-in for the iFlytek MSC SDK's SpeechRecognizer (not the vendor's code): listens to the microphone through
// AudioRecord (16 kHz mono), reports its volume and finds the start and end of speech by loudness, using the
// VAD_BOS/VAD_EOS times it is given. It cannot transcribe: heard speech gives, before its end, one result that is a
// plain marker of its timing and loudness (stubs.xunfei.Sound's form), then an empty final result; no speech before
// VAD_BOS (or no audio source at all) ends with error 10118. Callbacks run on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import stubs.xunfei.Sound;

public class SpeechRecognizer {
    private static final int SAMPLE_RATE = 16000;
    private static final int FRAME_MS = 40;
    private static final int SPEECH_RMS = 1000;
    private static final int ERROR_NO_SPEECH = 10118;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private Session session;

    /**
     * Context is ignored and onInit is always posted with 0. The SDK returns null here when
     * SpeechUtility.createUtility has not been called first.
     */
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.main.post(() -> listener.onInit(0));
        }
        return recognizer;
    }

    /**
     * Every key is stored and true is returned, but only VAD_BOS and VAD_EOS are ever read.
     * Language, accent, result type, punctuation and grammar settings change nothing here, while
     * the SDK applies them.
     */
    public boolean setParameter(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    /** A new session replaces a running one, which ends without further callbacks. */
    public synchronized int startListening(RecognizerListener listener) {
        cancel();
        session = new Session(listener, intParam(SpeechConstant.VAD_BOS, 5000), intParam(SpeechConstant.VAD_EOS, 1800));
        Thread thread = new Thread(session, "SpeechRecognizer");
        thread.setDaemon(true);
        thread.start();
        // Always 0. The SDK returns a nonzero error code when a session cannot start; here a
        // missing microphone shows only later, as error 10118.
        return 0;
    }

    /** Ends the session now: heard speech gets its result, otherwise error 10118. */
    public synchronized void stopListening() {
        if (session != null) {
            session.stopped = true;
        }
    }

    public synchronized boolean isListening() {
        return session != null && !session.finished;
    }

    public synchronized boolean destroy() {
        cancel();
        return true;
    }

    public synchronized void cancel() {
        if (session != null) {
            session.cancelled = true;
            session = null;
        }
    }

    private int intParam(String key, int fallback) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private class Session implements Runnable {
        final RecognizerListener listener;
        final int bosMs;
        final int eosMs;
        volatile boolean stopped;
        volatile boolean cancelled;
        volatile boolean finished;
        /** The heard speech: its start and end (ms from the start of listening) and its loudest frame. */
        long speechStartMs;
        long speechEndMs;
        int loudRms;

        Session(RecognizerListener listener, int bosMs, int eosMs) {
            this.listener = listener;
            this.bosMs = bosMs;
            this.eosMs = eosMs;
        }

        @Override
        public void run() {
            AudioRecord record = open();
            boolean speech = record != null ? listen(record) : waitWithoutAudio();
            if (record != null) {
                record.release();
            }
            finished = true;
            if (speech) {
                String heard = String.format(Locale.ROOT, "[语音 %s–%s %ddB]", Sound.clock(speechStartMs),
                        Sound.clock(speechEndMs), Math.round(20 * Math.log10(Math.max(1, loudRms) / 32768.0)));
                post(() -> listener.onResult(new RecognizerResult(heard), false));
                post(listener::onEndOfSpeech);
                post(() -> listener.onResult(new RecognizerResult(""), true));
            } else {
                post(() -> listener.onError(new SpeechError(ERROR_NO_SPEECH, "no speech detected")));
            }
        }

        /** Reads frames until the end of speech, VAD_BOS without speech, or a stop; true if speech was heard. */
        private boolean listen(AudioRecord record) {
            byte[] frame = new byte[SAMPLE_RATE / 1000 * FRAME_MS * 2];
            int heardMs = 0;
            int silentMs = 0;
            boolean speech = false;
            record.startRecording();
            while (!stopped && !cancelled) {
                int n = record.read(frame, 0, frame.length);
                if (n <= 0) {
                    break;
                }
                heardMs += FRAME_MS;
                int rms = rms(frame, n);
                byte[] data = Arrays.copyOf(frame, n);
                post(() -> listener.onVolumeChanged(Math.min(30, rms * 30 / 10000), data));
                if (rms >= SPEECH_RMS) {
                    if (!speech) {
                        speech = true;
                        speechStartMs = heardMs - FRAME_MS;
                        post(listener::onBeginOfSpeech);
                    }
                    speechEndMs = heardMs;
                    loudRms = Math.max(loudRms, rms);
                    silentMs = 0;
                } else if (speech) {
                    silentMs += FRAME_MS;
                }
                if (speech ? silentMs >= eosMs : heardMs >= bosMs) {
                    break;
                }
            }
            record.stop();
            return speech;
        }

        private boolean waitWithoutAudio() {
            long end = System.currentTimeMillis() + bosMs;
            while (!stopped && !cancelled && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(FRAME_MS);
                } catch (InterruptedException e) {
                    break;
                }
            }
            return false;
        }

        private AudioRecord open() {
            try {
                int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 1000 * FRAME_MS * 2);
                AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
                if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                    return record;
                }
                record.release();
            } catch (RuntimeException e) {
                // no microphone or no permission: treated as no audio source
            }
            return null;
        }

        private int rms(byte[] pcm, int length) {
            long sum = 0;
            int samples = length / 2;
            for (int i = 0; i < samples; i++) {
                short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
                sum += (long) s * s;
            }
            return samples == 0 ? 0 : (int) Math.sqrt(sum / (double) samples);
        }

        /** Callbacks of a cancelled session are dropped. */
        private void post(Runnable callback) {
            main.post(() -> {
                if (!cancelled) {
                    callback.run();
                }
            });
        }
    }
}
