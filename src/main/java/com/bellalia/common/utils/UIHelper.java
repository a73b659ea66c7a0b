/*
 * Gate for actions that need a signed-in user; it asks JumpHelper.method for the login state.
 */
package com.bellalia.common.utils;

import android.app.Activity;

import com.bellalia.common.toolbox.CommonUiTools;

public class UIHelper {
    /**
     * Whether an action that needs a signed-in user may go on: true when signed in; otherwise the
     * login screen is opened (from activity) and false is returned.
     */
    public static boolean checkMoreTemp(boolean checkIdentify, Activity activity) {
        if (JumpHelper.method.isLogin()) return true;
        // With a null activity nothing is opened, but false is still returned.
        if (activity != null) CommonUiTools.jumpToLoginIfNot(activity);
        return false;
    }
}
