/*
 * Typed route helpers for the live business module: each nested class holds a fixed route path in
 * THIS, and the screen helpers also hold a Bundle of extras filled through chained setters. A
 * caller creates or wraps a bundle with create or with, sets extras, then calls build, start or
 * startForResult, which hand the path and bundle to DcRouter. The service helper instead returns
 * the provider cast to BusinessLiveServices.
 */
package com.bellalia.router.businessLive.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;
import com.bellalia.router.businessLive.services.BusinessLiveServices;

public final class BusinessLivePaths {
    public static final class SERVICE_BUSINESS_LIVE {
        public static final String THIS = "/service_business_live1642464737/services/businessLive/provider";
        private Bundle bundle = null;
        
        public static BusinessLiveServices navigation(){
            // Throws ClassCastException if the route resolves to a non-null object that is not a
            // BusinessLiveServices.
            return (BusinessLiveServices) DcRouter.build(THIS).navigation();
        }
        
        public static Class targetClass(){
            return BusinessLiveServices.class;
        }
    }

    public static final class LiveDetailActivity {
        public static final String THIS = "/livedetailactivity1034861228/activity/LiveDetailActivity";
        private Bundle bundle = null;

        private LiveDetailActivity(Bundle bd) {
            // A null bundle is replaced by an empty one, so the setters and getters never work on
            // a null bundle; a bundle that is passed in is used directly, and the setters write
            // into it.
            bundle = bd != null ? bd : new Bundle();
        }

        public static LiveDetailActivity create() {
            return new LiveDetailActivity(null);
        }

        public static LiveDetailActivity with(Bundle bd) {
            return new LiveDetailActivity(bd);
        }

        public static LiveDetailActivity with(Intent it) {
            // A null intent or activity falls through to a null bundle and therefore a fresh empty
            // one.
            return with(it == null ? null : it.getExtras());
        }

        public static LiveDetailActivity with(Activity act) {
            return with(act == null ? null : act.getIntent());
        }

        public final Postcard build() {
            // Each call builds a new postcard for THIS carrying the current bundle.
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context ctx) {
            return build().navigation(ctx);
        }

        public final void startForResult(Activity act, int req) {
            build().navigation(act, req);
        }

        public final static String KEY_LIVE_ID = "key_live_id";
        public final static String KEY_TAB_INDEX = "key_tab_index";

        public final LiveDetailActivity setKey_tab_index(int val) {
            bundle.putInt(KEY_TAB_INDEX, val);
            return this;
        }
        
        public final int getKey_tab_index(){
            // Returns 0 when no tab index has been set.
            return bundle.getInt(KEY_TAB_INDEX);
        }

        public final LiveDetailActivity setKey_live_id(String val) {
            bundle.putString(KEY_LIVE_ID, val);
            return this;
        }
        
        public final String getKey_live_id(){
            // Returns null when no live id has been set.
            return bundle.getString(KEY_LIVE_ID);
        }
    }

    public static final class ActivityLiveRecord {
        public static final String THIS = "/activityliverecord_1601377044/activity/LiveRecordActivity";
        private Bundle bundle = null;

        private ActivityLiveRecord(Bundle bd) {
            // Same fallback as in LiveDetailActivity: a null bundle becomes a new empty one.
            bundle = bd != null ? bd : new Bundle();
        }

        public static ActivityLiveRecord create() {
            return new ActivityLiveRecord(null);
        }

        public static ActivityLiveRecord with(Bundle bd) {
            return new ActivityLiveRecord(bd);
        }

        public static ActivityLiveRecord with(Intent it) {
            return with(it == null ? null : it.getExtras());
        }

        public static ActivityLiveRecord with(Activity act) {
            return with(act == null ? null : act.getIntent());
        }

        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context ctx) {
            return build().navigation(ctx);
        }

        /**
         * The request code is passed to navigation so the result comes back to act.
         */
        public final void startForResult(Activity act, int req) {
            build().navigation(act, req);
        }

        public final static String MYROLE = "myRole";
        public final static String GID = "gid";
        public final static String MEETROOM = "meetRoom";

        public final ActivityLiveRecord setMyRole(String val) {
            bundle.putString(MYROLE, val);
            return this;
        }
        
        public final String getMyRole(){
            // Each getter in this class returns null if its key was never set.
            return bundle.getString(MYROLE);
        }

        public final ActivityLiveRecord setGid(String val) {
            bundle.putString(GID, val);
            return this;
        }
        
        public final String getGid(){
            return bundle.getString(GID);
        }

        public final ActivityLiveRecord setMeetRoom(String val) {
            bundle.putString(MEETROOM, val);
            return this;
        }
        
        public final String getMeetRoom(){
            return bundle.getString(MEETROOM);
        }
    }
}
