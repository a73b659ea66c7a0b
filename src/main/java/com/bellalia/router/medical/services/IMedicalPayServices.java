/*
 * Declares an ARouter provider whose two check overloads differ only by an int or a String key.
 * Both take a CheckResultCallBack, whose only method is passed.
 */
package com.bellalia.router.medical.services;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMedicalPayServices extends IProvider {

    void check(Context context, int serviceId, CheckResultCallBack callBack);//判断是否欠费弹框形式

    void check(Context context, String extension, CheckResultCallBack callBack);

    interface CheckResultCallBack {
        void passed();
    }
}
