/*
 * Shows a six-digit PIN as six text cells. Callers feed digits in with addItem and take them out
 * with removeItem or clearItem. The typed digits are kept in a buffer that mirrors the cells.
 * After each change that goes through, the listener learns whether all six cells are filled.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellalia.common.R;
import com.bellalia.common.interfaces.PswOutput;

public class PayEditText extends FrameLayout implements PswOutput {
    private Context context;
    private TextView[] input;
    /**
     * Its length is the index of the next empty cell, so that index only matches the cells when
     * each addItem call passes a single character.
     */
    private StringBuilder mPassword;
    private OnInputListener onInputListener;

    public interface OnInputListener {
        /**
         * full is true only when as many characters are stored as there are cells.
         */
        void onInputChange(boolean full);
    }

    public PayEditText(Context context) {
        this(context, null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayEditText(Context context,
            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        input = new TextView[6];
        this.context = context;
        mPassword = new StringBuilder();
        initPayEditText();
    }

    // Adds a full-size overlay view on top of the digit cells that receives the clicks.
    public void setOnClickListener(OnClickListener l) {
        View v = new View(getContext());
        v.setId(getId());
        // -1 is MATCH_PARENT, so the overlay covers the whole widget; added last, it sits above
        // the cells. It takes this widget's id for the listener, and each call adds another
        // overlay.
        LayoutParams params = new LayoutParams(-1, -1);
        addView(v, params);
        v.setOnClickListener(l);
    }

    private void initPayEditText() {
        View view = View.inflate(context, R.layout.view_pay_edit, null);
        input[0] = (TextView) view.findViewById(R.id.tv_pay1);
        input[1] = (TextView) view.findViewById(R.id.tv_pay2);
        input[2] = (TextView) view.findViewById(R.id.tv_pay3);
        input[3] = (TextView) view.findViewById(R.id.tv_pay4);
        input[4] = (TextView) view.findViewById(R.id.tv_pay5);
        input[5] = (TextView) view.findViewById(R.id.tv_pay6);
        mPassword = new StringBuilder();
        LayoutParams params = new LayoutParams(-1, -1);
        addView(view, params);
    }

    public void updatePwdShow(boolean isShow) {
        for (TextView editText : input) {
            // isShow true gives plain numbers; false adds the password variation.
            editText.setInputType(isShow ? InputType.TYPE_CLASS_NUMBER
                    : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
    }

    public String getText() {
        return mPassword == null ? null : mPassword.toString();
    }

    public void addItem(String text) {
        // When the cells are full, the input is dropped and the listener is not called.
        if (mPassword.length() >= input.length) {
            return;
        }
        // The length before appending picks the cell: with "12" stored, text goes into input[2].
        input[mPassword.length()].setText(text);
        mPassword.append(text);
        if (onInputListener != null) {
            onInputListener.onInputChange(mPassword.length() == input.length);
        }
    }

    public void removeItem() {
        if (mPassword.length() <= 0) {
            return;
        }
        // Deleting first makes the new length point at the emptied cell: "123" becomes "12" and
        // input[2] is cleared.
        mPassword.deleteCharAt(mPassword.length() - 1);
        input[mPassword.length()].setText("");
        if (onInputListener != null) {
            onInputListener.onInputChange(mPassword.length() == input.length);
        }
    }

    public void clearItem() {
        for (TextView editText : input) {
            editText.setText("");
        }
        // The listener then always receives false.
        mPassword = new StringBuilder();
        if (onInputListener != null) {
            onInputListener.onInputChange(mPassword.length() == input.length);
        }
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }
}
