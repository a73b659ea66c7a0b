/*
 * Adapts the image compressor's result callbacks to a key/value callback: on success it reports
 * the source together with the compressed file's absolute path, and on error it reports the source
 * with a null value.
 */
package com.calvotec.cms.ai.chat;

import com.bellalia.common.utils.Logger;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;

import top.zibin.luban.OnNewCompressListener;

class GptsCompressListener implements OnNewCompressListener {

    final GptsChatFragment fragment;
    final OnKeyValueResultCallbackListener callback;

    GptsCompressListener(GptsChatFragment fragment, OnKeyValueResultCallbackListener callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onStart() {}

    @Override
    public void onSuccess(String source, File compressFile) {
        Logger.d(GptsChatFragment.TAG, "compress onSuccess");
        if (callback != null) {
            callback.onCallback(source, compressFile.getAbsolutePath());
        }

    }

    @Override
    public void onError(String source, Throwable e) {
        if (callback != null) {
            // A null value marks a failed compression, but the callback still fires, so the caller
            // gets an answer for this source either way.
            callback.onCallback(source, null);
        }
    }
}
