/*
 * A tab view that inflates its own layout of a label and an indicator, takes its label text from
 * the LoginTab styleable attribute in XML, and shows selection through setChosen. Both
 * constructors take an AttributeSet, so the view is built from layout XML.
 */
package com.quanebex.testai.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanebex.testai.R;

public class LoginTab extends FrameLayout {
    private View vIndicator;
    private TextView tv;

    public LoginTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // initView must run first because init writes into tv.
        init(context, attrs);
    }

    public LoginTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        init(context, attrs);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.v_login_tab, this, true);
        tv = (TextView) findViewById(R.id.tv_tab);
        vIndicator = findViewById(R.id.v_indicator);
    }

    private void init(Context context, AttributeSet attr) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attr,
                R.styleable.LoginTab, 0, 0);
        if (typedArray != null && typedArray.length() > 0) {
            try {
                // Index 0 is the first attribute of the LoginTab styleable, read as the tab text;
                // an unset value gives null.
                String text = typedArray.getString(0);
                tv.setText(text);
            } finally {
                typedArray.recycle();
            }
        }
    }

    public void setChosen(boolean chosen) {
        // INVISIBLE rather than GONE keeps the indicator's space, so the tab does not resize when
        // selection changes.
        vIndicator.setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
        tv.setTextColor(chosen ? getResources().getColor(R.color.black_333333) : getResources().getColor(R.color.gray_666666));
    }
}
