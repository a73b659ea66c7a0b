/*
 * Typed launch helper for the cast-screen route. ActivityCastScreenActivity keeps one Bundle with
 * five string extras: ip, ssid, password, networkType and deviceName. create() or a with(...)
 * factory supplies the Bundle, chained setters fill it, and build, start or startForResult hand it
 * to DcRouter under THIS. The receiving activity can rebuild the helper with with(this) and read
 * each value back through the same keys.
 */
package com.bellalia.router.castscreen.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;

public final class CastScreenPaths {

    public static final class ActivityCastScreenActivity {
        /**
         * The group segment comes first, followed by the path held in the package-level
         * CastScreenPaths.
         */
        public static final String THIS = "/activitycastscreenactivity_166306231" +
                "/activity/CastScreenActivity";
        public static final String IP = "ip";
        public static final String SSID = "ssid";
        public static final String PASSWORD = "password";
        public static final String NETWORKTYPE = "networkType";
        public static final String DEVICENAME = "deviceName";

        /**
         * Never null after construction, because a null input to any factory ends up as a new
         * empty Bundle.
         */
        private Bundle bundle = null;


        private ActivityCastScreenActivity(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }


        public static ActivityCastScreenActivity create() {
            return new ActivityCastScreenActivity(null);
        }


        public static ActivityCastScreenActivity with(Bundle bundle) {
            return new ActivityCastScreenActivity(bundle);
        }


        public static ActivityCastScreenActivity with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }


        public static ActivityCastScreenActivity with(Activity activity) {
            // A null activity, a null intent and an intent without extras all lead to an empty
            // Bundle, so every getter then returns null.
            return with(activity == null ? null : activity.getIntent());
        }


        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }


        public final Object start(Context context) {
            // Each start builds a fresh Postcard from the bundle's current contents, so one helper
            // can launch more than once.
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }


        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }


        public final ActivityCastScreenActivity setPassword(String password) {
            // Stored as a plain string extra like the others; passing null stores null under
            // PASSWORD.
            bundle.putString(PASSWORD, password);
            return this;
        }


        public final String getPassword() {
            return bundle.getString(PASSWORD);
        }


        public final ActivityCastScreenActivity setIp(String ip) {
            bundle.putString(IP, ip);
            return this;
        }


        public final String getIp() {
            // Returns null when no ip was set.
            return bundle.getString(IP);
        }


        public final ActivityCastScreenActivity setNetworkType(String networkType) {
            bundle.putString(NETWORKTYPE, networkType);
            return this;
        }


        public final String getNetworkType() {
            return bundle.getString(NETWORKTYPE);
        }


        public final ActivityCastScreenActivity setSsid(String ssid) {
            bundle.putString(SSID, ssid);
            return this;
        }


        public final String getSsid() {
            return bundle.getString(SSID);
        }


        public final ActivityCastScreenActivity setDeviceName(String deviceName) {
            bundle.putString(DEVICENAME, deviceName);
            return this;
        }


        public final String getDeviceName() {
            return bundle.getString(DEVICENAME);
        }
    }
}
