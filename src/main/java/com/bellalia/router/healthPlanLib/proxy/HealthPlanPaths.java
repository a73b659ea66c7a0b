/*
 * Gives each routed screen of the health-plan module a small typed builder that collects launch
 * arguments in an Android Bundle and hands them to the router. Every nested class follows one
 * pattern. A factory, create or one of the with overloads, picks the Bundle. Chained setters then
 * write typed values under fixed string keys, and build, start or startForResult attach that
 * Bundle to a Postcard for the class's route path. The same classes also read arguments back: a
 * launched screen can wrap its own intent with with(this) and call the getters. Each builder keeps
 * one Bundle that its setters and getters share, and the keys are plain strings, so the launcher
 * and the screen agree only when both use the same constant and the same value type.
 */
package com.bellalia.router.healthPlanLib.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;

import java.io.Serializable;

/**
 * Only a namespace for the nested builders; it declares no fields or methods of its own, so
 * callers reach a builder as HealthPlanPaths.ActivityBloodNormal.create() and the like.
 */
public final class HealthPlanPaths {
    /**
     * Builder and reader for the add-face confirm-sheet route, carrying three String arguments: a
     * confirm-sheet id, a from marker and a patient name.
     */
    public static final class ActivityAddFaceConfirmSheet {
        /**
         * Key names are the contract with the launched screen: setters write under these exact
         * strings and the screen must read the same ones, so changing a value here changes what
         * both sides see.
         */
        public static final String KEY_CONFIRM_SHEET_ID = "key_confirm_sheet_id";
        public static final String KEY_FROM = "key_from";
        public static final String KEY_PATIENT_NAME = "key_patient_name";
        /**
         * Route path for this screen; build, start and startForResult each spell out the same
         * literal instead of reading this field, so a route change has to be made in all four
         * places to stay consistent.
         */
        public static final String THIS = "/activityaddfaceconfirmsheet1306528910/activity/AddFaceConfirmSheetActivity";
        /**
         * The one Bundle every setter writes into and every getter reads from; after construction
         * it is never null.
         */
        private Bundle bundle;

        /**
         * A null argument becomes a fresh empty Bundle, so no setter or getter needs a null check.
         * A non-null Bundle is stored as the very reference passed in, so setters on a
         * with(bundle) wrapper write into the caller's Bundle.
         */
        private ActivityAddFaceConfirmSheet(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        /**
         * Starting point for a launch: an empty Bundle that the chained setters fill, e.g.
         * create().setKey_confirm_sheet_id(id).start(ctx).
         */
        public static ActivityAddFaceConfirmSheet create() {
            return new ActivityAddFaceConfirmSheet(null);
        }

        /**
         * Wraps an existing Bundle, typically one received in a Fragment or saved state, so its
         * values can be read through the typed getters or extended with more setters.
         */
        public static ActivityAddFaceConfirmSheet with(Bundle param) {
            return new ActivityAddFaceConfirmSheet(param);
        }

        /**
         * A null intent and an intent whose getExtras() returns null both reach the constructor
         * with null and end up on an empty Bundle, so the getters then return their defaults
         * instead of failing.
         */
        public static ActivityAddFaceConfirmSheet with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        /**
         * Lets a launched screen read its own arguments in one call, Activity to getIntent() to
         * getExtras() to wrapper; with(this).getKey_patient_name() returns the name the launcher
         * set, or null if none was set.
         */
        public static ActivityAddFaceConfirmSheet with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        /**
         * Returns the Postcard without navigating, for callers that want to add router options
         * such as flags or transitions before calling navigation themselves.
         */
        public final Postcard build() {
            return DcRouter.build("/activityaddfaceconfirmsheet1306528910/activity/AddFaceConfirmSheetActivity").with(this.bundle);
        }

        /**
         * Navigates at once through the Postcard's navigation(Context); the Object it returns is
         * passed back unchanged, so its meaning depends on what the router resolves this path to.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activityaddfaceconfirmsheet1306528910/activity/AddFaceConfirmSheetActivity").with(this.bundle).navigation(context);
        }

        /**
         * Uses the Activity overload of navigation so the launched screen's result is delivered to
         * onActivityResult of context under requestCode; there is no return value.
         */
        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activityaddfaceconfirmsheet1306528910/activity/AddFaceConfirmSheetActivity").with(this.bundle).navigation(context, requestCode);
        }

        /**
         * Returns this so calls chain; setting the same key twice keeps the later value, e.g.
         * setKey_from(a).setKey_from(b) leaves b in the Bundle.
         */
        public final ActivityAddFaceConfirmSheet setKey_from(String param) {
            this.bundle.putString("key_from", param);
            return this;
        }

        /**
         * Returns null when the key was never set, was set to null, or holds a value that is not a
         * String.
         */
        public final String getKey_from() {
            return this.bundle.getString("key_from");
        }

        /**
         * Stores the name as given; passing null records a null mapping, which the getter reports
         * the same as an absent key.
         */
        public final ActivityAddFaceConfirmSheet setKey_patient_name(String param) {
            this.bundle.putString("key_patient_name", param);
            return this;
        }

        public final String getKey_patient_name() {
            return this.bundle.getString("key_patient_name");
        }

        /**
         * The id travels as a String, so a numeric id must be converted by the caller before it is
         * set and parsed again by the reader.
         */
        public final ActivityAddFaceConfirmSheet setKey_confirm_sheet_id(String param) {
            this.bundle.putString("key_confirm_sheet_id", param);
            return this;
        }

        public final String getKey_confirm_sheet_id() {
            return this.bundle.getString("key_confirm_sheet_id");
        }
    }

    /**
     * Builder and reader for the appointment-setting route, with four arguments: three Strings and
     * the int key_source_type.
     */
    public static final class ActivityAppointmentSetting {
        public static final String KEY_BILL_ID = "key_bill_id";
        public static final String KEY_FROM = "key_from";
        public static final String KEY_PATIENT_NAME = "key_patient_name";
        /**
         * Stored with putInt in this class, while ActivitySelectDrugActivity uses the same key
         * string with putString. A Bundle filled by one of those builders and read through the
         * other therefore yields the type default for this key, 0 or null, rather than the value.
         */
        public static final String KEY_SOURCE_TYPE = "key_source_type";
        /**
         * The three launch methods below repeat this literal path instead of referring to THIS, so
         * any edit has to be made in all four places.
         */
        public static final String THIS = "/activityappointmentsetting1788546880/activity/AppointmentSettingActivity";
        private Bundle bundle;

        /**
         * A null Bundle is replaced with an empty one, so the getters below are always backed by a
         * real Bundle; a given Bundle is kept as the same reference.
         */
        private ActivityAppointmentSetting(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityAppointmentSetting create() {
            return new ActivityAppointmentSetting(null);
        }

        public static ActivityAppointmentSetting with(Bundle param) {
            return new ActivityAppointmentSetting(param);
        }

        /**
         * A null intent or an intent without extras gives an empty wrapper, so
         * getKey_source_type() is then 0 and the String getters are null.
         */
        public static ActivityAppointmentSetting with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        public static ActivityAppointmentSetting with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activityappointmentsetting1788546880/activity/AppointmentSettingActivity").with(this.bundle);
        }

        /**
         * Navigates immediately; the Bundle handed over is this builder's own, with whatever the
         * setters have written so far.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activityappointmentsetting1788546880/activity/AppointmentSettingActivity").with(this.bundle).navigation(context);
        }

        /**
         * The result of the launched screen comes back to context's onActivityResult under
         * requestCode.
         */
        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activityappointmentsetting1788546880/activity/AppointmentSettingActivity").with(this.bundle).navigation(context, requestCode);
        }

        public final ActivityAppointmentSetting setKey_from(String param) {
            this.bundle.putString("key_from", param);
            return this;
        }

        public final String getKey_from() {
            return this.bundle.getString("key_from");
        }

        /**
         * Writes an int, so the receiving side has to read it with getInt; reading it as a String
         * gives null.
         */
        public final ActivityAppointmentSetting setKey_source_type(int param) {
            this.bundle.putInt("key_source_type", param);
            return this;
        }

        /**
         * Returns 0 when the key is absent, so an unset value and an explicit 0 cannot be told
         * apart; create().getKey_source_type() is 0.
         */
        public final int getKey_source_type() {
            return this.bundle.getInt("key_source_type");
        }

        public final ActivityAppointmentSetting setKey_patient_name(String param) {
            this.bundle.putString("key_patient_name", param);
            return this;
        }

        public final String getKey_patient_name() {
            return this.bundle.getString("key_patient_name");
        }

        /**
         * The bill id is carried as a String; it stays null on the reading side unless this is
         * called before start.
         */
        public final ActivityAppointmentSetting setKey_bill_id(String param) {
            this.bundle.putString("key_bill_id", param);
            return this;
        }

        public final String getKey_bill_id() {
            return this.bundle.getString("key_bill_id");
        }
    }

    /**
     * Builder and reader for the blood-normal route, carrying two String ids under the camel-case
     * keys patientId and checkUpId.
     */
    public static final class ActivityBloodNormal {
        /**
         * These keys have no key_ prefix, unlike most other builders here, so a reader has to use
         * exactly checkUpId and patientId, with that casing.
         */
        public static final String CHECKUPID = "checkUpId";
        public static final String PATIENTID = "patientId";
        public static final String THIS = "/activitybloodnormal260430034/activity/BloodNormalActivity";
        private Bundle bundle;

        /**
         * Null is turned into an empty Bundle; a non-null argument becomes this builder's Bundle
         * without copying, so the two stay the same object.
         */
        private ActivityBloodNormal(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityBloodNormal create() {
            return new ActivityBloodNormal(null);
        }

        public static ActivityBloodNormal with(Bundle param) {
            return new ActivityBloodNormal(param);
        }

        /**
         * A missing intent or missing extras both lead to an empty Bundle, so getPatientId() and
         * getCheckUpId() return null rather than throwing.
         */
        public static ActivityBloodNormal with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        public static ActivityBloodNormal with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activitybloodnormal260430034/activity/BloodNormalActivity").with(this.bundle);
        }

        /**
         * Launches with both ids if they were set; an id never set simply does not appear in the
         * extras the screen receives.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activitybloodnormal260430034/activity/BloodNormalActivity").with(this.bundle).navigation(context);
        }

        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activitybloodnormal260430034/activity/BloodNormalActivity").with(this.bundle).navigation(context, requestCode);
        }

        /**
         * Passing null stores a null mapping, and getPatientId then returns null exactly as if the
         * key had never been set.
         */
        public final ActivityBloodNormal setPatientId(String param) {
            this.bundle.putString("patientId", param);
            return this;
        }

        public final String getPatientId() {
            return this.bundle.getString("patientId");
        }

        /**
         * The check-up id travels next to the patient id in the same Bundle; the order of the two
         * setter calls makes no difference to what is stored.
         */
        public final ActivityBloodNormal setCheckUpId(String param) {
            this.bundle.putString("checkUpId", param);
            return this;
        }

        public final String getCheckUpId() {
            return this.bundle.getString("checkUpId");
        }
    }

    /**
     * Builder and reader for the check-item route, carrying a cacheKey String and a parentId
     * String.
     */
    public static final class ActivityCheckItem {
        public static final String CACHEKEY = "cacheKey";
        public static final String PARENTID = "parentId";
        /**
         * Unlike most routes here, the numeric part of this path is preceded by an underscore; the
         * launch methods copy the full string, so it must match the registered route exactly.
         */
        public static final String THIS = "/activitycheckitem_1481212468/activity/CheckItemActivity";
        private Bundle bundle;

        /**
         * An empty Bundle replaces null so the setters never see a null field.
         */
        private ActivityCheckItem(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityCheckItem create() {
            return new ActivityCheckItem(null);
        }

        public static ActivityCheckItem with(Bundle param) {
            return new ActivityCheckItem(param);
        }

        public static ActivityCheckItem with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        public static ActivityCheckItem with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activitycheckitem_1481212468/activity/CheckItemActivity").with(this.bundle);
        }

        /**
         * Sends whatever cacheKey and parentId have been set so far; a key left unset is missing
         * from the extras, not stored as an empty string.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activitycheckitem_1481212468/activity/CheckItemActivity").with(this.bundle).navigation(context);
        }

        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activitycheckitem_1481212468/activity/CheckItemActivity").with(this.bundle).navigation(context, requestCode);
        }

        /**
         * Stored as a String under cacheKey; getCacheKey returns null until this is called.
         */
        public final ActivityCheckItem setCacheKey(String param) {
            this.bundle.putString("cacheKey", param);
            return this;
        }

        public final String getCacheKey() {
            return this.bundle.getString("cacheKey");
        }

        /**
         * Like every setter here, this mutates the shared Bundle in place and returns the same
         * builder for chaining.
         */
        public final ActivityCheckItem setParentId(String param) {
            this.bundle.putString("parentId", param);
            return this;
        }

        public final String getParentId() {
            return this.bundle.getString("parentId");
        }
    }

    /**
     * Builder and reader for the disease-search route, with a boolean hideNav flag and a String
     * orderId.
     */
    public static final class ActivityDiseaseSearch {
        /**
         * hideNav is the only boolean in this builder; its getter defaults to false when the key
         * is missing.
         */
        public static final String HIDENAV = "hideNav";
        /**
         * orderId uses the same key string as ActivityPlanFeedback and the two prescription-step
         * builders, so a Bundle filled through one of them can be read by the others' getOrderId.
         */
        public static final String ORDERID = "orderId";
        public static final String THIS = "/activitydiseasesearch_729713835/activity/DiseaseSearchActivity";
        private Bundle bundle;

        /**
         * Null becomes an empty Bundle; any other Bundle is used in place.
         */
        private ActivityDiseaseSearch(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityDiseaseSearch create() {
            return new ActivityDiseaseSearch(null);
        }

        public static ActivityDiseaseSearch with(Bundle param) {
            return new ActivityDiseaseSearch(param);
        }

        public static ActivityDiseaseSearch with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        /**
         * A launched screen reads its flags with with(this).getHideNav(); without a hideNav extra
         * this gives false.
         */
        public static ActivityDiseaseSearch with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activitydiseasesearch_729713835/activity/DiseaseSearchActivity").with(this.bundle);
        }

        /**
         * Launches with the current Bundle; create().start(ctx) sends an empty Bundle, which the
         * screen reads as hideNav false and orderId null.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activitydiseasesearch_729713835/activity/DiseaseSearchActivity").with(this.bundle).navigation(context);
        }

        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activitydiseasesearch_729713835/activity/DiseaseSearchActivity").with(this.bundle).navigation(context, requestCode);
        }

        /**
         * Only setHideNav(true) changes what the screen sees, since false is both the stored value
         * for setHideNav(false) and the default when the key is absent.
         */
        public final ActivityDiseaseSearch setHideNav(boolean param) {
            this.bundle.putBoolean("hideNav", param);
            return this;
        }

        /**
         * Returns false both when the key was never set and when it holds a value that is not a
         * boolean.
         */
        public final boolean getHideNav() {
            return this.bundle.getBoolean("hideNav");
        }

        /**
         * The order id is a String; null is stored as a null mapping and read back as null.
         */
        public final ActivityDiseaseSearch setOrderId(String param) {
            this.bundle.putString("orderId", param);
            return this;
        }

        public final String getOrderId() {
            return this.bundle.getString("orderId");
        }
    }

    /**
     * Builder for the drug-box home route; it defines no argument keys, so its only job is
     * launching.
     */
    public static final class ActivityDrugBoxHome {
        /**
         * As elsewhere in this file, the launch methods repeat this path literally rather than
         * reading the field.
         */
        public static final String THIS = "/activitydrugboxhome1606478555/activity/DrugBoxHomeActivity";
        private Bundle bundle;

        /**
         * Even without setters the Bundle is kept, so a Bundle passed to with(Bundle) is forwarded
         * to the screen as its extras.
         */
        private ActivityDrugBoxHome(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityDrugBoxHome create() {
            return new ActivityDrugBoxHome(null);
        }

        public static ActivityDrugBoxHome with(Bundle param) {
            return new ActivityDrugBoxHome(param);
        }

        /**
         * Offered for symmetry with the other builders; since this class has no getters, a wrapper
         * built this way can only be used to relaunch with the same extras.
         */
        public static ActivityDrugBoxHome with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        public static ActivityDrugBoxHome with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activitydrugboxhome1606478555/activity/DrugBoxHomeActivity").with(this.bundle);
        }

        /**
         * create().start(ctx) launches with an empty Bundle; with(bundle).start(ctx) forwards that
         * Bundle unchanged.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activitydrugboxhome1606478555/activity/DrugBoxHomeActivity").with(this.bundle).navigation(context);
        }

        /**
         * The result is delivered to context's onActivityResult under requestCode.
         */
        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activitydrugboxhome1606478555/activity/DrugBoxHomeActivity").with(this.bundle).navigation(context, requestCode);
        }
    }

    /**
     * Builder and reader for the health-care home route, carrying one int argument,
     * key_order_type.
     */
    public static final class ActivityHealthCareHome {
        public static final String KEY_ORDER_TYPE = "key_order_type";
        public static final String THIS = "/activityhealthcarehome39953179/activity/HealthCareHomeActivity";
        private Bundle bundle;

        /**
         * Null input is replaced by an empty Bundle, so getKey_order_type() on a bare create()
         * returns 0 instead of failing.
         */
        private ActivityHealthCareHome(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityHealthCareHome create() {
            return new ActivityHealthCareHome(null);
        }

        public static ActivityHealthCareHome with(Bundle param) {
            return new ActivityHealthCareHome(param);
        }

        public static ActivityHealthCareHome with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        public static ActivityHealthCareHome with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activityhealthcarehome39953179/activity/HealthCareHomeActivity").with(this.bundle);
        }

        /**
         * Launches with the order type if one was set; otherwise the screen finds no
         * key_order_type extra and a getInt read gives 0.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activityhealthcarehome39953179/activity/HealthCareHomeActivity").with(this.bundle).navigation(context);
        }

        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activityhealthcarehome39953179/activity/HealthCareHomeActivity").with(this.bundle).navigation(context, requestCode);
        }

        /**
         * Stored with putInt; a reader using getString on this key gets null, so both sides must
         * treat it as an int.
         */
        public final ActivityHealthCareHome setKey_order_type(int param) {
            this.bundle.putInt("key_order_type", param);
            return this;
        }

        /**
         * Returns 0 when unset, so a caller that needs to tell 0 from absent has to check the
         * Bundle for the key directly.
         */
        public final int getKey_order_type() {
            return this.bundle.getInt("key_order_type");
        }
    }

    /**
     * Builder for the health-care main route; like ActivityDrugBoxHome it has no argument setters
     * or getters.
     */
    public static final class ActivityHealthCareMain {
        /**
         * The last path segment here is lower camel case rather than an activity class name, and
         * the three launch methods must repeat it exactly.
         */
        public static final String THIS = "/activityhealthcaremain40088565/activity/healthCareMain";
        private Bundle bundle;

        /**
         * With no setters, the Bundle only matters when one is supplied through a with overload.
         */
        private ActivityHealthCareMain(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityHealthCareMain create() {
            return new ActivityHealthCareMain(null);
        }

        public static ActivityHealthCareMain with(Bundle param) {
            return new ActivityHealthCareMain(param);
        }

        public static ActivityHealthCareMain with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        public static ActivityHealthCareMain with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activityhealthcaremain40088565/activity/healthCareMain").with(this.bundle);
        }

        /**
         * Launches the main route with this builder's Bundle, which is empty when the builder came
         * from create().
         */
        public final Object start(Context context) {
            return DcRouter.build("/activityhealthcaremain40088565/activity/healthCareMain").with(this.bundle).navigation(context);
        }

        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activityhealthcaremain40088565/activity/healthCareMain").with(this.bundle).navigation(context, requestCode);
        }
    }

    /**
     * Builder and reader for the health-housekeeper route, carrying three String ids and an int
     * tab index.
     */
    public static final class ActivityHealthHouseKeeper {
        public static final String KEY_GID = "key_gid";
        public static final String KEY_ORDER_ID = "key_order_id";
        public static final String KEY_PATIENT_ID = "key_patient_id";
        /**
         * key_tab_index is the one int here; the others, key_gid, key_order_id and key_patient_id,
         * are Strings.
         */
        public static final String KEY_TAB_INDEX = "key_tab_index";
        public static final String THIS = "/activityhealthhousekeeper_1879808313/activity/HealthHouseKeeperActivity";
        private Bundle bundle;

        /**
         * A null Bundle becomes an empty one, so every getter returns its default, null or 0, on a
         * fresh builder.
         */
        private ActivityHealthHouseKeeper(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityHealthHouseKeeper create() {
            return new ActivityHealthHouseKeeper(null);
        }

        public static ActivityHealthHouseKeeper with(Bundle param) {
            return new ActivityHealthHouseKeeper(param);
        }

        public static ActivityHealthHouseKeeper with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        public static ActivityHealthHouseKeeper with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activityhealthhousekeeper_1879808313/activity/HealthHouseKeeperActivity").with(this.bundle);
        }

        /**
         * For example, create().setKey_order_id(o).setKey_tab_index(2).start(ctx) launches with
         * two extras, key_order_id = o and key_tab_index = 2, while key_gid and key_patient_id
         * stay absent.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activityhealthhousekeeper_1879808313/activity/HealthHouseKeeperActivity").with(this.bundle).navigation(context);
        }

        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activityhealthhousekeeper_1879808313/activity/HealthHouseKeeperActivity").with(this.bundle).navigation(context, requestCode);
        }

        public final ActivityHealthHouseKeeper setKey_order_id(String param) {
            this.bundle.putString("key_order_id", param);
            return this;
        }

        public final String getKey_order_id() {
            return this.bundle.getString("key_order_id");
        }

        /**
         * The gid is stored as a String under key_gid; getKey_gid returns null until this is
         * called.
         */
        public final ActivityHealthHouseKeeper setKey_gid(String param) {
            this.bundle.putString("key_gid", param);
            return this;
        }

        public final String getKey_gid() {
            return this.bundle.getString("key_gid");
        }

        /**
         * Written with putInt; the launched screen reads it back with getKey_tab_index or getInt
         * on the same key.
         */
        public final ActivityHealthHouseKeeper setKey_tab_index(int param) {
            this.bundle.putInt("key_tab_index", param);
            return this;
        }

        /**
         * Returns 0 when unset, so a launch without setKey_tab_index reads the same as asking for
         * index 0.
         */
        public final int getKey_tab_index() {
            return this.bundle.getInt("key_tab_index");
        }

        /**
         * Shares its value type with ActivityPlanFeedback's patient id, but the key string differs
         * (key_patient_id against patientId), so a Bundle does not carry the value from one to the
         * other.
         */
        public final ActivityHealthHouseKeeper setKey_patient_id(String param) {
            this.bundle.putString("key_patient_id", param);
            return this;
        }

        public final String getKey_patient_id() {
            return this.bundle.getString("key_patient_id");
        }
    }

    /**
     * Builder and reader for the plan-feedback route, the builder with the most String-only
     * arguments: eight ids and labels, all written with putString.
     */
    public static final class ActivityPlanFeedback {
        public static final String CAREITEMID = "careItemId";
        public static final String GROUPID = "groupId";
        public static final String LIFESCALEID = "lifeScaleId";
        /**
         * orderId and patientId use the same strings as ActivityPrescriptionStep0 and
         * ActivityPrescriptionStep1, so a Bundle from one of those screens can be wrapped here and
         * read back with these getters.
         */
        public static final String ORDERID = "orderId";
        public static final String PATIENTID = "patientId";
        public static final String THIS = "/activityplanfeedback_552272227/activity/PlanFeedbackActivity";
        public static final String TITLE = "title";
        public static final String TYPE = "type";
        /**
         * Version is a String key like the rest; the reader must not expect a number.
         */
        public static final String VERSION = "version";
        private Bundle bundle;

        /**
         * Null becomes an empty Bundle; a supplied Bundle is stored as is, so a wrapper over an
         * incoming Bundle writes straight into it.
         */
        private ActivityPlanFeedback(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityPlanFeedback create() {
            return new ActivityPlanFeedback(null);
        }

        public static ActivityPlanFeedback with(Bundle param) {
            return new ActivityPlanFeedback(param);
        }

        public static ActivityPlanFeedback with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        public static ActivityPlanFeedback with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activityplanfeedback_552272227/activity/PlanFeedbackActivity").with(this.bundle);
        }

        /**
         * Launches with all eight values that were set; any value not set is absent, not empty, in
         * the extras.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activityplanfeedback_552272227/activity/PlanFeedbackActivity").with(this.bundle).navigation(context);
        }

        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activityplanfeedback_552272227/activity/PlanFeedbackActivity").with(this.bundle).navigation(context, requestCode);
        }

        /**
         * Each setter returns this, so a full launch is a single chain, e.g.
         * create().setOrderId(o).setPatientId(p).setTitle(t).start(ctx).
         */
        public final ActivityPlanFeedback setOrderId(String param) {
            this.bundle.putString("orderId", param);
            return this;
        }

        public final String getOrderId() {
            return this.bundle.getString("orderId");
        }

        public final ActivityPlanFeedback setPatientId(String param) {
            this.bundle.putString("patientId", param);
            return this;
        }

        public final String getPatientId() {
            return this.bundle.getString("patientId");
        }

        /**
         * groupId is also a key of the two prescription-step builders, with the same String type.
         */
        public final ActivityPlanFeedback setGroupId(String param) {
            this.bundle.putString("groupId", param);
            return this;
        }

        public final String getGroupId() {
            return this.bundle.getString("groupId");
        }

        /**
         * careItemId is shared with ActivityPlanItemList, ActivityQuestionLifeScaleFeedback and
         * both upload-data builders, all as Strings.
         */
        public final ActivityPlanFeedback setCareItemId(String param) {
            this.bundle.putString("careItemId", param);
            return this;
        }

        public final String getCareItemId() {
            return this.bundle.getString("careItemId");
        }

        /**
         * The type argument is a String here, not an int, so comparisons on the reading side must
         * be string comparisons.
         */
        public final ActivityPlanFeedback setType(String param) {
            this.bundle.putString("type", param);
            return this;
        }

        public final String getType() {
            return this.bundle.getString("type");
        }

        public final ActivityPlanFeedback setTitle(String param) {
            this.bundle.putString("title", param);
            return this;
        }

        public final String getTitle() {
            return this.bundle.getString("title");
        }

        /**
         * lifeScaleId is specific to this builder; no other class in this file writes or reads it.
         */
        public final ActivityPlanFeedback setLifeScaleId(String param) {
            this.bundle.putString("lifeScaleId", param);
            return this;
        }

        public final String getLifeScaleId() {
            return this.bundle.getString("lifeScaleId");
        }

        public final ActivityPlanFeedback setVersion(String param) {
            this.bundle.putString("version", param);
            return this;
        }

        /**
         * Returns null when the key was absent or set to null.
         */
        public final String getVersion() {
            return this.bundle.getString("version");
        }
    }

    /**
     * Builder and reader for the plan-item-list route, carrying a careItemId and a title, both
     * Strings.
     */
    public static final class ActivityPlanItemList {
        public static final String CAREITEMID = "careItemId";
        public static final String THIS = "/activityplanitemlist816509289/activity/PlanItemListActivity";
        public static final String TITLE = "title";
        private Bundle bundle;

        /**
         * Empty Bundle on null input, otherwise the same Bundle the caller passed.
         */
        private ActivityPlanItemList(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityPlanItemList create() {
            return new ActivityPlanItemList(null);
        }

        public static ActivityPlanItemList with(Bundle param) {
            return new ActivityPlanItemList(param);
        }

        /**
         * An intent without extras gives a wrapper where both getters return null.
         */
        public static ActivityPlanItemList with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        public static ActivityPlanItemList with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activityplanitemlist816509289/activity/PlanItemListActivity").with(this.bundle);
        }

        /**
         * Launches with whichever of careItemId and title were set.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activityplanitemlist816509289/activity/PlanItemListActivity").with(this.bundle).navigation(context);
        }

        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activityplanitemlist816509289/activity/PlanItemListActivity").with(this.bundle).navigation(context, requestCode);
        }

        /**
         * The same careItemId key is used by several builders in this file, so forwarding an
         * incoming Bundle through with(Bundle) carries the id along.
         */
        public final ActivityPlanItemList setCareItemId(String param) {
            this.bundle.putString("careItemId", param);
            return this;
        }

        public final String getCareItemId() {
            return this.bundle.getString("careItemId");
        }

        /**
         * title uses the same key string as ActivityPlanFeedback's title.
         */
        public final ActivityPlanItemList setTitle(String param) {
            this.bundle.putString("title", param);
            return this;
        }

        public final String getTitle() {
            return this.bundle.getString("title");
        }
    }

    /**
     * Builder and reader for the plan-match-animation route, with three String arguments: a from
     * marker, an order id and a record id.
     */
    public static final class ActivityPlanMatchAnim {
        public static final String KEY_FROM = "key_from";
        public static final String KEY_ORDER_ID = "key_order_id";
        /**
         * The key value is key_recordId with a capital I, while ActivitySelectDrugActivity writes
         * key_record_id, so a record id stored by one builder is not visible through the other's
         * getter.
         */
        public static final String KEY_RECORDID = "key_recordId";
        public static final String THIS = "/activityplanmatchanim_1980500642/activity/PlanMatchAnimActivity";
        private Bundle bundle;

        /**
         * Null input becomes an empty Bundle; a given Bundle is kept by reference.
         */
        private ActivityPlanMatchAnim(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityPlanMatchAnim create() {
            return new ActivityPlanMatchAnim(null);
        }

        public static ActivityPlanMatchAnim with(Bundle param) {
            return new ActivityPlanMatchAnim(param);
        }

        public static ActivityPlanMatchAnim with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        public static ActivityPlanMatchAnim with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activityplanmatchanim_1980500642/activity/PlanMatchAnimActivity").with(this.bundle);
        }

        /**
         * Navigates with the current Bundle; for example, setKey_order_id(o).setKey_recordId(r)
         * sends exactly those two extras.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activityplanmatchanim_1980500642/activity/PlanMatchAnimActivity").with(this.bundle).navigation(context);
        }

        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activityplanmatchanim_1980500642/activity/PlanMatchAnimActivity").with(this.bundle).navigation(context, requestCode);
        }

        /**
         * key_from is written as a String here and in every other builder that defines it.
         */
        public final ActivityPlanMatchAnim setKey_from(String param) {
            this.bundle.putString("key_from", param);
            return this;
        }

        public final String getKey_from() {
            return this.bundle.getString("key_from");
        }

        public final ActivityPlanMatchAnim setKey_order_id(String param) {
            this.bundle.putString("key_order_id", param);
            return this;
        }

        public final String getKey_order_id() {
            return this.bundle.getString("key_order_id");
        }

        /**
         * Stores under the mixed-case key defined above; the reading side has to use KEY_RECORDID,
         * not a lower-case variant.
         */
        public final ActivityPlanMatchAnim setKey_recordId(String param) {
            this.bundle.putString("key_recordId", param);
            return this;
        }

        public final String getKey_recordId() {
            return this.bundle.getString("key_recordId");
        }
    }

    /**
     * Builder and reader for the plan-medicine-set route, carrying one Serializable value under
     * key_medicine_info.
     */
    public static final class ActivityPlanMedicineSet {
        public static final String KEY_MEDICINE_INFO = "key_medicine_info";
        public static final String THIS = "/activityplanmedicineset347242928/activity/PlanMedicineSetActivity";
        private Bundle bundle;

        /**
         * Null becomes an empty Bundle, so getKey_medicine_info() on a fresh builder returns null
         * rather than throwing.
         */
        private ActivityPlanMedicineSet(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityPlanMedicineSet create() {
            return new ActivityPlanMedicineSet(null);
        }

        public static ActivityPlanMedicineSet with(Bundle param) {
            return new ActivityPlanMedicineSet(param);
        }

        public static ActivityPlanMedicineSet with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        public static ActivityPlanMedicineSet with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activityplanmedicineset347242928/activity/PlanMedicineSetActivity").with(this.bundle);
        }

        /**
         * The Serializable is written into a Parcel when the launch extras are marshalled, so
         * every object it reaches has to be serializable by Java serialization at that point.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activityplanmedicineset347242928/activity/PlanMedicineSetActivity").with(this.bundle).navigation(context);
        }

        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activityplanmedicineset347242928/activity/PlanMedicineSetActivity").with(this.bundle).navigation(context, requestCode);
        }

        /**
         * Accepts any Serializable, so the compiler does not check which concrete type the screen
         * expects; the reader must cast to the same type the launcher stored.
         */
        public final ActivityPlanMedicineSet setKey_medicine_info(Serializable param) {
            this.bundle.putSerializable("key_medicine_info", param);
            return this;
        }

        /**
         * Returns the stored object typed only as Serializable; casting it to a type other than
         * the stored one throws ClassCastException at the caller.
         */
        public final Serializable getKey_medicine_info() {
            return this.bundle.getSerializable("key_medicine_info");
        }
    }

    /**
     * Builder and reader for the plan-template-list route, with four String arguments and two
     * booleans.
     */
    public static final class ActivityPlanTemplateList {
        public static final String KEY_FROM = "key_from";
        /**
         * This key value is upper case, unlike the other keys in this class, so a reader that
         * writes the string by hand must match that casing exactly.
         */
        public static final String KEY_IS_PREVIEW = "KEY_IS_PREVIEW";
        public static final String KEY_IS_UPDATE_TEMPLATE = "key_is_update_template";
        public static final String KEY_ORDER_ID = "key_order_id";
        public static final String KEY_ORIGIN_TEMPLATE_ID = "key_origin_template_id";
        /**
         * key_revert is a String here, as it is in ActivityTemplateSetting.
         */
        public static final String KEY_REVERT = "key_revert";
        public static final String THIS = "/activityplantemplatelist1709173584/activity/PlanTemplateListActivity";
        private Bundle bundle;

        /**
         * Null becomes an empty Bundle, so both boolean getters read false on a fresh builder.
         */
        private ActivityPlanTemplateList(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityPlanTemplateList create() {
            return new ActivityPlanTemplateList(null);
        }

        public static ActivityPlanTemplateList with(Bundle param) {
            return new ActivityPlanTemplateList(param);
        }

        public static ActivityPlanTemplateList with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        public static ActivityPlanTemplateList with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activityplantemplatelist1709173584/activity/PlanTemplateListActivity").with(this.bundle);
        }

        /**
         * For example, create().setKey_order_id(o).setKEY_IS_PREVIEW(true).start(ctx) sends
         * key_order_id = o and the upper-case preview key set to true; the other four keys are
         * absent.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activityplantemplatelist1709173584/activity/PlanTemplateListActivity").with(this.bundle).navigation(context);
        }

        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activityplantemplatelist1709173584/activity/PlanTemplateListActivity").with(this.bundle).navigation(context, requestCode);
        }

        public final ActivityPlanTemplateList setKey_from(String param) {
            this.bundle.putString("key_from", param);
            return this;
        }

        public final String getKey_from() {
            return this.bundle.getString("key_from");
        }

        /**
         * The setter name keeps the upper-case key name; setting false is indistinguishable on the
         * reading side from never setting it.
         */
        public final ActivityPlanTemplateList setKEY_IS_PREVIEW(boolean param) {
            this.bundle.putBoolean("KEY_IS_PREVIEW", param);
            return this;
        }

        public final boolean getKEY_IS_PREVIEW() {
            return this.bundle.getBoolean("KEY_IS_PREVIEW");
        }

        public final ActivityPlanTemplateList setKey_order_id(String param) {
            this.bundle.putString("key_order_id", param);
            return this;
        }

        public final String getKey_order_id() {
            return this.bundle.getString("key_order_id");
        }

        /**
         * The origin template id is a String; getKey_origin_template_id returns null until it is
         * set.
         */
        public final ActivityPlanTemplateList setKey_origin_template_id(String param) {
            this.bundle.putString("key_origin_template_id", param);
            return this;
        }

        public final String getKey_origin_template_id() {
            return this.bundle.getString("key_origin_template_id");
        }

        /**
         * Stored as a String, so a flag-like value must be encoded as text by the launcher and
         * parsed by the screen.
         */
        public final ActivityPlanTemplateList setKey_revert(String param) {
            this.bundle.putString("key_revert", param);
            return this;
        }

        public final String getKey_revert() {
            return this.bundle.getString("key_revert");
        }

        /**
         * A second boolean flag; like KEY_IS_PREVIEW it reads false when absent.
         */
        public final ActivityPlanTemplateList setKey_is_update_template(boolean param) {
            this.bundle.putBoolean("key_is_update_template", param);
            return this;
        }

        public final boolean getKey_is_update_template() {
            return this.bundle.getBoolean("key_is_update_template");
        }
    }

    /**
     * Builder and reader for the prescription-detail route, carrying only a prescriptionId String.
     */
    public static final class ActivityPrescriptionDetail {
        public static final String PRESCRIPTIONID = "prescriptionId";
        public static final String THIS = "/activityprescriptiondetail_566234470/activity/PrescriptionDetailActivity";
        private Bundle bundle;

        /**
         * A null Bundle is replaced so getPrescriptionId() on a bare create() returns null instead
         * of failing.
         */
        private ActivityPrescriptionDetail(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityPrescriptionDetail create() {
            return new ActivityPrescriptionDetail(null);
        }

        public static ActivityPrescriptionDetail with(Bundle param) {
            return new ActivityPrescriptionDetail(param);
        }

        public static ActivityPrescriptionDetail with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        /**
         * A launched screen calls with(this).getPrescriptionId() to read the id its launcher set.
         */
        public static ActivityPrescriptionDetail with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activityprescriptiondetail_566234470/activity/PrescriptionDetailActivity").with(this.bundle);
        }

        /**
         * Launches the detail screen; without setPrescriptionId the extras carry no id at all.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activityprescriptiondetail_566234470/activity/PrescriptionDetailActivity").with(this.bundle).navigation(context);
        }

        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activityprescriptiondetail_566234470/activity/PrescriptionDetailActivity").with(this.bundle).navigation(context, requestCode);
        }

        /**
         * prescriptionId is the same key string used by both prescription-step builders and
         * ActivityPrescriptionStep3, so a Bundle from any of them can be read here.
         */
        public final ActivityPrescriptionDetail setPrescriptionId(String param) {
            this.bundle.putString("prescriptionId", param);
            return this;
        }

        public final String getPrescriptionId() {
            return this.bundle.getString("prescriptionId");
        }
    }

    /**
     * Builder and reader for the first prescription step, the largest argument set in this file:
     * thirteen keys, of which four are Serializable, one is boolean and eight are Strings.
     */
    public static final class ActivityPrescriptionStep0 {
        /**
         * These thirteen key strings are identical to those of ActivityPrescriptionStep1, so
         * ActivityPrescriptionStep1.with(bundle) reads every value written through this builder
         * and the reverse.
         */
        public static final String DISEASEDIAGNOSIS = "diseaseDiagnosis";
        public static final String DRUGS = "drugs";
        public static final String GROUPID = "groupId";
        public static final String ISEDIT = "isEdit";
        public static final String ORDERID = "orderId";
        public static final String PATIENTID = "patientId";
        public static final String PRESCRIPTIONCASE = "prescriptionCase";
        public static final String PRESCRIPTIONDETAIL = "prescriptionDetail";
        public static final String PRESCRIPTIONID = "prescriptionId";
        public static final String REMARK = "remark";
        /**
         * sourceType is a String here; the similar key_source_type in ActivityAppointmentSetting
         * is a different key and an int.
         */
        public static final String SOURCETYPE = "sourceType";
        public static final String THIS = "/activityprescriptionstep01658588027/activity/PrescriptionStep0Activity";
        public static final String UNIONID = "unionId";
        public static final String UNIONNAME = "unionName";
        private Bundle bundle;

        /**
         * Null becomes an empty Bundle; a given Bundle is reused by reference, so chaining setters
         * onto with(incomingBundle) edits that Bundle before it is forwarded.
         */
        private ActivityPrescriptionStep0(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityPrescriptionStep0 create() {
            return new ActivityPrescriptionStep0(null);
        }

        public static ActivityPrescriptionStep0 with(Bundle param) {
            return new ActivityPrescriptionStep0(param);
        }

        public static ActivityPrescriptionStep0 with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        public static ActivityPrescriptionStep0 with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activityprescriptionstep01658588027/activity/PrescriptionStep0Activity").with(this.bundle);
        }

        /**
         * Launches with every value set so far; Serializable values are serialized as part of the
         * launch extras.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activityprescriptionstep01658588027/activity/PrescriptionStep0Activity").with(this.bundle).navigation(context);
        }

        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activityprescriptionstep01658588027/activity/PrescriptionStep0Activity").with(this.bundle).navigation(context, requestCode);
        }

        /**
         * Any Serializable is accepted; the receiving screen must cast getPrescriptionCase() to
         * the type actually stored.
         */
        public final ActivityPrescriptionStep0 setPrescriptionCase(Serializable param) {
            this.bundle.putSerializable("prescriptionCase", param);
            return this;
        }

        public final Serializable getPrescriptionCase() {
            return this.bundle.getSerializable("prescriptionCase");
        }

        public final ActivityPrescriptionStep0 setPrescriptionId(String param) {
            this.bundle.putString("prescriptionId", param);
            return this;
        }

        public final String getPrescriptionId() {
            return this.bundle.getString("prescriptionId");
        }

        /**
         * unionId and unionName travel as two separate String keys and are not checked against
         * each other.
         */
        public final ActivityPrescriptionStep0 setUnionId(String param) {
            this.bundle.putString("unionId", param);
            return this;
        }

        public final String getUnionId() {
            return this.bundle.getString("unionId");
        }

        public final ActivityPrescriptionStep0 setOrderId(String param) {
            this.bundle.putString("orderId", param);
            return this;
        }

        public final String getOrderId() {
            return this.bundle.getString("orderId");
        }

        public final ActivityPrescriptionStep0 setPatientId(String param) {
            this.bundle.putString("patientId", param);
            return this;
        }

        public final String getPatientId() {
            return this.bundle.getString("patientId");
        }

        /**
         * drugs is stored as one Serializable object, so a collection must itself be serializable,
         * along with every element in it.
         */
        public final ActivityPrescriptionStep0 setDrugs(Serializable param) {
            this.bundle.putSerializable("drugs", param);
            return this;
        }

        public final Serializable getDrugs() {
            return this.bundle.getSerializable("drugs");
        }

        public final ActivityPrescriptionStep0 setGroupId(String param) {
            this.bundle.putString("groupId", param);
            return this;
        }

        public final String getGroupId() {
            return this.bundle.getString("groupId");
        }

        /**
         * The diagnosis is passed as a Serializable in the same way as drugs and the prescription
         * case.
         */
        public final ActivityPrescriptionStep0 setDiseaseDiagnosis(Serializable param) {
            this.bundle.putSerializable("diseaseDiagnosis", param);
            return this;
        }

        public final Serializable getDiseaseDiagnosis() {
            return this.bundle.getSerializable("diseaseDiagnosis");
        }

        public final ActivityPrescriptionStep0 setUnionName(String param) {
            this.bundle.putString("unionName", param);
            return this;
        }

        public final String getUnionName() {
            return this.bundle.getString("unionName");
        }

        public final ActivityPrescriptionStep0 setRemark(String param) {
            this.bundle.putString("remark", param);
            return this;
        }

        public final String getRemark() {
            return this.bundle.getString("remark");
        }

        public final ActivityPrescriptionStep0 setSourceType(String param) {
            this.bundle.putString("sourceType", param);
            return this;
        }

        public final String getSourceType() {
            return this.bundle.getString("sourceType");
        }

        /**
         * Setting false and leaving the key unset both read back as false from getIsEdit.
         */
        public final ActivityPrescriptionStep0 setIsEdit(boolean param) {
            this.bundle.putBoolean("isEdit", param);
            return this;
        }

        /**
         * Returns false when the key is absent, so a launch without setIsEdit(true) opens in the
         * non-edit state as far as this flag is concerned.
         */
        public final boolean getIsEdit() {
            return this.bundle.getBoolean("isEdit");
        }

        /**
         * Serializable like the other object arguments; a null argument stores a null mapping,
         * which reads back as null.
         */
        public final ActivityPrescriptionStep0 setPrescriptionDetail(Serializable param) {
            this.bundle.putSerializable("prescriptionDetail", param);
            return this;
        }

        public final Serializable getPrescriptionDetail() {
            return this.bundle.getSerializable("prescriptionDetail");
        }
    }

    /**
     * Builder and reader for the second prescription step; it defines the same thirteen keys with
     * the same types as ActivityPrescriptionStep0.
     */
    public static final class ActivityPrescriptionStep1 {
        /**
         * Because these key strings match step 0 exactly, a step 0 screen can forward its state
         * with ActivityPrescriptionStep1.with(this).start(this), sending the same extras on to
         * this route.
         */
        public static final String DISEASEDIAGNOSIS = "diseaseDiagnosis";
        public static final String DRUGS = "drugs";
        public static final String GROUPID = "groupId";
        public static final String ISEDIT = "isEdit";
        public static final String ORDERID = "orderId";
        public static final String PATIENTID = "patientId";
        public static final String PRESCRIPTIONCASE = "prescriptionCase";
        public static final String PRESCRIPTIONDETAIL = "prescriptionDetail";
        public static final String PRESCRIPTIONID = "prescriptionId";
        public static final String REMARK = "remark";
        public static final String SOURCETYPE = "sourceType";
        public static final String THIS = "/activityprescriptionstep11658588028/activity/PrescriptionStep1Activity";
        public static final String UNIONID = "unionId";
        public static final String UNIONNAME = "unionName";
        private Bundle bundle;

        /**
         * Null becomes an empty Bundle; otherwise the caller's Bundle is used directly, which is
         * what lets the forwarding pattern above reuse step 0's extras.
         */
        private ActivityPrescriptionStep1(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityPrescriptionStep1 create() {
            return new ActivityPrescriptionStep1(null);
        }

        public static ActivityPrescriptionStep1 with(Bundle param) {
            return new ActivityPrescriptionStep1(param);
        }

        public static ActivityPrescriptionStep1 with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        public static ActivityPrescriptionStep1 with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activityprescriptionstep11658588028/activity/PrescriptionStep1Activity").with(this.bundle);
        }

        /**
         * Navigates to step 1 with the current Bundle.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activityprescriptionstep11658588028/activity/PrescriptionStep1Activity").with(this.bundle).navigation(context);
        }

        /**
         * Step 1's result returns to context's onActivityResult under requestCode, which is how an
         * earlier step can learn that this one finished.
         */
        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activityprescriptionstep11658588028/activity/PrescriptionStep1Activity").with(this.bundle).navigation(context, requestCode);
        }

        /**
         * The stored object's type is not checked here; the reader casts getPrescriptionCase()
         * back to the stored type.
         */
        public final ActivityPrescriptionStep1 setPrescriptionCase(Serializable param) {
            this.bundle.putSerializable("prescriptionCase", param);
            return this;
        }

        public final Serializable getPrescriptionCase() {
            return this.bundle.getSerializable("prescriptionCase");
        }

        public final ActivityPrescriptionStep1 setPrescriptionId(String param) {
            this.bundle.putString("prescriptionId", param);
            return this;
        }

        public final String getPrescriptionId() {
            return this.bundle.getString("prescriptionId");
        }

        public final ActivityPrescriptionStep1 setUnionId(String param) {
            this.bundle.putString("unionId", param);
            return this;
        }

        public final String getUnionId() {
            return this.bundle.getString("unionId");
        }

        public final ActivityPrescriptionStep1 setOrderId(String param) {
            this.bundle.putString("orderId", param);
            return this;
        }

        public final String getOrderId() {
            return this.bundle.getString("orderId");
        }

        public final ActivityPrescriptionStep1 setPatientId(String param) {
            this.bundle.putString("patientId", param);
            return this;
        }

        public final String getPatientId() {
            return this.bundle.getString("patientId");
        }

        /**
         * The drug list is a single Serializable value; changing the object after the launch does
         * not reach the extras once they have been marshalled for the launch.
         */
        public final ActivityPrescriptionStep1 setDrugs(Serializable param) {
            this.bundle.putSerializable("drugs", param);
            return this;
        }

        public final Serializable getDrugs() {
            return this.bundle.getSerializable("drugs");
        }

        public final ActivityPrescriptionStep1 setGroupId(String param) {
            this.bundle.putString("groupId", param);
            return this;
        }

        public final String getGroupId() {
            return this.bundle.getString("groupId");
        }

        public final ActivityPrescriptionStep1 setDiseaseDiagnosis(Serializable param) {
            this.bundle.putSerializable("diseaseDiagnosis", param);
            return this;
        }

        public final Serializable getDiseaseDiagnosis() {
            return this.bundle.getSerializable("diseaseDiagnosis");
        }

        public final ActivityPrescriptionStep1 setUnionName(String param) {
            this.bundle.putString("unionName", param);
            return this;
        }

        public final String getUnionName() {
            return this.bundle.getString("unionName");
        }

        public final ActivityPrescriptionStep1 setRemark(String param) {
            this.bundle.putString("remark", param);
            return this;
        }

        public final String getRemark() {
            return this.bundle.getString("remark");
        }

        public final ActivityPrescriptionStep1 setSourceType(String param) {
            this.bundle.putString("sourceType", param);
            return this;
        }

        public final String getSourceType() {
            return this.bundle.getString("sourceType");
        }

        /**
         * Read back as false when unset, just as in step 0.
         */
        public final ActivityPrescriptionStep1 setIsEdit(boolean param) {
            this.bundle.putBoolean("isEdit", param);
            return this;
        }

        public final boolean getIsEdit() {
            return this.bundle.getBoolean("isEdit");
        }

        /**
         * Same key and value type as step 0's prescriptionDetail, so the detail object carries
         * across when the Bundle is forwarded.
         */
        public final ActivityPrescriptionStep1 setPrescriptionDetail(Serializable param) {
            this.bundle.putSerializable("prescriptionDetail", param);
            return this;
        }

        public final Serializable getPrescriptionDetail() {
            return this.bundle.getSerializable("prescriptionDetail");
        }
    }

    /**
     * Builder and reader for the third prescription step, with a prescriptionId String and an int
     * prescriptionDetailType.
     */
    public static final class ActivityPrescriptionStep3 {
        /**
         * prescriptionDetailType exists only in this builder and is the one int argument here.
         */
        public static final String PRESCRIPTIONDETAILTYPE = "prescriptionDetailType";
        public static final String PRESCRIPTIONID = "prescriptionId";
        public static final String THIS = "/activityprescriptionstep31658588030/activity/PrescriptionStep3Activity";
        private Bundle bundle;

        /**
         * An empty Bundle replaces null so the int getter returns 0 rather than failing on a fresh
         * builder.
         */
        private ActivityPrescriptionStep3(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityPrescriptionStep3 create() {
            return new ActivityPrescriptionStep3(null);
        }

        public static ActivityPrescriptionStep3 with(Bundle param) {
            return new ActivityPrescriptionStep3(param);
        }

        public static ActivityPrescriptionStep3 with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        public static ActivityPrescriptionStep3 with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activityprescriptionstep31658588030/activity/PrescriptionStep3Activity").with(this.bundle);
        }

        /**
         * Launches step 3 with the id and type if they were set.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activityprescriptionstep31658588030/activity/PrescriptionStep3Activity").with(this.bundle).navigation(context);
        }

        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activityprescriptionstep31658588030/activity/PrescriptionStep3Activity").with(this.bundle).navigation(context, requestCode);
        }

        /**
         * Uses the same prescriptionId key as the detail and step 0 and step 1 builders.
         */
        public final ActivityPrescriptionStep3 setPrescriptionId(String param) {
            this.bundle.putString("prescriptionId", param);
            return this;
        }

        public final String getPrescriptionId() {
            return this.bundle.getString("prescriptionId");
        }

        /**
         * Written with putInt; reading the key as a String on the other side yields null.
         */
        public final ActivityPrescriptionStep3 setPrescriptionDetailType(int param) {
            this.bundle.putInt("prescriptionDetailType", param);
            return this;
        }

        /**
         * Returns 0 when unset, so a caller cannot tell an explicit 0 from a missing value with
         * this getter alone.
         */
        public final int getPrescriptionDetailType() {
            return this.bundle.getInt("prescriptionDetailType");
        }
    }

    /**
     * Builder and reader for the question and life-scale feedback route, carrying one careItemId
     * String.
     */
    public static final class ActivityQuestionLifeScaleFeedback {
        public static final String CAREITEMID = "careItemId";
        /**
         * The three launch methods copy this long path literally, so it has to stay exactly as
         * registered with the router.
         */
        public static final String THIS = "/activityquestionlifescalefeedback_1240276578/activity/QuestionLifeScaleFeedbackActivity";
        private Bundle bundle;

        /**
         * A null Bundle becomes an empty one, so getCareItemId() returns null rather than failing.
         */
        private ActivityQuestionLifeScaleFeedback(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityQuestionLifeScaleFeedback create() {
            return new ActivityQuestionLifeScaleFeedback(null);
        }

        public static ActivityQuestionLifeScaleFeedback with(Bundle param) {
            return new ActivityQuestionLifeScaleFeedback(param);
        }

        public static ActivityQuestionLifeScaleFeedback with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        public static ActivityQuestionLifeScaleFeedback with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activityquestionlifescalefeedback_1240276578/activity/QuestionLifeScaleFeedbackActivity").with(this.bundle);
        }

        /**
         * Launches with the care item id if one was set.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activityquestionlifescalefeedback_1240276578/activity/QuestionLifeScaleFeedbackActivity").with(this.bundle).navigation(context);
        }

        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activityquestionlifescalefeedback_1240276578/activity/QuestionLifeScaleFeedbackActivity").with(this.bundle).navigation(context, requestCode);
        }

        /**
         * careItemId is the same key used by the plan-feedback, plan-item-list and upload-data
         * builders.
         */
        public final ActivityQuestionLifeScaleFeedback setCareItemId(String param) {
            this.bundle.putString("careItemId", param);
            return this;
        }

        public final String getCareItemId() {
            return this.bundle.getString("careItemId");
        }
    }

    /**
     * Builder and reader for the service-setting confirmation route, with four booleans and one
     * String pack id.
     */
    public static final class ActivityServiceSettingConfirm {
        public static final String KEY_FROM_FAMILY = "key_from_family";
        /**
         * Four of the five keys are booleans, and each of their getters reads false when the key
         * is absent, so only flags set to true change what the screen sees.
         */
        public static final String KEY_IS_CLOSE_SERVICE = "key_is_close_service";
        public static final String KEY_IS_EDITOR_SUCCESS = "key_is_editor_success";
        public static final String KEY_IS_IN_OPEN_PROCESS = "key_is_in_open_process";
        public static final String KEY_PACK_ID = "key_pack_id";
        public static final String THIS = "/activityservicesettingconfirm_578059146/activity/ServiceSettingConfirmActivity";
        private Bundle bundle;

        /**
         * Null becomes an empty Bundle; a given Bundle is used in place.
         */
        private ActivityServiceSettingConfirm(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityServiceSettingConfirm create() {
            return new ActivityServiceSettingConfirm(null);
        }

        public static ActivityServiceSettingConfirm with(Bundle param) {
            return new ActivityServiceSettingConfirm(param);
        }

        public static ActivityServiceSettingConfirm with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        public static ActivityServiceSettingConfirm with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activityservicesettingconfirm_578059146/activity/ServiceSettingConfirmActivity").with(this.bundle);
        }

        /**
         * For example, create().setKey_pack_id(p).setKey_is_in_open_process(true).start(ctx) sends
         * two extras; key_from_family, key_is_editor_success and key_is_close_service then read
         * false on the other side.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activityservicesettingconfirm_578059146/activity/ServiceSettingConfirmActivity").with(this.bundle).navigation(context);
        }

        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activityservicesettingconfirm_578059146/activity/ServiceSettingConfirmActivity").with(this.bundle).navigation(context, requestCode);
        }

        /**
         * key_from_family is also defined as a boolean in ActivityServiceSettingIntroduce and
         * ActivityServiceSettingStepOne, so the flag survives when a Bundle is passed between
         * these three builders.
         */
        public final ActivityServiceSettingConfirm setKey_from_family(boolean param) {
            this.bundle.putBoolean("key_from_family", param);
            return this;
        }

        public final boolean getKey_from_family() {
            return this.bundle.getBoolean("key_from_family");
        }

        public final ActivityServiceSettingConfirm setKey_is_editor_success(boolean param) {
            this.bundle.putBoolean("key_is_editor_success", param);
            return this;
        }

        public final boolean getKey_is_editor_success() {
            return this.bundle.getBoolean("key_is_editor_success");
        }

        public final ActivityServiceSettingConfirm setKey_is_in_open_process(boolean param) {
            this.bundle.putBoolean("key_is_in_open_process", param);
            return this;
        }

        public final boolean getKey_is_in_open_process() {
            return this.bundle.getBoolean("key_is_in_open_process");
        }

        /**
         * The pack id is the only String argument in this class.
         */
        public final ActivityServiceSettingConfirm setKey_pack_id(String param) {
            this.bundle.putString("key_pack_id", param);
            return this;
        }

        public final String getKey_pack_id() {
            return this.bundle.getString("key_pack_id");
        }

        /**
         * Read back as false unless explicitly set to true.
         */
        public final ActivityServiceSettingConfirm setKey_is_close_service(boolean param) {
            this.bundle.putBoolean("key_is_close_service", param);
            return this;
        }

        public final boolean getKey_is_close_service() {
            return this.bundle.getBoolean("key_is_close_service");
        }
    }

    /**
     * Builder and reader for the service-setting introduction route, with a boolean
     * key_from_family and two String keys for union id and name.
     */
    public static final class ActivityServiceSettingIntroduce {
        /**
         * These three keys match ActivityServiceSettingStepOne exactly, so with(bundle) on either
         * class reads what the other wrote.
         */
        public static final String KEY_FROM_FAMILY = "key_from_family";
        public static final String KEY_UNION_ID = "key_union_id";
        public static final String KEY_UNION_NAME = "key_union_name";
        public static final String THIS = "/activityservicesettingintroduce212046165/activity/ServiceSettingIntroduceActivity";
        private Bundle bundle;

        /**
         * Null becomes an empty Bundle; a supplied Bundle is stored as is.
         */
        private ActivityServiceSettingIntroduce(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityServiceSettingIntroduce create() {
            return new ActivityServiceSettingIntroduce(null);
        }

        public static ActivityServiceSettingIntroduce with(Bundle param) {
            return new ActivityServiceSettingIntroduce(param);
        }

        public static ActivityServiceSettingIntroduce with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        public static ActivityServiceSettingIntroduce with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activityservicesettingintroduce212046165/activity/ServiceSettingIntroduceActivity").with(this.bundle);
        }

        /**
         * Launches with the current values; unset strings are absent and key_from_family reads
         * false on the other side.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activityservicesettingintroduce212046165/activity/ServiceSettingIntroduceActivity").with(this.bundle).navigation(context);
        }

        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activityservicesettingintroduce212046165/activity/ServiceSettingIntroduceActivity").with(this.bundle).navigation(context, requestCode);
        }

        public final ActivityServiceSettingIntroduce setKey_from_family(boolean param) {
            this.bundle.putBoolean("key_from_family", param);
            return this;
        }

        public final boolean getKey_from_family() {
            return this.bundle.getBoolean("key_from_family");
        }

        /**
         * key_union_id is also used by ActivitySelectDrugActivity with the same String type.
         */
        public final ActivityServiceSettingIntroduce setKey_union_id(String param) {
            this.bundle.putString("key_union_id", param);
            return this;
        }

        public final String getKey_union_id() {
            return this.bundle.getString("key_union_id");
        }

        public final ActivityServiceSettingIntroduce setKey_union_name(String param) {
            this.bundle.putString("key_union_name", param);
            return this;
        }

        public final String getKey_union_name() {
            return this.bundle.getString("key_union_name");
        }
    }

    /**
     * Builder and reader for the first service-setting step, sharing its three keys and their
     * types with ActivityServiceSettingIntroduce.
     */
    public static final class ActivityServiceSettingStepOne {
        public static final String KEY_FROM_FAMILY = "key_from_family";
        public static final String KEY_UNION_ID = "key_union_id";
        public static final String KEY_UNION_NAME = "key_union_name";
        public static final String THIS = "/activityservicesettingstepone872204720/activity/ServiceSettingStepOneActivity";
        private Bundle bundle;

        /**
         * Empty Bundle on null input, otherwise the caller's own Bundle, which makes forwarding
         * from the introduction screen a matter of with(this).
         */
        private ActivityServiceSettingStepOne(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityServiceSettingStepOne create() {
            return new ActivityServiceSettingStepOne(null);
        }

        public static ActivityServiceSettingStepOne with(Bundle param) {
            return new ActivityServiceSettingStepOne(param);
        }

        public static ActivityServiceSettingStepOne with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        public static ActivityServiceSettingStepOne with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activityservicesettingstepone872204720/activity/ServiceSettingStepOneActivity").with(this.bundle);
        }

        /**
         * Launches the step-one route with whatever was set or forwarded.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activityservicesettingstepone872204720/activity/ServiceSettingStepOneActivity").with(this.bundle).navigation(context);
        }

        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activityservicesettingstepone872204720/activity/ServiceSettingStepOneActivity").with(this.bundle).navigation(context, requestCode);
        }

        /**
         * Setting false and never setting the flag look the same to getKey_from_family.
         */
        public final ActivityServiceSettingStepOne setKey_from_family(boolean param) {
            this.bundle.putBoolean("key_from_family", param);
            return this;
        }

        public final boolean getKey_from_family() {
            return this.bundle.getBoolean("key_from_family");
        }

        public final ActivityServiceSettingStepOne setKey_union_id(String param) {
            this.bundle.putString("key_union_id", param);
            return this;
        }

        public final String getKey_union_id() {
            return this.bundle.getString("key_union_id");
        }

        public final ActivityServiceSettingStepOne setKey_union_name(String param) {
            this.bundle.putString("key_union_name", param);
            return this;
        }

        public final String getKey_union_name() {
            return this.bundle.getString("key_union_name");
        }
    }

    /**
     * Builder and reader for a drug-selection route, with two int arguments and five String
     * arguments.
     */
    public static final class ActivitySelectDrugActivity {
        /**
         * drugSelectMode and drugSelectServiceType are the only int keys here; both read 0 when
         * absent.
         */
        public static final String DRUGSELECTMODE = "drugSelectMode";
        public static final String DRUGSELECTSERVICETYPE = "drugSelectServiceType";
        public static final String KEY_ORDER_ID = "key_order_id";
        public static final String KEY_RECORD_ID = "key_record_id";
        /**
         * key_source_type is a String here but an int in ActivityAppointmentSetting, so a value
         * written by one builder reads as the type default through the other.
         */
        public static final String KEY_SOURCE_TYPE = "key_source_type";
        public static final String KEY_UNION_ID = "key_union_id";
        public static final String KEY_UNION_NAME = "key_union_name";
        /**
         * The three launch methods repeat this path literally, so all four occurrences must change
         * together.
         */
        public static final String THIS = "/activityselectdrugactivity1811749754/activity/PlanMatchAnimActivity";
        private Bundle bundle;

        /**
         * Null becomes an empty Bundle; otherwise the given Bundle is kept without copying.
         */
        private ActivitySelectDrugActivity(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivitySelectDrugActivity create() {
            return new ActivitySelectDrugActivity(null);
        }

        public static ActivitySelectDrugActivity with(Bundle param) {
            return new ActivitySelectDrugActivity(param);
        }

        public static ActivitySelectDrugActivity with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        public static ActivitySelectDrugActivity with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activityselectdrugactivity1811749754/activity/PlanMatchAnimActivity").with(this.bundle);
        }

        /**
         * For example, create().setDrugSelectMode(1).setKey_order_id(o).start(ctx) sends
         * drugSelectMode = 1 and key_order_id = o; the other five keys are absent.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activityselectdrugactivity1811749754/activity/PlanMatchAnimActivity").with(this.bundle).navigation(context);
        }

        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activityselectdrugactivity1811749754/activity/PlanMatchAnimActivity").with(this.bundle).navigation(context, requestCode);
        }

        public final ActivitySelectDrugActivity setKey_union_id(String param) {
            this.bundle.putString("key_union_id", param);
            return this;
        }

        public final String getKey_union_id() {
            return this.bundle.getString("key_union_id");
        }

        /**
         * key_record_id uses underscores throughout, unlike key_recordId in ActivityPlanMatchAnim,
         * so the two are separate entries in a Bundle.
         */
        public final ActivitySelectDrugActivity setKey_record_id(String param) {
            this.bundle.putString("key_record_id", param);
            return this;
        }

        public final String getKey_record_id() {
            return this.bundle.getString("key_record_id");
        }

        public final ActivitySelectDrugActivity setKey_order_id(String param) {
            this.bundle.putString("key_order_id", param);
            return this;
        }

        public final String getKey_order_id() {
            return this.bundle.getString("key_order_id");
        }

        /**
         * Stored with putInt; getDrugSelectMode returns 0 both when the key is unset and when it
         * was set to 0.
         */
        public final ActivitySelectDrugActivity setDrugSelectMode(int param) {
            this.bundle.putInt("drugSelectMode", param);
            return this;
        }

        public final int getDrugSelectMode() {
            return this.bundle.getInt("drugSelectMode");
        }

        public final ActivitySelectDrugActivity setDrugSelectServiceType(int param) {
            this.bundle.putInt("drugSelectServiceType", param);
            return this;
        }

        public final int getDrugSelectServiceType() {
            return this.bundle.getInt("drugSelectServiceType");
        }

        /**
         * Written with putString in this class, so the reader must use getString or
         * getKey_source_type here.
         */
        public final ActivitySelectDrugActivity setKey_source_type(String param) {
            this.bundle.putString("key_source_type", param);
            return this;
        }

        public final String getKey_source_type() {
            return this.bundle.getString("key_source_type");
        }

        /**
         * Union name and union id are independent String keys; nothing here keeps them consistent.
         */
        public final ActivitySelectDrugActivity setKey_union_name(String param) {
            this.bundle.putString("key_union_name", param);
            return this;
        }

        public final String getKey_union_name() {
            return this.bundle.getString("key_union_name");
        }
    }

    /**
     * Builder and reader for the template-setting route, with four String arguments and one long,
     * key_create_time.
     */
    public static final class ActivityTemplateSetting {
        public static final String KEY_CREATE_TIME = "key_create_time";
        public static final String KEY_FROM = "key_from";
        public static final String KEY_ORDER_ID = "key_order_id";
        /**
         * key_revert is a String, as in ActivityPlanTemplateList, so the value carries across when
         * a Bundle is shared between the two.
         */
        public static final String KEY_REVERT = "key_revert";
        public static final String KEY_TARGET_ID = "key_target_id";
        public static final String THIS = "/activitytemplatesetting319420743/activity/TemplateSettingActivity";
        private Bundle bundle;

        /**
         * Null becomes an empty Bundle, so getKey_create_time() on a fresh builder returns 0L.
         */
        private ActivityTemplateSetting(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityTemplateSetting create() {
            return new ActivityTemplateSetting(null);
        }

        public static ActivityTemplateSetting with(Bundle param) {
            return new ActivityTemplateSetting(param);
        }

        public static ActivityTemplateSetting with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        public static ActivityTemplateSetting with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activitytemplatesetting319420743/activity/TemplateSettingActivity").with(this.bundle);
        }

        /**
         * Launches with the values set so far; the long creation time is sent only if
         * setKey_create_time was called.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activitytemplatesetting319420743/activity/TemplateSettingActivity").with(this.bundle).navigation(context);
        }

        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activitytemplatesetting319420743/activity/TemplateSettingActivity").with(this.bundle).navigation(context, requestCode);
        }

        public final ActivityTemplateSetting setKey_from(String param) {
            this.bundle.putString("key_from", param);
            return this;
        }

        public final String getKey_from() {
            return this.bundle.getString("key_from");
        }

        public final ActivityTemplateSetting setKey_order_id(String param) {
            this.bundle.putString("key_order_id", param);
            return this;
        }

        public final String getKey_order_id() {
            return this.bundle.getString("key_order_id");
        }

        /**
         * Stored with putLong, so an int argument is widened to long; a reader that calls getInt
         * on this key gets 0 instead of the value.
         */
        public final ActivityTemplateSetting setKey_create_time(long param) {
            this.bundle.putLong("key_create_time", param);
            return this;
        }

        /**
         * Returns 0L when unset, which the caller cannot tell apart from an explicit 0.
         */
        public final long getKey_create_time() {
            return this.bundle.getLong("key_create_time");
        }

        public final ActivityTemplateSetting setKey_revert(String param) {
            this.bundle.putString("key_revert", param);
            return this;
        }

        public final String getKey_revert() {
            return this.bundle.getString("key_revert");
        }

        /**
         * The target id is a String and reads null until set.
         */
        public final ActivityTemplateSetting setKey_target_id(String param) {
            this.bundle.putString("key_target_id", param);
            return this;
        }

        public final String getKey_target_id() {
            return this.bundle.getString("key_target_id");
        }
    }

    /**
     * Builder and reader for the upload-data-detail route, with a boolean canDel and a String
     * careItemId.
     */
    public static final class ActivityUploadDataDetail {
        public static final String CANDEL = "canDel";
        public static final String CAREITEMID = "careItemId";
        public static final String THIS = "/activityuploaddatadetail_994081077/activity/UploadDataDetailActivity";
        private Bundle bundle;

        /**
         * An empty Bundle replaces null, so getCanDel() on a fresh builder is false.
         */
        private ActivityUploadDataDetail(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityUploadDataDetail create() {
            return new ActivityUploadDataDetail(null);
        }

        public static ActivityUploadDataDetail with(Bundle param) {
            return new ActivityUploadDataDetail(param);
        }

        public static ActivityUploadDataDetail with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        public static ActivityUploadDataDetail with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activityuploaddatadetail_994081077/activity/UploadDataDetailActivity").with(this.bundle);
        }

        /**
         * Launches with the current values; unless setCanDel(true) was called, the screen reads
         * canDel as false.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activityuploaddatadetail_994081077/activity/UploadDataDetailActivity").with(this.bundle).navigation(context);
        }

        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activityuploaddatadetail_994081077/activity/UploadDataDetailActivity").with(this.bundle).navigation(context, requestCode);
        }

        /**
         * Only true changes behaviour on the reading side, since false is also the default for an
         * absent key.
         */
        public final ActivityUploadDataDetail setCanDel(boolean param) {
            this.bundle.putBoolean("canDel", param);
            return this;
        }

        public final boolean getCanDel() {
            return this.bundle.getBoolean("canDel");
        }

        /**
         * careItemId is shared with several other builders here as a String, so an incoming Bundle
         * can be forwarded with its id intact.
         */
        public final ActivityUploadDataDetail setCareItemId(String param) {
            this.bundle.putString("careItemId", param);
            return this;
        }

        public final String getCareItemId() {
            return this.bundle.getString("careItemId");
        }
    }

    public static final class ActivityUploadDataTodo {
        public static final String CAREITEMID = "careItemId";
        public static final String TARGETID = "targetId";
        public static final String THIS = "/activityuploaddatatodo_970379968/activity/UploadDataTodoActivity";
        public static final String TODOID = "todoId";
        private Bundle bundle;

        /**
         * Null input becomes an empty Bundle so all three getters return null instead of failing.
         */
        private ActivityUploadDataTodo(Bundle param) {
            this.bundle = null;
            this.bundle = param == null ? new Bundle() : param;
        }

        public static ActivityUploadDataTodo create() {
            return new ActivityUploadDataTodo(null);
        }

        public static ActivityUploadDataTodo with(Bundle param) {
            return new ActivityUploadDataTodo(param);
        }

        public static ActivityUploadDataTodo with(Intent param) {
            return with(param == null ? null : param.getExtras());
        }

        public static ActivityUploadDataTodo with(Activity param) {
            return with(param == null ? null : param.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build("/activityuploaddatatodo_970379968/activity/UploadDataTodoActivity").with(this.bundle);
        }

        /**
         * For example, create().setTodoId(t).setCareItemId(c).start(ctx) sends those two extras,
         * and targetId then reads null on the receiving side.
         */
        public final Object start(Context context) {
            return DcRouter.build("/activityuploaddatatodo_970379968/activity/UploadDataTodoActivity").with(this.bundle).navigation(context);
        }

        public final void startForResult(Activity context, int requestCode) {
            DcRouter.build("/activityuploaddatatodo_970379968/activity/UploadDataTodoActivity").with(this.bundle).navigation(context, requestCode);
        }

        /**
         * targetId has no key_ prefix, unlike key_target_id in ActivityTemplateSetting, so the two
         * builders do not share this value.
         */
        public final ActivityUploadDataTodo setTargetId(String param) {
            this.bundle.putString("targetId", param);
            return this;
        }

        public final String getTargetId() {
            return this.bundle.getString("targetId");
        }

        public final ActivityUploadDataTodo setCareItemId(String param) {
            this.bundle.putString("careItemId", param);
            return this;
        }

        public final String getCareItemId() {
            return this.bundle.getString("careItemId");
        }

        public final ActivityUploadDataTodo setTodoId(String param) {
            this.bundle.putString("todoId", param);
            return this;
        }

        public final String getTodoId() {
            return this.bundle.getString("todoId");
        }
    }
}
