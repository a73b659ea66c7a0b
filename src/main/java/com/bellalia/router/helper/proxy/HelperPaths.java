/*
 * Supplies a fluent argument builder for each of three order screens, each carrying one string key
 * in a Bundle: prescriptionId for drug order detail, doctorId for the order list and orderId for
 * service pack order detail. Every nested class repeats the same flow. A factory produces an
 * instance holding a non-null Bundle, and setters store values and return this for chaining. Then
 * build(), start() or startForResult() hands the class's THIS path and that Bundle to DcRouter.
 * Getters read the same key, letting a receiving screen rebuild the builder from its own intent.
 */
package com.bellalia.router.helper.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;

public final class HelperPaths {
    public static final class ActivityDrugOrderDetail {
        /**
         * THIS is the plain path from the package-level HelperPaths with an extra leading segment,
         * so the two strings differ and are not interchangeable.
         */
        public static final String THIS = "/activitydrugorderdetail1642007120/activity/DrugOrderDetailActivity";

        public static final String THIS2 = "/activitydrugorderdetail1642007120/activity/DrugOrderDetailActivity2";

        public static ActivityDrugOrderDetail create() {
            return new ActivityDrugOrderDetail(null);
        }

        /**
         * Keeps the passed Bundle itself, not a copy, so setters also change the caller's Bundle.
         */
        public static ActivityDrugOrderDetail with(Bundle bundle) {
            return new ActivityDrugOrderDetail(bundle);
        }

        public static ActivityDrugOrderDetail with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        /**
         * A null activity, a null intent or an intent without extras all fall through to an empty
         * Bundle in the constructor.
         */
        public static ActivityDrugOrderDetail with(Activity context) {
            return with(context == null ? null : context.getIntent());
        }

        private Bundle bundle = null;

        /**
         * Null is swapped for a new Bundle here, which lets every setter and getter use bundle
         * without a null check.
         */
        private ActivityDrugOrderDetail(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Navigates right away and returns whatever Postcard.navigation yields for the given
         * context.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        public static final String PRESCRIPTIONID ="prescriptionId";


        /**
         * Stores under the literal key prescriptionId, not via PRESCRIPTIONID, so the constant and
         * the literal must stay equal.
         */
        public final ActivityDrugOrderDetail setPrescriptionId(String prescriptionId) {
            bundle.putString("prescriptionId", prescriptionId);
            return this;
        }

        /**
         * Returns null if no prescriptionId was stored.
         */
        public final String getPrescriptionId(){
            return bundle.getString("prescriptionId");
        }


    }
    public static final class ActivityOrderList {
        public static final String THIS = "/activityorderlist2023670429/activity/OrderListActivity";

        public static final String THIS2 = "/activityorderlist2023670429/activity/OrderListActivity2";

        public static ActivityOrderList create() {
            return new ActivityOrderList(null);
        }

        public static ActivityOrderList with(Bundle bundle) {
            return new ActivityOrderList(bundle);
        }

        public static ActivityOrderList with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityOrderList with(Activity context) {
            return with(context == null ? null : context.getIntent());
        }

        private Bundle bundle = null;

        private ActivityOrderList(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        /**
         * Hands back a Postcard that has not been sent, so the caller can add more options before
         * navigating itself.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * The requestCode goes with the navigation, so the result returns to the given activity.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        public static final String DOCTORID ="doctorId";


        /**
         * Setting null stores a null value under doctorId; getDoctorId then returns null, just as
         * when the key is unset.
         */
        public final ActivityOrderList setDoctorId(String doctorId) {
            bundle.putString("doctorId", doctorId);
            return this;
        }

        public final String getDoctorId(){
            return bundle.getString("doctorId");
        }


    }
    public static final class ActivityServicePackOrderDetail {
        public static final String THIS = "/activityservicepackorderdetail988642304/activity/ServicePackOrderDetailActivity";

        public static final String THIS2 = "/activityservicepackorderdetail988642304/activity/ServicePackOrderDetailActivity2";

        public static ActivityServicePackOrderDetail create() {
            return new ActivityServicePackOrderDetail(null);
        }

        public static ActivityServicePackOrderDetail with(Bundle bundle) {
            return new ActivityServicePackOrderDetail(bundle);
        }

        public static ActivityServicePackOrderDetail with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityServicePackOrderDetail with(Activity context) {
            return with(context == null ? null : context.getIntent());
        }

        private Bundle bundle = null;

        private ActivityServicePackOrderDetail(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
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

        public static final String ORDERID ="orderId";


        /**
         * Repeated calls overwrite orderId, so only the last value is sent.
         */
        public final ActivityServicePackOrderDetail setOrderId(String orderId) {
            bundle.putString("orderId", orderId);
            return this;
        }

        public final String getOrderId(){
            return bundle.getString("orderId");
        }


    }
}
