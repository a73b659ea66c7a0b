/*
 * Loads the URL from the intent extra "url" in a WebView, and when the page starts a download,
 * fetches that file through the shared Downloader and shows it in a SuperFileView2 in place of the
 * page. Control runs from the WebView's download callback to downLoadFile, which either reuses a
 * copy already on disk or downloads one, and then to displayFile, which swaps the visible view and
 * hands the path to the file view through its path listener. downloadFileUrl and isDisplayFileMode
 * carry this state on to the back button and to the open-with-another-app button.
 */
package com.bellalia.common.superfileview;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.R;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.TBSWebViewUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.downloader.DownloadListener;
import com.bellalia.common.utils.downloader.DownloadProgressListener;
import com.bellalia.common.utils.downloader.Downloader;
import com.bellalia.common.utils.downloader.FailReason;

import java.io.File;

public class WebFileDisplayActivity extends BellaLiaBaseActivity {
    private WebView mWebView;
    protected SuperFileView2 mSuperFileView;
    private String mUrl;

    private WebSettings mWebSettings;

    protected TextView btn_left;
    protected Button btn_right;


    /**
     * Set only by switchShowingMode; true while the file view is visible and the WebView is
     * hidden.
     */
    protected boolean isDisplayFileMode;
    /**
     * Empty until the page starts a download; onBackPressed and openByOtherApp use it to compare
     * with the starting URL and to find the local copy.
     */
    protected String downloadFileUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_file_display);
        initViews();
    }

    /**
     * Does nothing once the WebView reference has been cleared, as onDestroy does.
     */
    private void switchShowingMode(boolean isShowFile) {
        if (mWebView == null)
            return;

        if (isShowFile) {
            btn_right.setVisibility(View.VISIBLE);

            mWebView.setVisibility(View.GONE);
            mSuperFileView.setVisibility(View.VISIBLE);

            this.isDisplayFileMode = true;
        } else {
            btn_right.setVisibility(View.GONE);

            mWebView.setVisibility(View.VISIBLE);
            mSuperFileView.setVisibility(View.GONE);

            this.isDisplayFileMode = false;
        }

        TBSWebViewUtils.setAndroidWebViewUserAgent(mWebView);
    }

    private void getFilePathAndShowFile(SuperFileView2 mSuperFileView2, String path) {
        File file = new File(path);
        mSuperFileView2.displayFile(file);
    }

    /**
     * Returns early while the activity is finishing. The path is captured in the listener and
     * passed on only when the file view calls back after show().
     */
    public void displayFile(final String path) {
        if (isFinishing())
            return;

        switchShowingMode(true);

        mSuperFileView.setOnGetFilePathListener(new SuperFileView2.OnGetFilePathListener() {
            @Override
            public void onGetFilePath(SuperFileView2 mSuperFileView2) {
                getFilePathAndShowFile(mSuperFileView2, path);
            }
        });
        mSuperFileView.show();
        mDialog.dismiss();
    }

    protected void downLoadFile(String url) {
        // The Downloader instance is shared, so its directory is set to the app's external
        // Documents folder only if nothing has set it yet; openByOtherApp repeats this check.
        if (TextUtils.isEmpty(Downloader.getInstance().getDir())) {
            Downloader.getInstance().init(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath());
        }
        // The local file is found from the URL alone, so a URL that was downloaded before is shown
        // straight from disk without a new request.
        File targetFile = Downloader.getInstance().getFile(url);
        if (targetFile.exists()) {
            displayFile(targetFile.getAbsolutePath());
            return;
        }
        mDialog.show();
        // Every final callback hides the dialog, but only completion goes on to show the file.
        Downloader.getInstance().addDownload(url, new DownloadListener() {

            @Override
            public void onStarted(String key, View view) {
                mDialog.show();
            }

            @Override
            public void onFailed(String key, FailReason failReason, View view) {
                mDialog.dismiss();
            }

            @Override
            public void onComplete(String key, String filePath, View view) {
                mDialog.dismiss();
                displayFile(filePath);
            }

            @Override
            public void onCancelled(String key, View view) {
                mDialog.dismiss();
            }
        }, new DownloadProgressListener() {
            @Override
            public void onProgressUpdate(String key, View view, int progress, int total) {

            }
        });
    }

    void initViews() {
        mWebView = (WebView) findViewById(R.id.webview);
        mSuperFileView = (SuperFileView2) super.findViewById(R.id.mSuperFileView);

        mUrl = getIntent().getStringExtra("url");
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 禁用缓存
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_right = findViewById(R.id.btn_right);
        btn_right.setText(getString(R.string.open_with_other_applications));
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openByOtherApp();
            }
        });

        mWebView.setDownloadListener(new android.webkit.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The URL is stored before the download starts so that the back button and
                // openByOtherApp can find the same file later.
                downloadFileUrl = url;
                mWebView.destroy();
                downLoadFile(url);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        mWebView.loadUrl(mUrl);
        showDilog();
    }

    @Override
    public void onBackPressed() {
        // When the file shown came straight from the starting URL there is no page to go back to,
        // so back closes the activity; otherwise WebView history is walked first.
        if (isDisplayFileMode && !TextUtils.isEmpty(downloadFileUrl) && downloadFileUrl.equals(mUrl)) {
            finish();
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void openByOtherApp() {
        if (TextUtils.isEmpty(Downloader.getInstance().getDir())) {
            Downloader.getInstance().init(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath());
        }
        // If this URL was never downloaded, the file is missing and the button does nothing.
        File targetFile = Downloader.getInstance().getFile(downloadFileUrl);
        if (targetFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, RequesPermission.getPackageName(this) + ".fileProvider", targetFile);
            } else {
                uri = Uri.fromFile(targetFile);
            }
            intent.setDataAndType(uri, "application/pdf");
            try {
                // When no installed app handles the intent, the exception is caught and a toast is
                // shown.
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(this, R.string.no_program_was_found_to_open_this_file);
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        /**
         * 注意：
         * WebView调用destroy时,webview仍绑定在Activity上
         * 因此需要先从父容器中移除webview,然后再销毁webview,
         * 否则可能会导致内存泄露
         */
        if (mWebView != null) {
            // Loads an empty page and clears history before the view is detached and destroyed.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }

        dismissDialog();

        if (mSuperFileView != null)
            mSuperFileView.onStopDisplay();

        super.onDestroy();
    }
}
