/*
 * Routes a light app's WebView traffic. A page signals a bridge call by loading a URL containing
 * SCHEMA; that URL becomes a request/response pair and is dispatched by reflection to a same-named
 * public method on jsBridge. Ordinary navigations pass through the router, a back-button close
 * check and a hand-off of phone, mail, SMS and weixin links to the system. The first URL whose
 * loading starts fixes the app's origin, and the latest page start decides whether bridge calls
 * are honoured, so onPageStarted must have run before any call is accepted. Page start and finish,
 * failures included, are forwarded to an optional listener.
 */
package com.bellalia.common.lightbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellalia.common.lightbridge.callback.LightJSBridge;
import com.bellalia.common.lightbridge.proxy.BridgePath;
import com.bellalia.common.media.utils.LogUtils;
import com.bellalia.common.utils.DcLog;
import com.bellalia.common.utils.DcThreadPool;
import com.bellalia.common.utils.Logger;
import com.bellalia.router.RouterDispatch;
import com.bellalia.router.simpleImpl.Event;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class LightAppWebViewClient<T extends LightJSBridge> extends WebViewClient {
    /**
     * First non-bridge URL that reached shouldOverrideUrlLoading; it is set once and never
     * cleared. Reloading it during back navigation from the first page closes the activity.
     */
    private String reDirectedUrl = null;

    /**
     * Guards mFirstUrl so only the first onPageStarted of this client's life sets it.
     */
    private boolean isFirstUrl = true;

    public static final String ACTIVITY_ID = "activityId";
 
    protected Context context;

    public static int NUM_THREADS = 20;

    /**
     * Held weakly so the client does not keep a finished activity alive; each use checks for null
     * and isFinishing first.
     */
    protected WeakReference<Activity> lightAppActivity;
    protected WebView webview;
    public T jsBridge;
    public static String SCHEMA = "Bellalia_SimpleBridge:";

    private LightAppListener mLightAppListener;

    /**
     * Empty until the first page starts. While empty, isAppOrigin returns false for every URL,
     * because the parsed empty string has no host.
     */
    private String mFirstUrl = "";

    /**
     * URL of the most recent onPageStarted; bridge calls arriving while it is not of the app's
     * origin are dropped.
     */
    private String mPageUrl = "";

    /**
     * Set from outside by setOnKeyBackFlag before a back navigation. It is cleared by the next
     * shouldOverrideUrlLoading that gets past the router, so it covers one navigation only.
     */
    private boolean mOnKeyBack = false;

    /**
     * Only the four-argument constructor can set this to false, since the other two pass true.
     */
    private boolean mReDirected = true;

    public LightAppWebViewClient(LightAppActivity lightApp, T jsBridge) {
        this(lightApp, jsBridge, true);
    }

    /**
     * 重定向始终开启，reDirected 参数不生效。
     */
    public LightAppWebViewClient(LightAppActivity lightApp, T jsBridge, boolean reDirected) {
        this(lightApp, lightApp.getWebview(), jsBridge, true);

    }

    public LightAppWebViewClient(Activity lightApp, WebView webview, T jsBridge, boolean reDirected) {


        this.jsBridge = jsBridge;
        if(this.jsBridge == null){
            // With no bridge given, the one the router resolves for SERVICES_IDCBRIDGE is used,
            // cast unchecked to T.
            this.jsBridge= (T)BridgePath.SERVICES_IDCBRIDGE.navigation();
        }

        // The application context outlives the activity, and external links are started from it,
        // which is why those intents carry FLAG_ACTIVITY_NEW_TASK.
        context = lightApp.getApplicationContext();

        lightAppActivity = new WeakReference<Activity>(lightApp);
        this.webview = webview;

        this.mReDirected = reDirected;

    }

    @Override
    public void onLoadResource(WebView view, final String url) {
        LogUtils.d("onLoadResource:" + url);
        // Matching is by contains, so the marker may appear anywhere in the URL, unlike the
        // startsWith test in shouldOverrideUrlLoading. A bridge URL never reaches the default
        // handler.
        if (url.contains(SCHEMA)) {
            final Activity activity = lightAppActivity.get();
            // Only a page of the light app's own origin may call the bridge, not one the user followed a link to.
            if (activity != null && !activity.isFinishing() && isAppOrigin(mPageUrl)) {
                String pn = activity.getPackageName();
                // When the package name contains this fragment, the call runs on the calling
                // thread. In any other app it is queued on DcThreadPool, so process and the bridge
                // method it invokes then run off the calling thread.
                if(pn.contains("dgroupdoctorcompany"))
                {
                    process(url);
                }
                else
                    DcThreadPool.excute(new Runnable() {

                        @Override
                        public void run() {
                            process(url);
                        }
                    });
            }
        } else {
            super.onLoadResource(view, url);
        }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // URLs with this prefix are swallowed before the router or any other check sees them.
        if(url.startsWith("baidubox")){
            return true;
        }
        super.shouldOverrideUrlLoading(view, url);

        DcLog.i("LightAppWebViewClient", url);

        // The router gets the first chance at every other URL. If it consumes one, nothing below
        // runs, including the reset of mOnKeyBack.
        if(RouterDispatch.onEventDispatch(Event.URL,url)){
            return true;
        }

        // 返回时再次加载被记录的重定向地址，且当前仍是首个页面，则直接关闭页面
        if (url != null && url.equals(reDirectedUrl) && mFirstUrl.equals(view.getUrl()) && mOnKeyBack) {
            // Example: first page A redirected to B, so reDirectedUrl is B. Pressing back onto A
            // makes A redirect to B again; instead of looping forward, the load is stopped and the
            // activity finished.
            view.stopLoading();
            Activity activity = lightAppActivity.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            mOnKeyBack = false;
            return true;
        }

        // Any other navigation ends the back-navigation window.
        mOnKeyBack = false;

        // Block loading when redirecting is disabled.
        if (!mReDirected) {
            // Returning true here stops every remaining navigation, so reDirectedUrl is not
            // recorded and no external link is opened.
            return true;
        }

        // 记录第一个非桥接的页面地址
        if (!url.startsWith(SCHEMA)) {
            if (this.reDirectedUrl == null) {
                this.reDirectedUrl = url;
            }
        }

        // 如果URL是微信、电话、短信或邮件，则交给系统打开
        if (url.startsWith("weixin:") || url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:")
                || url.startsWith("mailto:")) {
            try{
                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Needed because context is the application context, not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }catch (Exception e)
            {
                // Failures, such as no app handling the scheme, are only logged. True is still
                // returned, so the WebView does not try to load these schemes itself.
                Log.e("LightAppWebViewClient",e.getMessage());
            }
            return true;
        }

        // Falls back to the default answer, which lets the WebView load the URL itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Turns one bridge URL into a call. The response is bound to the request's callbackId and
     * method, so the result can be matched to the page's pending call.
     */
    public void process(String url) {
        final Activity activity = lightAppActivity.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final LightAppNativeRequest request;
        final LightAppNativeResponse response;
        // A LightAppActivity supplies its own WebView; any other activity uses the one this client
        // was built with.
        if (activity instanceof LightAppActivity) {
            request = new LightAppNativeRequest((LightAppActivity) activity, url);
            response = new LightAppNativeResponse((LightAppActivity) activity, request.callbackId, request.method);
        } else {
            request = new LightAppNativeRequest(activity, webview, url);
            response = new LightAppNativeResponse(activity, webview, request.callbackId, request.method);
        }

        String method = request.getMethod();

        // With no method, no call is made and no result is sent back to the page.
        if (TextUtils.isEmpty(method)) {
            return;
        }
        try {
            // getMethod finds only public methods, inherited ones included, whose name equals the
            // requested method and whose parameters are exactly LightAppNativeRequest and
            // LightAppNativeResponse.
            Method jsBridgeMethod = jsBridge.getClass().getMethod(method, LightAppNativeRequest.class, LightAppNativeResponse.class);
            Logger.d("ALAN","======jsBridgeMethod====="+jsBridgeMethod.getName());
            jsBridgeMethod.invoke(jsBridge, request, response);
        } catch (Exception e) {
            Logger.d("ALAN","Error======jsBridgeMethod====="+e.toString());
            try {
                // Any failure, whether no such method exists or the method throws, falls back to
                // processWithoutBridge. Its own failures are ignored.
                processWithoutBridge(request, response);
            } catch (Exception e1) {

            }

        }
        // Runs whether the bridge method or the fallback handled the call; the result is sent back
        // only if the handler left needLoadResult set.
        if (response.needLoadResult)
            response.loadResult();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        if (isFirstUrl) {
            mFirstUrl = url;
            isFirstUrl = false;
        }
        // Every page start, redirects and followed links included, replaces the URL that
        // onLoadResource checks against the app's origin.
        mPageUrl = url;
        super.onPageStarted(view, url, favicon);
        if (mLightAppListener != null) {
            mLightAppListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (mLightAppListener != null) {
            mLightAppListener.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Failed loads are reported to the listener as finished, with the view's current URL
        // rather than the failing one, so the listener's finish handling still runs.
        if (mLightAppListener != null) {
            mLightAppListener.onPageFinished(view, view.getUrl());
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // This variant also fires for failing subresources, so the listener may be told of more
        // than one finish per page.
        if (mLightAppListener != null) {
            mLightAppListener.onPageFinished(view, view.getUrl());
        }

    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);

        // HTTP error statuses for any resource land here too and are reported the same way.
        if (mLightAppListener != null) {
            mLightAppListener.onPageFinished(view, view.getUrl());
        }
    }

    public interface LightAppListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default handling cancels the load, so pages with certificate errors are not shown.
        super.onReceivedSslError(view, handler, error);
    }

    public LightAppListener getmLightAppListener() {
        return mLightAppListener;
    }

    public void setmLightAppListener(LightAppListener mLightAppListener) {
        this.mLightAppListener = mLightAppListener;
    }

    /**
     * Whether url has the light app's own origin: the scheme, host and port of the first page this client loaded.
     */
    public boolean isAppOrigin(String url) {
        Uri first = Uri.parse(mFirstUrl);
        // A null URL is parsed as the empty string, whose host is null, so it never matches.
        Uri other = Uri.parse(url == null ? "" : url);
        return first.getHost() != null && first.getHost().equals(other.getHost())
                && TextUtils.equals(first.getScheme(), other.getScheme()) && first.getPort() == other.getPort();
    }

    /**
     * Call before a back navigation; the flag is consumed by the next navigation that reaches the
     * back check.
     */
    public void setOnKeyBackFlag(boolean flag) {
        this.mOnKeyBack = flag;
    }

    /**
     * Fallback for calls jsBridge cannot take; it is empty here, so overriding it is the way to
     * handle such calls.
     */
    protected void processWithoutBridge(LightAppNativeRequest request, LightAppNativeResponse response) {

    }

    public void evaluateJavascript(String script) {
        // The script runs in the current page through a javascript: URL. It is not escaped, so the
        // caller must pass valid script text.
        webview.loadUrl("javascript:" + script);
    }

    public String getJavascriptFileString() {
        // Null if the asset cannot be read.
        return assetFile2Str("JSBridge-1.0.0.js");
    }

    /**
     * 读取assets文件为一个字符串，跳过以//开头的注释行
     */
    public String assetFile2Str(String urlStr) {
        InputStream in = null;
        try {
            in = webview.getContext().getAssets().open(urlStr);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            String nextLine;
            StringBuilder stringBuilder = new StringBuilder();

            // Lines are appended with no separator. Statements must not depend on line breaks, and
            // only whole-line // comments are dropped; a line like x(); // y would comment out
            // everything after it once the lines are joined.
            while ((nextLine = bufferedReader.readLine()) != null) {
                if (!nextLine.matches("^\\s*\\/\\/.*")) {
                    stringBuilder.append(nextLine);
                }
            }
            bufferedReader.close();
            in.close();
            return stringBuilder.toString();
        } catch (Exception e) {
            // Any read failure ends in a null result after the stack trace is printed.
            e.printStackTrace();
        }finally {
            if (in != null){
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

}
