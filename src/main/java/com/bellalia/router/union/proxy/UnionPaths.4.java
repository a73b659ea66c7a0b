package com.bellalia.router.union.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;

/**
 * Holds one nested builder per routed screen. Each builder pairs a route path constant with the
 * names of the extras that screen reads. Extra keys such as "unionId" repeat across builders as
 * separate constants, so changing one does not change the others.
 */
public final class UnionPaths {

    /**
     * Typed launcher and argument reader for the joined-union list route. Builders are made only
     * through create or with. Each setter returns this so calls can be chained before start. The
     * key constants must stay equal to the extra names the target reads, because both sides meet
     * only through these strings.
     */
    public static final class ActivityMyJoinedUnionList {
        /**路由路径**/
        public static final String THIS = "/activitymyjoinedunionlist610131977/activity/MyJoinedUnionListActivity";
        /**
         * Never null after construction. It holds every argument passed along on navigation.
         */
        private Bundle bundle = null;
        /** String**/
        public static final String PACKID = "packId";
        /** String**/
        public static final String LASTUNIONID = "lastUnionId";
        /** boolean**/
        public static final String ISINEDITMODE = "isInEditMode";
        /** String**/
        public static final String LASTUNIONNAME = "lastUnionName";

        private ActivityMyJoinedUnionList(Bundle bundle) {
            // A null bundle is replaced by an empty one, so every setter and getter below can use
            // the field without a null check. A non-null bundle is kept as the same object, not
            // copied, so setters write into the caller's bundle.
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityMyJoinedUnionList create() {
            return new ActivityMyJoinedUnionList(null);
        }

		/**
		 * Wraps the given bundle directly. Setters called on the result change that bundle, which
		 * matters when it is also read elsewhere.
		 */
		public static ActivityMyJoinedUnionList with(Bundle bundle) {
            return new ActivityMyJoinedUnionList(bundle);
        }

        public static ActivityMyJoinedUnionList with(Intent intent) {
            // A null intent, or an intent with no extras, gives an empty bundle, so reading
            // arguments on the receiving side never fails for lack of extras.
            return ActivityMyJoinedUnionList.with(intent == null ? null : intent.getExtras());
        }

        /**
         * Meant for the target activity to read its own launch arguments. A null activity falls
         * through to an empty bundle, and the getters then return their defaults.
         */
        public static ActivityMyJoinedUnionList with(Activity activity) {
            return ActivityMyJoinedUnionList.with(activity == null ? null : activity.getIntent());
        }

        /**
         * Returns the routing card without navigating, so the caller can add more options before
         * calling navigation. Values set after this call still reach it, since the card is given
         * the same bundle.
         */
        public final Postcard build() {
			return DcRouter.build(THIS)
					.with(bundle);
        }

        /**
         * Navigates with whatever the bundle holds at this moment. The return value is passed
         * through unchanged from the router.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle).navigation(context);
        }

        /**
         * The request code is handed to the router unchanged. Results come back to the given
         * activity's result callback, matched by this code.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle).navigation(activity, requestCode);
        }

		/** String**/
        public final ActivityMyJoinedUnionList setPackId(String packId) {
            // Putting null stores the key with a null value. The getter then returns null just as
            // for a missing key.
            this.bundle.putString(PACKID, packId);
            return this;
        }

		/** String**/
		public final String getPackId() {
			return bundle.getString(PACKID);
		}

		/** String**/
        public final ActivityMyJoinedUnionList setLastUnionId(String lastUnionId) {
            this.bundle.putString(LASTUNIONID, lastUnionId);
            return this;
        }

		/** String**/
		public final String getLastUnionId() {
			return bundle.getString(LASTUNIONID);
		}

		/** boolean**/
        public final ActivityMyJoinedUnionList setIsInEditMode(boolean isInEditMode) {
            this.bundle.putBoolean(ISINEDITMODE, isInEditMode);
            return this;
        }

		/** boolean**/
		public final boolean getIsInEditMode() {
			// A missing key reads as false, so an absent flag and an explicit false cannot be told
			// apart.
			return bundle.getBoolean(ISINEDITMODE);
		}

		/** String**/
        public final ActivityMyJoinedUnionList setLastUnionName(String lastUnionName) {
            this.bundle.putString(LASTUNIONNAME, lastUnionName);
            return this;
        }

		/** String**/
		public final String getLastUnionName() {
			return bundle.getString(LASTUNIONNAME);
		}

    }


    /**
     * Same builder pattern for the auth-record route, carrying only the record id.
     */
    public static final class ActivityDoctorAuthRecord {
        /**路由路径**/
        public static final String THIS = "/activitydoctorauthrecord_86734873/activity/DoctorAuthRecordActivity";
        private Bundle bundle = null;
        /**认证记录Id**/
        public static final String RECORDID = "recordId";

        /**
         * Null becomes an empty bundle. A given bundle is shared, not copied.
         */
        private ActivityDoctorAuthRecord(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityDoctorAuthRecord create() {
            return new ActivityDoctorAuthRecord(null);
        }

		public static ActivityDoctorAuthRecord with(Bundle bundle) {
            return new ActivityDoctorAuthRecord(bundle);
        }

        public static ActivityDoctorAuthRecord with(Intent intent) {
            return ActivityDoctorAuthRecord.with(intent == null ? null : intent.getExtras());
        }

        public static ActivityDoctorAuthRecord with(Activity activity) {
            return ActivityDoctorAuthRecord.with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build() {
			return DcRouter.build(THIS)
					.with(bundle);
        }

        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle).navigation(activity, requestCode);
        }

		/**认证记录Id**/
        public final ActivityDoctorAuthRecord setRecordId(String recordId) {
            this.bundle.putString(RECORDID, recordId);
            return this;
        }

		/**认证记录Id**/
		public final String getRecordId() {
			return bundle.getString(RECORDID);
		}

    }


    /**
     * Builder for the auth-detail route. Its three keys use snake_case names with a key_ prefix,
     * unlike the camelCase keys in the other builders. The target must read exactly these strings.
     */
    public static final class ActivityAuthDetail {
        /**路由路径**/
        public static final String THIS = "/activityauthdetail_877770584/activity/AuthDetailActivity";
        private Bundle bundle = null;
        /** String**/
        public static final String KEY_FROM = "key_from";
        /** String**/
        public static final String KEY_ORDER_ID = "key_order_id";
        /**  String**/
        public static final String KEY_AUTH_ID = "key_auth_id";

        private ActivityAuthDetail(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityAuthDetail create() {
            return new ActivityAuthDetail(null);
        }

		public static ActivityAuthDetail with(Bundle bundle) {
            return new ActivityAuthDetail(bundle);
        }

        public static ActivityAuthDetail with(Intent intent) {
            return ActivityAuthDetail.with(intent == null ? null : intent.getExtras());
        }

        public static ActivityAuthDetail with(Activity activity) {
            return ActivityAuthDetail.with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build() {
			return DcRouter.build(THIS)
					.with(bundle);
        }

        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle).navigation(activity, requestCode);
        }

		/** String**/
        public final ActivityAuthDetail setKey_from(String key_from) {
            this.bundle.putString(KEY_FROM, key_from);
            return this;
        }

		/** String**/
		public final String getKey_from() {
			return bundle.getString(KEY_FROM);
		}

		/** String**/
        public final ActivityAuthDetail setKey_order_id(String key_order_id) {
            this.bundle.putString(KEY_ORDER_ID, key_order_id);
            return this;
        }

		/** String**/
		public final String getKey_order_id() {
			return bundle.getString(KEY_ORDER_ID);
		}

		/**  String**/
        public final ActivityAuthDetail setKey_auth_id(String key_auth_id) {
            this.bundle.putString(KEY_AUTH_ID, key_auth_id);
            return this;
        }

		/**  String**/
		public final String getKey_auth_id() {
			return bundle.getString(KEY_AUTH_ID);
		}

    }


    /**
     * Builder for the patient-union doctor route, carrying a union id and a doctor id as separate
     * string extras.
     */
    public static final class ActivityPatientUnionDoctor {
        /**路由路径**/
        public static final String THIS = "/activitypatientuniondoctor686922264/activity/PatientUnionDoctorActivity";
        private Bundle bundle = null;
        /**  String**/
        public static final String UNIONID = "unionId";
        /**  String**/
        public static final String DOCTORID = "doctorId";

        private ActivityPatientUnionDoctor(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityPatientUnionDoctor create() {
            return new ActivityPatientUnionDoctor(null);
        }

		public static ActivityPatientUnionDoctor with(Bundle bundle) {
            return new ActivityPatientUnionDoctor(bundle);
        }

        public static ActivityPatientUnionDoctor with(Intent intent) {
            return ActivityPatientUnionDoctor.with(intent == null ? null : intent.getExtras());
        }

        public static ActivityPatientUnionDoctor with(Activity activity) {
            return ActivityPatientUnionDoctor.with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build() {
			return DcRouter.build(THIS)
					.with(bundle);
        }

        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle).navigation(activity, requestCode);
        }

		/**  String**/
        public final ActivityPatientUnionDoctor setUnionId(String unionId) {
            this.bundle.putString(UNIONID, unionId);
            return this;
        }

		/**  String**/
		public final String getUnionId() {
			return bundle.getString(UNIONID);
		}

		/**  String**/
        public final ActivityPatientUnionDoctor setDoctorId(String doctorId) {
            this.bundle.putString(DOCTORID, doctorId);
            return this;
        }

		/**  String**/
		public final String getDoctorId() {
			return bundle.getString(DOCTORID);
		}

    }


    /**
     * Builder for a route that takes no arguments. The bundle is still forwarded, so extras from a
     * wrapped intent or bundle pass through untouched.
     */
    public static final class ActivityUnionDoctorInfo {
        /**路由路径**/
        public static final String THIS = "/activityuniondoctorinfo1189165933/activity/UnionDoctorInfoActivity";
        private Bundle bundle = null;

        private ActivityUnionDoctorInfo(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityUnionDoctorInfo create() {
            return new ActivityUnionDoctorInfo(null);
        }

		public static ActivityUnionDoctorInfo with(Bundle bundle) {
            return new ActivityUnionDoctorInfo(bundle);
        }

        public static ActivityUnionDoctorInfo with(Intent intent) {
            return ActivityUnionDoctorInfo.with(intent == null ? null : intent.getExtras());
        }

        public static ActivityUnionDoctorInfo with(Activity activity) {
            return ActivityUnionDoctorInfo.with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build() {
			return DcRouter.build(THIS)
					.with(bundle);
        }

        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle).navigation(activity, requestCode);
        }

    }


    /**
     * Builder for the accounts-detail route. Its single key is the plain name "id", so a bundle
     * wrapped from another screen that also uses "id" is read as this value.
     */
    public static final class ActivityUnionAccountsDetail {
        /**路由路径**/
        public static final String THIS = "/activityunionaccountsdetail557036759/activity/UnionAccountsDetailActivity";
        private Bundle bundle = null;
        /**  String**/
        public static final String ID = "id";

        private ActivityUnionAccountsDetail(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityUnionAccountsDetail create() {
            return new ActivityUnionAccountsDetail(null);
        }

		public static ActivityUnionAccountsDetail with(Bundle bundle) {
            return new ActivityUnionAccountsDetail(bundle);
        }

        public static ActivityUnionAccountsDetail with(Intent intent) {
            return ActivityUnionAccountsDetail.with(intent == null ? null : intent.getExtras());
        }

        public static ActivityUnionAccountsDetail with(Activity activity) {
            return ActivityUnionAccountsDetail.with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build() {
			return DcRouter.build(THIS)
					.with(bundle);
        }

        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle).navigation(activity, requestCode);
        }

		/**  String**/
        public final ActivityUnionAccountsDetail setId(String id) {
            this.bundle.putString(ID, id);
            return this;
        }

		/**  String**/
		public final String getId() {
			return bundle.getString(ID);
		}

    }


    /**
     * Builder for the union-accounts route, carrying only the union id.
     */
    public static final class ActivityUnionAccounts {
        /**路由路径**/
        public static final String THIS = "/activityunionaccounts2066904294/activity/UnionAccountsActivity";
        private Bundle bundle = null;
        /**  String**/
        public static final String UNIONID = "unionId";

        private ActivityUnionAccounts(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityUnionAccounts create() {
            return new ActivityUnionAccounts(null);
        }

		public static ActivityUnionAccounts with(Bundle bundle) {
            return new ActivityUnionAccounts(bundle);
        }

        public static ActivityUnionAccounts with(Intent intent) {
            return ActivityUnionAccounts.with(intent == null ? null : intent.getExtras());
        }

        public static ActivityUnionAccounts with(Activity activity) {
            return ActivityUnionAccounts.with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build() {
			return DcRouter.build(THIS)
					.with(bundle);
        }

        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle).navigation(activity, requestCode);
        }

		/**  String**/
        public final ActivityUnionAccounts setUnionId(String unionId) {
            this.bundle.putString(UNIONID, unionId);
            return this;
        }

		/**  String**/
		public final String getUnionId() {
			return bundle.getString(UNIONID);
		}

    }


    /**
     * Builder for the good-at editing route. It mixes string extras with one serializable payload.
     */
    public static final class ActivityModifyUnionGoodAt {
        /**路由路径**/
        public static final String THIS = "/activitymodifyuniongoodat_1325228810/activity/ModifyUnionGoodAtActivity";
        private Bundle bundle = null;
        /**  String**/
        public static final String UNIONID = "unionId";
        /**  Serializable**/
        public static final String DATA = "data";
        /**  String**/
        public static final String SUPPLEMENTDISEASE = "supplementDisease";

        private ActivityModifyUnionGoodAt(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityModifyUnionGoodAt create() {
            return new ActivityModifyUnionGoodAt(null);
        }

		public static ActivityModifyUnionGoodAt with(Bundle bundle) {
            return new ActivityModifyUnionGoodAt(bundle);
        }

        public static ActivityModifyUnionGoodAt with(Intent intent) {
            return ActivityModifyUnionGoodAt.with(intent == null ? null : intent.getExtras());
        }

        public static ActivityModifyUnionGoodAt with(Activity activity) {
            return ActivityModifyUnionGoodAt.with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build() {
			return DcRouter.build(THIS)
					.with(bundle);
        }

        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle).navigation(activity, requestCode);
        }

		/**  String**/
        public final ActivityModifyUnionGoodAt setUnionId(String unionId) {
            this.bundle.putString(UNIONID, unionId);
            return this;
        }

		/**  String**/
		public final String getUnionId() {
			return bundle.getString(UNIONID);
		}

		/**  Serializable**/
        public final ActivityModifyUnionGoodAt setData(java.io.Serializable data) {
            // Stores the object as a serializable extra. On navigation it goes through the bundle,
            // so the receiver may get a copy rather than the same instance. Changes made by the
            // receiver should not be expected to show up in the caller's object.
            this.bundle.putSerializable(DATA, data);
            return this;
        }

		/**  Serializable**/
		public final java.io.Serializable getData() {
			// Returns null when the key is absent. The caller must cast to the expected type, and
			// a value of another type fails at that cast.
			return bundle.getSerializable(DATA);
		}

		/**  String**/
        public final ActivityModifyUnionGoodAt setSupplementDisease(String supplementDisease) {
            this.bundle.putString(SUPPLEMENTDISEASE, supplementDisease);
            return this;
        }

		/**  String**/
		public final String getSupplementDisease() {
			return bundle.getString(SUPPLEMENTDISEASE);
		}

    }


    /**
     * Builder for the group-service route, carrying only the union id.
     */
    public static final class ActivityUnionGroupService {
        /**路由路径**/
        public static final String THIS = "/activityuniongroupservice553657398/activity/UnionGroupServiceActivity";
        private Bundle bundle = null;
        /**  String**/
        public static final String UNIONID = "unionId";

        private ActivityUnionGroupService(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityUnionGroupService create() {
            return new ActivityUnionGroupService(null);
        }

		public static ActivityUnionGroupService with(Bundle bundle) {
            return new ActivityUnionGroupService(bundle);
        }

        public static ActivityUnionGroupService with(Intent intent) {
            return ActivityUnionGroupService.with(intent == null ? null : intent.getExtras());
        }

        public static ActivityUnionGroupService with(Activity activity) {
            return ActivityUnionGroupService.with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build() {
			return DcRouter.build(THIS)
					.with(bundle);
        }

        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle).navigation(activity, requestCode);
        }

		/**  String**/
        public final ActivityUnionGroupService setUnionId(String unionId) {
            this.bundle.putString(UNIONID, unionId);
            return this;
        }

		/**  String**/
		public final String getUnionId() {
			return bundle.getString(UNIONID);
		}

    }


    /**
     * Builder for the public-attribute settings route. It carries two int status flags along with
     * the union and circle strings.
     */
    public static final class ActivitySetPublicAttribute {
        /**路由路径**/
        public static final String THIS = "/activitysetpublicattribute805728000/activity/SetPublicAttributeActivity";
        private Bundle bundle = null;
        /**  String**/
        public static final String UNIONID = "unionId";
        /**  int**/
        public static final String ONLYMEMBERAPPLYSTATUS = "onlyMemberApplyStatus";
        /**  String**/
        public static final String CIRCLEID = "circleId";
        /** String**/
        public static final String CIRCLENAME = "circleName";
        /**  int**/
        public static final String OPENAPPLYSTATUS = "openApplyStatus";

        private ActivitySetPublicAttribute(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivitySetPublicAttribute create() {
            return new ActivitySetPublicAttribute(null);
        }

		public static ActivitySetPublicAttribute with(Bundle bundle) {
            return new ActivitySetPublicAttribute(bundle);
        }

        public static ActivitySetPublicAttribute with(Intent intent) {
            return ActivitySetPublicAttribute.with(intent == null ? null : intent.getExtras());
        }

        public static ActivitySetPublicAttribute with(Activity activity) {
            return ActivitySetPublicAttribute.with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build() {
			return DcRouter.build(THIS)
					.with(bundle);
        }

        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle).navigation(activity, requestCode);
        }

		/**  String**/
        public final ActivitySetPublicAttribute setUnionId(String unionId) {
            this.bundle.putString(UNIONID, unionId);
            return this;
        }

		/**  String**/
		public final String getUnionId() {
			return bundle.getString(UNIONID);
		}

		/**  int**/
        public final ActivitySetPublicAttribute setOnlyMemberApplyStatus(int onlyMemberApplyStatus) {
            // Stored as an int. Reading it as another type on the receiving side does not return
            // the value set here.
            this.bundle.putInt(ONLYMEMBERAPPLYSTATUS, onlyMemberApplyStatus);
            return this;
        }

		/**  int**/
		public final int getOnlyMemberApplyStatus() {
			// A missing key reads as 0, so a status that was never set cannot be told apart from
			// an explicit 0.
			return bundle.getInt(ONLYMEMBERAPPLYSTATUS);
		}

		/**  String**/
        public final ActivitySetPublicAttribute setCircleId(String circleId) {
            this.bundle.putString(CIRCLEID, circleId);
            return this;
        }

		/**  String**/
		public final String getCircleId() {
			return bundle.getString(CIRCLEID);
		}

		/** String**/
        public final ActivitySetPublicAttribute setCircleName(String circleName) {
            this.bundle.putString(CIRCLENAME, circleName);
            return this;
        }

		/** String**/
		public final String getCircleName() {
			return bundle.getString(CIRCLENAME);
		}

		/**  int**/
        public final ActivitySetPublicAttribute setOpenApplyStatus(int openApplyStatus) {
            this.bundle.putInt(OPENAPPLYSTATUS, openApplyStatus);
            return this;
        }

		/**  int**/
		public final int getOpenApplyStatus() {
			// A missing key reads as 0, the same as for the other status value.
			return bundle.getInt(OPENAPPLYSTATUS);
		}

    }


    /**
     * Builder for the invitation route, carrying only the union id.
     */
    public static final class ActivityUnionInvitation {
        /**路由路径**/
        public static final String THIS = "/activityunioninvitation_276172647/activity/UnionInvitationActivity";
        private Bundle bundle = null;
        /**  String**/
        public static final String UNIONID = "unionId";

        private ActivityUnionInvitation(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityUnionInvitation create() {
            return new ActivityUnionInvitation(null);
        }

		public static ActivityUnionInvitation with(Bundle bundle) {
            return new ActivityUnionInvitation(bundle);
        }

        public static ActivityUnionInvitation with(Intent intent) {
            return ActivityUnionInvitation.with(intent == null ? null : intent.getExtras());
        }

        public static ActivityUnionInvitation with(Activity activity) {
            return ActivityUnionInvitation.with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build() {
			return DcRouter.build(THIS)
					.with(bundle);
        }

        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle).navigation(activity, requestCode);
        }

		/**  String**/
        public final ActivityUnionInvitation setUnionId(String unionId) {
            this.bundle.putString(UNIONID, unionId);
            return this;
        }

		/**  String**/
		public final String getUnionId() {
			return bundle.getString(UNIONID);
		}

    }

}
