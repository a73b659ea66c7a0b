/*
 * Draws a span's text over a rounded rectangle, with its own background color, text color and text
 * size. getSize reserves the text width as measured with the line's paint. draw fills the
 * rectangle across that width, then switches the paint to mTvColor and mTvSize and draws the text
 * inside it. The paint passed to draw is left changed by these calls.
 */
package com.bellalia.common.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RadiusBackgroundSpan extends ReplacementSpan {

    private int mColor;

    private int mTvColor;

    private int mTvSize;

    public RadiusBackgroundSpan(int mColor, int mTvColor, int mTvSize) {
        this.mColor = mColor;
        this.mTvColor = mTvColor;
        this.mTvSize = mTvSize;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Measured with the incoming paint before draw changes its size; fm is not touched, so the
        // line height stays as it was.
        return (int) paint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        //背景框高度，以tv的高度为准
        int strHeight = Math.round(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);
        // Measures the text from start to end, using the original start and end on the full text.
        int allWidth = getSize(paint, text, start, end, paint.getFontMetricsInt());

        /**
         * 绘制矩形区,
         * y 是基线位置
         * left,top,right,bottom 矩形的左，上，右，下的点的坐标
         * getFontMetrics() 的 descent - ascent为字的总高度
         */
        paint.setColor(mColor);
        // The rectangle runs from baseline plus ascent down to baseline plus half the descent,
        // with corner radii of (y + descent) / 2 on both axes.
        canvas.drawRoundRect(new RectF(x,
                y + paint.ascent(),
                allWidth + x,
                y + paint.descent() / 2), (y + paint.descent()) / 2
                , (y + paint.descent()) / 2, paint);

        //文字绘制区
        paint.setColor(mTvColor);
        paint.setTextSize(mTvSize);
        int mTvHeight = Math.round(paint.getFontMetrics().descent - paint.getFontMetrics().ascent);

        //文字区绘制居中坐标，按 span 文字的宽度计算
        int msgWidth = (allWidth - getSize(paint, text, start, end, paint.getFontMetricsInt())) / 2;
        //以 y 为底，通过字体大小和矩形大小计算出当前文字的位置
        int msgHeight = y - (strHeight - mTvHeight) / 2 + (strHeight - (y - top)) / 2;
        canvas.drawText(text, start, end, x + msgWidth, msgHeight, paint);
    }
}
