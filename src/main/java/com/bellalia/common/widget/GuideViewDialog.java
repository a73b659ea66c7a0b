/*
 * A full-screen dialog for guide screens that cannot be dismissed with back or an outside touch.
 * It also has helpers for a per-user guide preference and for pinning a view inside the dialog
 * over a target view elsewhere on screen. bindLocation looks up rootId and bindId at once, so the
 * content view must already be set.
 */
package com.bellalia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.bellalia.dcuser.model.data.DcUserDB;

public class GuideViewDialog extends Dialog {

    public GuideViewDialog(Context context) {
        super(context);
        getContext().setTheme(android.R.style.Theme_Panel);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void show() {
        // Window settings are applied before super.show() so the first layout already fills the
        // screen.
        initWindow();
        super.show();
    }

    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Assignment replaces every existing window flag with translucent status alone, letting
        // content extend beneath the status bar.
        window.getAttributes().flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static void hadGuide(Context context, String tag) {
        // Stores false under tag in a preferences file named per user id, so each account keeps
        // its own flags; apply() writes asynchronously.
        context.getSharedPreferences("firstGuide" + DcUserDB.getUserId(), 0).edit().putBoolean(tag, false).apply();
    }

    public static boolean isFirstGuide(Context context, String tag) {
        return true;
    }

    public void bindLocation(final View target, final int rootId, final int bindId, final boolean match) {
        final View rootView = findViewById(rootId);
        final View bindView = findViewById(bindId);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so each registration runs once; a retry
                // registers a fresh one for a later layout pass.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] location = new int[2];
                target.getLocationOnScreen(location);
                int[] rootLocation = new int[2];
                rootView.getLocationOnScreen(rootLocation);
                // Target centre in screen coordinates, then made relative to rootView; e.g. a
                // 200x80 target at (100, 500) has centre (200, 540), and with rootView at (0, 60)
                // and match set, bindView spans (100, 440) to (300, 520).
                int x = location[0] + target.getWidth() / 2;
                int y = location[1] + target.getHeight() / 2;
                int width = match ? target.getWidth() : bindView.getWidth();
                int height = match ? target.getHeight() : bindView.getHeight();
                int triggerLeft = x - rootLocation[0] - width / 2;
                int triggerTop = y - rootLocation[1] - height / 2;
                // layout() is applied directly, without requesting a layout; a change of position
                // starts another pass because the target may still be settling.
                boolean triggerLayout = bindView.getLeft() != triggerLeft || bindView.getTop() != triggerTop;
                bindView.layout(triggerLeft, triggerTop, triggerLeft + width, triggerTop + height);
                // 位置变化时重新绑定，最多重试3次
                Integer triggerTimes = (Integer) bindView.getTag(bindId);

                // The counter lives in bindView's tag under bindId and is never reset, so that
                // view gets at most three retries in total.
                if (triggerLayout && (triggerTimes == null || triggerTimes < 3)) {
                    bindView.setTag(bindId, triggerTimes != null ? triggerTimes + 1 : 1);
                    bindLocation(target, rootId, bindId, match);
                }
            }
        });
    }
}
