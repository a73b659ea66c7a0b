/*
 * A platform WebView that can stand in for an SDK WebView. When built with one, it hides itself
 * and repeats every loadUrl on the SDK view, so code written against android.webkit.WebView still
 * drives the SDK view.
 */
package com.bellalia.common.lightbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class TbsWebViewWrap extends WebView {
    private com.tencent.smtt.sdk.WebView tbsWebView;

    public TbsWebViewWrap(Context context, com.tencent.smtt.sdk.WebView webView) {
        super(context);
        this.tbsWebView = webView;
        setVisibility(GONE);
    }

    public TbsWebViewWrap(Context context) {
        super(context);
    }

    public TbsWebViewWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TbsWebViewWrap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadUrl(String url) {
        // The URL loads in this hidden view as well; views made by the other constructors have no
        // SDK view and behave like a plain WebView.
        super.loadUrl(url);
        if (tbsWebView != null) {
            tbsWebView.loadUrl(url);
        }
    }
}
