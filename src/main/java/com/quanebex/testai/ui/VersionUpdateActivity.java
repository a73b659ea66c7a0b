/*
 * On create it shows the installed version, hides the update button and asks the no-login upgrade
 * endpoint for a newer version. The JSON answer is parsed into UpgradeInfo; the page then either
 * says the app is current or shows the new version's text and reveals the button, which opens
 * UpgradeActivity with the same info. A loading dialog covers the request and is closed in both
 * outcomes.
 */
package com.quanebex.testai.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.quanebex.testai.R;
import com.quanebex.testai.entity.UpgradeInfo;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.base.TranslucentActivity;
import com.calvotec.cms.ai.http.CommonRequest;

import java.util.HashMap;

/**
 * Version page: the installed version, and a newer one with its notes and an update button when
 * the server offers one.
 */
public class VersionUpdateActivity extends TranslucentActivity {

    @Override
    protected int contentViewRes() {
        return R.layout.activity_version_update;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHolder.setOnClickListener(R.id.btn_back, v -> finish());
        mHolder.setText(R.id.tv_version, getString(R.string.app_name_des, AppUtils.getAppVersionName()));
        // Hidden until a newer version is reported, so a failed check leaves no button.
        mHolder.setVisibility(R.id.btn_update, View.GONE);
        checkUpgrade();
    }

    private void checkUpgrade() {
        showLoadingDialog();
        CommonRequest request = new CommonRequest(CmsUrl.getUrl("ai-user/appVersion/nologin/upgrade"), new SimpleListener() {
            @Override
            public void onSuccess(String response) {
                closeLoadingDialog();
                // Parsed before the thread switch; the answer must be JSON that fits UpgradeInfo.
                UpgradeInfo info = JSON.parseObject(response, UpgradeInfo.class);
                // View changes go through runOnUiThread, so they reach the main thread whichever
                // thread calls the listener.
                runOnUiThread(() -> {
                    // A null parse and an upgradeType of 0 both count as no update.
                    if (info == null || info.upgradeType == 0) {
                        mHolder.setText(R.id.tv_desc, getString(R.string.version_is_latest));
                        return;
                    }
                    // The version fills the version_new string and desc follows on the next line.
                    mHolder.setText(R.id.tv_desc, getString(R.string.version_new, info.version) + "\n" + info.desc);
                    mHolder.setVisibility(R.id.btn_update, View.VISIBLE);
                    // The button's listener is set only here, together with making it visible.
                    mHolder.setOnClickListener(R.id.btn_update, v -> UpgradeActivity.startThis(mThis, info));
                });
            }

            @Override
            public void onError(int code, String error) {
                closeLoadingDialog();
                showToast(error);
            }
        });
        // Headers and method are set before call sends the request.
        HashMap<String, String> headers = new HashMap<>();
        // The device-id header carries the installed version name.
        headers.put("x-device-id", "worksay/android/" + AppUtils.getAppVersionName());
        request.setHeaders(headers);
        request.setMethod("GET");
        request.call();
    }
}
