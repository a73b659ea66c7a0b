/*
 * Groups route-path holders for shared services and screens behind DcRouter. Service holders
 * expose a static navigation() that resolves the provider registered under THIS and casts it to
 * the expected interface, plus targetClass() naming that interface. Screen holders wrap a Bundle
 * in a builder: create() or a with() overload, chained setters for each extra key, then start,
 * startForResult or build, which attach the Bundle to a DcRouter postcard for THIS. Getters read
 * the same keys back, so a launched screen can wrap its own Intent to read its extras.
 */
package com.bellalia.router.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;
import com.bellalia.router.services.CommonServices;
import com.bellalia.router.services.LoginServices;

@SuppressWarnings("unused")
public final class CommonPaths {

    public static final class SERVICES_COMMON {
        public static final String THIS = "/services_common531993836/services/common/provider";
        public static final String THIS2 = "/services_common531993836/services/common/provider2";

        private Bundle bundle = null;

        /**
         * Returns the interface type the route is expected to resolve to, for code that needs the
         * Class rather than an instance.
         */
        public static Class targetClass() {
            return CommonServices.class;
        }

        /**
         * Resolves THIS through DcRouter and casts the result; a null result stays null, while a
         * route bound to another type throws ClassCastException.
         */
        public static CommonServices navigation() {
            return (CommonServices) DcRouter.build(THIS).navigation();
        }
    }

    public static final class Services_Login {
        public static final String THIS = "/services_login1366884424/services/common/Login";
        public static final String THIS2 = "/services_login1366884424/services/common/Login2";

        private Bundle bundle = null;

        public static Class targetClass() {
            return LoginServices.class;
        }

        /**
         * Same lookup as the common service, cast to LoginServices instead.
         */
        public static LoginServices navigation() {
            return (LoginServices) DcRouter.build(THIS).navigation();
        }
    }


    /**
     * Builder for the QR-code scanner screen, carrying two string extras.
     */
    public static final class ActivityQRCodeScannerUI {
        public static final String THIS = "/activityqrcodescannerui1238642165/ui/QRCodeScannerUI";
        public static final String THIS2 = "/activityqrcodescannerui1238642165/ui/QRCodeScannerUI2";

        /**
         * The key text is what lands in the Bundle, so changing it changes what any reader of
         * these extras must look up.
         */
        public static final String LITTERAPP = "litterApp";
        public static final String USERTPYE = "userTpye";
        private Bundle bundle = null;

        /**
         * A null argument is replaced with an empty Bundle, so the field is never null and setters
         * can always write.
         */
        private ActivityQRCodeScannerUI(Bundle bundle) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            this.bundle = bundle;
        }

        public static ActivityQRCodeScannerUI create() {
            return new ActivityQRCodeScannerUI(null);
        }

        /**
         * Wraps the caller's Bundle directly, so setters modify that same object.
         */
        public static ActivityQRCodeScannerUI with(Bundle bundle) {
            return new ActivityQRCodeScannerUI(bundle);
        }

        public static ActivityQRCodeScannerUI with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        /**
         * Chains Activity to Intent to extras; a null at any step yields a builder over an empty
         * Bundle.
         */
        public static ActivityQRCodeScannerUI with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Navigates with the THIS path and the current Bundle, returning DcRouter's navigation
         * result for the context.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Passes requestCode to navigation so the result comes back to this activity under that
         * code.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        /**
         * Each setter returns this for chaining; setting a key again overwrites its earlier value.
         */
        public final ActivityQRCodeScannerUI setLitterApp(String value) {
            bundle.putString(LITTERAPP, value);
            return this;
        }

        /**
         * Returns null when the key was never set.
         */
        public final String getLitterApp() {
            return bundle.getString(LITTERAPP);
        }

        public final ActivityQRCodeScannerUI setUserTpye(String value) {
            bundle.putString(USERTPYE, value);
            return this;
        }

        public final String getUserTpye() {
            return bundle.getString(USERTPYE);
        }
    }

    /**
     * Builder for a light-app screen with name, title and url string extras, following the same
     * create or with, set, then start pattern.
     */
    public static final class ActivityLightApp {
        public static final String THIS = "/activitylightapp_731264646/activity/LightApp";
        public static final String THIS2 = "/activitylightapp_731264646/activity/LightApp2";

        public static final String NAME = "name";
        public static final String TITLE = "title";
        public static final String URL = "url";
        private Bundle bundle = null;

        /**
         * Null falls back to a new empty Bundle so later puts never fail.
         */
        private ActivityLightApp(Bundle bundle) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            this.bundle = bundle;
        }

        public static ActivityLightApp create() {
            return new ActivityLightApp(null);
        }

        public static ActivityLightApp with(Bundle bundle) {
            return new ActivityLightApp(bundle);
        }

        /**
         * Reads extras from an Intent; with no Intent or no extras the builder starts empty.
         */
        public static ActivityLightApp with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityLightApp with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        public final ActivityLightApp setName(String value) {
            bundle.putString(NAME, value);
            return this;
        }

        public final String getName() {
            return bundle.getString(NAME);
        }

        public final ActivityLightApp setTitle(String value) {
            bundle.putString(TITLE, value);
            return this;
        }

        public final String getTitle() {
            return bundle.getString(TITLE);
        }

        public final ActivityLightApp setUrl(String value) {
            bundle.putString(URL, value);
            return this;
        }

        public final String getUrl() {
            return bundle.getString(URL);
        }
    }


    /**
     * Builder for the login screen; it defines no extra keys, but with(Bundle) still lets callers
     * forward an existing Bundle.
     */
    public static final class Activity_Login {
        public static final String THIS = "/activity_login1200446009/ui/login";
        public static final String THIS2 = "/activity_login1200446009/ui/login2";

        private Bundle bundle = null;

        private Activity_Login(Bundle bundle) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            this.bundle = bundle;
        }

        public static Activity_Login create() {
            return new Activity_Login(null);
        }

        public static Activity_Login with(Bundle bundle) {
            return new Activity_Login(bundle);
        }

        public static Activity_Login with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static Activity_Login with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Same launch as start but for a result, under the given request code.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }


    }
}
