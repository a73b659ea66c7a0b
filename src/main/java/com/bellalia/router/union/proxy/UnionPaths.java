/*
 * Collects typed launch wrappers for routed screens. Each nested class pairs one route string,
 * THIS, with the string keys of that screen's arguments, and it wraps a single Bundle that holds
 * their values. A launching caller gets an instance from create() and chains setters that write
 * into the Bundle and return the same instance. It then ends with build(), start() or
 * startForResult(), which hand THIS and the Bundle to DcRouter. The receiving side wraps its own
 * launch arguments with with(activity), with(intent) or with(bundle) and reads them back through
 * getters under the same keys. Absent keys return the Bundle defaults: null for strings,
 * Serializable and Parcelable values, 0 for ints and false for booleans.
 */
package com.bellalia.router.union.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;

import java.io.Serializable;

/**
 * Route holder classes for union-related activities, each with its route path, parameter keys,
 * and bundle accessors.
 */
public final class UnionPaths {

    /**
     * path:/activitycheckpendingfriends2095603575/activity/CheckPendingFriendsActivity
     * <p>
     * 疑似好友检查页面
     */
    public static final class ActivityCheckPendingFriends {
        /**
         * Every launch method of this wrapper passes this string to DcRouter.build, so this string
         * alone decides which screen opens. Editing it changes build(), start() and
         * startForResult() together, and any code that reads the constant follows as well.
         */
        public static final String THIS = "/activitycheckpendingfriends2095603575/activity/CheckPendingFriendsActivity";

        /**
         * The receiving screen has to look the argument up under exactly this string. Many
         * wrappers below declare the same "unionId" literal, so a Bundle filled through one
         * wrapper can be read through another wrapper's getUnionId.
         */
        public static final String UNIONID = "unionId";

        /**
         * The only state an instance holds. The constructor replaces the null initializer before
         * any other method can run, so setters and getters use the field without a null check.
         */
        private Bundle bundle = null;

        /**
         * Private, so instances come only from create() and the with(...) factories. A non-null
         * Bundle is kept as the same object and is not copied, so setters write straight into
         * whatever Bundle the caller supplied.
         */
        private ActivityCheckPendingFriends(Bundle bundle) {
            // Replacing null with a fresh Bundle means create() and every with(...) path that
            // finds nothing still return a usable wrapper. Its getters then return defaults
            // instead of failing on a null Bundle.
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        /**
         * Wraps a new empty Bundle and is the usual starting point for a launch. Any argument not
         * set before start() is simply absent on the receiving side.
         */
        public static ActivityCheckPendingFriends create() {
            return new ActivityCheckPendingFriends(null);
        }

        /**
         * Shares the given Bundle rather than copying it. For example, with(b).setUnionId("u1")
         * leaves b itself holding "u1" under UNIONID, which matters if b is reused later for
         * another launch.
         */
        public static ActivityCheckPendingFriends with(Bundle bundle) {
            return new ActivityCheckPendingFriends(bundle);
        }

        public static ActivityCheckPendingFriends with(Intent intent) {
            // The conditional expression has static type Bundle, so this call resolves to
            // with(Bundle) and does not recurse into itself. A null intent and an intent without
            // extras both end as an empty wrapper.
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityCheckPendingFriends with(Activity activity) {
            // The conditional is typed Intent, so this call resolves to with(Intent), which then
            // resolves to with(Bundle): activity, then its launch intent, then that intent's
            // extras. A screen uses it to read the arguments it was opened with.
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Returns the postcard for THIS with the arguments attached but does not navigate. The
         * caller can adjust it and then trigger navigation itself.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context) {
            // Builds the same postcard as build() and navigates at once. It returns whatever
            // navigation(context) yields, as an untyped Object.
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            // The request code travels with the navigation so the calling activity can tell this
            // screen's result apart from others. This method returns nothing.
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        /**
         * 检查疑似好友时所在圈子的id
         */
        public final ActivityCheckPendingFriends setUnionId(String input) {
            // putString replaces any earlier value under the key, so a second call keeps only the
            // last id. Passing null stores an entry that getUnionId returns as null.
            bundle.putString(UNIONID, input);
            // Returning the wrapper itself allows chains such as
            // create().setUnionId(id).start(context), with each setter adding one entry before the
            // launch.
            return this;
        }

        /**
         * 检查疑似好友时所在圈子的id
         */
        public final String getUnionId() {
            // Returns null when the key was never set, so a receiving screen opened without this
            // argument must handle a missing id.
            return bundle.getString(UNIONID);
        }
    }

    /**
     * path:/activitydrugrecommend_1808084467/activity/DrugRecommendActivity
     * <p>
     * 药品推荐
     */
    public static final class ActivityDrugRecommend {
        /**
         * Route string for this screen. Its Bundle can carry up to ten arguments of three kinds:
         * seven strings, one Serializable drug list and two ints, each under its own key below.
         */
        public static final String THIS = "/activitydrugrecommend_1808084467/activity/DrugRecommendActivity";

        public static final String UNIONID = "unionId";

        /**
         * The literal is "gId" with a capital I. Bundle keys are case-sensitive, so a lookup under
         * any other spelling finds nothing.
         */
        public static final String GID = "gId";

        public static final String PATIENTID = "patientId";

        public static final String ORDERID = "orderId";

        public static final String SOURCETYPE = "sourceType";

        public static final String UNIONNAME = "unionName";

        /**
         * This entry is stored with putSerializable, so the value must implement Serializable.
         * getDrugList returns it typed only as Serializable, and the receiver casts it to the
         * concrete type it expects.
         */
        public static final String DRUGLIST = "drugList";

        public static final String FROMPAGETYPE = "fromPageType";

        public static final String DOCTORPHONE = "doctorPhone";

        /**
         * Written with putInt. The default for a missing int is 0, so an explicit position 0 and
         * no position at all both read back as 0.
         */
        public static final String FROMPAGEPOSITION = "fromPagePosition";

        private Bundle bundle = null;

        private ActivityDrugRecommend(Bundle bundle) {
            // Same rule as every wrapper here: null becomes an empty Bundle and any other Bundle
            // is shared. Launching twice from one instance sends whatever the setters have added
            // so far.
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityDrugRecommend create() {
            return new ActivityDrugRecommend(null);
        }

        public static ActivityDrugRecommend with(Bundle bundle) {
            return new ActivityDrugRecommend(bundle);
        }

        public static ActivityDrugRecommend with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityDrugRecommend with(Activity activity) {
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
         * 圈子id
         */
        public final ActivityDrugRecommend setUnionId(String input) {
            bundle.putString(UNIONID, input);
            return this;
        }

        /**
         * 圈子id
         */
        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }

        /**
         * 群id
         */
        public final ActivityDrugRecommend setGId(String input) {
            bundle.putString(GID, input);
            return this;
        }

        /**
         * 群id
         */
        public final String getGId() {
            return bundle.getString(GID);
        }

        /**
         * 患者id
         */
        public final ActivityDrugRecommend setPatientId(String input) {
            bundle.putString(PATIENTID, input);
            return this;
        }

        /**
         * 患者id
         */
        public final String getPatientId() {
            return bundle.getString(PATIENTID);
        }

        /**
         * 订单id
         */
        public final ActivityDrugRecommend setOrderId(String input) {
            bundle.putString(ORDERID, input);
            return this;
        }

        /**
         * 订单id
         */
        public final String getOrderId() {
            return bundle.getString(ORDERID);
        }

        /**
         * 来源类型
         */
        public final ActivityDrugRecommend setSourceType(String input) {
            bundle.putString(SOURCETYPE, input);
            return this;
        }

        /**
         * 来源类型
         */
        public final String getSourceType() {
            return bundle.getString(SOURCETYPE);
        }

        /**
         * 圈子名称
         */
        public final ActivityDrugRecommend setUnionName(String input) {
            bundle.putString(UNIONNAME, input);
            return this;
        }

        /**
         * 圈子名称
         */
        public final String getUnionName() {
            return bundle.getString(UNIONNAME);
        }

        /**
         * 药品详情
         */
        public final ActivityDrugRecommend setDrugList(Serializable input) {
            // A null input stores a null entry under DRUGLIST. A later call replaces the earlier
            // object entirely, because nothing here merges lists.
            bundle.putSerializable(DRUGLIST, input);
            return this;
        }

        /**
         * 药品详情
         */
        public final Serializable getDrugList() {
            // No cast happens here. A wrong cast by the caller therefore fails at the call site,
            // not inside this wrapper.
            return bundle.getSerializable(DRUGLIST);
        }

        /**
         * 来自哪个页面
         */
        public final ActivityDrugRecommend setFromPageType(int input) {
            // Stored as an int, so the receiver must read it with getInt, as getFromPageType does,
            // to get the number back.
            bundle.putInt(FROMPAGETYPE, input);
            return this;
        }

        /**
         * 来自哪个页面
         */
        public final int getFromPageType() {
            // Returns 0 when the page type was never set. If 0 is also a real page type, the
            // receiver cannot tell it apart from a missing one.
            return bundle.getInt(FROMPAGETYPE);
        }

        /**
         * 结果需要带回去的东西
         */
        public final ActivityDrugRecommend setDoctorPhone(String input) {
            // Stored as plain text with no format check. Whatever string the caller passes,
            // including null or an empty string, reaches the receiver unchanged.
            bundle.putString(DOCTORPHONE, input);
            return this;
        }

        /**
         * 结果需要带回去的东西
         */
        public final String getDoctorPhone() {
            return bundle.getString(DOCTORPHONE);
        }

        /**
         * 带回通知列表的位置
         */
        public final ActivityDrugRecommend setFromPagePosition(int input) {
            // Example: setFromPagePosition(3) makes getFromPagePosition() return 3 on the
            // receiving side. Leaving it unset yields 0.
            bundle.putInt(FROMPAGEPOSITION, input);
            return this;
        }

        /**
         * 带回通知列表的位置
         */
        public final int getFromPagePosition() {
            return bundle.getInt(FROMPAGEPOSITION);
        }
    }

    /**
     * path:/activitypatienthomeinpatientgroup_904375692/activity/PatientHomeInPatientGroupActivity
     * <p>
     * 患者圈子内首页
     */
    public static final class ActivityPatientHomeInPatientGroup {
        /**
         * Route string for this screen. The wrapper carries three string ids and nothing else,
         * each null on the receiving side when unset.
         */
        public static final String THIS = "/activitypatienthomeinpatientgroup_904375692/activity/PatientHomeInPatientGroupActivity";

        public static final String DOCTORID = "doctorId";

        /**
         * The literal "groupId" is also used by ActivityPrescriptionStep2.GROUPID, so a value
         * stored through either wrapper can be read through the other's getGroupId.
         */
        public static final String GROUPID = "groupId";

        public static final String PATIENTUSERID = "patientUserId";

        private Bundle bundle = null;

        private ActivityPatientHomeInPatientGroup(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityPatientHomeInPatientGroup create() {
            return new ActivityPatientHomeInPatientGroup(null);
        }

        public static ActivityPatientHomeInPatientGroup with(Bundle bundle) {
            return new ActivityPatientHomeInPatientGroup(bundle);
        }

        public static ActivityPatientHomeInPatientGroup with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityPatientHomeInPatientGroup with(Activity activity) {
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
         * 医生id
         */
        public final ActivityPatientHomeInPatientGroup setDoctorId(String input) {
            bundle.putString(DOCTORID, input);
            return this;
        }

        /**
         * 医生id
         */
        public final String getDoctorId() {
            return bundle.getString(DOCTORID);
        }

        /**
         * 组id
         */
        public final ActivityPatientHomeInPatientGroup setGroupId(String input) {
            // Overwrites any group id already in the Bundle. If the Bundle came in through
            // with(Bundle), the overwrite is visible to every other holder of that Bundle too.
            bundle.putString(GROUPID, input);
            return this;
        }

        /**
         * 组id
         */
        public final String getGroupId() {
            return bundle.getString(GROUPID);
        }

        /**
         * 患者userId
         */
        public final ActivityPatientHomeInPatientGroup setPatientUserId(String input) {
            bundle.putString(PATIENTUSERID, input);
            return this;
        }

        /**
         * 患者userId
         */
        public final String getPatientUserId() {
            // Returns null when unset. The three getters read separate keys and never fall back to
            // one another.
            return bundle.getString(PATIENTUSERID);
        }
    }

    /**
     * path:/activityunionqrcode_1612300146/activity/UnionQRCodeActivity
     * <p>
     * 圈子二维码界面
     */
    public static final class ActivityUnionQRCode {
        /**
         * Route string; UNIONID is the only argument this wrapper names. Any other value has to be
         * put into a Bundle first and passed in through with(Bundle).
         */
        public static final String THIS = "/activityunionqrcode_1612300146/activity/UnionQRCodeActivity";

        public static final String UNIONID = "unionId";

        private Bundle bundle = null;

        private ActivityUnionQRCode(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityUnionQRCode create() {
            return new ActivityUnionQRCode(null);
        }

        public static ActivityUnionQRCode with(Bundle bundle) {
            return new ActivityUnionQRCode(bundle);
        }

        public static ActivityUnionQRCode with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityUnionQRCode with(Activity activity) {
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

        public final ActivityUnionQRCode setUnionId(String input) {
            // Same contract as the other union-id setters: the last call wins, and null is stored
            // as an entry that reads back as null.
            bundle.putString(UNIONID, input);
            return this;
        }

        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }
    }

    /**
     * path:/activityapprovalrecordlist_1325477695/activity/ApprovalRecordListActivity
     * <p>
     * 验证消息列表
     */
    public static final class ActivityApprovalRecordList {
        /**
         * Route string; this wrapper's single argument is a string union id under the shared
         * "unionId" key.
         */
        public static final String THIS = "/activityapprovalrecordlist_1325477695/activity/ApprovalRecordListActivity";

        public static final String UNIONID = "unionId";

        private Bundle bundle = null;

        private ActivityApprovalRecordList(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityApprovalRecordList create() {
            return new ActivityApprovalRecordList(null);
        }

        public static ActivityApprovalRecordList with(Bundle bundle) {
            return new ActivityApprovalRecordList(bundle);
        }

        public static ActivityApprovalRecordList with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityApprovalRecordList with(Activity activity) {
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
         * 圈子id
         */
        public final ActivityApprovalRecordList setUnionId(String input) {
            bundle.putString(UNIONID, input);
            return this;
        }

        /**
         * 圈子id
         */
        public final String getUnionId() {
            // Returns null if the launcher never called setUnionId, for example after a plain
            // create().start(context).
            return bundle.getString(UNIONID);
        }
    }

    /**
     * path:/activityhotvaluedetail416199588/activity/HotValueDetailActivity
     * <p>
     * 热度详情
     */
    public static final class ActivityHotValueDetail {
        /**
         * Route string; as in the ranking wrapper below, the union id under "unionId" is the only
         * argument named here.
         */
        public static final String THIS = "/activityhotvaluedetail416199588/activity/HotValueDetailActivity";

        public static final String UNIONID = "unionId";

        private Bundle bundle = null;

        private ActivityHotValueDetail(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityHotValueDetail create() {
            return new ActivityHotValueDetail(null);
        }

        public static ActivityHotValueDetail with(Bundle bundle) {
            return new ActivityHotValueDetail(bundle);
        }

        public static ActivityHotValueDetail with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityHotValueDetail with(Activity activity) {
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
         * 圈子id
         */
        public final ActivityHotValueDetail setUnionId(String input) {
            // Writes into the wrapped Bundle immediately. It must be called before start() or
            // startForResult(), because those navigate at once with the Bundle as it stands.
            bundle.putString(UNIONID, input);
            return this;
        }

        /**
         * 圈子id
         */
        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }
    }

    /**
     * path:/activityhotvaluerank496934975/activity/HotValueRankActivity
     * <p>
     * 热度排行榜
     */
    public static final class ActivityHotValueRank {
        /**
         * Route string for this screen. Besides the union id it carries a month string and a
         * Serializable info object.
         */
        public static final String THIS = "/activityhotvaluerank496934975/activity/HotValueRankActivity";

        public static final String UNIONID = "unionId";

        /**
         * Only the key's literal is "yyyyMM"; the value stored under it is a separate string that
         * the caller supplies.
         */
        public static final String YYYYMM = "yyyyMM";

        public static final String INFO = "info";

        private Bundle bundle = null;

        private ActivityHotValueRank(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityHotValueRank create() {
            return new ActivityHotValueRank(null);
        }

        public static ActivityHotValueRank with(Bundle bundle) {
            return new ActivityHotValueRank(bundle);
        }

        public static ActivityHotValueRank with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityHotValueRank with(Activity activity) {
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
         * 圈子id
         */
        public final ActivityHotValueRank setUnionId(String input) {
            bundle.putString(UNIONID, input);
            return this;
        }

        /**
         * 圈子id
         */
        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }

        /**
         * yyyyMM格式
         */
        public final ActivityHotValueRank setYyyyMM(String input) {
            // Stored verbatim. Nothing here checks that the text follows the pattern, so a
            // malformed value only shows up when the receiving screen parses it.
            bundle.putString(YYYYMM, input);
            return this;
        }

        /**
         * yyyyMM格式
         */
        public final String getYyyyMM() {
            return bundle.getString(YYYYMM);
        }

        /**
         * info
         */
        public final ActivityHotValueRank setInfo(Serializable input) {
            // Any Serializable object is accepted under INFO, and a null input reads back as null.
            // The receiver casts getInfo() to the type it expects.
            bundle.putSerializable(INFO, input);
            return this;
        }

        /**
         * info
         */
        public final Serializable getInfo() {
            return bundle.getSerializable(INFO);
        }
    }

    /**
     * path:/activityprescriptionstep21658588029/activity/PrescriptionStep2Activity
     * <p>
     * 第二页处方
     */
    public static final class ActivityPrescriptionStep2 {
        /**
         * Route string for this step. Thirteen keys carry its arguments: eight strings, one
         * boolean and four Serializable objects.
         */
        public static final String THIS = "/activityprescriptionstep21658588029/activity/PrescriptionStep2Activity";

        public static final String PRESCRIPTIONCASE = "prescriptionCase";

        public static final String UNIONID = "unionId";

        public static final String PATIENTID = "patientId";

        public static final String ORDERID = "orderId";

        public static final String GROUPID = "groupId";

        /**
         * Unlike the id arguments, the diagnosis travels as a Serializable object. It is written
         * with putSerializable and returned uncast.
         */
        public static final String DISEASEDIAGNOSIS = "diseaseDiagnosis";

        public static final String UNIONNAME = "unionName";

        public static final String REMARK = "remark";

        public static final String SOURCETYPE = "sourceType";

        /**
         * Boolean flag. The Bundle returns false both for an explicit false and for a missing key.
         */
        public static final String ISEDIT = "isEdit";

        public static final String DRUGDETAILS = "drugDetails";

        /**
         * Declared after DRUGDETAILS but independent of it. The order of these constants has no
         * effect on how the Bundle is filled.
         */
        public static final String PRESCRIPTIONID = "prescriptionId";

        public static final String PRESCRIPTIONDETAIL = "prescriptionDetail";

        private Bundle bundle = null;

        private ActivityPrescriptionStep2(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityPrescriptionStep2 create() {
            return new ActivityPrescriptionStep2(null);
        }

        public static ActivityPrescriptionStep2 with(Bundle bundle) {
            return new ActivityPrescriptionStep2(bundle);
        }

        public static ActivityPrescriptionStep2 with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityPrescriptionStep2 with(Activity activity) {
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
         * 待开的处方数据
         */
        public final ActivityPrescriptionStep2 setPrescriptionCase(Serializable input) {
            // A later call replaces the earlier case object entirely; null stores an entry that
            // reads back as null.
            bundle.putSerializable(PRESCRIPTIONCASE, input);
            return this;
        }

        /**
         * 待开的处方数据
         */
        public final Serializable getPrescriptionCase() {
            return bundle.getSerializable(PRESCRIPTIONCASE);
        }

        /**
         * 处方id
         */
        public final ActivityPrescriptionStep2 setPrescriptionId(String input) {
            // Example: setPrescriptionId("p1").setIsEdit(true) fills both keys in one chain, and
            // the receiver then reads "p1" and true.
            bundle.putString(PRESCRIPTIONID, input);
            return this;
        }

        /**
         * 处方id
         */
        public final String getPrescriptionId() {
            return bundle.getString(PRESCRIPTIONID);
        }

        /**
         * 圈子id
         */
        public final ActivityPrescriptionStep2 setUnionId(String input) {
            bundle.putString(UNIONID, input);
            return this;
        }

        /**
         * 圈子id
         */
        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }

        /**
         * 订单id
         */
        public final ActivityPrescriptionStep2 setOrderId(String input) {
            bundle.putString(ORDERID, input);
            return this;
        }

        /**
         * 订单id
         */
        public final String getOrderId() {
            return bundle.getString(ORDERID);
        }

        /**
         * 用户id
         */
        public final ActivityPrescriptionStep2 setPatientId(String input) {
            bundle.putString(PATIENTID, input);
            return this;
        }

        /**
         * 用户id
         */
        public final String getPatientId() {
            return bundle.getString(PATIENTID);
        }

        /**
         * 来源团id
         */
        public final ActivityPrescriptionStep2 setGroupId(String input) {
            bundle.putString(GROUPID, input);
            return this;
        }

        /**
         * 来源团id
         */
        public final String getGroupId() {
            return bundle.getString(GROUPID);
        }

        /**
         * 诊断信息
         */
        public final ActivityPrescriptionStep2 setDiseaseDiagnosis(Serializable input) {
            bundle.putSerializable(DISEASEDIAGNOSIS, input);
            return this;
        }

        /**
         * 诊断信息
         */
        public final Serializable getDiseaseDiagnosis() {
            return bundle.getSerializable(DISEASEDIAGNOSIS);
        }

        /**
         * 圈子名称
         */
        public final ActivityPrescriptionStep2 setUnionName(String input) {
            bundle.putString(UNIONNAME, input);
            return this;
        }

        /**
         * 圈子名称
         */
        public final String getUnionName() {
            return bundle.getString(UNIONNAME);
        }

        /**
         * 所有页输入的备注
         */
        public final ActivityPrescriptionStep2 setRemark(String input) {
            // Free text passed unchanged. An empty remark and a null remark are both stored as
            // given, and neither is replaced by a default.
            bundle.putString(REMARK, input);
            return this;
        }

        /**
         * 所有页输入的备注
         */
        public final String getRemark() {
            return bundle.getString(REMARK);
        }

        /**
         * 来源类型
         */
        public final ActivityPrescriptionStep2 setSourceType(String input) {
            bundle.putString(SOURCETYPE, input);
            return this;
        }

        /**
         * 来源类型
         */
        public final String getSourceType() {
            return bundle.getString(SOURCETYPE);
        }

        /**
         * 是否是编辑处方
         */
        public final ActivityPrescriptionStep2 setIsEdit(boolean input) {
            bundle.putBoolean(ISEDIT, input);
            return this;
        }

        /**
         * 是否是编辑处方
         */
        public final boolean getIsEdit() {
            // Returns false when the flag was never set, so the receiver cannot tell an explicit
            // false from a missing flag.
            return bundle.getBoolean(ISEDIT);
        }

        /**
         * 有效药品
         */
        public final ActivityPrescriptionStep2 setDrugDetails(Serializable input) {
            // The value goes in as a single Serializable object. The receiver casts
            // getDrugDetails() to its own type, and a wrong cast fails there.
            bundle.putSerializable(DRUGDETAILS, input);
            return this;
        }

        /**
         * 有效药品
         */
        public final Serializable getDrugDetails() {
            return bundle.getSerializable(DRUGDETAILS);
        }

        /**
         * 处方details
         */
        public final ActivityPrescriptionStep2 setPrescriptionDetail(Serializable input) {
            // Kept under its own key, separate from PRESCRIPTIONCASE and DRUGDETAILS, so setting
            // one of them never clears the others.
            bundle.putSerializable(PRESCRIPTIONDETAIL, input);
            return this;
        }

        /**
         * 处方details
         */
        public final Serializable getPrescriptionDetail() {
            return bundle.getSerializable(PRESCRIPTIONDETAIL);
        }
    }

    /**
     * path:/activitydrugadviceorderforpatient236111779/activity/DrugAdviceOrderForPatientActivity
     * <p>
     * 用药指导
     */
    public static final class ActivityDrugAdviceOrderForPatient {
        public static final String THIS = "/activitydrugadviceorderforpatient236111779/activity/DrugAdviceOrderForPatientActivity";

        /**
         * The key literal is snake_case, "key_prescription_id", unlike the camelCase keys most
         * wrappers use. The receiving screen must use this exact spelling.
         */
        public static final String KEY_PRESCRIPTION_ID = "key_prescription_id";

        public static final String BUSINESSTYPE = "businessType";

        private Bundle bundle = null;

        private ActivityDrugAdviceOrderForPatient(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityDrugAdviceOrderForPatient create() {
            return new ActivityDrugAdviceOrderForPatient(null);
        }

        public static ActivityDrugAdviceOrderForPatient with(Bundle bundle) {
            return new ActivityDrugAdviceOrderForPatient(bundle);
        }

        public static ActivityDrugAdviceOrderForPatient with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityDrugAdviceOrderForPatient with(Activity activity) {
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
         * 处方id
         */
        public final ActivityDrugAdviceOrderForPatient setKey_prescription_id(String input) {
            // The setter and getter names copy the key literal, which is why they contain
            // underscores.
            bundle.putString(KEY_PRESCRIPTION_ID, input);
            return this;
        }

        /**
         * 处方id
         */
        public final String getKey_prescription_id() {
            return bundle.getString(KEY_PRESCRIPTION_ID);
        }

        /**
         * 业务类型
         */
        public final ActivityDrugAdviceOrderForPatient setBusinessType(String input) {
            // The business type travels as a string. No set of allowed values is enforced here,
            // and null passes through as null.
            bundle.putString(BUSINESSTYPE, input);
            return this;
        }

        /**
         * 业务类型
         */
        public final String getBusinessType() {
            return bundle.getString(BUSINESSTYPE);
        }
    }


    /**
     * Paths for Activity
     */
    public static final class ActivityCheckCoupon {

		/* Static variables */
        public static final String THIS = "/activitycheckcoupon_1986916193/activity/CheckCouponActivity";

        /**
         * Shares the literal "couponId" with ActivityCreateCoupon.COUPONID, so a coupon id stored
         * through one wrapper reads back through the other.
         */
        public static final String COUPONID = "couponId";

		/* Things for builder */
        private ActivityCheckCoupon(Bundle bundle) {
            // The field is declared further down, but Java runs field initializers before the
            // constructor body whatever their textual order. The null initializer therefore cannot
            // overwrite the value set here.
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityCheckCoupon create() {
            return new ActivityCheckCoupon(null);
        }

        public static ActivityCheckCoupon with(Bundle bundle) {
            return new ActivityCheckCoupon(bundle);
        }

        public static ActivityCheckCoupon with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityCheckCoupon with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Declared after the constructor and factories. Its position does not change
         * initialization order, and the constructor's assignment is what remains.
         */
        private Bundle bundle = null;

        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context) {
            // Delegates to build() instead of repeating the DcRouter chain. Any change to build()
            // therefore also changes what start() and startForResult() navigate with.
            return build().navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            // Navigates with the postcard from build() and passes the request code so the caller
            // can match the returning result.
            build().navigation(activity, requestCode);
        }

		/* Parameters */

        public final ActivityCheckCoupon setCouponId(String is) {
            // The last call wins, and null is stored as an entry that reads back as null.
            bundle.putString(COUPONID, is);
            return this;
        }

        public final String getCouponId() {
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
         * Stored as an int, so getType() yields 0 when the launcher never set it.
         */
        public static final String TYPE = "type";

		/* Things for builder */
        private ActivityChoiceUnion(Bundle bundle) {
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
            // Example: setType(2) stores 2, and the receiving screen reads 2 from getType(). If
            // this setter is skipped, it reads 0.
            bundle.putInt(TYPE, is);
            return this;
        }

        public final int getType() {
            return bundle.getInt(TYPE);
        }

    }

    /**
     * Paths for Activity
     */
    public static final class ActivityCreateCoupon {

		/* Static variables */
        public static final String THIS = "/activitycreatecoupon_1288891119/activity/CreateCouponActivity";

        /**
         * Same "couponId" literal as ActivityCheckCoupon uses, so either wrapper can read the
         * coupon id the other stored.
         */
        public static final String COUPONID = "couponId";
        /**
         * Type is an int here. An unset type reads back as 0, the same as an explicit 0.
         */
        public static final String TYPE = "type";

		/* Things for builder */
        private ActivityCreateCoupon(Bundle bundle) {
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
            // Replaces any earlier coupon id in the wrapped Bundle, including one that came in
            // through with(Bundle).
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
            return bundle.getInt(TYPE);
        }

    }

    /**
     * Paths for Activity
     */
    public static final class ActivityAcceptedPatientDetail {

		/* Static variables */
        public static final String THIS = "/activityacceptedpatientdetail_1812731040/activity/AcceptedPatientDetailActivity";

        /**
         * The "recordId" literal recurs in ActivityDoctorAuthRecord, ActivityFreeExperience,
         * ActivityUnionEditName and ActivityUnionEditIntroduce, so those wrappers read the same
         * Bundle entry.
         */
        public static final String RECORDID = "recordId";

		/* Things for builder */
        private ActivityAcceptedPatientDetail(Bundle bundle) {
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
            // Replaces any earlier record id; null reads back as null.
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
         * The order type travels as a String, while most "type" arguments in these wrappers are
         * ints. Text must be passed here.
         */
        public static final String ORDERTYPE = "orderType";

		/* Things for builder */
        private ActivityToDoItemList(Bundle bundle) {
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
            // Returns null when the order type was never set.
            return bundle.getString(ORDERTYPE);
        }

    }

    /**
     * Paths for Activity
     */
    public static final class ActivityMeasureTableDetail {

		/* Static variables */
        public static final String THIS = "/activitymeasuretabledetail677547792/activity/MeasureTableDetailActivity";

        /**
         * Both arguments are strings. The evaluation id and the patient id are independent
         * entries, each null when missing.
         */
        public static final String EVALUATIONID = "evaluationId";
        public static final String PATIENTID = "patientId";

		/* Things for builder */
        private ActivityMeasureTableDetail(Bundle bundle) {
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
            // Writes only the patient id and leaves the evaluation id as it was.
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
         * The item type is an int that defaults to 0; the patient id is a string that defaults to
         * null.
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
            // Example: setItemType(1).setPatientId("x") writes both entries, and the receiver
            // reads 1 and "x".
            bundle.putInt(ITEMTYPE, is);
            return this;
        }

        public final int getItemType() {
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
         * The bare literal "id" appears in several wrappers, such as ActivityPatientGroupDetail
         * and ActivityUnionAccountsDetail. Their getId() calls read the same entry of a shared
         * Bundle.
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
            // Replaces any earlier id; null is stored and read back as null.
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
         * Same two keys as ActivityMeasureTableList, so a Bundle prepared for one list can be
         * wrapped by the other unchanged.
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
            // Returns 0 when unset.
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

        /**
         * Adds "id" to the two keys of ActivityDiagnosisRecordList. A Bundle built by that wrapper
         * can be wrapped here and given an id before this screen is launched.
         */
        public static final String ITEMTYPE = "itemType";
        public static final String PATIENTID = "patientId";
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
            return bundle.getInt(ITEMTYPE);
        }

        public final ActivityDiagnosisRecord setPatientId(String is) {
            bundle.putString(PATIENTID, is);
            return this;
        }

        public final String getPatientId() {
            return bundle.getString(PATIENTID);
        }

        /**
         * Writes into the wrapped Bundle itself. If the Bundle came from with(Bundle), the
         * caller's Bundle gains the id as well.
         */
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
         * Two string arguments, a union id and a patient id, each null when unset.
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

        /**
         * Independent of setUnionId, so the two setters can be chained in either order.
         */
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
         * Its three keys match ActivitySetMyselfManage exactly, so either wrapper can read a
         * Bundle filled by the other.
         */
        public static final String ISFIRST = "isFirst";
        public static final String UNIONID = "unionId";
        public static final String PATIENTID = "patientId";

		/* Things for builder */
        private ActivityInputBlood(Bundle bundle) {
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
            // Boolean flag. false is both the explicit value and the default for a missing key.
            bundle.putBoolean(ISFIRST, is);
            return this;
        }

        public final boolean getIsFirst() {
            // Returns false when the flag is absent, so the receiver treats a missing flag the
            // same as false.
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

    // Router helpers for several union-related activities, each with its route path,
    // argument keys, and builder methods for setting, reading, and launching.

    /**
     * Route to SetMyselfManageActivity.
     * Path: /activitysetmyselfmanage_663068464/activity/SetMyselfManageActivity
     *
     * How to use:
     * 1. DcRouter.build(ActivitySetMyselfManage.THIS).with(bundle).navigation(context)
     * 2. DcRouter.build(ActivitySetMyselfManage.THIS).with(bundle).navigation(activity, requestCode)
     * 3. ActivitySetMyselfManage.with(bundle).start(context)
     * 4. ActivitySetMyselfManage.with(bundle).startForResult(activity, requestCode)
     */
    public static final class ActivitySetMyselfManage {

        /**
         * Route string passed to DcRouter.build by all three launch methods of this wrapper.
         */
        public static final String THIS = "/activitysetmyselfmanage_663068464/activity/SetMyselfManageActivity";

        public static final String ISFIRST = "isFirst";
        public static final String UNIONID = "unionId";
        public static final String PATIENTID = "patientId";

        /**
         * Declared directly before the constructor that fills it, and non-null once construction
         * ends.
         */
        private Bundle bundle = null;
        private ActivitySetMyselfManage(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivitySetMyselfManage create() {
            return new ActivitySetMyselfManage(null);
        }

        public static ActivitySetMyselfManage with(Bundle bundle) {
            return new ActivitySetMyselfManage(bundle);
        }

        public static ActivitySetMyselfManage with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivitySetMyselfManage with(Activity activity) {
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
         * Example: create().setIsFirst(true).setUnionId("u").start(ctx) sends true and "u". The
         * patient id stays absent and reads back as null.
         */
        public final ActivitySetMyselfManage setIsFirst(boolean isFirst) {
            bundle.putBoolean(ISFIRST, isFirst);
            return this;
        }

        public final boolean getIsFirst() {
            // Returns false when unset.
            return bundle.getBoolean(ISFIRST);
        }

        public final ActivitySetMyselfManage setUnionId(String unionId) {
            bundle.putString(UNIONID, unionId);
            return this;
        }

        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }

        public final ActivitySetMyselfManage setPatientId(String patientId) {
            bundle.putString(PATIENTID, patientId);
            return this;
        }

        public final String getPatientId() {
            return bundle.getString(PATIENTID);
        }
    }

    /**
     * Route to PatientGroupDetailActivity.
     * Path: /activitypatientgroupdetail666778874/activity/PatientGroupDetailActivity
     *
     * How to use:
     * 1. DcRouter.build(ActivityPatientGroupDetail.THIS).with(bundle).navigation(context)
     * 2. DcRouter.build(ActivityPatientGroupDetail.THIS).with(bundle).navigation(activity, requestCode)
     * 3. ActivityPatientGroupDetail.with(bundle).start(context)
     * 4. ActivityPatientGroupDetail.with(bundle).startForResult(activity, requestCode)
     */
    public static final class ActivityPatientGroupDetail {

        /**
         * Route string; the only argument is a string under the bare "id" key shared with other
         * wrappers.
         */
        public static final String THIS = "/activitypatientgroupdetail666778874/activity/PatientGroupDetailActivity";

        public static final String ID = "id";

        private Bundle bundle = null;
        private ActivityPatientGroupDetail(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityPatientGroupDetail create() {
            return new ActivityPatientGroupDetail(null);
        }

        public static ActivityPatientGroupDetail with(Bundle bundle) {
            return new ActivityPatientGroupDetail(bundle);
        }

        public static ActivityPatientGroupDetail with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityPatientGroupDetail with(Activity activity) {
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

        public final ActivityPatientGroupDetail setId(String id) {
            // Replaces any earlier id in the wrapped Bundle; null is stored as null.
            bundle.putString(ID, id);
            return this;
        }

        public final String getId() {
            return bundle.getString(ID);
        }
    }

    /**
     * Route to PatientGroupListActivity.
     * Path: /activitypatientgrouplist_1469453433/activity/PatientGroupListActivity
     *
     * How to use:
     * 1. DcRouter.build(ActivityPatientGroupList.THIS).with(bundle).navigation(context)
     * 2. DcRouter.build(ActivityPatientGroupList.THIS).with(bundle).navigation(activity, requestCode)
     * 3. ActivityPatientGroupList.with(bundle).start(context)
     * 4. ActivityPatientGroupList.with(bundle).startForResult(activity, requestCode)
     */
    public static final class ActivityPatientGroupList {

        /**
         * Route string; four arguments, two strings, a boolean and an int.
         */
        public static final String THIS = "/activitypatientgrouplist_1469453433/activity/PatientGroupListActivity";

        public static final String UNIONID = "unionId";
        /**
         * A boolean that reads back as false when unset. Skipping the setter therefore gives the
         * receiver the same value as passing false.
         */
        public static final String ISSHOWCREATEBTN = "isShowCreateBtn";
        public static final String TYPE = "type";
        public static final String UNIONNAME = "unionName";

        private Bundle bundle = null;
        private ActivityPatientGroupList(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityPatientGroupList create() {
            return new ActivityPatientGroupList(null);
        }

        public static ActivityPatientGroupList with(Bundle bundle) {
            return new ActivityPatientGroupList(bundle);
        }

        public static ActivityPatientGroupList with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityPatientGroupList with(Activity activity) {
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

        public final ActivityPatientGroupList setUnionId(String unionId) {
            bundle.putString(UNIONID, unionId);
            return this;
        }

        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }

        /**
         * Writes the flag with putBoolean, so it must be read back as a boolean.
         */
        public final ActivityPatientGroupList setIsShowCreateBtn(boolean isShowCreateBtn) {
            bundle.putBoolean(ISSHOWCREATEBTN, isShowCreateBtn);
            return this;
        }

        public final boolean getIsShowCreateBtn() {
            return bundle.getBoolean(ISSHOWCREATEBTN);
        }

        public final ActivityPatientGroupList setUnionName(String unionName) {
            bundle.putString(UNIONNAME, unionName);
            return this;
        }

        public final String getUnionName() {
            return bundle.getString(UNIONNAME);
        }

        /**
         * Declared last here, but setters may be called in any order because each writes its own
         * key.
         */
        public final ActivityPatientGroupList setType(int type) {
            bundle.putInt(TYPE, type);
            return this;
        }

        public final int getType() {
            return bundle.getInt(TYPE);
        }
    }

    /**
     * Route to CreatePatientGroupActivity.
     * Path: /activitycreatepatientgroup1009964837/activity/CreatePatientGroupActivity
     *
     * How to use:
     * 1. DcRouter.build(ActivityCreatePatientGroup.THIS).with(bundle).navigation(context)
     * 2. DcRouter.build(ActivityCreatePatientGroup.THIS).with(bundle).navigation(activity, requestCode)
     * 3. ActivityCreatePatientGroup.with(bundle).start(context)
     * 4. ActivityCreatePatientGroup.with(bundle).startForResult(activity, requestCode)
     */
    public static final class ActivityCreatePatientGroup {

        /**
         * Route string; four arguments: union id and name as strings, a Serializable info object
         * and an int type.
         */
        public static final String THIS = "/activitycreatepatientgroup1009964837/activity/CreatePatientGroupActivity";

        public static final String UNIONID = "unionId";
        /**
         * Holds a Serializable object. The parameter and return type java.io.Serializable below is
         * the same type as the imported Serializable.
         */
        public static final String PATIENTGROUPINFO = "patientGroupInfo";
        public static final String TYPE = "type";
        public static final String UNIONNAME = "unionName";

        private Bundle bundle = null;
        private ActivityCreatePatientGroup(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityCreatePatientGroup create() {
            return new ActivityCreatePatientGroup(null);
        }

        public static ActivityCreatePatientGroup with(Bundle bundle) {
            return new ActivityCreatePatientGroup(bundle);
        }

        public static ActivityCreatePatientGroup with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityCreatePatientGroup with(Activity activity) {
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

        public final ActivityCreatePatientGroup setUnionId(String unionId) {
            bundle.putString(UNIONID, unionId);
            return this;
        }

        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }

        /**
         * null stores an entry that reads back as null. The receiver casts getPatientGroupInfo()
         * to its expected type.
         */
        public final ActivityCreatePatientGroup setPatientGroupInfo(java.io.Serializable patientGroupInfo) {
            bundle.putSerializable(PATIENTGROUPINFO, patientGroupInfo);
            return this;
        }

        public final java.io.Serializable getPatientGroupInfo() {
            return bundle.getSerializable(PATIENTGROUPINFO);
        }

        public final ActivityCreatePatientGroup setUnionName(String unionName) {
            bundle.putString(UNIONNAME, unionName);
            return this;
        }

        public final String getUnionName() {
            return bundle.getString(UNIONNAME);
        }

        /**
         * Stored as an int; 0 when unset.
         */
        public final ActivityCreatePatientGroup setType(int type) {
            bundle.putInt(TYPE, type);
            return this;
        }

        public final int getType() {
            return bundle.getInt(TYPE);
        }
    }

    /**
     * Route to ServiceSettingForManagerActivity.
     * Path: /activityservicesettingformanager_1295133394/activity/ServiceSettingForManagerActivity
     *
     * How to use:
     * 1. DcRouter.build(ActivityServiceSettingForManager.THIS).with(bundle).navigation(context)
     * 2. DcRouter.build(ActivityServiceSettingForManager.THIS).with(bundle).navigation(activity, requestCode)
     * 3. ActivityServiceSettingForManager.with(bundle).start(context)
     * 4. ActivityServiceSettingForManager.with(bundle).startForResult(activity, requestCode)
     */
    public static final class ActivityServiceSettingForManager {

        /**
         * Route string; two snake_case string arguments.
         */
        public static final String THIS = "/activityservicesettingformanager_1295133394/activity/ServiceSettingForManagerActivity";

        /**
         * The snake_case literal "key_union_id" is also declared by ActivityPackOpenIntroduce, so
         * the two share this entry. It does not share the camelCase "unionId" entry that most
         * wrappers use.
         */
        public static final String KEY_UNION_ID = "key_union_id";
        public static final String KEY_UNION_NAME = "key_union_name";

        private Bundle bundle = null;
        private ActivityServiceSettingForManager(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityServiceSettingForManager create() {
            return new ActivityServiceSettingForManager(null);
        }

        public static ActivityServiceSettingForManager with(Bundle bundle) {
            return new ActivityServiceSettingForManager(bundle);
        }

        public static ActivityServiceSettingForManager with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityServiceSettingForManager with(Activity activity) {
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

        public final ActivityServiceSettingForManager setKey_union_id(String key_union_id) {
            bundle.putString(KEY_UNION_ID, key_union_id);
            return this;
        }

        public final String getKey_union_id() {
            return bundle.getString(KEY_UNION_ID);
        }

        /**
         * Stores the name independently of the id; either may be null on the receiving side.
         */
        public final ActivityServiceSettingForManager setKey_union_name(String key_union_name) {
            bundle.putString(KEY_UNION_NAME, key_union_name);
            return this;
        }

        public final String getKey_union_name() {
            return bundle.getString(KEY_UNION_NAME);
        }
    }

    /**
     * Route to UnionImgViewerActivity.
     * Path: /activityunionimgviewer1145962165/activity/UnionImgViewerActivity
     *
     * How to use:
     * 1. DcRouter.build(ActivityUnionImgViewer.THIS).with(bundle).navigation(context)
     * 2. DcRouter.build(ActivityUnionImgViewer.THIS).with(bundle).navigation(activity, requestCode)
     * 3. ActivityUnionImgViewer.with(bundle).start(context)
     * 4. ActivityUnionImgViewer.with(bundle).startForResult(activity, requestCode)
     */
    public static final class ActivityUnionImgViewer {

        /**
         * Route string; arguments are a Serializable collection of image URLs and two ints.
         */
        public static final String THIS = "/activityunionimgviewer1145962165/activity/UnionImgViewerActivity";

        /**
         * The image URLs travel as one Serializable value, so the collection passed in must itself
         * implement Serializable, as ArrayList does.
         */
        public static final String IMAGEURLS = "imageUrls";
        public static final String POSITION = "position";
        public static final String TYPE = "type";

        private Bundle bundle = null;
        private ActivityUnionImgViewer(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityUnionImgViewer create() {
            return new ActivityUnionImgViewer(null);
        }

        public static ActivityUnionImgViewer with(Bundle bundle) {
            return new ActivityUnionImgViewer(bundle);
        }

        public static ActivityUnionImgViewer with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityUnionImgViewer with(Activity activity) {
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

        public final ActivityUnionImgViewer setImageUrls(java.io.Serializable imageUrls) {
            bundle.putSerializable(IMAGEURLS, imageUrls);
            return this;
        }

        public final java.io.Serializable getImageUrls() {
            return bundle.getSerializable(IMAGEURLS);
        }

        /**
         * Example: setPosition(2) makes getPosition() return 2. Without the call the receiver
         * reads 0.
         */
        public final ActivityUnionImgViewer setPosition(int position) {
            bundle.putInt(POSITION, position);
            return this;
        }

        public final int getPosition() {
            return bundle.getInt(POSITION);
        }

        /**
         * A second int under "type", independent of position; it defaults to 0 as well.
         */
        public final ActivityUnionImgViewer setType(int type) {
            bundle.putInt(TYPE, type);
            return this;
        }

        public final int getType() {
            return bundle.getInt(TYPE);
        }
    }

    /**
     * Route to CreateSimplerUnionActivity.
     * Path: /activitycreatesimplerunion1387536986/activity/CreateSimplerUnionActivity
     *
     * How to use:
     * 1. DcRouter.build(ActivityCreateSimplerUnion.THIS).with(bundle).navigation(context)
     * 2. DcRouter.build(ActivityCreateSimplerUnion.THIS).with(bundle).navigation(activity, requestCode)
     * 3. ActivityCreateSimplerUnion.with(bundle).start(context)
     * 4. ActivityCreateSimplerUnion.with(bundle).startForResult(activity, requestCode)
     */
    public static final class ActivityCreateSimplerUnion {

        /**
         * Route string; this wrapper names no argument keys, so extras can be passed only by
         * filling a Bundle and using with(Bundle).
         */
        public static final String THIS = "/activitycreatesimplerunion1387536986/activity/CreateSimplerUnionActivity";

        private Bundle bundle = null;
        private ActivityCreateSimplerUnion(Bundle bundle) {
            // Same null handling as the others, so create() launches with an empty Bundle.
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityCreateSimplerUnion create() {
            return new ActivityCreateSimplerUnion(null);
        }

        public static ActivityCreateSimplerUnion with(Bundle bundle) {
            return new ActivityCreateSimplerUnion(bundle);
        }

        public static ActivityCreateSimplerUnion with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityCreateSimplerUnion with(Activity activity) {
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
    }

    /**
     * Route to AcceptInvitationActivity.
     * Path: /activityacceptinvitation713866256/activity/AcceptInvitationActivity
     *
     * How to use:
     * 1. DcRouter.build(ActivityAcceptInvitation.THIS).with(bundle).navigation(context)
     * 2. DcRouter.build(ActivityAcceptInvitation.THIS).with(bundle).navigation(activity, requestCode)
     * 3. ActivityAcceptInvitation.with(bundle).start(context)
     * 4. ActivityAcceptInvitation.with(bundle).startForResult(activity, requestCode)
     */
    public static final class ActivityAcceptInvitation {

        /**
         * Route string; the union id and join id are strings and the type is an int.
         */
        public static final String THIS = "/activityacceptinvitation713866256/activity/AcceptInvitationActivity";

        public static final String UNIONID = "unionId";
        public static final String JOINID = "joinId";
        public static final String TYPE = "type";

        private Bundle bundle = null;
        private ActivityAcceptInvitation(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityAcceptInvitation create() {
            return new ActivityAcceptInvitation(null);
        }

        public static ActivityAcceptInvitation with(Bundle bundle) {
            return new ActivityAcceptInvitation(bundle);
        }

        public static ActivityAcceptInvitation with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityAcceptInvitation with(Activity activity) {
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

        public final ActivityAcceptInvitation setUnionId(String unionId) {
            bundle.putString(UNIONID, unionId);
            return this;
        }

        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }

        public final ActivityAcceptInvitation setJoinId(String joinId) {
            bundle.putString(JOINID, joinId);
            return this;
        }

        public final String getJoinId() {
            return bundle.getString(JOINID);
        }

        /**
         * Stored as an int; an unset type reads back as 0.
         */
        public final ActivityAcceptInvitation setType(int type) {
            bundle.putInt(TYPE, type);
            return this;
        }

        public final int getType() {
            return bundle.getInt(TYPE);
        }
    }

    /**
     * Route to AddressManagementActivity.
     * Path: /activityaddressmanagement2106842088/activity/AddressManagementActivity
     *
     * How to use:
     * 1. DcRouter.build(ActivityAddressManagement.THIS).with(bundle).navigation(context)
     * 2. DcRouter.build(ActivityAddressManagement.THIS).with(bundle).navigation(activity, requestCode)
     * 3. ActivityAddressManagement.with(bundle).start(context)
     * 4. ActivityAddressManagement.with(bundle).startForResult(activity, requestCode)
     */
    public static final class ActivityAddressManagement {

        /**
         * Route string; no argument keys are declared, so create().start(context) opens the screen
         * with an empty Bundle.
         */
        public static final String THIS = "/activityaddressmanagement2106842088/activity/AddressManagementActivity";

        private Bundle bundle = null;
        private ActivityAddressManagement(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityAddressManagement create() {
            return new ActivityAddressManagement(null);
        }

        public static ActivityAddressManagement with(Bundle bundle) {
            return new ActivityAddressManagement(bundle);
        }

        public static ActivityAddressManagement with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityAddressManagement with(Activity activity) {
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
    }

    /**
     * Route to UnionEditForNumActivity.
     * Path: /activityunioneditfornum91367847/activity/UnionEditForNumActivity
     *
     * How to use:
     * 1. DcRouter.build(ActivityUnionEditForNum.THIS).with(bundle).navigation(context)
     * 2. DcRouter.build(ActivityUnionEditForNum.THIS).with(bundle).navigation(activity, requestCode)
     * 3. ActivityUnionEditForNum.with(bundle).start(context)
     * 4. ActivityUnionEditForNum.with(bundle).startForResult(activity, requestCode)
     */
    public static final class ActivityUnionEditForNum {

        /**
         * Route string; four arguments, three strings and an int type.
         */
        public static final String THIS = "/activityunioneditfornum91367847/activity/UnionEditForNumActivity";

        public static final String UNIONID = "unionId";
        public static final String ID = "id";
        public static final String TYPE = "type";
        public static final String CONTENT = "content";

        private Bundle bundle = null;
        private ActivityUnionEditForNum(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityUnionEditForNum create() {
            return new ActivityUnionEditForNum(null);
        }

        public static ActivityUnionEditForNum with(Bundle bundle) {
            return new ActivityUnionEditForNum(bundle);
        }

        public static ActivityUnionEditForNum with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityUnionEditForNum with(Activity activity) {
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

        public final ActivityUnionEditForNum setUnionId(String unionId) {
            bundle.putString(UNIONID, unionId);
            return this;
        }

        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }

        public final ActivityUnionEditForNum setId(String id) {
            bundle.putString(ID, id);
            return this;
        }

        public final String getId() {
            return bundle.getString(ID);
        }

        public final ActivityUnionEditForNum setType(int type) {
            bundle.putInt(TYPE, type);
            return this;
        }

        public final int getType() {
            return bundle.getInt(TYPE);
        }

        /**
         * The content text is stored unchanged; null and empty strings are both passed as given.
         */
        public final ActivityUnionEditForNum setContent(String content) {
            bundle.putString(CONTENT, content);
            return this;
        }

        public final String getContent() {
            return bundle.getString(CONTENT);
        }
    }

    /**
     * Route to PackOpenIntroduceActivity.
     * Path: /activitypackopenintroduce_394329875/activity/PackOpenIntroduceActivity
     *
     * How to use:
     * 1. DcRouter.build(ActivityPackOpenIntroduce.THIS).with(bundle).navigation(context)
     * 2. DcRouter.build(ActivityPackOpenIntroduce.THIS).with(bundle).navigation(activity, requestCode)
     * 3. ActivityPackOpenIntroduce.with(bundle).start(context)
     * 4. ActivityPackOpenIntroduce.with(bundle).startForResult(activity, requestCode)
     */
    public static final class ActivityPackOpenIntroduce {

        /**
         * Route string; arguments are a snake_case union id, a boolean and an int.
         */
        public static final String THIS = "/activitypackopenintroduce_394329875/activity/PackOpenIntroduceActivity";

        public static final String KEY_UNION_ID = "key_union_id";
        /**
         * A boolean whose missing-key default, false, cannot be told apart from an explicit false.
         */
        public static final String ISOPEN = "isOpen";
        public static final String PACKTYPE = "packType";

        private Bundle bundle = null;
        private ActivityPackOpenIntroduce(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityPackOpenIntroduce create() {
            return new ActivityPackOpenIntroduce(null);
        }

        public static ActivityPackOpenIntroduce with(Bundle bundle) {
            return new ActivityPackOpenIntroduce(bundle);
        }

        public static ActivityPackOpenIntroduce with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityPackOpenIntroduce with(Activity activity) {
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

        public final ActivityPackOpenIntroduce setKey_union_id(String key_union_id) {
            bundle.putString(KEY_UNION_ID, key_union_id);
            return this;
        }

        public final String getKey_union_id() {
            return bundle.getString(KEY_UNION_ID);
        }

        public final ActivityPackOpenIntroduce setIsOpen(boolean isOpen) {
            bundle.putBoolean(ISOPEN, isOpen);
            return this;
        }

        public final boolean getIsOpen() {
            return bundle.getBoolean(ISOPEN);
        }

        /**
         * Stored as an int; 0 when unset.
         */
        public final ActivityPackOpenIntroduce setPackType(int packType) {
            bundle.putInt(PACKTYPE, packType);
            return this;
        }

        public final int getPackType() {
            return bundle.getInt(PACKTYPE);
        }
    }


    /**
     * Same wrapper shape as the others, except that the Bundle field sits between THIS and the
     * argument keys. Declaration order does not change initialization.
     */
    public static final class ActivityMyJoinedUnionList {
        /**路由路径**/
        public static final String THIS = "/activitymyjoinedunionlist610131977/activity/MyJoinedUnionListActivity";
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
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityMyJoinedUnionList create() {
            return new ActivityMyJoinedUnionList(null);
        }

		public static ActivityMyJoinedUnionList with(Bundle bundle) {
            return new ActivityMyJoinedUnionList(bundle);
        }

        public static ActivityMyJoinedUnionList with(Intent intent) {
            // The class qualifier changes nothing. The conditional is typed Bundle, so the Bundle
            // overload is chosen either way.
            return ActivityMyJoinedUnionList.with(intent == null ? null : intent.getExtras());
        }

        public static ActivityMyJoinedUnionList with(Activity activity) {
            // This conditional is typed Intent, so the call goes through with(Intent) before
            // reaching with(Bundle).
            return ActivityMyJoinedUnionList.with(activity == null ? null : activity.getIntent());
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
        public final ActivityMyJoinedUnionList setPackId(String packId) {
            // this.bundle and bundle name the same field here, because the method has no parameter
            // called bundle.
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
            // A boolean stored with putBoolean; it reads back as false when absent.
            this.bundle.putBoolean(ISINEDITMODE, isInEditMode);
            return this;
        }

		/** boolean**/
		public final boolean getIsInEditMode() {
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
     * Route wrapper with a single string argument under the shared "recordId" literal.
     */
    public static final class ActivityDoctorAuthRecord {
        /**路由路径**/
        public static final String THIS = "/activitydoctorauthrecord_86734873/activity/DoctorAuthRecordActivity";
        private Bundle bundle = null;
        /**认证记录Id**/
        public static final String RECORDID = "recordId";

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
            // Replaces any earlier record id; null reads back as null.
            this.bundle.putString(RECORDID, recordId);
            return this;
        }

		/**认证记录Id**/
		public final String getRecordId() {
			return bundle.getString(RECORDID);
		}

    }


    /**
     * Route string; three snake_case keys. Lookups with camelCase spellings of these names would
     * miss the entries.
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
            // Independent of the other two keys, so setting the order id leaves key_from and
            // key_auth_id untouched.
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
			// Returns null when the auth id was never set.
			return bundle.getString(KEY_AUTH_ID);
		}

    }


    /**
     * Route string; two string arguments, the union id and the doctor id.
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
            // The "doctorId" literal also appears in ActivityPatientHomeInPatientGroup and
            // ActivityUnionMemberInstrument, so those wrappers read this same entry.
            this.bundle.putString(DOCTORID, doctorId);
            return this;
        }

		/**  String**/
		public final String getDoctorId() {
			return bundle.getString(DOCTORID);
		}

    }


    /**
     * Route string; no argument keys. start() opens the screen with an empty Bundle unless one was
     * supplied through with(Bundle).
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
     * Route string; the single argument sits under the bare "id" key.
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
            // Replaces any earlier id; null reads back as null.
            this.bundle.putString(ID, id);
            return this;
        }

		/**  String**/
		public final String getId() {
			return bundle.getString(ID);
		}

    }


    /**
     * Route string; the only argument is the union id.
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
            // Writes into the wrapped Bundle at once, so it must come before start() for the id to
            // travel.
            this.bundle.putString(UNIONID, unionId);
            return this;
        }

		/**  String**/
		public final String getUnionId() {
			return bundle.getString(UNIONID);
		}

    }


    /**
     * Route string; arguments are the union id, a Serializable data object and a supplementDisease
     * string.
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
            // The value must implement Serializable. The receiver casts getData(), and a null
            // input reads back as null.
            this.bundle.putSerializable(DATA, data);
            return this;
        }

		/**  Serializable**/
		public final java.io.Serializable getData() {
			return bundle.getSerializable(DATA);
		}

		/**  String**/
        public final ActivityModifyUnionGoodAt setSupplementDisease(String supplementDisease) {
            // Free text stored verbatim; an empty or null value passes through unchanged.
            this.bundle.putString(SUPPLEMENTDISEASE, supplementDisease);
            return this;
        }

		/**  String**/
		public final String getSupplementDisease() {
			return bundle.getString(SUPPLEMENTDISEASE);
		}

    }


    /**
     * Route string; the union id is the only argument.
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
            // The last call wins; null is stored as null.
            this.bundle.putString(UNIONID, unionId);
            return this;
        }

		/**  String**/
		public final String getUnionId() {
			return bundle.getString(UNIONID);
		}

    }


    /**
     * Route string; five arguments: union id, circle id and circle name as strings, plus two
     * application statuses as ints.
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
            // Example: setOnlyMemberApplyStatus(1) stores 1. An unset status reads back as 0, so 0
            // and "not set" look the same to the receiver.
            this.bundle.putInt(ONLYMEMBERAPPLYSTATUS, onlyMemberApplyStatus);
            return this;
        }

		/**  int**/
		public final int getOnlyMemberApplyStatus() {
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
            // The second status is stored independently of the first; each defaults to 0.
            this.bundle.putInt(OPENAPPLYSTATUS, openApplyStatus);
            return this;
        }

		/**  int**/
		public final int getOpenApplyStatus() {
			return bundle.getInt(OPENAPPLYSTATUS);
		}

    }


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



    /**
     * THIS is declared on the same line as the class. The four keys cover a charge as an int and
     * circle id, circle name and the caller's role as strings.
     */
    public static final class ActivityCreateUnionFirst {	public static final String THIS = "/activitycreateunionfirst_12303220/activity/CreateUnionFirstActivity";
        public static final String CHARGE = "charge";
        public static final String CIRCLEID = "circleId";
        public static final String CIRCLENAME = "circleName";
        public static final String SELFROLE = "selfRole";
    
        private Bundle bundle = null;
    
        private ActivityCreateUnionFirst(Bundle bundle) {
            // Stores the argument first and replaces it only when it is null. The outcome is the
            // same as the conditional form the other wrappers use.
            this.bundle = bundle;
            if ( this.bundle == null ) {
    			    this.bundle = new Bundle();
            }
        }
    
        public static ActivityCreateUnionFirst create() {
            return new ActivityCreateUnionFirst(null);
        }
    
        public static ActivityCreateUnionFirst with(Bundle bundle) {
            return new ActivityCreateUnionFirst(bundle);
        }
    
        public static ActivityCreateUnionFirst with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
    
        public static ActivityCreateUnionFirst with(Activity activity) {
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
         * Stored as an int: setCharge(5) reads back as 5, and an unset charge reads back as 0.
         */
        public final ActivityCreateUnionFirst setCharge(int charge) {
            bundle.putInt(CHARGE, charge);
            return this;
        }
    
        public final int getCharge() {
            return bundle.getInt(CHARGE);
        }
	   
        public final ActivityCreateUnionFirst setCircleId(String circleId) {
            bundle.putString(CIRCLEID, circleId);
            return this;
        }
    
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
	   
        /**
         * selfRole is a string here, while the "myRole" argument in other wrappers is an int. They
         * are different keys, and nothing converts between them.
         */
        public final ActivityCreateUnionFirst setSelfRole(String selfRole) {
            bundle.putString(SELFROLE, selfRole);
            return this;
        }
    
        public final String getSelfRole() {
            return bundle.getString(SELFROLE);
        }
	}

    /**
     * Same four keys as ActivityCreateUnionFirst, so a Bundle received by one can be wrapped by
     * the other and forwarded as is.
     */
    public static final class ActivityUnionListInCircle {	public static final String THIS = "/activityunionlistincircle_825993709/activity/UnionListInCircleActivity";
        public static final String CHARGE = "charge";
        public static final String CIRCLEID = "circleId";
        public static final String CIRCLENAME = "circleName";
        public static final String SELFROLE = "selfRole";
    
        private Bundle bundle = null;
    
        private ActivityUnionListInCircle(Bundle bundle) {
            this.bundle = bundle;
            // Replaces a null Bundle with an empty one, so none of the accessors below ever see
            // null.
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
            bundle.putString(SELFROLE, selfRole);
            return this;
        }
    
        public final String getSelfRole() {
            return bundle.getString(SELFROLE);
        }
	}

    /**
     * Route string; two string arguments, the patient id and the union id.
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
         * The setters come in a different order from the constants. Each writes its own key, so
         * the order of calls does not matter.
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
     * Route string; patient id and id as strings, plus an int type.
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
	   
        /**
         * Stored as an int; 0 when unset.
         */
        public final ActivityDoctorPatientHome setType(int type) {
            bundle.putInt(TYPE, type);
            return this;
        }
    
        public final int getType() {
            return bundle.getInt(TYPE);
        }
	}

    /**
     * Route string; union id, union picture and union name, all stored as strings.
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
	   
        /**
         * Stored as a string with no check of its form.
         */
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
     * Launches follow the path string, not the class name. All five arguments are strings.
     */
    public static final class ActivityUnionMemberInstrument {	public static final String THIS = "/activityunionmemberinstrument_1275294943/activity/UnionMemberInstructionActivity";
        /**
         * vipFrom is stored as a string. No set of allowed values is enforced here.
         */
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
	   
        /**
         * Replaces any earlier name; null reads back as null.
         */
        public final ActivityUnionMemberInstrument setUnionName(String unionName) {
            bundle.putString(UNIONNAME, unionName);
            return this;
        }
    
        public final String getUnionName() {
            return bundle.getString(UNIONNAME);
        }
	}

    /**
     * Route string; two string arguments, the union id and the union name.
     */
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
	   
        /**
         * Writes only the name and leaves the union id as it was.
         */
        public final ActivityUnionMemberChooseDoctor setUnionName(String unionName) {
            bundle.putString(UNIONNAME, unionName);
            return this;
        }
    
        public final String getUnionName() {
            return bundle.getString(UNIONNAME);
        }
	}

    /**
     * Route string; arguments are the union id and a doctor list encoded as text.
     */
    public static final class ActivityUnionCommendDoctor {	public static final String THIS = "/activityunioncommenddoctor1943214926/activity/UnionCommendDoctorActivity";
        public static final String UNIONID = "unionId";
        /**
         * The doctor list travels as a JSON string rather than as a Serializable object. This
         * wrapper neither builds nor parses it.
         */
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
	   
        /**
         * Stored verbatim. Malformed text passes through and fails only where it is parsed.
         */
        public final ActivityUnionCommendDoctor setDoctorListJson(String doctorListJson) {
            bundle.putString(DOCTORLISTJSON, doctorListJson);
            return this;
        }
    
        public final String getDoctorListJson() {
            return bundle.getString(DOCTORLISTJSON);
        }
	}

    /**
     * Route string; the union id is the only argument.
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
	   
        /**
         * The last call wins; null is stored as null.
         */
        public final ActivityUnionPatientSearch setUnionId(String unionId) {
            bundle.putString(UNIONID, unionId);
            return this;
        }
    
        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }
	}

    /**
     * Route string; a union id and an int count.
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
         * Example: setCount(12) makes getCount() return 12. Without the call the receiver reads 0.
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
     * Same two keys as ActivityUnionPatientVipList, so their Bundles are interchangeable.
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
         * Returns 0 when the count was never set.
         */
        public final int getCount() {
            return bundle.getInt(COUNT);
        }
	}


	
	/**
	 * Wrapper with five arguments: two ints, myRole and operationType, and three strings for the
	 * union id, circle id and circle name.
	 */
	public final static class ActivityUnionAddRoleMemberActivity{
		public static final String THIS = "/activityunionaddrolememberactivity_1710783648/activity/unionAddRoleMemberActivity";
		public static final String UNIONID = "unionId";
		public static final String OPERATIONTYPE = "operationType";
		public static final String MYROLE = "myRole";
		public static final String CIRCLEID = "circleId";
		public static final String CIRCLENAME = "circleName";
		private Bundle bundle=null;
		private ActivityUnionAddRoleMemberActivity(Bundle bundle) {
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static ActivityUnionAddRoleMemberActivity create(){
			return new ActivityUnionAddRoleMemberActivity(null);
		}
		/**
		 * 创建跳转元	
		 * @param bundle	初始化参数
		 * @return
		 */
		public static ActivityUnionAddRoleMemberActivity with( Bundle bundle ){
			return new ActivityUnionAddRoleMemberActivity( bundle );
		}
		/**
		 * 创建跳转元	
		 * @param intent	intent
		 * @return
		 */
		public static ActivityUnionAddRoleMemberActivity with( Intent intent ){
			return with( intent == null ? null : intent.getExtras() );
		}
		/**
		 * 创建跳转元	
		 * @param activity	activity
		 * @return
		 */
		public static ActivityUnionAddRoleMemberActivity with( Activity activity ){
			return with( activity == null ? null : activity.getIntent() );
		}
		public final Postcard build(){
			// The fully qualified THIS names the same constant as a simple THIS would, so this
			// build() behaves like every other wrapper's.
			return DcRouter.build( UnionPaths.ActivityUnionAddRoleMemberActivity.THIS )
					.with( bundle );
		}
		public final Object start(Context context){
			return DcRouter.build( UnionPaths.ActivityUnionAddRoleMemberActivity.THIS )
					.with( bundle )
					.navigation( context );
		}
		/**
		 * 开启这个Activity
		 * @param activity		返回值的activity
		 * @param requestCode	请求码
		 */
		public final void startForResult(Activity activity, int requestCode ){
			DcRouter.build( UnionPaths.ActivityUnionAddRoleMemberActivity.THIS )
					.with( bundle )
					.navigation( activity, requestCode );
		}
		public final ActivityUnionAddRoleMemberActivity setMyRole( int myRole ){
			// Writes through the qualified constant, while getMyRole reads the simple name; both
			// are the same "myRole" string.
			this.bundle.putInt( UnionPaths.ActivityUnionAddRoleMemberActivity.MYROLE, myRole );
			return this;
		}
		public final int getMyRole(){
			 // Returns 0 when the role was never set.
			 return bundle.getInt( MYROLE );
		}
		public final ActivityUnionAddRoleMemberActivity setUnionId( String unionId ){
			this.bundle.putString( UnionPaths.ActivityUnionAddRoleMemberActivity.UNIONID, unionId );
			return this;
		}
		public final String getUnionId(){
			 return bundle.getString( UNIONID );
		}
		public final ActivityUnionAddRoleMemberActivity setOperationType( int operationType ){
			// Stored as an int, independent of myRole; 0 when unset.
			this.bundle.putInt( UnionPaths.ActivityUnionAddRoleMemberActivity.OPERATIONTYPE, operationType );
			return this;
		}
		public final int getOperationType(){
			 return bundle.getInt( OPERATIONTYPE );
		}
		public final ActivityUnionAddRoleMemberActivity setCircleId( String circleId ){
			this.bundle.putString( UnionPaths.ActivityUnionAddRoleMemberActivity.CIRCLEID, circleId );
			return this;
		}
		public final String getCircleId(){
			 return bundle.getString( CIRCLEID );
		}
		public final ActivityUnionAddRoleMemberActivity setCircleName( String circleName ){
			this.bundle.putString( UnionPaths.ActivityUnionAddRoleMemberActivity.CIRCLENAME, circleName );
			return this;
		}
		public final String getCircleName(){
			 return bundle.getString( CIRCLENAME );
		}
		
	}
	/**
	 * Eight arguments: isJoin and isCircleMaster as booleans, myRole and operationType as ints,
	 * and four strings.
	 */
	public final static class ActivityUnionMemberSetting{
		public static final String THIS = "/activityunionmembersetting1303494998/activity/unionMemberSettingActivity";
		public static final String ISJOIN = "isJoin";
		public static final String MYROLE = "myRole";
		public static final String UNIONID = "unionId";
		public static final String OPERATIONTYPE = "operationType";
		/**
		 * tipStr is free text carried unchanged to the receiving screen.
		 */
		public static final String TIPSTR = "tipStr";
		public static final String CIRCLEID = "circleId";
		public static final String ISCIRCLEMASTER = "isCircleMaster";
		public static final String CIRCLENAME = "circleName";
		private Bundle bundle=null;
		private ActivityUnionMemberSetting(Bundle bundle) {
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static ActivityUnionMemberSetting create(){
			return new ActivityUnionMemberSetting(null);
		}
		/**
		 * 创建跳转元	
		 * @param bundle	初始化参数
		 * @return
		 */
		public static ActivityUnionMemberSetting with( Bundle bundle ){
			return new ActivityUnionMemberSetting( bundle );
		}
		/**
		 * 创建跳转元	
		 * @param intent	intent
		 * @return
		 */
		public static ActivityUnionMemberSetting with( Intent intent ){
			return with( intent == null ? null : intent.getExtras() );
		}
		/**
		 * 创建跳转元	
		 * @param activity	activity
		 * @return
		 */
		public static ActivityUnionMemberSetting with( Activity activity ){
			return with( activity == null ? null : activity.getIntent() );
		}
		public final Postcard build(){
			return DcRouter.build( UnionPaths.ActivityUnionMemberSetting.THIS )
					.with( bundle );
		}
		public final Object start(Context context){
			return DcRouter.build( UnionPaths.ActivityUnionMemberSetting.THIS )
					.with( bundle )
					.navigation( context );
		}
		/**
		 * 开启这个Activity
		 * @param activity		返回值的activity
		 * @param requestCode	请求码
		 */
		public final void startForResult(Activity activity, int requestCode ){
			DcRouter.build( UnionPaths.ActivityUnionMemberSetting.THIS )
					.with( bundle )
					.navigation( activity, requestCode );
		}
		/**
		 * Stored with putBoolean; a missing value reads back as false.
		 */
		public final ActivityUnionMemberSetting setIsJoin( boolean isJoin ){
			this.bundle.putBoolean( UnionPaths.ActivityUnionMemberSetting.ISJOIN, isJoin );
			return this;
		}
		public final boolean getIsJoin(){
			 return bundle.getBoolean( ISJOIN );
		}
		public final ActivityUnionMemberSetting setMyRole( int myRole ){
			this.bundle.putInt( UnionPaths.ActivityUnionMemberSetting.MYROLE, myRole );
			return this;
		}
		public final int getMyRole(){
			 return bundle.getInt( MYROLE );
		}
		public final ActivityUnionMemberSetting setUnionId( String unionId ){
			this.bundle.putString( UnionPaths.ActivityUnionMemberSetting.UNIONID, unionId );
			return this;
		}
		public final String getUnionId(){
			 return bundle.getString( UNIONID );
		}
		public final ActivityUnionMemberSetting setOperationType( int operationType ){
			this.bundle.putInt( UnionPaths.ActivityUnionMemberSetting.OPERATIONTYPE, operationType );
			return this;
		}
		public final int getOperationType(){
			 return bundle.getInt( OPERATIONTYPE );
		}
		public final ActivityUnionMemberSetting setTipStr( String tipStr ){
			this.bundle.putString( UnionPaths.ActivityUnionMemberSetting.TIPSTR, tipStr );
			return this;
		}
		public final String getTipStr(){
			 return bundle.getString( TIPSTR );
		}
		public final ActivityUnionMemberSetting setCircleId( String circleId ){
			this.bundle.putString( UnionPaths.ActivityUnionMemberSetting.CIRCLEID, circleId );
			return this;
		}
		public final String getCircleId(){
			 return bundle.getString( CIRCLEID );
		}
		/**
		 * Returns false when unset, the same as an explicit false.
		 */
		public final ActivityUnionMemberSetting setIsCircleMaster( boolean isCircleMaster ){
			this.bundle.putBoolean( UnionPaths.ActivityUnionMemberSetting.ISCIRCLEMASTER, isCircleMaster );
			return this;
		}
		public final boolean getIsCircleMaster(){
			 return bundle.getBoolean( ISCIRCLEMASTER );
		}
		public final ActivityUnionMemberSetting setCircleName( String circleName ){
			this.bundle.putString( UnionPaths.ActivityUnionMemberSetting.CIRCLENAME, circleName );
			return this;
		}
		public final String getCircleName(){
			 return bundle.getString( CIRCLENAME );
		}
		
	}
	/**
	 * Six arguments: myRole and operationType as ints, isEditorMode as a boolean, and three
	 * strings.
	 */
	public final static class ActivitySearchUnionMember{
		public static final String THIS = "/activitysearchunionmember1675570194/activity/searchUnionMemberActivity";
		public static final String MYROLE = "myRole";
		public static final String UNIONID = "unionId";
		public static final String ISEDITORMODE = "isEditorMode";
		public static final String OPERATIONTYPE = "operationType";
		public static final String CIRCLEID = "circleId";
		public static final String CIRCLENAME = "circleName";
		private Bundle bundle=null;
		private ActivitySearchUnionMember(Bundle bundle) {
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static ActivitySearchUnionMember create(){
			return new ActivitySearchUnionMember(null);
		}
		/**
		 * 创建跳转元	
		 * @param bundle	初始化参数
		 * @return
		 */
		public static ActivitySearchUnionMember with( Bundle bundle ){
			return new ActivitySearchUnionMember( bundle );
		}
		/**
		 * 创建跳转元	
		 * @param intent	intent
		 * @return
		 */
		public static ActivitySearchUnionMember with( Intent intent ){
			return with( intent == null ? null : intent.getExtras() );
		}
		/**
		 * 创建跳转元	
		 * @param activity	activity
		 * @return
		 */
		public static ActivitySearchUnionMember with( Activity activity ){
			return with( activity == null ? null : activity.getIntent() );
		}
		public final Postcard build(){
			return DcRouter.build( UnionPaths.ActivitySearchUnionMember.THIS )
					.with( bundle );
		}
		public final Object start(Context context){
			return DcRouter.build( UnionPaths.ActivitySearchUnionMember.THIS )
					.with( bundle )
					.navigation( context );
		}
		/**
		 * 开启这个Activity
		 * @param activity		返回值的activity
		 * @param requestCode	请求码
		 */
		public final void startForResult(Activity activity, int requestCode ){
			DcRouter.build( UnionPaths.ActivitySearchUnionMember.THIS )
					.with( bundle )
					.navigation( activity, requestCode );
		}
		public final ActivitySearchUnionMember setMyRole( int myRole ){
			this.bundle.putInt( UnionPaths.ActivitySearchUnionMember.MYROLE, myRole );
			return this;
		}
		public final int getMyRole(){
			 return bundle.getInt( MYROLE );
		}
		public final ActivitySearchUnionMember setUnionId( String unionId ){
			this.bundle.putString( UnionPaths.ActivitySearchUnionMember.UNIONID, unionId );
			return this;
		}
		public final String getUnionId(){
			 return bundle.getString( UNIONID );
		}
		/**
		 * Boolean flag; false is both the explicit value and the default when absent.
		 */
		public final ActivitySearchUnionMember setIsEditorMode( boolean isEditorMode ){
			this.bundle.putBoolean( UnionPaths.ActivitySearchUnionMember.ISEDITORMODE, isEditorMode );
			return this;
		}
		public final boolean getIsEditorMode(){
			 return bundle.getBoolean( ISEDITORMODE );
		}
		public final ActivitySearchUnionMember setOperationType( int operationType ){
			this.bundle.putInt( UnionPaths.ActivitySearchUnionMember.OPERATIONTYPE, operationType );
			return this;
		}
		public final int getOperationType(){
			 return bundle.getInt( OPERATIONTYPE );
		}
		public final ActivitySearchUnionMember setCircleId( String circleId ){
			this.bundle.putString( UnionPaths.ActivitySearchUnionMember.CIRCLEID, circleId );
			return this;
		}
		public final String getCircleId(){
			 return bundle.getString( CIRCLEID );
		}
		public final ActivitySearchUnionMember setCircleName( String circleName ){
			this.bundle.putString( UnionPaths.ActivitySearchUnionMember.CIRCLENAME, circleName );
			return this;
		}
		public final String getCircleName(){
			 return bundle.getString( CIRCLENAME );
		}
		
	}
	/**
	 * Route string; two string arguments, the union id and the union name.
	 */
	public final static class ActivityUnionPatientHome{
		public static final String THIS = "/activityunionpatienthome_2141982588/activity/UnionPatientHome";
		public static final String UNIONID = "unionId";
		public static final String UNIONNAME = "unionName";
		private Bundle bundle=null;
		private ActivityUnionPatientHome(Bundle bundle) {
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static ActivityUnionPatientHome create(){
			return new ActivityUnionPatientHome(null);
		}
		/**
		 * 创建跳转元	
		 * @param bundle	初始化参数
		 * @return
		 */
		public static ActivityUnionPatientHome with( Bundle bundle ){
			return new ActivityUnionPatientHome( bundle );
		}
		/**
		 * 创建跳转元	
		 * @param intent	intent
		 * @return
		 */
		public static ActivityUnionPatientHome with( Intent intent ){
			return with( intent == null ? null : intent.getExtras() );
		}
		/**
		 * 创建跳转元	
		 * @param activity	activity
		 * @return
		 */
		public static ActivityUnionPatientHome with( Activity activity ){
			return with( activity == null ? null : activity.getIntent() );
		}
		public final Postcard build(){
			return DcRouter.build( UnionPaths.ActivityUnionPatientHome.THIS )
					.with( bundle );
		}
		public final Object start(Context context){
			return DcRouter.build( UnionPaths.ActivityUnionPatientHome.THIS )
					.with( bundle )
					.navigation( context );
		}
		/**
		 * 开启这个Activity
		 * @param activity		返回值的activity
		 * @param requestCode	请求码
		 */
		public final void startForResult(Activity activity, int requestCode ){
			DcRouter.build( UnionPaths.ActivityUnionPatientHome.THIS )
					.with( bundle )
					.navigation( activity, requestCode );
		}
		public final ActivityUnionPatientHome setUnionId( String unionId ){
			this.bundle.putString( UnionPaths.ActivityUnionPatientHome.UNIONID, unionId );
			return this;
		}
		public final String getUnionId(){
			 return bundle.getString( UNIONID );
		}
		/**
		 * Replaces any earlier name; null reads back as null.
		 */
		public final ActivityUnionPatientHome setUnionName( String unionName ){
			this.bundle.putString( UnionPaths.ActivityUnionPatientHome.UNIONNAME, unionName );
			return this;
		}
		public final String getUnionName(){
			 return bundle.getString( UNIONNAME );
		}
		
	}
	/**
	 * Route string; the union id is the only argument.
	 */
	public final static class ActivityUnionPatientList{
		public static final String THIS = "/activityunionpatientlist_2141868989/activity/UnionPatientList";
		public static final String UNIONID = "unionId";
		private Bundle bundle=null;
		private ActivityUnionPatientList(Bundle bundle) {
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static ActivityUnionPatientList create(){
			return new ActivityUnionPatientList(null);
		}
		/**
		 * 创建跳转元	
		 * @param bundle	初始化参数
		 * @return
		 */
		public static ActivityUnionPatientList with( Bundle bundle ){
			return new ActivityUnionPatientList( bundle );
		}
		/**
		 * 创建跳转元	
		 * @param intent	intent
		 * @return
		 */
		public static ActivityUnionPatientList with( Intent intent ){
			return with( intent == null ? null : intent.getExtras() );
		}
		/**
		 * 创建跳转元	
		 * @param activity	activity
		 * @return
		 */
		public static ActivityUnionPatientList with( Activity activity ){
			return with( activity == null ? null : activity.getIntent() );
		}
		public final Postcard build(){
			return DcRouter.build( UnionPaths.ActivityUnionPatientList.THIS )
					.with( bundle );
		}
		public final Object start(Context context){
			return DcRouter.build( UnionPaths.ActivityUnionPatientList.THIS )
					.with( bundle )
					.navigation( context );
		}
		/**
		 * 开启这个Activity
		 * @param activity		返回值的activity
		 * @param requestCode	请求码
		 */
		public final void startForResult(Activity activity, int requestCode ){
			DcRouter.build( UnionPaths.ActivityUnionPatientList.THIS )
					.with( bundle )
					.navigation( activity, requestCode );
		}
		/**
		 * Writes into the wrapped Bundle immediately, so it must be called before launching.
		 */
		public final ActivityUnionPatientList setUnionId( String unionId ){
			this.bundle.putString( UnionPaths.ActivityUnionPatientList.UNIONID, unionId );
			return this;
		}
		public final String getUnionId(){
			 return bundle.getString( UNIONID );
		}
		
	}
	/**
	 * Its six keys are a subset of ActivityUnionMemberSetting's, lacking only operationType and
	 * tipStr. A Bundle filled here can be wrapped by that class and given those two entries before
	 * launching it.
	 */
	public final static class ActivityUnionMemberManage{
		public static final String THIS = "/activityunionmembermanage_1657638497/activity/unionMemberManageActivity";
		public static final String ISJOIN = "isJoin";
		public static final String MYROLE = "myRole";
		public static final String UNIONID = "unionId";
		public static final String CIRCLEID = "circleId";
		public static final String ISCIRCLEMASTER = "isCircleMaster";
		public static final String CIRCLENAME = "circleName";
		private Bundle bundle=null;
		private ActivityUnionMemberManage(Bundle bundle) {
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static ActivityUnionMemberManage create(){
			return new ActivityUnionMemberManage(null);
		}
		/**
		 * 创建跳转元	
		 * @param bundle	初始化参数
		 * @return
		 */
		public static ActivityUnionMemberManage with( Bundle bundle ){
			return new ActivityUnionMemberManage( bundle );
		}
		/**
		 * 创建跳转元	
		 * @param intent	intent
		 * @return
		 */
		public static ActivityUnionMemberManage with( Intent intent ){
			return with( intent == null ? null : intent.getExtras() );
		}
		/**
		 * 创建跳转元	
		 * @param activity	activity
		 * @return
		 */
		public static ActivityUnionMemberManage with( Activity activity ){
			return with( activity == null ? null : activity.getIntent() );
		}
		public final Postcard build(){
			return DcRouter.build( UnionPaths.ActivityUnionMemberManage.THIS )
					.with( bundle );
		}
		public final Object start(Context context){
			return DcRouter.build( UnionPaths.ActivityUnionMemberManage.THIS )
					.with( bundle )
					.navigation( context );
		}
		/**
		 * 开启这个Activity
		 * @param activity		返回值的activity
		 * @param requestCode	请求码
		 */
		public final void startForResult(Activity activity, int requestCode ){
			DcRouter.build( UnionPaths.ActivityUnionMemberManage.THIS )
					.with( bundle )
					.navigation( activity, requestCode );
		}
		/**
		 * Stored with putBoolean; unset reads back as false.
		 */
		public final ActivityUnionMemberManage setIsJoin( boolean isJoin ){
			this.bundle.putBoolean( UnionPaths.ActivityUnionMemberManage.ISJOIN, isJoin );
			return this;
		}
		public final boolean getIsJoin(){
			 return bundle.getBoolean( ISJOIN );
		}
		public final ActivityUnionMemberManage setMyRole( int myRole ){
			this.bundle.putInt( UnionPaths.ActivityUnionMemberManage.MYROLE, myRole );
			return this;
		}
		public final int getMyRole(){
			 return bundle.getInt( MYROLE );
		}
		public final ActivityUnionMemberManage setUnionId( String unionId ){
			this.bundle.putString( UnionPaths.ActivityUnionMemberManage.UNIONID, unionId );
			return this;
		}
		public final String getUnionId(){
			 return bundle.getString( UNIONID );
		}
		public final ActivityUnionMemberManage setCircleId( String circleId ){
			this.bundle.putString( UnionPaths.ActivityUnionMemberManage.CIRCLEID, circleId );
			return this;
		}
		public final String getCircleId(){
			 return bundle.getString( CIRCLEID );
		}
		/**
		 * Independent of isJoin; each boolean has its own key and its own false default.
		 */
		public final ActivityUnionMemberManage setIsCircleMaster( boolean isCircleMaster ){
			this.bundle.putBoolean( UnionPaths.ActivityUnionMemberManage.ISCIRCLEMASTER, isCircleMaster );
			return this;
		}
		public final boolean getIsCircleMaster(){
			 return bundle.getBoolean( ISCIRCLEMASTER );
		}
		public final ActivityUnionMemberManage setCircleName( String circleName ){
			this.bundle.putString( UnionPaths.ActivityUnionMemberManage.CIRCLENAME, circleName );
			return this;
		}
		public final String getCircleName(){
			 return bundle.getString( CIRCLENAME );
		}
		
	}
	/**
	 * Four arguments: a boolean isCreateUnion and three strings.
	 */
	public final static class ActivitySearchUnionInvitation{
		public static final String THIS = "/activitysearchunioninvitation1623104785/activity/searchUnionInvitationActivity";
		public static final String ISCREATEUNION = "isCreateUnion";
		public static final String UNIONID = "unionId";
		public static final String CIRCLEID = "circleId";
		public static final String CIRCLENAME = "circleName";
		private Bundle bundle=null;
		private ActivitySearchUnionInvitation(Bundle bundle) {
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static ActivitySearchUnionInvitation create(){
			return new ActivitySearchUnionInvitation(null);
		}
		/**
		 * 创建跳转元	
		 * @param bundle	初始化参数
		 * @return
		 */
		public static ActivitySearchUnionInvitation with( Bundle bundle ){
			return new ActivitySearchUnionInvitation( bundle );
		}
		/**
		 * 创建跳转元	
		 * @param intent	intent
		 * @return
		 */
		public static ActivitySearchUnionInvitation with( Intent intent ){
			return with( intent == null ? null : intent.getExtras() );
		}
		/**
		 * 创建跳转元	
		 * @param activity	activity
		 * @return
		 */
		public static ActivitySearchUnionInvitation with( Activity activity ){
			return with( activity == null ? null : activity.getIntent() );
		}
		public final Postcard build(){
			return DcRouter.build( UnionPaths.ActivitySearchUnionInvitation.THIS )
					.with( bundle );
		}
		public final Object start(Context context){
			return DcRouter.build( UnionPaths.ActivitySearchUnionInvitation.THIS )
					.with( bundle )
					.navigation( context );
		}
		/**
		 * 开启这个Activity
		 * @param activity		返回值的activity
		 * @param requestCode	请求码
		 */
		public final void startForResult(Activity activity, int requestCode ){
			DcRouter.build( UnionPaths.ActivitySearchUnionInvitation.THIS )
					.with( bundle )
					.navigation( activity, requestCode );
		}
		/**
		 * A missing flag reads back as false, the same as an explicit false.
		 */
		public final ActivitySearchUnionInvitation setIsCreateUnion( boolean isCreateUnion ){
			this.bundle.putBoolean( UnionPaths.ActivitySearchUnionInvitation.ISCREATEUNION, isCreateUnion );
			return this;
		}
		public final boolean getIsCreateUnion(){
			 return bundle.getBoolean( ISCREATEUNION );
		}
		public final ActivitySearchUnionInvitation setUnionId( String unionId ){
			this.bundle.putString( UnionPaths.ActivitySearchUnionInvitation.UNIONID, unionId );
			return this;
		}
		public final String getUnionId(){
			 return bundle.getString( UNIONID );
		}
		public final ActivitySearchUnionInvitation setCircleId( String circleId ){
			this.bundle.putString( UnionPaths.ActivitySearchUnionInvitation.CIRCLEID, circleId );
			return this;
		}
		public final String getCircleId(){
			 return bundle.getString( CIRCLEID );
		}
		public final ActivitySearchUnionInvitation setCircleName( String circleName ){
			this.bundle.putString( UnionPaths.ActivitySearchUnionInvitation.CIRCLENAME, circleName );
			return this;
		}
		public final String getCircleName(){
			 return bundle.getString( CIRCLENAME );
		}
		
	}
	/**
	 * Route string; the union id is the only argument.
	 */
	public final static class ActivityUnionInvitationFriends{
		public static final String THIS = "/activityunioninvitationfriends_1552956740/activity/unionInvitationFriendsActivity";
		public static final String UNIONID = "unionId";
		private Bundle bundle=null;
		private ActivityUnionInvitationFriends(Bundle bundle) {
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static ActivityUnionInvitationFriends create(){
			return new ActivityUnionInvitationFriends(null);
		}
		/**
		 * 创建跳转元	
		 * @param bundle	初始化参数
		 * @return
		 */
		public static ActivityUnionInvitationFriends with( Bundle bundle ){
			return new ActivityUnionInvitationFriends( bundle );
		}
		/**
		 * 创建跳转元	
		 * @param intent	intent
		 * @return
		 */
		public static ActivityUnionInvitationFriends with( Intent intent ){
			return with( intent == null ? null : intent.getExtras() );
		}
		/**
		 * 创建跳转元	
		 * @param activity	activity
		 * @return
		 */
		public static ActivityUnionInvitationFriends with( Activity activity ){
			return with( activity == null ? null : activity.getIntent() );
		}
		public final Postcard build(){
			return DcRouter.build( UnionPaths.ActivityUnionInvitationFriends.THIS )
					.with( bundle );
		}
		public final Object start(Context context){
			return DcRouter.build( UnionPaths.ActivityUnionInvitationFriends.THIS )
					.with( bundle )
					.navigation( context );
		}
		/**
		 * 开启这个Activity
		 * @param activity		返回值的activity
		 * @param requestCode	请求码
		 */
		public final void startForResult(Activity activity, int requestCode ){
			DcRouter.build( UnionPaths.ActivityUnionInvitationFriends.THIS )
					.with( bundle )
					.navigation( activity, requestCode );
		}
		/**
		 * The last call wins; null is stored as null.
		 */
		public final ActivityUnionInvitationFriends setUnionId( String unionId ){
			this.bundle.putString( UnionPaths.ActivityUnionInvitationFriends.UNIONID, unionId );
			return this;
		}
		public final String getUnionId(){
			 return bundle.getString( UNIONID );
		}
		
	}
	/**
	 * Six arguments: recordId, expFee, freeJsonObject and id as strings, isCreateUnion as a
	 * boolean and freeExperience as an int.
	 */
	public final static class ActivityFreeExperience{
		public static final String THIS = "/activityfreeexperience_384722427/activity/freeExperienceActivity";
		public static final String RECORDID = "recordId";
		/**
		 * JSON text under a string key; nothing in this wrapper builds or parses it.
		 */
		public static final String FREEJSONOBJECT = "freeJsonObject";
		public static final String FREEEXPERIENCE = "freeExperience";
		public static final String ISCREATEUNION = "isCreateUnion";
		/**
		 * The fee travels as a string, not a number. For example, "9.9" stays text, and the
		 * receiver converts it if it needs a number.
		 */
		public static final String EXPFEE = "expFee";
		public static final String ID = "id";
		private Bundle bundle=null;
		private ActivityFreeExperience(Bundle bundle) {
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static ActivityFreeExperience create(){
			return new ActivityFreeExperience(null);
		}
		/**
		 * 创建跳转元	
		 * @param bundle	初始化参数
		 * @return
		 */
		public static ActivityFreeExperience with( Bundle bundle ){
			return new ActivityFreeExperience( bundle );
		}
		/**
		 * 创建跳转元	
		 * @param intent	intent
		 * @return
		 */
		public static ActivityFreeExperience with( Intent intent ){
			return with( intent == null ? null : intent.getExtras() );
		}
		/**
		 * 创建跳转元	
		 * @param activity	activity
		 * @return
		 */
		public static ActivityFreeExperience with( Activity activity ){
			return with( activity == null ? null : activity.getIntent() );
		}
		public final Postcard build(){
			return DcRouter.build( UnionPaths.ActivityFreeExperience.THIS )
					.with( bundle );
		}
		public final Object start(Context context){
			return DcRouter.build( UnionPaths.ActivityFreeExperience.THIS )
					.with( bundle )
					.navigation( context );
		}
		/**
		 * 开启这个Activity
		 * @param activity		返回值的activity
		 * @param requestCode	请求码
		 */
		public final void startForResult(Activity activity, int requestCode ){
			DcRouter.build( UnionPaths.ActivityFreeExperience.THIS )
					.with( bundle )
					.navigation( activity, requestCode );
		}
		public final ActivityFreeExperience setRecordId( String recordId ){
			this.bundle.putString( UnionPaths.ActivityFreeExperience.RECORDID, recordId );
			return this;
		}
		public final String getRecordId(){
			 return bundle.getString( RECORDID );
		}
		public final ActivityFreeExperience setIsCreateUnion( boolean isCreateUnion ){
			this.bundle.putBoolean( UnionPaths.ActivityFreeExperience.ISCREATEUNION, isCreateUnion );
			return this;
		}
		public final boolean getIsCreateUnion(){
			 return bundle.getBoolean( ISCREATEUNION );
		}
		public final ActivityFreeExperience setExpFee( String expFee ){
			this.bundle.putString( UnionPaths.ActivityFreeExperience.EXPFEE, expFee );
			return this;
		}
		public final String getExpFee(){
			 return bundle.getString( EXPFEE );
		}
		public final ActivityFreeExperience setFreeJsonObject( String freeJsonObject ){
			// Uses the simple constant name where the neighbouring setters qualify it; both forms
			// denote the same key.
			this.bundle.putString( FREEJSONOBJECT, freeJsonObject );
			return this;
		}
		public final String getFreeJsonObject(){
			 return bundle.getString( FREEJSONOBJECT );
		}
		/**
		 * Stored as an int; 0 when unset.
		 */
		public final ActivityFreeExperience setFreeExperience( int freeExperience ){
			this.bundle.putInt( UnionPaths.ActivityFreeExperience.FREEEXPERIENCE, freeExperience );
			return this;
		}
		public final int getFreeExperience(){
			 return bundle.getInt( FREEEXPERIENCE );
		}
		public final ActivityFreeExperience setId( String id ){
			this.bundle.putString( UnionPaths.ActivityFreeExperience.ID, id );
			return this;
		}
		public final String getId(){
			 return bundle.getString( ID );
		}
		
	}


    /**
     * Route string; no keys are declared, so only a Bundle given to with(Bundle) can carry
     * arguments.
     */
    public static final class ActivityUnionSelect {
        public static final String THIS = "/activityunionselect_1536283140/activity/SelectUnionActivity";

        private ActivityUnionSelect(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        // 构建跳转的参数
        public static ActivityUnionSelect create() {
            return new ActivityUnionSelect(null);
        }

        public static ActivityUnionSelect with(Bundle bundle) {
            return new ActivityUnionSelect(bundle);
        }

        public static ActivityUnionSelect with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityUnionSelect with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        // 创建路由
        public final Postcard build() {
            return DcRouter.build(THIS)
                    .with(bundle);
        }

        // start跳转
        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(context);
        }

        // startForResult跳转
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(activity, requestCode);
        }

        /**
         * Declared last, after the methods that use it. Field initializers still run before the
         * constructor body, so the constructor's assignment is what remains.
         */
        private Bundle bundle = null;

    }

    /**
     * Route string; like ActivityUnionSelect, this wrapper names no arguments and launches with an
     * empty Bundle by default.
     */
    public static final class ActivityMoreUnion {
        public static final String THIS = "/activitymoreunion_75471349/activity/moreUnionActivity";

        private ActivityMoreUnion(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        // 构建跳转的参数
        public static ActivityMoreUnion create() {
            return new ActivityMoreUnion(null);
        }

        public static ActivityMoreUnion with(Bundle bundle) {
            return new ActivityMoreUnion(bundle);
        }

        public static ActivityMoreUnion with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityMoreUnion with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        // 创建路由
        public final Postcard build() {
            return DcRouter.build(THIS)
                    .with(bundle);
        }

        // start跳转
        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(context);
        }

        // startForResult跳转
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(activity, requestCode);
        }

        /**
         * Declared after its users; it is non-null once the constructor finishes.
         */
        private Bundle bundle = null;

    }

    /**
     * Route string; no argument keys, so create().start(context) sends an empty Bundle.
     */
    public static final class ActivityMoreUnionAtFirst {
        public static final String THIS = "/activitymoreunionatfirst2072042930/activity/moreUnionAtFirstActivity";

        private ActivityMoreUnionAtFirst(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        // 构建跳转的参数
        public static ActivityMoreUnionAtFirst create() {
            return new ActivityMoreUnionAtFirst(null);
        }

        public static ActivityMoreUnionAtFirst with(Bundle bundle) {
            return new ActivityMoreUnionAtFirst(bundle);
        }

        public static ActivityMoreUnionAtFirst with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityMoreUnionAtFirst with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        // 创建路由
        public final Postcard build() {
            return DcRouter.build(THIS)
                    .with(bundle);
        }

        // start跳转
        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(context);
        }

        // startForResult跳转
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(activity, requestCode);
        }

        private Bundle bundle = null;

    }

    /**
     * Route string; no argument keys, so arguments can only come from a Bundle passed to
     * with(Bundle).
     */
    public static final class ActivitySearchMoreUnion {
        public static final String THIS = "/activitysearchmoreunion_353514365/activity/searchMoreUnionActivity";

        private ActivitySearchMoreUnion(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        // 构建跳转的参数
        public static ActivitySearchMoreUnion create() {
            return new ActivitySearchMoreUnion(null);
        }

        public static ActivitySearchMoreUnion with(Bundle bundle) {
            return new ActivitySearchMoreUnion(bundle);
        }

        public static ActivitySearchMoreUnion with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivitySearchMoreUnion with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        // 创建路由
        public final Postcard build() {
            return DcRouter.build(THIS)
                    .with(bundle);
        }

        // start跳转
        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(context);
        }

        // startForResult跳转
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(activity, requestCode);
        }

        private Bundle bundle = null;

    }

    /**
     * THIS is listed among the keys in alphabetical order. The three arguments are the union id,
     * the join id and an int type.
     */
    public static final class ActivityDoctorUnionHome {
        public static final String JOINID = "joinId";
        public static final String TYPE = "type";
        public static final String THIS = "/activitydoctorunionhome1548115648/activity/doctorUnionHomeActivity";
        public static final String UNIONID = "unionId";

        private ActivityDoctorUnionHome(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        // 构建跳转的参数
        public static ActivityDoctorUnionHome create() {
            return new ActivityDoctorUnionHome(null);
        }

        public static ActivityDoctorUnionHome with(Bundle bundle) {
            return new ActivityDoctorUnionHome(bundle);
        }

        public static ActivityDoctorUnionHome with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityDoctorUnionHome with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        // 创建路由
        public final Postcard build() {
            return DcRouter.build(THIS)
                    .with(bundle);
        }

        // start跳转
        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(context);
        }

        // startForResult跳转
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(activity, requestCode);
        }

        // 下面是页面参数
        public final ActivityDoctorUnionHome setUnionId(String value) {
            bundle.putString(UNIONID, value);
            return this;
        }

        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }

        public final ActivityDoctorUnionHome setJoinId(String value) {
            bundle.putString(JOINID, value);
            return this;
        }

        public final String getJoinId() {
            return bundle.getString(JOINID);
        }

        /**
         * Stored as an int; an unset type reads back as 0.
         */
        public final ActivityDoctorUnionHome setType(int value) {
            bundle.putInt(TYPE, value);
            return this;
        }

        public final int getType() {
            return bundle.getInt(TYPE);
        }

        private Bundle bundle = null;

    }

    /**
     * Identical keys to ActivityDoctorUnionHome, so a Bundle read by one can be forwarded to the
     * other without renaming anything.
     */
    public static final class ActivityApplyAddUnion {
        public static final String JOINID = "joinId";
        public static final String TYPE = "type";
        public static final String THIS = "/activityapplyaddunion_1311243955/activity/applyAddUnionActivity";
        public static final String UNIONID = "unionId";

        private ActivityApplyAddUnion(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        // 构建跳转的参数
        public static ActivityApplyAddUnion create() {
            return new ActivityApplyAddUnion(null);
        }

        public static ActivityApplyAddUnion with(Bundle bundle) {
            return new ActivityApplyAddUnion(bundle);
        }

        public static ActivityApplyAddUnion with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityApplyAddUnion with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        // 创建路由
        public final Postcard build() {
            return DcRouter.build(THIS)
                    .with(bundle);
        }

        // start跳转
        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(context);
        }

        // startForResult跳转
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(activity, requestCode);
        }

        // 下面是页面参数
        public final ActivityApplyAddUnion setUnionId(String value) {
            bundle.putString(UNIONID, value);
            return this;
        }

        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }

        public final ActivityApplyAddUnion setJoinId(String value) {
            bundle.putString(JOINID, value);
            return this;
        }

        public final String getJoinId() {
            return bundle.getString(JOINID);
        }

        /**
         * Stored as an int, so the receiver must read it with getInt; 0 when absent.
         */
        public final ActivityApplyAddUnion setType(int value) {
            bundle.putInt(TYPE, value);
            return this;
        }

        public final int getType() {
            return bundle.getInt(TYPE);
        }

        private Bundle bundle = null;

    }

    /**
     * Route string; the union id and an isCircleMaster boolean.
     */
    public static final class ActivityUnionManager {
        public static final String ISCIRCLEMASTER = "isCircleMaster";
        public static final String THIS = "/activityunionmanager_1522977107/activity/unionManagerActivity";
        public static final String UNIONID = "unionId";

        private ActivityUnionManager(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        // 构建跳转的参数
        public static ActivityUnionManager create() {
            return new ActivityUnionManager(null);
        }

        public static ActivityUnionManager with(Bundle bundle) {
            return new ActivityUnionManager(bundle);
        }

        public static ActivityUnionManager with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityUnionManager with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        // 创建路由
        public final Postcard build() {
            return DcRouter.build(THIS)
                    .with(bundle);
        }

        // start跳转
        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(context);
        }

        // startForResult跳转
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(activity, requestCode);
        }

        // 下面是页面参数
        public final ActivityUnionManager setUnionId(String value) {
            bundle.putString(UNIONID, value);
            return this;
        }

        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }

        /**
         * Returns false when unset, so a missing flag and an explicit false look alike.
         */
        public final ActivityUnionManager setIsCircleMaster(boolean value) {
            bundle.putBoolean(ISCIRCLEMASTER, value);
            return this;
        }

        public final boolean getIsCircleMaster() {
            return bundle.getBoolean(ISCIRCLEMASTER);
        }

        private Bundle bundle = null;

    }

    /**
     * Route string; the union id and an isAllAudit boolean.
     */
    public static final class ActivityUnionNewMemberList {
        public static final String ISALLAUDIT = "isAllAudit";
        public static final String THIS = "/activityunionnewmemberlist352761624/activity/unionNewMemberListActivity";
        public static final String UNIONID = "unionId";

        private ActivityUnionNewMemberList(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        // 构建跳转的参数
        public static ActivityUnionNewMemberList create() {
            return new ActivityUnionNewMemberList(null);
        }

        public static ActivityUnionNewMemberList with(Bundle bundle) {
            return new ActivityUnionNewMemberList(bundle);
        }

        public static ActivityUnionNewMemberList with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityUnionNewMemberList with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        // 创建路由
        public final Postcard build() {
            return DcRouter.build(THIS)
                    .with(bundle);
        }

        // start跳转
        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(context);
        }

        // startForResult跳转
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(activity, requestCode);
        }

        // 下面是页面参数
        public final ActivityUnionNewMemberList setUnionId(String value) {
            bundle.putString(UNIONID, value);
            return this;
        }

        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }

        /**
         * Stored with putBoolean; the default is false.
         */
        public final ActivityUnionNewMemberList setIsAllAudit(boolean value) {
            bundle.putBoolean(ISALLAUDIT, value);
            return this;
        }

        public final boolean getIsAllAudit() {
            return bundle.getBoolean(ISALLAUDIT);
        }

        private Bundle bundle = null;

    }

    /**
     * Five arguments: freeExp and type as ints, and id, name and recordId as strings.
     */
    public static final class ActivityUnionEditName {
        /**
         * freeExp is a different key from ActivityFreeExperience's "freeExperience", so the value
         * does not carry across between the two wrappers.
         */
        public static final String FREEEXP = "freeExp";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String RECORDID = "recordId";
        public static final String THIS = "/activityunioneditname1510932661/activity/unionEditNameActivity";
        public static final String TYPE = "type";

        private ActivityUnionEditName(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        // 构建跳转的参数
        public static ActivityUnionEditName create() {
            return new ActivityUnionEditName(null);
        }

        public static ActivityUnionEditName with(Bundle bundle) {
            return new ActivityUnionEditName(bundle);
        }

        public static ActivityUnionEditName with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityUnionEditName with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        // 创建路由
        public final Postcard build() {
            return DcRouter.build(THIS)
                    .with(bundle);
        }

        // start跳转
        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(context);
        }

        // startForResult跳转
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(activity, requestCode);
        }

        // 下面是页面参数
        public final ActivityUnionEditName setRecordId(String value) {
            bundle.putString(RECORDID, value);
            return this;
        }

        public final String getRecordId() {
            return bundle.getString(RECORDID);
        }

        /**
         * Example: setFreeExp(1) stores 1; if it is absent, the receiver reads 0.
         */
        public final ActivityUnionEditName setFreeExp(int value) {
            bundle.putInt(FREEEXP, value);
            return this;
        }

        public final int getFreeExp() {
            return bundle.getInt(FREEEXP);
        }

        public final ActivityUnionEditName setName(String value) {
            bundle.putString(NAME, value);
            return this;
        }

        public final String getName() {
            return bundle.getString(NAME);
        }

        public final ActivityUnionEditName setId(String value) {
            bundle.putString(ID, value);
            return this;
        }

        public final String getId() {
            return bundle.getString(ID);
        }

        /**
         * A second int, independent of freeExp, that also defaults to 0.
         */
        public final ActivityUnionEditName setType(int value) {
            bundle.putInt(TYPE, value);
            return this;
        }

        public final int getType() {
            return bundle.getInt(TYPE);
        }

        private Bundle bundle = null;

    }

    /**
     * Route string; four arguments: description, id and recordId as strings, and an int type.
     */
    public static final class ActivityUnionEditIntroduce {
        public static final String DESCRIPTION = "description";
        public static final String ID = "id";
        public static final String RECORDID = "recordId";
        public static final String THIS = "/activityunioneditintroduce_1139978955/activity/unionEditIntroduceActivity";
        public static final String TYPE = "type";

        private ActivityUnionEditIntroduce(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        // 构建跳转的参数
        public static ActivityUnionEditIntroduce create() {
            return new ActivityUnionEditIntroduce(null);
        }

        public static ActivityUnionEditIntroduce with(Bundle bundle) {
            return new ActivityUnionEditIntroduce(bundle);
        }

        public static ActivityUnionEditIntroduce with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityUnionEditIntroduce with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        // 创建路由
        public final Postcard build() {
            return DcRouter.build(THIS)
                    .with(bundle);
        }

        // start跳转
        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(context);
        }

        // startForResult跳转
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(activity, requestCode);
        }

        // 下面是页面参数
        public final ActivityUnionEditIntroduce setRecordId(String value) {
            bundle.putString(RECORDID, value);
            return this;
        }

        public final String getRecordId() {
            return bundle.getString(RECORDID);
        }

        /**
         * Free text stored unchanged; null and empty strings pass through as given.
         */
        public final ActivityUnionEditIntroduce setDescription(String value) {
            bundle.putString(DESCRIPTION, value);
            return this;
        }

        public final String getDescription() {
            return bundle.getString(DESCRIPTION);
        }

        public final ActivityUnionEditIntroduce setId(String value) {
            bundle.putString(ID, value);
            return this;
        }

        public final String getId() {
            return bundle.getString(ID);
        }

        public final ActivityUnionEditIntroduce setType(int value) {
            bundle.putInt(TYPE, value);
            return this;
        }

        public final int getType() {
            return bundle.getInt(TYPE);
        }

        private Bundle bundle = null;

    }

    /**
     * Route string; the join id is the only argument, under the "joinId" key shared with
     * ActivityDoctorUnionHome and ActivityApplyAddUnion.
     */
    public static final class ActivityCheckAddDetail {
        public static final String JOINID = "joinId";
        public static final String THIS = "/activitycheckadddetail_828470983/activity/checkAddDetailActivity";

        private ActivityCheckAddDetail(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        // 构建跳转的参数
        public static ActivityCheckAddDetail create() {
            return new ActivityCheckAddDetail(null);
        }

        public static ActivityCheckAddDetail with(Bundle bundle) {
            return new ActivityCheckAddDetail(bundle);
        }

        public static ActivityCheckAddDetail with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityCheckAddDetail with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        // 创建路由
        public final Postcard build() {
            return DcRouter.build(THIS)
                    .with(bundle);
        }

        // start跳转
        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(context);
        }

        // startForResult跳转
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(activity, requestCode);
        }

        // 下面是页面参数
        public final ActivityCheckAddDetail setJoinId(String value) {
            // The last call wins; null is stored as null.
            bundle.putString(JOINID, value);
            return this;
        }

        public final String getJoinId() {
            return bundle.getString(JOINID);
        }

        private Bundle bundle = null;

    }

    /**
     * Route string; a single Parcelable argument under "data".
     */
    public static final class ActivityRefuseApplyReason {
        public static final String DATA = "data";
        public static final String THIS = "/activityrefuseapplyreason_1232390353/activity/refuseApplyReasonActivity";

        private ActivityRefuseApplyReason(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        // 构建跳转的参数
        public static ActivityRefuseApplyReason create() {
            return new ActivityRefuseApplyReason(null);
        }

        public static ActivityRefuseApplyReason with(Bundle bundle) {
            return new ActivityRefuseApplyReason(bundle);
        }

        public static ActivityRefuseApplyReason with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityRefuseApplyReason with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        // 创建路由
        public final Postcard build() {
            return DcRouter.build(THIS)
                    .with(bundle);
        }

        // start跳转
        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(context);
        }

        // startForResult跳转
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(activity, requestCode);
        }

        // 下面是页面参数
        public final ActivityRefuseApplyReason setData(Parcelable value) {
            // putParcelable requires the value to implement Parcelable. A null input stores an
            // entry that reads back as null.
            bundle.putParcelable(DATA, value);
            return this;
        }

        public final Parcelable getData() {
            // Returned typed only as Parcelable; the receiver casts it to its concrete class.
            return bundle.getParcelable(DATA);
        }

        private Bundle bundle = null;

    }

    /**
     * Route string; a union id plus a Parcelable under "data", the same key and kind as in
     * ActivityRefuseApplyReason.
     */
    public static final class ActivityMembershipFeeSettings {
        public static final String DATA = "data";
        public static final String THIS = "/activitymembershipfeesettings1556897828/activity/membershipFeeSettingsActivity";
        public static final String UNIONID = "unionId";

        private ActivityMembershipFeeSettings(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        // 构建跳转的参数
        public static ActivityMembershipFeeSettings create() {
            return new ActivityMembershipFeeSettings(null);
        }

        public static ActivityMembershipFeeSettings with(Bundle bundle) {
            return new ActivityMembershipFeeSettings(bundle);
        }

        public static ActivityMembershipFeeSettings with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityMembershipFeeSettings with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        // 创建路由
        public final Postcard build() {
            return DcRouter.build(THIS)
                    .with(bundle);
        }

        // start跳转
        public final Object start(Context context) {
            return DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(context);
        }

        // startForResult跳转
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(activity, requestCode);
        }

        // 下面是页面参数
        public final ActivityMembershipFeeSettings setUnionId(String value) {
            bundle.putString(UNIONID, value);
            return this;
        }

        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }

        /**
         * Writes the Parcelable independently of the union id; each can be set without the other.
         */
        public final ActivityMembershipFeeSettings setData(Parcelable value) {
            bundle.putParcelable(DATA, value);
            return this;
        }

        public final Parcelable getData() {
            return bundle.getParcelable(DATA);
        }

        /**
         * Declared last. Java sets it to null before the constructor body runs, and the
         * constructor then assigns the wrapped Bundle.
         */
        private Bundle bundle = null;

    }

}
