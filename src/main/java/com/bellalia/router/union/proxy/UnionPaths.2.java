package com.bellalia.router.union.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;

/**
 * This class holds one nested builder per routed activity. Each builder wraps a Bundle of typed
 * arguments and turns it into an ARouter Postcard for its path.
 */
public final class UnionPaths {

    /**
     * Paths for Activity
     */
    public static final class ActivityCheckCoupon {

		/* Static variables */
        public static final String THIS = "/activitycheckcoupon_1986916193/activity/CheckCouponActivity";

        /**
         * This is the shared key for the coupon id. The reading side must use the same string.
         */
        public static final String COUPONID = "couponId";

		/* Things for builder */
        private ActivityCheckCoupon(Bundle bundle) {
            // A null bundle is replaced by an empty one, so every setter and getter below can use
            // the field without a null check. A non-null bundle is stored as the same reference,
            // so setters write into the caller's bundle.
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        /**
         * Starts with an empty bundle, ready for chained setters.
         */
        public static ActivityCheckCoupon create() {
            return new ActivityCheckCoupon(null);
        }

        /**
         * Wraps an existing bundle without copying it. Later setters change that bundle in place.
         */
        public static ActivityCheckCoupon with(Bundle bundle) {
            return new ActivityCheckCoupon(bundle);
        }

        public static ActivityCheckCoupon with(Intent intent) {
            // A missing intent or one without extras falls through to the null case and gives an
            // empty builder rather than failing.
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityCheckCoupon with(Activity activity) {
            // Reads the extras of the intent that launched the given activity. This lets the
            // target screen read its own arguments with the same key constants that the caller
            // used to write them.
            return with(activity == null ? null : activity.getIntent());
        }

        private Bundle bundle = null;

        /**
         * The path and the keys must match the route and argument names the target activity is
         * registered under. If either side changes alone, navigation or argument lookup fails
         * without a compile error.
         */
        public final Postcard build() {
            // Each call makes a new Postcard carrying the current bundle. Parameters set after
            // build() only reach later builds.
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Returns whatever the navigation call returns. A plain start has no request code, so no
         * result comes back to the caller.
         */
        public final Object start(Context context) {
            return build().navigation(context);
        }

        /**
         * Needs an Activity rather than a Context so that the result, tagged with requestCode, can
         * be delivered back to that activity.
         */
        public final void startForResult(Activity activity, int requestCode) {
            build().navigation(activity, requestCode);
        }

		/* Parameters */

        public final ActivityCheckCoupon setCouponId(String is) {
            // A null id is stored as an explicit null value under the key.
            bundle.putString(COUPONID, is);
            // Returns this so that setters can be chained before build() or start().
            return this;
        }

        public final String getCouponId() {
            // Returns null both when the key is absent and when it was set to null.
            return bundle.getString(COUPONID);
        }

    }

    /**
     * Paths for Activity
     */
    public static final class ActivityChoiceUnion {

		/* Static variables */
        public static final String THIS = "/activitychoiceunion1424405247/activity/ChoiceUnionActivity";

        /**
         * Stored as an int. Reading it with a different type on the target side gives the default,
         * not the value.
         */
        public static final String TYPE = "type";

		/* Things for builder */
        private ActivityChoiceUnion(Bundle bundle) {
            // Falls back to an empty bundle, so getType() then returns 0.
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityChoiceUnion create() {
            return new ActivityChoiceUnion(null);
        }

        public static ActivityChoiceUnion with(Bundle bundle) {
            return new ActivityChoiceUnion(bundle);
        }

        public static ActivityChoiceUnion with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityChoiceUnion with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        private Bundle bundle = null;

        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context) {
            return build().navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            build().navigation(activity, requestCode);
        }

		/* Parameters */

        public final ActivityChoiceUnion setType(int is) {
            bundle.putInt(TYPE, is);
            return this;
        }

        public final int getType() {
            // An absent key yields 0, which cannot be told apart from an explicit setType(0).
            return bundle.getInt(TYPE);
        }

    }

    /**
     * Paths for Activity
     */
    public static final class ActivityCreateCoupon {

		/* Static variables */
        public static final String THIS = "/activitycreatecoupon_1288891119/activity/CreateCouponActivity";

        public static final String COUPONID = "couponId";
        /**
         * Stored as an int here, even though the coupon id beside it is a String.
         */
        public static final String TYPE = "type";

		/* Things for builder */
        private ActivityCreateCoupon(Bundle bundle) {
            // A null bundle is replaced by an empty one. Both getters then return their defaults:
            // null for the id, 0 for the type.
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityCreateCoupon create() {
            return new ActivityCreateCoupon(null);
        }

        public static ActivityCreateCoupon with(Bundle bundle) {
            return new ActivityCreateCoupon(bundle);
        }

        public static ActivityCreateCoupon with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityCreateCoupon with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        private Bundle bundle = null;

        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context) {
            return build().navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            build().navigation(activity, requestCode);
        }

		/* Parameters */

        public final ActivityCreateCoupon setCouponId(String is) {
            bundle.putString(COUPONID, is);
            return this;
        }

        public final String getCouponId() {
            return bundle.getString(COUPONID);
        }

        public final ActivityCreateCoupon setType(int is) {
            bundle.putInt(TYPE, is);
            return this;
        }

        public final int getType() {
            // Returns 0 when the type was never set.
            return bundle.getInt(TYPE);
        }

    }

    /**
     * Paths for Activity
     */
    public static final class ActivityAcceptedPatientDetail {

		/* Static variables */
        public static final String THIS = "/activityacceptedpatientdetail_1812731040/activity/AcceptedPatientDetailActivity";

        public static final String RECORDID = "recordId";

		/* Things for builder */
        private ActivityAcceptedPatientDetail(Bundle bundle) {
            // A null bundle is replaced by an empty one, so getRecordId() returns null until it is
            // set.
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityAcceptedPatientDetail create() {
            return new ActivityAcceptedPatientDetail(null);
        }

        public static ActivityAcceptedPatientDetail with(Bundle bundle) {
            return new ActivityAcceptedPatientDetail(bundle);
        }

        public static ActivityAcceptedPatientDetail with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityAcceptedPatientDetail with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        private Bundle bundle = null;

        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context) {
            return build().navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            build().navigation(activity, requestCode);
        }

		/* Parameters */

        public final ActivityAcceptedPatientDetail setRecordId(String is) {
            bundle.putString(RECORDID, is);
            return this;
        }

        public final String getRecordId() {
            return bundle.getString(RECORDID);
        }

    }

    /**
     * Paths for Activity
     */
    public static final class ActivityToDoItemList {

		/* Static variables */
        public static final String THIS = "/activitytodoitemlist_166576730/activity/ToDoItemListActivity";

        /**
         * The order type is passed as a String here, unlike the int type keys of the other
         * builders.
         */
        public static final String ORDERTYPE = "orderType";

		/* Things for builder */
        private ActivityToDoItemList(Bundle bundle) {
            // A null bundle is replaced by an empty one, so getOrderType() returns null until it
            // is set.
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityToDoItemList create() {
            return new ActivityToDoItemList(null);
        }

        public static ActivityToDoItemList with(Bundle bundle) {
            return new ActivityToDoItemList(bundle);
        }

        public static ActivityToDoItemList with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityToDoItemList with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        private Bundle bundle = null;

        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context) {
            return build().navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            build().navigation(activity, requestCode);
        }

		/* Parameters */

        public final ActivityToDoItemList setOrderType(String is) {
            bundle.putString(ORDERTYPE, is);
            return this;
        }

        public final String getOrderType() {
            return bundle.getString(ORDERTYPE);
        }

    }

    /**
     * Paths for Activity
     */
    public static final class ActivityMeasureTableDetail {

		/* Static variables */
        public static final String THIS = "/activitymeasuretabledetail677547792/activity/MeasureTableDetailActivity";

        public static final String EVALUATIONID = "evaluationId";
        public static final String PATIENTID = "patientId";

		/* Things for builder */
        private ActivityMeasureTableDetail(Bundle bundle) {
            // A null bundle is replaced by an empty one. Both ids read back as null until they are
            // set.
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityMeasureTableDetail create() {
            return new ActivityMeasureTableDetail(null);
        }

        public static ActivityMeasureTableDetail with(Bundle bundle) {
            return new ActivityMeasureTableDetail(bundle);
        }

        public static ActivityMeasureTableDetail with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityMeasureTableDetail with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        private Bundle bundle = null;

        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context) {
            return build().navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            build().navigation(activity, requestCode);
        }

		/* Parameters */

        public final ActivityMeasureTableDetail setEvaluationId(String is) {
            bundle.putString(EVALUATIONID, is);
            return this;
        }

        public final String getEvaluationId() {
            return bundle.getString(EVALUATIONID);
        }

        public final ActivityMeasureTableDetail setPatientId(String is) {
            bundle.putString(PATIENTID, is);
            return this;
        }

        public final String getPatientId() {
            return bundle.getString(PATIENTID);
        }

    }

    /**
     * Paths for Activity
     */
    public static final class ActivityMeasureTableList {

		/* Static variables */
        public static final String THIS = "/activitymeasuretablelist1493682973/activity/MeasureTableListActivity";

        /**
         * The item type is an int. Its absence reads back as 0.
         */
        public static final String ITEMTYPE = "itemType";
        public static final String PATIENTID = "patientId";

		/* Things for builder */
        private ActivityMeasureTableList(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityMeasureTableList create() {
            return new ActivityMeasureTableList(null);
        }

        public static ActivityMeasureTableList with(Bundle bundle) {
            return new ActivityMeasureTableList(bundle);
        }

        public static ActivityMeasureTableList with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityMeasureTableList with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        private Bundle bundle = null;

        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context) {
            return build().navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            build().navigation(activity, requestCode);
        }

		/* Parameters */

        public final ActivityMeasureTableList setItemType(int is) {
            bundle.putInt(ITEMTYPE, is);
            return this;
        }

        public final int getItemType() {
            // Returns 0 when the value was never set. Callers cannot tell a missing value from an
            // explicit 0.
            return bundle.getInt(ITEMTYPE);
        }

        public final ActivityMeasureTableList setPatientId(String is) {
            bundle.putString(PATIENTID, is);
            return this;
        }

        public final String getPatientId() {
            return bundle.getString(PATIENTID);
        }

    }

    /**
     * Paths for Activity
     */
    public static final class ActivityDiagnosisRecordDetail {

		/* Static variables */
        public static final String THIS = "/activitydiagnosisrecorddetail816834980/activity/DiagnosisRecordDetailActivity";

        /**
         * This is a generic key name. It must match what the target reads under "id".
         */
        public static final String ID = "id";

		/* Things for builder */
        private ActivityDiagnosisRecordDetail(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityDiagnosisRecordDetail create() {
            return new ActivityDiagnosisRecordDetail(null);
        }

        public static ActivityDiagnosisRecordDetail with(Bundle bundle) {
            return new ActivityDiagnosisRecordDetail(bundle);
        }

        public static ActivityDiagnosisRecordDetail with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityDiagnosisRecordDetail with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        private Bundle bundle = null;

        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context) {
            return build().navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            build().navigation(activity, requestCode);
        }

		/* Parameters */

        public final ActivityDiagnosisRecordDetail setId(String is) {
            bundle.putString(ID, is);
            return this;
        }

        public final String getId() {
            return bundle.getString(ID);
        }

    }

    /**
     * Paths for Activity
     */
    public static final class ActivityDiagnosisRecordList {

		/* Static variables */
        public static final String THIS = "/activitydiagnosisrecordlist139639473/activity/DiagnosisRecordListActivity";

        /**
         * The item type is an int. Its absence reads back as 0.
         */
        public static final String ITEMTYPE = "itemType";
        public static final String PATIENTID = "patientId";

		/* Things for builder */
        private ActivityDiagnosisRecordList(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityDiagnosisRecordList create() {
            return new ActivityDiagnosisRecordList(null);
        }

        public static ActivityDiagnosisRecordList with(Bundle bundle) {
            return new ActivityDiagnosisRecordList(bundle);
        }

        public static ActivityDiagnosisRecordList with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityDiagnosisRecordList with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        private Bundle bundle = null;

        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context) {
            return build().navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            build().navigation(activity, requestCode);
        }

		/* Parameters */

        public final ActivityDiagnosisRecordList setItemType(int is) {
            bundle.putInt(ITEMTYPE, is);
            return this;
        }

        public final int getItemType() {
            // Returns 0 when the value was never set.
            return bundle.getInt(ITEMTYPE);
        }

        public final ActivityDiagnosisRecordList setPatientId(String is) {
            bundle.putString(PATIENTID, is);
            return this;
        }

        public final String getPatientId() {
            return bundle.getString(PATIENTID);
        }

    }

    /**
     * Paths for Activity
     */
    public static final class ActivityDiagnosisRecord {

		/* Static variables */
        public static final String THIS = "/activitydiagnosisrecord_1779071117/activity/DiagnosisRecordActivity";

        public static final String ITEMTYPE = "itemType";
        public static final String PATIENTID = "patientId";
        /**
         * When the id is absent, getId() returns null, while the item type defaults to 0.
         */
        public static final String ID = "id";

		/* Things for builder */
        private ActivityDiagnosisRecord(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityDiagnosisRecord create() {
            return new ActivityDiagnosisRecord(null);
        }

        public static ActivityDiagnosisRecord with(Bundle bundle) {
            return new ActivityDiagnosisRecord(bundle);
        }

        public static ActivityDiagnosisRecord with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityDiagnosisRecord with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        private Bundle bundle = null;

        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context) {
            return build().navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            build().navigation(activity, requestCode);
        }

		/* Parameters */

        public final ActivityDiagnosisRecord setItemType(int is) {
            bundle.putInt(ITEMTYPE, is);
            return this;
        }

        public final int getItemType() {
            // Returns 0 when the value was never set.
            return bundle.getInt(ITEMTYPE);
        }

        public final ActivityDiagnosisRecord setPatientId(String is) {
            bundle.putString(PATIENTID, is);
            return this;
        }

        public final String getPatientId() {
            return bundle.getString(PATIENTID);
        }

        public final ActivityDiagnosisRecord setId(String is) {
            bundle.putString(ID, is);
            return this;
        }

        public final String getId() {
            return bundle.getString(ID);
        }

    }

    /**
     * Paths for Activity
     */
    public static final class ActivitySetRemind {

		/* Static variables */
        public static final String THIS = "/activitysetremind_1332697704/activity/SetRemindActivity";

        /**
         * The union id and the patient id are both Strings. Each reads back as null until it is
         * set.
         */
        public static final String UNIONID = "unionId";
        public static final String PATIENTID = "patientId";

		/* Things for builder */
        private ActivitySetRemind(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivitySetRemind create() {
            return new ActivitySetRemind(null);
        }

        public static ActivitySetRemind with(Bundle bundle) {
            return new ActivitySetRemind(bundle);
        }

        public static ActivitySetRemind with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivitySetRemind with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        private Bundle bundle = null;

        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context) {
            return build().navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            build().navigation(activity, requestCode);
        }

		/* Parameters */

        public final ActivitySetRemind setUnionId(String is) {
            bundle.putString(UNIONID, is);
            return this;
        }

        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }

        public final ActivitySetRemind setPatientId(String is) {
            bundle.putString(PATIENTID, is);
            return this;
        }

        public final String getPatientId() {
            return bundle.getString(PATIENTID);
        }

    }

    /**
     * Paths for Activity
     */
    public static final class ActivityInputBlood {

		/* Static variables */
        public static final String THIS = "/activityinputblood_1069608737/activity/InputBloodActivity";

        /**
         * The flag is stored as a boolean. A missing value reads back as false, the same as an
         * explicit false.
         */
        public static final String ISFIRST = "isFirst";
        public static final String UNIONID = "unionId";
        public static final String PATIENTID = "patientId";

		/* Things for builder */
        private ActivityInputBlood(Bundle bundle) {
            // A null bundle is replaced by an empty one. The flag then reads false and both ids
            // read null.
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityInputBlood create() {
            return new ActivityInputBlood(null);
        }

        public static ActivityInputBlood with(Bundle bundle) {
            return new ActivityInputBlood(bundle);
        }

        public static ActivityInputBlood with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityInputBlood with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        private Bundle bundle = null;

        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context) {
            return build().navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            build().navigation(activity, requestCode);
        }

		/* Parameters */

        public final ActivityInputBlood setIsFirst(boolean is) {
            bundle.putBoolean(ISFIRST, is);
            return this;
        }

        public final boolean getIsFirst() {
            // Returns false when the flag was never set, so an unset flag behaves like "not
            // first".
            return bundle.getBoolean(ISFIRST);
        }

        public final ActivityInputBlood setUnionId(String is) {
            bundle.putString(UNIONID, is);
            return this;
        }

        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }

        public final ActivityInputBlood setPatientId(String is) {
            bundle.putString(PATIENTID, is);
            return this;
        }

        public final String getPatientId() {
            return bundle.getString(PATIENTID);
        }

    }
}
