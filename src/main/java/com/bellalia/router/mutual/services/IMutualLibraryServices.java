/*
 * Declares an ARouter provider that opens a given user's home page from an activity.
 */
package com.bellalia.router.mutual.services;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMutualLibraryServices extends IProvider {

    /**
     * 跳转到对应用户的主页
     */
    void jumpWhoseHome(Activity act,int type, String userId);
}
