/*
 * Shows a tab label with an indicator view beneath it, both inflated from a layout into this
 * frame. The label text can come from the htText XML attribute, and setChosen switches the tab
 * between its chosen and unchosen looks through the indicator's visibility and the label's
 * activated state.
 */
package com.calvotec.cms.ai.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvotec.cms.ai.lib.R;

public class HomeTab extends FrameLayout {
    private View vIndicator;
    private TextView tv;
    public HomeTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come first, because init writes to tv, which stays null until initView
        // has looked it up.
        initView();
        init(context, attrs);
    }

    public HomeTab(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
        init(context,attrs);
    }


    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.v_discover_tab,this,true);
        tv = (TextView) findViewById(R.id.tv_tab);
        vIndicator = findViewById(R.id.v_indicator);
    }

    private void init(Context context, AttributeSet attrs) {
        Resources.Theme theme = context.getTheme();
        TypedArray ta=theme.obtainStyledAttributes(attrs,R.styleable.HomeTab,0,0);
        // Text is applied only when the htText attribute has a value; otherwise
        // the layout's own text stays.
        if(ta != null && ta.length() > 0){
            try{
                String text = ta.getString(R.styleable.HomeTab_htText);
                if(ta.hasValue(R.styleable.HomeTab_htText)) tv.setText(text);
            }finally {
                ta.recycle();
            }
        }
    }

    public void setChosen(boolean chosen){
        // INVISIBLE rather than GONE keeps the indicator's space, so choosing a tab does not
        // change its layout; the activated flag lets state-based colors on the label react.
        vIndicator.setVisibility(chosen?VISIBLE:INVISIBLE);
        tv.setActivated(chosen);
    }

}
