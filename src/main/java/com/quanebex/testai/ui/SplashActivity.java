/*
 * Gates app startup behind privacy agreement and an upgrade check. onCreate goes straight to init
 * when agreement is stored; otherwise the privacy dialog runs first, and accepting it leads to
 * init as well. init sends the upgrade request and also performs a one-time logout keyed by two
 * SPUtils flags. The upgrade response either shows UpgradeDialog or calls goNext, which opens the
 * home or login screen and closes the splash.
 */
package com.quanebex.testai.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bellalia.common.AppManager;
import com.quanebex.testai.R;
import com.quanebex.testai.entity.UpgradeInfo;
import com.quanebex.testai.tool.AppData;
import com.quanebex.testai.util.UserSp;
import com.calvotec.cms.ai.CmsSdk;
import com.calvotec.cms.ai.CmsUrl;
import com.calvotec.cms.ai.SimpleListener;
import com.calvotec.cms.ai.base.TranslucentActivity;
import com.calvotec.cms.ai.http.CommonRequest;
import com.calvotec.cms.ai.note.AudioRecordSessionManager;

import java.util.HashMap;

public class SplashActivity extends TranslucentActivity {
    public static final String TAG = SplashActivity.class.getSimpleName();

    @Override
    protected int contentViewRes() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CmsSdk.getPrivacyPolicyIsAgree()) {
            init();
        } else {
            showPrivacyDialog();
        }
    }

    private void init() {
        checkUpgrade(new SimpleListener() {
            @Override
            public void onSuccess(String response) {
                // If the activity was destroyed before the response arrived, nothing is parsed or
                // shown.
                if (isDestroyed()) {
                    return;
                }
                UpgradeInfo info = JSON.parseObject(response, UpgradeInfo.class);
                // The callback may arrive off the main thread, so the dialog-or-continue decision
                // is posted to the UI thread.
                runOnUiThread(() -> {
                    // A null parse result or upgradeType 0 means no upgrade; any other value opens
                    // the dialog, where type 2 allows continuing and other values do not.
                    if (info == null || info.upgradeType == 0) {
                        goNext();
                    } else {
                        showUpDialog(info);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                // A failed check does not block startup; it proceeds as if no upgrade were
                // available.
                goNext();
            }
        });

        // 一次性清除登录状态，强制重新登录
        if ((SPUtils.getInstance().getBoolean("cms_relogin_by_1.7.2", true)
                || SPUtils.getInstance().getBoolean("cms_relogin_by_1.7.4", true))
                && AppUtils.getAppVersionCode() >= 22
                && CmsSdk.getUserInfo() != null
                && !TextUtils.isEmpty(CmsSdk.getUserInfo().getToken())) {
            // Reached only while either flag still holds its default true, the version code is at
            // least 22, and a token is stored. It wipes the current and saved user and the
            // recorded audio sessions.
            AppData.setCurUser(null);
            UserSp.saveUser(null);
            AppManager.getAppManager().finishAllActivityExcept(LoginActivity.class);
            AudioRecordSessionManager.INSTANCE.clearAllSession();
            // Both flags are written false together, so the OR above fails on every later launch
            // and the logout happens once per install.
            SPUtils.getInstance().put("cms_relogin_by_1.7.2", false);
            SPUtils.getInstance().put("cms_relogin_by_1.7.4", false);
        }
    }

    private void showPrivacyDialog() {
        // The dialog only appears when no token is stored; a signed-in user who has not agreed
        // gets no dialog and goes on.
        if (CmsSdk.getUserInfo() == null || TextUtils.isEmpty(CmsSdk.getUserInfo().getToken())) {
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog();
            dialog.setCancelable(false);
            dialog.setClickListener(new PrivacyPolicyDialog.ClickListener() {
                @Override
                public void onNegativeClick() {
                    // Declining closes the splash without starting any other screen.
                    finish();
                }

                @Override
                public void onPositiveClick() {
                    // Agreement is stored before init, so later launches skip this dialog in
                    // onCreate.
                    CmsSdk.setPrivacyPolicyIsAgree(true);
                    init();
                }
            });
            dialog.show(getSupportFragmentManager(), "PrivacyPolicyDialog");
        } else {
            init();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void showUpDialog(UpgradeInfo info) {
        new UpgradeDialog(this, info).show();
    }

    /**
     * A non-null AppData.curUser() opens home with show_back false; otherwise login opens and
     * receives the splash's own launch extras. The splash is finished either way, so back
     * navigation does not return to it.
     */
    private void goNext() {
        CmsUrl.adapterOtherEnv();
        if (AppData.curUser() != null) {
            Intent intent = new Intent(this, CmsHomeActivity.class);
            intent.putExtra("show_back", false);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
        finish();
    }

    /**
     * Inner, non-static class, so its buttons can call the enclosing activity's goNext and finish.
     */
    class UpgradeDialog extends Dialog {
        private UpgradeInfo info;

        public UpgradeDialog(Context context, UpgradeInfo info) {
            super(context, R.style.DialogFragmentTranslucent);
            this.info = info;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_upgrade_info);
            setUpgradeInfo(info);
        }

        @Override
        protected void onStart() {
            super.onStart();
            // Back and outside taps cannot dismiss it, so the user must choose one of the two
            // buttons.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            Window window = getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Fixed dp sizes are converted to pixels for the display. For example, at density
                // 2.0 the width becomes 600 px and the height 640 px, with any fraction truncated
                // by the int cast.
                int width = 300;
                int height = 320;
                attributes.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        width, getResources().getDisplayMetrics());
                attributes.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        height, getResources().getDisplayMetrics());
                window.setAttributes(attributes);
            }
        }

        /**
         * 设置更新信息
         */
        private void setUpgradeInfo(UpgradeInfo info) {
            TextView tvTitle = findViewById(R.id.tvTitle);
            TextView tvContent = findViewById(R.id.tvContent);
            Button btnUpdate = findViewById(R.id.btnUpdate);
            Button btnCancel = findViewById(R.id.btnCancel);

            tvTitle.setText(R.string.upgrade_title);
            tvContent.setText(info.desc);
            btnUpdate.setText(R.string.upgrade_confirm);
            btnCancel.setText(R.string.cancel);
            btnUpdate.setOnClickListener(v -> {
                UpgradeActivity.startThis(mThis, info);
                // Dialog has no finish method, so this calls SplashActivity.finish and the splash
                // closes once the upgrade screen is started.
                finish();
            });

            btnCancel.setOnClickListener(v -> {
                // Type 2 continues into the app; any other upgrade type ends the splash, leaving
                // the app unusable until it is upgraded.
                if (info.upgradeType == 2) {
                    goNext();
                } else {
                    finish();
                }
            });

            //如果非强制升级，Button上的文字内容应该为取消
            if (info.upgradeType == 2) {
                btnCancel.setText(R.string.upgrade_cancel);
            } else {
                btnCancel.setText(R.string.quit);
            }
        }
    }


    /**
     * 检查更新
     */
    private void checkUpgrade(SimpleListener listener) {
        // The request goes to a no-login endpoint, so it works before any user is signed in. The
        // device id header carries a fixed version string rather than the installed version code.
        String url = CmsUrl.getUrl("ai-user/appVersion/nologin/upgrade");
        CommonRequest request = new CommonRequest(url, listener);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-device-id", "worksay/android/" + "1.9.6");
        request.setHeaders(headers);
        request.setMethod("GET");
        request.call();
    }
}
