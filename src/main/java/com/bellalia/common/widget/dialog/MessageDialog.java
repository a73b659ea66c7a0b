/*
 * Message dialog on BaseDialog whose body is a TextView inflated from a layout. The main
 * constructor fills in the title, message and button texts and decides whether the second button
 * shows. The shorter constructors forward to it with default button strings from resources.
 * createContentView returns the body inflated in the constructor. While canNotCancel is true, the
 * Back and Search keys are consumed.
 */
package com.bellalia.common.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.dccommon.R;

public class MessageDialog extends BaseDialog {

    private View contentView;

    public TextView tv_message;


    /**
     * When true, onKeyDown swallows Back and Search; setCanNotCancel can change it after
     * construction.
     */
    private boolean canNotCancel = false;

    /**
     * The title and line views start hidden, and the title is shown only for a non-empty title. An
     * empty message keeps the layout's text, an empty leftBtn keeps the first button's existing
     * text, and an empty rightBtn hides the second button.
     */
    public MessageDialog(Context context, String title, String leftBtn, String rightBtn, String message, boolean canotCancel) {
        super(context);
        this.canNotCancel = canotCancel;

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_common_dialog_message, null);
        tv_message = (TextView) contentView.findViewById(R.id.tv_message);
        view_line.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            setTitle(title);
        }
        if(!TextUtils.isEmpty(message)) {
            tv_message.setText(message);
        }
        if(!TextUtils.isEmpty(leftBtn)) {
            setBtn1Text(leftBtn);
        }
        if(TextUtils.isEmpty(rightBtn)) {
            setBtn2Visible(false);
        } else {
            setBtn2Visible(true);
            setBtn2Text(rightBtn);
        }
    }

    /**
     * No title, with the confirm and cancel strings on the left and right buttons.
     */
    public MessageDialog(Context context, String message) {
        this(context, null, context.getString(R.string.common__confirm),
                context.getString(R.string.common__cancel),
                message, false);
    }

    /**
     * The right text is null, so only the confirm button is shown.
     */
    public MessageDialog(Context context, String title, String message) {
        this(context, title, context.getString(R.string.common__confirm), null, message, false);
    }

    public MessageDialog(Context context, String left, String right, String content) {
        this(context, null, left, right, content, false);
    }

    public MessageDialog(Context context, String title, String left, String right, String content) {
        this(context, title, left, right, content, false);
    }

    public void setCanNotCancel(boolean canNotCancel) {
        this.canNotCancel = canNotCancel;
    }


    @Override
    public View createContentView() {
        return contentView;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the key as handled, so Back and Search are ignored while
        // canNotCancel is true; other keys and the cancellable case go on to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH)
                && canNotCancel) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setMessage(String message) {
        // Sets the text as plain characters, without HTML parsing.
        setMessage(message, false);
    }

    private void setMessage(String message, boolean b) {
        if (b){
            tv_message.setText(Html.fromHtml(message));
        }else {
            tv_message.setText(message);
        }
    }

    public void setGreenTextColor(Button btn){
        // Parses an ARGB hex string with full alpha and applies it to the given button's text.
        btn.setTextColor(Color.parseColor("#ff24BC92"));
    }

    public void setGrayTextColor(Button btn){
        btn.setTextColor(Color.parseColor("#ff999999"));
    }
}
