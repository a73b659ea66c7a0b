/*
 * Image span with three vertical alignments: bottom, baseline, or centred on the font's
 * ascent-to-descent box. getSize also rewrites the line's font metrics around the image height, so
 * the line grows to fit the image.
 */
package com.bellalia.common.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CustomizeImageSpan extends ImageSpan {

    /**
     * Alignment value checked in draw to pick font-centred placement.
     */
    public static int ALIGN_FONT_CENTER = 2;

    public CustomizeImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public CustomizeImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);

    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {

        Drawable b = getDrawable();
        canvas.save();

        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Default placement puts the image bottom on the line bottom.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // Raises the image so its bottom sits on the text baseline.
            transY -= paint.getFontMetricsInt().descent;
        } else if (mVerticalAlignment == ALIGN_FONT_CENTER) {
            // Same centring as CenterAlignImageSpan: midpoint of ascent and descent minus half the
            // image height.
            transY = ((y + fontMetrics.descent + (y + fontMetrics.ascent)) / 2) - b.getBounds().bottom / 2;
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // Example: image 40 tall, font 40 tall gives top 10 and bottom 30, so the metrics
            // become ascent -30 and descent 10. That is a 40-unit box, 30 above the baseline.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The width is the right bound, not right minus left.
        return rect.right;
    }
}
