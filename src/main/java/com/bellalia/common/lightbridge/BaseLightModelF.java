/*
 * Base for the F-variant bridge request and response objects. It carries a call's method name and
 * callback id, and holds the calling Activity only through a WeakReference that release() clears.
 */
package com.bellalia.common.lightbridge;

import android.app.Activity;
import android.content.Context;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class BaseLightModelF implements Serializable {
    public String callbackId;

    public String method;

    private Context context;
    public WeakReference<Activity> lightAppActivity;

    public BaseLightModelF(Activity lightAppActivity, String callbackId, String method) {
        // With a null activity, both context and lightAppActivity stay null.
        if (lightAppActivity != null) {
            this.context = lightAppActivity.getApplicationContext();
            this.lightAppActivity = new WeakReference<Activity>(lightAppActivity);
        }
        this.callbackId = callbackId;
        this.method = method;
    }

    protected void release(){
        if (lightAppActivity != null) {
            // After clear(), get() returns null, so any later lookup of the activity through this
            // object finds nothing.
            lightAppActivity.clear();
        }
    }

}
