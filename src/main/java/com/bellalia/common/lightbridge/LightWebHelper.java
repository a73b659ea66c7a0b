/*
 * Configures a WebView for hybrid in-app pages and relays its page, title, progress, permission
 * and file-chooser events to one ILightWebCallback. The owner builds the helper around a WebView,
 * sets the callback, then calls setWebView with a LightAppWebViewClient; that wires a page
 * listener into the client and installs a LightAppWebChromeClient. While pages load, the listener
 * combines touch events with hit tests to keep a list of previously finished URLs. File-chooser
 * callbacks are held in static fields shared by every helper instance, and the owner later settles
 * them through showFileCallback or destroyFileCallback.
 */
package com.bellalia.common.lightbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.blankj.utilcode.util.ToastUtils;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.utils.TBSWebViewUtils;

import java.util.ArrayList;
import java.util.List;

public class LightWebHelper {

    private WebView webview;
    /**
     * Pending callback from onShowFileChooser; it is static, so a chooser opened by any helper's
     * chrome client replaces whatever another helper left pending.
     */
    private static ValueCallback<Uri[]> mUploadFileCallBack_v500;
    /**
     * Single-Uri callback stored by the openFileChooser overloads; only destroyFileCallback ever
     * settles it.
     */
    private static ValueCallback<Uri> mUploadFileCallBack;

    /**
     * URLs of pages the user left by tapping, oldest first, with no two equal entries in a row.
     */
    private List<String> historyUrls = new ArrayList<>();
    /**
     * URL of the most recently finished page, which becomes the history entry when the next
     * tap-started load begins.
     */
    private String mLastUrl;
    /**
     * Set by any touch on the WebView and cleared only after a tap-started load has been recorded.
     */
    private boolean isUserClicked = false;
    private ILightWebCallback mLightWebCallback;

    public void setLightWebCallback(ILightWebCallback mLightWebCallback) {
        this.mLightWebCallback = mLightWebCallback;
    }

    public ILightWebCallback getLightWebCallback() {
        return mLightWebCallback;
    }

    public LightWebHelper(WebView webview) {
        this.webview = webview;
    }


    /**
     * The chrome client captures mLightWebCallback when this runs, so setLightWebCallback must be
     * called first for title, progress, chooser and permission events to arrive.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setWebView(LightAppWebViewClient client) {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(client);
        String userAgentString = "Qing/0.9.4;Android " + android.os.Build.VERSION.RELEASE + ";" + android.os.Build.BRAND + ";" + android.os.Build.MODEL + ";" + webview.getSettings().getUserAgentString();

        TBSWebViewUtils.setAndroidWebViewUserAgent(webview);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.setDrawingCacheEnabled(false);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setDatabaseEnabled(true);
        //定位支持
        webview.getSettings().setGeolocationEnabled(true);

        // The geolocation database lives in the application's private "database" directory.
        String dir = BellaLiaApplication.getUniqueInstance().getDir("database", Context.MODE_PRIVATE).getPath();
        webview.getSettings().setGeolocationDatabasePath(dir);

        // Above GINGERBREAD_MR1 means API 11 and later, where the zoom-control toggle exists; the
        // three interface names are ones the platform WebView may register itself.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            webview.getSettings().setDisplayZoomControls(false);
            webview.removeJavascriptInterface("accessibility");
            webview.removeJavascriptInterface("accessibilityTraversal");
            webview.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        // Above JELLY_BEAN means API 17 and later, where this setting is available.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){//必须要用户交互后才能播放
            webview.getSettings().setMediaPlaybackRequiresUserGesture(true);
        }

        initViewsEvent(client);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViewsEvent(LightAppWebViewClient client) {
        client.setmLightAppListener(new LightAppWebViewClient.LightAppListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Stays null if getHitTestResult throws, which makes the type below 0, the same
                // value as an unknown hit.
                WebView.HitTestResult hitTestResult = null;

                try {
                    hitTestResult = view.getHitTestResult();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int type = hitTestResult != null ? hitTestResult.getType() : 0;

                // Example: page A finishes and mLastUrl becomes A; the user taps a link, so
                // isUserClicked is true; B starts with a hit type above 0, so A is appended unless
                // A is already the last entry. If the hit type is 0, the flag stays set for the
                // next load.
                if (isUserClicked && type > 0) {
                    if (hitTestResult != null && mLastUrl != null) {
                        if (historyUrls.isEmpty() || !historyUrls.get(historyUrls.size() - 1).equals(mLastUrl)) {
                            historyUrls.add(mLastUrl);
                        }
                    }
                    isUserClicked = false;
                }
                if (mLightWebCallback != null) {
                    mLightWebCallback.onLightWebPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Recorded on finish rather than start, so a redirect that starts without
                // finishing never becomes the page saved to history.
                mLastUrl = url;
                if (mLightWebCallback != null) {
                    mLightWebCallback.onLightWebPageFinished(view, url);
                }
            }
        });

        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isUserClicked = true;
                // Returning false lets the WebView still handle the touch; the listener only
                // observes it.
                return false;
            }
        });
        LightAppWebChromeClient chromeClient = new LightAppWebChromeClient(mLightWebCallback);
        chromeClient.setAppClient(client);
        webview.setWebChromeClient(chromeClient);
    }


    /**
     * Delivers a single chosen file to the pending array callback and clears it so it is answered
     * only once; with no pending callback or a null uri it returns false and leaves any callback
     * pending.
     */
    public boolean showFileCallback(Uri uri) {
        if (mUploadFileCallBack_v500 != null && uri != null) {
            mUploadFileCallBack_v500.onReceiveValue(new Uri[]{uri});
            mUploadFileCallBack_v500 = null;
            return true;
        }
        return false;
    }


    /**
     * Same as the single-Uri version but passes the whole array through.
     */
    public boolean showFileCallback(Uri[] uri) {
        if (mUploadFileCallBack_v500 != null && uri != null) {
            mUploadFileCallBack_v500.onReceiveValue(uri);
            mUploadFileCallBack_v500 = null;
            return true;
        }

        return false;
    }

    /**
     * Answers each pending callback with null, which the WebView treats as a cancelled chooser,
     * then clears both fields.
     */
    public void destroyFileCallback() {
        if (mUploadFileCallBack_v500 != null) {
            mUploadFileCallBack_v500.onReceiveValue(null);
            mUploadFileCallBack_v500 = null;
        }

        if (mUploadFileCallBack != null) {
            mUploadFileCallBack.onReceiveValue(null);
            mUploadFileCallBack = null;
        }
    }

    public interface ILightWebCallback {
        void onLightWebPageFinished(WebView view, String url);

        void onLightWebPageStarted(WebView view, String url, Bitmap favicon);

        void setLightWebTitle(WebView view, String title);

        void onLightWebProgressChange(WebView webview, int progress);

        void lightWebShowFileChooser(WebChromeClient.FileChooserParams fileChooserParams);

        void onPermissionRequest(PermissionRequest request);

        void onPermissionRequestCanceled(PermissionRequest request);
    }

    public static class LightAppWebChromeClient extends LightAppWebViewChromeClient {

        private ILightWebCallback mLightWebCallback;

        public LightAppWebChromeClient(ILightWebCallback lightWebCallback) {
            this.mLightWebCallback = lightWebCallback;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mLightWebCallback != null) {
                mLightWebCallback.onLightWebProgressChange(view, newProgress);
            }
        }

        /**
         * Only stores the callback; unlike onShowFileChooser it does not notify mLightWebCallback.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadFileCallBack = uploadMsg;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mUploadFileCallBack = valueCallback;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            // Stored before notifying the owner so a result arriving during
            // lightWebShowFileChooser can already find it.
            mUploadFileCallBack_v500 = filePathCallback;
            if (mLightWebCallback != null) {
                mLightWebCallback.lightWebShowFileChooser(fileChooserParams);
            }
            // Returning true tells the WebView the app will answer filePathCallback itself.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mLightWebCallback != null) {
                mLightWebCallback.setLightWebTitle(view, title);
            }
        }

        // 覆盖默认的window.alert展示界面，改用Toast提示
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirming first lets the page's script carry on, and returning true suppresses the
            // WebView's own dialog, so only the toast appears.
            result.confirm();
            ToastUtils.showLong(message);
            return true;
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            if (mLightWebCallback != null) {
                mLightWebCallback.onPermissionRequest(request);
            }
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            if (mLightWebCallback != null) {
                mLightWebCallback.onPermissionRequestCanceled(request);
            }
        }
    }

}
