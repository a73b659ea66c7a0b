/*
 * A configurable alert dialog fragment. The Builder puts text, colors, size and flags into the
 * arguments Bundle, and hands the custom view, the click listeners (keyed by the button constants)
 * and the dismiss listener straight to fields of the new fragment. onCreate sets the style and
 * closes a recreated dialog that had such live parts. onStart sizes the window from the arguments,
 * and onViewCreated fills the title, the message or custom view, the buttons, the right icon and
 * the dividers. Clicks go through onClick, which consults the registered listener before
 * dismissing, and the setters let the caller change buttons after the view exists.
 */
package com.calvotec.cms.ai.note.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.calvotec.cms.ai.lib.R;

/**
 * Serves as both the dialog and the shared click listener for its three buttons; configured only
 * through the arguments Bundle and the fields the Builder assigns.
 */
public class FragmentAlertDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Argument keys written by the Builder and read in onStart and onViewCreated; for title and
     * buttons the mere presence of a key decides whether the view is shown.
     */
    static final String KEY_MESSAGE = "message";
    static final String KEY_TITLE = "title";
    static final String KEY_CANCELBLE = "cancelble";
    static final String KEY_POSITIVE = "positive";
    static final String KEY_POSITIVIE_COLOR = "positive_color";
    static final String KEY_THIRD_COLOR = "third_color";
    static final String KEY_NEGATIVE_COLOR = "negative_color";
    static final String KEY_NEGATIVE = "negative";
    static final String KEY_THIRD = "third";
    static final String KEY_POSITIVE_ENABLE = "positive_enable";
    static final String KEY_NEGATIVE_ENABLE = "negative_enable";
    static final String KEY_THIRD_ENABLE = "third_enable";
    static final String KEY_RIGHT_ICON = "right_icon";
    static final String KEY_WIDTH = "width";
    static final String KEY_HEIGHT = "height";
    static final String KEY_GAP = "gap";
    static final String KEY_SHOW_DIVIDER = "show_divider";
    static final String KEY_LIVE_PARTS = "live_parts";

    /**
     * Keys into mButtonClickListeners; RIGHT_ICON shares the same map as the buttons, so it must
     * stay distinct from 1, 2 and 3.
     */
    public static final int BUTTON_POSITIVE = 1;
    public static final int BUTTON_NEGATIVE = 2;
    public static final int BUTTON_THIRD = 3;
    public static final int RIGHT_ICON = 10;


    private TextView negativeBtn;
    private TextView positiveBtn;
    private TextView thirdBtn;
    /**
     * Starts empty so lookups return null and every click simply dismisses; build() replaces it
     * with the Builder's own array instance, not a copy.
     */
    private SparseArray<OnButtonClickListener> mButtonClickListeners = new SparseArray<>();
    private OnDismissListener mDismissListener;

    private View horizontalDiv;
    private View verticalDiv1;
    private View verticalDiv2;


    /**
     * Held only in a field, never in the arguments, so it cannot survive a system recreation of
     * the fragment.
     */
    private View mCurstomeView;

    public FragmentAlertDialog() {
    }

    /**
     * Shown with no arguments, so onViewCreated sees an empty Bundle: no title, a null message,
     * all buttons hidden, and onStart falls back to 280 by 220 dp.
     */
    public static FragmentAlertDialog showDialog(FragmentManager fragmentManager) {
        FragmentAlertDialog fragmentAlertDialog = new FragmentAlertDialog();
        fragmentAlertDialog.show(fragmentManager, "delete_note");

        return fragmentAlertDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the window size comes from onStart instead of the layout's
        // root parameters.
        return inflater.inflate(R.layout.fragment_delete_note, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the Dialog is built, for the style and no-title flag to
        // take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentTranslucent);
        // Re-created by the system (rotation, process restore) from its arguments, a dialog built
        // with a custom view or listeners has lost them: rather than buttons that do nothing, it closes.
        if (savedInstanceState != null && getArguments() != null && getArguments().getBoolean(KEY_LIVE_PARTS)) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Outside touches never close the dialog, whatever KEY_CANCELBLE says; that key only
        // affects back-press cancellation through setCancelable.
        getDialog().setCanceledOnTouchOutside(false);
        Bundle args = getArguments();
        // Defaults of 280 by 220 dp apply unless both size keys exist; setSize always writes both,
        // so one without the other cannot happen through the Builder.
        int width = 280;
        int height = 220;
        if (args != null && args.containsKey(KEY_WIDTH) && args.containsKey(KEY_HEIGHT)) {

            width = args.getInt(KEY_WIDTH);
            height = args.getInt(KEY_HEIGHT);
        }

        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics displayMetrics = window.getContext().getResources().getDisplayMetrics();
        // A non-positive width means full width and a non-positive height means wrap content; for
        // example setSize(0, 300) at density 2.0 gives MATCH_PARENT by 600 px.
        if (width > 0) {
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, displayMetrics);
        } else {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (height > 0) {
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, displayMetrics);
        } else {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FrameLayout contentPanel = view.findViewById(R.id.alert_dialog_content_panel);
        // An empty Bundle fallback lets every later lookup return its default instead of failing
        // on null arguments.
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // A custom view replaces everything in the content panel, including the message view, so
        // KEY_MESSAGE is ignored in that case.
        if (mCurstomeView != null) {

            contentPanel.removeAllViews();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            // Gap defaults to true, giving 20 dp side margins (40 px at density 2.0) unless
            // setCustomeView was called with gap false.
            if (args.getBoolean(KEY_GAP, true)) {
                layoutParams.leftMargin = layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, view.getContext().getResources().getDisplayMetrics());
            }
            contentPanel.addView(this.mCurstomeView, layoutParams);
        } else {
            TextView contentText = view.findViewById(R.id.alert_dialog_message);

            contentText.setText(args.getString(KEY_MESSAGE));
        }
        TextView titleText = view.findViewById(R.id.alert_dialog_title);
        View titleLayout = view.findViewById(R.id.alert_dialog_title_layout);

        // Without a title key the whole title bar is hidden; a right icon set later makes the
        // title layout visible again.
        if (args.containsKey(KEY_TITLE)) {
            titleText.setText(args.getString(KEY_TITLE));
        } else {
            titleText.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
        }


        // Each button gets this as click listener even when hidden; text and enabled state are
        // only applied when its key exists, and enabled defaults to true.
        negativeBtn = view.findViewById(R.id.alert_dialog_cancel);
        negativeBtn.setOnClickListener(this);
        if (args.containsKey(KEY_NEGATIVE)) {
            negativeBtn.setText(args.getString(KEY_NEGATIVE));
            negativeBtn.setEnabled(args.getBoolean(KEY_NEGATIVE_ENABLE, true));
        } else {
            negativeBtn.setVisibility(View.GONE);
        }

        // Colors are applied whether or not the button itself is configured.
        if (args.containsKey(KEY_NEGATIVE_COLOR))
            negativeBtn.setTextColor(args.getInt(KEY_NEGATIVE_COLOR));
        thirdBtn = view.findViewById(R.id.alert_dialog_third);
        thirdBtn.setOnClickListener(this);
        if (args.containsKey(KEY_THIRD)) {
            thirdBtn.setText(args.getString(KEY_THIRD));
            thirdBtn.setEnabled(args.getBoolean(KEY_THIRD_ENABLE, true));
            thirdBtn.setVisibility(View.VISIBLE);
        } else {
            thirdBtn.setVisibility(View.GONE);
        }
        if (args.containsKey(KEY_THIRD_COLOR)) {
            thirdBtn.setTextColor(args.getInt(KEY_THIRD_COLOR));
        }
        positiveBtn = view.findViewById(R.id.alert_dialog_confirm);
        positiveBtn.setOnClickListener(this);
        if (args.containsKey(KEY_POSITIVE)) {
            positiveBtn.setText(args.getString(KEY_POSITIVE));
            positiveBtn.setEnabled(args.getBoolean(KEY_POSITIVE_ENABLE, true));
        } else {
            positiveBtn.setVisibility(View.GONE);
        }

        if (args.containsKey(KEY_POSITIVIE_COLOR)) {
            positiveBtn.setTextColor(args.getInt(KEY_POSITIVIE_COLOR));
        }

        // The icon's listener comes from the same map under RIGHT_ICON; a missing entry means a
        // plain dismiss on tap.
        if (args.containsKey(KEY_RIGHT_ICON)) {
            OnButtonClickListener iconClickListener = mButtonClickListeners.get(RIGHT_ICON);
            setTitleRightIcon(args.getInt(KEY_RIGHT_ICON), iconClickListener);
            titleLayout.setVisibility(View.VISIBLE);
        }
        // Only overrides the DialogFragment default when the Builder called setCancelble.
        if (args.containsKey(KEY_CANCELBLE))
            setCancelable(args.getBoolean(KEY_CANCELBLE));

        // The button row shows only if a negative or positive button was configured, so a dialog
        // with just a third button keeps this row hidden.
        view.findViewById(R.id.alert_dialog_operate_layout).setVisibility((args.containsKey(KEY_NEGATIVE) || args.containsKey(KEY_POSITIVE)) ? View.VISIBLE : View.GONE);


        horizontalDiv = view.findViewById(R.id.alert_dialog_horizontal_div);
        verticalDiv1 = view.findViewById(R.id.alert_dialog_vertical_div1);
        verticalDiv2 = view.findViewById(R.id.alert_dialog_vertical_div2);
        // Dividers appear only when explicitly requested; verticalDiv1 needs the third button plus
        // at least one other, verticalDiv2 needs both negative and positive, so third plus
        // positive shows only verticalDiv1.
        if (args.getBoolean(KEY_SHOW_DIVIDER, false)) {
            if (thirdBtn.getVisibility() == View.VISIBLE && (positiveBtn.getVisibility() == View.VISIBLE || negativeBtn.getVisibility() == View.VISIBLE)) {
                verticalDiv1.setVisibility(View.VISIBLE);
            } else {
                verticalDiv1.setVisibility(View.GONE);
            }

            if (negativeBtn.getVisibility() == View.VISIBLE && positiveBtn.getVisibility() == View.VISIBLE) {
                verticalDiv2.setVisibility(View.VISIBLE);
            } else {
                verticalDiv2.setVisibility(View.GONE);
            }
        } else {
            horizontalDiv.setVisibility(View.GONE);
            verticalDiv1.setVisibility(View.GONE);
            verticalDiv2.setVisibility(View.GONE);
        }

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // For each button, a listener returning true keeps the dialog open; a missing listener or
        // a false return dismisses it.
        int id = v.getId();
        if (id == R.id.alert_dialog_cancel) {
            OnButtonClickListener listener = mButtonClickListeners.get(BUTTON_NEGATIVE);
            if ((listener == null || !listener.onButtonClicked(this))) {
                dismiss();
            }
        } else if (id == R.id.alert_dialog_confirm) {
            OnButtonClickListener listener = mButtonClickListeners.get(BUTTON_POSITIVE);
            if ((listener == null || !listener.onButtonClicked(this))) {
                dismiss();
            }
        } else if (id == R.id.alert_dialog_third) {
            OnButtonClickListener listener = mButtonClickListeners.get(BUTTON_THIRD);
            if ((listener == null || !listener.onButtonClicked(this))) {
                dismiss();
            }
        }
    }

    /**
     * Only the negative and positive buttons are handled; BUTTON_THIRD is ignored here, and a call
     * before onViewCreated does nothing because the fields are still null.
     */
    public void setButtonText(String str, int whatButton) {
        if (this.isDetached()) {
            return;
        }
        if (whatButton == BUTTON_NEGATIVE && negativeBtn != null) {
            negativeBtn.setText(str);
        } else if (whatButton == BUTTON_POSITIVE && positiveBtn != null) {
            positiveBtn.setText(str);
        }
    }

    /**
     * Needs the view to exist, since positiveBtn is only assigned in onViewCreated; the value goes
     * to setTextColor as a color value.
     */
    public void setPositiveButtonColor(int rid) {

        positiveBtn.setTextColor(rid);
    }

    /**
     * Unlike setButtonText this also covers the third button; unknown codes or calls before the
     * view exists change nothing.
     */
    public void setButtonEnable(boolean enable, int whatButton) {
        if (this.isDetached()) {
            return;
        }
        if (whatButton == BUTTON_NEGATIVE && negativeBtn != null) {
            negativeBtn.setEnabled(enable);
        } else if (whatButton == BUTTON_POSITIVE && positiveBtn != null) {
            positiveBtn.setEnabled(enable);
        } else if (whatButton == BUTTON_THIRD && thirdBtn != null) {
            thirdBtn.setEnabled(enable);
        }
    }

    /**
     * Returns silently while no view exists; the first call makes the right text visible.
     */
    public void setTitleRightText(String str) {
        if (this.isDetached() || getView() == null) {
            return;
        }
        View root = getView();
        TextView rightTv = root.findViewById(R.id.alert_dialog_right_text);
        if (rightTv != null) {
            rightTv.setText(str);
            if (rightTv.getVisibility() != View.VISIBLE) {
                rightTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Applies the same keep-open rule as onClick: only a non-null listener returning true stops
     * the dismiss.
     */
    public void setTitleRightIcon(int drawableRes, final OnButtonClickListener onButtonClickListener) {

        if (this.isDetached() || getView() == null) {
            return;
        }
        View root = getView();
        ImageView rightIc = root.findViewById(R.id.alert_dialog_right_icon);
        if (rightIc != null) {
            if (rightIc.getVisibility() != View.VISIBLE) {
                rightIc.setVisibility(View.VISIBLE);
            }
            rightIc.setImageResource(drawableRes);

            rightIc.setOnClickListener(v -> {
                if (onButtonClickListener != null) {
                    if (!onButtonClickListener.onButtonClicked(this)) {
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            });

        }
    }

    public interface OnButtonClickListener {
        boolean onButtonClicked(FragmentAlertDialog fragmentAlertDialog);
    }

    public interface OnDismissListener {
        void onDismiss(FragmentAlertDialog fragmentAlertDialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The superclass handling runs before the callback, so the listener sees a dialog that is
        // already dismissing.
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onDismiss(this);
        }
    }


    /**
     * Collects settings until build(); Bundle-safe values go to args, while the custom view,
     * listeners and dismiss listener live only in fields passed directly to the fragment.
     */
    public static class Builder {
        private Context context;
        private Bundle args = new Bundle();
        private View customeView;
        private SparseArray<OnButtonClickListener> mArray = new SparseArray<>();
        private OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public FragmentAlertDialog build() {
            FragmentAlertDialog fragmentAlertDialog = new FragmentAlertDialog();
            // Any entry in mArray counts, even a null listener, so setPositiveButton("OK", null)
            // alone marks the dialog as having live parts and a recreated copy closes itself.
            args.putBoolean(KEY_LIVE_PARTS, customeView != null || onDismissListener != null || mArray.size() > 0);
            fragmentAlertDialog.setArguments(args);
            fragmentAlertDialog.mCurstomeView = this.customeView;
            fragmentAlertDialog.mDismissListener = this.onDismissListener;
            // The fragment receives this same SparseArray, so later changes through this Builder
            // would reach an already built dialog.
            fragmentAlertDialog.mButtonClickListeners = mArray;
            return fragmentAlertDialog;
        }

        public FragmentAlertDialog show(FragmentManager fragmentManager) {
            FragmentAlertDialog fragmentAlertDialog = build();
            // The class simple name is used as the fragment tag for every Builder-shown dialog.
            fragmentAlertDialog.show(fragmentManager, FragmentAlertDialog.class.getSimpleName());
            return fragmentAlertDialog;
        }


        public Builder setTitle(String title) {
            args.putString(KEY_TITLE, title);
            return this;
        }

        public Builder setMessage(String message) {
            args.putString(KEY_MESSAGE, message);
            return this;
        }

        /**
         * These overloads default the button to enabled.
         */
        public Builder setPositiveButton(String buttonText, OnButtonClickListener onButtonClickListener) {
            return setPositiveButton(buttonText, true, onButtonClickListener);
        }

        public Builder setPositiveButtonColor(int color) {
            args.putInt(KEY_POSITIVIE_COLOR, color);
            return this;
        }


        public Builder setThirdButtonColor(int color) {
            args.putInt(KEY_THIRD_COLOR, color);
            return this;
        }

        public Builder setNegativeButtonColor(int color) {
            args.putInt(KEY_NEGATIVE_COLOR, color);
            return this;
        }

        public Builder setNegativeButton(String buttonText, OnButtonClickListener onButtonClickListener) {
            return setNegativeButton(buttonText, true, onButtonClickListener);
        }


        /**
         * Calling again for the same button overwrites its text, enabled flag and listener, since
         * the keys and map slot are fixed.
         */
        public Builder setPositiveButton(String buttonText, boolean enable, OnButtonClickListener onButtonClickListener) {
            args.putString(KEY_POSITIVE, buttonText);
            args.putBoolean(KEY_POSITIVE_ENABLE, enable);
            mArray.put(BUTTON_POSITIVE, onButtonClickListener);
            return this;
        }

        public Builder setNegativeButton(String buttonText, boolean enable, OnButtonClickListener onButtonClickListener) {
            args.putString(KEY_NEGATIVE, buttonText);
            args.putBoolean(KEY_NEGATIVE_ENABLE, enable);
            mArray.put(BUTTON_NEGATIVE, onButtonClickListener);
            return this;
        }

        public Builder setThirdButton(String buttonText, boolean enable, OnButtonClickListener onButtonClickListener) {
            args.putString(KEY_THIRD, buttonText);
            args.putBoolean(KEY_THIRD_ENABLE, enable);
            mArray.put(BUTTON_THIRD, onButtonClickListener);
            return this;
        }


        /**
         * Resource overloads resolve the string immediately through the Builder's context.
         */
        public Builder setTitle(int res) {
            return setTitle(context.getResources().getString(res));
        }

        public Builder setMessage(int res) {
            return setMessage(context.getString(res));
        }

        public Builder setPositiveButton(int res, OnButtonClickListener onButtonClickListener) {
            return setPositiveButton(context.getResources().getString(res), onButtonClickListener);
        }

        public Builder setNegativeButton(int res, OnButtonClickListener onButtonClickListener) {
            return setNegativeButton(context.getString(res), true, onButtonClickListener);

        }

        public Builder setPositiveButton(int res, boolean enable, OnButtonClickListener onButtonClickListener) {
            return setPositiveButton(context.getString(res), enable, onButtonClickListener);
        }

        public Builder setNegativeButton(int res, boolean enable, OnButtonClickListener onButtonClickListener) {
            return setNegativeButton(context.getString(res), enable, onButtonClickListener);
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        /**
         * The drawable resource goes into the arguments while its listener sits in the shared map
         * under RIGHT_ICON.
         */
        public Builder setRightIconDrawable(int rid, OnButtonClickListener onButtonClickListener) {

            args.putInt(KEY_RIGHT_ICON, rid);
            mArray.put(RIGHT_ICON, onButtonClickListener);
            return this;
        }

        /**
         * Values are in dp; zero or negative selects the full-width or wrap-content fallbacks in
         * onStart.
         */
        public Builder setSize(int width, int height) {
            args.putInt(KEY_WIDTH, width);
            args.putInt(KEY_HEIGHT, height);
            return this;
        }

        public Builder setCancelble(boolean cancelble) {
            args.putBoolean(KEY_CANCELBLE, cancelble);
            return this;
        }

        public Builder setCustomeView(View customeView) {
            return setCustomeView(customeView, true);
        }

        /**
         * gap controls the 20 dp side margins around the custom view in onViewCreated.
         */
        public Builder setCustomeView(View customeView, boolean gap) {
            this.customeView = customeView;
            args.putBoolean(KEY_GAP, gap);
            return this;
        }

        /**
         * Off by default, which hides all three dividers.
         */
        public Builder setShowDivider(boolean show) {
            args.putBoolean(KEY_SHOW_DIVIDER, show);
            return this;
        }
    }
}
