/*
 * A single-page web viewer started through start with a url extra. onCreate wires the WebView and
 * the back button after the base class has inflated the layout, and the WebView is destroyed with
 * the activity.
 */
package com.calvotec.cms.ai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvotec.cms.ai.base.TranslucentActivity;
import com.calvotec.cms.ai.lib.R;

/**
 * Shows a web page (the protocols, the voiceprint guide) with a back button; links open in the
 * same page.
 */
public class WebActivity extends TranslucentActivity {
    private static final String KEY_URL = "url";
    private WebView webView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int contentViewRes() {
        return R.layout.activity_web_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mHolder is bound in super.onCreate, so views are looked up only after that call.
        webView = mHolder.getView(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        mHolder.setOnClickListener(R.id.web_back, v -> finish());
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    public void onBackPressed() {
        // The system back key steps through page history first, while the on-screen back button
        // always finishes.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
