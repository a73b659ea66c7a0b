/*
 * Gives typed builders for two routes. Each nested class wraps one Bundle, offers chainable
 * setters and matching getters for the extras keys it declares, and sends that bundle along its
 * THIS path through DcRouter. A caller starts with create() for an empty bundle, or with(...) to
 * reuse the extras of a Bundle, Intent or Activity. The caller then sets values and calls build,
 * start or startForResult. Each of those makes a new Postcard from the bundle as it stands at that
 * moment, and the opened page can read the same keys back with with(this) and the getters.
 */
package com.bellalia.router.medicineLibraryRealizeDoctor.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;

import java.io.Serializable;

public final class MedicineDoctorPaths {

    /**
     * Builder for the drug search route with six extras: two int, three String and one boolean.
     */
    public static final class ActivityDrugSearchResultForPatient {

        // 路由路径
        public final static String THIS = "/activitydrugsearchresultforpatient2061998608" + "/activity/DrugSearchResultForPatientActivity";
        /**
         * Never null once constructed, which lets every getter read it without a check.
         */
        private Bundle bundle = null;

        // Intent的基本Extras构造参数
        public static final String DRUGSELECTMODE = "drugSelectMode";
        public static final String DRUGSELECTSERVICETYPE = "drugSelectServiceType";
        public static final String DRUGTYPENAME = "drugTypeName";
        public static final String KEYWORD = "keyword";
        public static final String DRUGTYPEID = "drugTypeId";
        public static final String ISSUPPLIERDIMENSION = "isSupplierDimension";

        // 私有子构造函数
        private ActivityDrugSearchResultForPatient(Bundle bundle) {
            // Keeps the given bundle itself, so with(bundle).setKeyword(k) writes k into the
            // caller's bundle. A null argument is replaced by a fresh empty Bundle.
            this.bundle = (null == bundle ? new Bundle() : bundle);
        }

        /**
         * Starts empty, so each getter returns 0, false or null until its setter runs.
         */
        public static ActivityDrugSearchResultForPatient create() {
            return new ActivityDrugSearchResultForPatient(null);
        }

        public static ActivityDrugSearchResultForPatient with(Bundle bundle) {
            return new ActivityDrugSearchResultForPatient(bundle);
        }

        public static ActivityDrugSearchResultForPatient with(Intent intent) {
            // The conditional has static type Bundle, which selects with(Bundle). A null intent,
            // or one whose getExtras() is null because it has no extras, ends in an empty bundle.
            return with(null == intent ? null : intent.getExtras());
        }

        public static ActivityDrugSearchResultForPatient with(Activity activity) {
            // The conditional is typed Intent, so with((Activity) null) becomes with((Intent)
            // null), then with((Bundle) null), then new Bundle(). A bare with(null) from a caller
            // would not compile, because the Bundle, Intent and Activity overloads are equally
            // specific.
            return with(null == activity ? null : activity.getIntent());
        }

        /**
         * 生成Postcard
         */
        public final Postcard build() {
            // Returns the Postcard without navigating, so a caller can still adjust it before
            // navigating.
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
            // Uses the navigation overload that takes an Activity and a request code, so any
            // result is tied to that request.
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        /**
         * 设置Extras：int drugSelectMode
         */
        public final ActivityDrugSearchResultForPatient setDrugSelectMode(int drugSelectMode) {
            // Overwrites any earlier value under the key and returns this, so calls chain, as in
            // create().setDrugSelectMode(1).setKeyword(k).start(context).
            bundle.putInt(DRUGSELECTMODE, drugSelectMode);
            return this;
        }

        /**
         * 获取Extras：int drugSelectMode
         */
        public final int getDrugSelectMode() {
            // Bundle.getInt returns 0 for a missing key, so an unset mode looks the same as an
            // explicit 0.
            return bundle.getInt(DRUGSELECTMODE);
        }

        /**
         * 设置Extras：int drugSelectServiceType
         */
        public final ActivityDrugSearchResultForPatient setDrugSelectServiceType(int drugSelectServiceType) {
            bundle.putInt(DRUGSELECTSERVICETYPE, drugSelectServiceType);
            return this;
        }

        /**
         * 获取Extras：int drugSelectServiceType
         */
        public final int getDrugSelectServiceType() {
            return bundle.getInt(DRUGSELECTSERVICETYPE);
        }

        /**
         * 设置Extras：String drugTypeName
         */
        public final ActivityDrugSearchResultForPatient setDrugTypeName(String drugTypeName) {
            // A null argument is stored as a null mapping, and the getter then returns null, just
            // as it does for a missing key.
            bundle.putString(DRUGTYPENAME, drugTypeName);
            return this;
        }

        /**
         * 获取Extras：String drugTypeName
         */
        public final String getDrugTypeName() {
            return bundle.getString(DRUGTYPENAME);
        }

        /**
         * 设置Extras：String keyword
         */
        public final ActivityDrugSearchResultForPatient setKeyword(String keyword) {
            bundle.putString(KEYWORD, keyword);
            return this;
        }

        /**
         * 获取Extras：String keyword
         */
        public final String getKeyword() {
            return bundle.getString(KEYWORD);
        }

        /**
         * 设置Extras：String drugTypeId
         */
        public final ActivityDrugSearchResultForPatient setDrugTypeId(String drugTypeId) {
            bundle.putString(DRUGTYPEID, drugTypeId);
            return this;
        }

        /**
         * 获取Extras：String drugTypeId
         */
        public final String getDrugTypeId() {
            return bundle.getString(DRUGTYPEID);
        }

        /**
         * 设置Extras：boolean isSupplierDimension
         */
        public final ActivityDrugSearchResultForPatient setIsSupplierDimension(boolean isSupplierDimension) {
            bundle.putBoolean(ISSUPPLIERDIMENSION, isSupplierDimension);
            return this;
        }

        /**
         * 获取Extras：boolean isSupplierDimension
         */
        public final boolean getIsSupplierDimension() {
            // getBoolean returns false when the key is absent, the same as an explicit false.
            return bundle.getBoolean(ISSUPPLIERDIMENSION);
        }
    }

    /**
     * Builder for the drug detail route with two extras: an int position and a Serializable
     * object.
     */
    public static final class ActivityDrugDetail {

        // 路由路径
        public final static String THIS = "/activitydrugdetail515391648" + "/activity/DrugDetailActivity";
        private Bundle bundle = null;

        // Intent的基本Extras构造参数
        public static final String KEY_MEDICINE_INFO = "key_medicine_info";
        public static final String KEY_MEDICINE_INFO_POSITION = "key_medicine_info_position";

        // 私有子构造函数
        private ActivityDrugDetail(Bundle bundle) {
            // Wraps the argument directly, and null becomes an empty Bundle, as in the search
            // builder.
            this.bundle = (null == bundle ? new Bundle() : bundle);
        }

        public static ActivityDrugDetail create() {
            return new ActivityDrugDetail(null);
        }

        public static ActivityDrugDetail with(Bundle bundle) {
            return new ActivityDrugDetail(bundle);
        }

        public static ActivityDrugDetail with(Intent intent) {
            return with(null == intent ? null : intent.getExtras());
        }

        public static ActivityDrugDetail with(Activity activity) {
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
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        /**
         * 设置Extras：int key_medicine_info_position
         */
        public final ActivityDrugDetail setKey_medicine_info_position(int key_medicine_info_position) {
            bundle.putInt(KEY_MEDICINE_INFO_POSITION, key_medicine_info_position);
            return this;
        }

        /**
         * 获取Extras：int key_medicine_info_position
         */
        public final int getKey_medicine_info_position() {
            // Returns 0 when the key is missing, which looks the same as an explicit 0.
            return bundle.getInt(KEY_MEDICINE_INFO_POSITION);
        }

        /**
         * 设置Extras：Serializable key_medicine_info
         */
        public final ActivityDrugDetail setKey_medicine_info(Serializable key_medicine_info) {
            // putSerializable stores the object under the key, and a null argument stores a null
            // mapping.
            bundle.putSerializable(KEY_MEDICINE_INFO, key_medicine_info);
            return this;
        }

        /**
         * 获取Extras：Serializable key_medicine_info
         */
        public final Serializable getKey_medicine_info() {
            // The declared type is Serializable, so a caller must cast to the class it stored. A
            // missing key gives null.
            return bundle.getSerializable(KEY_MEDICINE_INFO);
        }
    }
}
