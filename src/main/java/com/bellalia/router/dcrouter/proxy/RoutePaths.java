/*
 * Wraps each route in a nested class that pairs its full path, kept in THIS, with typed access to
 * the extras sent along that route. Screen classes hold one Bundle. A static create or with
 * factory makes the holder, and chained setters write keys into that Bundle. Then build, start or
 * startForResult each make a fresh Postcard from THIS through DcRouter and attach the Bundle. The
 * getters read the same keys back, so a receiving screen can wrap its own launch extras and read
 * them by type. Service classes only look up the object at their path and cast it to a service
 * interface.
 */
package com.bellalia.router.dcrouter.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;
import com.bellalia.router.dcrouter.services.RouterMainLoginService;
import com.bellalia.router.dcrouter.services.RouterMainRegisterServie;
import com.bellalia.router.dcrouter.services.RouterMainSaveUserServie;

/**
 * Each nested class's THIS puts one extra leading segment in front of the matching path from the
 * package-private RoutePaths in the parent package, so the two sets of strings are not
 * interchangeable when registering or navigating.
 */
public final class RoutePaths {

    /**
     * Activity目标
     */
    public static final class MainActivity {
        /**
         * Route passed to DcRouter.build on every build, start and startForResult call, so
         * changing it redirects all three at once.
         */
        public static final String THIS = "/mainactivity1136912392/activity/main";
        /**
         * Bundle keys shared by sender and receiver: the setter writes under this exact string and
         * the getter reads it back, so both sides must go through the same constant for the value
         * to arrive.
         */
        public static final String TO_PAGE_TAG = "to_page_tag";
        public static final String ID = "id";

        /**
         * Extras carried by this holder; only the constructor assigns it and never to null, so
         * setters and getters need no null check.
         */
        private Bundle bundle = null;

        private MainActivity(Bundle bundle){
            // Keeps the given Bundle object itself, so a holder made with with(bundle) writes its
            // setters straight into the caller's Bundle; a null argument gets a fresh empty Bundle
            // instead.
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static MainActivity create() {
            return new MainActivity(null);
        }

        public static MainActivity with(Bundle bundle) {
            return new MainActivity(bundle);
        }

        public static MainActivity with(Intent intent) {
            // A null Intent falls through to with(null) and yields an empty Bundle rather than an
            // exception, so for example with((Intent) null).getId() simply returns null.
            return with(intent == null ? null : intent.getExtras());
        }

        public static MainActivity with(Activity activity) {
            // Reads the extras of the intent that started the activity, letting a target screen
            // call MainActivity.with(this) to get typed access to what the sender set; a null
            // activity again ends in an empty Bundle.
            return with(activity == null ? null : activity.getIntent());
        }

        public final Postcard build() {
            // Returns the Postcard without navigating, for callers that want to add further
            // options before calling navigation themselves.
            return DcRouter.build(THIS).with(bundle);
        }

        public final Object start(Context context) {
            // Builds and navigates in one step; each call makes a new Postcard, so the same holder
            // can be started again and setters called in between change what later starts send.
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            // Same as start, but the request code makes the opened screen's result come back to
            // the given activity's onActivityResult.
            DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
        }

        public final MainActivity setTo_page_tag(String to_page_tag) {
            bundle.putString(TO_PAGE_TAG, to_page_tag);
            return this;
        }

        public final String getTo_page_tag() {
            // Returns null when the key was never set.
            return bundle.getString(TO_PAGE_TAG);
        }

        public final MainActivity setId(String id) {
            bundle.putString(ID, id);
            return this;
        }

        public final String getId() {
            return bundle.getString(ID);
        }
    }

    /**
     * Activity目标
     */
    public static final class ActivityOpenTeamGraphic {
        public static final String THIS = "/activityopenteamgraphic919462386/activity/doctorOpenTeamGraphic";
        public static final String PACKTYPE = "packType";

        private Bundle bundle = null;

        /**
         * Same null-to-empty rule as every screen holder here, so a holder made from a missing
         * Intent or Activity is still usable.
         */
        private ActivityOpenTeamGraphic(Bundle bundle){
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityOpenTeamGraphic create() {
            return new ActivityOpenTeamGraphic(null);
        }

        public static ActivityOpenTeamGraphic with(Bundle bundle) {
            return new ActivityOpenTeamGraphic(bundle);
        }

        public static ActivityOpenTeamGraphic with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityOpenTeamGraphic with(Activity activity) {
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

        public final ActivityOpenTeamGraphic setPackType(String packType) {
            // Example: create().setPackType("a").start(ctx) sends a single extra packType = "a",
            // and getPackType on the receiving holder returns "a".
            bundle.putString(PACKTYPE, packType);
            return this;
        }

        public final String getPackType() {
            return bundle.getString(PACKTYPE);
        }
    }

    /**
     * Activity目标
     */
    public static final class ActivityDoctorTelConsult {
        public static final String THIS = "/activitydoctortelconsult632536863/activity/doctorTelConsult";
        public static final String PACKID = "packId";
        public static final String UNIONID = "unionId";
        /**
         * Price travels as a String, so the receiver gets back exactly the text the sender put in;
         * no number parsing or rounding happens here.
         */
        public static final String PRICE = "price";
        public static final String OPEN = "open";

        private Bundle bundle = null;

        private ActivityDoctorTelConsult(Bundle bundle){
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityDoctorTelConsult create() {
            return new ActivityDoctorTelConsult(null);
        }

        public static ActivityDoctorTelConsult with(Bundle bundle) {
            return new ActivityDoctorTelConsult(bundle);
        }

        public static ActivityDoctorTelConsult with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityDoctorTelConsult with(Activity activity) {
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

        public final ActivityDoctorTelConsult setPackId(String packId) {
            bundle.putString(PACKID, packId);
            return this;
        }

        public final String getPackId() {
            return bundle.getString(PACKID);
        }

        public final ActivityDoctorTelConsult setUnionId(String unionId) {
            bundle.putString(UNIONID, unionId);
            return this;
        }

        public final String getUnionId() {
            return bundle.getString(UNIONID);
        }

        public final ActivityDoctorTelConsult setPrice(String price) {
            bundle.putString(PRICE, price);
            return this;
        }

        public final String getPrice() {
            return bundle.getString(PRICE);
        }

        public final ActivityDoctorTelConsult setOpen(boolean open) {
            // Stored with putBoolean, so the receiver must read it through getOpen or getBoolean
            // on the same key to see the value.
            bundle.putBoolean(OPEN, open);
            return this;
        }

        public final boolean getOpen() {
            // Returns false when the key is absent, so an unset open and an explicit
            // setOpen(false) look the same to the receiver.
            return bundle.getBoolean(OPEN);
        }
    }

    /**
     * Activity目标
     */
    public static final class ActivityMultiImageViewer {
        public static final String THIS = "/activitymultiimageviewer2001533347/activity/MultiImageViewerActivity";
        public static final String POSITION = "position";

        private Bundle bundle = null;

        private ActivityMultiImageViewer(Bundle bundle){
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static ActivityMultiImageViewer create() {
            return new ActivityMultiImageViewer(null);
        }

        public static ActivityMultiImageViewer with(Bundle bundle) {
            return new ActivityMultiImageViewer(bundle);
        }

        public static ActivityMultiImageViewer with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static ActivityMultiImageViewer with(Activity activity) {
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

        public final ActivityMultiImageViewer setPosition(int position) {
            // Stored with putInt; reading it back as another type would not give this value.
            bundle.putInt(POSITION, position);
            return this;
        }

        public final int getPosition() {
            // Returns 0 when no position was set, so a holder from create() with no setPosition
            // call reports 0, the same as an explicit setPosition(0).
            return bundle.getInt(POSITION);
        }
    }

    /**
     * Activity目标
     */
    public static final class CustomGalleryActivity {
        public static final String THIS = "/customgalleryactivity1055942832/activity/customGallery";
        public static final String ISMULTI = "isMulti";
        public static final String MAXNUM = "maxNum";

        private Bundle bundle = null;

        private CustomGalleryActivity(Bundle bundle){
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static CustomGalleryActivity create() {
            return new CustomGalleryActivity(null);
        }

        public static CustomGalleryActivity with(Bundle bundle) {
            return new CustomGalleryActivity(bundle);
        }

        public static CustomGalleryActivity with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static CustomGalleryActivity with(Activity activity) {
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

        public final CustomGalleryActivity setIsMulti(boolean isMulti) {
            // Chained setters write into the same Bundle, e.g.
            // create().setIsMulti(true).setMaxNum(9) sends both isMulti = true and maxNum = 9 in
            // one navigation.
            bundle.putBoolean(ISMULTI, isMulti);
            return this;
        }

        public final boolean getIsMulti() {
            // Returns false when the key is absent.
            return bundle.getBoolean(ISMULTI);
        }

        public final CustomGalleryActivity setMaxNum(int maxNum) {
            bundle.putInt(MAXNUM, maxNum);
            return this;
        }

        public final int getMaxNum() {
            // Returns 0 when the key is absent, so a receiver cannot tell an unset maxNum from
            // setMaxNum(0) through this getter.
            return bundle.getInt(MAXNUM);
        }
    }

    /**
     * Service目标类：LoginRouterModel
     */
    public static final class LoginRouterModel {
        public static final String THIS = "/loginroutermodel133630551/service/main/login";
        private Bundle bundle = null;

        public static RouterMainLoginService navigation() {
            // Looks up the object at THIS with no extras and casts it; the cast throws
            // ClassCastException if that object is not a RouterMainLoginService, while a null
            // result passes through as null.
            return (RouterMainLoginService) DcRouter.build(THIS).navigation();
        }

        public static Class targetClass() {
            // Gives the expected interface type without doing any lookup.
            return RouterMainLoginService.class;
        }
    }

    /**
     * Service目标类：RouterMainRegisterModel
     */
    public static final class RouterMainRegisterModel {
        public static final String THIS = "/routermainregistermodel_71670620/service/main/register";
        private Bundle bundle = null;

        public static RouterMainRegisterServie navigation() {
            // Same lookup as LoginRouterModel.navigation, but at the register path and cast to
            // RouterMainRegisterServie.
            return (RouterMainRegisterServie) DcRouter.build(THIS).navigation();
        }

        public static Class targetClass() {
            return RouterMainRegisterServie.class;
        }
    }

    /**
     * Service目标类：RegisterUserBasicInfoModel
     */
    public static final class RegisterUserBasicInfoModel {
        public static final String THIS = "/registeruserbasicinfomodel_1972404389/service/main/saveuser";
        private Bundle bundle = null;

        public static RouterMainSaveUserServie navigation() {
            // Same lookup pattern at the saveuser path, cast to RouterMainSaveUserServie.
            return (RouterMainSaveUserServie) DcRouter.build(THIS).navigation();
        }

        public static Class targetClass() {
            return RouterMainSaveUserServie.class;
        }
    }

    /**
     * Service目标类：IdentifyingCodeLoginModel
     */
    public static final class IdentifyingCodeLoginModel {
        public static final String THIS = "/identifyingcodeloginmodel1169389027/service/main/codelogin";
        private Bundle bundle = null;

        public static RouterMainLoginService navigation() {
            // Casts to the same RouterMainLoginService type as LoginRouterModel although the path
            // differs, so the two routes can resolve to different objects behind one interface.
            return (RouterMainLoginService) DcRouter.build(THIS).navigation();
        }

        public static Class targetClass() {
            // Matches LoginRouterModel.targetClass, so this type alone does not tell the two login
            // routes apart; only THIS does.
            return RouterMainLoginService.class;
        }
    }

    /**
     * Activity目标
     */
    public static final class TEST_PATH {
        public static final String THIS = "/test_path1635902386/path/test";
        public static final String NAME = "name";
        public static final String USER = "user";
        public static final String AGE = "age";

        private Bundle bundle = null;

        private TEST_PATH(Bundle bundle){
            // Unlike the other screen holders, this one also carries a Parcelable extra, but the
            // Bundle handling is the same.
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public static TEST_PATH create() {
            return new TEST_PATH(null);
        }

        public static TEST_PATH with(Bundle bundle) {
            return new TEST_PATH(bundle);
        }

        public static TEST_PATH with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }

        public static TEST_PATH with(Activity activity) {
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

        public final TEST_PATH setName(String name) {
            bundle.putString(NAME, name);
            return this;
        }

        public final String getName() {
            return bundle.getString(NAME);
        }

        public final TEST_PATH setUser(Parcelable user) {
            // Accepts any Parcelable; the receiver gets it back typed only as Parcelable and must
            // cast it to the concrete class itself.
            bundle.putParcelable(USER, user);
            return this;
        }

        public final Parcelable getUser() {
            // Returns null when no user was set.
            return bundle.getParcelable(USER);
        }

        public final TEST_PATH setAge(int age) {
            bundle.putInt(AGE, age);
            return this;
        }

        public final int getAge() {
            // Returns 0 when no age was set, so an unset age and setAge(0) read the same.
            return bundle.getInt(AGE);
        }
    }

}
