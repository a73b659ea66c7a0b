/*
 * Draws two wave bands in the lower half of the view that drift right once per second while
 * started, and a flat filled lower half while stopped. onSizeChanged builds both paths for the
 * current size, and setCurVolume animates a volume that rebuilds them with taller waves. onDraw
 * derives the phase from the clock, so the waves move only when a redraw happens, such as during
 * the volume animation.
 */
package com.calvotec.cms.ai.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.bellalia.common.utils.DcLog;

public class WaveBg extends View {
    private final float LOOP_PERIOD = 1000;
    private int mWidth;
    private int mHeight;
    private Path pBig;
    private Path pSmall;
    private Paint ptBig;
    private Paint ptSmall;
    private boolean starting = true;
    private long startTs;
    private float baseWhBig;
    private float baseWhSmall;
    private float bigWidth;
    private float smallWidth;
    private ValueAnimator mAnim;
    /**
     * curVolume is the latest requested volume. waveVolume is the value the paths were last built
     * with, and it is where the next animation starts.
     */
    private float curVolume;
    private float waveVolume;
    private boolean fillBtm;

    public WaveBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        init(context, attrs);
    }

    public WaveBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        init(context, attrs);
    }

    private void initView(){
        ptBig = new Paint(Paint.ANTI_ALIAS_FLAG);
        ptBig.setStyle(Paint.Style.FILL_AND_STROKE);
        ptBig.setColor(0xFF8A76FF);
        ptSmall = new Paint(Paint.ANTI_ALIAS_FLAG);
        ptSmall.setStyle(Paint.Style.FILL_AND_STROKE);
        ptSmall.setColor(0x4D6D46D7);
        startTs = System.currentTimeMillis();
        baseWhBig = dp2px(15);
        baseWhSmall = dp2px(6);
        emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        emptyPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(0xFF8A76FF);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
        mWidth = w;
        // These are the wavelengths: with a 1080 px width, the big wave repeats every 540 px and
        // the small one about every 309 px.
        bigWidth = mWidth / 2f;
        smallWidth = mWidth / 3.5f;
        pBig = makeFullPath(100f, bigWidth);
        pSmall = makeFullPath(40f, smallWidth);
    }

    private void remakeAllPath(float volume) {
        // Wave height grows linearly with volume. For example, volume 0.5 gives the big wave 15 dp
        // times 2, which is 30 dp.
        pBig = makeFullPath(baseWhBig * (1f + 2f * volume), bigWidth);
        pSmall = makeFullPath(baseWhSmall * (1f + 2f * volume), smallWidth);
    }

    private Path makeFullPath(float fix, float width) {
        // The path covers one wavelength more than the width, because onDraw shifts it left by up
        // to one wavelength. For 1080 px and 540 px that is 3 waves spanning 1620 px.
        int count = (int) (Math.ceil(mWidth / width) + 1);
        float setY = mHeight / 2f;
        Path path = new Path();
        path.moveTo(0, setY);

        for (int i = 0; i < count; i++) {
            makeWavePath(path, setY, fix, width);
        }
        // The path drops 20 px below the bottom edge to close the band under the view, which keeps
        // the stroke on its lower edges out of sight.
        path.lineTo(count * width, mHeight + 20);
        path.lineTo(0, mHeight + 20);
        return path;
    }

    private Path makeWavePath(Path p, float setY, float fix, float width) {
        // Each call adds one wavelength, going down and then up around the baseline. A quadratic
        // curve reaches half its control offset, so the crest lies fix / 2 from the baseline.
        p.rQuadTo(width / 4, fix, width / 2, 0);
        p.rQuadTo(width / 4, -fix, width / 2, 0);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DcLog.d("WaveBg", "onDraw");
        if(starting) {
            // This is the phase within the current second. At 250 ms it is 0.25, which shifts the
            // paths by minus three quarters of a wavelength.
            float progress = ((System.currentTimeMillis() - startTs) % 1000f) / 1000f;
            Paint.Style mS = fillBtm ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE;
            ptSmall.setStrokeWidth(dp2px(1));
            float offset1 = smallWidth * (progress - 1f);
            ptSmall.setStyle(mS);
            // The path is moved in place and moved back right after drawing, so the stored path
            // keeps its zero offset for the next frame.
            pSmall.offset(offset1, 0);
            canvas.drawPath(pSmall, ptSmall);
            pSmall.offset(-offset1, 0);
            ptBig.setStyle(mS);
            float offset = bigWidth * (progress - 1f);
            pBig.offset(offset, 0);
            ptBig.setStrokeWidth(dp2px(2));
            canvas.drawPath(pBig, ptBig);
            pBig.offset(-offset, 0);
        } else {
            if(emptyPath==null){
                emptyPath = new Path();
                emptyPath.moveTo(0, mHeight / 2f);
                emptyPath.lineTo(mWidth, mHeight / 2f);
                emptyPath.lineTo(mWidth, mHeight);
                emptyPath.lineTo(0, mHeight);
            }

            canvas.drawPath(emptyPath, emptyPaint);
        }
    }

    private Paint emptyPaint;
    private Path emptyPath;

    public void setFillBtm(boolean fillBtm) {
        this.fillBtm = fillBtm;
    }

    public void setCurVolume(float curVolume) {
        if (this.curVolume == curVolume) return;
        this.curVolume = curVolume;
        // While an animation runs, only the target is stored; the running animator keeps heading
        // to the value it started with.
        if (mAnim != null) {
            return;
        }
        mAnim = ValueAnimator.ofFloat(waveVolume, curVolume);
        mAnim.setDuration(900);
        mAnim.addUpdateListener(animation -> {
            float v = (float) animation.getAnimatedValue();
            remakeAllPath(v);
            waveVolume = v;
            invalidate();
        });
        mAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clearing mAnim on end or cancel lets the next setCurVolume start a new
                // animation.
                mAnim = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                mAnim = null;
            }
        });
        mAnim.start();
    }

    private float dp2px(int dp) {
        return isInEditMode() ? dp : dp * getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Calling this while already started has no effect; otherwise it restarts the phase clock.
     * postInvalidate lets it be called off the UI thread.
     */
    public void start() {
        if (!starting) {
            starting = true;
            startTs = System.currentTimeMillis();
            postInvalidate();
        }
    }

    public void stop() {
        starting = false;
        invalidate();
    }
}
