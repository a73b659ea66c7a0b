/*
 * Base activity that hosts a WebView page with a JS bridge. A setWebview call builds a
 * LightWebHelper and a LightAppWebViewClient, then registers a callback that routes page,
 * progress, title, file-chooser and permission events into overridable hooks and abstract methods.
 * A page's permission request is checked against runtime permissions; if any are missing, they are
 * requested while a popup explains why, and the request is kept until onRequestPermissionsResult
 * grants or denies it. onDestroy tears the WebView down, and onKeyDown walks back through web
 * history before leaving the activity.
 */
package com.bellalia.common.lightbridge;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.lightbridge.callback.LightJSBridge;
import com.bellalia.common.media.utils.ToastUtils;
import com.bellalia.dccommon.R;

public abstract class LightAppActivity<T extends LightJSBridge> extends BellaLiaBaseActivity {

    /**
     * Built in setWebView around the current webview; showFileCallback and destroyFileCallback
     * delegate to it, so they need setWebview to have run first.
     */
    protected LightWebHelper helper;

    protected WebView webview;

    /**
     * Built in setWebView and handed to helper; each of its methods forwards to a hook or field on
     * this activity.
     */
    protected LightWebHelper.ILightWebCallback mLightWebCallback;

    protected static final int REQUEST_CODE_PICK_PHOTO = 102;

    private static final int REQUEST_PERMISSIONS = 100;

    /**
     * Non-null only after setWebview has run; onDestroy uses it to decide whether to tear the
     * WebView down, then sets it to null.
     */
    protected LightAppWebViewClient webviewClient;
    /**
     * Handed to the client that setWebView creates; the one-argument setWebview resets it to true.
     */
    private boolean mReDirected = true;

    /**
     * 标题
     */
    protected String titleName;

    /**
     * Wraps a com.tencent.smtt.sdk WebView so it can be used as an android.webkit.WebView; unlike
     * setWebview, this does not build the helper or the client.
     */
    public void setTbsWebView(com.tencent.smtt.sdk.WebView tbsWebView) {
        webview = new TbsWebViewWrap(getApplicationContext(), tbsWebView);
    }

    public void setWebview(WebView webview) {
        this.webview = webview;
        mReDirected = true;
        setWebView();
    }

    public void setWebview(WebView webview, boolean redirected) {
        this.webview = webview;
        this.mReDirected = redirected;
        setWebView();
    }

    /**
     * Must run after webview is assigned, because both the helper and the client are built from
     * it. The callback is registered on the helper before setWebView(webviewClient) attaches the
     * client.
     */
    private void setWebView() {
        helper = new LightWebHelper(webview);
        webviewClient = getWebViewClient(mReDirected);
        mLightWebCallback = new LightWebHelper.ILightWebCallback() {
            @Override
            public void onLightWebPageStarted(WebView view, String url, Bitmap favicon) {
                LightAppActivity.this.onWebViewPageStarted(view, url, favicon);
            }

            @Override
            public void onLightWebPageFinished(WebView view, String url) {
                // Only the first non-empty title is kept, so later pages do not overwrite
                // titleName; a page without a title falls back to the fixed share-link text.
                if (TextUtils.isEmpty(titleName)) {
                    titleName = view.getTitle();
                    if (TextUtils.isEmpty(titleName)) {
                        titleName = "分享链接";
                    }
                }
                LightAppActivity.this.onWebViewPageFinished(view, url);
            }

            @Override
            public void onLightWebProgressChange(WebView view, int newProgress) {
                LightAppActivity.this.onWebViewProgressChange(view, newProgress);
            }

            @Override
            public void setLightWebTitle(WebView view, String title) {
                LightAppActivity.this.setLightTitle(title);
            }

            @Override
            public void lightWebShowFileChooser(WebChromeClient.FileChooserParams fileChooserParams) {
                LightAppActivity.this.showFileChooser(fileChooserParams);
            }

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // PermissionRequest exists from Lollipop onward; on older versions the request is
                // neither granted nor stored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String[] resources = request.getResources();
                    String[] permissions = new String[resources.length];
                    // Audio capture maps to the RECORD_AUDIO runtime permission, and any other
                    // resource string goes to the permission check unchanged; for example, a lone
                    // audio-capture request becomes {RECORD_AUDIO}.
                    for (int i = 0; i < resources.length; i++) {
                        if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resources[i])) {
                            permissions[i] = Manifest.permission.RECORD_AUDIO;
                        } else {
                            permissions[i] = resources[i];
                        }
                    }
                    boolean granted = true;
                    for (String per : permissions) {
                        // Stops at the first permission not held; if all are held, the page is
                        // granted every resource it asked for at once.
                        if (ContextCompat.checkSelfPermission(LightAppActivity.this, per) != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                            break;
                        }
                    }
                    if (granted) {
                        request.grant(resources);
                    } else {
                        DisplayMetrics metrics = getResources().getDisplayMetrics();
                        // This is 15dp in pixels: at density 2.0 it is 30, so the popup is 60px
                        // narrower than the screen and sits 60px below the top.
                        int dps = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 15F, metrics);
                        View msgView = LayoutInflater.from(LightAppActivity.this).inflate(R.layout.layout_request_permission_alert_msg, null, false);
                        TextView msg = msgView.findViewById(R.id.request_permission_alert_text);
                        msg.setText(R.string.mic_request_permission_alert_msg);
                        popupWindow = new PopupWindow(
                                msgView,
                                metrics.widthPixels - 2 * dps,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        popupWindow.setTouchable(true);
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setBackgroundDrawable(null);
                        final View view = getWindow().getDecorView();
                        if (view.getWindowToken() == null) {
                            // 窗口尚未附着时延迟显示
                            view.postDelayed(() -> {
                                try {
                                    // Any exception from the delayed show is ignored.
                                    popupWindow.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 2 * dps);
                                } catch (Exception e) {
                                    // Do nothing
                                }
                            }, 1000);
                        } else {
                            popupWindow.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 2 * dps);
                        }
                        // The popup closes itself after 8 seconds, or sooner when tapped or when
                        // the permission result arrives.
                        view.postDelayed(() -> popupWindow.dismiss(), 8000);
                        msgView.setOnClickListener(v -> {
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                        });
                        // The request is stored after asking, so onRequestPermissionsResult can
                        // answer it; it stays pending until then, or until the page cancels it.
                        ActivityCompat.requestPermissions(LightAppActivity.this, permissions, REQUEST_PERMISSIONS);
                        webRequestPermission = request;
                    }
                }
            }

            @Override
            public void onPermissionRequestCanceled(PermissionRequest request) {
                // Dropping the stored request means a later permission result no longer answers
                // it.
                webRequestPermission = null;
            }
        };
        helper.setLightWebCallback(mLightWebCallback);
        helper.setWebView(webviewClient);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract void showShareBtn(String title, String desc);

    public abstract void setReturnButton(String txt, String iconType, boolean showLeftIcon);

    public abstract void setTitleRightButton(String rightUrlTitle, String rightId);

    public abstract void setLightTitle(String title);

    public LightAppWebViewClient getWebViewClient() {
        return getWebViewClient(true);
    }

    public LightAppWebViewClient getWebViewClient(boolean redirected) {
        // Called from setWebView, so getLightBridge() must already return a usable bridge at that
        // point.
        return new LightAppWebViewClient(this, getLightBridge(), mReDirected);
    }

    public abstract void hideMenu(boolean hidden);

    public abstract void callClose();

    public abstract T getLightBridge();

    /**
     * Empty hooks that subclasses override to react to page start, finish and progress, which the
     * callback forwards here.
     */
    public void onWebViewPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    public void onWebViewPageFinished(WebView webView, String url) {
    }

    public void onWebViewProgressChange(WebView webView, int newProgress) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs only if setWebview built a client. The view stops loading and is detached
        // from its parent before destroy(). Exceptions are printed and ignored, and nulling the
        // client makes a second pass skip all of this.
        if (webviewClient != null) {
            try {
                webview.stopLoading();
                ViewGroup parent = (ViewGroup) webview.getParent();
                if (parent != null) {
                    parent.removeView(webview);
                }
                webview.clearHistory();
                webview.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            webviewClient = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates within the page's history while there is any; the flag is set on the
        // client before goBack so it can tell that this navigation came from the back key, and
        // only with no history left does the activity handle back itself.
        if (webview != null && keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            if (webviewClient != null) {
                webviewClient.setOnKeyBackFlag(true);
            }
            webview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Empty hooks for subclasses.
     */
    public void setNavigation(int type) {

    }

    public void setBackButton(int type) {

    }

    public void receivedTitle(WebView webView, String title) {
    }

    public LightAppWebViewClient getWebviewClient() {
        return webviewClient;
    }

    public WebView getWebview() {
        return webview;
    }

    protected void showFileChooser(WebChromeClient.FileChooserParams fileChooserParams) {
    }

    protected boolean showFileCallback(Uri uri) {
        // Both overloads hand the chosen file or files to helper, which answers the pending file
        // chooser; they require setWebview to have run.
        return helper.showFileCallback(uri);
    }

    protected boolean showFileCallback(Uri[] uri) {
        return helper.showFileCallback(uri);
    }

    protected void destroyFileCallback() {
        helper.destroyFileCallback();
    }

    private PopupWindow popupWindow;

    private PermissionRequest webRequestPermission;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result is acted on only while a web permission request is pending; a result with
        // another request code still clears that pending request.
        if (webRequestPermission != null) {
            if (requestCode == REQUEST_PERMISSIONS) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                boolean granted = true;
                // Every requested permission must be granted; an empty grantResults array leaves
                // granted true.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (granted) {
                        webRequestPermission.grant(webRequestPermission.getResources());
                    } else {
                        // On denial, the page's request is refused and a short toast reports
                        // insufficient permission.
                        webRequestPermission.deny();
                        ToastUtils.showToast(this, "权限不足");
                    }
                }
            }
            // Clearing here makes sure each stored request is answered at most once.
            webRequestPermission = null;
        }
    }
}
