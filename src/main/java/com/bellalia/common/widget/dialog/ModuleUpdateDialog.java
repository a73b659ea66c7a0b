/*
 * Fixed-width dialog with cancel and update buttons. The constructor runs init, which sets the
 * layout and window and wires the buttons. Cancel only dismisses, while update dismisses first and
 * then calls the listener registered through setOnUpdateListener, if any.
 */
package com.bellalia.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bellalia.common.R;
import com.bellalia.common.utils.CommonUtils;

public class ModuleUpdateDialog extends Dialog {
    private Context mContext;
    private View.OnClickListener mUpdateListener;

    public ModuleUpdateDialog(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // The theme is set on the dialog's context before the content view is inflated, so the
        // inflated layout resolves its attributes against it.
        getContext().setTheme(android.R.style.Theme_InputMethod);
        super.setContentView(R.layout.module_update_dialog);
        findViewById(R.id.cancel_button).setOnClickListener(v -> dismiss());
        findViewById(R.id.update_button).setOnClickListener(v -> {
            // Dismissal happens before the listener runs, so the listener is called with the
            // dialog already closing.
            dismiss();
            if(null != mUpdateListener){
                mUpdateListener.onClick(v);
            }
        });

        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        // The width is 285 dp converted to pixels for the device density, so the dialog keeps the
        // same physical size across screens; the height fits the content.
        w.setLayout(CommonUtils.dip2px(mContext, 285), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setOnUpdateListener(View.OnClickListener listener){
        mUpdateListener = listener;
    }
}
