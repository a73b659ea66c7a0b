/*
 * Shows a list of BannerInfo items as a looping, paged image banner with dot indicators, an
 * empty-state image and click forwarding. setData builds the adapter on its first call and refills
 * it afterward, then re-attaches it and refreshes the indicators and auto-play. A background color
 * for the current page reaches IBannerPageSelectedListener on two paths. One runs when a page is
 * selected, using the adapter's getPofileColor for that page's background image. The other runs
 * when the adapter reports a color for an image URL that matches the current page. Margin, layout
 * and corner settings are read when setData runs or when the adapter asks for them.
 */
package com.calvotec.cms.ai.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.widget.AspectRatioLayout;
import com.bellalia.common.widget.CustomLoopViewPager;
import com.calvotec.cms.ai.chat.bean.BannerInfo;
import com.calvotec.cms.ai.lib.R;
import com.calvotec.cms.ai.utils.UIUtil;
import com.calvotec.cms.ai.widget.adapter.MyCircleTopBannerAdapter;

import java.util.List;

public class HomeTopBanner extends AspectRatioLayout {

    private CustomLoopViewPager mLoopViewPager;
    private LinearLayout llIndicator;

    /**
     * in dp
     */
    int indicatorBottomMargin = 0;
    int item_layout = R.layout.item_banner_pager_image_margin;

    int cornerRadius = 3;
    private MyCircleTopBannerAdapter mAdapter;
    private ImageView ivEmpty;
    IBannerPageSelectedListener bannerPageSelectedListener;
    OnBannerItemClick onBannerItemClick;

    public HomeTopBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field's initial 3 is replaced by the dp_4 dimension in pixels. The adapter reads the
        // field through getBannerImgCornerDpValue, so a later setCornerRadius is seen on later
        // reads.
        cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.dp_4);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.home_top_banner, this);
        ivEmpty = (ImageView) findViewById(R.id.iv_empty);
        mLoopViewPager = (CustomLoopViewPager) findViewById(R.id.lvp_banner);
        llIndicator = (LinearLayout) findViewById(R.id.ll_indicator);

        mLoopViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions inside the model list report a color: with three models,
                // positions 0 to 2 pass and 3 is skipped. mAdapter is dereferenced here, so page
                // events are expected only after setData.
                if (mAdapter.getmAdvModels() != null && position <= mAdapter.getmAdvModels().size() - 1) {
                    if (bannerPageSelectedListener != null) {
                        bannerPageSelectedListener.onPageSelected(mAdapter.getPofileColor(mAdapter.getmAdvModels().get(position).getBackgroundImage()));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setOnBannerPageSelectedListener(IBannerPageSelectedListener bannerPageSelectedListener) {
        this.bannerPageSelectedListener = bannerPageSelectedListener;
    }

    public void setData(List<BannerInfo> advModels) {
        if (mAdapter == null) {
            // This is the color callback from the adapter. It is forwarded only if the URL is the
            // background image of the page now showing, so a late result for another page cannot
            // change the color.
            mAdapter = new MyCircleTopBannerAdapter(getContext(), advModels, (url, color) -> {
                if (TextUtils.isEmpty(url)) return;
                int curIndex = mLoopViewPager.getCurrentItem();
                List<BannerInfo> mAdvModels = mAdapter.getmAdvModels();
                if (mAdvModels.size() > curIndex) {
                    String curImg = mAdvModels.get(curIndex).getBackgroundImage();
                    if (bannerPageSelectedListener != null && url.equals(curImg)) {
                        bannerPageSelectedListener.onPageSelected(color);
                    }
                }
            }, R.drawable.default_ptr_rotate) {
                @Override
                protected int getBannerImgCornerDpValue() {
                    return cornerRadius;
                }

                @Override
                protected void onItemClick(View view, int position, BannerInfo item) {
                    super.onItemClick(view, position, item);
                    if (onBannerItemClick != null) onBannerItemClick.onItemClick(item);
                }

                @Override
                protected int getItemLayoutRes() {
                    return HomeTopBanner.this.getItemLayoutRes();
                }
            };
        } else mAdapter.fillIntoData(advModels);

        mLoopViewPager.setAdapter(mAdapter);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) llIndicator.getLayoutParams();
        // indicatorBottomMargin is in dp and is converted here, so a new value only shows after
        // the next setData.
        marginLayoutParams.bottomMargin = DisplayUtil.dip2px(getContext(), indicatorBottomMargin);
        llIndicator.setLayoutParams(marginLayoutParams);

        // Dots and paging are set up only when there is more than one page. The two sizes passed
        // to setDotParent are 10 dp and 14 dp, converted to pixels.
        if (mAdapter.getCount() > 1) {
            mLoopViewPager.setDotParent(llIndicator,
                    R.layout.home_banner_indicator, UIUtil.dip2px(getContext(), 10), UIUtil.dip2px(getContext(), 14));
            llIndicator.setVisibility(VISIBLE);
        } else {
            llIndicator.setVisibility(GONE);
        }
        mLoopViewPager.startBanner();
        mLoopViewPager.setScanScroll(mAdapter.getCount() > 1);

        // The placeholder image shows only when the adapter reports no pages.
        ivEmpty.setVisibility(mAdapter.getCount() <= 0 ? VISIBLE : GONE);

    }

    public int getIndicatorBottomMargin() {
        return indicatorBottomMargin;
    }

    public void setIndicatorBottomMargin(int indicatorBottomMargin) {
        this.indicatorBottomMargin = indicatorBottomMargin;
    }

    public int getItem_layout() {
        return item_layout;
    }

    public void setItem_layout(int item_layout) {
        this.item_layout = item_layout;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * The adapter's getItemLayoutRes override calls this, so subclasses can override it instead of
     * calling setItem_layout.
     */
    protected int getItemLayoutRes() {
        return item_layout;
    }

    public void setOnBannerItemClick(OnBannerItemClick onBannerItemClick) {
        this.onBannerItemClick = onBannerItemClick;
    }

    public void stopBanner() {
        if (mLoopViewPager != null)
            mLoopViewPager.stopBanner();
    }

    public void startBanner() {
        if (mLoopViewPager != null)
            mLoopViewPager.startBanner();
    }

    public interface OnBannerItemClick {
        void onItemClick(BannerInfo item);
    }

    public interface IBannerPageSelectedListener {
        void onPageSelected(int color);
    }
}
