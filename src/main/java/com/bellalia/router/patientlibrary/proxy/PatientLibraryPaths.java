/*
 * Routing entry points for the patientlibrary module through DcRouter. Each activity builder wraps
 * a Bundle from create() or from an existing Bundle, Intent or Activity. Its build(), start() or
 * startForResult() then open the THIS route with that Bundle attached, and neither builder defines
 * setters for extras. The service entry has no builder instance; it resolves its route straight to
 * a PatientLibraryService.
 */
package com.bellalia.router.patientlibrary.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;
import com.bellalia.router.patientlibrary.services.PatientLibraryService;

public final class PatientLibraryPaths {

    /**
     * Carries no typed extras; any data must come from a Bundle, Intent or Activity given to
     * with().
     */
    public final static class ACTIVITY_HEALTHY_BEAN_RECHARGE {
        public final static String THIS2 = "/activity_healthy_bean_recharge1715823076/activity/HealthyBeanRecharge2";
        public final static String THIS = "/activity_healthy_bean_recharge1715823076/activity/HealthyBeanRecharge";
        private Bundle bundle = null;
        private ACTIVITY_HEALTHY_BEAN_RECHARGE(Bundle bundle) {
            // Null is replaced by an empty Bundle, so build() always attaches a non-null Bundle.
            this.bundle = bundle == null ? new Bundle() : bundle;
        }
        public static ACTIVITY_HEALTHY_BEAN_RECHARGE create() {
            return new ACTIVITY_HEALTHY_BEAN_RECHARGE(null);
        }
        public static ACTIVITY_HEALTHY_BEAN_RECHARGE with(Bundle bundle) {
            return new ACTIVITY_HEALTHY_BEAN_RECHARGE(bundle);
        }
        public static ACTIVITY_HEALTHY_BEAN_RECHARGE with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
        public static ACTIVITY_HEALTHY_BEAN_RECHARGE with(Activity activity) {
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
     * Static-only entry to the service route, used through targetClass() and navigation() rather
     * than a builder.
     */
    public final static class SERVICE_PATIENT_LIBRARY {
        public final static String THIS2 = "/service_patient_library_1905330281/service/patientLibrary2";
        public final static String THIS = "/service_patient_library_1905330281/service/patientLibrary";
        private Bundle bundle = null;

        /**
         * Returns PatientLibraryService.class as a raw Class without routing anything.
         */
        public static Class targetClass() {
            return PatientLibraryService.class;
        }

        /**
         * Navigates with no Context and casts the result. A null result stays null, while an
         * object of another type throws ClassCastException.
         */
        public static PatientLibraryService navigation() {
            return (PatientLibraryService) DcRouter.build(THIS).navigation();
        } }

    /**
     * Builder for the HealthyBeanRecord route; like the recharge builder, it has no extra setters.
     */
    public final static class Activity_HealthyBeanRecord {
        public final static String THIS2 = "/activity_healthybeanrecord969744494/activity/HealthyBeanRecord2";
        public final static String THIS = "/activity_healthybeanrecord969744494/activity/HealthyBeanRecord";
        private Bundle bundle = null;
        private Activity_HealthyBeanRecord(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }
        public static Activity_HealthyBeanRecord create() {
            return new Activity_HealthyBeanRecord(null);
        }
        public static Activity_HealthyBeanRecord with(Bundle bundle) {
            return new Activity_HealthyBeanRecord(bundle);
        }
        public static Activity_HealthyBeanRecord with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
        public static Activity_HealthyBeanRecord with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }
        public final Object start(Context context) {
            // Each call builds a fresh route from THIS, so the builder can be reused.
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

     }

}
