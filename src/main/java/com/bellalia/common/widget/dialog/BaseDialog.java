/*
 * Builds a white rounded card in code and shows it as the dialog's content: title, a one-pixel
 * divider, a FrameLayout for the subclass's content, and a right-aligned button row. The whole
 * tree exists from the constructor, so the setters can be called before show. The subclass view is
 * asked for only in onCreate.
 */
package com.bellalia.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog frame: a title, a line, the content a subclass makes, and one or two buttons. Button 1
 * dismisses the dialog unless a listener is set; button 2 always dismisses it.
 */
public abstract class BaseDialog extends Dialog {
    protected TextView tvTitle;
    protected View view_line;
    protected Button btn1;
    protected Button btn2;
    private final LinearLayout root;
    private final FrameLayout content;

    public BaseDialog(Context context) {
        super(context);
        // 16dp sets the side and top padding. Half of it gives the bottom padding, the corner
        // radius and the divider's top margin.
        int pad = dp(16);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        root.setBackground(bg);
        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.parseColor("#171717"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view_line = new View(context);
        view_line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // Height 1 is in pixels, not dp, so the divider is one pixel thick on every screen.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.topMargin = pad / 2;
        root.addView(view_line, lineParams);
        content = new FrameLayout(context);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        btn2 = new Button(context);
        // btn2 has no text until setBtn2Text and is visible by default, so hide it with
        // setBtn2Visible(false) for a one-button dialog.
        btn2.setOnClickListener(v -> dismiss());
        btn1 = new Button(context);
        btn1.setText(android.R.string.ok);
        btn1.setOnClickListener(v -> dismiss());
        // Adding btn2 first puts it to the left of btn1 in the end-aligned row.
        buttons.addView(btn2);
        buttons.addView(btn1);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The dialog's content, asked for when the dialog is first shown. */
    public abstract View createContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling this here, not in the constructor, means a subclass's fields are set by the time
        // it builds its view; a null view leaves the content area empty.
        View view = createContentView();
        if (view != null) content.addView(view);
        setContentView(root);
        if (getWindow() != null) {
            // A transparent window background lets root's rounded corners show instead of the
            // default window background.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * This String overload sets the title text view, not Dialog's own window title.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setBtn1Text(String text) {
        btn1.setText(text);
    }

    public void setBtn2Text(String text) {
        btn2.setText(text);
    }

    public void setBtn2Visible(boolean visible) {
        btn2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the dismiss listener, so the new listener must call dismiss itself if the dialog
     * should close.
     */
    public void setBtn1ClickListener(View.OnClickListener listener) {
        btn1.setOnClickListener(listener);
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}
