/*
 * Declares an ARouter provider for playing voice clips from a list shown by a BaseAdapter.
 * playVoice starts playback over that list and stopMedia ends it. getCurrentVoiceUrl and
 * getCurrentTimeLeft report the clip in progress, and replacePlayingviews takes the same adapter
 * and list again. The nested callbacks hand item views and playback events back to the caller.
 */
package com.bellalia.router.reviewLibrary.services;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

/**
 * T is the element type of the data list shared by playVoice and replacePlayingviews.
 */
public interface IReviewLibAudioServices<T> extends IProvider {

    /**
     * 播放音频
     * @param context
     * @param datas
     * @param adapter
     */
    void playVoice(final Context context, List<T> datas, BaseAdapter adapter);

    /**
     * 停止播放
     *
     */
    void stopMedia();

    String getCurrentVoiceUrl();

    int getCurrentTimeLeft();

    void replacePlayingviews(BaseAdapter adapter,
                             List<T> datas);

    /**
     * 关联视图的获取
     */
    interface OnRelatedViewCallBack{
        void onRelatedViewCallBack(View itemView , ImageView ivAnim , TextView tvTimeleft);
    }

    interface CallBack{

        /**
         * 回调总的音频播放完成
         */
        void onAllFinish();

        /**
         * 回调开始播放
         * @param uri
         */
        void onStart(String uri);

        /**
         * 回调停止播放
         * @param uri
         */
        void onStop(String uri);

        /**
         * 用于当前播放item视图的改变
         */
        List<View> onCurrentItemChange(String uri);

        /**
         * 回调时间
         */
        void onTimeFlow(int duration);

        /**
         * 播放完成回调
         */
        void onFinish(String uri);

    }
}
