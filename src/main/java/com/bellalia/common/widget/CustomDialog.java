package com.bellalia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with a confirm button and an optional cancel button.
 */
public class CustomDialog extends Dialog {

    public interface CustomClickEvent {
        /** The cancel button was pressed. */
        void onDismiss(CustomDialog dialog);

        /** The confirm button was pressed. */
        void onClick(CustomDialog dialog);
    }

    /**
     * Private, so dialogs come only from Builder.create.
     */
    private CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final CustomClickEvent event;
        private String message;
        private String positive;
        private String negative;

        public Builder(Context context, CustomClickEvent event) {
            this.context = context;
            this.event = event;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositive(String positive) {
            this.positive = positive;
            return this;
        }

        public Builder setNegative(String negative) {
            this.negative = negative;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // 16 dp in pixels. Example: at density 3 it is 48, which gives 24 px of bottom padding
            // and a 24 px corner radius.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(pad / 2f);
            root.setBackground(bg);
            TextView text = new TextView(context);
            text.setTextColor(Color.parseColor("#171717"));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setGravity(Gravity.CENTER);
            text.setText(message);
            root.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            // The cancel button exists only for non-empty negative text and is added before the
            // confirm button, so it sits to its left.
            if (!TextUtils.isEmpty(negative)) {
                Button cancel = new Button(context);
                cancel.setText(negative);
                cancel.setOnClickListener(v -> {
                    // With an event set, neither button dismisses the dialog; the event must call
                    // dismiss itself.
                    if (event != null) event.onDismiss(dialog);
                    else dialog.dismiss();
                });
                buttons.addView(cancel);
            }
            Button ok = new Button(context);
            // Empty or unset positive text falls back to the platform's OK string.
            ok.setText(TextUtils.isEmpty(positive) ? context.getString(android.R.string.ok) : positive);
            ok.setOnClickListener(v -> {
                if (event != null) event.onClick(dialog);
                else dialog.dismiss();
            });
            buttons.addView(ok);
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(root);
            if (dialog.getWindow() != null) {
                // The window background is made transparent so that only the rounded card shows,
                // with no default frame around it.
                dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }
    }
}
