/*
 * Wraps one Bundle of arguments for the welcome route. Get an instance from create() or
 * with(Bundle), then chain setWwhappy_id, which writes into the Bundle and returns the same
 * instance. Finally call build, start or startForResult, which hand that Bundle to DcRouter under
 * the route THIS.
 */
package com.bellalia.router.wwhappy.proxy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;

public final class WWHappyPaths {
    /*
     * WWHappyActivity
     */
    public static final class ActivityWelcome {

        public static final String WWHAPPY_ID = "wwhappy_id";


        /**
         * Route every builder method uses; it puts a group segment in front of the plain
         * "/activity/Welcome" path.
         */
        public static final String THIS = "/activitywelcome761870643/activity/Welcome";

        private Bundle bundle = null;

        private ActivityWelcome(Bundle bundle) {
            // A null argument becomes an empty Bundle, so the setter and getter never see null. A
            // Bundle passed to with() is kept, not copied, so the setter also changes the caller's
            // Bundle.
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityWelcome create() {
            return new ActivityWelcome(null);
        }

        public static ActivityWelcome with(Bundle bundle) {
            return new ActivityWelcome(bundle);
        }

        public Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        public Object start(Context mContext) {
            return DcRouter.build(THIS).with(bundle).navigation(mContext);
        }

        public void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        /*
         * WWHappyActivity
         */
        public ActivityWelcome setWwhappy_id(String wwhappy_id) {
            bundle.putString(WWHAPPY_ID, wwhappy_id);
            return this;
        }

        public String getWwhappy_id() {
            return bundle.getString(WWHAPPY_ID);
        }

    }
}
