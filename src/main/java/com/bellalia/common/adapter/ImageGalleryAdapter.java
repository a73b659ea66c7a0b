/*
 * Feeds a ViewPager one ImageView per url. instantiateItem makes a new full-size view, starts the
 * Glide load into it and adds it to the container; the view itself is the page key, which is why
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.bellalia.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bellalia.common.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Pager of images loaded from urls; a tap on an image goes to the click listener.
 */
public class ImageGalleryAdapter extends PagerAdapter {
    private final Activity activity;
    private final View.OnClickListener onClickListener;
    private final List<String> urls;

    public ImageGalleryAdapter(Activity activity, View.OnClickListener onClickListener, List<String> urls) {
        this.activity = activity;
        this.onClickListener = onClickListener;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager rather than an exception.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as the key, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // One listener serves every page; it gets the tapped ImageView as its view.
        image.setOnClickListener(onClickListener);
        // The placeholder shows until the load finishes, and stays if it fails.
        Glide.with(activity).load(urls.get(position)).placeholder(R.drawable.ic_default_head).into(image);
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // No views are reused; each page leaving the pager's range is dropped and rebuilt on
        // return.
        container.removeView((View) object);
    }
}
