/*
 * Fluent builders that launch two activities through DcRouter, one nested class per destination.
 * Each builder wraps a Bundle from create() or from an existing Bundle, Intent or Activity. Its
 * typed setters write extras into that Bundle and return the builder for chaining. build(),
 * start() and startForResult() each open a new route on THIS and attach that Bundle. The getters
 * read the same keys back on the launched side.
 */
package com.bellalia.router.patientMeet.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;

public final class PatientMeetPaths {

    /**
     * Builder for the LiveRecordActivity route, carrying a single String extra under the key
     * "gid".
     */
    public final static class LiveRecordActivity {
        public final static String THIS = "/liverecordactivity771165868/activity/LiveRecordActivity";
        private Bundle bundle = null;
        private LiveRecordActivity(Bundle bundle) {
            // A null argument becomes an empty Bundle, so setters and getters never touch null. A
            // non-null Bundle is kept as is, so the setters write straight into the caller's
            // Bundle.
            this.bundle = bundle == null ? new Bundle() : bundle;
        }
        public static LiveRecordActivity create() {
            return new LiveRecordActivity(null);
        }
        public static LiveRecordActivity with(Bundle bundle) {
            return new LiveRecordActivity(bundle);
        }
        public static LiveRecordActivity with(Intent intent) {
            // An Intent with no extras gives null from getExtras(), which the constructor turns
            // into an empty Bundle.
            return with(intent == null ? null : intent.getExtras());
        }
        public static LiveRecordActivity with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }
        /**
         * requestCode is passed with the Activity so the result returns to that Activity. Set all
         * extras before this call, because the route is built and sent here.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        public final static String GID = "gid";

        public final LiveRecordActivity setGid(String gid) {
            this.bundle.putString("gid", gid);
            return this;
        }
        public final String getGid() {
            return this.bundle.getString("gid");
        }
    }

    /**
     * Builder for the LivePreviewActivity route, with two String extras and one boolean extra.
     */
    public final static class ActivityLivePreview {
        public final static String THIS = "/activitylivepreview496137869/activity/LivePreviewActivity";
        private Bundle bundle = null;
        private ActivityLivePreview(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }
        public static ActivityLivePreview create() {
            return new ActivityLivePreview(null);
        }
        public static ActivityLivePreview with(Bundle bundle) {
            return new ActivityLivePreview(bundle);
        }
        public static ActivityLivePreview with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
        public static ActivityLivePreview with(Activity activity) {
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

        public final static String IMGROUPID = "imGroupId";
        public final static String SHAREMEETING = "shareMeeting";
        public final static String MEETINGID = "meetingId";

        public final ActivityLivePreview setImGroupId(String imGroupId) {
            this.bundle.putString("imGroupId", imGroupId);
            return this;
        }
        public final String getImGroupId() {
            return this.bundle.getString("imGroupId");
        }

        public final ActivityLivePreview setShareMeeting(boolean shareMeeting) {
            this.bundle.putBoolean("shareMeeting", shareMeeting);
            return this;
        }
        /**
         * Returns false when "shareMeeting" was never set, since Bundle.getBoolean defaults to
         * false; the String getters return null instead.
         */
        public final boolean getShareMeeting() {
            return this.bundle.getBoolean("shareMeeting");
        }

        public final ActivityLivePreview setMeetingId(String meetingId) {
            this.bundle.putString("meetingId", meetingId);
            return this;
        }
        public final String getMeetingId() {
            return this.bundle.getString("meetingId");
        }

     }

}
