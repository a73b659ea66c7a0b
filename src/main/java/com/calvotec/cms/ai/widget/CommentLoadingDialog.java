/*
 * A ProgressDialog preset with the comment_loading string, an indeterminate spinner, and no
 * dismissal when the user taps outside it.
 */
package com.calvotec.cms.ai.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.calvotec.cms.ai.lib.R;

/**
 * The plain "loading" spinner dialog screens show while a request runs.
 */
public class CommentLoadingDialog extends ProgressDialog {

    public CommentLoadingDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.comment_loading));
        setIndeterminate(true);
        setCanceledOnTouchOutside(false);
    }
}
