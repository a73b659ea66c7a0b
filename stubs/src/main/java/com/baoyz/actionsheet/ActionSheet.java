// Stand-in for the app's fork of the baoyz ActionSheet library (com.baoyz.actionsheet.ActionSheet; not the
// library's code, which no registry serves): a bottom sheet of buttons with a cancel button, built with an
// androidx FragmentManager as the fork is, whose buttons can be replaced while it shows (updateMenu).
package com.baoyz.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

public class ActionSheet {

    public interface ActionSheetListener {
        /** index: position of the button among the other buttons. */
        void onOtherButtonClick(ActionSheet actionSheet, int index);

        void onDismiss(ActionSheet actionSheet, boolean isCancel);
    }

    private final Context context;
    private final Dialog dialog;
    private final LinearLayout buttons;
    private final String cancelTitle;
    private final ActionSheetListener listener;
    private boolean cancelled = true;

    private ActionSheet(Builder b) {
        this.context = b.context;
        this.cancelTitle = b.cancelTitle;
        this.listener = b.listener;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        buttons.setBackgroundColor(Color.WHITE);
        dialog.setContentView(buttons);
        dialog.setCanceledOnTouchOutside(b.cancelableOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.onDismiss(this, cancelled);
        });
        fill(b.otherTitles);
    }

    /**
     * The fragment manager is ignored, and Builder.show puts up a plain Dialog; the baoyz
     * ActionSheet is a Fragment that is added through this manager.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context);
    }

    /** Replaces the other buttons with titles. */
    public void updateMenu(String... titles) {
        fill(titles);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    private void fill(String[] titles) {
        buttons.removeAllViews();
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                final int index = i;
                Button button = button(titles[i]);
                button.setOnClickListener(v -> {
                    cancelled = false;
                    dialog.dismiss();
                    if (listener != null) listener.onOtherButtonClick(this, index);
                });
                buttons.addView(button);
            }
        }
        Button cancel = button(cancelTitle == null ? context.getString(android.R.string.cancel) : cancelTitle);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        cancel.setOnClickListener(v -> {
            cancelled = true;
            dialog.dismiss();
        });
        buttons.addView(cancel, lp);
    }

    private Button button(String title) {
        Button button = new Button(context);
        button.setText(title);
        button.setAllCaps(false);
        return button;
    }

    public static class Builder {
        private final Context context;
        private String cancelTitle;
        private String[] otherTitles;
        private boolean cancelableOnTouchOutside = true;
        private ActionSheetListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelButtonTitle(String title) {
            this.cancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            this.otherTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            this.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet(this);
            sheet.dialog.show();
            return sheet;
        }
    }
}
