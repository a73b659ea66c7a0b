/*
 * Draws a filled circle centered under a line of text, borrowing the text paint and putting its
 * color back after drawing.
 */
package com.bellalia.common.widget.materialcalendarview.spans;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/**
 * Span that draws a dot centered below the text
 */
public class DotSpan implements LineBackgroundSpan {

  public static final float DEFAULT_RADIUS = 3;
  private final float radius;
  private final int color;

  public DotSpan() {
    this.radius = DEFAULT_RADIUS;
    this.color = 0;
  }

  public DotSpan(int color) {
    this.radius = DEFAULT_RADIUS;
    this.color = color;
  }

  public DotSpan(float radius) {
    this.radius = radius;
    this.color = 0;
  }

  public DotSpan(float radius, int color) {
    this.radius = radius;
    this.color = color;
  }

  @Override public void drawBackground(
      Canvas canvas, Paint paint,
      int left, int right, int top, int baseline, int bottom, CharSequence charSequence,
      int start, int end, int lineNum
  ) {
    // The paint is shared with the text, so its color is saved and restored, or later glyphs would
    // be drawn in the dot color.
    final int oldColor = paint.getColor();
    paint.setColor(Color.WHITE);
    if(color!=0) {
      paint.setColor(color);
    }
    int x = (left + right) / 2;
    // The center sits one radius below bottom, so the circle's top touches the line bottom; e.g.
    // bottom 40 and radius 3 give y 43.
    float y = bottom + radius;
    canvas.drawCircle(x, y, radius, paint);
    paint.setColor(oldColor);
  }
}
