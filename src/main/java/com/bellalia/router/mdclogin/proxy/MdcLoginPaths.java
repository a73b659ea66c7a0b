/*
 * Wraps the login module's routes for the DcRouter wrapper, with one nested class per route, each
 * holding its own route path THIS. RouterLoginRouter resolves an object implementing
 * RouterLoginService. The three screen classes are builders that collect string extras in a Bundle
 * and turn it into an ARouter Postcard through build, start or startForResult. A screen builder is
 * used on both ends of a navigation: the caller sets extras and starts, and the target rebuilds
 * the builder from its own Activity to read the same keys.
 */
package com.bellalia.router.mdclogin.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;
import com.bellalia.router.mdclogin.services.RouterLoginService;

public final class MdcLoginPaths {
    /**
     * 登录服务 (这是一个Service/Provider)
     **/
    public static final class RouterLoginRouter {
        /**
         * Resolves the object registered at THIS and casts it. The cast throws ClassCastException
         * if whatever is found there is not a RouterLoginService.
         */
        public static RouterLoginService navigation() {
            return (RouterLoginService) DcRouter.build(THIS).navigation();
        }

        /**
         * Returns the service interface class, not the class of the implementation that
         * navigation() finds.
         */
        public static Class targetClass() {
            return RouterLoginService.class;
        }

        /**
         * This is the path navigation() uses. Its first segment is absent from the bare path in
         * the package-level MdcLoginPaths, and ARouter treats that segment as the group.
         */
        public static final String THIS = "/routerloginrouter1158387945/service/login";

        private Bundle bundle = null;

        public static final String THIS2 = "/routerloginrouter1158387945/service/login2";

    }

    /**
     * 登录 (这是一个Activity)
     **/
    public static final class LoginActivity {
        private Bundle bundle = null;

        /**
         * 创建对象
         *
         * @param bundle 包含参数的bundle对象, 可为null.
         */
        private LoginActivity(Bundle bundle) {
            // A null bundle becomes an empty one. A given bundle is kept by reference, not copied.
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        /**
         * 创建空参数列表.
         */
        public static LoginActivity create() {
            return new LoginActivity(null);
        }

        /**
         * 根据已有参数创建参数列表.
         */
        public static LoginActivity with(Bundle bundle) {
            return new LoginActivity(bundle);
        }

        /**
         * 根据Intent创建参数列表.
         */
        public static LoginActivity with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        /**
         * 从Activity创建参数列表.
         */
        public static LoginActivity with(Activity activity) {
            // Chains to with(Intent) and then to with(Bundle), so a null activity or a null intent
            // both end in an empty bundle.
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * 构建路由器, 可继续配置, 最后调用 navigation()
         */
        public final Postcard build() {
            // Returns a Postcard that has not been sent, so more options can be added before
            // navigation() is called. Nothing is started here.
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
            Postcard postcard = DcRouter.build(THIS);
            if (bundle != null) {
                postcard.with(bundle);
            }
            // Each call builds a new Postcard from THIS and attaches the same bundle, so one
            // builder can start the screen several times.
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
            // Starts the screen for a result under requestCode. The reply goes to the
            // onActivityResult of the activity passed in, so pass the activity that should receive
            // it.
            postcard.navigation(activity, requestCode);
        }


        /**
         * This is the single target path of this builder; build, start and startForResult all
         * navigate here.
         */
        public final static String THIS = "/loginactivity_1784808072/activity/login";

        public final static String THIS2 = "/loginactivity_1784808072/activity/login2";

    }

    /**
     * 绑定第三方账号 (这是一个Activity)
     **/
    public static final class BindThirdAccountActivity {
        private Bundle bundle = null;

        /**
         * 创建对象
         *
         * @param bundle 包含参数的bundle对象, 可为null.
         */
        private BindThirdAccountActivity(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        /**
         * 创建空参数列表.
         */
        public static BindThirdAccountActivity create() {
            return new BindThirdAccountActivity(null);
        }

        /**
         * 根据已有参数创建参数列表.
         */
        public static BindThirdAccountActivity with(Bundle bundle) {
            return new BindThirdAccountActivity(bundle);
        }

        /**
         * 根据Intent创建参数列表.
         */
        public static BindThirdAccountActivity with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        /**
         * 从Activity创建参数列表.
         */
        public static BindThirdAccountActivity with(Activity activity) {
            // Typical use in the target screen: with(this).getPhone() returns the number the
            // caller stored with setPhone, or null if none was stored.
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
         * 手机号
         */
        public final static String PHONE = "phone";

        /**
         * 设置 手机号
         */
        public final BindThirdAccountActivity setPhone(String value) {
            // Writes into the builder's bundle and returns this so that calls can be chained.
            // RegisterUserBasicInfoActivity uses the same key "phone", so either builder's
            // getPhone reads a value set through the other.
            bundle.putString(PHONE, value);
            return this;
        }

        /**
         * 获取 手机号
         */
        public final String getPhone() {
            // Returns null when no phone was set, because Bundle.getString gives null for a
            // missing key.
            return bundle.getString(PHONE);
        }

        /**
         * This is the route path used by build, start and startForResult. The part after its first
         * segment matches the package-level constant BindThirdAccountActivity.
         */
        public final static String THIS = "/bindthirdaccountactivity_416925710/activity/BindThirdAccountActivity";

        public final static String THIS2 = "/bindthirdaccountactivity_416925710/activity/BindThirdAccountActivity2";

    }

    /**
     * 注册并完善用户信息页面 (这是一个Activity)
     **/
    public static final class RegisterUserBasicInfoActivity {
        private Bundle bundle = null;

        /**
         * 创建对象
         *
         * @param bundle 包含参数的bundle对象, 可为null.
         */
        private RegisterUserBasicInfoActivity(Bundle bundle) {
            // A non-null bundle is kept as the builder's own, so a bundle passed to with(Bundle)
            // is changed by setPhone, setFrom and setPwd.
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        /**
         * 创建空参数列表.
         */
        public static RegisterUserBasicInfoActivity create() {
            return new RegisterUserBasicInfoActivity(null);
        }

        /**
         * 根据已有参数创建参数列表.
         */
        public static RegisterUserBasicInfoActivity with(Bundle bundle) {
            return new RegisterUserBasicInfoActivity(bundle);
        }

        /**
         * 根据Intent创建参数列表.
         */
        public static RegisterUserBasicInfoActivity with(Intent intent) {
            // A null intent, or one carrying no extras, yields a builder over a fresh empty
            // bundle.
            return with(intent == null ? null : intent.getExtras());
        }

        /**
         * 从Activity创建参数列表.
         */
        public static RegisterUserBasicInfoActivity with(Activity activity) {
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
         * 手机号
         */
        public final static String PHONE = "phone";

        /**
         * 设置 手机号
         */
        public final RegisterUserBasicInfoActivity setPhone(String value) {
            // Setters chain: create().setPhone(p).setFrom(f).setPwd(w).start(ctx) sends three
            // string extras in one bundle, under the keys phone, from and pwd.
            bundle.putString(PHONE, value);
            return this;
        }

        /**
         * 获取 手机号
         */
        public final String getPhone() {
            return bundle.getString(PHONE);
        }
        /**
         * 来源
         */
        public final static String FROM = "from";

        /**
         * 设置 来源
         */
        public final RegisterUserBasicInfoActivity setFrom(String value) {
            // Stores the value as given. A later call overwrites it, and null is stored as a null
            // entry.
            bundle.putString(FROM, value);
            return this;
        }

        /**
         * 获取 来源
         */
        public final String getFrom() {
            return bundle.getString(FROM);
        }
        /**
         * 密码
         */
        public final static String PWD = "pwd";

        /**
         * 设置 密码
         */
        public final RegisterUserBasicInfoActivity setPwd(String value) {
            // The password travels as a plain string extra in the same bundle as the phone and the
            // source.
            bundle.putString(PWD, value);
            return this;
        }

        /**
         * 获取 密码
         */
        public final String getPwd() {
            // Returns null unless setPwd was called on this bundle or the starting intent carried
            // a pwd extra.
            return bundle.getString(PWD);
        }

        public final static String THIS = "/registeruserbasicinfoactivity_1488410211/activity/registeruserinfo";

        public final static String THIS2 = "/registeruserbasicinfoactivity_1488410211/activity/registeruserinfo2";

    }

}
