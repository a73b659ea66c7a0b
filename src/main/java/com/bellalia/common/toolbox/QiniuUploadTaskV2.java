/*
 * Uploads one local file to Qiniu storage in two steps. First it POSTs the bucket name to tokenUrl
 * through a Volley queue, with the app access token as a header. Then, if the answer parses with
 * resultCode 1 and carries data, it stores the returned domain and hands the file, key and upload
 * token to a shared UploadManager. The SDK's completion and progress callbacks are posted to a
 * main-looper Handler, so the listener always runs on the main thread. cancel() stops a pending
 * token request and raises a flag that the SDK polls during the upload.
 */
package com.bellalia.common.toolbox;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bellalia.common.R;
import com.bellalia.common.json.ResultTemplate;
import com.bellalia.common.utils.VolleyUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuUploadTaskV2{

    private String filePath;
    private String bucket;
    private String key;
    /**
     * Object key in the bucket, fixed at construction and used both for the upload and in the
     * success callback.
     */
    private String tokenUrl;
    private String appAccessToken;
    private Context context;
    /**
     * Null until execute(); kept so cancel() can withdraw the token request while it is still
     * queued.
     */
    private StringRequest tokenReq;
    private UpListener mListener;
    private Handler mHandler;
    private String givenDomain;
    /**
     * One manager shared by every task in the process, created on first use by getUploadManager().
     */
    private static UploadManager upManager;
    /**
     * Only ever set to true in this class; read by the cancellation signal the SDK checks during
     * the upload.
     */
    private boolean cancelled;

    /**
     * The context must be non-null, because its main looper backs the handler that delivers every
     * listener call.
     */
    public QiniuUploadTaskV2(String filePath, final String bucket, UpListener listener, final String tokenUrl,
            String appAccessToken, Context context) {
        super();
        this.filePath = filePath;
        this.bucket = bucket;
        this.tokenUrl = tokenUrl;
        this.appAccessToken = appAccessToken;
        this.context = context;
        // Random key: a UUID with its dashes removed, giving 32 hex characters.
        key = makeKey();
        setListener(listener);
        mHandler=new Handler(context.getMainLooper());
    }
    
    public QiniuUploadTaskV2(String filePath, final String bucket, UpListener listener, final String tokenUrl,
            String appAccessToken, Context context,String keyDir,String keyName) {
        super();
        this.filePath = filePath;
        this.bucket = bucket;
        this.tokenUrl = tokenUrl;
        this.appAccessToken = appAccessToken;
        this.context = context;
        // Key is keyDir + "/" + keyName, so "avatar" and "a.jpg" give "avatar/a.jpg"; a null part
        // becomes the text "null" through string concatenation.
        key = makeKey(keyDir,keyName);
        setListener(listener);
        mHandler=new Handler(context.getMainLooper());
    }

    /**
     * A null listener is swapped for a no-op one, so later callbacks never need a null check.
     */
    public void setListener(UpListener listener) {
        if (listener == null) {
            this.mListener = makeEmptyListener();
        } else {
            this.mListener = listener;
        }
    }

    /** Upload domain the token answer named; empty until the token has come back. */
    public String getGivenDomain() {
        return givenDomain;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Starts the token request and returns at once; the outcome reaches the caller only through
     * the listener.
     */
    public void execute() {
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                ResultTemplate<TokenResult> tokenResult = null;
                // A fastjson parse error is printed and leaves tokenResult null, which lands in
                // the failure branch below.
                try {
                    tokenResult = JSON.parseObject(response,
                            new TypeReference<ResultTemplate<TokenResult>>() {
                            });
                } catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                }
                // Success needs resultCode exactly 1 and non-null data; upToken itself is passed
                // on without a check.
                if (tokenResult != null && tokenResult.resultCode == 1 && tokenResult.data != null) {
                    givenDomain = tokenResult.data.upDomain;
                    sendFileTo7Niu(key, tokenResult.data.upToken);
                } else {
                    mListener.onFileUploadFailure(context.getString(R.string.failure_to_get_token));
                }
            }
        };
        // Network and HTTP errors report the same token-failure message as a bad answer does.
        Response.ErrorListener errlistener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mListener.onFileUploadFailure(context.getString(R.string.failure_to_get_token));
            }
        };
        tokenReq = new MakeTokenRequest(listener, errlistener);
        VolleyUtil.getQueue(context).add(tokenReq);

    }

    /**
     * Builds the three SDK hooks, then starts the upload under the shared manager with the fixed
     * key and the fresh token.
     */
    private void sendFileTo7Niu(String key, String token) {
        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {

            @Override
            public void complete(final String key, final ResponseInfo responseInfo, JSONObject object) {
                mHandler.post(new Runnable() {
                    public void run() {
                        if ( responseInfo.isOK()) {
                            // The hash stays "" when the response has no non-empty "hash" field or
                            // reading it throws; the finally block still reports success with that
                            // value.
                            String hash = "";
                            try{
                                if (responseInfo.response != null && responseInfo.response.has("hash")
                                        && !TextUtils.isEmpty(responseInfo.response.getString("hash"))) {
                                    hash = responseInfo.response.getString("hash");
                                }
                            }catch(JSONException e){
                                e.printStackTrace();
                            }finally{
                                mListener.onFileUploadSuccess(hash, bucket, key, givenDomain);
                            }
                        } else {
                            // Failure passes the SDK's error text straight through to the
                            // listener.
                            mListener.onFileUploadFailure(responseInfo.error);
                        }
                        
                    }
                });
            }
        };

        UpProgressHandler upProgressHandler = new UpProgressHandler() {

            @Override
            public void progress(String key, final double percent) {
                mHandler.post(new Runnable() {
                    public void run() {
                        // percent is passed on as the SDK reports it, on the main thread.
                        mListener.onFileUploadProgress(percent);
                    }
                });

            }
        };
        UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return cancelled;
            }
        };
        // Passes null for the first two options and false for the flag, so only the progress and
        // cancellation hooks are supplied.
        UploadOptions opt = new UploadOptions(null, null, false, upProgressHandler, upCancellationSignal);
        UploadManager uploadManager = getUploadManager();
        uploadManager.put(filePath, key, token, upCompletionHandler, opt);
    }

    private static UpListener makeEmptyListener() {
        return new UpListener() {

            @Override
            public void onFileUploadSuccess(String hash, String bucket, String key, String domain) {
            }

            @Override
            public void onFileUploadProgress(double progress) {

            }

            @Override
            public void onFileUploadFailure(String error) {
            }
        };
    }

    /**
     * synchronized on the class, so two tasks starting at the same moment still share a single
     * manager.
     */
    private static synchronized UploadManager getUploadManager() {
        if (upManager == null) {
            upManager = new UploadManager();
        }
        return upManager;
    }

    private static String makeKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private String makeKey(String keyDir,String keyName) {
        return keyDir + "/" + keyName;
    }

    public static interface UpListener {
        void onFileUploadSuccess(String hash, String bucket, String key, String domain);

        void onFileUploadProgress(double progress);

        void onFileUploadFailure(String error);
    }

    /**
     * Token answer payload: the JSON field "domain" fills upDomain, while upToken is matched by
     * its own name.
     */
    private static class TokenResult {
        public String upToken;
        @JSONField(name="domain")
        public String upDomain;
    }

    /**
     * Before execute() only the flag is set, so a later token request still runs but the upload it
     * starts sees the cancellation. During an upload the flag takes effect the next time the SDK
     * polls it.
     */
    public void cancel() {
        if (tokenReq != null) {
            tokenReq.cancel();
        }
        cancelled = true;
    }

    /**
     * Inner class, so it reads tokenUrl, appAccessToken and bucket from the task that created it.
     */
    private class MakeTokenRequest extends DCommonRequest {

        public MakeTokenRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(Method.POST, tokenUrl, listener, errorListener);
        }
        
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = super.getHeaders();
            // Adds the access-token header to whatever headers the parent request already returns.
            headers.put("access-token", appAccessToken);
            return headers;
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // The form body carries only the bucket name.
            Map<String, String> params = new HashMap<String, String>();
            params.put("bucket", bucket);
            return params;
        }

    }
}
