/*
 * Static helpers for the AI module. They read an image file into a PNG data-URI string, request an
 * upload token and push a file to Qiniu storage with progress and cancellation, ask the websocket
 * manager singleton to prepare its URL, and show a dark toast. Uploads share the static
 * uploadingMap, keyed by file key. uploadFile marks a key once its put is queued, cancelFile flips
 * that mark, the cancellation signal reads it, and the completion callback removes it.
 */
package com.calvotec.cms.ai.utils;

import android.graphics.Color;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.bellalia.common.utils.DcLog;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.entity.UpTokenRes;
import com.calvotec.cms.ai.xunfeiIst.XunfeiV2WsManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class AppUtil {
    public final static String TAG = AppUtil.class.getSimpleName();

    /**
     * 图片转换成base64
     * @param path
     * @return
     */
    public static String imgToBase64(String path){
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                // Reads in 8 KB chunks until read returns -1. An IOException during reading is
                // logged, and the bytes gathered so far are still encoded.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            byte[] bytes = outputStream.toByteArray();
            // The prefix always says PNG, whatever the file holds. NO_WRAP keeps the Base64 text
            // on one line so it fits inside the data URI.
            return "data:image/png;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (FileNotFoundException e){
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Maps a file key to true while its upload runs and to false after cancelFile asks it to stop.
     * A key that is absent is not uploading.
     */
    private static HashMap<String, Boolean> uploadingMap = new HashMap<>();

    public static void reqWsUrl(){
        XunfeiV2WsManager.getInstance().preInitWsUrl();
    }

    public static void cancelFile(String fileKey) {
        // Only keys already marked by uploadFile are flipped. A cancel before the token arrives,
        // or after the upload finishes, does nothing.
        if (uploadingMap.containsKey(fileKey)) {
            uploadingMap.put(fileKey, false);
        }
    }

    /**
     * 上传文件
     * @param filePath
     * @param fileKey
     * @param lis
     */
    public static void uploadFile(String filePath, String fileKey, SimpleListener lis){
        ReqUtil.upToken(fileKey, new SimpleListener() {
            @Override
            public void onSuccess(String resp) {
                // The token response supplies the token that authorises the put and the domain
                // used to build the final URL.
                UpTokenRes res = JSON.parseObject(resp, UpTokenRes.class);
                UploadManager uploadManager = new UploadManager();
                UpProgressHandler progressHandler = (key, percent) -> {
                    DcLog.d(TAG, "uploadFile progress:" + percent);
                    lis.onProgress(key, percent);
                };
                UpCancellationSignal cancellationSignalHandler = () -> {
                    // Asks to cancel only when the key maps to false. A missing entry never
                    // cancels.
                    Boolean cancelling = uploadingMap.get(fileKey);
                    if (cancelling != null) {
                        return !cancelling;
                    } else {
                        return false;
                    }
                };
                // The cancellation signal built above is passed here, so cancelFile reaches this
                // upload.
                UploadOptions options = new UploadOptions(new HashMap<>(), null, false, progressHandler, cancellationSignalHandler);
                // The URL is the response domain, a slash and the stored key, so domain "cdn" and
                // key "a.png" give "cdn/a.png". A failure reaches the caller as code 1 with the
                // SDK's error text.
                uploadManager.put(filePath, fileKey, res.token, (key, info, response1) -> {
                    if (info.isOK()){
                        String imgUrl = res.domain + "/" + key;
                        lis.onSuccess(imgUrl);
                        DcLog.d(TAG, "uploadFile ok:" + imgUrl);
                    } else {
                        lis.onError(1, info.error);
                        DcLog.d(TAG, "uploadFile err:" + info.error);
                    }
                    // The entry is removed after both success and failure, which frees the key for
                    // a later upload.
                    uploadingMap.remove(fileKey);
                }, options);
                // The mark is set after put is called, so a cancelFile arriving before this line
                // finds no entry and is ignored.
                uploadingMap.put(fileKey, true);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Token-request failures reach the caller with the request's own code, unlike
                // upload failures, which use 1.
                lis.onError(code, msg);
            }
        });
    }

    public static void darkToast(String content, boolean longToast){
        ToastUtils.make().setBgColor(Color.parseColor("#333333"))
                .setTextColor(Color.WHITE)
                .setDurationIsLong(longToast)
                .show(content);
    }
}
