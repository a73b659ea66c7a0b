/*
 * Static setup helpers for the Tencent X5 (TBS) browser. initTbs starts the X5 environment and
 * only logs its callbacks; it also allows the core to download without Wi-Fi. initTBSActivity
 * prepares a hosting window, and initWebView configures a view's settings and storage paths,
 * installs the client and extends the user agent. isNetworkAvailable is a separate connectivity
 * check.
 */
package com.bellalia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import com.bellalia.common.Cts;
import com.bellalia.common.http.BaseAction;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class TBSWebViewUtils {
    private static boolean hasInit = false;

    /**
     * Settings go first, then the client, and the user agent comes last; that last step also
     * resets the mixed-content mode set here. Returns the same view it was given.
     */
    public static WebView initWebView(WebView v, WebViewClient client) {
        Log.e("TBSViewApp", "initWebView start");
        WebSettings webSettings = v.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Sets no practical limit on the app cache size.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Serves cached copies even when they are stale and goes to the network only on a cache
        // miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setTBSWebViewUserAgent later sets this to 0 on API 21 and up, so that value is the
            // one that stays.
            webSettings.setMixedContentMode(2);
        }
        // Storage dirs come from the app-wide context from Cts, not the view's own; getDir creates
        // each dir if it is missing.
        Context c = Cts.getContext();
        String appCachePath = c.getDir("appcache_dc", 0).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setDatabasePath(c.getDir("databases_tbs_web", 0).getPath());
        webSettings.setGeolocationDatabasePath(c.getDir("geolocation", 0).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        v.setWebViewClient(client);
        setTBSWebViewUserAgent(v);
        Log.e("TBSViewApp", "initWebView end");
        return v;
    }

    /**
     * True only when an active network exists and reports both connected and CONNECTED; a null
     * manager or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (conn != null) {
            info = conn.getActiveNetworkInfo();
            if (info != null) {
                if (info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Both the init callback and the download listener only log; nothing here waits for X5 to
     * finish.
     */
    public static void initTbs(Context context) {
        QbSdk.PreInitCallback x5PinCallback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Log.e("TBSViewApp", " onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {
                Log.e("TBSViewApp", " onCoreInitFinished is ");
            }
        };
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Log.e("TBSViewApp", "onDownloadFinish");
            }

            @Override
            public void onInstallFinish(int i) {
                Log.e("TBSViewApp", "onInstallFinish");
            }

            @Override
            public void onDownloadProgress(int i) {
                Log.e("TBSViewApp", "onDownloadProgress:" + i);
            }
        });
        // Lets the X5 core download over mobile data.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(context, x5PinCallback);
    }

    /**
     * A null activity is ignored; otherwise the window is made translucent, and the keyboard
     * starts hidden and resizes the layout.
     */
    public static void initTBSActivity(Activity activity) {
        if (activity != null) {
            Log.e("TBSViewApp", "initTBSActivity");
            activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }




    /**
     * Same as setTBSWebViewUserAgent but for the stock Android WebView. For example, "UA" becomes
     * "UA/BellaliaApp/<BaseAction value>". Each call appends again, so call it once per view.
     */
    public static void setAndroidWebViewUserAgent(android.webkit.WebView webView) {
        if (webView == null)
            return;
        android.webkit.WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(0);
        }
        String userAgent = webView.getSettings().getUserAgentString();
        // A missing user agent is treated as empty, so the result then starts with the slash.
        if (userAgent == null)
            userAgent = "";
        settings.setUserAgentString(userAgent + "/BellaliaApp/" + BaseAction.getUserAgent(webView.getContext()));
        Log.e("TBSViewApp", "setAndroidWebViewUserAgent:" + userAgent + "/BellaliaApp/" + BaseAction.getUserAgent(webView.getContext()));
    }

    /**
     * The X5 version; initWebView calls it for every view it configures, so a second call adds the
     * suffix twice.
     */
    public static void setTBSWebViewUserAgent(WebView webView) {
        if (webView == null)
            return;
        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(0);
        }
        String userAgent = webView.getSettings().getUserAgentString();
        if (userAgent == null)
            userAgent = "";
        settings.setUserAgentString(userAgent + "/BellaliaApp/" + BaseAction.getUserAgent(webView.getContext()));
        Log.e("TBSViewApp", "setTBSWebViewUserAgent:" + userAgent + "/BellaliaApp/" + BaseAction.getUserAgent(webView.getContext()));
    }
}
