/*
 * Draws an optional caption centered under a line of text, then a dot below the caption if one is
 * shown, or right under the line otherwise. Setters change the caption, its size and color, and
 * the dot color between draws. The paint's color, text size and alignment are saved first and
 * restored afterward.
 */
package com.bellalia.common.widget.materialcalendarview.spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.style.LineBackgroundSpan;

import com.bellalia.common.utils.DcDisplayUtil;

public class DotTextSpan implements LineBackgroundSpan {

	public static final float DEFAULT_RADIUS = 6;
	private static final float DEFAULT_SIZE = 10;
	private Context mContext;

	private int dotRadius ;
	private  int dotColor;

	private  String contentStr;
	private float textSize;
	private int textColor;

	public DotTextSpan(Context context) {
		this.mContext = context;
		// The sp and dp defaults become pixels once here, so a later setContentStrTextSize value
		// is used as pixels.
		textSize = DcDisplayUtil.sp2px(mContext, DEFAULT_SIZE);
		textColor = Color.WHITE;
		dotColor = Color.WHITE;
		dotRadius = DcDisplayUtil.dip2px(mContext, DEFAULT_RADIUS);
	}


	public void setContentStr(String contentStr) {
		this.contentStr = contentStr;
	}

	public void setContentStrTextSize(float textSize){
		this.textSize = textSize;
	}
	public void setContentStrTextColor(int textColor){
		this.textColor = textColor;
	}
	public void setContentStr(String contentStr ,float textSize ,int textColor){
		this.contentStr = contentStr;
		this.textSize = textSize;
		this.textColor = textColor;
	}

	public void setDotSpan(int dotColor){
		this.dotColor =dotColor;
	}
	public void setContentAndDotSpan(int dotColor,String contentStr,int textColor){
		this.dotColor =dotColor;
		this.contentStr = contentStr;
		this.textColor =textColor;
	}

	@Override
	public void drawBackground(
			Canvas canvas, Paint paint,
			int left, int right, int top, int baseline, int bottom, CharSequence charSequence,
			int start, int end, int lineNum
	) {
		final int oldColor = paint.getColor();
		float oldTextSize = paint.getTextSize();
		Paint.Align old_align = paint.getTextAlign();
		int x = (left + right) / 2;
		// TextUtils.isEmpty treats null and "" alike, so with no caption the dot sits directly
		// under the line.
		if (!TextUtils.isEmpty(contentStr)) {

			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
			// Subtracting the negative top metric puts the baseline so the caption's top lands on
			// bottom; e.g. bottom 40 and top -12 give a baseline of 52.
			int baseHeight = bottom - metricsInt.top;
			float textWidth = paint.measureText(contentStr);
			int textHeight = metricsInt.bottom - metricsInt.top;
			canvas.drawText(contentStr, x, baseHeight, paint);
			// the dot goes below the text
			bottom += textHeight;
		}
		// -1 (white) means no dot
		if (dotColor != -1) {
			paint.setColor(dotColor);
			int y = bottom + dotRadius;
			canvas.drawCircle(x, y, DEFAULT_RADIUS, paint);
		}
		paint.setColor(oldColor);
		paint.setTextSize(oldTextSize);
		paint.setTextAlign(old_align);
	}
}
