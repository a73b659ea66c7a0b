/*
 * Uploads a local file to Qiniu storage without a logged-in user, in two stages. execute first
 * POSTs a signed JSON request for an upload token. Its success callback stores the returned domain
 * and hands the token to a shared UploadManager, which puts the file under the key fixed at
 * construction. Qiniu reports completion and progress off the UI thread, so both are posted
 * through mHandler onto the main looper before reaching the UpListener. cancel stops the token
 * request and sets a flag that the upload polls through its cancellation signal.
 */
package com.bellalia.common.toolbox;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.volley.Request;
import com.bellalia.common.AppConfig;
import com.bellalia.common.R;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.utils.Md5Util;
import com.bellalia.common.utils.VolleyUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuUploadTaskNoLogin {
	private Handler mHandler;
	/**
	 * Fixed in the constructor: either a random 32-character hex id or "keyUserId/customerType".
	 */
	private String key;
	private String filePath;
	private String bucket;
    private UpListener mListener;
    /**
     * Polled by the UpCancellationSignal while the upload runs.
     */
    private boolean cancelled;
    private DCommonRequestV2 tokenReq;
    private String appAccessToken;
    private Context context;
    private String givenDomain;

    /**
     * Created lazily and shared by every task in the process.
     */
    private static UploadManager upManager;

    public static interface UpListener {
        public void onFileUploadSuccess(String hash, String bucket, String key, String domain);

        public void onFileUploadFailure(String errMsg);

        public void onFileUploadProgress(double pro);
    }

    public void setListener(UpListener listener) {
    	// A no-op listener replaces null, so the callbacks below never need a null check.
    	if(listener == null ) {
    		mListener = makeEmptyListener();
    		return ;
    	}
    	this.mListener = listener;
    }

    public QiniuUploadTaskNoLogin(String filePath, String bucket, UpListener upListener,String appAccessToken,Context context) {
        this.filePath = filePath;
        this.bucket = bucket;
        this.appAccessToken = appAccessToken;
        this.context = context;

        key = makeKey();
        setListener(upListener);

        // Bound to the main looper, so every UpListener callback runs on the main thread.
        mHandler = new Handler(context.getMainLooper());
    }

    public QiniuUploadTaskNoLogin(String filePath, String bucket, UpListener upListener, String userId, String appAccessToken, Context context, String keyUserId, String customerType) {
        this.filePath = filePath;
        this.bucket = bucket;
        this.appAccessToken = appAccessToken;
        this.context = context;

        // For keyUserId "42" and customerType "doctor" the key is "42/doctor", so uploads with the
        // same pair reuse one key.
        key = makeKey(keyUserId,customerType);
        setListener(upListener);

        mHandler = new Handler(context.getMainLooper());
    }

    public Context getContext(){
        return context;
    }

    public void execute() {
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String json) {
                // The response field "domain" maps to upDomain through the JSONField annotation.
                TokenResult result = JSON.parseObject(json,TokenResult.class);

                // Stored before the upload starts because the success callback reads it later.
                givenDomain = result.upDomain;

                sendFileTo7Niu(key, result.upToken);
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                // The caller gets a localized message, not the original errMsg.
                mListener.onFileUploadFailure(context.getString(R.string.failure_to_get_token));
            }
        };

        // The bucket is the last path segment after the environment base URL.
        tokenReq = new DCommonRequestV2(Request.Method.POST, AppConfig.getEnvi() + "/file/qiniu/nologin/uploadToken/" + bucket, listener);

        long nowTime = System.currentTimeMillis();
        HashMap<String,Object> params = new HashMap<String, Object>();
        params.put("time",nowTime);
        // The same nowTime is sent as "time" and inserted into the signed string, so the two
        // always match; for bucket "b" and time 1000 the string starts "bucket=b&time=1000&" and
        // ends with the fixed key text.
        String keyf ="bucket=%s&time=%d&key=YOUR_SIGN_KEY";

        // A fixed locale keeps %d formatting the same whatever the device language is.
        String signString =String.format(Locale.CHINA,keyf, bucket, nowTime);
        String md5Sign = Md5Util.toMD5(signString);
        params.put("sign", md5Sign);

        // Setting a JSON object makes DCommonRequestV2 send an application/json body instead of
        // form params.
        tokenReq.setJsonObject(params);

        VolleyUtil.getQueue(context).add(tokenReq);

    }

    private static class TokenResult {
        public String upToken;
        @JSONField(name = "domain")
        public String upDomain;
    }

    /**
     * synchronized so two tasks starting together cannot each create a manager.
     */
    private static synchronized UploadManager getUploadManager(){
        if(null == upManager){
            upManager = new UploadManager();
        }

        return upManager;
    }

    private void sendFileTo7Niu(String key, String token) {

    	UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {

            @Override
            public void complete(final String key, final ResponseInfo responseInfo, JSONObject jsonObject) {
                //在子线程中，不要做UI更新操作，而应通知应用去做UI更新

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (responseInfo.isOK()) {
                            String hash = "";
                            try {
                                // The hash is used only when present and non-empty; otherwise ""
                                // is reported.
                                if (responseInfo.response != null && responseInfo.response.has("hash")
                                && !TextUtils.isEmpty(responseInfo.response.getString("hash"))) {
                                    hash = responseInfo.response.getString("hash");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                // In finally, so success is still reported, with an empty hash,
                                // even if reading the JSON throws.
                                mListener.onFileUploadSuccess(hash, bucket, key, givenDomain);
                            }

                        } else {
                            // Passes Qiniu's own error text through unchanged.
                            mListener.onFileUploadFailure(responseInfo.error);
                        }
                    }
                });
            }
        };

        UploadOptions uploadOptions = new UploadOptions(null, null, false,
                                                        new UpProgressHandler() {

                                                            // Progress arrives on an upload thread and is moved
                                                            // to the main thread like completion.
                                                            public void progress(String key, final double percent) {
                                                                mHandler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        mListener.onFileUploadProgress(percent);
                                                                    }
                                                                });
                                                            }


                                                        }, new UpCancellationSignal() {

            @Override
            public boolean isCancelled() {
                // Returning true once cancel has run makes the upload stop.
                return cancelled ? true : false;
            }
        });

        // Uses the task's filePath and key with the freshly obtained token.
        getUploadManager().put(filePath, key, token,
                              upCompletionHandler, uploadOptions);

    }


	private static UpListener makeEmptyListener() {
    	return new UpListener() {

			@Override
			public void onFileUploadSuccess(String hash, String bucket,
					String key,String domain) {
			}

			@Override
			public void onFileUploadProgress(double pro) {

			}

			@Override
			public void onFileUploadFailure(String errMsg) {

			}
		};
    }


	private static String makeKey() {
		// UUID hex without dashes, so every task built with this constructor gets a distinct key.
		return UUID.randomUUID().toString().replace("-", "");
	}

    private String makeKey(String userId,String customerType) {
        StringBuilder sb = new StringBuilder();
        return  sb.append(userId).append("/").append(customerType).toString();
    }

    public void cancel(){
        // tokenReq is null until execute runs, so it is checked before cancelling.
        if(tokenReq != null) {
            tokenReq.cancel();
        }

        cancelled = true;
    }

}
