package com.bellalia.router.union.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;

/**
 * Each nested class wraps one route path plus the extra keys its target screen reads. Setters
 * write into a Bundle, and build, start or startForResult hand that Bundle to DcRouter under the
 * path in THIS.
 */
public final class UnionPaths {

    /**
     * THIS is the route string passed to DcRouter.build. It must match the path the target
     * activity is registered under character for character, suffix included, or navigation finds
     * no target.
     */
    public static final class ActivityCreateUnionFirst {	public static final String THIS = "/activitycreateunionfirst_12303220/activity/CreateUnionFirstActivity";
        public static final String CHARGE = "charge";
        public static final String CIRCLEID = "circleId";
        public static final String CIRCLENAME = "circleName";
        public static final String SELFROLE = "selfRole";
    
        private Bundle bundle = null;
    
        /**
         * The constructor guarantees a non-null bundle, so every setter and getter below can use
         * it without a null check. A null argument from create, with(null), a null Intent or a
         * null Activity all end up with a fresh empty Bundle.
         */
        private ActivityCreateUnionFirst(Bundle bundle) {
            this.bundle = bundle;
            if ( this.bundle == null ) {
    			    this.bundle = new Bundle();
            }
        }
    
        public static ActivityCreateUnionFirst create() {
            return new ActivityCreateUnionFirst(null);
        }
    
        /**
         * The given Bundle is stored as is, not copied. Setters called afterwards write into the
         * caller's Bundle, and later changes by the caller show up in what gets navigated.
         */
        public static ActivityCreateUnionFirst with(Bundle bundle) {
            return new ActivityCreateUnionFirst(bundle);
        }
    
        public static ActivityCreateUnionFirst with(Intent intent) {
            // A null Intent and an Intent without extras both lead to an empty Bundle here,
            // because a null result falls back to new Bundle() in the constructor.
            return with(intent == null ? null : intent.getExtras());
        }
    
        public static ActivityCreateUnionFirst with(Activity activity) {
            // This reads the extras the current screen was started with, so the getters can be
            // used inside the target activity to read back what the sender set.
            return with(activity == null ? null : activity.getIntent());
        }
    
        /**
         * This returns the Postcard without navigating, so callers can add flags, animations or
         * more extras before calling navigation themselves. The Bundle is attached at this moment,
         * so later setters on this object may not reach an already-built Postcard.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }
    
        /**
         * The return value is whatever DcRouter's navigation gives back for this path. The bundle
         * goes with it as the extras of the started screen.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }
    
        /**
         * The result code only comes back to onActivityResult if the caller is an Activity, which
         * is why this overload takes an Activity rather than a Context. requestCode should be
         * unique among the caller's own requests so the result can be told apart.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }
	   
        /**
         * The value is stored as an int. Reading the same key with getString on the receiving side
         * returns null, so both sides must agree on the type.
         */
        public final ActivityCreateUnionFirst setCharge(int charge) {
            bundle.putInt(CHARGE, charge);
            return this;
        }
    
        /**
         * If charge was never set, this returns 0. A stored 0 and a missing value cannot be told
         * apart.
         */
        public final int getCharge() {
            return bundle.getInt(CHARGE);
        }
	   
        /**
         * Setting the same key again overwrites the earlier value. Passing null stores a null
         * entry, which reads back as null, the same as a missing key.
         */
        public final ActivityCreateUnionFirst setCircleId(String circleId) {
            bundle.putString(CIRCLEID, circleId);
            return this;
        }
    
        /**
         * Returns null when circleId was never set or the Bundle came from an Intent without
         * extras.
         */
        public final String getCircleId() {
            return bundle.getString(CIRCLEID);
        }
	   
        public final ActivityCreateUnionFirst setCircleName(String circleName) {
            bundle.putString(CIRCLENAME, circleName);
            return this;
        }
    
        public final String getCircleName() {
            return bundle.getString(CIRCLENAME);
        }
	   
        public final ActivityCreateUnionFirst setSelfRole(String selfRole) {
            bundle.putString(SELFROLE, selfRole);
            return this;
        }
    
        public final String getSelfRole() {
            return bundle.getString(SELFROLE);
        }
	}

    /**
     * The keys and their types are the same as in ActivityCreateUnionFirst: charge as int, the
     * rest as strings. Only the route path differs, so a Bundle built for one screen can be reused
     * for the other.
     */
    public static final class ActivityUnionListInCircle {	public static final String THIS = "/activityunionlistincircle_825993709/activity/UnionListInCircleActivity";
        public static final String CHARGE = "charge";
        public static final String CIRCLEID = "circleId";
        public static final String CIRCLENAME = "circleName";
        public static final String SELFROLE = "selfRole";
    
        private Bundle bundle = null;
    
        private ActivityUnionListInCircle(Bundle bundle) {
            this.bundle = bundle;
            if ( this.bundle == null ) {
    			    this.bundle = new Bundle();
            }
        }
    
        public static ActivityUnionListInCircle create() {
            return new ActivityUnionListInCircle(null);
        }
    
        public static ActivityUnionListInCircle with(Bundle bundle) {
            return new ActivityUnionListInCircle(bundle);
        }
    
        public static ActivityUnionListInCircle with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
    
        public static ActivityUnionListInCircle with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }
    
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }
    
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }
    
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }
	   
        public final ActivityUnionListInCircle setCharge(int charge) {
            bundle.putInt(CHARGE, charge);
            return this;
        }
    
        /**
         * If charge is absent, this returns 0, the Bundle default for ints.
         */
        public final int getCharge() {
            return bundle.getInt(CHARGE);
        }
	   
        public final ActivityUnionListInCircle setCircleId(String circleId) {
            bundle.putString(CIRCLEID, circleId);
            return this;
        }
    
        public final String getCircleId() {
            return bundle.getString(CIRCLEID);
        }
	   
        public final ActivityUnionListInCircle setCircleName(String circleName) {
            bundle.putString(CIRCLENAME, circleName);
            return this;
        }
    
        public final String getCircleName() {
            return bundle.getString(CIRCLENAME);
        }
	   
        public final ActivityUnionListInCircle setSelfRole(String selfRole) {
            // The value is stored as a string. A receiver that reads selfRole as an int would get
            // 0.
            bundle.putString(SELFROLE, selfRole);
            return this;
        }
    
        public final String getSelfRole() {
            return bundle.getString(SELFROLE);
        }
	}

    /**
     * This screen reads two string keys. unionId has the same spelling here as in the other union
     * screens, so one Bundle can carry it to several of them.
     */
    public static final class ActivitySpecialDoctorHistory {	public static final String THIS = "/activityspecialdoctorhistory_1469318133/activity/SpecialDoctorHistoryActivity";
        public static final String PATIENTID = "patientId";
        public static final String UNIONID = "unionId";
    
        private Bundle bundle = null;
    
        private ActivitySpecialDoctorHistory(Bundle bundle) {
            this.bundle = bundle;
            if ( this.bundle == null ) {
    			    this.bundle = new Bundle();
            }
        }
    
        public static ActivitySpecialDoctorHistory create() {
            return new ActivitySpecialDoctorHistory(null);
        }
    
        public static ActivitySpecialDoctorHistory with(Bundle bundle) {
            return new ActivitySpecialDoctorHistory(bundle);
        }
    
        public static ActivitySpecialDoctorHistory with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
    
        public static ActivitySpecialDoctorHistory with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }
    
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
         * The setter returns this, so calls can be chained before build or start. The order of the
         * setters does not matter because each one writes its own key.
         */
        public final ActivitySpecialDoctorHistory setUnionId(String unionId) {
            bundle.putString(UNIONID, unionId);
            return this;
        }
    
        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }
	   
        public final ActivitySpecialDoctorHistory setPatientId(String patientId) {
            bundle.putString(PATIENTID, patientId);
            return this;
        }
    
        public final String getPatientId() {
            return bundle.getString(PATIENTID);
        }
	}

    /**
     * id and patientId are separate string keys. type is stored as an int and reads back as 0 when
     * unset, so 0 should not be used as a real type if "unset" must be detected.
     */
    public static final class ActivityDoctorPatientHome {	public static final String THIS = "/activitydoctorpatienthome1754731382/activity/DoctorPatientHomeActivity";
        public static final String PATIENTID = "patientId";
        public static final String ID = "id";
        public static final String TYPE = "type";
    
        private Bundle bundle = null;
    
        private ActivityDoctorPatientHome(Bundle bundle) {
            this.bundle = bundle;
            if ( this.bundle == null ) {
    			    this.bundle = new Bundle();
            }
        }
    
        public static ActivityDoctorPatientHome create() {
            return new ActivityDoctorPatientHome(null);
        }
    
        public static ActivityDoctorPatientHome with(Bundle bundle) {
            return new ActivityDoctorPatientHome(bundle);
        }
    
        public static ActivityDoctorPatientHome with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
    
        public static ActivityDoctorPatientHome with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }
    
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }
    
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }
    
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }
	   
        public final ActivityDoctorPatientHome setPatientId(String patientId) {
            bundle.putString(PATIENTID, patientId);
            return this;
        }
    
        public final String getPatientId() {
            return bundle.getString(PATIENTID);
        }
	   
        public final ActivityDoctorPatientHome setId(String id) {
            bundle.putString(ID, id);
            return this;
        }
    
        public final String getId() {
            return bundle.getString(ID);
        }
	   
        public final ActivityDoctorPatientHome setType(int type) {
            bundle.putInt(TYPE, type);
            return this;
        }
    
        /**
         * Returns 0 when type was never set.
         */
        public final int getType() {
            return bundle.getInt(TYPE);
        }
	}

    /**
     * All three extras are strings. unionPic is passed as a string, not an image, so the receiving
     * screen gets only the text that was set.
     */
    public static final class ActivityUnionScanCode {	public static final String THIS = "/activityunionscancode_981918966/activity/UnionScanCode";
        public static final String UNIONID = "unionId";
        public static final String UNIONPIC = "unionPic";
        public static final String UNIONNAME = "unionName";
    
        private Bundle bundle = null;
    
        private ActivityUnionScanCode(Bundle bundle) {
            this.bundle = bundle;
            if ( this.bundle == null ) {
    			    this.bundle = new Bundle();
            }
        }
    
        public static ActivityUnionScanCode create() {
            return new ActivityUnionScanCode(null);
        }
    
        public static ActivityUnionScanCode with(Bundle bundle) {
            return new ActivityUnionScanCode(bundle);
        }
    
        public static ActivityUnionScanCode with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
    
        public static ActivityUnionScanCode with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }
    
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }
    
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }
    
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }
	   
        public final ActivityUnionScanCode setUnionId(String unionId) {
            bundle.putString(UNIONID, unionId);
            return this;
        }
    
        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }
	   
        public final ActivityUnionScanCode setUnionPic(String unionPic) {
            bundle.putString(UNIONPIC, unionPic);
            return this;
        }
    
        public final String getUnionPic() {
            return bundle.getString(UNIONPIC);
        }
	   
        public final ActivityUnionScanCode setUnionName(String unionName) {
            bundle.putString(UNIONNAME, unionName);
            return this;
        }
    
        public final String getUnionName() {
            return bundle.getString(UNIONNAME);
        }
	}

    /**
     * Five string extras. Any that are not set read back as null on the receiving side, so the
     * target must handle each one missing on its own.
     */
    public static final class ActivityUnionMemberInstrument {	public static final String THIS = "/activityunionmemberinstrument_1275294943/activity/UnionMemberInstructionActivity";
        public static final String VIPFROM = "vipFrom";
        public static final String UNIONID = "unionId";
        public static final String PATIENTID = "patientId";
        public static final String DOCTORID = "doctorId";
        public static final String UNIONNAME = "unionName";
    
        private Bundle bundle = null;
    
        private ActivityUnionMemberInstrument(Bundle bundle) {
            this.bundle = bundle;
            if ( this.bundle == null ) {
    			    this.bundle = new Bundle();
            }
        }
    
        public static ActivityUnionMemberInstrument create() {
            return new ActivityUnionMemberInstrument(null);
        }
    
        public static ActivityUnionMemberInstrument with(Bundle bundle) {
            return new ActivityUnionMemberInstrument(bundle);
        }
    
        public static ActivityUnionMemberInstrument with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
    
        public static ActivityUnionMemberInstrument with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }
    
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }
    
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }
    
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }
	   
        public final ActivityUnionMemberInstrument setVipFrom(String vipFrom) {
            bundle.putString(VIPFROM, vipFrom);
            return this;
        }
    
        public final String getVipFrom() {
            return bundle.getString(VIPFROM);
        }
	   
        public final ActivityUnionMemberInstrument setUnionId(String unionId) {
            bundle.putString(UNIONID, unionId);
            return this;
        }
    
        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }
	   
        public final ActivityUnionMemberInstrument setPatientId(String patientId) {
            bundle.putString(PATIENTID, patientId);
            return this;
        }
    
        public final String getPatientId() {
            return bundle.getString(PATIENTID);
        }
	   
        public final ActivityUnionMemberInstrument setDoctorId(String doctorId) {
            bundle.putString(DOCTORID, doctorId);
            return this;
        }
    
        public final String getDoctorId() {
            return bundle.getString(DOCTORID);
        }
	   
        public final ActivityUnionMemberInstrument setUnionName(String unionName) {
            bundle.putString(UNIONNAME, unionName);
            return this;
        }
    
        public final String getUnionName() {
            return bundle.getString(UNIONNAME);
        }
	}

    public static final class ActivityUnionMemberChooseDoctor {	public static final String THIS = "/activityunionmemberchoosedoctor420677328/activity/UnionMemberChooseDoctorActivity";
        public static final String UNIONID = "unionId";
        public static final String UNIONNAME = "unionName";
    
        private Bundle bundle = null;
    
        private ActivityUnionMemberChooseDoctor(Bundle bundle) {
            this.bundle = bundle;
            if ( this.bundle == null ) {
    			    this.bundle = new Bundle();
            }
        }
    
        public static ActivityUnionMemberChooseDoctor create() {
            return new ActivityUnionMemberChooseDoctor(null);
        }
    
        public static ActivityUnionMemberChooseDoctor with(Bundle bundle) {
            return new ActivityUnionMemberChooseDoctor(bundle);
        }
    
        public static ActivityUnionMemberChooseDoctor with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
    
        public static ActivityUnionMemberChooseDoctor with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }
    
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }
    
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }
    
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }
	   
        public final ActivityUnionMemberChooseDoctor setUnionId(String unionId) {
            bundle.putString(UNIONID, unionId);
            return this;
        }
    
        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }
	   
        public final ActivityUnionMemberChooseDoctor setUnionName(String unionName) {
            bundle.putString(UNIONNAME, unionName);
            return this;
        }
    
        public final String getUnionName() {
            return bundle.getString(UNIONNAME);
        }
	}

    /**
     * doctorListJson is carried as one string. The Bundle holds no structure for it, so the sender
     * and receiver must agree on its format. Very large strings add to the size of the Intent
     * extras.
     */
    public static final class ActivityUnionCommendDoctor {	public static final String THIS = "/activityunioncommenddoctor1943214926/activity/UnionCommendDoctorActivity";
        public static final String UNIONID = "unionId";
        public static final String DOCTORLISTJSON = "doctorListJson";
    
        private Bundle bundle = null;
    
        private ActivityUnionCommendDoctor(Bundle bundle) {
            this.bundle = bundle;
            if ( this.bundle == null ) {
    			    this.bundle = new Bundle();
            }
        }
    
        public static ActivityUnionCommendDoctor create() {
            return new ActivityUnionCommendDoctor(null);
        }
    
        public static ActivityUnionCommendDoctor with(Bundle bundle) {
            return new ActivityUnionCommendDoctor(bundle);
        }
    
        public static ActivityUnionCommendDoctor with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
    
        public static ActivityUnionCommendDoctor with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }
    
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }
    
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }
    
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }
	   
        public final ActivityUnionCommendDoctor setUnionId(String unionId) {
            bundle.putString(UNIONID, unionId);
            return this;
        }
    
        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }
	   
        public final ActivityUnionCommendDoctor setDoctorListJson(String doctorListJson) {
            bundle.putString(DOCTORLISTJSON, doctorListJson);
            return this;
        }
    
        public final String getDoctorListJson() {
            return bundle.getString(DOCTORLISTJSON);
        }
	}

    /**
     * Only unionId is passed. A search screen started without it gets null from getUnionId.
     */
    public static final class ActivityUnionPatientSearch {	public static final String THIS = "/activityunionpatientsearch_850588659/activity/UnionPatientSearch";
        public static final String UNIONID = "unionId";
    
        private Bundle bundle = null;
    
        private ActivityUnionPatientSearch(Bundle bundle) {
            this.bundle = bundle;
            if ( this.bundle == null ) {
    			    this.bundle = new Bundle();
            }
        }
    
        public static ActivityUnionPatientSearch create() {
            return new ActivityUnionPatientSearch(null);
        }
    
        public static ActivityUnionPatientSearch with(Bundle bundle) {
            return new ActivityUnionPatientSearch(bundle);
        }
    
        public static ActivityUnionPatientSearch with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
    
        public static ActivityUnionPatientSearch with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }
    
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }
    
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }
    
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }
	   
        public final ActivityUnionPatientSearch setUnionId(String unionId) {
            bundle.putString(UNIONID, unionId);
            return this;
        }
    
        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }
	}

    /**
     * count is an int and reads back as 0 when unset, the same as an empty list count, so the
     * receiver cannot tell "not passed" from "zero".
     */
    public static final class ActivityUnionPatientVipList {	public static final String THIS = "/activityunionpatientviplist_2103657322/activity/UnionPatientVipList";
        public static final String UNIONID = "unionId";
        public static final String COUNT = "count";
    
        private Bundle bundle = null;
    
        private ActivityUnionPatientVipList(Bundle bundle) {
            this.bundle = bundle;
            if ( this.bundle == null ) {
    			    this.bundle = new Bundle();
            }
        }
    
        public static ActivityUnionPatientVipList create() {
            return new ActivityUnionPatientVipList(null);
        }
    
        public static ActivityUnionPatientVipList with(Bundle bundle) {
            return new ActivityUnionPatientVipList(bundle);
        }
    
        public static ActivityUnionPatientVipList with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
    
        public static ActivityUnionPatientVipList with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }
    
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }
    
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }
    
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }
	   
        public final ActivityUnionPatientVipList setUnionId(String unionId) {
            bundle.putString(UNIONID, unionId);
            return this;
        }
    
        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }
	   
        /**
         * Ints have no null, so a count must always be given explicitly if 0 has to mean a real
         * zero.
         */
        public final ActivityUnionPatientVipList setCount(int count) {
            bundle.putInt(COUNT, count);
            return this;
        }
    
        public final int getCount() {
            return bundle.getInt(COUNT);
        }
	}

    /**
     * This has the same keys and types as ActivityUnionPatientVipList: unionId as a string and
     * count as an int. Only the route path differs.
     */
    public static final class ActivityUnionPatientFansList {	public static final String THIS = "/activityunionpatientfanslist_1436238429/activity/UnionPatientFansList";
        public static final String UNIONID = "unionId";
        public static final String COUNT = "count";
    
        private Bundle bundle = null;
    
        private ActivityUnionPatientFansList(Bundle bundle) {
            this.bundle = bundle;
            if ( this.bundle == null ) {
    			    this.bundle = new Bundle();
            }
        }
    
        public static ActivityUnionPatientFansList create() {
            return new ActivityUnionPatientFansList(null);
        }
    
        public static ActivityUnionPatientFansList with(Bundle bundle) {
            return new ActivityUnionPatientFansList(bundle);
        }
    
        public static ActivityUnionPatientFansList with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
    
        public static ActivityUnionPatientFansList with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }
    
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }
    
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }
    
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }
	   
        public final ActivityUnionPatientFansList setUnionId(String unionId) {
            bundle.putString(UNIONID, unionId);
            return this;
        }
    
        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }
	   
        public final ActivityUnionPatientFansList setCount(int count) {
            bundle.putInt(COUNT, count);
            return this;
        }
    
        /**
         * Returns 0 when count was never set.
         */
        public final int getCount() {
            return bundle.getInt(COUNT);
        }
	}

}
