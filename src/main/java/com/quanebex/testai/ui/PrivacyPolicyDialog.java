/*
 * Modal dialog showing the privacy notice as HTML in a WebView, with links to the privacy policy
 * and the service agreement. Neither the back key nor an outside touch closes it, so the user must
 * press one of the two buttons. Both presses are forwarded to the ClickListener set by the caller.
 * Agree also dismisses the dialog, while disagree leaves it open for the listener to handle. The
 * WebView never navigates itself: the two known links open in WebActivity instead.
 */
package com.quanebex.testai.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quanebex.testai.R;
import com.calvotec.cms.ai.WebActivity;

public class PrivacyPolicyDialog extends DialogFragment implements View.OnClickListener {
    protected TextView titleTextView;
    protected WebView contentWebView;
    protected View lineView;
    protected TextView disagreeTextView;
    protected TextView agreeTextView;

    /**
     * Stays null until setClickListener is called. Without a listener, disagree does nothing and
     * agree only dismisses.
     */
    private ClickListener clickListener = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the dialog window becomes its parent through
        // setContentView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dg_dialog_privacy_policy, null);
        initView(view);
        initData();
        final Dialog dialog = new Dialog(getActivity(), R.style.DimDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Returning true for the back key consumes it. Together with setCancelable(false) this
        // leaves the buttons as the only way out.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        int screenW = getScreenWidth(getActivity());
        // Multiplying before dividing keeps integer precision: 1080 pixels gives 1080 * 76 =
        // 82080, / 100 = 820.
        final int width = screenW * 76 / 100; // 宽度设置为屏幕的0.76
        WindowManager.LayoutParams params;
        Window window = dialog.getWindow();
        params = window.getAttributes();
        final int FLAG_DIM_BEHIND = 0x2;
        // Plain assignment replaces every flag already in the window attributes with this single
        // one, rather than adding it.
        params.flags = FLAG_DIM_BEHIND; // 此处可以同样可以设置对话框的flag属性
        params.dimAmount = 0.5f;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        // Width is fixed to the computed value and height follows the content.
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * Width in pixels of the default display, read from its DisplayMetrics.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.disagree_text_view) {
            if (clickListener != null) {
                clickListener.onNegativeClick();
            }
        } else if (view.getId() == R.id.agree_text_view) {
            if (clickListener != null) {
                clickListener.onPositiveClick();
            }
            // The listener may have finished the activity or the dialog may be gone, so dismiss
            // runs only while the activity is alive and the fragment is showing as a dialog.
            if (getActivity() != null && !getActivity().isFinishing() && getDialog() != null && getShowsDialog()) {
                dismiss();
            }
        }
    }

    private void initView(View view) {
        titleTextView = (TextView) view.findViewById(R.id.title_text_view);
        contentWebView = (WebView) view.findViewById(R.id.content_web_view);
        lineView = (View) view.findViewById(R.id.line_view);
        disagreeTextView = (TextView) view.findViewById(R.id.disagree_text_view);
        disagreeTextView.setOnClickListener(this);
        agreeTextView = (TextView) view.findViewById(R.id.agree_text_view);
        agreeTextView.setOnClickListener(this);
    }

    private void initData() {
        // Link colour and underline removal are done in inline HTML. The two anchor targets must
        // match the strings compared in shouldOverrideUrlLoading below.
        String contentStr = "<style> a{ text-decoration:none}</style><div style=\"font-size:14px\">" + getResources().getString(R.string.privacy_1) +
                "<a text-decoration:none href=\"https://docs.example/protocol/privacy.html\"><font color=\\\"#ff7977eb\\\">" +
                getResources().getString(R.string.user_privacy_policy) + "</font></a>、" +
                "<a href=\"https://docs.example/protocol/service.html\"><font color=\\\"#ff7977eb\\\">" +
                getResources().getString(R.string.platform_register_agreement) + "</font></a>" +
                getResources().getString(R.string.privacy_2) + "</div>";
        // No base URL is given, so the links work only because they are absolute.
        contentWebView.loadDataWithBaseURL(null, contentStr, "text/html", "utf-8", null);
        contentWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if ("https://docs.example/protocol/privacy.html".equals(url)) {
                    WebActivity.start(getContext(), "https://docs.example/protocol/privacy.html");
                } else if ("https://docs.example/protocol/service.html".equals(url)) {
                    WebActivity.start(getContext(), "https://docs.example/protocol/service.html");
                }
                // Returning true for every URL keeps the WebView on this page. Only the two known
                // links open WebActivity; any other link is ignored.
                return true;
            }
        });
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onPositiveClick();
        void onNegativeClick();
    }
}
