/*
 * Draws dots along a bar. setMax and setPoints store the scale and the times and each triggers a
 * redraw. onDraw places every point in proportion to max along the view's longer axis. A dot's
 * diameter is the view's shorter side, and dots are inset by their radius so they stay inside both
 * ends.
 */
package com.calvotec.cms.ai.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Dots on a time line beside the play progress: each point (a time in ms) is drawn at
 * point / max of the view's length, top to bottom when the view is taller than wide.
 */
public class MarkNotePoint extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> points = new ArrayList<>();
    private int max = 100;

    public MarkNotePoint(Context context) {
        this(context, null);
    }

    public MarkNotePoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFF2A848);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setPoints(List<Integer> points) {
        this.points.clear();
        if (points != null) {
            // The list is copied, so later changes to the caller's list don't move the dots; null
            // clears them.
            this.points.addAll(points);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A non-positive max would divide by zero, so nothing is drawn.
        if (max <= 0) {
            return;
        }
        boolean vertical = getHeight() >= getWidth();
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float length = (vertical ? getHeight() : getWidth()) - 2 * radius;
        for (Integer point : points) {
            // Example: a 10 by 210 view with max 60000 has radius 5 and length 200, so point 30000
            // lands at 5 + 200 × 30000 / 60000 = 105. Points outside 0..max sit at an end.
            float along = radius + length * Math.max(0, Math.min(point, max)) / max;
            if (vertical) {
                canvas.drawCircle(getWidth() / 2f, along, radius, paint);
            } else {
                canvas.drawCircle(along, getHeight() / 2f, radius, paint);
            }
        }
    }
}
