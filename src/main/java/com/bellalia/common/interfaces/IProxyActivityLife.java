/*
 * Callbacks for each stage of a ProxyActivity's life, each given the activity itself, so the
 * receiver can act on it without owning its class. onActivityResult alone answers back.
 */
package com.bellalia.common.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Lifecycle of a ProxyActivity, handed to the code that started it.
 */
public interface IProxyActivityLife {
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);

    /** True when the result was handled. */
    boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
