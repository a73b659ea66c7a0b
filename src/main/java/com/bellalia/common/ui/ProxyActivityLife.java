/*
 * Implements every IProxyActivityLife callback as a no-op, so a subclass overrides only the events
 * it needs. The activity, bundle and intent arguments are never read here.
 */
package com.bellalia.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bellalia.common.interfaces.IProxyActivityLife;

/**
 * IProxyActivityLife that does nothing, so callers override only what they need.
 */
public class ProxyActivityLife implements IProxyActivityLife {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * The only callback with a return value. The default is false for every request and result
     * code.
     */
    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
