/*
 * Supplies typed route builders for five destinations. Each nested class owns one Bundle, offers
 * chainable setters and matching getters for its declared extras keys, and sends that bundle along
 * THIS through DcRouter.build(...).with(bundle). create() starts empty. The with(...) factories
 * start from an existing Bundle, an Intent's extras or an Activity's intent, so the opened page
 * can read its arguments with the same getters. The classes share no state; they share only key
 * text, since PUBLISH_COURSE and MICRO_SCHOOL_MY_LESSON both use "contract_id".
 */
package com.bellalia.router.microschool.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;

public final class MicroSchoolPaths {

    /**
     * Builder for the course preview route, carrying one String extra, courseId.
     */
    public static final class MICRO_SCHOOL_COURSE_PREVIEW {

        // 路由路径
        public final static String THIS = "/micro_school_course_preview366189652" + "/activity/course_preview";
        public final static String THIS2 = "/micro_school_course_preview366189652" + "/activity/course_preview2";
        /**
         * Assigned once in the constructor and never null afterwards; every setter and getter
         * below goes through it.
         */
        private Bundle bundle = null;

        // Intent的基本Extras构造参数
        public static final String COURSEID = "courseId";

        // 私有子构造函数
        private MICRO_SCHOOL_COURSE_PREVIEW(Bundle bundle) {
            // Keeps the caller's bundle itself, so with(bundle).setCourseId(id) writes id into
            // that same bundle. A null argument is replaced by an empty Bundle.
            this.bundle = (null == bundle ? new Bundle() : bundle);
        }

        public static MICRO_SCHOOL_COURSE_PREVIEW create() {
            return new MICRO_SCHOOL_COURSE_PREVIEW(null);
        }

        public static MICRO_SCHOOL_COURSE_PREVIEW with(Bundle bundle) {
            return new MICRO_SCHOOL_COURSE_PREVIEW(bundle);
        }

        public static MICRO_SCHOOL_COURSE_PREVIEW with(Intent intent) {
            // The conditional's static type is Bundle, which picks with(Bundle). A null intent, or
            // one without extras, ends in an empty bundle.
            return with(null == intent ? null : intent.getExtras());
        }

        public static MICRO_SCHOOL_COURSE_PREVIEW with(Activity activity) {
            // Typed as Intent, so this delegates to with(Intent). A null activity then passes
            // through as null twice and ends in new Bundle().
            return with(null == activity ? null : activity.getIntent());
        }

        /**
         * 生成Postcard
         */
        public final Postcard build() {
            // Each call makes a new Postcard from the current bundle, so setters called later
            // still affect later build or start calls.
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * 页面跳转
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * 带返回值的页面跳转
         */
        public final void startForResult(Activity activity, int requestCode) {
            // Passes requestCode to the navigation overload that takes an Activity and a request
            // code, tying the result to that request.
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        /**
         * 设置Extras：String courseId
         */
        public final MICRO_SCHOOL_COURSE_PREVIEW setCourseId(String courseId) {
            bundle.putString(COURSEID, courseId);
            return this;
        }

        /**
         * 获取Extras：String courseId
         */
        public final String getCourseId() {
            // Returns null if courseId was never set or was set to null.
            return bundle.getString(COURSEID);
        }
    }

    /**
     * Builder for the course publishing route with three String extras. None of them is checked or
     * parsed here.
     */
    public static final class PUBLISH_COURSE {

        // 路由路径
        public final static String THIS = "/publish_course20811115" + "/activity/micro_school/publish_course";
        public final static String THIS2 = "/publish_course20811115" + "/activity/micro_school/publish_course2";
        private Bundle bundle = null;

        // Intent的基本Extras构造参数
        public static final String TEACHERID = "teacherId";
        public static final String COURSEDETAILJSON = "courseDetailJson";
        /**
         * Has the same key text as MICRO_SCHOOL_MY_LESSON.CONTRACT_ID. A bundle filled by one
         * builder's setContract_id is therefore read by the other builder's getContract_id.
         */
        public static final String CONTRACT_ID = "contract_id";

        // 私有子构造函数
        private PUBLISH_COURSE(Bundle bundle) {
            // Same rule as the other builders: the given bundle is wrapped directly, and null
            // becomes an empty Bundle.
            this.bundle = (null == bundle ? new Bundle() : bundle);
        }

        public static PUBLISH_COURSE create() {
            return new PUBLISH_COURSE(null);
        }

        public static PUBLISH_COURSE with(Bundle bundle) {
            return new PUBLISH_COURSE(bundle);
        }

        public static PUBLISH_COURSE with(Intent intent) {
            return with(null == intent ? null : intent.getExtras());
        }

        public static PUBLISH_COURSE with(Activity activity) {
            return with(null == activity ? null : activity.getIntent());
        }

        /**
         * 生成Postcard
         */
        public final Postcard build() {
            // Returns the Postcard without navigating, so a caller can still adjust it before
            // calling navigation itself.
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * 页面跳转
         */
        public final Object start(Context context) {
            // Returns the result of navigation(context) unchanged.
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * 带返回值的页面跳转
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        /**
         * 设置Extras：String teacherId
         */
        public final PUBLISH_COURSE setTeacherId(String teacherId) {
            bundle.putString(TEACHERID, teacherId);
            return this;
        }

        /**
         * 获取Extras：String teacherId
         */
        public final String getTeacherId() {
            return bundle.getString(TEACHERID);
        }

        /**
         * 设置Extras：String courseDetailJson
         */
        public final PUBLISH_COURSE setCourseDetailJson(String courseDetailJson) {
            // Stores the text exactly as given. Nothing here parses it, so malformed JSON reaches
            // whoever reads the extra.
            bundle.putString(COURSEDETAILJSON, courseDetailJson);
            return this;
        }

        /**
         * 获取Extras：String courseDetailJson
         */
        public final String getCourseDetailJson() {
            return bundle.getString(COURSEDETAILJSON);
        }

        /**
         * 设置Extras：String contract_id
         */
        public final PUBLISH_COURSE setContract_id(String contract_id) {
            bundle.putString(CONTRACT_ID, contract_id);
            return this;
        }

        /**
         * 获取Extras：String contract_id
         */
        public final String getContract_id() {
            // Returns null when contract_id is absent, not an empty string.
            return bundle.getString(CONTRACT_ID);
        }
    }

    /**
     * Builder for the file opening route with three String extras, each stored independently.
     */
    public static final class COMMON_FILE_OPEN_ACTIVITY {

        // 路由路径
        public final static String THIS = "/common_file_open_activity291680949" + "/activity/micro_school/open_file";
        public final static String THIS2 = "/common_file_open_activity291680949" + "/activity/micro_school/open_file2";
        private Bundle bundle = null;

        // Intent的基本Extras构造参数
        public static final String FILE_URL = "file_url";
        public static final String FILE_NAME = "file_name";
        public static final String SUFFIX = "suffix";

        // 私有子构造函数
        private COMMON_FILE_OPEN_ACTIVITY(Bundle bundle) {
            // Wraps the given bundle, or a new empty one for null, so the getters can always read.
            this.bundle = (null == bundle ? new Bundle() : bundle);
        }

        public static COMMON_FILE_OPEN_ACTIVITY create() {
            return new COMMON_FILE_OPEN_ACTIVITY(null);
        }

        public static COMMON_FILE_OPEN_ACTIVITY with(Bundle bundle) {
            return new COMMON_FILE_OPEN_ACTIVITY(bundle);
        }

        public static COMMON_FILE_OPEN_ACTIVITY with(Intent intent) {
            return with(null == intent ? null : intent.getExtras());
        }

        public static COMMON_FILE_OPEN_ACTIVITY with(Activity activity) {
            return with(null == activity ? null : activity.getIntent());
        }

        /**
         * 生成Postcard
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * 页面跳转
         */
        public final Object start(Context context) {
            // Builds a fresh Postcard on each call and returns the navigation result unchanged.
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * 带返回值的页面跳转
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        /**
         * 设置Extras：String file_url
         */
        public final COMMON_FILE_OPEN_ACTIVITY setFile_url(String file_url) {
            bundle.putString(FILE_URL, file_url);
            return this;
        }

        /**
         * 获取Extras：String file_url
         */
        public final String getFile_url() {
            // Returns null for a missing key.
            return bundle.getString(FILE_URL);
        }

        /**
         * 设置Extras：String file_name
         */
        public final COMMON_FILE_OPEN_ACTIVITY setFile_name(String file_name) {
            bundle.putString(FILE_NAME, file_name);
            return this;
        }

        /**
         * 获取Extras：String file_name
         */
        public final String getFile_name() {
            return bundle.getString(FILE_NAME);
        }

        /**
         * 设置Extras：String suffix
         */
        public final COMMON_FILE_OPEN_ACTIVITY setSuffix(String suffix) {
            // Nothing here derives one extra from another. After
            // setFile_url(u).setFile_name("a.pdf"), getSuffix() still returns null until setSuffix
            // is called.
            bundle.putString(SUFFIX, suffix);
            return this;
        }

        /**
         * 获取Extras：String suffix
         */
        public final String getSuffix() {
            return bundle.getString(SUFFIX);
        }
    }

    /**
     * Builder for the image preview route, whose path sits under the Fragment heading of the
     * package-private table.
     */
    public static final class COMMON_IMAGE_PREVIEW {

        // 路由路径
        public final static String THIS = "/common_image_preview_987425456" + "/fragment/micro_school/image_preview";
        public final static String THIS2 = "/common_image_preview_987425456" + "/fragment/micro_school/image_preview2";
        private Bundle bundle = null;

        // Intent的基本Extras构造参数
        public static final String USE_URL = "use_url";
        public static final String IMAGE_PATHS = "image_paths";

        // 私有子构造函数
        private COMMON_IMAGE_PREVIEW(Bundle bundle) {
            // Wraps the given bundle directly; null becomes an empty Bundle.
            this.bundle = (null == bundle ? new Bundle() : bundle);
        }

        public static COMMON_IMAGE_PREVIEW create() {
            return new COMMON_IMAGE_PREVIEW(null);
        }

        public static COMMON_IMAGE_PREVIEW with(Bundle bundle) {
            return new COMMON_IMAGE_PREVIEW(bundle);
        }

        public static COMMON_IMAGE_PREVIEW with(Intent intent) {
            return with(null == intent ? null : intent.getExtras());
        }

        public static COMMON_IMAGE_PREVIEW with(Activity activity) {
            return with(null == activity ? null : activity.getIntent());
        }

        /**
         * 生成Postcard
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * 页面跳转
         */
        public final Object start(Context context) {
            // Returns the Object from navigation(context) unchanged, so a caller that needs the
            // destination object gets it here.
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * 带返回值的页面跳转
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        /**
         * 设置Extras：boolean use_url
         */
        public final COMMON_IMAGE_PREVIEW setUse_url(boolean use_url) {
            // getUse_url returns false both when this was never called and when it was called with
            // false.
            bundle.putBoolean(USE_URL, use_url);
            return this;
        }

        /**
         * 获取Extras：boolean use_url
         */
        public final boolean getUse_url() {
            return bundle.getBoolean(USE_URL);
        }

        /**
         * 设置Extras：String image_paths
         */
        public final COMMON_IMAGE_PREVIEW setImage_paths(String image_paths) {
            // Holds every path in one String. Any convention for separating several paths belongs
            // to the code that writes and reads it, not to this builder.
            bundle.putString(IMAGE_PATHS, image_paths);
            return this;
        }

        /**
         * 获取Extras：String image_paths
         */
        public final String getImage_paths() {
            return bundle.getString(IMAGE_PATHS);
        }
    }

    /**
     * Builder for the lesson list route with one String extra, contract_id.
     */
    public static final class MICRO_SCHOOL_MY_LESSON {

        // 路由路径
        public final static String THIS = "/micro_school_my_lesson88398939" + "/activity/micro_school/my_lesson";
        public final static String THIS2 = "/micro_school_my_lesson88398939" + "/activity/micro_school/my_lesson2";
        private Bundle bundle = null;

        // Intent的基本Extras构造参数
        public static final String CONTRACT_ID = "contract_id";

        // 私有子构造函数
        private MICRO_SCHOOL_MY_LESSON(Bundle bundle) {
            // Wraps the caller's bundle directly, so the setter below writes into it; null becomes
            // an empty Bundle.
            this.bundle = (null == bundle ? new Bundle() : bundle);
        }

        public static MICRO_SCHOOL_MY_LESSON create() {
            return new MICRO_SCHOOL_MY_LESSON(null);
        }

        public static MICRO_SCHOOL_MY_LESSON with(Bundle bundle) {
            return new MICRO_SCHOOL_MY_LESSON(bundle);
        }

        public static MICRO_SCHOOL_MY_LESSON with(Intent intent) {
            return with(null == intent ? null : intent.getExtras());
        }

        public static MICRO_SCHOOL_MY_LESSON with(Activity activity) {
            return with(null == activity ? null : activity.getIntent());
        }

        /**
         * 生成Postcard
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * 页面跳转
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * 带返回值的页面跳转
         */
        public final void startForResult(Activity activity, int requestCode) {
            // Sends the same route and bundle as start, but through the Activity-and-request-code
            // overload so a result can come back.
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        /**
         * 设置Extras：String contract_id
         */
        public final MICRO_SCHOOL_MY_LESSON setContract_id(String contract_id) {
            // Writes the same key as PUBLISH_COURSE.setContract_id, so with(intent) on either
            // builder reads a value set by the other builder's setter.
            bundle.putString(CONTRACT_ID, contract_id);
            return this;
        }

        /**
         * 获取Extras：String contract_id
         */
        public final String getContract_id() {
            // Returns null when the key is missing; the default is not empty text.
            return bundle.getString(CONTRACT_ID);
        }
    }
}
