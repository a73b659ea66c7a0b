// Stand-in for the Aliyun NUI SDK's NativeNui (not the vendor's code): stream-input speech synthesis without the
// cloud voice. Each sentence sent is reported with the task's events in order (started, sentence begin, synthesis,
// sentence end, complete) and turned into 16-bit mono PCM at the requested sample rate: one tone per character
// (pitch from the character, 200 ms each; spaces and punctuation are pauses), delivered in 100 ms chunks.
package com.alibaba.idst.nui;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.nui.INativeStreamInputTtsCallback.StreamInputTtsEvent;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NativeNui {
    private static final int ERROR_STATE = 140001;
    private static final int ERROR_PARAMS = 140002;
    private static final int CHAR_MS = 200;

    /** The running task; null when none is. */
    private Task task;

    /** Only the stream-input TTS mode exists here. */
    public NativeNui(Constants.ModeType mode) {
    }

    /** Returns 0 and reports SYNTHESIS_STARTED from the task's thread; non-zero if a task runs or the params are bad. */
    public synchronized int startStreamInputTts(INativeStreamInputTtsCallback callback, String ticket, String parameters,
                                                String sessionId, int logLevel, boolean saveLog) {
        // The ticket, log level and saveLog are ignored, so no credentials are checked, whereas
        // the SDK takes its app key and token from the ticket.
        if (task != null || callback == null) {
            return ERROR_STATE;
        }
        int sampleRate;
        try {
            JSONObject params = JSON.parseObject(parameters);
            sampleRate = params == null || params.getIntValue("sample_rate") <= 0 ? 16000 : params.getIntValue("sample_rate");
        } catch (RuntimeException e) {
            return ERROR_PARAMS;
        }
        Task t = task = new Task(callback, sessionId == null ? "" : sessionId, sampleRate);
        t.worker.execute(() -> t.event(StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_STARTED, "{}"));
        return 0;
    }

    public synchronized int sendStreamInputTts(String text) {
        if (task == null) {
            return ERROR_STATE;
        }
        Task t = task;
        int index = ++t.sentences;
        t.worker.execute(() -> t.synthesize(index, text == null ? "" : text));
        return 0;
    }

    /** Ends the task after the sentences already sent: SYNTHESIS_COMPLETE follows their audio. */
    public synchronized int stopStreamInputTts() {
        if (task == null) {
            return ERROR_STATE;
        }
        Task t = task;
        task = null;
        t.worker.execute(() -> t.event(StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_COMPLETE, "{}"));
        t.worker.shutdown();
        return 0;
    }

    public synchronized int release() {
        if (task != null) {
            task.worker.shutdownNow();
            task = null;
        }
        return 0;
    }

    private static class Task {
        final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "NativeNui-tts");
            thread.setDaemon(true);
            return thread;
        });
        final INativeStreamInputTtsCallback callback;
        final String taskId = UUID.randomUUID().toString().replace("-", "");
        final String sessionId;
        final int sampleRate;
        int sentences;

        Task(INativeStreamInputTtsCallback callback, String sessionId, int sampleRate) {
            this.callback = callback;
            this.sessionId = sessionId;
            this.sampleRate = sampleRate;
        }

        void synthesize(int index, String text) {
            JSONObject sentence = new JSONObject();
            sentence.put("index", index);
            sentence.put("text", text);
            event(StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SENTENCE_BEGIN, sentence.toJSONString());
            byte[] pcm = tones(text);
            int chunk = sampleRate / 10 * 2;
            for (int off = 0; off < pcm.length && !Thread.currentThread().isInterrupted(); off += chunk) {
                byte[] part = new byte[Math.min(chunk, pcm.length - off)];
                System.arraycopy(pcm, off, part, 0, part.length);
                event(StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SENTENCE_SYNTHESIS, sentence.toJSONString());
                callback.onStreamInputTtsDataCallback(part);
            }
            event(StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SENTENCE_END, sentence.toJSONString());
        }

        private byte[] tones(String text) {
            int perChar = sampleRate * CHAR_MS / 1000;
            int[] codePoints = text.codePoints().toArray();
            byte[] pcm = new byte[codePoints.length * perChar * 2];
            for (int c = 0; c < codePoints.length; c++) {
                if (!Character.isLetterOrDigit(codePoints[c])) {
                    continue;
                }
                double hz = 180 + (codePoints[c] % 32) * 15;
                for (int i = 0; i < perChar; i++) {
                    double fade = Math.min(1, Math.min(i, perChar - i) / (sampleRate * 0.01));
                    short s = (short) (Math.sin(2 * Math.PI * hz * i / sampleRate) * 8000 * fade);
                    int at = (c * perChar + i) * 2;
                    pcm[at] = (byte) s;
                    pcm[at + 1] = (byte) (s >> 8);
                }
            }
            return pcm;
        }

        void event(StreamInputTtsEvent event, String allResponse) {
            // retCode is always 0 and errorMsg empty, and TASK_FAILED is never sent, so a task
            // here never fails as a cloud task can.
            callback.onStreamInputTtsEventCallback(event, taskId, sessionId, 0, "",
                    String.valueOf(System.currentTimeMillis()), allResponse);
        }
    }
}
