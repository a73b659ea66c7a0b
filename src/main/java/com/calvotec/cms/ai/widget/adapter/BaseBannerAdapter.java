/*
 * Supplies a ViewPager with one image page per item of a list the adapter copies into its own
 * ArrayList. Subclasses decide which URL each item shows, what a click does, which layout is
 * inflated and what corner value is used. instantiateItem inflates the page, has Glide load the
 * URL with the default drawable as placeholder and error image, attaches a click handler and adds
 * the page to the container. destroyItem removes that same view, and isViewFromObject matches by
 * identity because the page view itself is returned as the key object. fillIntoData replaces the
 * items and also empties the per-URL color map read by getPofileColor.
 */
package com.calvotec.cms.ai.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.common.glide.GlideCropRoundCornerTransform;
import com.calvotec.cms.ai.lib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseBannerAdapter<T> extends PagerAdapter {
    /**
     * Adapter-owned list: constructors and both setters clear it and addAll the caller's list, so
     * later edits to the caller's list are not seen, while getmAdvModels hands out this same
     * internal list.
     */
    private List<T> mAdvModels;
    private LayoutInflater inflater;
    protected Context context;
    private int defaultDrawable;
    /**
     * Per picture URL colors read by getPofileColor, emptied each time fillIntoData replaces the
     * items.
     */
    private Map<String, Integer> pofileColor = new HashMap<>();

    public BaseBannerAdapter(Context context) {
        this(context, new ArrayList<T>());
    }
    public BaseBannerAdapter(Context context, List<T> mAdvModels) {
        this.context = context;
        if (this.mAdvModels == null) {
            this.mAdvModels = new ArrayList<>();
        }
        this.mAdvModels.clear();
        if (mAdvModels != null) {
            this.mAdvModels.addAll(mAdvModels);
        }
        inflater = LayoutInflater.from(context);
        this.defaultDrawable = defaultDrawable;
    }
    public BaseBannerAdapter(Context context, List<T> mAdvModels, int defaultDrawable) {
        this(context, mAdvModels);
        this.defaultDrawable = defaultDrawable;
    }

    /**
     * 新获取的数据填充到本地
     */
    public void fillIntoData(List<T> mAdvModels) {
        if (this.mAdvModels == null) {
            this.mAdvModels = new ArrayList<>();
        }
        this.mAdvModels.clear();
        if (mAdvModels != null) {
            this.mAdvModels.addAll(mAdvModels);
        }
        if (pofileColor == null) {
            pofileColor = new HashMap<>();
        }
        pofileColor.clear();
        // Makes the ViewPager recount and rebuild its pages; setmAdvModels skips this step and the
        // color reset, so a caller using it must call notifyDataSetChanged itself.
        notifyDataSetChanged();
    }
    public List<T> getmAdvModels() {
        return mAdvModels;
    }
    /**
     * Same copy as fillIntoData, but it neither clears colors nor notifies the pager.
     */
    public void setmAdvModels(List<T> mAdvModels) {
        if (this.mAdvModels == null) {
            this.mAdvModels = new ArrayList<>();
        }
        this.mAdvModels.clear();
        if (mAdvModels != null) {
            this.mAdvModels.addAll(mAdvModels);
        }
    }

    @Override
    public int getCount() {
        return mAdvModels == null ? 0 : mAdvModels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    protected int getItemLayoutRes() {
        return R.layout.item_banner_pager_image;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Inflated with no parent, so the layout root's own size params are not applied; addView
        // below gives the page MATCH_PARENT in both directions instead.
        View view = inflater.inflate(getItemLayoutRes(), null);
        final ImageView ivIcon = (ImageView) view.findViewById(R.id.image);
        ivIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With an empty list no URL is requested and the page just shows the default drawable.
        if (getCount() > 0) {
            String picUrl = getPicUrl(mAdvModels.get(position));
            // Transforms run in the given order: CenterCrop first, then the corner transform with
            // getBannerImgCornerDpValue, so corners are cut on the already cropped image.
            Glide.with(context)
                    .load(picUrl)
                    .placeholder(defaultDrawable)
                    .error(defaultDrawable)
                    .transform(new CenterCrop(),
                            new GlideCropRoundCornerTransform(context,
                                    getBannerImgCornerDpValue()))
                    .into(ivIcon);
        } else {
            ivIcon.setImageResource(defaultDrawable);
        }
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at click time because the list may have been emptied or shortened
                // after the page was built.
                if (position < getCount()) {
                    onItemClick(v, position, mAdvModels.get(position));
                }
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return view;
    }

    /**
     * Value handed to the corner transform; the base returns 0 and subclasses override it.
     */
    protected int getBannerImgCornerDpValue() {
        return 0;
    }

    protected abstract void onItemClick(View v, int position, T p);

    protected abstract String getPicUrl(T p);

    protected abstract String getTitle(T p);

    protected void onPalettoaded(String picUrl, int color) {}

    /**
     * 根据广告图片id获取颜色，没有颜色则返回黑色
     */
    public int getPofileColor(String picUrl) {
        // Falls back to Color.BLACK when the map is empty, the URL is null or empty, or the URL
        // has no entry; for example, right after fillIntoData the map is empty, so every URL
        // yields black.
        if (pofileColor == null || pofileColor.size() == 0) {
            return Color.BLACK;
        }
        if (TextUtils.isEmpty(picUrl)) {
            return Color.BLACK;
        }
        Integer color = pofileColor.get(picUrl);
        if (color == null) {
            return  Color.BLACK;
        }
        return color;
    }
}
