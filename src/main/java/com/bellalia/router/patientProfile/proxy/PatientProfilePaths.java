/*
 * Fluent builders for three profile routes opened through DcRouter, one nested class per
 * destination. Each builder wraps a Bundle taken from create() or from an existing Bundle, Intent
 * or Activity. Its setters put typed extras under fixed keys and return the builder, and its
 * getters read them back. build() returns the Postcard for the THIS path with the Bundle attached.
 * start() and startForResult() build that same Postcard and navigate at once.
 */
package com.bellalia.router.patientProfile.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;

public final class PatientProfilePaths {

    /**
     * Builder for the ProfileImgViewerActivity route, passing a Serializable under "imageUrls" and
     * an int under "position".
     */
    public final static class ActivityProfileImgViewer {
        public final static String THIS2 = "/activityprofileimgviewer1417763163/activity/ProfileImgViewerActivity2";
        public final static String THIS = "/activityprofileimgviewer1417763163/activity/ProfileImgViewerActivity";
        private Bundle bundle = null;
        private ActivityProfileImgViewer(Bundle bundle) {
            // Null becomes an empty Bundle. A given Bundle is used itself, so the setters also
            // change the caller's Bundle.
            this.bundle = bundle == null ? new Bundle() : bundle;
        }
        public static ActivityProfileImgViewer create() {
            return new ActivityProfileImgViewer(null);
        }
        public static ActivityProfileImgViewer with(Bundle bundle) {
            return new ActivityProfileImgViewer(bundle);
        }
        public static ActivityProfileImgViewer with(Intent intent) {
            // An Intent without extras gives null from getExtras(), which the constructor turns
            // into an empty Bundle.
            return with(intent == null ? null : intent.getExtras());
        }
        public static ActivityProfileImgViewer with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }
        /**
         * Builds a new route from THIS on every call, so one builder can start the viewer several
         * times with the same extras. The return value is whatever navigation(context) gives back.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }
        /**
         * requestCode goes with the Activity so the result is delivered back to it; extras must be
         * set before this call.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        public final static String IMAGEURLS = "imageUrls";
        public final static String POSITION = "position";

        /**
         * Accepts any Serializable. getImageUrls returns it only as Serializable, so the reader
         * must cast it to the exact type that was stored.
         */
        public final ActivityProfileImgViewer setImageUrls(java.io.Serializable imageUrls) {
            this.bundle.putSerializable("imageUrls", imageUrls);
            return this;
        }
        public final java.io.Serializable getImageUrls() {
            // Returns null if "imageUrls" was never set.
            return this.bundle.getSerializable("imageUrls");
        }

        public final ActivityProfileImgViewer setPosition(int position) {
            this.bundle.putInt("position", position);
            return this;
        }
        /**
         * Returns 0 when no position was set, which reads the same as an explicit 0.
         */
        public final int getPosition() {
            return this.bundle.getInt("position");
        }

     }

    /**
     * Builder for the ProfileInformationActivity route, with String extras "targetId" and
     * "keyFrom" and int extras "appType" and "type".
     */
    public final static class ActivityProfileInformation {
        public final static String THIS2 = "/activityprofileinformation_1490918062/activity/ProfileInformationActivity2";
        public final static String THIS = "/activityprofileinformation_1490918062/activity/ProfileInformationActivity";
        private Bundle bundle = null;
        private ActivityProfileInformation(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }
        public static ActivityProfileInformation create() {
            return new ActivityProfileInformation(null);
        }
        public static ActivityProfileInformation with(Bundle bundle) {
            return new ActivityProfileInformation(bundle);
        }
        public static ActivityProfileInformation with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
        public static ActivityProfileInformation with(Activity activity) {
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

        public final static String TARGETID = "targetId";
        public final static String APPTYPE = "appType";
        public final static String TYPE = "type";
        public final static String KEYFROM = "keyFrom";

        public final ActivityProfileInformation setTargetId(String targetId) {
            this.bundle.putString("targetId", targetId);
            return this;
        }
        public final String getTargetId() {
            return this.bundle.getString("targetId");
        }

        public final ActivityProfileInformation setAppType(int appType) {
            this.bundle.putInt("appType", appType);
            return this;
        }
        /**
         * Bundle.getInt gives 0 when "appType" is absent, so an unset value reads as 0.
         */
        public final int getAppType() {
            return this.bundle.getInt("appType");
        }

        public final ActivityProfileInformation setKeyFrom(String keyFrom) {
            this.bundle.putString("keyFrom", keyFrom);
            return this;
        }
        public final String getKeyFrom() {
            return this.bundle.getString("keyFrom");
        }

        /**
         * Stores "type" as an int, while ActivityCreateProfile stores the same key as a String. If
         * a Bundle is carried from one builder into the other via with(Bundle), the other's
         * getType returns its default, 0 or null.
         */
        public final ActivityProfileInformation setType(int type) {
            this.bundle.putInt("type", type);
            return this;
        }
        public final int getType() {
            return this.bundle.getInt("type");
        }

     }

    /**
     * Builder for the CreateProfileActivity route, with String extras "type" and "targetId".
     */
    public final static class ActivityCreateProfile {
        public final static String THIS2 = "/activitycreateprofile1726736926/activity/CreateProfileActivity2";
        public final static String THIS = "/activitycreateprofile1726736926/activity/CreateProfileActivity";
        private Bundle bundle = null;
        private ActivityCreateProfile(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }
        public static ActivityCreateProfile create() {
            return new ActivityCreateProfile(null);
        }
        public static ActivityCreateProfile with(Bundle bundle) {
            return new ActivityCreateProfile(bundle);
        }
        public static ActivityCreateProfile with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
        public static ActivityCreateProfile with(Activity activity) {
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

        public final static String TYPE = "type";
        public final static String TARGETID = "targetId";

        public final ActivityCreateProfile setType(String type) {
            this.bundle.putString("type", type);
            return this;
        }
        public final String getType() {
            return this.bundle.getString("type");
        }

        /**
         * Uses the same "targetId" key and String type as ActivityProfileInformation, so a Bundle
         * passed between the two keeps this value readable.
         */
        public final ActivityCreateProfile setTargetId(String targetId) {
            this.bundle.putString("targetId", targetId);
            return this;
        }
        public final String getTargetId() {
            return this.bundle.getString("targetId");
        }

     }

}
