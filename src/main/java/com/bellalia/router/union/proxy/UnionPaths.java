package com.bellalia.router.union.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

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
         * The route path must match the one registered for the target activity exactly. Changing
         * any character, including the numeric part, makes navigation miss the page.
         */
        public static final String THIS = "/activitycheckpendingfriends2095603575/activity/CheckPendingFriendsActivity";

        /**
         * Sender and receiver both read and write through this key string, so renaming it on one
         * side only makes the receiver's value silently read as null.
         */
        public static final String UNIONID = "unionId";

        private Bundle bundle = null;

        private ActivityCheckPendingFriends(Bundle bundle) {
            // A null argument becomes an empty Bundle, so every getter and setter can use the
            // field without a null check. A non-null argument is stored as the same object, not a
            // copy, so setters called later write straight into the caller's Bundle.
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityCheckPendingFriends create() {
            return new ActivityCheckPendingFriends(null);
        }

        public static ActivityCheckPendingFriends with(Bundle bundle) {
            return new ActivityCheckPendingFriends(bundle);
        }

        public static ActivityCheckPendingFriends with(Intent intent) {
            // A null Intent, or an Intent with no extras, ends up as an empty Bundle through the
            // constructor. Reading from it then returns the getters' defaults instead of failing.
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityCheckPendingFriends with(Activity activity) {
            // Use this on the receiving side to read the extras the activity was started with. A
            // null activity gives an empty holder whose getters return null, 0 or false.
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build() {
            // Each call starts a new Postcard from THIS and attaches the current Bundle. Setters
            // called after build() still reach that Postcard only if the router keeps the Bundle
            // by reference, so call all setters before build().
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context) {
            // The return value is whatever the router's navigation gives back for this path.
            // Callers should not assume it is non-null or of any fixed type.
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            // Results come back through the activity's onActivityResult with this requestCode.
            // Callers that use more than one request code need distinct values to tell the results
            // apart.
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        /**
         * 检查疑似好友时所在圈子的id
         */
        public final ActivityCheckPendingFriends setUnionId(String input) {
            bundle.putString(UNIONID, input);
            return this;
        }

        /**
         * 检查疑似好友时所在圈子的id
         */
        public final String getUnionId() {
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
         * Route path for the drug recommendation page. It must stay equal to the target's
         * registered route.
         */
        public static final String THIS = "/activitydrugrecommend_1808084467/activity/DrugRecommendActivity";

        public static final String UNIONID = "unionId";

        public static final String GID = "gId";

        public static final String PATIENTID = "patientId";

        public static final String ORDERID = "orderId";

        public static final String SOURCETYPE = "sourceType";

        public static final String UNIONNAME = "unionName";

        /**
         * The value under this key is stored with putSerializable, so whatever the caller passes
         * must be serializable all the way down or sending the Intent fails.
         */
        public static final String DRUGLIST = "drugList";

        public static final String FROMPAGETYPE = "fromPageType";

        public static final String DOCTORPHONE = "doctorPhone";

        public static final String FROMPAGEPOSITION = "fromPagePosition";

        private Bundle bundle = null;

        private ActivityDrugRecommend(Bundle bundle) {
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
            bundle.putSerializable(DRUGLIST, input);
            return this;
        }

        /**
         * 药品详情
         */
        public final Serializable getDrugList() {
            // Returns null when nothing was set. The caller must cast the result to the type the
            // sender used.
            return bundle.getSerializable(DRUGLIST);
        }

        /**
         * 来自哪个页面
         */
        public final ActivityDrugRecommend setFromPageType(int input) {
            // Written with putInt, so it must be read with getInt. Reading it as another type does
            // not return the value that was stored.
            bundle.putInt(FROMPAGETYPE, input);
            return this;
        }

        /**
         * 来自哪个页面
         */
        public final int getFromPageType() {
            // Returns 0 when the key was never set, so 0 cannot tell "not passed" apart from a
            // real value of 0.
            return bundle.getInt(FROMPAGETYPE);
        }

        /**
         * 结果需要带回去的东西
         */
        public final ActivityDrugRecommend setDoctorPhone(String input) {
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
            bundle.putInt(FROMPAGEPOSITION, input);
            return this;
        }

        /**
         * 带回通知列表的位置
         */
        public final int getFromPagePosition() {
            // Returns 0 when the key is absent, the same as a real position of 0.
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
         * Route path for the patient home page inside a group. It must match the registered route
         * exactly.
         */
        public static final String THIS = "/activitypatienthomeinpatientgroup_904375692/activity/PatientHomeInPatientGroupActivity";

        public static final String DOCTORID = "doctorId";

        public static final String GROUPID = "groupId";

        public static final String PATIENTUSERID = "patientUserId";

        private Bundle bundle = null;

        private ActivityPatientHomeInPatientGroup(Bundle bundle) {
            // A null Bundle becomes an empty one. A passed-in Bundle is shared rather than copied,
            // so setters change the caller's instance.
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
         * Route path for the union QR code page.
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

        /**
         * Stores the value under UNIONID. A null input stores a null value, and the getter returns
         * null in that case.
         */
        public final ActivityUnionQRCode setUnionId(String input) {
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
         * Route path for the approval record list.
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
         * Route path for the hot value detail page.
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
         * Route path for the hot value ranking page.
         */
        public static final String THIS = "/activityhotvaluerank496934975/activity/HotValueRankActivity";

        public static final String UNIONID = "unionId";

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
            // The value is stored as given. This holder does not check that it actually follows
            // the yyyyMM pattern.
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
            bundle.putSerializable(INFO, input);
            return this;
        }

        /**
         * info
         */
        public final Serializable getInfo() {
            // Returns null when INFO was never set. Cast the result to the type the sender used.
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
         * Route path for the second prescription step. This class carries the most keys, and every
         * key has to be set before start() for the receiving page to see it.
         */
        public static final String THIS = "/activityprescriptionstep21658588029/activity/PrescriptionStep2Activity";

        public static final String PRESCRIPTIONCASE = "prescriptionCase";

        public static final String UNIONID = "unionId";

        public static final String PATIENTID = "patientId";

        public static final String ORDERID = "orderId";

        public static final String GROUPID = "groupId";

        public static final String DISEASEDIAGNOSIS = "diseaseDiagnosis";

        public static final String UNIONNAME = "unionName";

        public static final String REMARK = "remark";

        public static final String SOURCETYPE = "sourceType";

        /**
         * Written with putBoolean, so it must be read with getBoolean.
         */
        public static final String ISEDIT = "isEdit";

        public static final String DRUGDETAILS = "drugDetails";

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
            // Stored with putSerializable, so the object graph passed here must be fully
            // serializable for the Intent to be delivered.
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
            // Stored with putSerializable, under the same serializability requirement as the other
            // Serializable keys in this class.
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
            // Returns false when the key was never set, so an absent flag is read the same as "not
            // editing".
            return bundle.getBoolean(ISEDIT);
        }

        /**
         * 有效药品
         */
        public final ActivityPrescriptionStep2 setDrugDetails(Serializable input) {
            // Stored with putSerializable. The getter hands back the deserialized object, which
            // the caller must cast.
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
            // Stored with putSerializable. It is kept separate from PRESCRIPTIONCASE and
            // DRUGDETAILS, and each key is read on its own.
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
        /**
         * Route path for the drug advice page.
         */
        public static final String THIS = "/activitydrugadviceorderforpatient236111779/activity/DrugAdviceOrderForPatientActivity";

        /**
         * Unlike the other keys in this file, this value is in snake_case. Senders and receivers
         * must use the constant itself rather than retyping the string.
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
            // The setter name follows the key constant as it stands. Renaming the constant's value
            // breaks receivers that read the old key.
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
            bundle.putString(BUSINESSTYPE, input);
            return this;
        }

        /**
         * 业务类型
         */
        public final String getBusinessType() {
            // Returns null when the business type was never set.
            return bundle.getString(BUSINESSTYPE);
        }
    }
}
