/*
 * Route paths and fluent argument holders for opening review screens and looking up review
 * services through DcRouter. Each screen class keeps one Bundle. A caller starts with create(),
 * chains setters that write typed extras and return the same object, then calls start,
 * startForResult or build to send that Bundle with the class's THIS path. A receiving screen wraps
 * its incoming extras with with(activity) or with(intent) and reads them through the matching
 * getters, so both sides agree on key names. The two service classes pass no Bundle and cast
 * whatever DcRouter.build(THIS).navigation() returns to a service interface.
 */
package com.bellalia.router.reviewLibrary.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;
import com.bellalia.router.reviewLibrary.services.IReviewLibAudioServices;
import com.bellalia.router.reviewLibrary.services.IReviewLibServices;

import java.io.Serializable;

public final class ReviewPaths {

    /**
     * Holder for the THIS route carrying the bizType, bizId and isMessageIn extras. The other
     * screen holders below repeat this same factory, navigation and accessor pattern with their
     * own keys.
     */
    public static final class REVIEWLIB_LIKE_LIST_ACTIVITY {
        /**
         * Route path that build, start and startForResult all hand to DcRouter.build along with
         * the Bundle.
         */
        public final static String THIS = "/reviewlib_like_list_activity1446146138/comment/LikeListActivity";

        public final static String THIS2 = "/reviewlib_like_list_activity1446146138/comment/LikeListActivity2";

        /**
         * These key constants hold the same strings that the setters and getters below write as
         * literals. Renaming a key means changing both the constant and the literal, or code that
         * reads through the constant will miss the value.
         */
        public final static String BIZTYPE = "bizType";
        public final static String BIZID = "bizId";
        public final static String ISMESSAGEIN = "isMessageIn";

        /**
         * Never null after construction, because the constructor substitutes an empty Bundle.
         * Setters and getters can therefore use it without a null check.
         */
        private Bundle bundle = null;

        /**
         * Private, so instances come only from create or the with overloads.
         */
        private REVIEWLIB_LIKE_LIST_ACTIVITY(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }
        public static REVIEWLIB_LIKE_LIST_ACTIVITY create() {
            return new REVIEWLIB_LIKE_LIST_ACTIVITY((Bundle) null);
        }
        /**
         * Keeps the passed Bundle itself, so later setter calls also change the caller's Bundle. A
         * null argument gives a fresh empty Bundle instead.
         */
        public static REVIEWLIB_LIKE_LIST_ACTIVITY with(Bundle bundle) {
            return new REVIEWLIB_LIKE_LIST_ACTIVITY(bundle);
        }
        /**
         * Both a null Intent and an Intent without extras (getExtras returns null then) fall
         * through to an empty Bundle. Getters then return their defaults instead of throwing.
         */
        public static REVIEWLIB_LIKE_LIST_ACTIVITY with(Intent intent) {
            return with((intent == null) ? null : intent.getExtras());
        }
        /**
         * Typical receiving-side entry: with(this).getBizId() inside the started activity reads
         * the extras the caller set. A null activity gives an empty holder.
         */
        public static REVIEWLIB_LIKE_LIST_ACTIVITY with(Activity activity) {
            return with((activity == null) ? null : activity.getIntent());
        }
        /**
         * Returns the Postcard without navigating, so the caller can add more options before
         * calling navigation itself.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }
        /**
         * Builds and navigates in one call using the given context. The returned Object is passed
         * straight through from the router's navigation(context).
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }
        /**
         * Passes requestCode so the opened screen's result returns to the given activity. Use this
         * instead of start when that result is needed.
         */
        public final void startForResult(Activity activity,int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        /**
         * Returns this so calls chain, for example create().setBizType(t).setBizId(id).start(ctx).
         * A second call with the same key overwrites the earlier value.
         */
        public final REVIEWLIB_LIKE_LIST_ACTIVITY setBizType(String bizType) {
            bundle.putString("bizType", bizType);
            return this;
        }
        /**
         * Returns null when bizType was never set or the holder wraps an empty Bundle.
         */
        public final String getBizType() {
            return bundle.getString("bizType");
        }

        public final REVIEWLIB_LIKE_LIST_ACTIVITY setBizId(String bizId) {
            bundle.putString("bizId", bizId);
            return this;
        }
        public final String getBizId() {
            return bundle.getString("bizId");
        }

        /**
         * Stored with putBoolean, so it must be read back with getBoolean rather than a String
         * getter.
         */
        public final REVIEWLIB_LIKE_LIST_ACTIVITY setIsMessageIn(boolean isMessageIn) {
            bundle.putBoolean("isMessageIn", isMessageIn);
            return this;
        }
        /**
         * A missing key reads as false, so "not set" and "set to false" look the same to the
         * receiver.
         */
        public final boolean getIsMessageIn() {
            return bundle.getBoolean("isMessageIn");
        }
    }

    /**
     * Same pattern as the holder above, limited to the bizType and bizId keys under its own route.
     */
    public static final class COMMENT_LIST_FRAGMENT {
        public final static String THIS = "/comment_list_fragment_920903983/fragment/CommentListFragment";

        public final static String THIS2 = "/comment_list_fragment_920903983/fragment/CommentListFragment2";

        public final static String BIZTYPE = "bizType";
        public final static String BIZID = "bizId";

        private Bundle bundle = null;

        private COMMENT_LIST_FRAGMENT(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }
        public static COMMENT_LIST_FRAGMENT create() {
            return new COMMENT_LIST_FRAGMENT((Bundle) null);
        }
        public static COMMENT_LIST_FRAGMENT with(Bundle bundle) {
            return new COMMENT_LIST_FRAGMENT(bundle);
        }
        public static COMMENT_LIST_FRAGMENT with(Intent intent) {
            return with((intent == null) ? null : intent.getExtras());
        }
        public static COMMENT_LIST_FRAGMENT with(Activity activity) {
            return with((activity == null) ? null : activity.getIntent());
        }
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }
        public final void startForResult(Activity activity,int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        public final COMMENT_LIST_FRAGMENT setBizType(String bizType) {
            bundle.putString("bizType", bizType);
            return this;
        }
        public final String getBizType() {
            return bundle.getString("bizType");
        }

        public final COMMENT_LIST_FRAGMENT setBizId(String bizId) {
            bundle.putString("bizId", bizId);
            return this;
        }
        public final String getBizId() {
            return bundle.getString("bizId");
        }
    }

    /**
     * Mirrors the first holder key for key (bizType, bizId, isMessageIn) under its own route path.
     */
    public static final class REVIEWLIB_REWARD_LIST_ACTIVITY {
        public final static String THIS = "/reviewlib_reward_list_activity1911508338/comment/RewardListActivity";

        public final static String THIS2 = "/reviewlib_reward_list_activity1911508338/comment/RewardListActivity2";

        public final static String BIZTYPE = "bizType";
        public final static String BIZID = "bizId";
        public final static String ISMESSAGEIN = "isMessageIn";

        private Bundle bundle = null;

        private REVIEWLIB_REWARD_LIST_ACTIVITY(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }
        public static REVIEWLIB_REWARD_LIST_ACTIVITY create() {
            return new REVIEWLIB_REWARD_LIST_ACTIVITY((Bundle) null);
        }
        public static REVIEWLIB_REWARD_LIST_ACTIVITY with(Bundle bundle) {
            return new REVIEWLIB_REWARD_LIST_ACTIVITY(bundle);
        }
        public static REVIEWLIB_REWARD_LIST_ACTIVITY with(Intent intent) {
            return with((intent == null) ? null : intent.getExtras());
        }
        public static REVIEWLIB_REWARD_LIST_ACTIVITY with(Activity activity) {
            return with((activity == null) ? null : activity.getIntent());
        }
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }
        public final void startForResult(Activity activity,int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        public final REVIEWLIB_REWARD_LIST_ACTIVITY setBizType(String bizType) {
            bundle.putString("bizType", bizType);
            return this;
        }
        public final String getBizType() {
            return bundle.getString("bizType");
        }

        public final REVIEWLIB_REWARD_LIST_ACTIVITY setBizId(String bizId) {
            bundle.putString("bizId", bizId);
            return this;
        }
        public final String getBizId() {
            return bundle.getString("bizId");
        }

        public final REVIEWLIB_REWARD_LIST_ACTIVITY setIsMessageIn(boolean isMessageIn) {
            bundle.putBoolean("isMessageIn", isMessageIn);
            return this;
        }
        public final boolean getIsMessageIn() {
            return bundle.getBoolean("isMessageIn");
        }
    }

    /**
     * Holder for the comment-or-reply route. It adds commentId, userName and the isReply flag to
     * the business keys.
     */
    public static final class ADD_COMMENT_OR_REPLY {
        public final static String THIS = "/add_comment_or_reply1294923628/activity/SendCommentOrReplyActivity";

        public final static String THIS2 = "/add_comment_or_reply1294923628/activity/SendCommentOrReplyActivity2";

        public final static String BIZTYPE = "bizType";
        public final static String BIZID = "bizId";
        public final static String COMMENTID = "commentId";
        public final static String ISREPLY = "isReply";
        public final static String USERNAME = "userName";

        private Bundle bundle = null;

        private ADD_COMMENT_OR_REPLY(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }
        public static ADD_COMMENT_OR_REPLY create() {
            return new ADD_COMMENT_OR_REPLY((Bundle) null);
        }
        public static ADD_COMMENT_OR_REPLY with(Bundle bundle) {
            return new ADD_COMMENT_OR_REPLY(bundle);
        }
        public static ADD_COMMENT_OR_REPLY with(Intent intent) {
            return with((intent == null) ? null : intent.getExtras());
        }
        public static ADD_COMMENT_OR_REPLY with(Activity activity) {
            return with((activity == null) ? null : activity.getIntent());
        }
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }
        public final void startForResult(Activity activity,int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        public final ADD_COMMENT_OR_REPLY setBizType(String bizType) {
            bundle.putString("bizType", bizType);
            return this;
        }
        public final String getBizType() {
            return bundle.getString("bizType");
        }

        public final ADD_COMMENT_OR_REPLY setBizId(String bizId) {
            bundle.putString("bizId", bizId);
            return this;
        }
        public final String getBizId() {
            return bundle.getString("bizId");
        }

        public final ADD_COMMENT_OR_REPLY setCommentId(String commentId) {
            bundle.putString("commentId", commentId);
            return this;
        }
        public final String getCommentId() {
            return bundle.getString("commentId");
        }

        public final ADD_COMMENT_OR_REPLY setUserName(String userName) {
            bundle.putString("userName", userName);
            return this;
        }
        public final String getUserName() {
            return bundle.getString("userName");
        }

        /**
         * When unset, isReply reads as false. A caller that sets only commentId still gets false
         * from getIsReply unless it also calls setIsReply(true).
         */
        public final ADD_COMMENT_OR_REPLY setIsReply(boolean isReply) {
            bundle.putBoolean("isReply", isReply);
            return this;
        }
        public final boolean getIsReply() {
            return bundle.getBoolean("isReply");
        }
    }

    /**
     * Holder whose extras mix types: plays as a String, type as an int and user as a Serializable.
     * Each value must be read with its matching typed getter.
     */
    public static final class REVIEWLIB_REWARD_Activity {
        public final static String THIS = "/reviewlib_reward_activity772104717/comment/RewardListActivity";

        public final static String THIS2 = "/reviewlib_reward_activity772104717/comment/RewardListActivity2";

        public final static String BIZTYPE = "bizType";
        public final static String PLAYS = "plays";
        public final static String BIZID = "bizId";
        public final static String TYPE = "type";
        public final static String USER = "user";

        private Bundle bundle = null;

        private REVIEWLIB_REWARD_Activity(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }
        public static REVIEWLIB_REWARD_Activity create() {
            return new REVIEWLIB_REWARD_Activity((Bundle) null);
        }
        public static REVIEWLIB_REWARD_Activity with(Bundle bundle) {
            return new REVIEWLIB_REWARD_Activity(bundle);
        }
        public static REVIEWLIB_REWARD_Activity with(Intent intent) {
            return with((intent == null) ? null : intent.getExtras());
        }
        public static REVIEWLIB_REWARD_Activity with(Activity activity) {
            return with((activity == null) ? null : activity.getIntent());
        }
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }
        public final void startForResult(Activity activity,int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        public final REVIEWLIB_REWARD_Activity setBizType(String bizType) {
            bundle.putString("bizType", bizType);
            return this;
        }
        public final String getBizType() {
            return bundle.getString("bizType");
        }

        public final REVIEWLIB_REWARD_Activity setPlays(String plays) {
            bundle.putString("plays", plays);
            return this;
        }
        public final String getPlays() {
            return bundle.getString("plays");
        }

        public final REVIEWLIB_REWARD_Activity setBizId(String bizId) {
            bundle.putString("bizId", bizId);
            return this;
        }
        public final String getBizId() {
            return bundle.getString("bizId");
        }

        /**
         * Read back with getInt, which yields 0 for a missing key. A type of 0 therefore cannot be
         * told apart from an unset type.
         */
        public final REVIEWLIB_REWARD_Activity setType(int type) {
            bundle.putInt("type", type);
            return this;
        }
        public final int getType() {
            return bundle.getInt("type");
        }

        /**
         * Any Serializable can be stored here. getUser returns it only as Serializable, so the
         * receiver must cast it to the class it expects, and a wrong cast throws
         * ClassCastException.
         */
        public final REVIEWLIB_REWARD_Activity setUser(Serializable user) {
            bundle.putSerializable("user", user);
            return this;
        }
        public final Serializable getUser() {
            return bundle.getSerializable("user");
        }
    }

    /**
     * Reply-list holder with the largest key set, including a Serializable data payload and two
     * boolean flags.
     */
    public static final class REVIEWLIB_REPLY_LIST_ACTIVITY {
        public final static String THIS = "/reviewlib_reply_list_activity537584041/activity/ReplyListActivity";

        public final static String THIS2 = "/reviewlib_reply_list_activity537584041/activity/ReplyListActivity2";

        public final static String SHOWDETAILENTRY = "showDetailEntry";
        public final static String BIZTYPE = "bizType";
        public final static String DATA = "data";
        public final static String BIZID = "bizId";
        public final static String COMMENTID = "commentId";
        public final static String ISMESSAGEIN = "isMessageIn";

        private Bundle bundle = null;

        private REVIEWLIB_REPLY_LIST_ACTIVITY(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }
        public static REVIEWLIB_REPLY_LIST_ACTIVITY create() {
            return new REVIEWLIB_REPLY_LIST_ACTIVITY((Bundle) null);
        }
        public static REVIEWLIB_REPLY_LIST_ACTIVITY with(Bundle bundle) {
            return new REVIEWLIB_REPLY_LIST_ACTIVITY(bundle);
        }
        public static REVIEWLIB_REPLY_LIST_ACTIVITY with(Intent intent) {
            return with((intent == null) ? null : intent.getExtras());
        }
        public static REVIEWLIB_REPLY_LIST_ACTIVITY with(Activity activity) {
            return with((activity == null) ? null : activity.getIntent());
        }
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }
        public final void startForResult(Activity activity,int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        /**
         * Like the other boolean flags, this reads as false when the caller did not supply it.
         */
        public final REVIEWLIB_REPLY_LIST_ACTIVITY setShowDetailEntry(boolean showDetailEntry) {
            bundle.putBoolean("showDetailEntry", showDetailEntry);
            return this;
        }
        public final boolean getShowDetailEntry() {
            return bundle.getBoolean("showDetailEntry");
        }

        public final REVIEWLIB_REPLY_LIST_ACTIVITY setBizType(String bizType) {
            bundle.putString("bizType", bizType);
            return this;
        }
        public final String getBizType() {
            return bundle.getString("bizType");
        }

        /**
         * Stores the object under the data key. Receivers cast the Serializable from getData to
         * the type they expect.
         */
        public final REVIEWLIB_REPLY_LIST_ACTIVITY setData(Serializable data) {
            bundle.putSerializable("data", data);
            return this;
        }
        public final Serializable getData() {
            return bundle.getSerializable("data");
        }

        public final REVIEWLIB_REPLY_LIST_ACTIVITY setBizId(String bizId) {
            bundle.putString("bizId", bizId);
            return this;
        }
        public final String getBizId() {
            return bundle.getString("bizId");
        }

        public final REVIEWLIB_REPLY_LIST_ACTIVITY setCommentId(String commentId) {
            bundle.putString("commentId", commentId);
            return this;
        }
        public final String getCommentId() {
            return bundle.getString("commentId");
        }

        public final REVIEWLIB_REPLY_LIST_ACTIVITY setIsMessageIn(boolean isMessageIn) {
            bundle.putBoolean("isMessageIn", isMessageIn);
            return this;
        }
        public final boolean getIsMessageIn() {
            return bundle.getBoolean("isMessageIn");
        }
    }

    /**
     * Holder whose keys (contractId, from, circleId, isPrivate, diseaseId) share nothing with the
     * business keys used above. The receiving screen must read exactly these names.
     */
    public static final class CASE_REVIEW_ACTIVITY {
        public final static String THIS = "/case_review_activity_125774585/activity/reviewActivity";

        public final static String THIS2 = "/case_review_activity_125774585/activity/reviewActivity2";

        public final static String CONTRACTID = "contractId";
        public final static String FROM = "from";
        public final static String CIRCLEID = "circleId";
        public final static String ISPRIVATE = "isPrivate";
        public final static String DISEASEID = "diseaseId";

        private Bundle bundle = null;

        private CASE_REVIEW_ACTIVITY(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }
        public static CASE_REVIEW_ACTIVITY create() {
            return new CASE_REVIEW_ACTIVITY((Bundle) null);
        }
        public static CASE_REVIEW_ACTIVITY with(Bundle bundle) {
            return new CASE_REVIEW_ACTIVITY(bundle);
        }
        public static CASE_REVIEW_ACTIVITY with(Intent intent) {
            return with((intent == null) ? null : intent.getExtras());
        }
        public static CASE_REVIEW_ACTIVITY with(Activity activity) {
            return with((activity == null) ? null : activity.getIntent());
        }
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }
        public final void startForResult(Activity activity,int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        public final CASE_REVIEW_ACTIVITY setContractId(String contractId) {
            bundle.putString("contractId", contractId);
            return this;
        }
        public final String getContractId() {
            return bundle.getString("contractId");
        }

        public final CASE_REVIEW_ACTIVITY setFrom(String from) {
            bundle.putString("from", from);
            return this;
        }
        public final String getFrom() {
            return bundle.getString("from");
        }

        public final CASE_REVIEW_ACTIVITY setCircleId(String circleId) {
            bundle.putString("circleId", circleId);
            return this;
        }
        public final String getCircleId() {
            return bundle.getString("circleId");
        }

        /**
         * A missing isPrivate reads as false through getIsPrivate.
         */
        public final CASE_REVIEW_ACTIVITY setIsPrivate(boolean isPrivate) {
            bundle.putBoolean("isPrivate", isPrivate);
            return this;
        }
        public final boolean getIsPrivate() {
            return bundle.getBoolean("isPrivate");
        }

        public final CASE_REVIEW_ACTIVITY setDiseaseId(String diseaseId) {
            bundle.putString("diseaseId", diseaseId);
            return this;
        }
        public final String getDiseaseId() {
            return bundle.getString("diseaseId");
        }
    }

    /**
     * Service lookup holder with no factories or setters, only a typed navigation method and the
     * interface class.
     */
    public static final class SERVICES_REVIEWLIB {
        public final static String THIS = "/services_reviewlib_2117011092/service/IReviewLibServices";

        public final static String THIS2 = "/services_reviewlib_2117011092/service/IReviewLibServices2";


        /**
         * Builds the THIS route with no extras and casts the navigation result. The cast throws
         * ClassCastException if the returned object does not implement IReviewLibServices, while a
         * null result passes through as null.
         */
        public static IReviewLibServices navigation() {
            return (IReviewLibServices)DcRouter.build(THIS).navigation();
        }

        private Bundle bundle = null;

        /**
         * Returns the service interface's Class object, typed as raw Class, for callers that need
         * the type rather than an instance.
         */
        public static Class targetClass() {
            return IReviewLibServices.class;
        }
    }

    /**
     * Same lookup shape as the services holder above, applied to the audio service interface.
     */
    public static final class SERVICES_REVIEWLIB_AUDIO {
        public final static String THIS = "/services_reviewlib_audio_865386717/service/IReviewLibAudioServices";

        public final static String THIS2 = "/services_reviewlib_audio_865386717/service/IReviewLibAudioServices2";


        /**
         * Casts the result to IReviewLibAudioServices. The route string and the cast type must
         * stay paired, because a mismatch fails only at runtime.
         */
        public static IReviewLibAudioServices navigation() {
            return (IReviewLibAudioServices)DcRouter.build(THIS).navigation();
        }

        private Bundle bundle = null;

        public static Class targetClass() {
            return IReviewLibAudioServices.class;
        }
    }
}
