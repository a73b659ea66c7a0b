/*
 * Runs one voice session at a time through two flags. recording holds from startRecordAudio until
 * the release; waitingResult then holds until the final recognition event or the timeout calls
 * complete. Recognition text arrives as EventBus events, subscribed only during a session.
 * finalText collects ended sentences and partText holds the current one. finishSession closes
 * every session: it unsubscribes, pauses the recognition manager and hides the overlay through the
 * listener.
 */
package com.calvotec.cms.ai.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvotec.cms.ai.entity.event.XunfeiEvent;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.utils.AudioRecordHandler;
import com.calvotec.cms.ai.xunfeiIst.XunfeiV2WsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * Press-to-talk overlay. startRecordAudio records the microphone (16 kHz mono PCM, into a file)
 * and streams it to live recognition; the host hands the gesture's touches to this view. Lifting
 * the finger over the host's record area sends the voice (with its text), over this overlay's
 * "to text" button sends only the text, anywhere else cancels. After the release the final
 * recognition is awaited up to RESULT_TIMEOUT_MS; when it doesn't come the result says timeout
 * (the text may be partial) and the host transcribes the uploaded file instead.
 */
public class RecordAudioLayout extends FrameLayout {
    private static final long RESULT_TIMEOUT_MS = 3000;
    private static final int ZONE_SEND = 0;
    private static final int ZONE_TEXT = 1;
    private static final int ZONE_CANCEL = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView textView;
    private final View toTextView;
    private final WaveView waveView;
    private OnRecordEventListener listener;
    private AudioRecordHandler recordHandler;
    private String recordPath;
    private long startTime;
    private boolean recording;
    private boolean waitingResult;
    private int zone = ZONE_SEND;
    private boolean onlyText;
    /**
     * Set at release, in whole seconds.
     */
    private long duration;
    private final StringBuilder finalText = new StringBuilder();
    private String partText = "";
    /**
     * Posted at release; complete ignores it if the result has already arrived.
     */
    private final Runnable resultTimeout = () -> complete(true);

    public RecordAudioLayout(Context context) {
        this(context, null);
    }

    public RecordAudioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_record_audio, this, true);
        textView = findViewById(R.id.record_audio_text);
        toTextView = findViewById(R.id.record_audio_to_text);
        waveView = findViewById(R.id.record_audio_wave);
    }

    public void setOnRecordEventListener(OnRecordEventListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a recording (ignored while one runs or its result is awaited).
     */
    public void startRecordAudio() {
        if (recording || waitingResult) {
            return;
        }
        // Each recording gets a fresh file, named by the current time, in the cache's record_audio
        // folder.
        File dir = new File(getContext().getCacheDir(), "record_audio");
        dir.mkdirs();
        recordPath = new File(dir, System.currentTimeMillis() + ".pcm").getAbsolutePath();
        finalText.setLength(0);
        partText = "";
        textView.setText("");
        zone = ZONE_SEND;
        showZone();
        // The check avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        XunfeiV2WsManager.getInstance().onResume();
        recordHandler = new AudioRecordHandler(getContext(), recordPath);
        recordHandler.setOnRecordListener((data, db, fileLen) -> {
            if (data == null || fileLen <= 0) {
                return;                               // the recorder's end signal
            }
            // Copies exactly the fileLen valid bytes into an array of their own before they go to
            // recognition and the wave view.
            byte[] frame = new byte[(int) fileLen];
            System.arraycopy(data, 0, frame, 0, frame.length);
            XunfeiV2WsManager.getInstance().pushAudioFrame(frame);
            waveView.addData(frame, false);
        });
        // Set before the recorder starts, because onEventXunfei drops events and
        // dispatchTouchEvent ignores gestures while it is false.
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        recordHandler.startRecord(true);
        if (listener != null) {
            listener.setRecordLayoutVisiable(true);
        }
    }

    /**
     * Drops the current recording without a result (e.g. the microphone was refused).
     */
    public void resetRecordStatus() {
        // Removing the timeout and clearing waitingResult keep a later timeout or final event from
        // completing a dropped session. The listener gets no result.
        handler.removeCallbacks(resultTimeout);
        stopRecorder();
        waitingResult = false;
        if (recordPath != null) {
            new File(recordPath).delete();
        }
        finishSession();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Outside a recording, touches reach the children as usual. During a recording every touch
        // is consumed here and only decides the zone.
        if (!recording) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the send area belongs to the host, not
                // to this view.
                zone = zoneAt(ev.getRawX(), ev.getRawY());
                showZone();
                break;
            case MotionEvent.ACTION_UP:
                zone = zoneAt(ev.getRawX(), ev.getRawY());
                release();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A canceled gesture always counts as cancel.
                zone = ZONE_CANCEL;
                release();
                break;
            default:
                break;
        }
        return true;
    }

    private int zoneAt(float x, float y) {
        View area = listener == null ? null : listener.getRecordLayout();
        // The send area is tested first, so it wins where it overlaps the to-text button; anything
        // outside both cancels.
        if (contains(area, x, y)) {
            return ZONE_SEND;
        }
        if (contains(toTextView, x, y)) {
            return ZONE_TEXT;
        }
        return ZONE_CANCEL;
    }

    private static boolean contains(View view, float x, float y) {
        // A hidden view never matches.
        if (view == null || !view.isShown()) {
            return false;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()).contains((int) x, (int) y);
    }

    private void showZone() {
        toTextView.setSelected(zone == ZONE_TEXT);
        TextView alert = listener == null ? null : listener.getRecordAlertText();
        if (alert != null) {
            alert.setText(zone == ZONE_SEND ? R.string.record_release_to_send
                    : zone == ZONE_TEXT ? R.string.record_release_to_text : R.string.record_release_to_cancel);
        }
        View area = listener == null ? null : listener.getRecordLayout();
        if (area != null) {
            // The send area is marked activated while the finger is in the cancel zone.
            area.setActivated(zone == ZONE_CANCEL);
        }
    }

    private void release() {
        // Rounds up to whole seconds, with a minimum of 1: 1500 ms gives (1500 + 999) / 1000 = 2,
        // and 0 ms gives 1.
        duration = Math.max(1, (SystemClock.elapsedRealtime() - startTime + 999) / 1000);
        // The recorder stops before the zone is acted on, so the file is finished before it is
        // deleted or handed on.
        stopRecorder();
        if (zone == ZONE_CANCEL) {
            new File(recordPath).delete();
            finishSession();
            if (listener != null) {
                listener.onRecordCanceled();
            }
            return;
        }
        onlyText = zone == ZONE_TEXT;
        waitingResult = true;
        // An empty final frame tells recognition that the audio has ended; the timeout then bounds
        // the wait.
        XunfeiV2WsManager.getInstance().sendEndAudio(new byte[0]);
        handler.postDelayed(resultTimeout, RESULT_TIMEOUT_MS);
    }

    private void stopRecorder() {
        recording = false;
        if (recordHandler != null) {
            recordHandler.release();
            recordHandler = null;
        }
    }

    private void complete(boolean timeout) {
        // Whichever comes first, the final event or the timeout, wins; the other finds
        // waitingResult false and returns.
        if (!waitingResult) {
            return;
        }
        waitingResult = false;
        handler.removeCallbacks(resultTimeout);
        // On timeout this still includes the unfinished partial sentence.
        String text = finalText.toString() + partText;
        // The session is closed before the listener hears the result.
        finishSession();
        if (listener != null) {
            listener.onRecordCompleted(text, recordPath, duration, onlyText, timeout);
        }
    }

    private void finishSession() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        XunfeiV2WsManager.getInstance().onPause();
        if (listener != null) {
            listener.setRecordLayoutVisiable(false);
        }
    }

    /**
     * Live recognition: a sentence's partial text replaces the previous partial; a sentence end
     * keeps it; the last frame's result ends the wait.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventXunfei(XunfeiEvent event) {
        // Events with isTrans are ignored, and so are events outside a session.
        if (event.isTrans || (!recording && !waitingResult)) {
            return;
        }
        String text = event.text == null ? "" : event.text;
        // Example: partials "a" then "ab" show "ab". A sentence end "ab." is appended to finalText
        // and the partial is cleared.
        if (event.sub_end || event.isEnd) {
            finalText.append(text);
            partText = "";
        } else {
            partText = text;
        }
        textView.setText(finalText.toString() + partText);
        // An end that arrives while still recording is kept as text but doesn't complete; only
        // after the release does it end the wait.
        if (event.isEnd && waitingResult) {
            complete(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A view that leaves the window mid-session drops the session, so neither the recorder nor
        // the timeout outlives the view.
        if (recording || waitingResult) {
            resetRecordStatus();
        }
    }

    public interface OnRecordEventListener {
        /**
         * @param duration seconds, rounded up
         * @param onlyText true when only the text is to be sent
         * @param voiceTimeOut true when recognition gave no final result in time
         */
        void onRecordCompleted(String text, String audioPath, long duration, boolean onlyText, boolean voiceTimeOut);

        /**
         * Called only when the finger is released in the cancel zone, not by resetRecordStatus.
         */
        void onRecordCanceled();

        /** The area where lifting the finger sends the voice. */
        View getRecordLayout();

        /** The text telling what lifting the finger will do. */
        TextView getRecordAlertText();

        /**
         * Called with true when recording starts and with false whenever a session ends; it does
         * nothing unless implemented.
         */
        default void setRecordLayoutVisiable(boolean visiable) {
        }
    }
}
