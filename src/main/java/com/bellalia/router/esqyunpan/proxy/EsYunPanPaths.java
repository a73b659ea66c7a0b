/*
 * Wraps one route path in a fluent builder whose string and int arguments live in a Bundle that is
 * passed on to DcRouter. An instance comes from create() or a with(...) factory, and its setters
 * fill folderName, suffix, type and token and return this for chaining. Then build(), start() or
 * startForResult() sends the THIS path with that Bundle. The getters read the same keys, so a
 * receiving screen can wrap its own intent with with(Activity) and read its arguments.
 */
package com.bellalia.router.esqyunpan.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;

public final class EsYunPanPaths {
    public static final class ActivityChooseResourceActivity {
        /**
         * THIS is the plain path from the package-level EsYunPanPaths with an extra leading
         * segment.
         */
        public static final String THIS = "/activitychooseresourceactivity719568771/activity/ChooseResourceActivity";

        public static final String THIS2 = "/activitychooseresourceactivity719568771/activity/ChooseResourceActivity2";

        public static ActivityChooseResourceActivity create() {
            return new ActivityChooseResourceActivity(null);
        }

        /**
         * The given Bundle is stored, not copied, so setters write straight into the caller's
         * object.
         */
        public static ActivityChooseResourceActivity with(Bundle bundle) {
            return new ActivityChooseResourceActivity(bundle);
        }

        public static ActivityChooseResourceActivity with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        /**
         * A null activity, a null intent and an intent with no extras all end in an empty Bundle
         * via the constructor.
         */
        public static ActivityChooseResourceActivity with(Activity context) {
            return with(context == null ? null : context.getIntent());
        }

        private Bundle bundle = null;

        private ActivityChooseResourceActivity(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        /**
         * Setters and getters use string literals, not these key constants, so a key change must
         * be made in both places.
         */
        public static final String FOLDERNAME ="folderName";
        public final ActivityChooseResourceActivity setFolderName(String folderName) {
            bundle.putString("folderName", folderName);
            return this;
        }

        public final String getFolderName(){
            return bundle.getString("folderName");
        }


        public static final String SUFFIX ="suffix";
        public final ActivityChooseResourceActivity setSuffix(String suffix) {
            bundle.putString("suffix", suffix);
            return this;
        }

        public final String getSuffix(){
            return bundle.getString("suffix");
        }


        public static final String TYPE ="type";
        public final ActivityChooseResourceActivity setType(int type) {
            bundle.putInt("type", type);
            return this;
        }

        /**
         * Returns 0 when no type was set.
         */
        public final int getType(){
            return bundle.getInt("type");
        }


        public static final String TOKEN ="token";
        public final ActivityChooseResourceActivity setToken(String token) {
            bundle.putString("token", token);
            return this;
        }

        public final String getToken(){
            return bundle.getString("token");
        }


    }
}
