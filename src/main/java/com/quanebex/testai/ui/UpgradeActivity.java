/*
 * Shows an available app upgrade and drives its download through the shared UpgradeManager,
 * mirroring the manager's callbacks in a progress bar and a status label. onCreate registers the
 * listener, reads the UpgradeInfo passed by startThis, fills in the version and description, and
 * starts the download at once. Progress, error and completion callbacks arrive through the
 * listener and are posted to the UI thread before they touch the status views. Tapping the
 * progress area retries after a failure or installs the downloaded APK. currentState, written only
 * by updateState, decides what a tap does.
 */
package com.quanebex.testai.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.quanebex.testai.R;
import com.quanebex.testai.entity.UpgradeInfo;
import com.quanebex.testai.tool.UpgradeManager;

import java.io.File;

public class UpgradeActivity extends BaseActivity {
    public final static String TAG = UpgradeActivity.class.getSimpleName();

    /** 升级数据intent flag */
    public final static String INTENT_UPGRADE_INFO = "upgradeInfo";

    /** 初始化 */
    private final static int STATE_INIT = 0;
    /** 下载中 */
    private final static int STATE_DOWNLOADING = 1;
    /** 暂停 */
    private final static int STATE_PAUSED = 2;
    /** 下载失败 */
    private final static int STATE_ERROR = 3;
    /** 下载完成 */
    private final static int STATE_COMPLETE = 4;

    /**
     * Holds one of the STATE_ constants and is written only by updateState, so the tap handler
     * always acts on the state the label shows.
     */
    private int currentState = STATE_INIT;
    private UpgradeInfo mInfo;

    private ProgressBar pb;
    /**
     * Set by the complete callback so that a later tap can install the same file again.
     */
    private File mApkFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        // 开始监听更新状态
        UpgradeManager.getInstance().addListener(listener);

        // Without an UpgradeInfo there is nothing to show or download, so the activity closes; the
        // listener added above is still removed in onDestroy.
        mInfo = (UpgradeInfo) getIntent().getSerializableExtra(INTENT_UPGRADE_INFO);
        if (mInfo == null) {
            finish();
            return;
        }

        mHolder.setText(R.id.tv_version, mInfo.version);
        mHolder.setText(R.id.tv_desc, mInfo.desc);

        // Must run before updateState, because updateState reads pb for the INIT and COMPLETE
        // states.
        initViews();

        // 自动开始下载
        UpgradeManager.getInstance().start(mInfo);
        updateState(STATE_DOWNLOADING);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UpgradeManager.getInstance().removeListener(listener);
    }

    private void initViews() {
        pb = (ProgressBar) findViewById(R.id.pb);

        findViewById(R.id.layout_progress).setOnClickListener(v -> {
            // Taps while downloading or paused match no case and do nothing.
            switch (currentState) {
                case STATE_INIT:
                case STATE_ERROR:
                    UpgradeManager.getInstance().start(mInfo);
                    updateState(STATE_DOWNLOADING);
                    break;
                case STATE_COMPLETE:
                    if (mApkFile != null && mApkFile.exists()) {
                        UpgradeManager.installApk(mApkFile);
                    }
                    break;
            }
        });
    }

    /**
     * 更新下载状态
     * @param state
     */
    private void updateState(int state) {
        currentState = state;
        switch (state) {
            case STATE_INIT:
                pb.setProgress(0);
                mHolder.setText(R.id.tv_state, getResources().getString(R.string.wait_download));
                break;
            case STATE_DOWNLOADING:
                mHolder.setText(R.id.tv_state, getResources().getString(R.string.downloading));
                break;
            case STATE_PAUSED:
                mHolder.setText(R.id.tv_state, getResources().getString(R.string.paused));
                break;
            case STATE_ERROR:
                mHolder.setText(R.id.tv_state, getResources().getString(R.string.download_failure));
                break;
            case STATE_COMPLETE:
                pb.setProgress(100);
                mHolder.setText(R.id.tv_state, getResources().getString(R.string.click_install));
                break;
        }
    }

    private UpgradeManager.OnUpgradeProgressListener listener = new UpgradeManager.OnUpgradeProgressListener() {
        @Override
        public void progress(long currentBytes, long totalBytes) {
            runOnUiThread(() -> {
                // Rounds up to a whole percent: 1 of 3 bytes gives ceil(33.33) = 34, and 512 of
                // 2048 bytes gives 25.
                int progress = new Float(Math.ceil((float) currentBytes * 100 / (float) totalBytes)).intValue();
                pb.setProgress(progress);
                mHolder.setText(R.id.tv_state, getResources().getString(R.string.download_progress_percent, progress) + "%");
            });
        }

        @Override
        public void error() {
            runOnUiThread(() -> {
                updateState(STATE_ERROR);
            });
        }

        @Override
        public void complete(File file) {
            runOnUiThread(() -> {
                updateState(STATE_COMPLETE);
            });
            //自动安装
            mApkFile = file;
            if (mApkFile != null && mApkFile.exists()) {
                UpgradeManager.installApk(mApkFile);
            }
        }
    };

    /**
     * Packs info as a Serializable extra under INTENT_UPGRADE_INFO, the key onCreate reads back.
     */
    public static void startThis(Activity activity, UpgradeInfo info) {
        activity.startActivity(new Intent(activity, UpgradeActivity.class)
                .putExtra(UpgradeActivity.INTENT_UPGRADE_INFO, info)
        );
    }
}
