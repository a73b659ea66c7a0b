/*
 * Runs a three-image loading animation in which the images trade places in a loop while fading.
 * Each image has its own AnimatorSet holding one endlessly repeating alpha animator. That
 * animator's update listener also moves the image along a Bezier arc between the layout slots of
 * the left, middle and right images. In each cycle the left image travels to the right slot, the
 * right image to the middle and the middle image to the left, each ending at the alpha of the slot
 * it reaches.
 */
package com.bellalia.common.widget.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bellalia.common.inter.IDialogCallback;
import com.bellalia.dccommon.R;

public class PatientAnim implements IDialogCallback {

    private static final String TAG = "PatientAnim";
    private static final long DURATION_ANIM = 1100;
    /**
     * Alpha an image has in the left, middle and right slots; the three animators chain these
     * values so that fading follows position.
     */
    public static final float LEFT_ALPHA = 1.0f;
    public static final float MIDDLE_ALPHA = 0.75f;
    public static final float RIGHT_ALPHA = 0.3f;

    private View mContainerView;
    private ImageView leftImage, middleImage, rightImage;
    private AnimatorSet leftAnim, middleAnim, rightAnim;

    public PatientAnim(View containerView) {
        mContainerView = containerView;
        leftImage = (ImageView) mContainerView.findViewById(R.id.left_image);
        middleImage = (ImageView) mContainerView.findViewById(R.id.middle_image);
        rightImage = (ImageView) mContainerView.findViewById(R.id.right_image);
        initObjectAnimator();
    }

    private void initObjectAnimator() {
        leftAnim = new AnimatorSet();
        leftAnim.setDuration(DURATION_ANIM);
        leftAnim.playSequentially(animLeftToRight(leftImage));

        middleAnim = new AnimatorSet();
        middleAnim.setDuration(DURATION_ANIM);
        middleAnim.playSequentially(animMiddleToLeft(middleImage));

        rightAnim = new AnimatorSet();
        rightAnim.setDuration(DURATION_ANIM);
        rightAnim.playSequentially(animRightToMiddle(rightImage));

    }

    private ObjectAnimator animLeftToRight(View targetView) {
        // Leftmost image: fades from 1.0 to 0.3 while passing through the middle slot to the right
        // slot (type 0).
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "alpha", LEFT_ALPHA, RIGHT_ALPHA);
        animator.addUpdateListener(new AnimatorUpdateImpl(targetView, 0, leftImage, middleImage, rightImage));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    private ObjectAnimator animRightToMiddle(View targetView) {
        // Rightmost image: brightens from 0.3 to 0.75 while moving to the middle slot (type 1).
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "alpha", RIGHT_ALPHA, MIDDLE_ALPHA);
        animator.addUpdateListener(new AnimatorUpdateImpl(targetView, 1, leftImage, middleImage, rightImage));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    private ObjectAnimator animMiddleToLeft(View targetView) {
        // Middle image: brightens from 0.75 to 1.0 while moving to the left slot (type 2).
        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "alpha", MIDDLE_ALPHA, LEFT_ALPHA);
        animator.addUpdateListener(new AnimatorUpdateImpl(targetView, 2, leftImage, middleImage, rightImage));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }

    /**
     * Repositions its target on every animation frame; type selects the path, and the three
     * reference views supply the slot positions.
     */
    private static class AnimatorUpdateImpl implements ValueAnimator.AnimatorUpdateListener {

        private View targetView;
        private int type;
        private ImageView leftView, middleView, rightView;

        private AnimatorUpdateImpl(View view, int type, ImageView leftView, ImageView middleView, ImageView rightView) {
            this.targetView = view;
            this.type = type;
            this.leftView = leftView;
            this.middleView = middleView;
            this.rightView = rightView;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {

            // Slot spacing, taken as the left-to-middle distance, sets both the horizontal offset
            // of the control point and the height of the arc.
            int disX = middleView.getLeft() - leftView.getLeft();
            int endX, startX, endY, startY;
            float controlX, controlY;
            // getLeft and getTop ignore the setX and setY translations applied below, so each
            // frame is computed from the fixed layout slots and not from the view's moving
            // position.
            startX = targetView.getLeft();
            startY = targetView.getTop();
            endX = targetView.getLeft();
            endY = targetView.getTop();

            float percent = animation.getAnimatedFraction();
            switch (type) {
                // Type 0 spans two slots, so the fraction is split in halves and each half is
                // rescaled to 0..1: an upward arc to the middle, then a downward arc to the right.
                // With slots at x 0, 40 and 80, disX is 40; at fraction 0.25, percent becomes 0.5,
                // the control point is (20, top - 40) and the curve gives x 20, y top - 20.
                case 0:
                    if (percent <= 0.5f) {
                        percent = percent * 2;
                        startX = leftView.getLeft();
                        endX = middleView.getLeft();
                        controlX = startX + disX / 2.0f;
                        controlY = startY - disX;
                    } else {
                        percent = (percent - 0.5f) * 2;
                        startX =  middleView.getLeft();
                        endX = rightView.getLeft();
                        controlX = startX + disX / 2.0f;
                        controlY = startY + disX;
                    }
                    break;
                case 1:
                    startX =  rightView.getLeft();
                    endX = middleView.getLeft();
                    controlX = startX - disX / 2.0f;
                    controlY = startY - disX;
                    break;
                case 2:
                    startX =  middleView.getLeft();
                    endX = leftView.getLeft();
                    controlX = startX - disX / 2.0f;
                    controlY = startY + disX;
                    break;
                default:
                    controlX = 0;
                    controlY = 0;
                    break;
            }
            int[] pointF = computeBezierCubicThird(percent, startX, controlX, endX, startY, controlY, endY);
            targetView.setX(pointF[0]);
            targetView.setY(pointF[1]);
            targetView.invalidate();
        }

        // Quadratic Bezier point: (x0, y0) start, (x1, y1) control, (x2, y2) end
        int[] computeBezierCubicThird(float t, float x0, float x1, float x2, float y0, float y1, float y2) {
            // The three weights sum to 1, so t 0 returns the start and t 1 the end; the int casts
            // truncate toward zero.
            float temp = 1 - t;
            float startWeight = temp * temp;
            float controlWeight = 2 * t * temp;
            float endWeight = t * t;
            return new int[]{
                    (int) (x0 * startWeight + x1 * controlWeight + x2 * endWeight),
                    (int) (startWeight * y0 + controlWeight * y1 + endWeight * y2)
            };
        }
    }

    @Override
    public void showDialogAnim() {
        // All three sets start in the same call so their cycles stay in step.
        leftAnim.start();
        middleAnim.start();
        rightAnim.start();
    }

    @Override
    public void dismissDialogAnim() {
        Handler handler = new Handler(Looper.getMainLooper());
        // The Thread is used only as a Runnable that the main looper runs 16 ms later; it is never
        // started as a separate thread.
        handler.postDelayed(new Thread() {
            @Override
            public void run() {
                // Checks only leftAnim, since showDialogAnim starts all three sets together.
                if (leftAnim.isRunning()) {
                    leftAnim.cancel();
                    middleAnim.cancel();
                    rightAnim.cancel();
                }
            }
        }, 16);
    }
}
