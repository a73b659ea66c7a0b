/*
 * Draws a span's text over a rounded-rectangle background in a fixed color, padding the text by
 * the corner radius on each side. getSize caches the padded width in mSize and draw uses it as the
 * background width, so draw depends on getSize having run first for the same text.
 */
package com.bellalia.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.Log;

public class RadiusBackgroundSpan extends ReplacementSpan {
    private int mColor;
    private int mSize;
    private int mRadius;

    public RadiusBackgroundSpan(int color, int radius) {
        mColor = color;
        mRadius = radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: 40px of measured text with radius 6 gives a width of 52.
        return mSize = (int) (paint.measureText(text, start, end) + mRadius * 2);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        paint.setColor(mColor);
        paint.setAntiAlias(true);
        Log.i("pyt", y + "");
        float fm = y;
        RectF rectF = new RectF(x, fm + paint.ascent(), x + mSize, fm + paint.descent());

        canvas.drawRoundRect(rectF, mRadius, mRadius, paint);

        paint.setColor(color);
        canvas.drawText(text, start, end, x + mRadius, fm, paint);
    }
}
