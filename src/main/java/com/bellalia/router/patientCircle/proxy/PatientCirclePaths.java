/*
 * Defines the router paths for a patient-circle module and, for each screen, a small builder that
 * keeps launch extras in a Bundle and hands them to DcRouter. Each nested class holds its route
 * string in THIS. The service and provider entries resolve an instance through
 * DcRouter.build(THIS).navigation() and cast it to a fixed type. Activity entries start from
 * create() or a with(...) factory, take extras through chained setters that write fixed keys into
 * their own Bundle, and end in build(), start() or startForResult(). Each of those three builds a
 * Postcard from THIS and attaches that Bundle, and the getters read the same keys back.
 */
package com.bellalia.router.patientCircle.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;
import com.bellalia.router.patientCircle.IPatientProvider;
import com.bellalia.router.patientCircle.services.IPatientCircleCommonService;
import com.bellalia.router.patientCircle.services.PatientCircleService;

import java.io.Serializable;

/**
 * Has no fields or methods of its own. It only groups the nested route classes, and every one of
 * them is static and final, so each is used through its static members or its own factories.
 */
public final class PatientCirclePaths {
    //common
	public static final class SERVICES_PATIENT_CIRCLE_COMMON {
        /**
         * Passed to DcRouter.build exactly as written, so this text must match the path under
         * which the router can resolve an IPatientCircleCommonService. Changing any character
         * makes the lookup in navigation() resolve something else or nothing.
         */
        public static final String THIS = "/services_patient_circle_common772750143/service/patientCircle/common";
    
		 
		private Bundle bundle = null;
		
		/**
		 * Resolves the service anew on each call and keeps no cached reference. The router's
		 * Object result is cast here, so a null result comes back as null, and an object that is
		 * not an IPatientCircleCommonService throws ClassCastException at this line rather than
		 * later in the caller.
		 */
		public static IPatientCircleCommonService navigation(){
			return (IPatientCircleCommonService)DcRouter.build(THIS).navigation();
		}
		
		/**
		 * Returns the contract type that navigation() casts to, as a raw Class, without performing
		 * a router lookup.
		 */
		public static Class targetClass(){
			return IPatientCircleCommonService.class;
		}
		
	}

    //provider
    public static final class Patient_Provider {
        /**
         * Route string for the provider lookup. Like the other THIS values, it is used verbatim by
         * DcRouter.build, so it must match the registered route exactly.
         */
        public static final String THIS = "/patient_provider956009003/provider/PatientCircle/base";
        private Bundle bundle = null;

        /**
         * Performs a fresh router lookup and casts the result to IPatientProvider. A null result
         * stays null, and a result of any other type fails with ClassCastException here.
         */
        public static IPatientProvider navigation() {
            return (IPatientProvider) DcRouter.build(THIS).navigation();
        }

        /**
         * Gives callers the IPatientProvider class object that matches the cast in navigation(),
         * with no lookup involved.
         */
        public static Class targetClass() {
            return IPatientProvider.class;
        }
    }


    /**
     * Launch builder for the feedback chat screen. One instance owns one Bundle; setters change it
     * in place and return this for chaining, and the launch methods read it when they are called.
     * Set every extra before calling start or startForResult, because each launch builds its
     * Postcard at that moment.
     */
    public static final class ActivityFeedbackChat  {
        /**
         * Route path read by build(), start() and startForResult(). All three call
         * DcRouter.build(THIS) again on each invocation instead of keeping a Postcard.
         */
        public static final String THIS = "/activityfeedbackchat206570828/activity/FeedbackChatActivity";
        /**
         * Never null once an instance exists, because the only constructor replaces a null
         * argument with an empty Bundle. The setters and getters below depend on that and have no
         * null checks of their own.
         */
        private Bundle bundle = null;


        /**
         * Public key name for the group name extra. The setter and getter below write the same
         * text as a literal instead of using this constant, so the constant and the literals must
         * be changed together.
         */
        public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";

        /**
         * Private, so instances come only from create() and the with(...) overloads. A non-null
         * Bundle is stored as the same object, not copied, so a chain such as
         * with(b).setIntent_extra_group_id("7") also leaves "7" in the caller's b.
         */
        private ActivityFeedbackChat(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        /**
         * Passes null to the constructor, so the builder starts from an empty Bundle with no
         * inherited extras.
         */
        public static ActivityFeedbackChat create(){
            return new ActivityFeedbackChat(null);
        }

        /**
         * Wraps a Bundle the caller already has. Null falls back to an empty Bundle, so this never
         * yields a builder without a bundle.
         */
        public static ActivityFeedbackChat with(Bundle bundle){
            return new ActivityFeedbackChat(bundle);
        }

        /**
         * Uses the intent's extras as the bundle. A null intent, or an intent whose getExtras()
         * returns null because it has no extras, reaches the constructor as null and gets an empty
         * Bundle.
         */
        public static ActivityFeedbackChat with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        /**
         * Lets a launched screen wrap its own Activity and read its arguments with the getters
         * below. A null activity passes null to with(Intent), which passes null again, so the
         * result is a builder over an empty Bundle.
         */
        public static ActivityFeedbackChat with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Returns a Postcard that has the route and extras attached but has not been navigated,
         * for callers that need to set more Postcard options before calling navigation themselves.
         */
        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Builds and navigates in one step from the given context. The returned Object is whatever
         * the Postcard's navigation returns for this route; callers that only open the screen can
         * ignore it.
         */
        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * Navigates with an Activity and a request code so the opened screen can report a result
         * back to that activity. With ARouter's Postcard, a negative requestCode falls back to a
         * plain start instead of a start for result.
         */
        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Key for the group id extra. The same text is used as a key by three other builders, so a
         * Bundle filled here and passed to their with(Bundle) is read there under the same name.
         */
        public static final String INTENT_EXTRA_GROUP_ID = "intent_extra_group_id";


        /**
         * Stores the value as a String. Passing null stores a null mapping, which
         * getIntent_extra_group_name later reads back as null, just as if the key were absent.
         */
        public final ActivityFeedbackChat setIntent_extra_group_name(String value) {
            bundle.putString("intent_extra_group_name", value);
            return this;
        }

        /**
         * Returns null when the key is absent, and also when the key holds a value that is not a
         * String. In that case Bundle logs a type warning and returns null instead of throwing.
         */
        public final String getIntent_extra_group_name(){
            return bundle.getString("intent_extra_group_name");
        }

        /**
         * Overwrites any earlier group id in this bundle. Calling it twice keeps only the second
         * value.
         */
        public final ActivityFeedbackChat setIntent_extra_group_id(String value) {
            bundle.putString("intent_extra_group_id", value);
            return this;
        }

        /**
         * Reads the same literal key that the setter writes. A Bundle from with(Intent) or
         * with(Activity) returns whatever the sender stored under that key, or null.
         */
        public final String getIntent_extra_group_id(){
            return bundle.getString("intent_extra_group_id");
        }




    }

    /**
     * Launch builder for the group-sharing screen. Its extras are a String "type" and an arbitrary
     * Serializable "params", so the payload is not limited to the types Bundle stores directly.
     */
    public static final class ActivityShareToIMGroup  {
        /**
         * Route string used verbatim by every launch method of this builder.
         */
        public static final String THIS = "/activitysharetoimgroup_1097894704/activity/ShareToChatGroupActivity";
        private Bundle bundle = null;



        /**
         * Same null-to-empty rule as the other builders, so setType and setParams can always write
         * without a null check.
         */
        private ActivityShareToIMGroup(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityShareToIMGroup create(){
            return new ActivityShareToIMGroup(null);
        }

        /**
         * Keeps the caller's Bundle as the backing store, so setParams here also puts the
         * Serializable into that caller-owned Bundle.
         */
        public static ActivityShareToIMGroup with(Bundle bundle){
            return new ActivityShareToIMGroup(bundle);
        }

        public static ActivityShareToIMGroup with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityShareToIMGroup with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * A new Postcard is made on each call. The Bundle attached to it is this builder's current
         * bundle, including any params set so far.
         */
        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Opens the screen with the current type and params. If the params object graph contains a
         * part that is not serializable, the failure appears when the extras are parceled for the
         * launch, not when setParams is called.
         */
        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * Result-returning variant of start with the same extras. The requestCode comes back with
         * the opened screen's result.
         */
        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Key for the Serializable payload. It is read with getSerializable, so a value put under
         * this key by other code as a Parcelable or primitive reads back as null.
         */
        public static final String PARAMS = "params";

        /**
         * Holds a String here. ActivityDoctorService, ActivitySelectDept and other builders store
         * an int under the same "type" text, so a Bundle written by one of them and wrapped here
         * makes getType return null.
         */
        public static final String TYPE = "type";


        /**
         * Stores the type as text. Nothing here limits which strings are allowed; the receiving
         * screen decides what each value means.
         */
        public final ActivityShareToIMGroup setType(String value) {
            bundle.putString("type", value);
            return this;
        }

        /**
         * Returns null when unset or when "type" holds a non-String value, for example an int
         * written through another builder's setType.
         */
        public final String getType(){
            return bundle.getString("type");
        }

        /**
         * Accepts any Serializable. When the extras are parceled, the value is written with Java
         * serialization, so every object it references must be serializable too, or writing the
         * parcel fails at launch.
         */
        public final ActivityShareToIMGroup setParams(Serializable value) {
            bundle.putSerializable("params", value);
            return this;
        }

        /**
         * Returns the payload typed only as Serializable, so callers must cast to the class they
         * stored. After parceling, the object returned is a deserialized copy rather than the
         * instance that was passed to setParams.
         */
        public final Serializable getParams(){
            return bundle.getSerializable("params");
        }




    }

    /**
     * Launch builder for the health plan list, keyed by a union id and a doctor id, both Strings.
     */
    public static final class ActivityHealthPlanList  {
        /**
         * Route string passed unchanged to DcRouter.build on every launch call of this builder.
         */
        public static final String THIS = "/activityhealthplanlist1915986674/activity/HealthPlanList";
        private Bundle bundle = null;



        /**
         * Substitutes an empty Bundle for null, so the getters below return null rather than
         * throwing when nothing was set.
         */
        private ActivityHealthPlanList(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityHealthPlanList create(){
            return new ActivityHealthPlanList(null);
        }

        public static ActivityHealthPlanList with(Bundle bundle){
            return new ActivityHealthPlanList(bundle);
        }

        public static ActivityHealthPlanList with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        /**
         * Chains through with(Intent) to the activity's launch extras. The union and doctor ids a
         * caller set with this builder can be read back by the opened screen through the same
         * getters.
         */
        public static ActivityHealthPlanList with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * "key_union_id" differs from the "extra_union_id" and "unionId" keys used by other
         * builders. A Bundle moved between builders keeps a union id only when the key texts match
         * exactly.
         */
        public static final String KEY_UNION_ID = "key_union_id";

        /**
         * Key for the doctor id. The same text is used by several drug-service and
         * patient-choosing builders, so the value carries over when their Bundles are reused.
         */
        public static final String KEY_DOCTOR_ID = "key_doctor_id";


        /**
         * Stores the union id as a String. A later call replaces it, and null stores a null
         * mapping that reads back as null.
         */
        public final ActivityHealthPlanList setKey_union_id(String value) {
            bundle.putString("key_union_id", value);
            return this;
        }

        /**
         * Returns null when the union id was never set or was stored with a non-String type.
         */
        public final String getKey_union_id(){
            return bundle.getString("key_union_id");
        }

        /**
         * Doctor id setter. It writes the literal "key_doctor_id", which must stay equal to
         * KEY_DOCTOR_ID.
         */
        public final ActivityHealthPlanList setKey_doctor_id(String value) {
            bundle.putString("key_doctor_id", value);
            return this;
        }

        public final String getKey_doctor_id(){
            return bundle.getString("key_doctor_id");
        }




    }

    /**
     * Launch builder for doctor search, carrying a search text, a department text and one boolean
     * flag.
     */
    public static final class ActivitySearchDoctor  {
        /**
         * Route string for the doctor search screen, used as is by build(), start() and
         * startForResult().
         */
        public static final String THIS = "/activitysearchdoctor1618698678/activity/SearchDoctorActivity";
        private Bundle bundle = null;



        /**
         * Guarantees a non-null bundle, which getKey_is_from_twzx relies on to return false
         * instead of failing when nothing was set.
         */
        private ActivitySearchDoctor(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivitySearchDoctor create(){
            return new ActivitySearchDoctor(null);
        }

        public static ActivitySearchDoctor with(Bundle bundle){
            return new ActivitySearchDoctor(bundle);
        }

        public static ActivitySearchDoctor with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivitySearchDoctor with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Key for the department text. ActivityOtherDoctorForDrugService uses the same text, so a
         * department set here is also visible through that builder's getDepartment when the Bundle
         * is shared.
         */
        public static final String DEPARTMENT = "department";

        /**
         * Key for the boolean flag. It is read with getBoolean, so a value of any other type
         * stored under it reads back as false.
         */
        public static final String KEY_IS_FROM_TWZX = "key_is_from_twzx";

        /**
         * Key for the search text, which ActivityOtherDoctorForDrugService also uses with the same
         * String type.
         */
        public static final String SEARCH = "search";


        /**
         * Stores the query text unchanged. An empty string and null are kept as different values,
         * and getSearch returns them as they were stored.
         */
        public final ActivitySearchDoctor setSearch(String value) {
            bundle.putString("search", value);
            return this;
        }

        public final String getSearch(){
            return bundle.getString("search");
        }

        /**
         * Stores a primitive boolean, so the flag is always either true or false once set.
         */
        public final ActivitySearchDoctor setKey_is_from_twzx(boolean value) {
            bundle.putBoolean("key_is_from_twzx", value);
            return this;
        }

        /**
         * Returns false when the key is absent, so a builder that never called setKey_is_from_twzx
         * looks the same to the receiver as one that set false.
         */
        public final boolean getKey_is_from_twzx(){
            return bundle.getBoolean("key_is_from_twzx");
        }

        /**
         * Stores the department as a String and replaces any earlier value under "department".
         */
        public final ActivitySearchDoctor setDepartment(String value) {
            bundle.putString("department", value);
            return this;
        }

        /**
         * Returns null if no department was set or if the stored value is not a String.
         */
        public final String getDepartment(){
            return bundle.getString("department");
        }




    }

    /**
     * Launch builder for the drug-service info screen, with four String ids, an int order type and
     * a Parcelable patient record.
     */
    public static final class ActivityImproveInfoForDrugService  {
        /**
         * Route string read by each launch method of this builder.
         */
        public static final String THIS = "/activityimproveinfofordrugservice_1479769117/activity/ImproveInfoForDrugServiceActivity";
        private Bundle bundle = null;



        /**
         * Null becomes an empty Bundle, so the int getter below yields 0 and the others yield null
         * until their setters are called.
         */
        private ActivityImproveInfoForDrugService(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityImproveInfoForDrugService create(){
            return new ActivityImproveInfoForDrugService(null);
        }

        /**
         * Wraps an existing Bundle as is. Any of the six keys already present in it, for example
         * from an ActivityConfirmInfoDrugService bundle with the same key texts, is readable here
         * at once.
         */
        public static ActivityImproveInfoForDrugService with(Bundle bundle){
            return new ActivityImproveInfoForDrugService(bundle);
        }

        public static ActivityImproveInfoForDrugService with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityImproveInfoForDrugService with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Launches with all extras set so far. Keys that were never set are simply absent from the
         * Bundle.
         */
        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Shared key text for the union id. ConfirmInfoDrugService, PackBuyIntroduce,
         * CaseInfoOrder, ChoosePatientV2 and GraphicConfirm use it too, so one Bundle can pass the
         * id along their screens.
         */
        public static final String KEY_UNION_ID = "key_union_id";

        public static final String KEY_DOCTOR_ID = "key_doctor_id";

        public static final String KEY_PACK_ID = "key_pack_id";

        /**
         * Holds an int, written with putInt and read with getInt. The same key text has the same
         * int type in the other drug-service builders.
         */
        public static final String KEY_ORDER_TYPE = "key_order_type";

        /**
         * Key for the patient record. It is read back with getParcelable, so only a Parcelable
         * stored under it is returned.
         */
        public static final String KEY_PATIENT_INFO = "key_patient_info";


        /**
         * Stores the union id String under the shared key.
         */
        public final ActivityImproveInfoForDrugService setKey_union_id(String value) {
            bundle.putString("key_union_id", value);
            return this;
        }

        public final String getKey_union_id(){
            return bundle.getString("key_union_id");
        }

        public final ActivityImproveInfoForDrugService setKey_doctor_id(String value) {
            bundle.putString("key_doctor_id", value);
            return this;
        }

        public final String getKey_doctor_id(){
            return bundle.getString("key_doctor_id");
        }

        /**
         * Stores the order type as a primitive int, so no null state exists once it has been set.
         */
        public final ActivityImproveInfoForDrugService setKey_order_type(int value) {
            bundle.putInt("key_order_type", value);
            return this;
        }

        /**
         * Returns 0 when the order type was never set. Unless the receiving screen treats 0 as a
         * real type, the caller must set it explicitly; for example, create().start(ctx) arrives
         * with an order type of 0.
         */
        public final int getKey_order_type(){
            return bundle.getInt("key_order_type");
        }

        /**
         * Stores the pack id as a String. It is read back by getKey_pack_id with the same literal
         * key.
         */
        public final ActivityImproveInfoForDrugService setKey_pack_id(String value) {
            bundle.putString("key_pack_id", value);
            return this;
        }

        public final String getKey_pack_id(){
            return bundle.getString("key_pack_id");
        }

        /**
         * Accepts any Parcelable. When the extras are parceled the object is written by its own
         * writeToParcel, so the receiver gets a reconstructed instance rather than the one passed
         * in.
         */
        public final ActivityImproveInfoForDrugService setKey_patient_info(Parcelable value) {
            bundle.putParcelable("key_patient_info", value);
            return this;
        }

        /**
         * Returns the record typed as Parcelable, so callers cast it to the class they stored. It
         * returns null when the key is absent or holds a non-Parcelable value.
         */
        public final Parcelable getKey_patient_info(){
            return bundle.getParcelable("key_patient_info");
        }




    }


    /**
     * Launch builder for the coupon screen. It defines no extra keys, but it still attaches its
     * Bundle on launch, so a Bundle given to with(...) is forwarded as is.
     */
    public static final class ActivityCoupon  {
        /**
         * Route string for the coupon screen, used verbatim.
         */
        public static final String THIS = "/activitycoupon431340597/activity/CouponActivity";
        private Bundle bundle = null;




        /**
         * A null argument becomes an empty Bundle, so build() always attaches a bundle even when
         * no extras exist.
         */
        private ActivityCoupon(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityCoupon create(){
            return new ActivityCoupon(null);
        }

        public static ActivityCoupon with(Bundle bundle){
            return new ActivityCoupon(bundle);
        }

        /**
         * Handy for passing an incoming intent's extras straight through to the coupon screen,
         * since this builder adds nothing of its own.
         */
        public static ActivityCoupon with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityCoupon with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Starts the coupon screen with exactly the extras the builder was created with.
         */
        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }






    }

    /**
     * Launch builder for the patient info maintenance screen. It has no setters, so the only
     * extras sent are those in a Bundle supplied through with(...).
     */
    public static final class ActivityMaintainPatientInfo  {
        /**
         * Route string for this screen, passed unchanged to DcRouter.build.
         */
        public static final String THIS = "/activitymaintainpatientinfo1657520921/activity/MaintainPatientInfoActivity";
        private Bundle bundle = null;




        private ActivityMaintainPatientInfo(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityMaintainPatientInfo create(){
            return new ActivityMaintainPatientInfo(null);
        }

        /**
         * The supplied Bundle is stored by reference and sent on launch, so changes the caller
         * makes to it before start() are included.
         */
        public static ActivityMaintainPatientInfo with(Bundle bundle){
            return new ActivityMaintainPatientInfo(bundle);
        }

        public static ActivityMaintainPatientInfo with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityMaintainPatientInfo with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * With create(), this launches the screen with an empty Bundle.
         */
        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * Requests a result from the opened screen. The extras are the same as start would send.
         */
        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }






    }

    /**
     * Launch builder for committing a drug order, identified by a single prescription id String.
     */
    public static final class ActivityDrugOrderCommit  {
        /**
         * Route string read by each launch call of this builder.
         */
        public static final String THIS = "/activitydrugordercommit1622416182/activity/DrugOrderCommitActivity";
        private Bundle bundle = null;



        /**
         * Ensures a bundle exists, so getKey_prescription_id returns null instead of throwing
         * before the setter is called.
         */
        private ActivityDrugOrderCommit(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityDrugOrderCommit create(){
            return new ActivityDrugOrderCommit(null);
        }

        public static ActivityDrugOrderCommit with(Bundle bundle){
            return new ActivityDrugOrderCommit(bundle);
        }

        public static ActivityDrugOrderCommit with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityDrugOrderCommit with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Key for the prescription id. No other builder in this class uses this key.
         */
        public static final String KEY_PRESCRIPTION_ID = "key_prescription_id";


        /**
         * Stores the prescription id. Calling the setter again replaces it.
         */
        public final ActivityDrugOrderCommit setKey_prescription_id(String value) {
            bundle.putString("key_prescription_id", value);
            return this;
        }

        /**
         * Returns the stored id, or null if it is absent or not a String.
         */
        public final String getKey_prescription_id(){
            return bundle.getString("key_prescription_id");
        }




    }

    /**
     * Launch builder for a health care detail screen, using an "extra_" key prefix instead of the
     * "key_" prefix of most other builders.
     */
    public static final class ActivityHealthCareDetail  {
        /**
         * Route string used by build(), start() and startForResult() of this builder.
         */
        public static final String THIS = "/activityhealthcaredetail_383244403/activity/HealthCareDetailActivity";
        private Bundle bundle = null;



        /**
         * Empty-Bundle fallback for null, shared by create() and every with(...) overload.
         */
        private ActivityHealthCareDetail(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityHealthCareDetail create(){
            return new ActivityHealthCareDetail(null);
        }

        public static ActivityHealthCareDetail with(Bundle bundle){
            return new ActivityHealthCareDetail(bundle);
        }

        public static ActivityHealthCareDetail with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityHealthCareDetail with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Key for the detail id. It is distinct from the "id" key of ActivityMembershipList, so
         * those two values never mix.
         */
        public static final String EXTRA_ID = "extra_id";

        /**
         * Holds the union id under "extra_union_id". A Bundle filled by
         * ActivityHealthPlanList.setKey_union_id is not found here; for example
         * ActivityHealthCareDetail.with(planBundle).getExtra_union_id() returns null.
         */
        public static final String EXTRA_UNION_ID = "extra_union_id";

        /**
         * Doctor id key with the same "extra_" prefix, which keeps it apart from "key_doctor_id"
         * and "doctorId" elsewhere.
         */
        public static final String EXTRA_DOCTOR_ID = "extra_doctor_id";


        /**
         * Stores the detail id as a String, replacing any earlier value.
         */
        public final ActivityHealthCareDetail setExtra_id(String value) {
            bundle.putString("extra_id", value);
            return this;
        }

        public final String getExtra_id(){
            return bundle.getString("extra_id");
        }

        public final ActivityHealthCareDetail setExtra_union_id(String value) {
            bundle.putString("extra_union_id", value);
            return this;
        }

        /**
         * Reads the union id only from "extra_union_id". It returns null when that exact key is
         * absent.
         */
        public final String getExtra_union_id(){
            return bundle.getString("extra_union_id");
        }

        public final ActivityHealthCareDetail setExtra_doctor_id(String value) {
            bundle.putString("extra_doctor_id", value);
            return this;
        }

        /**
         * Returns null until setExtra_doctor_id runs or the wrapped Bundle already holds a String
         * under this key.
         */
        public final String getExtra_doctor_id(){
            return bundle.getString("extra_doctor_id");
        }




    }

    /**
     * Launch builder for a doctor union list, filtered by one column id.
     */
    public static final class ActivityDoctorUnions  {
        /**
         * Route string for the union list, passed verbatim to the router.
         */
        public static final String THIS = "/activitydoctorunions_610219438/activity/doctorUnionList";
        private Bundle bundle = null;



        /**
         * Stores the given Bundle or an empty one. Either way, setColumnId writes into the Bundle
         * this builder keeps.
         */
        private ActivityDoctorUnions(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityDoctorUnions create(){
            return new ActivityDoctorUnions(null);
        }

        public static ActivityDoctorUnions with(Bundle bundle){
            return new ActivityDoctorUnions(bundle);
        }

        public static ActivityDoctorUnions with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityDoctorUnions with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Camel-case key "columnId". Its case differs from the snake-case keys, and Bundle keys
         * are case-sensitive.
         */
        public static final String COLUMNID = "columnId";


        /**
         * Stores the column id as a String.
         */
        public final ActivityDoctorUnions setColumnId(String value) {
            bundle.putString("columnId", value);
            return this;
        }

        /**
         * Returns null when no column id is present.
         */
        public final String getColumnId(){
            return bundle.getString("columnId");
        }




    }


    /**
     * Launch builder for a doctor service screen, with a String union id and an int type.
     */
    public static final class ActivityDoctorService  {
        /**
         * Route string used on every launch from this builder.
         */
        public static final String THIS = "/activitydoctorservice533879207/activity/doctorServiceActivity";
        private Bundle bundle = null;



        /**
         * Same null-to-empty substitution as the other builders, so getType returns 0 before
         * setType is called.
         */
        private ActivityDoctorService(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityDoctorService create(){
            return new ActivityDoctorService(null);
        }

        public static ActivityDoctorService with(Bundle bundle){
            return new ActivityDoctorService(bundle);
        }

        public static ActivityDoctorService with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityDoctorService with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Camel-case union id key. It is shared with several list and choose builders but not with
         * the "key_union_id" family.
         */
        public static final String UNIONID = "unionId";

        /**
         * Holds an int here, while ActivityShareToIMGroup stores a String under the same text.
         * Reading a Bundle written by that builder makes getType below return 0.
         */
        public static final String TYPE = "type";


        /**
         * Stores the union id String under "unionId".
         */
        public final ActivityDoctorService setUnionId(String value) {
            bundle.putString("unionId", value);
            return this;
        }

        public final String getUnionId(){
            return bundle.getString("unionId");
        }

        /**
         * Stores the type as a primitive int. Any int is accepted, and the receiving screen
         * interprets it.
         */
        public final ActivityDoctorService setType(int value) {
            bundle.putInt("type", value);
            return this;
        }

        /**
         * Returns 0 when absent or when "type" holds a non-int value, so a missing type and an
         * explicit 0 look the same.
         */
        public final int getType(){
            return bundle.getInt("type");
        }




    }

    /**
     * Launch builder for a health care ad screen. It declares no extras of its own and only
     * forwards whatever Bundle it was created with.
     */
    public static final class ActivityHealthCareAd  {
        /**
         * Route string for the ad screen, used verbatim.
         */
        public static final String THIS = "/activityhealthcaread1975458143/activity/HealthCareAdActivity";
        private Bundle bundle = null;




        private ActivityHealthCareAd(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityHealthCareAd create(){
            return new ActivityHealthCareAd(null);
        }

        public static ActivityHealthCareAd with(Bundle bundle){
            return new ActivityHealthCareAd(bundle);
        }

        /**
         * Forwards an incoming intent's extras unchanged to the ad screen, or an empty Bundle if
         * there are none.
         */
        public static ActivityHealthCareAd with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityHealthCareAd with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Starts the ad screen. With create(), the Bundle sent is empty.
         */
        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }






    }

    /**
     * Launch builder for confirming drug-service info. It has the same four keys as
     * ActivityImproveInfoForDrugService, without the patient record.
     */
    public static final class ActivityConfirmInfoDrugService  {
        /**
         * Route string for the confirm screen, passed unchanged to the router.
         */
        public static final String THIS = "/activityconfirminfodrugservice_1626020714/activity/ConfirmInfoDrugServiceActivity";
        private Bundle bundle = null;



        private ActivityConfirmInfoDrugService(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityConfirmInfoDrugService create(){
            return new ActivityConfirmInfoDrugService(null);
        }

        /**
         * Because the key texts match, a Bundle built by ActivityImproveInfoForDrugService can be
         * wrapped here to carry the union, doctor and pack ids and the order type forward
         * unchanged. The extra patient record key rides along unread.
         */
        public static ActivityConfirmInfoDrugService with(Bundle bundle){
            return new ActivityConfirmInfoDrugService(bundle);
        }

        public static ActivityConfirmInfoDrugService with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityConfirmInfoDrugService with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Union id key shared with the other drug-service and pack builders, so the id survives
         * when their Bundles are reused.
         */
        public static final String KEY_UNION_ID = "key_union_id";

        public static final String KEY_DOCTOR_ID = "key_doctor_id";

        public static final String KEY_PACK_ID = "key_pack_id";

        /**
         * Stored and read as an int, consistent with the other builders that use "key_order_type".
         */
        public static final String KEY_ORDER_TYPE = "key_order_type";


        public final ActivityConfirmInfoDrugService setKey_union_id(String value) {
            bundle.putString("key_union_id", value);
            return this;
        }

        public final String getKey_union_id(){
            return bundle.getString("key_union_id");
        }

        /**
         * Stores the doctor id String under the shared "key_doctor_id".
         */
        public final ActivityConfirmInfoDrugService setKey_doctor_id(String value) {
            bundle.putString("key_doctor_id", value);
            return this;
        }

        public final String getKey_doctor_id(){
            return bundle.getString("key_doctor_id");
        }

        public final ActivityConfirmInfoDrugService setKey_order_type(int value) {
            bundle.putInt("key_order_type", value);
            return this;
        }

        /**
         * Returns 0 when the order type is missing, as in the other builders that read this key.
         */
        public final int getKey_order_type(){
            return bundle.getInt("key_order_type");
        }

        /**
         * Stores the pack id String. It is read back with getString, so a pack id stored as
         * another type elsewhere reads back as null.
         */
        public final ActivityConfirmInfoDrugService setKey_pack_id(String value) {
            bundle.putString("key_pack_id", value);
            return this;
        }

        public final String getKey_pack_id(){
            return bundle.getString("key_pack_id");
        }




    }

    /**
     * Launch builder for a pack purchase intro screen. Its keys and types match those of
     * ActivityConfirmInfoDrugService.
     */
    public static final class ActivityPackBuyIntroduce  {
        /**
         * Route string used as is on each launch.
         */
        public static final String THIS = "/activitypackbuyintroduce_595732671/activity/PackBuyIntroduceActivity";
        private Bundle bundle = null;



        /**
         * Null becomes an empty Bundle, keeping each getter safe to call before any setter.
         */
        private ActivityPackBuyIntroduce(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityPackBuyIntroduce create(){
            return new ActivityPackBuyIntroduce(null);
        }

        public static ActivityPackBuyIntroduce with(Bundle bundle){
            return new ActivityPackBuyIntroduce(bundle);
        }

        public static ActivityPackBuyIntroduce with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityPackBuyIntroduce with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Same union id key text as the other pack and drug builders, which lets one Bundle flow
         * from this screen to the next unchanged.
         */
        public static final String KEY_UNION_ID = "key_union_id";

        public static final String KEY_DOCTOR_ID = "key_doctor_id";

        /**
         * Declared before KEY_PACK_ID here, while some other builders list them in a different
         * order. Only the key text matters to Bundle, not the order of these constants.
         */
        public static final String KEY_ORDER_TYPE = "key_order_type";

        public static final String KEY_PACK_ID = "key_pack_id";


        /**
         * Stores the union id String, replacing any earlier one.
         */
        public final ActivityPackBuyIntroduce setKey_union_id(String value) {
            bundle.putString("key_union_id", value);
            return this;
        }

        public final String getKey_union_id(){
            return bundle.getString("key_union_id");
        }

        public final ActivityPackBuyIntroduce setKey_doctor_id(String value) {
            bundle.putString("key_doctor_id", value);
            return this;
        }

        public final String getKey_doctor_id(){
            return bundle.getString("key_doctor_id");
        }

        /**
         * Stores the order type as an int.
         */
        public final ActivityPackBuyIntroduce setKey_order_type(int value) {
            bundle.putInt("key_order_type", value);
            return this;
        }

        /**
         * Returns 0 for a missing order type.
         */
        public final int getKey_order_type(){
            return bundle.getInt("key_order_type");
        }

        public final ActivityPackBuyIntroduce setKey_pack_id(String value) {
            bundle.putString("key_pack_id", value);
            return this;
        }

        /**
         * Returns the pack id String, or null.
         */
        public final String getKey_pack_id(){
            return bundle.getString("key_pack_id");
        }




    }

    /**
     * Launch builder for a patient-to-assistant service pack chat, which needs only a group id.
     */
    public static final class ActivityPatient2AssistantServicePack  {
        /**
         * Route string for this chat screen, passed verbatim to DcRouter.build.
         */
        public static final String THIS = "/activitypatient2assistantservicepack_1455015700/activity/Patient2AssistantServicePackChatActivity";
        private Bundle bundle = null;



        private ActivityPatient2AssistantServicePack(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityPatient2AssistantServicePack create(){
            return new ActivityPatient2AssistantServicePack(null);
        }

        /**
         * Wraps an existing Bundle by reference. A Bundle already carrying
         * "intent_extra_group_id", for example one from ActivityPatientServicePack, is ready to
         * launch without calling the setter.
         */
        public static ActivityPatient2AssistantServicePack with(Bundle bundle){
            return new ActivityPatient2AssistantServicePack(bundle);
        }

        public static ActivityPatient2AssistantServicePack with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityPatient2AssistantServicePack with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Same key text as the group id in ActivityFeedbackChat, ActivityCommunityGroupChat and
         * ActivityPatientServicePack.
         */
        public static final String INTENT_EXTRA_GROUP_ID = "intent_extra_group_id";


        /**
         * Stores the group id String that the opened chat reads back through the same key.
         */
        public final ActivityPatient2AssistantServicePack setIntent_extra_group_id(String value) {
            bundle.putString("intent_extra_group_id", value);
            return this;
        }

        /**
         * Returns null when no group id is present.
         */
        public final String getIntent_extra_group_id(){
            return bundle.getString("intent_extra_group_id");
        }




    }

    /**
     * Launch builder for a case info order screen with the union, doctor and pack ids and the int
     * order type.
     */
    public static final class ActivityCaseInfoOrder  {
        /**
         * Route string used by each launch method here.
         */
        public static final String THIS = "/activitycaseinfoorder505440001/activity/CaseInfoOrder";
        private Bundle bundle = null;



        /**
         * Substitutes an empty Bundle for null, so the getters start at null and 0.
         */
        private ActivityCaseInfoOrder(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityCaseInfoOrder create(){
            return new ActivityCaseInfoOrder(null);
        }

        public static ActivityCaseInfoOrder with(Bundle bundle){
            return new ActivityCaseInfoOrder(bundle);
        }

        public static ActivityCaseInfoOrder with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityCaseInfoOrder with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Union id key in the "key_" family, shared with the drug-service and pack builders.
         */
        public static final String KEY_UNION_ID = "key_union_id";

        public static final String KEY_DOCTOR_ID = "key_doctor_id";

        public static final String KEY_PACK_ID = "key_pack_id";

        public static final String KEY_ORDER_TYPE = "key_order_type";


        /**
         * Stores the union id String.
         */
        public final ActivityCaseInfoOrder setKey_union_id(String value) {
            bundle.putString("key_union_id", value);
            return this;
        }

        public final String getKey_union_id(){
            return bundle.getString("key_union_id");
        }

        public final ActivityCaseInfoOrder setKey_doctor_id(String value) {
            bundle.putString("key_doctor_id", value);
            return this;
        }

        public final String getKey_doctor_id(){
            return bundle.getString("key_doctor_id");
        }

        /**
         * Stores the order type as an int, matching how the other builders store "key_order_type".
         */
        public final ActivityCaseInfoOrder setKey_order_type(int value) {
            bundle.putInt("key_order_type", value);
            return this;
        }

        /**
         * Returns 0 when absent.
         */
        public final int getKey_order_type(){
            return bundle.getInt("key_order_type");
        }

        public final ActivityCaseInfoOrder setKey_pack_id(String value) {
            bundle.putString("key_pack_id", value);
            return this;
        }

        /**
         * Returns the pack id, or null when it is absent.
         */
        public final String getKey_pack_id(){
            return bundle.getString("key_pack_id");
        }




    }


    /**
     * Launch builder for a screen that takes a title and a "urls" value, both stored as plain
     * Strings.
     */
    public static final class ActivityLitterApp  {
        /**
         * Route string for this screen, passed verbatim to the router.
         */
        public static final String THIS = "/activitylitterapp2084357416/activity/LitterAppActivity";
        private Bundle bundle = null;



        /**
         * Null-safe bundle setup, the same as in the other builders.
         */
        private ActivityLitterApp(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityLitterApp create(){
            return new ActivityLitterApp(null);
        }

        public static ActivityLitterApp with(Bundle bundle){
            return new ActivityLitterApp(bundle);
        }

        public static ActivityLitterApp with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityLitterApp with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Title key. Its "extra_" prefix matches the ActivityHealthCareDetail keys but not their
         * values.
         */
        public static final String EXTRA_TITLE = "extra_title";

        /**
         * Holds one String despite the plural name. The setter and getter use putString and
         * getString, so a String array or list stored under "urls" elsewhere reads back as null
         * here.
         */
        public static final String URLS = "urls";


        /**
         * Stores the value as a single String, exactly as given.
         */
        public final ActivityLitterApp setUrls(String value) {
            bundle.putString("urls", value);
            return this;
        }

        public final String getUrls(){
            return bundle.getString("urls");
        }

        /**
         * Stores the title String, replacing any earlier title.
         */
        public final ActivityLitterApp setExtra_title(String value) {
            bundle.putString("extra_title", value);
            return this;
        }

        /**
         * Returns the title, or null when none was set.
         */
        public final String getExtra_title(){
            return bundle.getString("extra_title");
        }




    }


    /**
     * Launch builder for a doctor list screen, keyed by one union id.
     */
    public static final class ActivityOpenServiceDoctorList  {
        /**
         * Route string used verbatim by this builder.
         */
        public static final String THIS = "/activityopenservicedoctorlist_1826527783/activity/OpenServiceDoctorListActivity";
        private Bundle bundle = null;



        /**
         * Ensures getUnionId can return null instead of throwing when nothing was passed in.
         */
        private ActivityOpenServiceDoctorList(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityOpenServiceDoctorList create(){
            return new ActivityOpenServiceDoctorList(null);
        }

        public static ActivityOpenServiceDoctorList with(Bundle bundle){
            return new ActivityOpenServiceDoctorList(bundle);
        }

        public static ActivityOpenServiceDoctorList with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityOpenServiceDoctorList with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Camel-case union id key, readable by any other builder here that uses "unionId".
         */
        public static final String UNIONID = "unionId";


        /**
         * Stores the union id String.
         */
        public final ActivityOpenServiceDoctorList setUnionId(String value) {
            bundle.putString("unionId", value);
            return this;
        }

        /**
         * Returns the union id, or null.
         */
        public final String getUnionId(){
            return bundle.getString("unionId");
        }




    }

    /**
     * Launch builder for choosing a department, with a String union id and an int type.
     */
    public static final class ActivitySelectDept  {
        /**
         * Route string passed unchanged to DcRouter.build.
         */
        public static final String THIS = "/activityselectdept209260016/activity/SelectDeptActivity";
        private Bundle bundle = null;



        /**
         * Empty-Bundle fallback, so getType yields 0 until setType is called.
         */
        private ActivitySelectDept(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivitySelectDept create(){
            return new ActivitySelectDept(null);
        }

        public static ActivitySelectDept with(Bundle bundle){
            return new ActivitySelectDept(bundle);
        }

        public static ActivitySelectDept with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivitySelectDept with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Union id key shared with the other camel-case builders.
         */
        public static final String UNIONID = "unionId";

        /**
         * Int-typed "type" key here, matching ActivityDoctorService and
         * ActivityOtherDoctorForDrugService, so a Bundle can pass between those builders with the
         * type intact.
         */
        public static final String TYPE = "type";


        /**
         * Stores the union id String.
         */
        public final ActivitySelectDept setUnionId(String value) {
            bundle.putString("unionId", value);
            return this;
        }

        public final String getUnionId(){
            return bundle.getString("unionId");
        }

        /**
         * Stores the type as an int.
         */
        public final ActivitySelectDept setType(int value) {
            bundle.putInt("type", value);
            return this;
        }

        /**
         * Returns 0 if the type is absent or is not an int, for example if a String type from
         * ActivityShareToIMGroup is present.
         */
        public final int getType(){
            return bundle.getInt("type");
        }




    }

    /**
     * Launch builder for picking another doctor for a drug service. It is the largest camel-case
     * builder, with four Strings and one int.
     */
    public static final class ActivityOtherDoctorForDrugService  {
        /**
         * Route string for this screen, used verbatim.
         */
        public static final String THIS = "/activityotherdoctorfordrugservice1173880876/activity/OtherDoctorForDrugServiceActivity";
        private Bundle bundle = null;



        /**
         * Stores the passed Bundle or a new empty one. This builder's five setters all write into
         * it.
         */
        private ActivityOtherDoctorForDrugService(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityOtherDoctorForDrugService create(){
            return new ActivityOtherDoctorForDrugService(null);
        }

        public static ActivityOtherDoctorForDrugService with(Bundle bundle){
            return new ActivityOtherDoctorForDrugService(bundle);
        }

        public static ActivityOtherDoctorForDrugService with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityOtherDoctorForDrugService with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Department key shared with ActivitySearchDoctor, so a department set there carries over
         * when its Bundle is wrapped here.
         */
        public static final String DEPARTMENT = "department";

        /**
         * Key for the department name. It is separate from "department", so the two can hold
         * different text at the same time.
         */
        public static final String DEPTNAME = "deptName";

        /**
         * Search text key, also used by ActivitySearchDoctor with the same String type.
         */
        public static final String SEARCH = "search";

        /**
         * Int-typed "type", the same as in ActivitySelectDept and ActivityDoctorService.
         */
        public static final String TYPE = "type";

        /**
         * Camel-case union id key.
         */
        public static final String UNIONID = "unionId";


        /**
         * Stores the department name as a String.
         */
        public final ActivityOtherDoctorForDrugService setDeptName(String value) {
            bundle.putString("deptName", value);
            return this;
        }

        public final String getDeptName(){
            return bundle.getString("deptName");
        }

        /**
         * Stores the search text. Empty strings are kept as they are rather than dropped.
         */
        public final ActivityOtherDoctorForDrugService setSearch(String value) {
            bundle.putString("search", value);
            return this;
        }

        public final String getSearch(){
            return bundle.getString("search");
        }

        /**
         * Stores the union id String under "unionId".
         */
        public final ActivityOtherDoctorForDrugService setUnionId(String value) {
            bundle.putString("unionId", value);
            return this;
        }

        public final String getUnionId(){
            return bundle.getString("unionId");
        }

        /**
         * Stores the type as an int.
         */
        public final ActivityOtherDoctorForDrugService setType(int value) {
            bundle.putInt("type", value);
            return this;
        }

        /**
         * Returns 0 when absent or of another type.
         */
        public final int getType(){
            return bundle.getInt("type");
        }

        /**
         * Stores the department String, replacing any earlier value.
         */
        public final ActivityOtherDoctorForDrugService setDepartment(String value) {
            bundle.putString("department", value);
            return this;
        }

        /**
         * Returns the department, or null when it is missing.
         */
        public final String getDepartment(){
            return bundle.getString("department");
        }




    }

    /**
     * Launch builder for choosing a doctor, carrying a union id, two point-name Strings and an int
     * type.
     */
    public static final class ActivityChooseDoctorV2  {
        /**
         * Route string used by every launch call of this builder.
         */
        public static final String THIS = "/activitychoosedoctorv2296290369/activity/ChooseDoctorV2Activity";
        private Bundle bundle = null;



        /**
         * Null-to-empty rule, so the three String getters return null and getType returns 0 before
         * any setter is called.
         */
        private ActivityChooseDoctorV2(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityChooseDoctorV2 create(){
            return new ActivityChooseDoctorV2(null);
        }

        public static ActivityChooseDoctorV2 with(Bundle bundle){
            return new ActivityChooseDoctorV2(bundle);
        }

        public static ActivityChooseDoctorV2 with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityChooseDoctorV2 with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Camel-case union id key.
         */
        public static final String UNIONID = "unionId";


        /**
         * Key for the page name String. It is kept apart from POINTEVENTNAME by its exact text,
         * including case.
         */
        public static final String POINTPAGENAME = "pointPageName";

        /**
         * Key for the event name String.
         */
        public static final String POINTEVENTNAME = "pointEventName";

        /**
         * Int-typed "type" key, consistent with the other doctor-choosing builders that store an
         * int.
         */
        public static final String TYPE = "type";


        /**
         * Stores the union id String.
         */
        public final ActivityChooseDoctorV2 setUnionId(String value) {
            bundle.putString("unionId", value);
            return this;
        }

        public final String getUnionId(){
            return bundle.getString("unionId");
        }

        /**
         * Stores the page name String as given.
         */
        public final ActivityChooseDoctorV2 setPointPageName(String value) {
            bundle.putString("pointPageName", value);
            return this;
        }

        public final String getPointPageName(){
            return bundle.getString("pointPageName");
        }

        /**
         * Stores the event name String as given.
         */
        public final ActivityChooseDoctorV2 setPointEventName(String value) {
            bundle.putString("pointEventName", value);
            return this;
        }

        public final String getPointEventName(){
            return bundle.getString("pointEventName");
        }

        /**
         * Stores the type as an int.
         */
        public final ActivityChooseDoctorV2 setType(int value) {
            bundle.putInt("type", value);
            return this;
        }

        /**
         * Returns 0 when the type is unset.
         */
        public final int getType(){
            return bundle.getInt("type");
        }




    }

    /**
     * Launch builder for choosing a patient, with five String extras, among them a source type
     * stored as text.
     */
    public static final class ActivityChoosePatient  {
        /**
         * Route string used verbatim.
         */
        public static final String THIS = "/activitychoosepatient_1779461633/activity/ChoosePatient";
        private Bundle bundle = null;



        /**
         * Ensures a non-null bundle for the five String accessors.
         */
        private ActivityChoosePatient(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityChoosePatient create(){
            return new ActivityChoosePatient(null);
        }

        public static ActivityChoosePatient with(Bundle bundle){
            return new ActivityChoosePatient(bundle);
        }

        public static ActivityChoosePatient with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityChoosePatient with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Union id key in the "key_" family, shared with the drug-service and pack builders.
         */
        public static final String KEY_UNION_ID = "key_union_id";

        public static final String KEY_DOCTOR_ID = "key_doctor_id";

        /**
         * Plain "from" key. It differs from "intent_extra_from" in ActivityCommunityGroupChat, so
         * those values do not carry over between the two builders.
         */
        public static final String FROM = "from";

        /**
         * Holds a String here and in ActivityChoosePatientV2, but an int in
         * ActivityGraphicConfirm. When a Bundle is moved across, only builders using the same type
         * read the value back.
         */
        public static final String KEY_SOURCE_TYPE = "key_source_type";

        /**
         * Key for the union name String.
         */
        public static final String KEY_UNION_NAME = "key_union_name";


        /**
         * Stores the union id String.
         */
        public final ActivityChoosePatient setKey_union_id(String value) {
            bundle.putString("key_union_id", value);
            return this;
        }

        public final String getKey_union_id(){
            return bundle.getString("key_union_id");
        }

        public final ActivityChoosePatient setKey_doctor_id(String value) {
            bundle.putString("key_doctor_id", value);
            return this;
        }

        public final String getKey_doctor_id(){
            return bundle.getString("key_doctor_id");
        }

        /**
         * Stores the "from" String exactly as given.
         */
        public final ActivityChoosePatient setFrom(String value) {
            bundle.putString("from", value);
            return this;
        }

        public final String getFrom(){
            return bundle.getString("from");
        }

        /**
         * Stores the source type as text.
         */
        public final ActivityChoosePatient setKey_source_type(String value) {
            bundle.putString("key_source_type", value);
            return this;
        }

        /**
         * Returns null if the source type is absent or was stored as an int, for example by
         * ActivityGraphicConfirm.setKey_source_type.
         */
        public final String getKey_source_type(){
            return bundle.getString("key_source_type");
        }

        /**
         * Stores the union name String.
         */
        public final ActivityChoosePatient setKey_union_name(String value) {
            bundle.putString("key_union_name", value);
            return this;
        }

        public final String getKey_union_name(){
            return bundle.getString("key_union_name");
        }




    }

    /**
     * Launch builder for choosing a doctor for a known patient, carrying the patient's name,
     * number and id and the union id and name.
     */
    public static final class ActivityChooseDoctor  {
        /**
         * Route string passed verbatim to DcRouter.build.
         */
        public static final String THIS = "/activitychoosedoctor581313253/activity/ChooseDoctor";
        private Bundle bundle = null;



        /**
         * Null-safe bundle setup, so each getter returns null until its setter runs.
         */
        private ActivityChooseDoctor(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityChooseDoctor create(){
            return new ActivityChooseDoctor(null);
        }

        public static ActivityChooseDoctor with(Bundle bundle){
            return new ActivityChooseDoctor(bundle);
        }

        public static ActivityChooseDoctor with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityChooseDoctor with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Camel-case patient name key.
         */
        public static final String PATIENTNAME = "patientName";

        /**
         * The patient number is stored as a String, not an int, so leading zeros and non-digit
         * characters are kept exactly.
         */
        public static final String PATIENTNUM = "patientNum";

        /**
         * Camel-case patient id key. It differs from "key_patient_id" in ActivityCaseInfoAuth.
         */
        public static final String PATIENTID = "patientId";

        /**
         * Camel-case union id key.
         */
        public static final String UNIONID = "unionId";

        /**
         * Camel-case union name key. It differs from "key_union_name" in ActivityChoosePatient, so
         * a name set there is not read here.
         */
        public static final String UNIONNAME = "unionName";


        /**
         * Stores the patient name String.
         */
        public final ActivityChooseDoctor setPatientName(String value) {
            bundle.putString("patientName", value);
            return this;
        }

        public final String getPatientName(){
            return bundle.getString("patientName");
        }

        /**
         * Stores the patient number as text.
         */
        public final ActivityChooseDoctor setPatientNum(String value) {
            bundle.putString("patientNum", value);
            return this;
        }

        public final String getPatientNum(){
            return bundle.getString("patientNum");
        }

        /**
         * Stores the union id String.
         */
        public final ActivityChooseDoctor setUnionId(String value) {
            bundle.putString("unionId", value);
            return this;
        }

        public final String getUnionId(){
            return bundle.getString("unionId");
        }

        /**
         * Stores the patient id String.
         */
        public final ActivityChooseDoctor setPatientId(String value) {
            bundle.putString("patientId", value);
            return this;
        }

        public final String getPatientId(){
            return bundle.getString("patientId");
        }

        /**
         * Stores the union name String.
         */
        public final ActivityChooseDoctor setUnionName(String value) {
            bundle.putString("unionName", value);
            return this;
        }

        /**
         * Returns the union name, or null.
         */
        public final String getUnionName(){
            return bundle.getString("unionName");
        }




    }
    /**
     * Lookup entry for PatientCircleService. Like the other two lookup entries, it has a route
     * string, a navigation() that casts the router result and a targetClass().
     */
    public static final class SERVICE_PATIENT_CIRCLE {
        /**
         * Route string resolved by navigation(). It must match the route the router resolves to a
         * PatientCircleService.
         */
        public static final String THIS = "/service_patient_circle_318662060/service/patientCircle";


        private Bundle bundle = null;

        /**
         * Resolves PatientCircleService on each call and casts the result. A null result is
         * returned as null, and an object of another type throws ClassCastException here.
         */
        public static PatientCircleService navigation() {
            return (PatientCircleService) DcRouter.build(THIS).navigation();
        }

        /**
         * Returns the PatientCircleService class that navigation() casts to, without performing a
         * lookup.
         */
        public static Class targetClass() {
            return PatientCircleService.class;
        }

    }

    /**
     * Launch builder for the newer patient choosing screen, with eight extras: six Strings and two
     * ints, the pack price and the order type.
     */
    public static final class ActivityChoosePatientV2  {
        /**
         * Route string used verbatim by this builder.
         */
        public static final String THIS = "/activitychoosepatientv2_665642789/activity/ChoosePatientV2";
        private Bundle bundle = null;



        /**
         * Null-to-empty rule, so getKey_pack_price and getKey_order_type return 0 before their
         * setters are called.
         */
        private ActivityChoosePatientV2(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityChoosePatientV2 create(){
            return new ActivityChoosePatientV2(null);
        }

        public static ActivityChoosePatientV2 with(Bundle bundle){
            return new ActivityChoosePatientV2(bundle);
        }

        public static ActivityChoosePatientV2 with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityChoosePatientV2 with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Union id key shared with the drug-service, pack and confirm builders, which lets a
         * Bundle carry it through the purchase screens.
         */
        public static final String KEY_UNION_ID = "key_union_id";

        public static final String KEY_DOCTOR_ID = "key_doctor_id";

        public static final String KEY_PACK_ID = "key_pack_id";

        public static final String KEY_ORDER_TYPE = "key_order_type";

        /**
         * Holds a String here. ActivityGraphicConfirm stores an int under the same text, so
         * wrapping this builder's Bundle there makes that builder's getKey_source_type return 0.
         */
        public static final String KEY_SOURCE_TYPE = "key_source_type";

        /**
         * Key for the pack price, stored as an int.
         */
        public static final String KEY_PACK_PRICE = "key_pack_price";

        /**
         * Key for the referrer id String, which is shared with ActivityGraphicConfirm.
         */
        public static final String KEY_REFERRER_ID = "key_referrer_id";

        /**
         * Key for the last patient id String. No other builder here reads it.
         */
        public static final String KEY_LAST_PATIENT_ID = "key_last_patient_id";


        /**
         * Stores the union id String.
         */
        public final ActivityChoosePatientV2 setKey_union_id(String value) {
            bundle.putString("key_union_id", value);
            return this;
        }

        public final String getKey_union_id(){
            return bundle.getString("key_union_id");
        }

        /**
         * Stores the referrer id String.
         */
        public final ActivityChoosePatientV2 setKey_referrer_id(String value) {
            bundle.putString("key_referrer_id", value);
            return this;
        }

        public final String getKey_referrer_id(){
            return bundle.getString("key_referrer_id");
        }

        /**
         * Stores the doctor id String.
         */
        public final ActivityChoosePatientV2 setKey_doctor_id(String value) {
            bundle.putString("key_doctor_id", value);
            return this;
        }

        public final String getKey_doctor_id(){
            return bundle.getString("key_doctor_id");
        }

        /**
         * Stores the price as a primitive int, so only whole numbers fit; the unit is whatever the
         * receiving screen expects.
         */
        public final ActivityChoosePatientV2 setKey_pack_price(int value) {
            bundle.putInt("key_pack_price", value);
            return this;
        }

        /**
         * Returns 0 when the price is missing, so a missing price and a price of 0 look the same
         * to the receiver.
         */
        public final int getKey_pack_price(){
            return bundle.getInt("key_pack_price");
        }

        /**
         * Stores the last patient id String.
         */
        public final ActivityChoosePatientV2 setKey_last_patient_id(String value) {
            bundle.putString("key_last_patient_id", value);
            return this;
        }

        public final String getKey_last_patient_id(){
            return bundle.getString("key_last_patient_id");
        }

        /**
         * Stores the source type as a String. For example, setKey_source_type("2") stores the text
         * "2", and getInt on this key elsewhere then returns 0, not 2.
         */
        public final ActivityChoosePatientV2 setKey_source_type(String value) {
            bundle.putString("key_source_type", value);
            return this;
        }

        public final String getKey_source_type(){
            return bundle.getString("key_source_type");
        }

        /**
         * Stores the order type as an int.
         */
        public final ActivityChoosePatientV2 setKey_order_type(int value) {
            bundle.putInt("key_order_type", value);
            return this;
        }

        /**
         * Returns 0 when absent.
         */
        public final int getKey_order_type(){
            return bundle.getInt("key_order_type");
        }

        /**
         * Stores the pack id String.
         */
        public final ActivityChoosePatientV2 setKey_pack_id(String value) {
            bundle.putString("key_pack_id", value);
            return this;
        }

        public final String getKey_pack_id(){
            return bundle.getString("key_pack_id");
        }




    }

    /**
     * Launch builder for a confirm screen. It reuses the purchase keys, stores the source type as
     * an int and adds a Parcelable patient record.
     */
    public static final class ActivityGraphicConfirm  {
        /**
         * Route string used verbatim on every launch.
         */
        public static final String THIS = "/activitygraphicconfirm1982438343/activity/GraphicConfirmActivity";
        private Bundle bundle = null;



        /**
         * Empty-Bundle fallback, so the int getters return 0 and the others return null until set.
         */
        private ActivityGraphicConfirm(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityGraphicConfirm create(){
            return new ActivityGraphicConfirm(null);
        }

        public static ActivityGraphicConfirm with(Bundle bundle){
            return new ActivityGraphicConfirm(bundle);
        }

        public static ActivityGraphicConfirm with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityGraphicConfirm with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Union id key shared with ActivityChoosePatientV2, so a Bundle moved from that screen
         * keeps its union id here.
         */
        public static final String KEY_UNION_ID = "key_union_id";

        public static final String KEY_DOCTOR_ID = "key_doctor_id";

        public static final String KEY_PACK_ID = "key_pack_id";

        public static final String KEY_ORDER_TYPE = "key_order_type";

        /**
         * Int-typed here, while ActivityChoosePatient and ActivityChoosePatientV2 store a String
         * under the same text. For example, with(v2Bundle).getKey_source_type() returns 0 when
         * v2Bundle holds "2".
         */
        public static final String KEY_SOURCE_TYPE = "key_source_type";

        /**
         * Referrer id key, the same text and String type as in ActivityChoosePatientV2.
         */
        public static final String KEY_REFERRER_ID = "key_referrer_id";

        /**
         * Patient record key, read with getParcelable as in ActivityImproveInfoForDrugService.
         */
        public static final String KEY_PATIENT_INFO = "key_patient_info";


        /**
         * Stores the union id String.
         */
        public final ActivityGraphicConfirm setKey_union_id(String value) {
            bundle.putString("key_union_id", value);
            return this;
        }

        public final String getKey_union_id(){
            return bundle.getString("key_union_id");
        }

        /**
         * Stores the referrer id String.
         */
        public final ActivityGraphicConfirm setKey_referrer_id(String value) {
            bundle.putString("key_referrer_id", value);
            return this;
        }

        public final String getKey_referrer_id(){
            return bundle.getString("key_referrer_id");
        }

        /**
         * Stores the doctor id String.
         */
        public final ActivityGraphicConfirm setKey_doctor_id(String value) {
            bundle.putString("key_doctor_id", value);
            return this;
        }

        public final String getKey_doctor_id(){
            return bundle.getString("key_doctor_id");
        }

        /**
         * Stores the order type as an int.
         */
        public final ActivityGraphicConfirm setKey_order_type(int value) {
            bundle.putInt("key_order_type", value);
            return this;
        }

        public final int getKey_order_type(){
            return bundle.getInt("key_order_type");
        }

        /**
         * Stores the source type as an int. This is the only builder here that does so; the
         * patient choosing builders store it as a String.
         */
        public final ActivityGraphicConfirm setKey_source_type(int value) {
            bundle.putInt("key_source_type", value);
            return this;
        }

        /**
         * Returns 0 when absent or when a String source type is present under this key.
         */
        public final int getKey_source_type(){
            return bundle.getInt("key_source_type");
        }

        /**
         * Stores the pack id String.
         */
        public final ActivityGraphicConfirm setKey_pack_id(String value) {
            bundle.putString("key_pack_id", value);
            return this;
        }

        public final String getKey_pack_id(){
            return bundle.getString("key_pack_id");
        }

        /**
         * Stores any Parcelable. It is written through its own writeToParcel when the extras are
         * parceled, and the receiver gets a rebuilt instance.
         */
        public final ActivityGraphicConfirm setKey_patient_info(Parcelable value) {
            bundle.putParcelable("key_patient_info", value);
            return this;
        }

        /**
         * Returns the record as Parcelable, or null if absent or not Parcelable. Callers cast it
         * to the stored class.
         */
        public final Parcelable getKey_patient_info(){
            return bundle.getParcelable("key_patient_info");
        }




    }

    /**
     * Launch builder for a membership list, with a String id and an int type.
     */
    public static final class ActivityMembershipList  {
        /**
         * Route string used verbatim.
         */
        public static final String THIS = "/activitymembershiplist1329542819/activity/MembershipListActivity";
        private Bundle bundle = null;



        /**
         * Null-safe bundle setup, so getType returns 0 until setType is called.
         */
        private ActivityMembershipList(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityMembershipList create(){
            return new ActivityMembershipList(null);
        }

        public static ActivityMembershipList with(Bundle bundle){
            return new ActivityMembershipList(bundle);
        }

        public static ActivityMembershipList with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityMembershipList with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Bare "id" key, separate from every other id key in this class because none of them uses
         * that exact text.
         */
        public static final String ID = "id";

        /**
         * Int-typed "type" key, the same as in the doctor-choosing builders.
         */
        public static final String TYPE = "type";


        /**
         * Stores the id String.
         */
        public final ActivityMembershipList setId(String value) {
            bundle.putString("id", value);
            return this;
        }

        public final String getId(){
            return bundle.getString("id");
        }

        /**
         * Stores the type as an int.
         */
        public final ActivityMembershipList setType(int value) {
            bundle.putInt("type", value);
            return this;
        }

        /**
         * Returns 0 when the type is missing.
         */
        public final int getType(){
            return bundle.getInt("type");
        }




    }

    /**
     * Launch builder for a drug order detail screen, keyed by one drug order id.
     */
    public static final class ActivityDrugOrderDetail  {
        /**
         * Route string passed verbatim to DcRouter.build.
         */
        public static final String THIS = "/activitydrugorderdetail1642007120/activity/DrugOrderDetailActivity";
        private Bundle bundle = null;



        /**
         * Ensures getKey_drug_order_id returns null rather than throwing on a builder made with no
         * extras.
         */
        private ActivityDrugOrderDetail(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityDrugOrderDetail create(){
            return new ActivityDrugOrderDetail(null);
        }

        public static ActivityDrugOrderDetail with(Bundle bundle){
            return new ActivityDrugOrderDetail(bundle);
        }

        public static ActivityDrugOrderDetail with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityDrugOrderDetail with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Key for the drug order id. It is separate from "key_prescription_id" in
         * ActivityDrugOrderCommit.
         */
        public static final String KEY_DRUG_ORDER_ID = "key_drug_order_id";


        /**
         * Stores the drug order id String.
         */
        public final ActivityDrugOrderDetail setKey_drug_order_id(String value) {
            bundle.putString("key_drug_order_id", value);
            return this;
        }

        /**
         * Returns the id, or null when it is absent.
         */
        public final String getKey_drug_order_id(){
            return bundle.getString("key_drug_order_id");
        }




    }

    /**
     * Launch builder for a doctor recommendation screen, keyed by one disease name String.
     */
    public static final class ActivityDiseaseRecommendDoctor  {
        /**
         * Route string used verbatim.
         */
        public static final String THIS = "/activitydiseaserecommenddoctor256579054/activity/DiseaseRecommendDoctorActivity";
        private Bundle bundle = null;



        /**
         * Null-to-empty substitution, so the single getter can always be called.
         */
        private ActivityDiseaseRecommendDoctor(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityDiseaseRecommendDoctor create(){
            return new ActivityDiseaseRecommendDoctor(null);
        }

        public static ActivityDiseaseRecommendDoctor with(Bundle bundle){
            return new ActivityDiseaseRecommendDoctor(bundle);
        }

        public static ActivityDiseaseRecommendDoctor with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityDiseaseRecommendDoctor with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Camel-case key for the disease name.
         */
        public static final String DISEASENAME = "diseaseName";


        /**
         * Stores the disease name exactly as given, with no trimming or case change.
         */
        public final ActivityDiseaseRecommendDoctor setDiseaseName(String value) {
            bundle.putString("diseaseName", value);
            return this;
        }

        /**
         * Returns the name, or null.
         */
        public final String getDiseaseName(){
            return bundle.getString("diseaseName");
        }




    }

    /**
     * Launch builder for a picture-and-text screen, with a union id and a doctor id in camel-case
     * keys.
     */
    public static final class ActivityPicText  {
        /**
         * Route string passed unchanged to DcRouter.build.
         */
        public static final String THIS = "/activitypictext_1049939032/activity/picTextActivity";
        private Bundle bundle = null;



        /**
         * Null-safe bundle setup, the same as in the other builders.
         */
        private ActivityPicText(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityPicText create(){
            return new ActivityPicText(null);
        }

        public static ActivityPicText with(Bundle bundle){
            return new ActivityPicText(bundle);
        }

        public static ActivityPicText with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityPicText with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Camel-case union id key.
         */
        public static final String UNIONID = "unionId";

        /**
         * Camel-case "doctorId", which differs from "key_doctor_id" and "extra_doctor_id". A
         * doctor id set through other builders is not read here unless stored under this exact
         * text.
         */
        public static final String DOCTORID = "doctorId";


        /**
         * Stores the union id String.
         */
        public final ActivityPicText setUnionId(String value) {
            bundle.putString("unionId", value);
            return this;
        }

        public final String getUnionId(){
            return bundle.getString("unionId");
        }

        /**
         * Stores the doctor id String under "doctorId".
         */
        public final ActivityPicText setDoctorId(String value) {
            bundle.putString("doctorId", value);
            return this;
        }

        /**
         * Returns the doctor id, or null.
         */
        public final String getDoctorId(){
            return bundle.getString("doctorId");
        }




    }

    /**
     * Launch builder for a case info authorization screen, with union, doctor and patient ids in
     * the "key_" family.
     */
    public static final class ActivityCaseInfoAuth  {
        /**
         * Route string used verbatim.
         */
        public static final String THIS = "/activitycaseinfoauth570080149/activity/CaseInfoAuth";
        private Bundle bundle = null;



        /**
         * Empty-Bundle fallback for null input.
         */
        private ActivityCaseInfoAuth(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityCaseInfoAuth create(){
            return new ActivityCaseInfoAuth(null);
        }

        public static ActivityCaseInfoAuth with(Bundle bundle){
            return new ActivityCaseInfoAuth(bundle);
        }

        public static ActivityCaseInfoAuth with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityCaseInfoAuth with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Union id key shared with the other "key_" builders.
         */
        public static final String KEY_UNION_ID = "key_union_id";

        /**
         * Snake-case patient id key. It differs from "patientId" in ActivityChooseDoctor, so a
         * patient id set there does not appear here.
         */
        public static final String KEY_PATIENT_ID = "key_patient_id";

        /**
         * Doctor id key shared with the "key_" builders.
         */
        public static final String KEY_DOCTOR_ID = "key_doctor_id";


        /**
         * Stores the union id String.
         */
        public final ActivityCaseInfoAuth setKey_union_id(String value) {
            bundle.putString("key_union_id", value);
            return this;
        }

        public final String getKey_union_id(){
            return bundle.getString("key_union_id");
        }

        /**
         * Stores the doctor id String.
         */
        public final ActivityCaseInfoAuth setKey_doctor_id(String value) {
            bundle.putString("key_doctor_id", value);
            return this;
        }

        public final String getKey_doctor_id(){
            return bundle.getString("key_doctor_id");
        }

        /**
         * Stores the patient id String.
         */
        public final ActivityCaseInfoAuth setKey_patient_id(String value) {
            bundle.putString("key_patient_id", value);
            return this;
        }

        /**
         * Returns the patient id, or null.
         */
        public final String getKey_patient_id(){
            return bundle.getString("key_patient_id");
        }




    }


    /**
     * Launch builder for a message screen. It declares no keys and only forwards the Bundle it was
     * created with.
     */
    public static final class ActivityMsg  {
        /**
         * Route string for the message screen, used verbatim.
         */
        public static final String THIS = "/activitymsg750573010/activity/msg";
        private Bundle bundle = null;




        /**
         * A null argument becomes an empty Bundle, so launches from create() send an empty Bundle.
         */
        private ActivityMsg(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityMsg create(){
            return new ActivityMsg(null);
        }

        public static ActivityMsg with(Bundle bundle){
            return new ActivityMsg(bundle);
        }

        public static ActivityMsg with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityMsg with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Opens the message screen with the extras passed in through with(...), or none.
         */
        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }






    }

    /**
     * Launch builder for a health bean screen. It has no extras of its own.
     */
    public static final class ActivityHealthBean  {
        /**
         * Route string passed verbatim to DcRouter.build.
         */
        public static final String THIS = "/activityhealthbean_1521991493/activity/HealthBeanActivity";
        private Bundle bundle = null;




        private ActivityHealthBean(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityHealthBean create(){
            return new ActivityHealthBean(null);
        }

        public static ActivityHealthBean with(Bundle bundle){
            return new ActivityHealthBean(bundle);
        }

        /**
         * Passes the given intent's extras on to this screen unchanged.
         */
        public static ActivityHealthBean with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityHealthBean with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Starts the screen with whatever Bundle the builder holds.
         */
        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }






    }

    /**
     * Launch builder for a community group chat, with group name, group id and an origin String.
     */
    public static final class ActivityCommunityGroupChat  {
        /**
         * Route string used verbatim.
         */
        public static final String THIS = "/activitycommunitygroupchat845656605/activity/CommunityGroupChatActivity";
        private Bundle bundle = null;



        /**
         * Null-to-empty rule; the three String getters return null until set.
         */
        private ActivityCommunityGroupChat(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityCommunityGroupChat create(){
            return new ActivityCommunityGroupChat(null);
        }

        public static ActivityCommunityGroupChat with(Bundle bundle){
            return new ActivityCommunityGroupChat(bundle);
        }

        public static ActivityCommunityGroupChat with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityCommunityGroupChat with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Same key text as in ActivityFeedbackChat, so a Bundle built there keeps its group name
         * when wrapped here.
         */
        public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";

        /**
         * Group id key shared with the other chat builders.
         */
        public static final String INTENT_EXTRA_GROUP_ID = "intent_extra_group_id";

        /**
         * Key for the origin String. It differs from the plain "from" of ActivityChoosePatient.
         */
        public static final String INTENT_EXTRA_FROM = "intent_extra_from";


        /**
         * Stores the origin String.
         */
        public final ActivityCommunityGroupChat setIntent_extra_from(String value) {
            bundle.putString("intent_extra_from", value);
            return this;
        }

        public final String getIntent_extra_from(){
            return bundle.getString("intent_extra_from");
        }

        /**
         * Stores the group name String.
         */
        public final ActivityCommunityGroupChat setIntent_extra_group_name(String value) {
            bundle.putString("intent_extra_group_name", value);
            return this;
        }

        public final String getIntent_extra_group_name(){
            return bundle.getString("intent_extra_group_name");
        }

        /**
         * Stores the group id String.
         */
        public final ActivityCommunityGroupChat setIntent_extra_group_id(String value) {
            bundle.putString("intent_extra_group_id", value);
            return this;
        }

        /**
         * Returns the group id, or null.
         */
        public final String getIntent_extra_group_id(){
            return bundle.getString("intent_extra_group_id");
        }




    }

    /**
     * Launch builder for choosing a consultation type, keyed by one union id.
     */
    public static final class ActivityChoiceConsultType  {
        /**
         * Route string used verbatim.
         */
        public static final String THIS = "/activitychoiceconsulttype_1994415754/activity/ChoiceConsultTypeActivity";
        private Bundle bundle = null;



        /**
         * Ensures getUnionId returns null rather than throwing when nothing was set.
         */
        private ActivityChoiceConsultType(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityChoiceConsultType create(){
            return new ActivityChoiceConsultType(null);
        }

        public static ActivityChoiceConsultType with(Bundle bundle){
            return new ActivityChoiceConsultType(bundle);
        }

        public static ActivityChoiceConsultType with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityChoiceConsultType with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Camel-case union id key.
         */
        public static final String UNIONID = "unionId";


        /**
         * Stores the union id String.
         */
        public final ActivityChoiceConsultType setUnionId(String value) {
            bundle.putString("unionId", value);
            return this;
        }

        /**
         * Returns the union id, or null.
         */
        public final String getUnionId(){
            return bundle.getString("unionId");
        }




    }

    /**
     * Launch builder for a patient service pack chat, keyed by one group id.
     */
    public static final class ActivityPatientServicePack  {
        /**
         * Route string passed verbatim to DcRouter.build.
         */
        public static final String THIS = "/activitypatientservicepack_1577805896/activity/PatientServicePackChatActivity";
        private Bundle bundle = null;



        /**
         * Null-safe bundle setup, so the group id getter can be called on any instance.
         */
        private ActivityPatientServicePack(Bundle bundle){
            this.bundle = ((bundle == null) ? (new Bundle()) : (bundle));
        }

        public static ActivityPatientServicePack create(){
            return new ActivityPatientServicePack(null);
        }

        public static ActivityPatientServicePack with(Bundle bundle){
            return new ActivityPatientServicePack(bundle);
        }

        public static ActivityPatientServicePack with(Intent intent){
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityPatientServicePack with(Activity activity){
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build(){
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context){
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode){
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }



        /**
         * Same group id key text as ActivityPatient2AssistantServicePack, so one Bundle can open
         * either chat screen.
         */
        public static final String INTENT_EXTRA_GROUP_ID = "intent_extra_group_id";


        /**
         * Stores the group id String.
         */
        public final ActivityPatientServicePack setIntent_extra_group_id(String value) {
            bundle.putString("intent_extra_group_id", value);
            return this;
        }

        /**
         * Returns the group id, or null when it is absent.
         */
        public final String getIntent_extra_group_id(){
            return bundle.getString("intent_extra_group_id");
        }




    }
}
