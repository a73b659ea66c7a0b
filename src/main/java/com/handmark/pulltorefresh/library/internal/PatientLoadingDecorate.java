/*
 * Moves three dot ImageViews to follow a pull offset. setImageViews must supply non-null views
 * before onMove, which uses them without checks; onPrepare resets their transforms and alphas.
 * onMove caps the offset at the header height and moves every dot down by half of the unpulled
 * height. In the first half of the pull only the middle dot grows, up to twice its size. In the
 * second half it shrinks back while the side dots appear and slide out from it.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.R;

public class PatientLoadingDecorate {

    private Context mContext;

    private View containerView;

    private final float mHeaderHeight;
    private final float mDotWH;



    private ImageView leftImage;
    private ImageView middleImage;
    private ImageView rightImage;

    private final int margin;

    public PatientLoadingDecorate(Context context) {
        mContext = context;

        // Header height is a float dimension, while dot size and margin are rounded to whole
        // pixels.
        mHeaderHeight = context.getResources().getDimension(R.dimen.refresh_header_height_twitter);
        mDotWH = mContext.getResources().getDimensionPixelSize(R.dimen.patient_dot_wh);
        margin = context.getResources().getDimensionPixelSize(R.dimen.patient_dot_margin);
    }




    public void setContainerView(View containerView) {
        this.containerView = containerView;
    }


    public void setImageViews(ImageView leftImage, ImageView middleImage, ImageView rightImage) {
        this.leftImage = leftImage;
        this.middleImage = middleImage;
        this.rightImage = rightImage;
    }

    public void onPrepare() {
        // Alphas 1, 0.75 and 0.3 match the values onMove later gives the left, middle and right
        // dots.
        resetViewAnim(leftImage, 1);
        resetViewAnim(middleImage, 0.75f);
        resetViewAnim(rightImage, 0.3f);

    }

    private void resetViewAnim(View view, float alpha) {
        // Tolerates views that setImageViews has not supplied yet, unlike onMove.
        if (view == null) {
            return;
        }
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setAlpha(alpha);

    }

    public void onMove(float offset) {
        // A zero offset leaves the dots exactly as they were.
        if (offset == 0) {
            return;
        }

        if (offset > mHeaderHeight) {
            offset = mHeaderHeight;
        }

        // E.g. header 100 and offset 40 give dy 30; at a full pull dy is 0.
        float dy = (mHeaderHeight - offset) / 2;

        float offsetRatio = offset / mHeaderHeight;

        if (offsetRatio <= 0.5f) {
            // first half of the pull: only the middle dot grows
            float scale = 4 * offsetRatio;

            // E.g. ratio 0.25 gives scale 1 and ratio 0.5 gives scale 2.
            setMiddleMatrix(scale, dy);
            leftImage.setAlpha(0.0f);
            rightImage.setAlpha(0.0f);

        } else {
            // second half: middle dot shrinks back, side dots slide out of it
            float temp = offsetRatio - 0.5f;
            temp = temp * 2;
            // E.g. ratio 0.75 gives temp 0.5 and scale 1.5; a full pull brings the scale back to
            // 1.
            float scale = 2 - temp;

            setMiddleMatrix(scale, dy);


            int middleRightDif = margin;
            // The shift falls linearly from margin to 0, so the left dot starts shifted right and
            // the right dot shifted left by one margin, both ending at their layout positions.
            float left = middleRightDif - temp * middleRightDif;

            setSideMatrix(leftImage, left, dy,
                    1);
            setSideMatrix(rightImage, -left, dy,
                    0.3f);

        }
    }


    private void setMiddleMatrix(float scale, float dy) {
        middleImage.setScaleX(scale);
        middleImage.setScaleY(scale);
        middleImage.setTranslationY(dy);

        // Translation and alpha are written only when they differ, which also undoes any other
        // value set earlier.
        if (middleImage.getTranslationX() != 0) {
            middleImage.setTranslationX(0);
        }
        if (middleImage.getAlpha() != 0.75f) {
            middleImage.setAlpha(0.75f);
        }
    }

    private void setSideMatrix(View view, float translationX, float dy,
                               float alpha) {
        view.setTranslationX(translationX);
        view.setTranslationY(dy);
        view.setAlpha(alpha);

    }


    public void onComplete() {

    }


}
