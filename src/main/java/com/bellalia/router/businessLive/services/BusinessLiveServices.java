/*
 * ARouter provider contract that other modules use to get the industry live list fragment, either
 * general or for one disease code, and to make a shown fragment reload its list.
 */
package com.bellalia.router.businessLive.services;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface BusinessLiveServices extends IProvider {

    /**
     * 获取产业直播列表Fragment
     */
    Fragment getBusinessLiveFragment(Context context, String diseaseCode, String scene, String source);

    /**
     * 获取病种产业直播Fragment
     */
    Fragment getDiseaseBusinessLiveFragment(Context context, String diseaseCode, String scene, String source);

    /**
     * 刷新直播列表
     */
    void refreshBusinessLiveFragment(Fragment fragment);
}
