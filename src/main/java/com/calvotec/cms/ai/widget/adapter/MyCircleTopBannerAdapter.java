/*
 * Banner adapter over BannerInfo items that shows each item's background image in a margin layout
 * with corners from the dp_5 dimension. It also passes palette color notices on to an optional
 * IPaletteCallBack. Clicks do nothing because onItemClick is empty.
 */
package com.calvotec.cms.ai.widget.adapter;

import android.content.Context;
import android.view.View;

import com.calvotec.cms.ai.chat.bean.BannerInfo;
import com.calvotec.cms.ai.lib.R;

import java.util.List;

public class MyCircleTopBannerAdapter extends BaseBannerAdapter<BannerInfo> {
    /**
     * Null when built through the first two constructors or after clearPalettleCallBack;
     * onPalettoaded then only runs the base method, which is empty.
     */
    IPaletteCallBack iPaletteLoadedCallBack;
    public MyCircleTopBannerAdapter(Context context) {
        super(context);
    }

    public MyCircleTopBannerAdapter(Context context, List<BannerInfo> mAdvModels) {
        super(context, mAdvModels);
    }

    public MyCircleTopBannerAdapter(Context context, List<BannerInfo> mAdvModels, IPaletteCallBack callBack) {
        super(context, mAdvModels);
        this.iPaletteLoadedCallBack = callBack;
    }

    public MyCircleTopBannerAdapter(Context context, List<BannerInfo> mAdvModels, IPaletteCallBack callBack, int defaultDrawable) {
        super(context, mAdvModels, defaultDrawable);
        this.iPaletteLoadedCallBack = callBack;
    }

    @Override
    protected void onItemClick(View v, int position, BannerInfo spreadInfo) {
    }

    @Override
    protected String getPicUrl(BannerInfo bannerInfo) {
        return bannerInfo.getBackgroundImage();
    }

    protected int getBannerImgCornerDpValue() {
        // getDimensionPixelOffset converts the dimension to whole pixels, so the corner value
        // passed on is in pixels.
        return context.getResources().getDimensionPixelOffset(R.dimen.dp_5);
    }

    @Override
    protected String getTitle(BannerInfo bannerInfo) {
        return bannerInfo.getTitle();
    }

    @Override
    protected void onPalettoaded(String picUrl, int color) {
        if (iPaletteLoadedCallBack != null) {
            iPaletteLoadedCallBack.onPalettoaded(picUrl, color);
        }
        super.onPalettoaded(picUrl, color);
    }

    public IPaletteCallBack getiPaletteLoadedCallBack() {
        return iPaletteLoadedCallBack;
    }

    public void clearPalettleCallBack() {
        this.iPaletteLoadedCallBack =null;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_banner_pager_image_margin;
    }

    public interface IPaletteCallBack {
        public void onPalettoaded(String picUrl, int color);
    }
}
