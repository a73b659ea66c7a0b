/*
 * Bottom-anchored dialog with two wheels, one for a day count and one for a times count, each
 * offering 1 to 7, whose picks are reported together as JSON. onCreate seeds both selections with
 * the first entries. It also gives each wheel a listener that updates the matching string field
 * and rebuilds that wheel's adapter so the selected row is highlighted. setCurrentDay and
 * setCurrentTime preselect entries and must run after onCreate, because they move the wheels.
 * Confirm turns the two labels into a DrugResult, serializes it onto the clicked view's tag and
 * calls the confirm listener.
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

public class DrugUsageDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView tv_confirm;
    private TextView tv_cancel;
    private WheelView wheel_day;
    private WheelView wheel_times;
    private String day;
    private String times;
    /**
     * Each label is a digit, a space and a unit character; onClick relies on this shape when it
     * strips the unit to get the number.
     */
    private String[] dayData= new String[]{"1 天","2 天","3 天","4 天","5 天","6 天","7 天"};
    private String[] timesData= new String[]{"1 次","2 次","3 次","4 次","5 次","6 次","7 次"};

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public DrugUsageDialog(Context context) {
        super(context, R.style.bottom_dialog);
        this.mContext = context;
    }

    public DrugUsageDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_usage_common);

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
        // Seeds day with "1 天" so a confirm without scrolling still carries a value that matches
        // the wheel's first row.
        day=dayData[0];
        wheel_day = (WheelView) findViewById(R.id.wheel_day);
        wheel_day.setViewAdapter(new TextAdapter(mContext,dayData,0));
        wheel_day.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Keeps day equal to the label under the day wheel and rebuilds its adapter so the
                // new row is drawn in the highlight colour.
                day=dayData[newValue];
                wheel_day.setViewAdapter(new TextAdapter(mContext,dayData,newValue));
            }
        });

        // The times wheel is seeded and tracked the same way, independently of the day wheel.
        times=timesData[0];
        wheel_times = (WheelView) findViewById(R.id.wheel_times);
        wheel_times.setViewAdapter(new TextAdapter(mContext,timesData,0));
        wheel_times.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                times=timesData[newValue];
                wheel_times.setViewAdapter(new TextAdapter(mContext,timesData,newValue));
            }
        });
    }

    //设置当前天数。
    public void setCurrentDay(String day){
        // Matches only an exact label such as "3 天", space included; an unmatched value leaves day
        // and the wheel unchanged. It needs wheel_day, so it must be called after the dialog is
        // shown.
        for (int i = 0; i < dayData.length; i++) {
            if (dayData[i].equals(day)){
                this.day=day;
                wheel_day.setCurrentItem(i);
            }
        }
    }

    //设置当前次数
    public void setCurrentTime(String time){
        // Same exact-label rule for the times wheel, e.g. "2 次"; this needs wheel_times from
        // onCreate.
        for (int i = 0; i < timesData.length; i++) {
            if (timesData[i].equals(time)){
                this.times=time;
                wheel_times.setCurrentItem(i);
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
            // Confirm does nothing and leaves the dialog open when no confirm listener is set.
            if (confirmListener != null) {
                // Any exception is printed and swallowed, and dismiss is then skipped.
                try {
                    DrugResult drugResult = new DrugResult();
                    // The usage title joins both labels with two spaces, for instance "3 天  2 次".
                    drugResult.setUsageTitle(day+"  "+times);
                    drugResult.setUnit("天");
                    // The number is the day label without 天, trimmed, so "3 天" gives "3"; the text
                    // field keeps the full label.
                    drugResult.setNumber(day.replace("天","").trim());
                    drugResult.setText(day);
                    // Only " 次" with its leading space is removed, so "2 次" gives "2".
                    drugResult.setTimes(times.replace(" 次",""));
                    Logger.e("DrugUsageDialog",JsonMananger.beanToJson(drugResult));
                    // The result travels to the listener as a JSON string on the clicked view's
                    // tag.
                    v.setTag(JsonMananger.beanToJson(drugResult));
                    confirmListener.onClick(v);
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id == R.id.tv_cancel) {
            // Cancel calls its listener first if one is set, then dismisses in every case.
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
            dismiss();
        }
    }

    /**
     * Row colouring compares the index that getItem stores in currentItem with the selected index
     * passed in at construction.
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
