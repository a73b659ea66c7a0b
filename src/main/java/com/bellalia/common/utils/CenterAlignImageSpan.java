/*
 * Draws an image span vertically centred on the text's glyph box, with optional horizontal
 * margins. getSize reserves both margins around the image width. draw shifts the image right by
 * the left margin and leaves the right margin empty.
 */
package com.bellalia.common.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterAlignImageSpan extends ImageSpan {
    private final int mMarginLeft, mMarginRight;

    public CenterAlignImageSpan(Drawable d) {
        this(d, 0, 0);
    }

    public CenterAlignImageSpan(Drawable d, int marginLeft, int marginRight) {
        super(d);
        this.mMarginLeft = marginLeft;
        this.mMarginRight = marginRight;
    }

    @Override
    public void draw(final Canvas canvas, final CharSequence text, final int start, final int end, final float x, final int top, final int y, final int bottom, final Paint paint) {
        final Drawable b = getDrawable();
        canvas.save();
        final Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        final float left = (float) mMarginLeft + x;
        // Midpoint of baseline+ascent and baseline+descent, minus half the image height. Example:
        // y=100, ascent=-30, descent=10 gives 90; bottom 20 gives 80, so the image spans 80 to 100
        // with its centre at 90.
        int transY = ((y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2)
                - b.getBounds().bottom / 2;
        canvas.translate(left, transY);
        b.draw(canvas);
        canvas.restore();

    }

    @Override
    public int getSize(final Paint paint, final CharSequence text, final int start, final int end, final Paint.FontMetricsInt fm) {
        // The width reported to layout includes both margins, so following text starts after the
        // right margin.
        return mMarginLeft + super.getSize(paint, text, start, end, fm)
                + mMarginRight;
    }
}
