/*
 * Builds navigation requests for three survey screens. Each nested class wraps one Bundle and
 * exposes its argument keys as public constants, with chained setters and matching getters. It
 * hands that bundle to DcRouter.build(THIS) to make a Postcard or to navigate at once. A caller
 * creates a wrapper with create or with, fills it through the setters, then calls build, start or
 * startForResult. The opened screen can wrap its own intent through with(Activity) and read the
 * same values back through the getters.
 */
package com.bellalia.router.surveylibrary.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;

import java.io.Serializable;

public final class SurveyLibraryPaths {

    /**
     * Arguments for the plan-exam route: seven keys, five stored as String and two (surveyInfos,
     * titles) stored as Serializable.
     */
    public static final class ACTIVITY_PLAN_EXAM {

        /**
         * Holds every argument; the constructor makes sure it is never null, so setters and
         * getters need no null checks.
         */
        private Bundle bundle = null;

        /**
         * Starts from an empty bundle through the same null path as with(Bundle).
         */
        public static ACTIVITY_PLAN_EXAM create() {
            return with((Bundle) null) ;
        }

        /**
         * Wraps the given bundle itself without copying it, so later setter calls also change the
         * caller's bundle.
         */
        public static ACTIVITY_PLAN_EXAM with(Bundle bundle) {
            return new ACTIVITY_PLAN_EXAM(bundle);
        }

        /**
         * A null intent, or one whose getExtras returns null because it has no extras, ends in an
         * empty bundle; with(Activity) below passes its activity's intent into this method.
         */
        public static ACTIVITY_PLAN_EXAM with(Intent intent) {
            return with(null == intent ? null : intent.getExtras()) ;
        }

        public static ACTIVITY_PLAN_EXAM with(Activity activity) {
            return with(null == activity ? null : activity.getIntent()) ;
        }

        /**
         * A null argument falls back to a fresh Bundle, so getters on a wrapper built from nothing
         * return null instead of throwing.
         */
        private ACTIVITY_PLAN_EXAM(Bundle bundle) {
            this.bundle = null == bundle ? new Bundle() : bundle;
        }

        /**
         * Returns a new Postcard on each call that carries the current bundle, for callers who
         * need to add options before they navigate themselves.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Builds and navigates in one step, returning the result of navigation(context) unchanged.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * Like start, but uses the navigation overload that takes an activity and requestCode, and
         * discards its result.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        /**
         * Route path used by every build, start and startForResult call; its tail repeats
         * ACTIVITY_PLAN_EXAM in the package-private SurveyLibraryPaths.
         */
        public static final String THIS = "/activity_plan_exam_1560277435/activity/plan_exam";

        /**
         * <b>Key: {@value}</b><br>
         * <b>Type:</b> {@link java.lang.String}<br>
         */
        public static final String SURVEYBIZTYPE = "surveyBizType";

        /**
         * 问卷业务类型
         */
        public final ACTIVITY_PLAN_EXAM setSurveyBizType(String value) {
            // Overwrites any earlier value under this key and returns this so setters chain, as in
            // create().setSurveyBizType(a).setSurveyBizId(b).
            bundle.putString(SURVEYBIZTYPE, value);
            return this;
        }

        public final String getSurveyBizType() {
            // Returns null when the key was never set or holds a value that is not a String.
            return bundle.getString(SURVEYBIZTYPE);
        }

        /**
         * <b>Key: {@value}</b><br>
         * <b>Type:</b> {@link java.lang.String}<br>
         */
        public static final String SURVEYBIZID = "surveyBizId";

        /**
         * 问卷业务id
         */
        public final ACTIVITY_PLAN_EXAM setSurveyBizId(String value) {
            bundle.putString(SURVEYBIZID, value);
            return this;
        }

        public final String getSurveyBizId() {
            return bundle.getString(SURVEYBIZID);
        }

        /**
         * <b>Key: {@value}</b><br>
         * <b>Type:</b> {@link java.lang.String}<br>
         */
        public static final String ACTIVITYID = "activityId";

        /**
         * 活动id
         */
        public final ACTIVITY_PLAN_EXAM setActivityId(String value) {
            bundle.putString(ACTIVITYID, value);
            return this;
        }

        public final String getActivityId() {
            return bundle.getString(ACTIVITYID);
        }

        /**
         * <b>Key: {@value}</b><br>
         * <b>Type:</b> {@link java.io.Serializable}<br>
         */
        public static final String SURVEYINFOS = "surveyInfos";

        public final ACTIVITY_PLAN_EXAM setSurveyInfos(Serializable value) {
            // Stores the object under the key as it is; the getter hands back a plain Serializable
            // that the caller must cast.
            bundle.putSerializable(SURVEYINFOS, value);
            return this;
        }

        public final Serializable getSurveyInfos() {
            return bundle.getSerializable(SURVEYINFOS);
        }

        /**
         * <b>Key: {@value}</b><br>
         * <b>Type:</b> {@link java.lang.String}<br>
         */
        public static final String BIZTYPE = "bizType";

        /**
         * 业务类型
         */
        public final ACTIVITY_PLAN_EXAM setBizType(String value) {
            bundle.putString(BIZTYPE, value);
            return this;
        }

        public final String getBizType() {
            return bundle.getString(BIZTYPE);
        }

        /**
         * <b>Key: {@value}</b><br>
         * <b>Type:</b> {@link java.io.Serializable}<br>
         */
        public static final String TITLES = "titles";

        /**
         * 问卷标题
         */
        public final ACTIVITY_PLAN_EXAM setTitles(Serializable value) {
            bundle.putSerializable(TITLES, value);
            return this;
        }

        public final Serializable getTitles() {
            // Returns null unless a Serializable was stored under titles.
            return bundle.getSerializable(TITLES);
        }

        /**
         * <b>Key: {@value}</b><br>
         * <b>Type:</b> {@link java.lang.String}<br>
         */
        public static final String ID = "id";

        /**
         * 问卷id
         */
        public final ACTIVITY_PLAN_EXAM setId(String value) {
            bundle.putString(ID, value);
            return this;
        }

        public final String getId() {
            return bundle.getString(ID);
        }

    }

    /**
     * Arguments for the score-sheet route: adId, data and bizId as String, hideTitle as boolean,
     * and fromType as int.
     */
    public static final class ACTIVITY_SCORE_SHEET {

        private Bundle bundle = null;

        public static ACTIVITY_SCORE_SHEET create() {
            return with((Bundle) null) ;
        }

        public static ACTIVITY_SCORE_SHEET with(Bundle bundle) {
            return new ACTIVITY_SCORE_SHEET(bundle);
        }

        public static ACTIVITY_SCORE_SHEET with(Intent intent) {
            return with(null == intent ? null : intent.getExtras()) ;
        }

        public static ACTIVITY_SCORE_SHEET with(Activity activity) {
            return with(null == activity ? null : activity.getIntent()) ;
        }

        private ACTIVITY_SCORE_SHEET(Bundle bundle) {
            // Same null fallback as the plan-exam wrapper; here it lets getHideTitle and
            // getFromType return false and 0 on an empty wrapper.
            this.bundle = null == bundle ? new Bundle() : bundle;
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
         * Route path for this screen; its tail repeats ACTIVITY_SCORE_SHEET in the package-private
         * SurveyLibraryPaths.
         */
        public static final String THIS = "/activity_score_sheet_1823861758/activity/score_sheet";

        /**
         * <b>Key: {@value}</b><br>
         * <b>Type:</b> {@link java.lang.String}<br>
         */
        public static final String ADID = "adId";

        public final ACTIVITY_SCORE_SHEET setAdId(String value) {
            // Like every setter here, this replaces the previous value and returns this for
            // chaining.
            bundle.putString(ADID, value);
            return this;
        }

        public final String getAdId() {
            return bundle.getString(ADID);
        }

        /**
         * <b>Key: {@value}</b><br>
         * <b>Type:</b> {@link java.lang.String}<br>
         */
        public static final String DATA = "data";

        public final ACTIVITY_SCORE_SHEET setData(String value) {
            bundle.putString(DATA, value);
            return this;
        }

        public final String getData() {
            // Returns null when data was never set.
            return bundle.getString(DATA);
        }

        /**
         * <b>Key: {@value}</b><br>
         * <b>Type:</b> {@link java.lang.Boolean(boolean)}<br>
         */
        public static final String HIDETITLE = "hideTitle";

        /**
         * 隐藏标题
         */
        public final ACTIVITY_SCORE_SHEET setHideTitle(boolean value) {
            // Stored as a primitive boolean, so the getter cannot tell an explicit false from a
            // key that was never set.
            bundle.putBoolean(HIDETITLE, value);
            return this;
        }

        public final boolean getHideTitle() {
            return bundle.getBoolean(HIDETITLE);
        }

        /**
         * <b>Key: {@value}</b><br>
         * <b>Type:</b> {@link java.lang.Integer(int)}<br>
         */
        public static final String FROMTYPE = "fromType";

        public final ACTIVITY_SCORE_SHEET setFromType(int value) {
            // Stored as an int; getFromType returns 0 when the key is absent, so a stored 0 and a
            // missing key read the same.
            bundle.putInt(FROMTYPE, value);
            return this;
        }

        public final int getFromType() {
            return bundle.getInt(FROMTYPE);
        }

        /**
         * <b>Key: {@value}</b><br>
         * <b>Type:</b> {@link java.lang.String}<br>
         */
        public static final String BIZID = "bizId";

        /**
         * 问卷业务id
         */
        public final ACTIVITY_SCORE_SHEET setBizId(String value) {
            bundle.putString(BIZID, value);
            return this;
        }

        public final String getBizId() {
            return bundle.getString(BIZID);
        }

    }

    /**
     * Arguments for the score-sheet answer route, with five keys. Four of them (activityId,
     * hideTitle, fromType, bizId) use the same strings as the other wrappers, so one bundle can
     * serve several wrappers. For example, if one Bundle b is passed to
     * ACTIVITY_SCORE_SHEET.with(b).setBizId("7") and also to ACTIVITY_SCORE_SHEET_ANSWER.with(b),
     * the latter's getBizId() returns "7".
     */
    public static final class ACTIVITY_SCORE_SHEET_ANSWER {

        private Bundle bundle = null;

        public static ACTIVITY_SCORE_SHEET_ANSWER create() {
            return with((Bundle) null) ;
        }

        public static ACTIVITY_SCORE_SHEET_ANSWER with(Bundle bundle) {
            return new ACTIVITY_SCORE_SHEET_ANSWER(bundle);
        }

        public static ACTIVITY_SCORE_SHEET_ANSWER with(Intent intent) {
            return with(null == intent ? null : intent.getExtras()) ;
        }

        public static ACTIVITY_SCORE_SHEET_ANSWER with(Activity activity) {
            return with(null == activity ? null : activity.getIntent()) ;
        }

        private ACTIVITY_SCORE_SHEET_ANSWER(Bundle bundle) {
            // Null fallback as in the other wrappers; an empty wrapper reads null, false or 0.
            this.bundle = null == bundle ? new Bundle() : bundle;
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
         * Route path for this screen; its tail repeats ACTIVITY_SCORE_SHEET_ANSWER in the
         * package-private SurveyLibraryPaths.
         */
        public static final String THIS = "/activity_score_sheet_answer_2121861477/activity/score_sheet_answer";

        /**
         * <b>Key: {@value}</b><br>
         * <b>Type:</b> {@link java.lang.String}<br>
         */
        public static final String ACTIVITYID = "activityId";

        /**
         * 活动id
         */
        public final ACTIVITY_SCORE_SHEET_ANSWER setActivityId(String value) {
            bundle.putString(ACTIVITYID, value);
            return this;
        }

        public final String getActivityId() {
            return bundle.getString(ACTIVITYID);
        }

        /**
         * <b>Key: {@value}</b><br>
         * <b>Type:</b> {@link java.lang.Boolean(boolean)}<br>
         */
        public static final String HIDETITLE = "hideTitle";

        /**
         * 是否隐藏标题
         */
        public final ACTIVITY_SCORE_SHEET_ANSWER setHideTitle(boolean value) {
            // Uses the same key hideTitle as ACTIVITY_SCORE_SHEET, so a bundle shared by both
            // wrappers holds a single flag for both getHideTitle calls.
            bundle.putBoolean(HIDETITLE, value);
            return this;
        }

        public final boolean getHideTitle() {
            return bundle.getBoolean(HIDETITLE);
        }

        /**
         * <b>Key: {@value}</b><br>
         * <b>Type:</b> {@link java.lang.Integer(int)}<br>
         */
        public static final String FROMTYPE = "fromType";

        public final ACTIVITY_SCORE_SHEET_ANSWER setFromType(int value) {
            bundle.putInt(FROMTYPE, value);
            return this;
        }

        public final int getFromType() {
            // Returns 0 when the key is absent, the same as an explicit 0.
            return bundle.getInt(FROMTYPE);
        }

        /**
         * <b>Key: {@value}</b><br>
         * <b>Type:</b> {@link java.lang.String}<br>
         */
        public static final String BIZID = "bizId";

        /**
         * 问卷业务id
         */
        public final ACTIVITY_SCORE_SHEET_ANSWER setBizId(String value) {
            bundle.putString(BIZID, value);
            return this;
        }

        public final String getBizId() {
            return bundle.getString(BIZID);
        }

        /**
         * <b>Key: {@value}</b><br>
         * <b>Type:</b> {@link java.lang.String}<br>
         */
        public static final String TYPE = "type";

        /**
         * 问卷业务类型
         */
        public final ACTIVITY_SCORE_SHEET_ANSWER setType(String value) {
            // Stored under the plain key type, which is separate from the plan-exam wrapper's
            // bizType and surveyBizType keys.
            bundle.putString(TYPE, value);
            return this;
        }

        public final String getType() {
            // Returns null when the key was never set.
            return bundle.getString(TYPE);
        }

    }

}
