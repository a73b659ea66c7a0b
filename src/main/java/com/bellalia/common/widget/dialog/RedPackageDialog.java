/*
 * Red-envelope dialog that plays an opening animation and then reveals either a success panel with
 * the amount or a failure panel. Only the constructor that takes a money string inflates the
 * layout and binds the views through init. A click on the open image hides it and runs a frame
 * animation for 1200 ms. After that, mMoney decides which panel appears.
 */
package com.bellalia.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.R;

public class RedPackageDialog extends Dialog implements View.OnClickListener {
    
    private RelativeLayout red_package_ray ;
    private RelativeLayout get_redpackage_success_ray ;
    private RelativeLayout get_redpackage_fail_ray ;
    
    private ImageView open_iv  ;
    private ImageView open_anim_iv  ;
    private ImageView open_bg_iv  ;
    
    private TextView txt_money ;
    
    /**
     * Amount text shown on success; the literal "-2" selects the failure panel instead.
     */
    private String mMoney ;
    
    private AnimationDrawable animationDrawable;
    
    public RedPackageDialog(Context context) {
        super(context);
    }

    public RedPackageDialog(Context context, int theme) {
        super(context, theme);
    }
    
    public RedPackageDialog(Context context,String money) {
        super(context);
        mMoney = money ;
        init();
    }
    
    public void init() {
        // The theme is applied to the context first so that setContentView inflates the layout
        // with it.
        getContext().setTheme(android.R.style.Theme_InputMethod);
        super.setContentView(R.layout.common_redpackage_dialog);
        
        open_anim_iv = (ImageView)findViewById(R.id.open_anim_iv);
        
        get_redpackage_success_ray = (RelativeLayout)findViewById(R.id.get_redpackage_success_ray);
        txt_money = (TextView)findViewById(R.id.txt_money);
        get_redpackage_fail_ray = (RelativeLayout)findViewById(R.id.get_redpackage_fail_ray);
        
        open_bg_iv = (ImageView)findViewById(R.id.open_bg_iv);
        red_package_ray = (RelativeLayout)findViewById(R.id.red_package_ray);
        red_package_ray.setOnClickListener(this);
        
        open_iv = (ImageView)findViewById(R.id.open_iv);
        open_iv.setOnClickListener(this);
        
        // The cast requires the layout to give open_anim_iv an AnimationDrawable; otherwise init
        // throws ClassCastException.
        animationDrawable = (AnimationDrawable) open_anim_iv
                .getDrawable();
        
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.flags = 2;
        lp.dimAmount = 0.5F;
        
        w.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);

    }
    
    
    @Override
    public void onClick(View v) {

        // Only open_iv has a branch; a click on red_package_ray reaches this method and nothing
        // happens.
        if (v.getId() == R.id.open_iv) {
            open_iv.setVisibility(View.GONE);
            open_bg_iv.setVisibility(View.GONE);
            open_anim_iv.setVisibility(View.VISIBLE);
            animationDrawable.start();
            // A Handler created inside a click callback is bound to the main thread's looper, so
            // the reveal runs on the UI thread after 1200 ms.
            new Handler().postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    animationDrawable.stop();
                    open_anim_iv.setVisibility(View.GONE);
                    
                    // Calling equals on the literal also handles a null mMoney, which goes to the
                    // success branch.
                    if ("-2".equals(mMoney)) {
                        get_redpackage_fail_ray.setVisibility(View.VISIBLE);
                        get_redpackage_success_ray.setVisibility(View.GONE);
                    } else {
                        get_redpackage_success_ray.setVisibility(View.VISIBLE);
                        get_redpackage_fail_ray.setVisibility(View.GONE);
                        txt_money.setText(mMoney);
                    }
                    
                }
            }, 1200);
        }
     
    }
}
