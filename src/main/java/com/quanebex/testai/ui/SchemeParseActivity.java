/*
 * Deep-link entry screen: on creation and on each new intent it reads a VIEW intent's URI, logs
 * its host, path and recordId query parameter, then finishes. The "chatShare" host is recognised
 * but opens nothing.
 */
package com.quanebex.testai.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanebex.testai.tool.Logger;

/**
 * Scheme解析拉起页面 <br>
 */
public class SchemeParseActivity extends BaseActivity {

    private static final String TAG = SchemeParseActivity.class.getSimpleName();

    public static final String MEDICAL_SCHEME_INFO = "WJYSchemeInfo";

    boolean launchFromIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // parseData always returns true, so the activity closes right after every parse.
        if(parseData(getIntent())) finish();
        
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reached when an existing instance is reused for a new link, for example because of its
        // launch mode, instead of a new one being created.
        Logger.e(TAG, "onNewIntent");
        super.onNewIntent(intent);
        if(parseData(intent)) finish();
    }

    @Override
    public void finish() {
        Logger.e(TAG, "finish");
        super.finish();
    }

    private boolean parseData(Intent intent) {
        Uri data = intent.getData();

        // Only a VIEW intent with a non-empty URI is read. Anything else falls through to the same
        // true result.
        if(Intent.ACTION_VIEW.equals(intent.getAction()) &&
                data != null && !TextUtils.isEmpty(data.toString())) {
            String action = data.getHost();
            String path = data.getPath();
            String recordId = data.getQueryParameter("recordId");

            Logger.e(TAG, String.format("%s path=%s recordId=%s", action, path, recordId));

            if ("chatShare".equalsIgnoreCase(action)) {
                // chatShare 链接目前不跳转任何页面
            }
        }
        return true;
    }

}
