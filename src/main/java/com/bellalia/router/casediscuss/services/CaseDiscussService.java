/*
 * ARouter provider contract for showing a message dialog with positive and negative button texts,
 * whose clicks are reported through CallBack.
 */
package com.bellalia.router.casediscuss.services;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface CaseDiscussService extends IProvider {

    void showMessageDialog(Context context, String title, String content, String positiveMsg, String negativeMsg, CallBack callBack);

    // 公共回调，用于参照处理对话框点击事件
    interface CallBack {
        void onConfirm();

        void onCancel();
    }
}
