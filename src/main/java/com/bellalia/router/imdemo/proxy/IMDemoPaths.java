/*
 * Provides a typed builder for opening the single chat screen through the DcRouter wrapper. A
 * builder can start empty or take a Bundle, an Intent or an Activity. Chained setters write string
 * extras into its Bundle, and build, start or startForResult turn the route path THIS plus that
 * Bundle into an ARouter Postcard. The receiving side uses the same class to read the extras back,
 * because the sender and the reader share the same key constants.
 */
package com.bellalia.router.imdemo.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;

public final class IMDemoPaths {
    /**
     * SingleChatActivity (这是一个Activity)
     **/
    public static final class ActivityPatientSingleChat {
        private Bundle bundle = null;

        /**
         * 创建对象
         *
         * @param bundle 包含参数的bundle对象, 可为null.
         */
        private ActivityPatientSingleChat(Bundle bundle) {
            // A null argument becomes an empty Bundle, so the setters and getters below never
            // dereference null. A non-null Bundle is kept by reference, so the setters write
            // straight into the caller's Bundle.
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        /**
         * 创建空参数列表.
         */
        public static ActivityPatientSingleChat create() {
            return new ActivityPatientSingleChat(null);
        }

        /**
         * 根据已有参数创建参数列表.
         */
        public static ActivityPatientSingleChat with(Bundle bundle) {
            return new ActivityPatientSingleChat(bundle);
        }

        /**
         * 根据Intent创建参数列表.
         */
        public static ActivityPatientSingleChat with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        /**
         * 从Activity创建参数列表.
         */
        public static ActivityPatientSingleChat with(Activity activity) {
            // Chains through with(Intent) and with(Bundle), and a null activity ends in an empty
            // bundle. In the started screen, with(this).getIntent_extra_group_id() returns the id
            // the sender stored with setIntent_extra_group_id, or null if it stored none.
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * 构建路由器, 可继续配置, 最后调用 navigation()
         */
        public final Postcard build() {
            Postcard postcard = DcRouter.build(THIS);
            if (bundle != null) {
                postcard.with(bundle);
            }
            return postcard;
        }

        /**
         * 无回调的跳转
         */
        public final Object start(Context context) {
            // Each call builds a fresh Postcard from THIS, so one builder can start the screen
            // more than once with the same extras.
            Postcard postcard = DcRouter.build(THIS);
            if (bundle != null) {
                postcard.with(bundle);
            }
            return postcard.navigation(context);
        }

        /**
         * 需要回调的跳转
         */
        public final void startForResult(Activity activity, int requestCode) {
            Postcard postcard = DcRouter.build(THIS);
            if (bundle != null) {
                postcard.with(bundle);
            }
            postcard.navigation(activity, requestCode);
        }

        /**
         * 群名称
         */
        public final static String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";

        /**
         *  设置 群名称
         */
        public final ActivityPatientSingleChat setIntent_extra_group_name(String value) {
            bundle.putString(INTENT_EXTRA_GROUP_NAME, value);
            return this;
        }

        /**
         *   获取 群名称
         */
        public final String getIntent_extra_group_name() {
            return bundle.getString(INTENT_EXTRA_GROUP_NAME);
        }
        /**
         * 群id
         */
        public final static String INTENT_EXTRA_GROUP_ID = "intent_extra_group_id";

        /**
         *  设置 群id
         */
        public final ActivityPatientSingleChat setIntent_extra_group_id(String value) {
            bundle.putString(INTENT_EXTRA_GROUP_ID, value);
            return this;
        }

        /**
         *   获取 群id
         */
        public final String getIntent_extra_group_id() {
            return bundle.getString(INTENT_EXTRA_GROUP_ID);
        }

        /**
         * SingleChatActivity的路由路径.
         */
        public final static String THIS = "/activitypatientsinglechat1340078390/activity/SingleChatActivity";

    }
}
