/*
 * Connects a TBS web view that hosts a light app to native code. Bridge calls and navigation go
 * through separate paths. A resource load whose URL contains SCHEMA is passed to a thread pool,
 * and process turns it into a request. process then calls a same-named method on the bridge by
 * reflection and posts the encoded response back to the page through AsynloadResult. Navigation in
 * shouldOverrideUrlLoading is routed by shared state: mReDirected, isPreview, and the URLs
 * recorded by onPageStarted and by earlier navigations. setOnKeyBackFlag arms a one-shot check
 * that closes the host activity.
 */
package com.bellalia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bellalia.common.AppManager;
import com.bellalia.common.lightbridge.LightAppActivity;
import com.bellalia.common.lightbridge.LightAppNativeRequest;
import com.bellalia.common.lightbridge.LightAppNativeResponse;
import com.bellalia.common.lightbridge.LightAppWebViewClient;
import com.bellalia.common.lightbridge.callback.LightJSBridge;
import com.bellalia.router.RouterDispatch;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.medical.services.IMedicalCommonServices;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.bellalia.router.patientCircle.services.IPatientCircleCommonService;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.router.simpleImpl.Event;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class TBSLightAppWebViewClient extends WebViewClient {
    /**
     * A URL containing this marker anywhere is treated as a bridge call in onLoadResource.
     * shouldOverrideUrlLoading only checks it as a prefix when recording reDirectedUrl.
     */
    public static String SCHEMA = "Bellalia_SimpleBridge:";
    public static int NUM_THREADS = 20;
    public static final String ACTIVITY_ID = "activityId";
    protected WebView webview;
    protected Activity lightAppActivity;
    private LightJSBridge jsBridge;
    /**
     * Holds the first non-bridge URL passed to shouldOverrideUrlLoading while redirects are
     * allowed. It is set once and compared on every later navigation for the back-key exit.
     */
    private String reDirectedUrl = null;
    private boolean isFirstUrl = true;
    private String mFirstUrl = "";
    private boolean mOnKeyBack = false;
    /**
     * process sends the response only while this is false, because it passes the negated value to
     * AsynloadResult.
     */
    private boolean isAsynLoadUrl = false;
    /**
     * When true, ordinary links keep loading in this view. When false, http links are sent to
     * other screens and all other navigation is cancelled.
     */
    private boolean mReDirected = true;
    private boolean isPreview = false;
    private LightAppListener mLightAppListener;
    private LightAppWebViewClient lightAppClient;

    public LightAppListener getmLightAppListener() {
        return mLightAppListener;
    }

    public void setmLightAppListener(LightAppListener mLightAppListener) {
        this.mLightAppListener = mLightAppListener;
    }

    public TBSLightAppWebViewClient(Activity hostActivity, LightJSBridge jsBridge, WebView wv) {
        this(hostActivity, jsBridge, true, wv, false);
    }

    public TBSLightAppWebViewClient(Activity hostActivity, LightJSBridge jsBridge, WebView wv, boolean isPreview) {
        this(hostActivity, jsBridge, true, wv, isPreview);
    }

    public TBSLightAppWebViewClient(LightAppActivity hostActivity, LightJSBridge jsBridge, boolean reDirected, WebView wv) {
        this(hostActivity, jsBridge, reDirected, wv, false);
    }

    /**
     * Only a LightAppActivity host gets the web view registered on it and a fallback
     * LightAppWebViewClient. For any other host, lightAppClient stays null and process has no
     * fallback.
     */
    public TBSLightAppWebViewClient(Activity hostActivity, LightJSBridge jsBridge, boolean reDirected, WebView wv, boolean isPreview) {
        this.jsBridge = jsBridge;
        this.lightAppActivity = hostActivity;
        this.webview = wv;
        this.mReDirected = reDirected;
        this.isPreview = isPreview;
        if (hostActivity instanceof LightAppActivity) {
            LightAppActivity activity = (LightAppActivity) hostActivity;
            activity.setTbsWebView(wv);
            lightAppClient = new LightAppWebViewClient(activity, jsBridge, true);
        }
    }

    @Override
    public void onLoadResource(final WebView webView, final String url) {
        Log.d("onLoadResource", url);
        if (!url.contains(SCHEMA)) {
            super.onLoadResource(webView, url);
            return;
        }
        // process runs on DcThreadPool, not on the callback thread. An exception that escapes it
        // is printed and dropped, so the page then gets no reply.
        DcThreadPool.excute(new Runnable() {
            @Override
            public void run() {
                try {
                    process(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        super.shouldOverrideUrlLoading(view, url);
        Log.e("client_tbs_webview", url);
        // Always false here, so subclasses that return true load every URL in place and skip all
        // routing below.
        if (alwaysLoadingUrl()) {
            view.loadUrl(url);
            return true;
        }
        // A non-http URL skips this block and continues to the router dispatch below.
        if(!mReDirected && url.startsWith("http")){
            if(isAppProtocolUrl(url)){
                // The app's package name picks which QR service handles the link. If that service
                // is null, control falls through to the router dispatch.
                if(isMedicalProject(view.getContext())){

                    IMedicalCommonServices servicesMedicalCommonActivity = MedicalPaths.SERVICES_MEDICAL_COMMON.navigation();
                    if (servicesMedicalCommonActivity != null){
                        // A non-Activity context cannot start screens, so the activity AppManager
                        // reports as current is used.
                        if(view.getContext() instanceof  Activity){
                            servicesMedicalCommonActivity.handleQrCodeUrl((Activity)view.getContext(), url);
                        }
                        else
                            servicesMedicalCommonActivity.handleQrCodeUrl(AppManager.getAppManager().currentActivity(), url);
                        return true;
                    }

                }else{

                    IPatientCircleCommonService servicesMedicalCommonActivity = PatientCirclePaths.SERVICES_PATIENT_CIRCLE_COMMON.navigation();
                    if (servicesMedicalCommonActivity != null){
                        if(view.getContext() instanceof  Activity){
                            servicesMedicalCommonActivity.handleQrCodeUrl((Activity)view.getContext(), url);
                        }
                        else
                            servicesMedicalCommonActivity.handleQrCodeUrl(AppManager.getAppManager().currentActivity(), url);
                        return true;
                    }

                }
            }
            else{
                CommonPaths.ActivityLightApp.create().setUrl(url).start(lightAppActivity);
                return true;

            }
        }

        // Any router handler that consumes Event.URL stops all further handling.
        if(RouterDispatch.onEventDispatch(Event.URL,url)){
            return true;
        }

        if (isPreview) {//是预览界面的,只能是原页面跳转,不进行其它操作
            return true;
        }

        // Example: the page first starts at A, so mFirstUrl is A, and the first link is to B, so
        // reDirectedUrl is B. Later, with the flag armed and the view showing A, a navigation to B
        // closes the activity instead of loading B.
        if (url != null && url.equals(reDirectedUrl) && mFirstUrl.equals(view.getUrl()) && mOnKeyBack) {
            view.stopLoading();
            lightAppActivity.finish();
            mOnKeyBack = false;
            return true;
        } else {
            // The flag is cleared by every navigation, so it affects only the next call.
            mOnKeyBack = false;
        }
        if (!mReDirected) {
            return true;
        }
        // Bridge URLs are never stored, so reDirectedUrl always names a real page.
        if (!url.startsWith(SCHEMA) && reDirectedUrl == null) {
            reDirectedUrl = url;
        }
        // These schemes go to the system through ACTION_VIEW. If no app handles them, the
        // exception is only logged. The method returns true either way, so the view never loads
        // them.
        if (url.startsWith("tel:") || url.startsWith("sms:")
                || url.startsWith("smsto:") || url.startsWith("mailto:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url));
                lightAppActivity.startActivity(intent);
            } catch (Exception e) {
                Log.e("LightAppWebViewClient", e.getMessage());
            }
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private boolean isMedicalProject(Context context) {
        return TextUtils.equals(context.getPackageName(), "com.bellalia.medicalcircle");
    }

    private boolean isPatientProject(Context context) {
        return TextUtils.equals(context.getPackageName(), "com.bellalia.yhzj");
    }

    /**
     * Returns without work if the host is gone or finishing. For a method name m, the bridge must
     * have a public m(LightAppNativeRequest, LightAppNativeResponse).
     */
    public void process(final String url) {
        final Activity activity = lightAppActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Any host activity: the answer goes back through this client's own web view (AsynloadResult).
        final LightAppNativeRequest request = new LightAppNativeRequest(activity, null, url);
        final LightAppNativeResponse response = new LightAppNativeResponse(activity, null, request.callbackId,
                request.method);
        String method = request.getMethod();
        if (TextUtils.isEmpty(method)) {
            return;
        }
        try {
            Method public_method = jsBridge.getClass().getMethod(method, LightAppNativeRequest.class, LightAppNativeResponse.class);
            public_method.invoke(jsBridge, request, response);
        } catch (Exception e) {
            // This runs when the method is missing or throws. The raw URL is then handed to
            // LightAppWebViewClient, which exists only for LightAppActivity hosts.
            try {
                if (lightAppClient != null) {
                    lightAppClient.process(url);
                }
            } catch (Exception ex) {
                e.printStackTrace();
            }
        }
        // The response is still sent after the fallback path. Only getIdentity is excluded from
        // the reply here.
        if (!"getIdentity".equals(request.getMethod())) {
            AsynloadResult(request, response, !isAsynLoadUrl());
        }

    }
    /**
     * The response is encoded on the calling thread, and loadUrl is posted to the web view's
     * thread. callbackId and data are inserted without quoting, so both must already be valid
     * JavaScript expressions.
     */
    public void AsynloadResult(LightAppNativeRequest request, LightAppNativeResponse response, boolean isAsynLoadUrl) {
        if (isAsynLoadUrl) {
            final String callbackId = request.getCallbackId();
            final String data = response.encode();
            webview.post(new Runnable() {
                @Override
                public void run() {
                    String format = "javascript:JSBridge.handleMessageFromDC(%s,%s)";
                    String formatResp = String.format(format, callbackId, data);
                    webview.loadUrl(formatResp);
                }
            });
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // Any URL that is neither an app protocol nor http(s), such as file: or about:, is stopped
        // before the listener is told.
        if (!isAppProtocolUrl(url) && !url.startsWith("http")) {
            webView.stopLoading();
            return;
        }
        // Only the first URL that passes the check above is recorded, once for the life of this
        // client.
        if (isFirstUrl) {
            mFirstUrl = url;
            isFirstUrl = false;
        }
        super.onPageStarted(webView, url, bitmap);

        if (mLightAppListener != null) {
            mLightAppListener.onPageStarted(webView, url, bitmap);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mLightAppListener != null) {
            mLightAppListener.onPageFinished(view, url);
        }
    }

    /**
     * Arms the back-key exit check for the next shouldOverrideUrlLoading call only.
     */
    public void setOnKeyBackFlag(boolean flag) {
        mOnKeyBack = flag;
    }

    public boolean isAsynLoadUrl() {
        return isAsynLoadUrl;
    }

    public void setAsynLoadUrl(boolean asynLoadUrl) {
        isAsynLoadUrl = asynLoadUrl;
    }

    /**
     * The script runs through a javascript: URL, so nothing is returned to the caller.
     */
    public void evaluateJavascript(String url) {
        webview.loadUrl("javascript:" + url);
    }

    public String getJavascriptFileString() {
        String js = assetFile2Str("JSBridge-1.0.0.js");
        return js;
    }

    /**
     * Returns null if the asset cannot be opened or read.
     */
    public String assetFile2Str(String urlStr) {
        InputStream in = null;
        try {
            in = webview.getContext().getAssets().open(urlStr);
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(in));
            String line = null;
            StringBuilder builder = new StringBuilder();
            do {
                line = bufferedReader.readLine();
                // A whole-line comment such as "  // note" is dropped, while "a(); // note" is
                // kept. The kept lines are joined with no separator.
                if (line != null && !line.matches("^\\s*\\/\\/.*"))
                    builder.append(line);
            } while (line != null);
            bufferedReader.close();
            in.close();
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {

                }
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {

            }
        }
        return null;
    }

    /**
     * Matches a fixed set of custom scheme prefixes and a few web hosts. It also matches anything
     * beginning with "data", which includes data: URIs.
     */
    private boolean isAppProtocolUrl(String url) {
        return url.startsWith("app://") || url.startsWith("lightapp://")
                || url.startsWith("lightapps://") || url.startsWith("rtmp://")
                || url.startsWith("bellalia://") ||
                url.contains("mediportal.com.cn/scan/") ||
                url.startsWith("http://weixin.qq.com/q/") ||
                url.startsWith("https://activity.mediportal.com.cn/r") ||
                url.startsWith("data");
    }

     /**
      * A hook that returns false here; see shouldOverrideUrlLoading.
      */
     public boolean alwaysLoadingUrl() {
        return false;
    }

    /**
     * Both callbacks run after the superclass handlers. onPageStarted is not forwarded for URLs
     * that were stopped.
     */
    public interface LightAppListener {
        void onPageFinished(WebView webView, String url);

        void onPageStarted(WebView webView, String url, Bitmap bitmap);
    }

}
