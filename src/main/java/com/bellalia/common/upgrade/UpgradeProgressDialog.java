/*
 * Shows download progress for an upgrade, with a cancel button and a second button. The second
 * button either sends the download to the background or, after a failure, restarts it. mStatus (0
 * normal, -1 failed) chooses the labels showDialog sets and the action of the second button. Views
 * are bound in onCreate, which runs on the first show, so setProgress and the labels only work
 * after showDialog. Closing through dismissDialog(true) passes the upgrade type to
 * UpgradeUtils.dealForceUpgrade.
 */
package com.bellalia.common.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellalia.common.R;
import com.shehuan.nicedialog.Utils;

public class UpgradeProgressDialog extends Dialog implements View.OnClickListener {

    /**
     * Static so initDialog can change the button backgrounds for every dialog. onCreate reads them
     * when a dialog is first shown.
     */
    public static int cancelButtonBg = R.drawable.stroke_grey_radius_20;
    public static int hideButtonBg = R.drawable.solid_blue_radius_20;

    /**
     * @param cancelButtonBgResId  取消按钮的背景资源id
     * @param hideButtonBgResId   隐藏按钮的背景资源id
     */
    public static final void initDialog(int cancelButtonBgResId,int hideButtonBgResId) {
        UpgradeProgressDialog.cancelButtonBg = cancelButtonBgResId;
        UpgradeProgressDialog.hideButtonBg = hideButtonBgResId;
    }

    Activity mActivity;
    public ProgressBar mProgressBar;
    TextView mCancelView;
    TextView mTitleView;
    TextView mBackgroundDownloadView;
    String mUrl;
    int mUpgradeType;

    /**
     * Changes only the stored state; the labels are refreshed by the next showDialog call.
     */
    public void setStatus(int status) {
        mStatus = status;
    }

    int mStatus;//0 正常  -1 下载失败

    public UpgradeProgressDialog(Activity activity, String url, int upgradeType) {
        super(activity, R.style.UpgradeDialogAlphaTheme);
        mActivity = activity;
        mUrl = url;
        mUpgradeType = upgradeType;

    }

    /**
     * Requires the dialog to have been shown at least once, since mProgressBar is only assigned in
     * onCreate.
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade_progress);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        layoutParams.width = (int) (Utils.getScreenWidth(mActivity) * 0.75);
        window.setAttributes(layoutParams);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mProgressBar = (ProgressBar) findViewById(R.id.progress_view);
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mBackgroundDownloadView = (TextView) findViewById(R.id.background_download_view);
        mBackgroundDownloadView.setBackgroundResource(hideButtonBg);
        mBackgroundDownloadView.setOnClickListener(this);
        mCancelView = (TextView) findViewById(R.id.cancel_view);
        mCancelView.setBackgroundResource(cancelButtonBg);
        mCancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.cancel_view) {
            // The download is cancelled before dismissal, so DownloadManager drops the call and
            // the interrupted download is not reported as an error.
            DownloadManager.getInstance().cancel(mUrl);
            dismissDialog(true);
        } else if (vId == R.id.background_download_view) {
            // In the failed state the button reads "继续下载". The dialog switches back to the normal
            // look, and UpgradeUtils.realDown starts the download again with the same URL.
            if (mStatus == -1) {
                showDialog(0);
                UpgradeUtils.realDown(mActivity, mUpgradeType, mUrl);
            } else {
                // Otherwise the button sends the download to the background: UpgradeUtils.hide is
                // set and the dialog closes, and dealForceUpgrade is still called.
                UpgradeUtils.hide = true;
                dismissDialog(true);
            }
        }
    }

    public void showDialog(int status) {
        try {
            mStatus = status;
            // show() runs onCreate on first use, so the views below are bound by the time they are
            // checked.
            show();
            // If the views are not bound, the method returns early but the new status stays stored
            // for later.
            if(mBackgroundDownloadView == null || mTitleView == null){
                return;
            }
            if (mStatus == -1) {
                mBackgroundDownloadView.setVisibility(View.VISIBLE);
                mBackgroundDownloadView.setText("继续下载");
                mTitleView.setText("下载中断");
                mTitleView.setTextColor(ContextCompat.getColor(mActivity, R.color.color_FA5151));
            } else {
                // Upgrade type 4 hides the background-download button, so the user can only wait
                // or cancel.
                if (mUpgradeType == 4) {
                    mBackgroundDownloadView.setVisibility(View.GONE);
                } else {
                    mBackgroundDownloadView.setVisibility(View.VISIBLE);
                }
                mBackgroundDownloadView.setText("后台下载");
                mTitleView.setText("正在下载...");
                mTitleView.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissDialog(boolean cancelDownload) {
        // Returns early when the dialog is not showing, so dealForceUpgrade is skipped for a
        // dialog that is already hidden.
        if (!isShowing()) {
            return;
        }
        try {
            // Failures from dismiss are ignored so dealForceUpgrade below still runs.
            dismiss();
        } catch (Exception e) {
        }
        if (cancelDownload) {
            UpgradeUtils.dealForceUpgrade(mUpgradeType);
        }
    }
}
