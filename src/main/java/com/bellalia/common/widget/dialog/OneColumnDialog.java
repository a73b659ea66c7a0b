/*
 * Bottom-anchored picker dialog that shows a string array on a single wheel and reports the chosen
 * index and text through OnSelectedItemListener. The array comes either from a string-array
 * resource or straight from the caller. onCreate configures the window, then initView binds the
 * buttons and the wheel, then initListener installs the adapter; this order matters because
 * initListener reads wheelView. Each wheel change swaps in a fresh SexAdapter that remembers the
 * new selection, and that selection drives the highlight colour.
 */
package com.bellalia.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellalia.common.media.view.ArrayWheelAdapter;
import com.bellalia.common.media.view.OnWheelChangedListener;
import com.bellalia.common.media.view.WheelViews;
import com.bellalia.dccommon.R;

public class OneColumnDialog extends Dialog {

    private Context mContext;
    private OnSelectedItemListener mOnSelectedItemListener;

    private TextView cancelBtn, okBtn;
    private WheelViews wheelView;

    private SexAdapter sexAdapter;

    private String[] arrayRes;

    /**
     * Resolves the resource id to its string array at once, so the id must name a string-array
     * resource.
     */
    public OneColumnDialog(Context context, int arrayRes ){
        super(context, R.style.bottom_dialog);
        mContext = context;
        this.arrayRes = context.getResources().getStringArray(arrayRes);
    }

    public OneColumnDialog(Context context, String[] arrayRes ){
        super(context, R.style.bottom_dialog);
        mContext = context;
        this.arrayRes = arrayRes ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_one_column);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        initView();
        initListener();
    }

    private void initView() {
        cancelBtn = (TextView) findViewById(R.id.cancelBtn);
        okBtn = (TextView) findViewById(R.id.okBtn);
        wheelView = (WheelViews) findViewById(R.id.wheelView);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a listener the OK button does nothing, not even dismiss. With one, it
                // passes the current wheel index and the adapter's text for that index, then
                // closes the dialog.
                if (mOnSelectedItemListener != null) {
                    mOnSelectedItemListener.onSelectedItem(wheelView.getCurrentItem(),sexAdapter.getItemText(wheelView.getCurrentItem()).toString());
                    dismiss();
                }
            }
        });
    }

    /**
     * Static, so a colour set through any instance applies to the unselected rows of every
     * OneColumnDialog; 0 means fall back to the text_hint_color resource.
     */
    public static int color_2;
    public void setDefaultColor(int color_2){
        OneColumnDialog.color_2 = color_2;
    }

    private void initListener() {
        OnWheelChangedListener  mykListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelViews wheel, int oldValue, int newValue) {
                // Rebuilding the adapter with the new current item is what moves the black
                // highlight. For example, with items {"A","B","C"} and the wheel moved to 2, row C
                // turns black and rows A and B take the hint colour or color_2.
                sexAdapter = new SexAdapter(mContext, arrayRes,wheelView.getCurrentItem());
                wheelView.setViewAdapter(sexAdapter);
            }
        };
        // The first adapter highlights the wheel's starting item.
        sexAdapter = new SexAdapter(mContext, arrayRes, wheelView.getCurrentItem());
        wheelView.setViewAdapter(sexAdapter);
        wheelView.addChangingListener(mykListener);
    }


    public void setOnSelectedItemListener(
            OnSelectedItemListener mOnSelectedItemListener) {
        this.mOnSelectedItemListener = mOnSelectedItemListener;
    }

    public interface OnSelectedItemListener {
        void onSelectedItem(int index, String data);
    }

    /**
     * Array adapter that colours one row differently: currentValue is the selected index fixed at
     * construction, and currentItem is the index of the row most recently requested through
     * getItem.
     */
    private static class  SexAdapter extends ArrayWheelAdapter<String> {
        public void setCurrentValue(int currentValue) {
            this.currentValue = currentValue;
        }

        int currentValue;
        int currentItem;

        public SexAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.currentValue = current;
            setTextSize(18);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Relies on getItem having stored this row's index in currentItem just before it
            // delegates to the superclass.
            if (currentItem == currentValue) {
                view.setTextColor(this.context.getResources().getColor(R.color.text_black));
            } else {
                if(color_2 == 0) {
                    view.setTextColor(this.context.getResources().getColor(R.color.text_hint_color));
                }else{
                    view.setTextColor(color_2);
                }
            }
            view.setTypeface(Typeface.SANS_SERIF);
            view.setPadding(10, 10, 10, 10);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }

    }


}
