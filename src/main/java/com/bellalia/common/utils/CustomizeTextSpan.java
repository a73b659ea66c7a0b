/*
 * Replaces a text range with the same characters drawn at a custom size in sp and a custom colour.
 * getSize and draw both build the same derived paint, so the measured width matches what is drawn.
 * draw moves the baseline so the smaller or larger text is vertically centred in the line's
 * top-to-bottom box instead of sharing the line's baseline.
 */
package com.bellalia.common.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.bellalia.common.media.utils.DisplayUtil;

/**
 * 自定义字符串span，继承类ReplacementSpan，需要重写getSize()以及draw()方法
 */

public class CustomizeTextSpan extends ReplacementSpan{

    private Context mContext;
    private int mFontSize;//字体大小（sp）
    private int mFontColor;//字体颜色

    public CustomizeTextSpan( Context context,int fontSize,int fontColor) {
        mContext = context;
        mFontSize = fontSize;
        mFontColor = fontColor;
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence newText = text.subSequence(start, end);
        Paint mPaint = getCustomTextPaint(paint);
        return (int) mPaint.measureText(newText.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        //文本部分
        CharSequence newText = text.subSequence(start, end);
        Paint mPaint = getCustomTextPaint(paint);
        // The transition is the text box centre minus the line box centre. Example: y=100,
        // ascent=-20, descent=5, top=70, bottom=110 gives 92-90=2, so drawing at 98 centres the
        // text near 90.
        Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
        //计算y坐标
        int transition = ((y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - (bottom + top) / 2);
        //绘制文本
        canvas.drawText(newText.toString(), x, y - transition, mPaint);
    }


    //获取画笔
    private TextPaint getCustomTextPaint(Paint srcPaint) {
        // Copies the supplied paint so the layout's shared paint keeps its size and colour.
        TextPaint paint = new TextPaint(srcPaint);
        paint.setTextSize(sp2px(mContext,mFontSize)); //设置自定义字体大小
        paint.setColor(mFontColor);
        return paint;
    }

    /**
     * Treats mFontSize as sp and converts it to pixels through DisplayUtil.
     */
    private int sp2px(Context context, float spValue) {
        return DisplayUtil.sp2px(context,spValue);
    }
}
