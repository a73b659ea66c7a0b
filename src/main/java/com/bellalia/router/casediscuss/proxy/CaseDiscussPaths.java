/*
 * Typed launch helpers for the case-discussion routes. Each nested activity class pairs a full
 * route string THIS with extra-key constants and wraps one Bundle. create() starts with an empty
 * Bundle, and the with(...) factories wrap an existing Bundle, Intent or Activity so a target
 * screen can read its arguments. Chained setters fill the Bundle, and build, start or
 * startForResult hand it to DcRouter for that route. SERVICE_CASE_DISCUSS instead looks up the
 * CaseDiscussService provider. The sender's setters and the receiver's getters must share the same
 * key constants.
 */
package com.bellalia.router.casediscuss.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;
import com.bellalia.router.casediscuss.services.CaseDiscussService;

public final class CaseDiscussPaths {

    /**
     * Builder for the treatment-path detail route; its single extra is the string id. A caller
     * launches it with create().setId(x).start(context), and the opened screen reads the value
     * back with with(this).getId().
     */
    public static final class TREAT_PATH_DETAIL_ACTIVITY {
        /**
         * The first segment is the ARouter group; the rest is the same path as
         * TREAT_PATH_DETAIL_ACTIVITY in the package-level constants.
         */
        public static final String THIS = "/treat_path_detail_activity_930099640" +
                "/activity/treatPathDetailActivity";
        public static final String ID = "id";

        /**
         * Holds every extra for this launch; the constructor makes it non-null, so setters and
         * getters need no null check.
         */
        private Bundle bundle = null;


        private TREAT_PATH_DETAIL_ACTIVITY(Bundle bundle) {
            // A null argument becomes a fresh empty Bundle. A non-null one is kept as the same
            // object, so setters on a with(bundle) builder write into the caller's Bundle.
            this.bundle = bundle == null ? new Bundle() : bundle;
        }


        public static TREAT_PATH_DETAIL_ACTIVITY create() {
            return new TREAT_PATH_DETAIL_ACTIVITY(null);
        }


        public static TREAT_PATH_DETAIL_ACTIVITY with(Bundle bundle) {
            return new TREAT_PATH_DETAIL_ACTIVITY(bundle);
        }


        public static TREAT_PATH_DETAIL_ACTIVITY with(Intent intent) {
            // Intent.getExtras() is null when the intent carries no extras; that null, like a null
            // intent, ends up as an empty Bundle.
            return with(intent == null ? null : intent.getExtras());
        }


        public static TREAT_PATH_DETAIL_ACTIVITY with(Activity activity) {
            // Reads the extras of the intent that started the activity, so a target screen can
            // parse its own arguments with the same key constants.
            return with(activity == null ? null : activity.getIntent());
        }


        public final Postcard build() {
            // Returns the Postcard without navigating, so the caller can add flags or other
            // options first; each call builds a new Postcard from the bundle as it is at that
            // moment.
            return DcRouter.build(THIS).with(bundle);
        }


        public final Object start(Context context) {
            // Navigates at once and returns whatever the router's navigation gives back for this
            // route.
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }


        public final void startForResult(Activity activity, int requestCode) {
            // The request code lets the result come back to that activity's onActivityResult.
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }


        public final TREAT_PATH_DETAIL_ACTIVITY setId(String id) {
            bundle.putString(ID, id);
            return this;
        }


        public final String getId() {
            // Bundle.getString returns null when the key was never set.
            return bundle.getString(ID);
        }
    }

    /**
     * Same pattern as TREAT_PATH_DETAIL_ACTIVITY, for the case detail route, again with a single
     * string id under the key "id".
     */
    public static final class CASE_DETAIL_ACTIVITY {
        public static final String THIS = "/case_detail_activity_933708754" +
                "/activity/caseDetailActivity";
        public static final String ID = "id";

        private Bundle bundle = null;


        private CASE_DETAIL_ACTIVITY(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }


        public static CASE_DETAIL_ACTIVITY create() {
            return new CASE_DETAIL_ACTIVITY(null);
        }


        public static CASE_DETAIL_ACTIVITY with(Bundle bundle) {
            return new CASE_DETAIL_ACTIVITY(bundle);
        }


        public static CASE_DETAIL_ACTIVITY with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }


        public static CASE_DETAIL_ACTIVITY with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }


        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }


        public final Object start(Context context) {
            // The builder can be reused: each start creates a new route request, so values set
            // after one start apply to the next launch.
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }


        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }


        public final CASE_DETAIL_ACTIVITY setId(String id) {
            bundle.putString(ID, id);
            return this;
        }


        public final String getId() {
            return bundle.getString(ID);
        }
    }

    /**
     * Builder for the review detail route, carrying five string extras: from, category, commentId,
     * postId and extra_id. For example, create().setPostId(p).setCommentId(c).start(ctx) sets two
     * of them, and the other three getters then return null.
     */
    public static final class REVIEW_DETAIL_ACTIVITY {
        public static final String THIS = "/review_detail_activity_826940330" +
                "/activity/reviewDetailActivity";
        public static final String FROM = "from";
        public static final String CATEGORY = "category";
        public static final String COMMENTID = "commentId";
        public static final String POSTID = "postId";
        public static final String EXTRA_ID = "extra_id";

        private Bundle bundle = null;


        private REVIEW_DETAIL_ACTIVITY(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }


        public static REVIEW_DETAIL_ACTIVITY create() {
            return new REVIEW_DETAIL_ACTIVITY(null);
        }


        public static REVIEW_DETAIL_ACTIVITY with(Bundle bundle) {
            return new REVIEW_DETAIL_ACTIVITY(bundle);
        }


        public static REVIEW_DETAIL_ACTIVITY with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }


        public static REVIEW_DETAIL_ACTIVITY with(Activity activity) {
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


        public final REVIEW_DETAIL_ACTIVITY setExtra_id(String extra_id) {
            // Setters return this so calls can be chained. Putting a key again replaces its
            // earlier value, and passing null stores null under that key.
            bundle.putString(EXTRA_ID, extra_id);
            return this;
        }


        public final String getExtra_id() {
            return bundle.getString(EXTRA_ID);
        }


        public final REVIEW_DETAIL_ACTIVITY setCommentId(String commentId) {
            bundle.putString(COMMENTID, commentId);
            return this;
        }


        public final String getCommentId() {
            return bundle.getString(COMMENTID);
        }


        public final REVIEW_DETAIL_ACTIVITY setFrom(String from) {
            bundle.putString(FROM, from);
            return this;
        }


        public final String getFrom() {
            return bundle.getString(FROM);
        }


        public final REVIEW_DETAIL_ACTIVITY setPostId(String postId) {
            bundle.putString(POSTID, postId);
            return this;
        }


        public final String getPostId() {
            return bundle.getString(POSTID);
        }


        public final REVIEW_DETAIL_ACTIVITY setCategory(String category) {
            bundle.putString(CATEGORY, category);
            return this;
        }


        public final String getCategory() {
            return bundle.getString(CATEGORY);
        }
    }


    /**
     * Builder for the choose-case route; contractId and circleId are string extras, while hall and
     * isPrivate are booleans.
     */
    public static final class CASE_CREATE_SET_ACTIVITY {
        public static final String THIS = "/case_create_set_activity165369152" +
                "/activity/chooseCaseActivity";
        public static final String CIRCLEID = "circleId";
        public static final String CONTRACTID = "contractId";
        public static final String ISPRIVATE = "isPrivate";
        public static final String HALL = "hall";
        /**
         * A second route string sharing the group segment of THIS; the build, start and
         * startForResult methods of this class route only to THIS.
         */
        public static final String THIS2 = "/case_create_set_activity165369152" +
                "/activity/chooseCaseActivity2";

        private Bundle bundle = null;


        private CASE_CREATE_SET_ACTIVITY(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }


        public static CASE_CREATE_SET_ACTIVITY create() {
            return new CASE_CREATE_SET_ACTIVITY(null);
        }


        public static CASE_CREATE_SET_ACTIVITY with(Bundle bundle) {
            return new CASE_CREATE_SET_ACTIVITY(bundle);
        }


        public static CASE_CREATE_SET_ACTIVITY with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }


        public static CASE_CREATE_SET_ACTIVITY with(Activity activity) {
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


        public final CASE_CREATE_SET_ACTIVITY setContractId(String contractId) {
            bundle.putString(CONTRACTID, contractId);
            return this;
        }


        public final String getContractId() {
            return bundle.getString(CONTRACTID);
        }


        public final CASE_CREATE_SET_ACTIVITY setHall(boolean hall) {
            // Stored with putBoolean, so the receiver must read it with getBoolean; reading it
            // with getString gives null.
            bundle.putBoolean(HALL, hall);
            return this;
        }


        public final boolean getHall() {
            // Bundle.getBoolean yields false for a missing key, so an unset hall reads the same as
            // false.
            return bundle.getBoolean(HALL);
        }


        public final CASE_CREATE_SET_ACTIVITY setCircleId(String circleId) {
            bundle.putString(CIRCLEID, circleId);
            return this;
        }


        public final String getCircleId() {
            return bundle.getString(CIRCLEID);
        }


        public final CASE_CREATE_SET_ACTIVITY setIsPrivate(boolean isPrivate) {
            bundle.putBoolean(ISPRIVATE, isPrivate);
            return this;
        }


        public final boolean getIsPrivate() {
            // Also false when never set.
            return bundle.getBoolean(ISPRIVATE);
        }
    }


    /**
     * Locator for the case-discussion provider rather than an activity builder: it has no
     * factories or setters, and the lookup goes through the static navigation().
     */
    public static final class SERVICE_CASE_DISCUSS {
        public static final String THIS = "/service_case_discuss_379094245" +
                "/service/caseDiscuss";
        /**
         * Second route string in the same group; navigation() uses THIS.
         */
        public static final String THIS2 = "/service_case_discuss_379094245" +
                "/service/caseDiscuss2";

        private Bundle bundle = null;


        public static Class targetClass() {
            // Returns the interface that the object found at THIS is cast to.
            return CaseDiscussService.class;
        }


        public static CaseDiscussService navigation() {
            // Casts whatever the router returns for THIS. A null result passes through as null,
            // and an object of another type throws ClassCastException. Example:
            // navigation().showMessageDialog(ctx, title, text, ok, cancel, callBack).
            return (CaseDiscussService) DcRouter.build(THIS).navigation();
        }
    }
}
