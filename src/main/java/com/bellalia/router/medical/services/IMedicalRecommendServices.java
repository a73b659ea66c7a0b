/*
 * Declares an ARouter provider that returns a LinearLayout and fills a layout handed back to it
 * with keyword and end-time strings. Most of its other methods take an int position, with link id
 * and type strings for the two point methods and negativeFeedback.
 */
package com.bellalia.router.medical.services;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMedicalRecommendServices extends IProvider {

    LinearLayout getRecommendLayout(Context context);//首页推荐功能入口

    void fill(LinearLayout recommendLayout, String keywords, String endTime);//填充数据

    void addVideoPlayBuryingPoint(int position, String linkId, String linkType);

    void addBuryingPoint(int position, String linkId, String linkType);

    boolean isAboveRefreshView(int position);

    boolean isBelowRefreshView(int position);

    void negativeFeedback(Context context, View anchorView, String linkId, String linkType, int position, boolean showAbove);//负反馈文案
}
