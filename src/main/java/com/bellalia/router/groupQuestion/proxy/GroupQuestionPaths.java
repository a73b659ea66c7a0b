/*
 * Gives each of two screens a fluent argument builder over a Bundle: ActivityGroupQuestion carries
 * a string doctor_id, and ActivityGroupQuestionDetail carries an int user_identity and a string
 * question_id. Both nested classes work the same way. A factory yields an instance with a non-null
 * bundle, and setters fill it and return this. Then build(), start() or startForResult() passes
 * the class's THIS path with that bundle to DcRouter. The getters read the same keys, so a
 * receiving screen can wrap its incoming data with a with(...) factory.
 */
package com.bellalia.router.groupQuestion.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;

public final class GroupQuestionPaths {
    public static final class ActivityGroupQuestion {
        /**
         * The path is the plain workbench path from the package-level GroupQuestionPaths with an
         * extra leading segment.
         */
        public static final String THIS = "/activitygroupquestion676390038/ui/GroupQuestionWorkbenchActivity";

        public static final String THIS2 = "/activitygroupquestion676390038/ui/GroupQuestionWorkbenchActivity2";

        public static ActivityGroupQuestion create() {
            return new ActivityGroupQuestion(null);
        }

        public static ActivityGroupQuestion with(Bundle bundle) {
            return new ActivityGroupQuestion(bundle);
        }

        public static ActivityGroupQuestion with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        /**
         * Chains through with(Intent) and the constructor, so a null activity, a null intent or
         * missing extras all yield an empty Bundle.
         */
        public static ActivityGroupQuestion with(Activity context) {
            return with(context == null ? null : context.getIntent());
        }

        private Bundle bundle = null;

        private ActivityGroupQuestion(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        /**
         * Returns the Postcard without sending it, so a caller can add options before navigating;
         * start and startForResult navigate at once.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * Passes the activity and requestCode to navigation so the result comes back to that
         * activity's result callback.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        public static final String DOCTOR_ID ="doctor_id";


        /**
         * Writes under the literal key doctor_id rather than through DOCTOR_ID, so both must
         * change together.
         */
        public final ActivityGroupQuestion setDoctor_id(String doctor_id) {
            bundle.putString("doctor_id", doctor_id);
            return this;
        }

        public final String getDoctor_id(){
            return bundle.getString("doctor_id");
        }


    }
    public static final class ActivityGroupQuestionDetail {
        public static final String THIS = "/activitygroupquestiondetail835428487/ui/QuestionDetailActivity";

        public static final String THIS2 = "/activitygroupquestiondetail835428487/ui/QuestionDetailActivity2";

        public static ActivityGroupQuestionDetail create() {
            return new ActivityGroupQuestionDetail(null);
        }

        public static ActivityGroupQuestionDetail with(Bundle bundle) {
            return new ActivityGroupQuestionDetail(bundle);
        }

        public static ActivityGroupQuestionDetail with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityGroupQuestionDetail with(Activity context) {
            return with(context == null ? null : context.getIntent());
        }

        private Bundle bundle = null;

        private ActivityGroupQuestionDetail(Bundle bundle) {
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

        public static final String USER_IDENTITY ="user_identity";


        public final ActivityGroupQuestionDetail setUser_identity(int user_identity) {
            bundle.putInt("user_identity", user_identity);
            return this;
        }

        /**
         * Returns 0 when user_identity was never set, since Bundle.getInt defaults to 0 for a
         * missing key.
         */
        public final int getUser_identity(){
            return bundle.getInt("user_identity");
        }


        public static final String QUESTION_ID ="question_id";


        public final ActivityGroupQuestionDetail setQuestion_id(String question_id) {
            bundle.putString("question_id", question_id);
            return this;
        }

        /**
         * Returns null when question_id is absent.
         */
        public final String getQuestion_id(){
            return bundle.getString("question_id");
        }


    }
}
