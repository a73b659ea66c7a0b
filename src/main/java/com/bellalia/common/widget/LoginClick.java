/*
 * Wraps a click listener so it runs only when UIHelper.checkMoreTemp, called with true and
 * AppManager's current activity, returns true; otherwise the click is dropped.
 */
package com.bellalia.common.widget;

import android.view.View;

import com.bellalia.common.AppManager;
import com.bellalia.common.utils.UIHelper;

@Deprecated
public class LoginClick implements View.OnClickListener {

    private View.OnClickListener listener;
    private boolean checkIdentify = true;

    public LoginClick(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * With no wrapped listener, a click only runs the check.
     */
    public LoginClick() {
    }

    public LoginClick setCheckIdentify(boolean checkIdentify) {
        this.checkIdentify = checkIdentify;
        return this;
    }

    @Override
    public void onClick(View v) {
        if(!UIHelper.checkMoreTemp(true, AppManager.getAppManager().currentActivity())) return;
        if (listener != null) listener.onClick(v);
    }

    public static LoginClick newClick(View.OnClickListener listener) {
        return new LoginClick(listener).setCheckIdentify(true);
    }
}
