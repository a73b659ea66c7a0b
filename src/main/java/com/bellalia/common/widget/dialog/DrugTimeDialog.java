/*
 * Bottom-anchored dialog with one wheel of day labels, built from a day count given at
 * construction, that reports the picked day as JSON. The constructor builds labels of the form 第N天
 * for N from 1 to days. onCreate starts the selection on the first label, and the wheel listener
 * keeps the day field equal to the label under the wheel. On confirm the label becomes the title
 * and, with 第 and 天 stripped, the day sequence. That DrugResult's JSON is set as the clicked
 * view's tag before the confirm listener runs.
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
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.widget.wheel.OnWheelChangedListener;
import com.bellalia.common.widget.wheel.WheelView;
import com.bellalia.common.widget.wheel.adapter.TextWheelAdapter;

public class DrugTimeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView tv_confirm;
    private TextView tv_cancel;
    private WheelView wheel_day;
    private String day;
    private String[] dayData;

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    /**
     * days must be positive, or dayData stays null and onCreate, which reads dayData[0], fails
     * when the dialog is shown. For days 3 the labels are 第1天, 第2天 and 第3天.
     */
    public DrugTimeDialog(Context context, int days) {
        super(context, R.style.bottom_dialog);
        this.mContext = context;
        if (days>0) {
            dayData= new String[days];
            for (int i=0;i<days;i++){
                dayData[i]="第"+(i+1)+"天";
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_drugtime_common);

        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Overwrites existing window flags with FLAG_DIM_BEHIND only, at half dim, then anchors
        // the dialog at the bottom at full width and content height.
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
        // Seeds day with the first label, so confirming without scrolling reports day 1, matching
        // the wheel's starting row.
        day=dayData[0];
        wheel_day = (WheelView) findViewById(R.id.wheel_day);
        wheel_day.setViewAdapter(new TextAdapter(mContext,dayData,0));
        wheel_day.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Keeps day equal to the label under the wheel and rebuilds the adapter with the
                // new index, so only that row gets the highlight colour.
                day=dayData[newValue];
                wheel_day.setViewAdapter(new TextAdapter(mContext,dayData,newValue));
            }
        });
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
            // With no confirm listener set, confirm is ignored and the dialog remains open.
            if (confirmListener != null) {
                // Any exception is printed and swallowed; dismiss is then skipped and the dialog
                // stays visible.
                try {
                    DrugResult drugResult = new DrugResult();
                    drugResult.setTitle(day);
                    // Strips 天 and then 第, trimming after each, to leave just the number: 第12天
                    // gives 12.
                    String dateSeq=day.replace("天","").trim();

                    dateSeq=dateSeq.replace("第","").trim();
                    drugResult.setDateSeq(dateSeq);
                    // The bean is serialized once for the log and again for the view tag, which is
                    // how the listener receives the result.
                    Logger.e("DrugUsageDialog",JsonMananger.beanToJson(drugResult));
                    v.setTag(JsonMananger.beanToJson(drugResult));
                    confirmListener.onClick(v);
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.tv_cancel) {
            // Cancel notifies its listener if present and always dismisses afterwards.
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
            dismiss();
        }
    }

    /**
     * Row colouring compares the index getItem records in currentItem with the selected index
     * given to the constructor.
     */
    private class TextAdapter extends TextWheelAdapter{

        int currentItem;
        int currentValue;

        public TextAdapter(Context context, String[] values,int currentValue) {
            super(context, values);
            this.currentValue=currentValue;
            setTextSize(18);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (currentItem == currentValue) {
                view.setTextColor(mContext.getResources().getColor(R.color.text_black));
            } else {
                view.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
            }
            view.setTypeface(Typeface.SANS_SERIF);
            view.setPadding(10, 10, 10, 10);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            currentItem=index;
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

}
