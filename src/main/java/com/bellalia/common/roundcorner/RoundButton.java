/*
 * A button whose rounded corners and border are handled by a RoundHelper it owns. Construction
 * gives the helper the context, the attributes and the button itself. Each size change passes the
 * new width and height to the helper. Each draw wraps the button's normal painting between the
 * helper's preDraw and drawPath calls. Every corner-radius and stroke setter is a one-line forward
 * to that helper, so the helper alone holds these values; unlike the circle image view, circle
 * mode is never switched on here.
 */
package com.bellalia.common.roundcorner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.bellalia.common.roundcorner.util.RoundHelper;
import com.bellalia.common.roundcorner.util.RoundMethodInterface;

/**
 * 描述：圆角Button
 */
public class RoundButton extends AppCompatButton implements RoundMethodInterface {
    /**
     * This initializer runs after the AppCompatButton constructor returns and before init is
     * called, so the helper is ready for the constructor body; each button gets its own instance.
     */
    private RoundHelper mHelper = new RoundHelper();

    public RoundButton(@NonNull Context context) {
        this(context, null);
    }

    public RoundButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Both shorter constructors chain here with null attributes and a defStyleAttr of -1, so init
     * is called once on every construction path.
     */
    public RoundButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHelper.init(context, attrs, this);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The superclass handles the resize first, then the helper receives only the new width and
        // height.
        mHelper.onSizeChanged(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // preDraw runs before the button paints its background and text, and drawPath runs after,
        // so the drawPath output sits above the button content.
        mHelper.preDraw(canvas);
        super.draw(canvas);
        mHelper.drawPath(canvas);
    }

    @Override
    public void setRadius(float radius) {
        mHelper.setRadius(radius);
    }

    /**
     * The arguments go clockwise from top-left, ending at bottomLeft; the helper receives them in
     * the same order.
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
     * Updates both stroke properties through a single helper call.
     */
    @Override
    public void setStrokeWidthColor(float strokeWidth, int strokeColor) {
        mHelper.setStrokeWidthColor(strokeWidth, strokeColor);
    }
}
