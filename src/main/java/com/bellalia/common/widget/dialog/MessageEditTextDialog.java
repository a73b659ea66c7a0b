/*
 * Message dialog on BaseDialog whose body holds a message TextView and two ClearEditText fields
 * that the caller reads back as trimmed strings. Construction follows the same rules as
 * MessageDialog: the title and line views start hidden, the title shows only when non-empty, empty
 * texts keep layout defaults, and an empty right button text hides the second button. Back and
 * Search are consumed when canNotCancel is true. setIpMessage fills the first field, and
 * getIpMessage and getWebSocket return the trimmed contents of the first and second fields.
 */
package com.bellalia.common.widget.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.widget.ClearEditText;
import com.bellalia.dccommon.R;

public class MessageEditTextDialog extends BaseDialog {

    private View contentView;

    private TextView tv_message;

    /**
     * Both fields come from the inflated layout; the constructor forces the second one visible
     * whatever the layout says.
     */
    private ClearEditText phone_numer_edit,websocket_numer_edit;

    private boolean canNotCancel = false;

    /**
     * Fixed at construction; this class has no setter, so the cancel behaviour cannot change
     * later.
     */
    public MessageEditTextDialog(Context context, String title, String leftBtn, String rightBtn, String message, boolean canotCancel) {
        super(context);
        this.canNotCancel = canotCancel;
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_common_edittext_dialog_message, null);
        tv_message = (TextView) contentView.findViewById(R.id.tv_message);
        phone_numer_edit=(ClearEditText)contentView.findViewById(R.id.phone_numer_edit);
        websocket_numer_edit=(ClearEditText)contentView.findViewById(R.id.websocket_numer_edit);

        websocket_numer_edit.setVisibility(View.VISIBLE);
        view_line.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);

        if(!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            setTitle(title);
        }

        // An empty message leaves the layout's own text in place.
        if(!TextUtils.isEmpty(message)) {
            tv_message.setText(message);
        }

        if(!TextUtils.isEmpty(leftBtn)) {
            setBtn1Text(leftBtn);
        }
        // An empty or null right text hides the second button; otherwise it is shown with that
        // text.
        if(TextUtils.isEmpty(rightBtn)) {
            setBtn2Visible(false);
        } else {
            setBtn2Visible(true);
            setBtn2Text(rightBtn);
        }
    }

    /**
     * No title, with confirm and cancel button texts taken from resources.
     */
    public MessageEditTextDialog(Context context, String message) {
        this(context, null, context.getString(R.string.common__confirm),
                context.getString(R.string.common__cancel),
                message, false);
    }

    /**
     * Passing null as the right text leaves only the confirm button.
     */
    public MessageEditTextDialog(Context context, String title, String message) {
        this(context, title, context.getString(R.string.common__confirm), null, message, false);
    }

    public MessageEditTextDialog(Context context, String left, String right, String content) {
        this(context, null, left, right, content, false);
    }

    public MessageEditTextDialog(Context context, String title, String left, String right, String content) {
        this(context, title, left, right, content, false);
    }



    @Override
    public View createContentView() {
        return contentView;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While canNotCancel is true, Back and Search are reported as handled and go no further;
        // otherwise the superclass decides.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH)
                && canNotCancel) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setMessage(String message) {
        // The message is shown as plain text, not parsed as HTML.
        setMessage(message, false);
    }

    private void setMessage(String message, boolean b) {
        if (b){
            tv_message.setText(Html.fromHtml(message));
        }else {
            tv_message.setText(message);
        }
    }

    public void  setIpMessage(String message){
            // Overwrites whatever the first field holds, leaving the second field untouched.
            phone_numer_edit.setText(message);
    }

    public String getIpMessage(){
        // Trimmed, so surrounding spaces typed by the user are dropped; an empty field gives "".
        return phone_numer_edit.getText().toString().trim();
    }

    public String getWebSocket(){
        // Returns the second field's text trimmed of surrounding whitespace, or "" when it is
        // empty.
        return  websocket_numer_edit.getText().toString().trim();
    }
}
