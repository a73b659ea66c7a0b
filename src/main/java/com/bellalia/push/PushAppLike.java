/*
 * Holds one process-wide push receiver in a static field that the app sets and the push callbacks
 * read. Its module start-up hooks do nothing.
 */
package com.bellalia.push;

import android.app.Application;

import com.bellalia.push.inter.IPushReceiver;
import com.bellalia.router.simpleImpl.DApplicationLike;

/**
 * Push module: keeps the app's push receiver, which the push SDKs' callbacks are handed to.
 */
public class PushAppLike extends DApplicationLike {

    private static IPushReceiver pushReceiver;

    public static void setPushReceiverListener(IPushReceiver receiver) {
        // Replaces any earlier receiver; passing null makes DcJReceiver drop later callbacks.
        pushReceiver = receiver;
    }

    /** The app's receiver the push SDKs' callbacks go to (jpush.DcJReceiver); null until the app sets it. */
    public static IPushReceiver getPushReceiver() {
        return pushReceiver;
    }

    @Override
    public void onCreateOnUI(Application application) {
    }

    @Override
    public void onCreateOnThread(Application application) {
    }

    @Override
    public String getModuleName() {
        // Fixed name that identifies this module.
        return "PushAppLike";
    }
}
