/*
 * An image view whose shape and outline are handled by a RoundHelper it owns, and which it puts
 * into circle mode. Construction gives the helper the context, the layout attributes and the view
 * itself, then turns circle mode on. Each size change passes the new width and height to the
 * helper. Each draw wraps the image view's own painting between the helper's preDraw and drawPath
 * calls. The radius and stroke setters forward straight to the same helper, so all of these
 * settings live in that one object.
 */
package com.bellalia.common.roundcorner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bellalia.common.roundcorner.util.RoundHelper;
import com.bellalia.common.roundcorner.util.RoundMethodInterface;

/**
 * 描述：圆形ImageView
 */
public class CircleImageView extends AppCompatImageView implements RoundMethodInterface {
    /**
     * Java runs this field initializer after the superclass constructor returns and before the
     * init call below, so the helper exists by the time the constructor body uses it; each view
     * gets its own instance.
     */
    private RoundHelper mHelper = new RoundHelper();

    public CircleImageView(@NonNull Context context) {
        this(context, null);
    }

    public CircleImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The one- and two-argument constructors both end here, passing null attributes and a
     * defStyleAttr of -1 along the way, so init runs exactly once whichever constructor creates
     * the view.
     */
    public CircleImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHelper.init(context, attrs, this);
        // This runs after init, so circle mode is the last setting made during construction.
        mHelper.setCircle(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The helper gets the new size only after the superclass has handled it; the old width and
        // height are not passed on.
        mHelper.onSizeChanged(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // The order matters: whatever preDraw sets on the canvas is in place while super.draw
        // paints the image, and drawPath runs afterwards so its output lands on top of the image.
        mHelper.preDraw(canvas);
        super.draw(canvas);
        mHelper.drawPath(canvas);
    }

    @Override
    public void setRadius(float radius) {
        mHelper.setRadius(radius);
    }

    /**
     * The corners run clockwise from top-left: topLeft, topRight, bottomRight, bottomLeft;
     * swapping arguments moves the radii to the wrong corners.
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
     * Sets the stroke width and color in one helper call instead of two separate setter calls.
     */
    @Override
    public void setStrokeWidthColor(float strokeWidth, int strokeColor) {
        mHelper.setStrokeWidthColor(strokeWidth, strokeColor);
    }

}
