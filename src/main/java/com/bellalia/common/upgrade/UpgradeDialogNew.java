/*
 * Builds an upgrade prompt with a message, an optional cancel button and an update button,
 * inflating its layout in the constructor rather than in onCreate. The layout and string resource
 * ids are static so initDialog can replace them for the whole app. Only values set before a dialog
 * is constructed affect that dialog. Button clicks go to listeners set after construction and
 * never dismiss the dialog, so callers decide when to close it.
 */
package com.bellalia.common.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.common.R;
import com.bellalia.common.utils.CommonUtils;

public class UpgradeDialogNew extends Dialog implements View.OnClickListener {

    /**
     * Read once by init() during construction.
     */
    public static int layoutId = R.layout.common_upgrade_dialog_new;

    public static int cancelStrId = R.string.cancel;

    public static int upgradeCancelStrId = R.string.cancel;

    public static int updateStrId = R.string.update_str;

    /**
     * Returns the type given to the constructor; the dialog itself does not act on it.
     */
    public int getDialogType() {
        return mDialogType;
    }

    private int mDialogType;

    public static final void initDialog(int layoutId, int cancelStrId,
                                        int upgradeCancelStrId, int updateStrId) {
        UpgradeDialogNew.layoutId = layoutId;
        UpgradeDialogNew.cancelStrId = cancelStrId;
        UpgradeDialogNew.upgradeCancelStrId = upgradeCancelStrId;
        UpgradeDialogNew.updateStrId = updateStrId;
    }

    public UpgradeDialogNew(Context context, String cancelBtnStr,
                            String upgradeBtnStr, String upgradeMessage, int dialogType) {
        super(context);
        this.mContext = context;
        this.cancelBtnStr = cancelBtnStr;
        this.upgradeBtnStr = upgradeBtnStr;
        this.upgradeMessage = upgradeMessage;
        this.mDialogType = dialogType;
        init();
    }

    private void init() {
        // The theme is set on the context before the layout is inflated, so the inflated views use
        // it.
        getContext().setTheme(android.R.style.Theme_InputMethod);
        super.setContentView(layoutId);
        upgradeInfoTxt = (TextView) findViewById(R.id.upgrade_info_txt);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        updateBtn = (Button) findViewById(R.id.update_btn);

        cancelBtn.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
        // A null or empty cancel label hides the cancel button, leaving only the update button.
        if (TextUtils.isEmpty(cancelBtnStr)) {
            cancelBtn.setVisibility(View.GONE);
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText(cancelBtnStr);
        }
        updateBtn.setText(TextUtils.isEmpty(upgradeBtnStr) ? "" : upgradeBtnStr);
        upgradeInfoTxt
                .setText(!TextUtils.isEmpty(upgradeMessage) ? upgradeMessage : "");
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // This assignment replaces every existing window flag with dim-behind alone.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.3f; // 1为完全不透明
        int width = 0;
        // Portrait uses a fixed 277 dp converted to pixels. Landscape uses 45% of the display
        // width, so 1920 px gives 864.
        if (isScreenOriatationPortrait(mContext)) {
            width = CommonUtils.dip2px(mContext, 277);
        } else {
            width = (int) (dialogWindow.getWindowManager().getDefaultDisplay()
                    .getWidth() * 0.45);
        }
        dialogWindow.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Reads the context's configuration at call time, and init() calls it only once, so a later
     * rotation does not resize the dialog.
     */
    public boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private Context mContext;

    protected TextView upgradeInfoTxt;
    protected Button cancelBtn;
    protected Button updateBtn;
    private String cancelBtnStr;
    private String upgradeBtnStr;
    private String upgradeMessage;

    private View.OnClickListener cancelListener;

    /**
     * Sets the cancel button's click handler. It is a View.OnClickListener overload, separate from
     * Dialog's own cancel-event listener.
     */
    public void setOnCancelListener(View.OnClickListener cancelListener1) {
        this.cancelListener = cancelListener1;
    }

    private View.OnClickListener upgradeListener;

    public void setOnUpgradeListener(View.OnClickListener upgradeListener1) {
        this.upgradeListener = upgradeListener1;
    }

    @Override
    public void onClick(View v) {
        // Nothing is dismissed here; a listener that wants the dialog closed must dismiss it.
        if (v.getId() == R.id.cancel_btn) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        } else if (v.getId() == R.id.update_btn) {
            if (upgradeListener != null) {
                upgradeListener.onClick(v);
            }
        }
    }
}
