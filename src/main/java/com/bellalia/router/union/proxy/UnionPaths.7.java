package com.bellalia.router.union.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;

/**
 * Holds one typed route builder per page of this module. Each nested class has the page path, the
 * names of its bundle keys, and setters and getters that read and write one bundle.
 */
public final class UnionPaths {

    public static final class ActivityUnionSelect {
        /**
         * The path must equal the route registered on the target activity, or navigation finds no
         * destination. It is shared by build, start and startForResult.
         */
        public static final String THIS = "/activityunionselect_1536283140/activity/SelectUnionActivity";

        /**
         * A null bundle is replaced with an empty one, so every setter and getter below can use
         * the field without a null check. A non-null bundle is kept as the same object, not
         * copied, so setters change the caller's bundle too.
         */
        private ActivityUnionSelect(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        // 构建跳转的参数
        public static ActivityUnionSelect create() {
            // Starts from an empty bundle. Routing with no parameters set sends an empty bundle to
            // the target page.
            return new ActivityUnionSelect(null);
        }

        /**
         * Wraps the given bundle itself. Later setters write into it, and anything the caller
         * changes in it before start() is also sent.
         */
        public static ActivityUnionSelect with(Bundle bundle) {
            return new ActivityUnionSelect(bundle);
        }

        public static ActivityUnionSelect with(Intent intent) {
            // An intent that is null or has no extras leads to an empty bundle through the
            // constructor, so this never fails on missing input.
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityUnionSelect with(Activity activity) {
            // Lets a target page read its own launch parameters, for example new
            // with(this).getUnionId(), with the same keys that were used to send them.
            return with(activity == null ? null : activity.getIntent());
        }

        // 创建路由
        public final Postcard build() {
            // Each call builds a new Postcard from the path and this bundle. Nothing is cached, so
            // a change made to the bundle after build() is not guaranteed to reach a Postcard that
            // was already built.
            return DcRouter.build(THIS)
                    .with(bundle);
        }

        // start跳转
        public final Object start(Context context) {
            // The result of the router's navigation is passed back unchanged. For an activity
            // route the caller should not depend on its value.
            return DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(context);
        }

        // startForResult跳转
        public final void startForResult(Activity activity, int requestCode) {
            // The request code comes back in the caller's onActivityResult, so the calling
            // activity must be the one that handles that result.
            DcRouter.build(THIS)
                    .with(bundle)
                    .navigation(activity, requestCode);
        }

        /**
         * The constructor always assigns this field, so the null initializer is never seen by the
         * methods.
         */
        private Bundle bundle = null;

    }

    public static final class ActivityMoreUnion {
        /**
         * Must match the route registered on the more-union page.
         */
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

        private Bundle bundle = null;

    }

    public static final class ActivityMoreUnionAtFirst {
        /**
         * Must match the route registered on its page. It is a different route from the more-union
         * page, even though the names look alike.
         */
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

    public static final class ActivitySearchMoreUnion {
        /**
         * Must match the route registered on the search page.
         */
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

    public static final class ActivityDoctorUnionHome {
        /**
         * The key names are the contract with the target page. That page must read the same
         * strings, and renaming one on only one side quietly drops the value.
         */
        public static final String JOINID = "joinId";
        public static final String TYPE = "type";
        public static final String THIS = "/activitydoctorunionhome1548115648/activity/doctorUnionHomeActivity";
        public static final String UNIONID = "unionId";

        private ActivityDoctorUnionHome(Bundle bundle) {
            // Same null-to-empty rule as the other builders. A supplied bundle is shared, not
            // copied.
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
            // A null value is stored as a present key with a null value, so getUnionId() returns
            // null either way.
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

        public final ActivityDoctorUnionHome setType(int value) {
            // Stored as an int. Reading it with any other type gives the default value instead of
            // this one.
            bundle.putInt(TYPE, value);
            return this;
        }

        public final int getType() {
            // Returns 0 when the key is missing or holds a non-int value, so 0 cannot be told
            // apart from "not set".
            return bundle.getInt(TYPE);
        }

        private Bundle bundle = null;

    }

    public static final class ActivityApplyAddUnion {
        public static final String JOINID = "joinId";
        public static final String TYPE = "type";
        /**
         * Must match the route registered on the apply page. It uses the same key names as the
         * union home page.
         */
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
            // Returns null when the join request was opened without a union id.
            return bundle.getString(UNIONID);
        }

        public final ActivityApplyAddUnion setJoinId(String value) {
            bundle.putString(JOINID, value);
            return this;
        }

        public final String getJoinId() {
            return bundle.getString(JOINID);
        }

        public final ActivityApplyAddUnion setType(int value) {
            bundle.putInt(TYPE, value);
            return this;
        }

        public final int getType() {
            // 0 is also what an unset type reads as. Any meaning given to 0 must allow for that.
            return bundle.getInt(TYPE);
        }

        private Bundle bundle = null;

    }

    public static final class ActivityUnionManager {
        public static final String ISCIRCLEMASTER = "isCircleMaster";
        /**
         * Must match the route registered on the manager page.
         */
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

        public final ActivityUnionManager setIsCircleMaster(boolean value) {
            // Stored as a boolean under its own key. Other pages do not share this key.
            bundle.putBoolean(ISCIRCLEMASTER, value);
            return this;
        }

        public final boolean getIsCircleMaster() {
            // Returns false when the flag was never set, so a caller that leaves it out gets the
            // non-master view.
            return bundle.getBoolean(ISCIRCLEMASTER);
        }

        private Bundle bundle = null;

    }

    public static final class ActivityUnionNewMemberList {
        public static final String ISALLAUDIT = "isAllAudit";
        /**
         * Must match the route registered on the new-member list page.
         */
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

        public final ActivityUnionNewMemberList setIsAllAudit(boolean value) {
            bundle.putBoolean(ISALLAUDIT, value);
            return this;
        }

        public final boolean getIsAllAudit() {
            // False when absent, the same as an explicit false.
            return bundle.getBoolean(ISALLAUDIT);
        }

        private Bundle bundle = null;

    }

    public static final class ActivityUnionEditName {
        /**
         * This page carries two ids, id and recordId, under separate keys. Setting one does not
         * fill in the other.
         */
        public static final String FREEEXP = "freeExp";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String RECORDID = "recordId";
        /**
         * Must match the route registered on the name edit page.
         */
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

        public final ActivityUnionEditName setFreeExp(int value) {
            // Stored as an int, so a missing value reads back as 0.
            bundle.putInt(FREEEXP, value);
            return this;
        }

        public final int getFreeExp() {
            // 0 when absent.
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

        public final ActivityUnionEditName setType(int value) {
            bundle.putInt(TYPE, value);
            return this;
        }

        public final int getType() {
            // 0 when absent. The same key name "type" is also used by other pages, but each page
            // reads only its own bundle.
            return bundle.getInt(TYPE);
        }

        private Bundle bundle = null;

    }

    public static final class ActivityUnionEditIntroduce {
        /**
         * The description travels as a plain bundle string. A very long text makes the launch
         * bundle larger.
         */
        public static final String DESCRIPTION = "description";
        public static final String ID = "id";
        public static final String RECORDID = "recordId";
        /**
         * Must match the route registered on the introduction edit page.
         */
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
            // 0 when absent.
            return bundle.getInt(TYPE);
        }

        private Bundle bundle = null;

    }

    public static final class ActivityCheckAddDetail {
        public static final String JOINID = "joinId";
        /**
         * Must match the route registered on the join detail page.
         */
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
            bundle.putString(JOINID, value);
            return this;
        }

        public final String getJoinId() {
            // Null when absent. The detail page gets nothing else to identify the request.
            return bundle.getString(JOINID);
        }

        private Bundle bundle = null;

    }

    public static final class ActivityRefuseApplyReason {
        /**
         * Holds a single Parcelable. The target page must know its concrete type to cast the value
         * after getData().
         */
        public static final String DATA = "data";
        /**
         * Must match the route registered on the refusal reason page.
         */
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
            // The object is written into the bundle and is parcelled when the page is launched, so
            // the receiver gets an equal object, not the same one.
            bundle.putParcelable(DATA, value);
            return this;
        }

        public final Parcelable getData() {
            // Returns null when absent. The declared type is only Parcelable, so the caller casts
            // it.
            return bundle.getParcelable(DATA);
        }

        private Bundle bundle = null;

    }

    public static final class ActivityMembershipFeeSettings {
        /**
         * Carries a Parcelable next to the union id. Both are optional, and each reads back as
         * null when it is not set.
         */
        public static final String DATA = "data";
        /**
         * Must match the route registered on the fee settings page.
         */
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

        public final ActivityMembershipFeeSettings setData(Parcelable value) {
            // Same parcelling rule as the other data keys: the target page sees a rebuilt object.
            bundle.putParcelable(DATA, value);
            return this;
        }

        public final Parcelable getData() {
            // Null when not set. The caller casts it to the type that was stored.
            return bundle.getParcelable(DATA);
        }

        private Bundle bundle = null;

    }

}
