/*
 * Declares an ARouter provider for like, reward, reply and comment actions. Entities arrive as
 * plain Object, so their concrete types are fixed by the implementation and not by this contract.
 * Every method reports through the single CallBack, whose onSuccess also carries an untyped
 * Object. CallBack has no failure method, so a caller only ever hears of success.
 */
package com.bellalia.router.reviewLibrary.services;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IReviewLibServices extends IProvider {

    void likeBiz(Context context, Object likeEntity, CallBack callBack);

    void deleteComment(Context context, Object commentInfo, CallBack callBack);

    void collectComment(Context context, Object commentInfo, CallBack callBack);

    void reportComment(Context context, Object commentInfo, String reportType, CallBack callBack);

    void likeComment(Context context, Object commentInfo, CallBack callBack);

    void topComment(Context context, Object commentInfo, CallBack callBack);

    void deleteReply(Context context, Object commentInfo, Object replyInfo, CallBack callBack);

    void rewardBiz(String bizId, String scoreGoods, CallBack callBack);

    void rewardComment(String bizId, String scoreGoods, CallBack callBack);

    void reply(String commentId, String content, CallBack callBack);

    interface CallBack{
        void onSuccess(Object t);
    }

}
