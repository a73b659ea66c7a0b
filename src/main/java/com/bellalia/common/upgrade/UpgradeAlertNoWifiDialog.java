/*
 * Warns before downloading over a connection other than Wi-Fi, and offers continue or cancel.
 * Continue runs the caller's listener and then dismisses. Cancel dismisses and passes the upgrade
 * type to UpgradeUtils.dealForceUpgrade. Because the back key and outside touches cannot close the
 * dialog, one of these two paths always ends it.
 */
package com.bellalia.common.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.bellalia.common.R;
import com.shehuan.nicedialog.Utils;

public class UpgradeAlertNoWifiDialog extends Dialog implements View.OnClickListener {

    Button continueView;
    Button cancelView;
    Context mContext;
    /**
     * Passed unchanged to dealForceUpgrade when the user cancels.
     */
    int mUpgradeType;

    View.OnClickListener mOnClickListener;

    public UpgradeAlertNoWifiDialog(Context context, int upgradeType, View.OnClickListener onClickListener) {
        super(context, R.style.UpgradeDialogAlphaTheme);
        mContext = context;
        mUpgradeType = upgradeType;
        mOnClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade_alert_no_wifi);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // 75% of the screen width, so 720 px gives 540.
        layoutParams.width = (int) (Utils.getScreenWidth(mContext) * 0.75);
        window.setAttributes(layoutParams);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        continueView = (Button) findViewById(R.id.continue_view);
        continueView.setOnClickListener(this);

        cancelView = (Button) findViewById(R.id.cancel_view);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.cancel_view) {
            // Unlike the continue path, cancel dismisses first and then calls dealForceUpgrade,
            // with no listener involved.
            dismiss();
            UpgradeUtils.dealForceUpgrade(mUpgradeType);
        } else if (vId == R.id.continue_view) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v);
            }
            dismiss();
        }
    }

    public void showDialog() {
        show();
    }
}
