/*
 * Centred, full-window dialog with a logo, title, message, two buttons and a close icon,
 * configured through chainable setters that return the dialog. The constructor inflates either the
 * default layout or a given one, which must contain cl_dialog_root and the child ids that init
 * looks up. show first lets the listener adjust contentView, then applies the window settings,
 * then shows. Each click goes to the listener, whose boolean result decides whether the dialog
 * stays open.
 */
package com.bellalia.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.R;

public class TopLogoDialog extends Dialog implements View.OnClickListener {

    private TopLogoDialogListener listener;
    /**
     * Root view of the inflated layout; it is passed to beforeShow and is the parent for every
     * child lookup.
     */
    private View contentView;
    public ImageView ivLogo;
    public TextView tvTitle;
    public TextView tvMessage;
    public Button btnFirst;
    public TextView btnSecond;
    public ImageView ivClose;

    public TopLogoDialog setListener(TopLogoDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A resId of 0 keeps the current image and applies only the visibility; for example,
     * setIvLogo(0, View.GONE) just hides the logo.
     */
    public TopLogoDialog setIvLogo(int resId, int visibility) {
        if (resId != 0) {
            ivLogo.setImageResource(resId);
        }
        ivLogo.setVisibility(visibility);
        return this;
    }

    public TopLogoDialog setTvTitle(String esString) {
        tvTitle.setText(esString);
        return this;
    }

    public TopLogoDialog setTvMessage(String esString) {
        tvMessage.setText(esString);
        return this;
    }

    /**
     * visibility takes a View constant such as View.VISIBLE or View.GONE.
     */
    public TopLogoDialog setBtnFirst(String text, int visibility) {
        btnFirst.setText(text);
        btnFirst.setVisibility(visibility);
        return this;
    }

    public TopLogoDialog setBtnSecond(String text, int visibility) {
        btnSecond.setText(text);
        btnSecond.setVisibility(visibility);
        return this;
    }

    public TopLogoDialog setIvClose(int resId, int visibility) {
        if (resId != 0) {
            ivClose.setImageResource(resId);
        }
        ivClose.setVisibility(visibility);
        return this;
    }

    public TopLogoDialog(Context context, int layoutId) {
        super(context);
        // The theme goes on the context before setContentView so the layout inflates with it. init
        // must come after setContentView because it looks up views.
        getContext().setTheme(android.R.style.Theme_InputMethod);
        super.setContentView(layoutId);
        init(context);
    }

    public TopLogoDialog(Context context) {
        this(context, R.layout.top_logo_dialog);
    }

    @Override
    public void show() {
        // beforeShow and the window setup run on every call to show, not only the first.
        if (listener != null) {
            listener.beforeShow(this, contentView);
        }
        initWindow(getContext());
        super.show();
    }

    private void init(Context context) {
        contentView = findViewById(R.id.cl_dialog_root);
        ivLogo = (ImageView) contentView.findViewById(R.id.iv_logo);
        tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        tvMessage = (TextView) contentView.findViewById(R.id.tv_dialog_message);
        btnFirst = (Button) contentView.findViewById(R.id.btn_first);
        btnFirst.setOnClickListener(this);

        btnSecond = (TextView) contentView.findViewById(R.id.btn_second);
        btnSecond.setOnClickListener(this);

        ivClose = (ImageView) contentView.findViewById(R.id.close_img);
        ivClose.setOnClickListener(this);
    }

    private void initWindow(Context context) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Flags are assigned, not combined, so these three replace any flags already on the window
        // attributes.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.4f;
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

    }

    /**
     * True only for ORIENTATION_PORTRAIT; landscape and undefined orientations return false.
     */
    public boolean isPortrait(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // With no listener, every click simply dismisses.
        if (listener == null) {
            dismiss();
            return;
        }

        // A listener returns true to keep the dialog open and false to let it dismiss. A view id
        // matching none of the three branches leaves this false, so the dialog also dismisses.
        boolean callFromListener = false;

        if (id == R.id.btn_first) {
            callFromListener = listener.onFirstClick(this);
        } else if (id == R.id.btn_second) {
            callFromListener = listener.onSecondClick(this);
        } else if (id == R.id.close_img) {
            callFromListener = listener.onCloseClick(this);
        }

        if (!callFromListener) {
            dismiss();
        }
    }

    public interface TopLogoDialogListener {
        boolean onFirstClick(TopLogoDialog dialog);
        boolean onSecondClick(TopLogoDialog dialog);
        boolean onCloseClick(TopLogoDialog dialog);
        void beforeShow(TopLogoDialog dialog, View contentView);
    }

    /**
     * Every callback returns false, so each button dismisses unless a subclass overrides that
     * callback to return true.
     */
    public static class SimpleTopLogoDialogListener implements TopLogoDialogListener {
        @Override
        public boolean onFirstClick(TopLogoDialog dialog) {
            return false;
        }

        @Override
        public boolean onSecondClick(TopLogoDialog dialog) {
            return false;
        }

        @Override
        public boolean onCloseClick(TopLogoDialog dialog) {
            return false;
        }

        @Override
        public void beforeShow(TopLogoDialog dialog, View contentView) {

        }
    }
}
