/*
 * Bottom-anchored dialog that lets the user pick one entry from a list of StandardCode names on a
 * single wheel and reports the pick as JSON. setStandardCodes must run before the dialog is first
 * shown, because onCreate builds the wheel adapter from the name array it fills. setCurrentMethod
 * must run after, because it moves the wheel created in onCreate. Scrolling keeps currentIndex in
 * step with the wheel. On confirm, the StandardCode at that index is copied into a DrugResult,
 * serialized, set as the clicked view's tag, and that view is passed to the confirm listener.
 */
package com.bellalia.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellalia.common.R;
import com.bellalia.common.bean.DrugResult;
import com.bellalia.common.bean.StandardCode;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.widget.wheel.OnWheelChangedListener;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.common.widget.wheel.adapter.TextWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class DrugMethodDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView tv_confirm;
    private TextView tv_cancel;
    private WheelView wheel_method;

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    private String[] methodData;
    /**
     * Index of the highlighted entry, used for both methodData and standardCodes; it starts at 0
     * to match the wheel's first row and is changed by the wheel listener and setCurrentMethod.
     */
    private int currentIndex;

    /**
     * After setStandardCodes, methodData[i] holds the name of standardCodes.get(i), so one index
     * addresses both the wheel row and its code.
     */
    private List<StandardCode> standardCodes = new ArrayList<StandardCode>();

    public DrugMethodDialog(Context context) {
        super(context, R.style.bottom_dialog);
        this.mContext = context;
    }

    public DrugMethodDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_method_common);

        // Assigning lp.flags replaces any flags already on the window attributes with
        // FLAG_DIM_BEHIND alone; the window is dimmed by half, pinned to the bottom and stretched
        // to full width with content height.
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        w.setGravity(Gravity.BOTTOM);
        w.setAttributes(lp);
        w.setLayout(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        wheel_method = (WheelView) findViewById(R.id.wheel_method);
        // The adapter reads methodData, so setStandardCodes has to be called before show(); the
        // third argument 0 makes the first row the highlighted one.
        wheel_method.setViewAdapter(new TextAdapter(mContext, methodData, 0));
        wheel_method.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A new adapter is set on every change so the row at newValue gets the highlight
                // colour and the rest the hint colour; scrolling from row 0 to row 2 rebuilds it
                // with currentValue 2.
                currentIndex = newValue;
                wheel_method.setViewAdapter(new TextAdapter(mContext,methodData,newValue));
            }
        });
    }

    public void setCurrentMethod(String method){
        // Exact string match that stops at the first hit, so with duplicate names the earliest
        // wins. An unknown name leaves currentIndex and the wheel unchanged. It uses wheel_method,
        // so it only works once onCreate has run.
        for (int i = 0; i < methodData.length; i++) {
            if (methodData[i].equals(method)){
                currentIndex = i;
                wheel_method.setCurrentItem(i);
                return;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            // Without a confirm listener, confirm does nothing and the dialog stays open.
            if (confirmListener != null) {
                // Any exception while building or serializing the result, including an index
                // outside standardCodes, is printed and swallowed; dismiss is then skipped, so the
                // dialog stays open.
                try {
                    DrugResult drugResult = new DrugResult();
                    drugResult.setMethod(standardCodes.get(currentIndex).name);
                    drugResult.methodCode=standardCodes.get(currentIndex).code;
                    // The JSON reaches the listener only through the clicked view's tag, so the
                    // listener reads it with v.getTag().
                    v.setTag(JsonMananger.beanToJson(drugResult));
                    confirmListener.onClick(v);
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.tv_cancel) {
            // Cancel calls its listener first when one is set and dismisses in every case.
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
            dismiss();
        }
    }

    /**
     * Colours each row by comparing the index it is being built for with the selected index fixed
     * at construction.
     */
    private class TextAdapter extends TextWheelAdapter {

        /**
         * Index recorded by getItem for the row being produced; configureTextView compares it with
         * currentValue to choose the colour.
         */
        int currentItem;
        int currentValue;

        public TextAdapter(Context context, String[] values, int currentValue) {
            super(context, values);
            this.currentValue = currentValue;
            setTextSize(18);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (currentItem == currentValue) {
                view.setTextColor(mContext.getResources()
                        .getColor(R.color.text_black));
            } else {
                view.setTextColor(mContext.getResources().getColor(
                        R.color.text_hint_color));
            }
            view.setTypeface(Typeface.SANS_SERIF);
            view.setPadding(10, 10, 10, 10);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, convertView, parent);
        }
    }

    public View.OnClickListener getConfirmListener() {
        return confirmListener;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public View.OnClickListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setStandardCodes(List<StandardCode> standardCodes) {
        // The whole list is kept, and each name is copied into a new array in list order; for
        // instance, codes named A and B give methodData {A, B}.
        this.standardCodes = standardCodes;
        methodData= new String[standardCodes.size()];
        for (int i = 0; i < standardCodes.size(); i++) {
            methodData[i] = standardCodes.get(i).name;
        }
    }
}
