/*
 * Drawable that draws three stroked white circles of different opacity. While it is not running,
 * draw uses radio and the vertical position set by onMove: the middle circle grows and then
 * shrinks, and the side circles move outward once the pull passes half. start sets the running
 * flag and starts a repeating animator whose callback moves each circle along quadratic Bezier
 * paths and invalidates. stop clears the flag and cancels that animator. The post helpers queue
 * work on a main-looper Handler that is created the first time it is needed.
 */
package com.handmark.pulltorefresh.library.internal;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.handmark.pulltorefresh.library.R;

/**
 * 点点点刷新
 */

public class PatientLoadingDrawable extends Drawable implements Animatable {
    /**
     * Selects the branch of draw; start and stop change it along with the animator, setRunning
     * changes only this flag.
     */
    private boolean mRunning;  //是否正在运动
    private Context mContext;
    private float middleCircleX;
    private float middleCircleY;
    private float leftCircleX;
    private float leftCircleY;
    private float rightCircleX;
    private float rightCircleY;
    private float radio;//拉动的距离比率，就是0f-1f之间

    private Handler mHandler;    //更新进程


    //头部尺寸数据参数
    private final float mHeaderHeight, mHeaderWidth;//头部高度
    private final int leftAlpha = 255;
    private final int middleAlpha;
    private final int rightAlpha;

    private Paint mPaint;

    private final float betweenCircle;
    private final float mDotRadius;
    private final int margin;

    private ValueAnimator valueAnimator;
    private static final long DURATION_ANIM = 1100;
    public static final int DELAY = 16;

    public PatientLoadingDrawable(Context context) {
        mContext = context;
        //初始化宽度和高度数据
        mHeaderWidth = context.getResources().getDisplayMetrics().widthPixels;
        mHeaderHeight = context.getResources().getDimension(R.dimen.refresh_header_height_twitter);
        // The pixel size is halved by integer division, so an odd size of 9 gives a radius of 4.
        mDotRadius = context.getResources().getDimensionPixelSize(R.dimen.patient_dot_wh) / 2;
        margin = context.getResources().getDimensionPixelSize(R.dimen.patient_dot_margin);
        // The distance between the centers of two adjacent dots, e.g. margin 6 and radius 4 give
        // 14.
        betweenCircle = margin + (2 * mDotRadius);

        // Integer arithmetic gives 191 here and 76 below, out of 255.
        middleAlpha = 255 * 3 / 4;
        rightAlpha = 255 * 3 / 10;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // STROKE draws each circle as a ring, not a filled disc.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFFFFFFF);


    }


    @Override
    public void setAlpha(int i) {
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * 开始运动
     */
    @Override
    public void start() {
        mRunning = true;
        // Each call builds and starts a new animator.
        playAnimator();
    }

    /**
     * 停止运动
     */
    @Override
    public void stop() {
        mRunning = false;
        //停止动画
        if (valueAnimator != null) {
            // Clearing the reference lets the next start build a new animator.
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

    /**
     * 判断是否正在运动
     */
    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();

        if (mRunning) {
            //画三个球
            mPaint.setAlpha(middleAlpha);
            canvas.drawCircle(middleCircleX, middleCircleY, mDotRadius, mPaint);

            mPaint.setAlpha(leftAlpha);
            canvas.drawCircle(leftCircleX, leftCircleY, mDotRadius, mPaint);

            mPaint.setAlpha(rightAlpha);
            canvas.drawCircle(rightCircleX, rightCircleY, mDotRadius, mPaint);


        } else {
            // All three circles share leftCircleY, which onMove sets; after a stop it holds the
            // animator's last value until the next onMove.
            float centerX = mHeaderWidth / 2;
            //画三个球，当拉动时。
            if (radio <= 0.5f) {
                //设置透明度
                mPaint.setAlpha(middleAlpha);
                float temp = radio;
                // E.g. radio 0.25 gives one dot radius and 0.5 gives two.
                float radio4M = temp * 4 * mDotRadius;
                canvas.drawCircle(centerX, leftCircleY, radio4M, mPaint);
            } else {
                mPaint.setAlpha(middleAlpha);
                float temp = radio - 0.5f;//比如拉动到0.9，-0.5，就是0.4
                temp = temp * 2;
                // E.g. radio 0.75 gives temp 0.5 and a radius of 1.5 dots; a full pull gives 1.
                float radio4M = (2 - temp) * mDotRadius;//缩放
                canvas.drawCircle(centerX, leftCircleY, radio4M, mPaint);


                //左右边的球
                float oneRadio = temp;
                // This equals 2 * radius + temp * margin, so side circles start touching the
                // middle one and end one betweenCircle away.
                float left = betweenCircle - margin + oneRadio * margin;//左右球距离中心球的距离

                mPaint.setAlpha(leftAlpha);
                canvas.drawCircle(centerX - left, leftCircleY, mDotRadius, mPaint);//左边的球

                mPaint.setAlpha(rightAlpha);
                canvas.drawCircle(centerX + left, leftCircleY, mDotRadius, mPaint);//右边的球
            }

        }


        canvas.restore();
    }

    /**
     * 当拉动时的离开高度
     * @param offset
     */
    public void onMove(float offset) {
        float mOffsetTop = offset;


        // The cap keeps radio at most 1 when the pull runs past the header height.
        if (mOffsetTop > mHeaderHeight) {
            mOffsetTop = mHeaderHeight;
        }

        //根据偏移量，判断圆的高度位置
        radio = mOffsetTop / mHeaderHeight;//设置变化的比率。

        //圆圈高度随着下拉设置
        leftCircleY = (mHeaderHeight - mOffsetTop / 2);



        // leftCircleY was set to the header height minus half the offset, e.g. header 100 and
        // offset 60 give 70; the redraw then uses it.
        invalidateSelf();

    }

    /**
     * 设置运行状态
     * @param running
     */
    public void setRunning(boolean running) {
        // Only flips the flag, without starting or cancelling the animator as start and stop do.
        this.mRunning = running;
    }

    private void playAnimator() {
        // Only getAnimatedFraction is read, which runs 0 to 1 over each 1100 ms cycle whatever the
        // float range.
        valueAnimator = ValueAnimator.ofFloat(1, 0.5f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float width = mHeaderWidth / 2;
                float height = mHeaderHeight / 2;
                float A = 0f;
                float B;
                float C;
                //中间的球：二阶贝塞尔曲线，D为起点，B、C为控制点，A为终点
                A = width - betweenCircle;
                B = width - betweenCircle;
                C = height + betweenCircle;
                float D = width;
                float s = animator.getAnimatedFraction();
                float t = s * 2;
                float m = 1 - s;
                // Quadratic Bezier m²·start + 2sm·control + s²·end, with t = 2s. The middle circle
                // goes from the center to one slot left, dipping below it; at s = 0.5 x is width -
                // 0.75·betweenCircle and y is height + 0.5·betweenCircle. The int casts drop the
                // fractions.
                middleCircleX = (int) (m * m * D + t * m * B + s * s * A);
                middleCircleY = (int) (m * m * height + m * t * C + s * s * height);


                //左边的球
                float left_column_M = 0f;
                float left_column_A = 0f;
                float left_column_B = 0f;
                float left_column_C = 0f;
                float left_column_D = 0f;
                // The left circle's cycle is two Bezier legs, each with its progress rescaled to
                // 0..1, e.g. s 0.75 becomes 0.5. The first leg runs from the left slot to the
                // center, arcing up.
                if (s <= 0.5f) {
                    left_column_M = height;

                    left_column_A = width - betweenCircle;
                    left_column_B = width - betweenCircle + betweenCircle;
                    left_column_C = height - betweenCircle;
                    left_column_D = width;

                    s = s * 2;
                } else {
                    //0.5以后，进度重新从0开始计算
                    float left_temp = (s - 0.5f) * 2;

                    left_column_M = height;

                    // The second leg runs from the center to the right slot, arcing down.
                    left_column_A = width;
                    left_column_B = width + betweenCircle;
                    left_column_C = height + betweenCircle;
                    left_column_D = width + betweenCircle;

                    s = left_temp;
                }
                // t and m are recomputed from the rescaled progress; the right circle reuses them,
                // so its path runs twice per cycle.
                t = s * 2;
                m = 1 - s;

                leftCircleX = (int) (m * m * left_column_A + t * m * left_column_B + s * s * left_column_D);
                leftCircleY = (int) (m * m * left_column_M + t * m * left_column_C + s * s * left_column_M);



                //右边的球，沿用左边球的进度
                A = width + betweenCircle;
                B = width + betweenCircle - betweenCircle;
                C = height - betweenCircle;
                D = width;
                rightCircleX = (int) (m * m * A + t * m * B + s * s * D);
                rightCircleY = (int) (m * m * height + m * t * C + s * s * height);

                invalidateSelf();

            }
        });
        // Repeats until stop cancels it.
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setDuration(DURATION_ANIM);
        valueAnimator.start();
    }

    //在主线程中执行
    protected void post(Runnable action) {
        postDelayed(action, 0);
    }

    protected void postDelayed(Runnable action, int time) {
        // The Handler is created on first use and bound to the main looper, so posted actions run
        // on the main thread.
        if (mHandler == null) {
            synchronized (PatientLoadingDrawable.class) {
                mHandler = new Handler(Looper.getMainLooper());
            }
        }
        mHandler.postDelayed(action, time);
    }

    //取消掉发给handler的任务
    protected void removeCallBacks(Runnable action) {
        // Nothing is removed if nothing has been posted yet.
        if (mHandler != null) {
            mHandler.removeCallbacks(action);
        }

    }

    private Runnable mAnimRunnable = new Runnable() {
        @Override
        public void run() {
            isRunning();
        }
    };
}
