/*
 * Shows a small fixed-size dialog from a common layout and can replace the text of its done_txt
 * view. The one-argument constructor does all the setup through init. The two-argument constructor
 * calls it first, so the view exists before its text is set.
 */
package com.bellalia.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellalia.common.R;
import com.bellalia.common.utils.CommonUtils;

public class NormalImgAndTextDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView done_txt;
    private String doneStr;

    public NormalImgAndTextDialog(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public NormalImgAndTextDialog(Context context, String done) {
        this(context);
        doneStr = done;
        // Null or empty text keeps whatever the layout defines.
        if (!TextUtils.isEmpty(done)) {
            done_txt.setText(done);
        }
    }

    private void init() {
        // The theme is set on the context before setContentView so the layout is inflated with it.
        getContext().setTheme(android.R.style.Theme_InputMethod);
        super.setContentView(R.layout.common_normal_dialog);

        done_txt = (TextView) findViewById(R.id.done_txt);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Assigning flags replaces every flag already on the attributes with this single value.
        lp.flags = 2;
        lp.dimAmount = 0.4f;

        w.setLayout(CommonUtils.dip2px(mContext, 120), CommonUtils.dip2px(mContext, 120));
    }


    @Override
    public void onClick(View v) {
    }

   
}
