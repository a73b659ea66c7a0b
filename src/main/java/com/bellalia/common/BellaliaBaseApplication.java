/*
 * Exposes the inherited static application and treats the privacy policy as agreed unless a
 * subclass overrides isAgreePrivacyPolicy.
 */
package com.bellalia.common;

import android.app.Application;

import com.bellalia.router.DcApplication;

public abstract class BellaliaBaseApplication extends DcApplication {

    public static Application getApplicationInstance(){
        return app;
    }

    public boolean isAgreePrivacyPolicy() {
        return true;
    }
}
