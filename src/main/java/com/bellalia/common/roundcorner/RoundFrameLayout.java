/*
 * A FrameLayout with rounded corners and a border, all handled by a RoundHelper it owns. The
 * constructor hands the helper the context, the attributes and the layout itself. Size changes
 * forward the new width and height to the helper. Drawing wraps the whole layout draw, background
 * and child views alike, between the helper's preDraw and drawPath calls. The radius and stroke
 * setters do nothing but forward to the helper, which holds all of these settings.
 */
package com.bellalia.common.roundcorner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellalia.common.roundcorner.util.RoundHelper;
import com.bellalia.common.roundcorner.util.RoundMethodInterface;

/**
 * 描述：圆角布局，支持边框
 */
public class RoundFrameLayout extends FrameLayout implements RoundMethodInterface {


    /**
     * Java runs this initializer after the FrameLayout constructor returns and before init below
     * is called; each layout owns a separate helper.
     */
    private RoundHelper mHelper = new RoundHelper();

    public RoundFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The one- and two-argument forms reach this constructor with null attributes and a
     * defStyleAttr of -1, so the helper is initialised once per layout.
     */
    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHelper.init(context, attrs, this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);


        // The helper is informed only after the superclass has processed the resize; the old
        // dimensions are dropped.
        mHelper.onSizeChanged(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // Because View.draw also draws the children, anything preDraw sets on the canvas covers
        // the child views as well, and drawPath paints over all of them.
        mHelper.preDraw(canvas);
        super.draw(canvas);
        mHelper.drawPath(canvas);
    }

    @Override
    public void setRadius(float radius) {
        mHelper.setRadius(radius);
    }

    /**
     * Takes the radii clockwise from top-left: topLeft, topRight, bottomRight, bottomLeft.
     */
    @Override
    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        mHelper.setRadius(topLeft, topRight, bottomRight, bottomLeft);
    }

    @Override
    public void setRadiusLeft(float radius) {
        mHelper.setRadiusLeft(radius);
    }

    @Override
    public void setRadiusRight(float radius) {
        mHelper.setRadiusRight(radius);
    }

    @Override
    public void setRadiusTop(float radius) {
        mHelper.setRadiusTop(radius);
    }

    @Override
    public void setRadiusBottom(float radius) {
        mHelper.setRadiusBottom(radius);
    }

    @Override
    public void setRadiusTopLeft(float radius) {
        mHelper.setRadiusTopLeft(radius);
    }

    @Override
    public void setRadiusTopRight(float radius) {
        mHelper.setRadiusTopRight(radius);
    }

    @Override
    public void setRadiusBottomLeft(float radius) {
        mHelper.setRadiusBottomLeft(radius);
    }

    @Override
    public void setRadiusBottomRight(float radius) {
        mHelper.setRadiusBottomRight(radius);
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        mHelper.setStrokeWidth(strokeWidth);
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        mHelper.setStrokeColor(strokeColor);
    }

    /**
     * Sets the stroke width and the stroke color in one call to the helper.
     */
    @Override
    public void setStrokeWidthColor(float strokeWidth, int strokeColor) {
        mHelper.setStrokeWidthColor(strokeWidth, strokeColor);
    }
}
