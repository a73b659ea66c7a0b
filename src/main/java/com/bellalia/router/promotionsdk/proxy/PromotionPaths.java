/*
 * Wraps the promotion activity-scene route in a typed builder so callers fill its extras through
 * named setters instead of raw Bundle keys. A builder comes from create() or a with() overload and
 * is filled by chained setters. It is then handed to start, startForResult or build, each of which
 * attaches the held Bundle to a DcRouter postcard for the THIS path. The matching getters read the
 * same keys back, so a destination can wrap its own Intent with with(Activity) and read its extras
 * by name.
 */
package com.bellalia.router.promotionsdk.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;

@SuppressWarnings("unused")
public final class PromotionPaths {


    public static final class ActivityScene {
        public static final String THIS = "/activityscene_248777059/activity/scene";
        public static final String THIS2 = "/activityscene_248777059/activity/scene2";

        public static final String ACTIVITYID = "activityId";
        public static final String EXTRA_SURVEYID = "extra_surveyid";
        public static final String ACTION = "action";
        public static final String MEETINGID = "meetingId";
        public static final String EXTRA_REWARDID = "extra_rewardid";
        public static final String PROMOTIONID = "promotionId";
        public static final String PLATFORM = "platform";
        /**
         * Backs every setter and getter; the constructor guarantees it is never null, so put and
         * get calls cannot hit a null Bundle.
         */
        private Bundle bundle = null;

        private ActivityScene(Bundle bundle) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            this.bundle = bundle;
        }

        public static ActivityScene create() {
            return new ActivityScene(null);
        }

        /**
         * Keeps the given Bundle itself, so later setters write into the caller's Bundle rather
         * than a copy.
         */
        public static ActivityScene with(Bundle bundle) {
            return new ActivityScene(bundle);
        }

        /**
         * A null Intent, or one whose getExtras() is null, falls through to a fresh empty Bundle.
         */
        public static ActivityScene with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityScene with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Returns whatever DcRouter's navigation yields for this context; the Bundle is attached
         * at call time, so all setters must run first.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * Builds a new Postcard on each call, letting callers add options before calling
         * navigation themselves.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        public final ActivityScene setActivityId(String value){
            bundle.putString(ACTIVITYID,value);
            return this;
        }
        public final String getActivityId(){
            return bundle.getString(ACTIVITYID);
        }
        public final ActivityScene setExtra_surveyid(String value){
            bundle.putString(EXTRA_SURVEYID,value);
            return this;
        }
        public final String getExtra_surveyid(){
            return bundle.getString(EXTRA_SURVEYID);
        }
        /**
         * Stored as a boolean; getAction returns false when the key was never set.
         */
        public final ActivityScene setAction(boolean value){
            bundle.putBoolean(ACTION,value);
            return this;
        }
        public final boolean getAction(){
            return bundle.getBoolean(ACTION);
        }
        public final ActivityScene setMeetingId(String value){
            bundle.putString(MEETINGID,value);
            return this;
        }
        public final String getMeetingId(){
            return bundle.getString(MEETINGID);
        }
        public final ActivityScene setExtra_rewardid(String value){
            bundle.putString(EXTRA_REWARDID,value);
            return this;
        }
        public final String getExtra_rewardid(){
            return bundle.getString(EXTRA_REWARDID);
        }
        public final ActivityScene setPromotionId(String value){
            bundle.putString(PROMOTIONID,value);
            return this;
        }
        public final String getPromotionId(){
            return bundle.getString(PROMOTIONID);
        }
        /**
         * Stored as an int; getPlatform returns 0 when absent, so a stored 0 cannot be told apart
         * from unset.
         */
        public final ActivityScene setPlatform(int value){
            bundle.putInt(PLATFORM,value);
            return this;
        }
        public final int getPlatform(){
            return bundle.getInt(PLATFORM);
        }
    }

}
