/*
 * Shows a row of overlapping round, white-bordered images, one per stored path, in a horizontally
 * scrolling container. Paths are gathered with addImage, setImageList or clearImage, then
 * recreateView rebuilds one square child per path at the view's height. resetImages then loads
 * each child through the shared ImageLoader over a placeholder. While the height is 0, the rebuild
 * is deferred until after layout.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellalia.common.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class LayerImageLayout extends HorizontalScrollView {

    private static final String TAG = "LayerImageLayout";

    private List<String> imagePaths;

    private ImageLoader imageLoader;

    private int miniHeight = 40;

    private RelativeLayout imageContent;

    public LayerImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        imageLoader = ImageLoader.getInstance();
        imageContent = new RelativeLayout(context);
        addView(imageContent);
        imagePaths = new ArrayList<String>();
    }

    public LayerImageLayout(Context context) {
        this(context, null);
    }

    public LayerImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Click listeners go to the inner RelativeLayout that holds the images, not to the scroll
        // view itself.
        imageContent.setOnClickListener(l);
    }

    public void clearImage(boolean isCreate) {
        imagePaths.clear();
        if (isCreate) {
            recreateView();
        }
    }

    public void recreateView() {
        // Sizes come from getHeight, which is 0 before layout. The one-shot listener removes
        // itself and reruns the rebuild afterwards.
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

    public void removeCallbacks(){
        // Only the child views are removed; the paths stay, so recreateView can rebuild them.
        imageContent.removeAllViews();
    }

    private ImageView createImageView(int index) {
        CircleBorderImageView imageView = new CircleBorderImageView(getContext());
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(getHeight(), getHeight());
        // Each image starts three quarters of a height after the previous one, rounded. A height
        // of 40 gives offsets 0, 30 and 60, so neighbours overlap by 10 px and later children draw
        // over earlier ones.
        p.leftMargin = (int) (index * getHeight() * 0.75f + 0.5f);
        imageView.setLayoutParams(p);
        imageView.setBorderWidth(2);
        imageView.setBorderColor(0xffffffff);
        imageView.setMinimumWidth(getHeight());
        imageView.setMinimumHeight(getHeight());
        return imageView;
    }

    public LayerImageLayout addImage(String path) {
        // Stores the path only; the images update on the next recreateView.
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
            // Child i is paired with path i. Fresh views carry no tag, so every child is loaded on
            // each rebuild.
            if (path == null || !TextUtils.equals(path, (CharSequence) image.getTag())) {
                image.setImageResource(R.drawable.ic_default_head);
                imageLoader.displayImage(imagePaths.get(i), image);
                image.setTag(path);
            }
        }
    }

}
