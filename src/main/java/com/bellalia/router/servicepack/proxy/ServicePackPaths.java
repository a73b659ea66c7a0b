/*
 * Gives one nested helper per service pack route, each holding that route's full path in THIS.
 * SERVICE_PACK_SERVICE only offers static access to the provider. Every activity helper wraps a
 * Bundle obtained from create() or one of the with() overloads. Typed setters write extras into
 * that Bundle and return the helper for chaining. build, start and startForResult each ask
 * DcRouter for the THIS route and attach the Bundle, so every setter must run before one of those
 * calls.
 */
package com.bellalia.router.servicepack.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;
import com.bellalia.router.servicepack.services.ServicePackServices;

public final class ServicePackPaths {
    /**
     * Unlike the activity helpers, this one is never instantiated by the shown code; its members
     * are static and reach the provider directly.
     */
    public static final class SERVICE_PACK_SERVICE {
        /**
         * The first path segment is the ARouter group; the rest matches the provider path in the
         * package-level ServicePackPaths.
         */
        public final static String THIS = "/service_pack_service_1793795111/services/packService/provider";
        public final static String THIS2 = "/service_pack_service_1793795111/services/packService/provider2";
        private Bundle bundle = null;

        /**
         * Returns the provider's class without routing, for callers that need the type rather than
         * an instance.
         */
        public static Class targetClass() {
            return com.bellalia.router.servicepack.services.ServicePackServices.class;
        }

        /**
         * Looks the provider up through DcRouter and casts the result; a null result passes
         * through the cast as null, while an object of another type would throw ClassCastException
         * here.
         */
        public static ServicePackServices navigation() {
            return (ServicePackServices) DcRouter.build(THIS).navigation();
        }
    }

    /**
     * Builds the route to the face confirm sheet screen, carrying a finish flag, a Serializable
     * business object and a service item id.
     */
    public static final class ActivityFaceConfirmSheetList {
        public final static String THIS = "/activityfaceconfirmsheetlist1578330633/activity/FaceConfirmSheetActivity";
        public final static String THIS2 = "/activityfaceconfirmsheetlist1578330633/activity/FaceConfirmSheetActivity2";
        /**
         * The setters and getters below use string literals equal to these key constants, so a key
         * changed here must also be changed in them, or readers using the constant will miss the
         * value.
         */
        public final static String KEY_IS_FINISH = "key_is_finish";
        public final static String KEY_IM_BUSSINESS_PO = "key_im_bussiness_po";
        public final static String KEY_SERVICE_ITEM_ID = "key_service_item_id";
        /**
         * After the constructor runs this is never null, so the setters and getters need no null
         * checks.
         */
        private Bundle bundle = null;

        /**
         * A null argument is replaced with an empty Bundle; a non-null one is kept as the same
         * object, so setters write into the caller's Bundle.
         */
        private ActivityFaceConfirmSheetList(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        /**
         * Starts with an empty Bundle, for building a fresh navigation.
         */
        public static final ActivityFaceConfirmSheetList create() {
            return new ActivityFaceConfirmSheetList(null);
        }

        /**
         * Wraps the given Bundle itself, e.g. one received in onCreate, so the getters can read
         * the screen's incoming extras.
         */
        public static final ActivityFaceConfirmSheetList with(Bundle bundle) {
            return new ActivityFaceConfirmSheetList(bundle);
        }

        /**
         * A null Intent, or one without extras, falls through to with(null) and yields an empty
         * Bundle.
         */
        public static final ActivityFaceConfirmSheetList with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        /**
         * Chains to with(Intent): a null activity gives a null Intent, then null extras, then an
         * empty Bundle, so reading from an activity never throws here.
         */
        public static final ActivityFaceConfirmSheetList with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Returns the Postcard before navigation so the caller can add further options; the extras
         * come from the Bundle as it stands at this call.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Navigates with the given context and returns whatever the navigation call returns, typed
         * as Object.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * Uses the activity and requestCode overload, so the result comes back to that activity
         * under requestCode.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        /**
         * Stores any Serializable under "key_im_bussiness_po"; a null value is stored as null.
         */
        public final ActivityFaceConfirmSheetList setKey_im_bussiness_po(java.io.Serializable value) {
            this.bundle.putSerializable("key_im_bussiness_po", value);
            return this;
        }

        /**
         * Returns null when the key was never set.
         */
        public final java.io.Serializable getKey_im_bussiness_po() {
            return (java.io.Serializable) this.bundle.getSerializable("key_im_bussiness_po");
        }

        /**
         * Example: create().setKey_is_finish(true).start(context) sends true under
         * "key_is_finish".
         */
        public final ActivityFaceConfirmSheetList setKey_is_finish(boolean value) {
            this.bundle.putBoolean("key_is_finish", value);
            return this;
        }

        /**
         * Bundle.getBoolean yields false when the key is absent, so a missing flag reads the same
         * as false.
         */
        public final boolean getKey_is_finish() {
            return this.bundle.getBoolean("key_is_finish");
        }

        /**
         * Overwrites any earlier value stored under the same key in this Bundle.
         */
        public final ActivityFaceConfirmSheetList setKey_service_item_id(String value) {
            this.bundle.putString("key_service_item_id", value);
            return this;
        }

        /**
         * Returns null when no id was put into the Bundle.
         */
        public final String getKey_service_item_id() {
            return this.bundle.getString("key_service_item_id");
        }
    }

    /**
     * Builds the route to the service pack detail screen, carrying a help flag and an id string.
     */
    public static final class ActivityDServicePackDetail {
        public final static String THIS = "/activitydservicepackdetail_601813526/activity/DServicePackDetailActivity";
        public final static String THIS2 = "/activitydservicepackdetail_601813526/activity/DServicePackDetailActivity2";
        public final static String EXTRAS_IS_HELP = "extras_is_help";
        public final static String EXTRAS_ID = "extras_id";
        private Bundle bundle = null;

        /**
         * Same null rule as the other helpers: a missing Bundle becomes a new empty one, a given
         * one is used as is.
         */
        private ActivityDServicePackDetail(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static final ActivityDServicePackDetail create() {
            return new ActivityDServicePackDetail(null);
        }

        public static final ActivityDServicePackDetail with(Bundle bundle) {
            return new ActivityDServicePackDetail(bundle);
        }

        /**
         * Handles both a null Intent and an Intent with no extras by producing an empty Bundle.
         */
        public static final ActivityDServicePackDetail with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static final ActivityDServicePackDetail with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Each call starts a new build of THIS, so calling it twice gives two postcards over the
         * same Bundle object.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * The Bundle is attached at this moment, so later setter calls do not reach a navigation
         * that has already started.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        /**
         * The key literal must match EXTRAS_IS_HELP for readers that use the constant.
         */
        public final ActivityDServicePackDetail setExtras_is_help(boolean value) {
            this.bundle.putBoolean("extras_is_help", value);
            return this;
        }

        /**
         * Reads false when the flag was never set, so "not help" is also the default.
         */
        public final boolean getExtras_is_help() {
            return this.bundle.getBoolean("extras_is_help");
        }

        /**
         * Example: create().setExtras_id("42").setExtras_is_help(true).start(context) passes id
         * "42" and help true.
         */
        public final ActivityDServicePackDetail setExtras_id(String value) {
            this.bundle.putString("extras_id", value);
            return this;
        }

        /**
         * Returns null when no id was supplied.
         */
        public final String getExtras_id() {
            return this.bundle.getString("extras_id");
        }
    }

    /**
     * Builds the route to the first service pack creation screen; it has no typed setters, so any
     * extras must already sit in the Bundle given to with().
     */
    public static final class ActivityCreateServicePack {
        public final static String THIS = "/activitycreateservicepack1596676195/activity/CreateServicePackFirstActivity";
        public final static String THIS2 = "/activitycreateservicepack1596676195/activity/CreateServicePackFirstActivity2";
        private Bundle bundle = null;

        /**
         * A null Bundle is swapped for an empty one, so build and start always attach a non-null
         * Bundle.
         */
        private ActivityCreateServicePack(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static final ActivityCreateServicePack create() {
            return new ActivityCreateServicePack(null);
        }

        public static final ActivityCreateServicePack with(Bundle bundle) {
            return new ActivityCreateServicePack(bundle);
        }

        public static final ActivityCreateServicePack with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static final ActivityCreateServicePack with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Returns the Postcard so the caller can add extras or options that this helper has no
         * setter for.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * The result is delivered to activity under requestCode, which is how a caller can learn
         * when creation finishes.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }
    }

    /**
     * Builds the route to the second creation screen, whose only extra is a Serializable pack body
     * under KEY_SERVICE_PACK_BODY.
     */
    public static final class ActivityCreateServicePackageSecond {
        public final static String THIS = "/activitycreateservicepackagesecond_1539631792/activity/CreateServicePackageSecondActivity";
        public final static String THIS2 = "/activitycreateservicepackagesecond_1539631792/activity/CreateServicePackageSecondActivity2";
        public final static String KEY_SERVICE_PACK_BODY = "key_service_pack_body";
        private Bundle bundle = null;

        /**
         * Keeps a given Bundle as the same object, so a body set here is visible to whoever else
         * holds that Bundle.
         */
        private ActivityCreateServicePackageSecond(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static final ActivityCreateServicePackageSecond create() {
            return new ActivityCreateServicePackageSecond(null);
        }

        public static final ActivityCreateServicePackageSecond with(Bundle bundle) {
            return new ActivityCreateServicePackageSecond(bundle);
        }

        public static final ActivityCreateServicePackageSecond with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static final ActivityCreateServicePackageSecond with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Attaches the Bundle as it is now, so setKey_service_pack_body must already have been
         * called.
         */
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
         * The value must implement Serializable to fit in the Bundle; passing null stores a null
         * body.
         */
        public final ActivityCreateServicePackageSecond setKey_service_pack_body(java.io.Serializable value) {
            this.bundle.putSerializable("key_service_pack_body", value);
            return this;
        }

        /**
         * Returns null when no body was set; the caller has to cast the result back to its
         * concrete type.
         */
        public final java.io.Serializable getKey_service_pack_body() {
            return (java.io.Serializable) this.bundle.getSerializable("key_service_pack_body");
        }
    }

    /**
     * Builds the route to the own service packs list screen; like ActivityCreateServicePack it
     * carries only extras already in the Bundle.
     */
    public static final class ActivityMyServicePacksList {
        public final static String THIS = "/activitymyservicepackslist_378892962/activity/MyServicePacksListActivity";
        public final static String THIS2 = "/activitymyservicepackslist_378892962/activity/MyServicePacksListActivity2";
        private Bundle bundle = null;

        /**
         * A null Bundle becomes a new empty one, so navigation never attaches null.
         */
        private ActivityMyServicePacksList(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static final ActivityMyServicePacksList create() {
            return new ActivityMyServicePacksList(null);
        }

        public static final ActivityMyServicePacksList with(Bundle bundle) {
            return new ActivityMyServicePacksList(bundle);
        }

        public static final ActivityMyServicePacksList with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static final ActivityMyServicePacksList with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Navigates with the given context and returns the navigation call's result unchanged.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }
    }

    /**
     * Builds the route to the patient-side service pack list, carrying four string extras: union
     * id and name, title name and doctor id.
     */
    public static final class ActivityPatientServicePacksList {
        public final static String THIS = "/activitypatientservicepackslist1657155321/activity/ActivityPatientServicePacksList";
        public final static String THIS2 = "/activitypatientservicepackslist1657155321/activity/ActivityPatientServicePacksList2";
        public final static String UNIONID = "unionId";
        public final static String UNIONNAME = "unionName";
        public final static String TITLENAME = "titleName";
        public final static String DOCTORID = "doctorId";
        private Bundle bundle = null;

        /**
         * Stores a given Bundle as the same object rather than filling a new one.
         */
        private ActivityPatientServicePacksList(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static final ActivityPatientServicePacksList create() {
            return new ActivityPatientServicePacksList(null);
        }

        public static final ActivityPatientServicePacksList with(Bundle bundle) {
            return new ActivityPatientServicePacksList(bundle);
        }

        public static final ActivityPatientServicePacksList with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static final ActivityPatientServicePacksList with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Returns the Postcard with whatever of the four strings have been set so far; unset keys
         * are simply absent.
         */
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
         * Writes under "unionId", the same string as UNIONID; the setters may be called in any
         * order.
         */
        public final ActivityPatientServicePacksList setUnionId(String value) {
            this.bundle.putString("unionId", value);
            return this;
        }

        /**
         * Returns null when no union id was set.
         */
        public final String getUnionId() {
            return this.bundle.getString("unionId");
        }

        /**
         * Any earlier title stored in this Bundle is replaced.
         */
        public final ActivityPatientServicePacksList setTitleName(String value) {
            this.bundle.putString("titleName", value);
            return this;
        }

        public final String getTitleName() {
            return this.bundle.getString("titleName");
        }

        /**
         * Example: create().setDoctorId("d1").setUnionId("u1").start(context) sends both ids and
         * leaves titleName and unionName absent.
         */
        public final ActivityPatientServicePacksList setDoctorId(String value) {
            this.bundle.putString("doctorId", value);
            return this;
        }

        /**
         * Returns null when no doctor id was provided.
         */
        public final String getDoctorId() {
            return this.bundle.getString("doctorId");
        }

        /**
         * Writes under "unionName", the same string as UNIONNAME.
         */
        public final ActivityPatientServicePacksList setUnionName(String value) {
            this.bundle.putString("unionName", value);
            return this;
        }

        /**
         * Returns null when the key is absent from the Bundle.
         */
        public final String getUnionName() {
            return this.bundle.getString("unionName");
        }
    }

    /**
     * Builds the route to the team service pack list, carrying union id and name only. Its key
     * strings equal those of ActivityPatientServicePacksList, so a Bundle filled by that class's
     * setUnionId and setUnionName reads the same values through with(Bundle) here.
     */
    public static final class ActivityPatientTeamServicePacksList {
        public final static String THIS = "/activitypatientteamservicepackslist_745738122/activity/ActivityPatientTeamServicePacksList";
        public final static String THIS2 = "/activitypatientteamservicepackslist_745738122/activity/ActivityPatientTeamServicePacksList2";
        public final static String UNIONID = "unionId";
        public final static String UNIONNAME = "unionName";
        private Bundle bundle = null;

        /**
         * A null Bundle is replaced with an empty one; otherwise the passed Bundle is the one
         * written to.
         */
        private ActivityPatientTeamServicePacksList(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static final ActivityPatientTeamServicePacksList create() {
            return new ActivityPatientTeamServicePacksList(null);
        }

        public static final ActivityPatientTeamServicePacksList with(Bundle bundle) {
            return new ActivityPatientTeamServicePacksList(bundle);
        }

        public static final ActivityPatientTeamServicePacksList with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static final ActivityPatientTeamServicePacksList with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Builds a fresh Postcard for THIS each call, attaching the shared Bundle.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * Routes the result back to activity under requestCode.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        /**
         * Writes under "unionId", the same key as UNIONID.
         */
        public final ActivityPatientTeamServicePacksList setUnionId(String value) {
            this.bundle.putString("unionId", value);
            return this;
        }

        /**
         * Returns null when no union id is in the Bundle.
         */
        public final String getUnionId() {
            return this.bundle.getString("unionId");
        }

        /**
         * Replaces any union name already held in this Bundle.
         */
        public final ActivityPatientTeamServicePacksList setUnionName(String value) {
            this.bundle.putString("unionName", value);
            return this;
        }

        /**
         * Returns null when no union name was set.
         */
        public final String getUnionName() {
            return this.bundle.getString("unionName");
        }
    }
}
