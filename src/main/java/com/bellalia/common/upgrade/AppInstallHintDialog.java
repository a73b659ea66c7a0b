/*
 * Shows a centred confirmation dialog with a continue button and a cancel button. Each button runs
 * the matching caller-supplied listener and then closes the dialog. The window is sized in
 * onCreate, so its width is only fixed once the dialog is first shown.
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

public class AppInstallHintDialog extends Dialog implements View.OnClickListener {

    Button continueView;
    Button cancelView;
    Context mContext;

    View.OnClickListener mCancelListener;
    View.OnClickListener mSureListener;

    public AppInstallHintDialog(Context context, View.OnClickListener cancelListener, View.OnClickListener sureListener) {
        super(context, R.style.UpgradeDialogAlphaTheme);
        mContext = context;
        mCancelListener = cancelListener;
        mSureListener = sureListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_install_hint);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Width is 75% of the screen width, so 1080 px gives 810. The height is left to the theme
        // and layout.
        layoutParams.width = (int) (Utils.getScreenWidth(mContext) * 0.75);
        window.setAttributes(layoutParams);

        // With back-key and outside-touch cancelling turned off, the two buttons are the only way
        // to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        continueView = (Button) findViewById(R.id.sure_view);
        continueView.setOnClickListener(this);

        cancelView = (Button) findViewById(R.id.cancel_view);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Both branches call the listener first and dismiss afterwards. A null listener just
        // closes the dialog.
        if (vId == R.id.cancel_view) {
            if (mCancelListener != null) {
                mCancelListener.onClick(v);
            }
            dismiss();
        } else if (vId == R.id.sure_view) {
            if (mSureListener != null) {
                mSureListener.onClick(v);
            }
            dismiss();
        }
    }

    public void showDialog() {
        show();
    }
}
