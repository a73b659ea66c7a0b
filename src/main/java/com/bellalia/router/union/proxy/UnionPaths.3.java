package com.bellalia.router.union.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;

// Router helpers for several union-related activities, each with its route path,
// argument keys, and builder methods for setting, reading, and launching.
public final class UnionPaths {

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
         * The route path must match the path the target activity registers with the router.
         * Changing this string alone leaves the route unresolved.
         */
        public static final String THIS = "/activitysetmyselfmanage_663068464/activity/SetMyselfManageActivity";

        /**
         * Key strings are shared with the target activity, which reads them from its extras.
         * Renaming one on this side alone makes the activity see the default value.
         */
        public static final String ISFIRST = "isFirst";
        public static final String UNIONID = "unionId";
        public static final String PATIENTID = "patientId";

        private Bundle bundle = null;
        private ActivitySetMyselfManage(Bundle bundle) {
            // A null bundle is replaced with an empty one, so every setter and getter can touch
            // the bundle without a null check. A non-null bundle is kept as the same object, not
            // copied, so setters write straight into the caller's bundle, including an activity's
            // own intent extras when built through with(Activity).
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivitySetMyselfManage create() {
            return new ActivitySetMyselfManage(null);
        }

        public static ActivitySetMyselfManage with(Bundle bundle) {
            return new ActivitySetMyselfManage(bundle);
        }

        public static ActivitySetMyselfManage with(Intent intent) {
            // A null intent, or an intent with no extras, ends up as a new empty bundle, so a
            // helper read from it returns false, null or zero for every key.
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivitySetMyselfManage with(Activity activity) {
            // Reads the arguments the activity was started with. A null activity gives the same
            // empty helper as create().
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build() {
            // Returns the postcard before navigation so callers can add further options. The
            // postcard takes this helper's bundle as it stands now, so setters called afterwards
            // may not reach it.
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context) {
            // Starts the route with the arguments set so far. The result of navigation(context) is
            // passed back unchanged to the caller.
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            // Starts the route so that the result comes back to the given activity under
            // requestCode. Nothing is returned here; the result arrives later in that activity.
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        public final ActivitySetMyselfManage setIsFirst(boolean isFirst) {
            bundle.putBoolean(ISFIRST, isFirst);
            return this;
        }

        public final boolean getIsFirst() {
            // Gives false when the key is absent, so an unset flag cannot be told apart from one
            // set to false.
            return bundle.getBoolean(ISFIRST);
        }

        public final ActivitySetMyselfManage setUnionId(String unionId) {
            bundle.putString(UNIONID, unionId);
            return this;
        }

        public final String getUnionId() {
            // Gives null when the key is absent or when the helper was built from an empty or null
            // source.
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

        public static final String THIS = "/activitypatientgroupdetail666778874/activity/PatientGroupDetailActivity";

        public static final String ID = "id";

        /**
         * Same rule as the other route helpers: the bundle is never null after construction.
         */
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
         * Path of the patient group list route. It must stay equal to the path the target activity
         * registers.
         */
        public static final String THIS = "/activitypatientgrouplist_1469453433/activity/PatientGroupListActivity";

        public static final String UNIONID = "unionId";
        public static final String ISSHOWCREATEBTN = "isShowCreateBtn";
        /**
         * The type key holds an int. It shares the string "type" with other routes, but each route
         * reads it from its own bundle.
         */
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

        public final ActivityPatientGroupList setIsShowCreateBtn(boolean isShowCreateBtn) {
            bundle.putBoolean(ISSHOWCREATEBTN, isShowCreateBtn);
            return this;
        }

        public final boolean getIsShowCreateBtn() {
            // Gives false when the key is absent, so the create button stays hidden unless the
            // flag is set to true.
            return bundle.getBoolean(ISSHOWCREATEBTN);
        }

        public final ActivityPatientGroupList setUnionName(String unionName) {
            bundle.putString(UNIONNAME, unionName);
            return this;
        }

        public final String getUnionName() {
            return bundle.getString(UNIONNAME);
        }

        public final ActivityPatientGroupList setType(int type) {
            bundle.putInt(TYPE, type);
            return this;
        }

        public final int getType() {
            // Gives 0 when the key is absent, so 0 cannot serve as a real type value without
            // meaning "unset" as well.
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

        public static final String THIS = "/activitycreatepatientgroup1009964837/activity/CreatePatientGroupActivity";

        public static final String UNIONID = "unionId";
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
         * Takes any Serializable, so the receiving side has to cast the value it reads back to the
         * type it expects.
         */
        public final ActivityCreatePatientGroup setPatientGroupInfo(java.io.Serializable patientGroupInfo) {
            bundle.putSerializable(PATIENTGROUPINFO, patientGroupInfo);
            return this;
        }

        public final java.io.Serializable getPatientGroupInfo() {
            // Comes back as Serializable or null. Callers cast it to the type that
            // setPatientGroupInfo was given.
            return bundle.getSerializable(PATIENTGROUPINFO);
        }

        public final ActivityCreatePatientGroup setUnionName(String unionName) {
            bundle.putString(UNIONNAME, unionName);
            return this;
        }

        public final String getUnionName() {
            return bundle.getString(UNIONNAME);
        }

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

        public static final String THIS = "/activityservicesettingformanager_1295133394/activity/ServiceSettingForManagerActivity";

        /**
         * Key strings for this route use the "key_union_*" form rather than "unionId". A caller
         * has to use these setters or these constants, not the keys of the other routes.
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

        public static final String THIS = "/activityunionimgviewer1145962165/activity/UnionImgViewerActivity";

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

        /**
         * Takes the image list as any Serializable. The viewer has to cast it back to the list
         * type it expects.
         */
        public final ActivityUnionImgViewer setImageUrls(java.io.Serializable imageUrls) {
            bundle.putSerializable(IMAGEURLS, imageUrls);
            return this;
        }

        public final java.io.Serializable getImageUrls() {
            return bundle.getSerializable(IMAGEURLS);
        }

        public final ActivityUnionImgViewer setPosition(int position) {
            bundle.putInt(POSITION, position);
            return this;
        }

        public final int getPosition() {
            // Gives 0 when the key is absent, so an unset position is read as the first item.
            return bundle.getInt(POSITION);
        }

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
         * This route defines no argument keys. The helper only forwards whatever bundle it was
         * built from.
         */
        public static final String THIS = "/activitycreatesimplerunion1387536986/activity/CreateSimplerUnionActivity";

        private Bundle bundle = null;
        private ActivityCreateSimplerUnion(Bundle bundle) {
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

        public static final String THIS = "/activityacceptinvitation713866256/activity/AcceptInvitationActivity";

        public static final String UNIONID = "unionId";
        /**
         * Together with unionId, the join id is read by the accept-invitation activity from its
         * extras under these exact keys.
         */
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

        public final ActivityAcceptInvitation setType(int type) {
            bundle.putInt(TYPE, type);
            return this;
        }

        public final int getType() {
            // Gives 0 when the key is absent.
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
         * This route defines no argument keys, so start passes along only the bundle given to
         * with(), or an empty one.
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

        public static final String THIS = "/activityunioneditfornum91367847/activity/UnionEditForNumActivity";

        public static final String UNIONID = "unionId";
        public static final String ID = "id";
        public static final String TYPE = "type";
        /**
         * The content key holds the text passed to the edit screen, stored as a String.
         */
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
            // Gives 0 when the key is absent, so an unset type and a type of 0 read the same.
            return bundle.getInt(TYPE);
        }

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

        public static final String THIS = "/activitypackopenintroduce_394329875/activity/PackOpenIntroduceActivity";

        /**
         * Uses the same "key_union_id" string as the service-setting route, so an id set through
         * either helper is read the same way.
         */
        public static final String KEY_UNION_ID = "key_union_id";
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
            // Gives false when the key is absent, so this flag reads as not open unless it is set.
            return bundle.getBoolean(ISOPEN);
        }

        public final ActivityPackOpenIntroduce setPackType(int packType) {
            bundle.putInt(PACKTYPE, packType);
            return this;
        }

        public final int getPackType() {
            // Gives 0 when the key is absent, so an unset pack type reads as 0.
            return bundle.getInt(PACKTYPE);
        }
    }
}
