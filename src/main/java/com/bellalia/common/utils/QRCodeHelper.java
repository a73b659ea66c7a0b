/*
 * Connects a platform WebView to the long-press handling of AbsQRCodeHelper. attach registers the
 * helper as the view's long-click listener, and getImageUrl reports the hit-test extra for the
 * pressed point.
 */
package com.bellalia.common.utils;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

public class QRCodeHelper extends AbsQRCodeHelper {
    private WebView mWebView;

    public QRCodeHelper(FragmentActivity activity) {
        super(activity);
    }

    public void attach(WebView view) {
        this.mWebView = view;
        mWebView.setOnLongClickListener(this);
    }

    @Override
    protected String getImageUrl() {
        // Only a hit-test type of 5 yields the extra string; any other type returns null. attach
        // must run first, or mWebView is null.
        WebView.HitTestResult result = mWebView.getHitTestResult();
        if (result.getType() == 5) {
            return result.getExtra();
        }
        return null;
    }
}
