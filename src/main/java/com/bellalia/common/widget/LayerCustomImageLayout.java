/*
 * Shows a row of round, white-bordered images, one per stored path, inside a horizontally
 * scrolling container. Paths are collected through addImage, setImageList or clearImage.
 * recreateView then builds one square child per path, sized to the view's height, and resetImages
 * loads each child through the shared ImageLoader over a placeholder. Building waits for layout
 * while the height is still 0, because the sizes and offsets come from getHeight.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellalia.common.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LayerCustomImageLayout extends HorizontalScrollView {

    private static final String TAG = "LayerCustomImageLayout";

    Context mContext;
    private List<String> imagePaths;

    private ImageLoader imageLoader;

    private int miniHeight = 40;

    private RelativeLayout imageContent;

    public LayerCustomImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        imageLoader = ImageLoader.getInstance();
        // Every image goes into this one RelativeLayout, which is the scroll view's only child.
        imageContent = new RelativeLayout(context);
        addView(imageContent);
        imagePaths = new ArrayList<String>();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean flag = super.dispatchTouchEvent(ev);
        return flag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Together with onTouchEvent returning false, this keeps the view from handling touches
        // itself, so dragging does not scroll it.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    public LayerCustomImageLayout(Context context) {
        this(context, null);
    }

    public LayerCustomImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void clearImage(boolean isCreate) {
        imagePaths.clear();
        if (isCreate) {
            recreateView();
        }
    }

    public void recreateView() {
        // Before the first layout the height is 0. The listener removes itself and retries once
        // the view has been laid out.
        if (getHeight() == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    recreateView();
                }
            });
            return;
        }
        imageContent.removeAllViews();
        for (int i = 0; i < imagePaths.size(); i++) {
            ImageView imageView = createImageView(i);
            imageContent.addView(imageView);
        }
        resetImages();
    }

    public void removeCallbacks() {
        // This drops the child views but keeps the paths, so a later recreateView restores them.
        imageContent.removeAllViews();
    }


    private ImageView createImageView(int index) {
        ImageView image = new CircleBorderImageView(getContext());
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(getHeight(), getHeight());
        // A height of 40 gives offsets 5, 45 and 85, so the images sit edge to edge after a 5 px
        // start.
        p.leftMargin = (int) (index * getHeight() * 1.0f + 5);
        image.setLayoutParams(p);
        ((CircleBorderImageView)image).setBorderWidth(2);
        ((CircleBorderImageView)image).setBorderColor(0xffffffff);
        image.setMinimumWidth(getHeight());
        image.setMinimumHeight(getHeight());
        image.setFocusable(false);
        return image;
    }

    public LayerCustomImageLayout addImage(String path) {
        // Adding a path does not redraw; call recreateView afterwards.
        imagePaths.add(path);
        return this;
    }

    public void setImageList(List<String> list){
        imagePaths.clear();
        if(list!=null){
            imagePaths.addAll(list);
        }
        recreateView();
    }

    private void resetImages() {
        Log.d(TAG, "resetImages: " + "height = " + getHeight() + " width = " + getWidth());
        for (int i = 0; i < imageContent.getChildCount(); i++) {
            ImageView image = (ImageView) imageContent.getChildAt(i);
            String path = imagePaths.get(i);
            // Views fresh from recreateView carry no tag, so every child loads on each rebuild.
            // Child i is paired with path i, so the child count must not exceed the list size.
            if (path == null || !TextUtils.equals(path, (CharSequence) image.getTag())) {
                image.setImageResource(R.drawable.ic_default_head);
                Log.d(TAG, "resetImages: " + "height = " + imagePaths.get(i));
                imageLoader.displayImage(imagePaths.get(i), image);
                image.setTag(path);
            }
        }
    }

}
