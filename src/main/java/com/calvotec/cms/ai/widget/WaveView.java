/*
 * Turns each audio buffer into 32 bar heights and redraws them. addData splits the buffer's
 * samples into 32 equal runs, keeps the loudest sample of each run as a level from 0 to 1 in the
 * shared levels array, and asks for a redraw. onDraw reads that array and draws one rounded
 * vertical line per bar, centred on the view's middle.
 */
package com.calvotec.cms.ai.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bars showing the shape of the latest audio: addData takes either 16-bit little-endian PCM
 * (microphone) or, with waveform true, the 8-bit unsigned samples of a Visualizer capture.
 */
public class WaveView extends View {
    /**
     * Number of bars; the level array and the horizontal spacing in onDraw both depend on it.
     */
    private static final int BARS = 32;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Peak per bar from 0 to 1, written by addData and read by onDraw.
     */
    private final float[] levels = new float[BARS];

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF8A76FF);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void addData(byte[] data, boolean waveform) {
        if (data == null || data.length == 0) {
            return;
        }
        // A capture byte is one sample and a PCM sample is two bytes, so an odd trailing PCM byte
        // is dropped; a one-byte PCM buffer gives 0 samples and returns below.
        int samples = waveform ? data.length : data.length / 2;
        if (samples == 0) {
            return;
        }
        // Samples per bar, at least 1. With 1024 samples per is 32 and bar 0 covers samples 0–31;
        // with 100 samples per is 3, the bars cover 0–95 and the last 4 samples are not read; with
        // 10 samples per is 1, bars 0–9 get one sample each and bars 10–31 stay at 0.
        int per = Math.max(1, samples / BARS);
        for (int bar = 0; bar < BARS; bar++) {
            float peak = 0;
            for (int i = bar * per; i < Math.min(samples, (bar + 1) * per); i++) {
                // Capture bytes centre on 128, so byte 128 gives 0 and bytes 0 and 255 give about
                // 1. For PCM the low byte is masked, the high byte keeps its sign through the
                // shift, and the short cast forms the sample; bytes 0x00, 0x80 give -32768, and
                // its absolute value over 32768 is 1.
                float v = waveform
                        ? Math.abs((data[i] & 0xFF) - 128) / 128f
                        : Math.abs((short) ((data[2 * i] & 0xFF) | (data[2 * i + 1] << 8))) / 32768f;
                peak = Math.max(peak, v);
            }
            levels[bar] = peak;
        }
        // postInvalidate instead of invalidate, so addData may be called from a thread other than
        // the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a 320 px wide view the step is 10, each stroke is 5 px wide, and bar 0 sits at x =
        // 5.
        float step = getWidth() / (float) BARS;
        float mid = getHeight() / 2f;
        paint.setStrokeWidth(step / 2);
        for (int bar = 0; bar < BARS; bar++) {
            // At least half the stroke width, so a silent bar still draws as a round dot; with
            // height 200 and level 0.5, mid is 100 and the line runs from 50 to 150.
            float half = Math.max(paint.getStrokeWidth() / 2, levels[bar] * mid);
            float x = step * bar + step / 2;
            canvas.drawLine(x, mid - half, x, mid + half, paint);
        }
    }
}
