/*
 * Gives the register and collection screens the same argument-holding wrapper. Each nested class
 * keeps one Bundle, which can be seeded from a Bundle, an Intent's extras or an Activity's
 * launching Intent. It then builds a Postcard or navigates through DcRouter under its THIS route.
 * The two classes differ only in their route strings.
 */
package com.bellalia.yiyaoren.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;

public final class YiyaorenPath {
        /*
         * RegisterActivity
         */
        public static final class registerPath {

            /**
             * Route every builder method below uses; it puts a group segment in front of the plain
             * "/ui/RegisterActivity" path.
             */
            public static final String THIS = "/registerpath_1707868824/ui/RegisterActivity";
            public static final String THIS2 = "/registerpath_1707868824/ui/RegisterActivity2";

            private Bundle bundle = null;

            private registerPath(Bundle bundle) {
                // Null becomes an empty Bundle, so the field is never null; a non-null Bundle is
                // kept as the same object, so later writes to it show up for the caller.
                this.bundle = bundle == null ? new Bundle() : bundle;
            }

            public static registerPath create() {
                return new registerPath(null);
            }

            public static registerPath with(Bundle bundle) {
                return new registerPath(bundle);
            }

            public static registerPath with(Intent intent) {
                // The overloads chain: with(Activity) takes getIntent(), this method takes
                // getExtras(), and with(Bundle) stores the result. A null at any step, or an
                // Intent with no extras (getExtras returns null then), ends as a fresh empty
                // Bundle.
                return with(intent == null ? null : intent.getExtras());
            }

            public static registerPath with(Activity activity) {
                return with(activity == null ? null : activity.getIntent());
            }

            public Postcard build() {
                return DcRouter.build(THIS).with(bundle);
            }

            public Object start(Context mContext) {
                // Returns whatever navigation(Context) returns; the arguments travel because
                // with(bundle) is applied to the Postcard before navigating.
                return DcRouter.build(THIS).with(bundle).navigation(mContext);
            }

            public void startForResult(Activity activity, int requestCode) {
                DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
            }

        }

    /*
         * CollectionActivity
         */
    public static final class collectionPath {

        /**
         * Same layout and behaviour as registerPath, with its own route under a different group
         * segment.
         */
        public static final String THIS = "/collectionpath310839267/ui/CollectionActivity";
        public static final String THIS2 = "/collectionpath310839267/ui/CollectionActivity2";

        private Bundle bundle = null;

        private collectionPath(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static collectionPath create() {
            return new collectionPath(null);
        }

        public static collectionPath with(Bundle bundle) {
            return new collectionPath(bundle);
        }

        public static collectionPath with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static collectionPath with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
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

    }
}
