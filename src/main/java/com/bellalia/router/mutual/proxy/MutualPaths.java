/*
 * Gathers typed route builders, one nested class per route string, each wrapping an Android Bundle
 * of extras that it hands to DcRouter together with that route. A sender gets a builder from
 * create() or one of the with() overloads, chains setters that write named keys into the bundle,
 * then calls build(), start() or startForResult(). A receiver can wrap its own Intent or Activity
 * with the same class and read the keys back through the matching getters, which fall back to
 * Bundle defaults for anything unset. Key constants are plain strings, and several builders share
 * key names, so one Bundle can be read through more than one builder. SERVICES_MUTUAL_LIB differs
 * from the rest: it looks up a service object by route instead of carrying extras.
 */
package com.bellalia.router.mutual.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;
import com.bellalia.router.mutual.services.IMutualLibraryServices;

import java.io.Serializable;

/**
 * Has no fields or methods of its own, only the nested builders; none of them keeps static state,
 * so builders for different routes share a Bundle only when a caller passes the same one to two
 * with() calls.
 */
public final class MutualPaths {

    /**
     * 发布文章, 帖子的用户选择页面
     */
    public static final class ACTIVITY_PUBLISHER_SELECT {
        /**
         * 完成按钮返回用户信息, Serializable, <code>Serializable</code>
         */
        public static final String INFO               = "info";
        /**
         * 是否是单选的方式
         */
        public static final String ISSINGLECHECK      = "isSingleCheck";
        /**
         * Route string given to DcRouter.build on every build(), start() and startForResult()
         * call; it is used exactly as written, so any edit here must match the route the target is
         * registered under on the receiving side.
         */
        public static final String THIS               = "/activity_publisher_select1020527599/activity/publisher_select";
        /**
         * 完成按钮返回内容, String, <code>String</code>
         */
        public static final String CONTENT            = "content";
        /**
         * 业务线名字, true - 个人, false - 业务线 , boolean, <code>boolean</code>
         */
        public static final String INPERSONALNAME     = "inPersonalName";

        /**
         * Holds every extra set through this builder; after construction it is never null, because
         * the constructor replaces a null argument with a new empty Bundle.
         */
        private Bundle             bundle             =  null;
        /**
         * Private so that instances come only from create() and the with() overloads, which all
         * funnel through this one null check.
         */
        private ACTIVITY_PUBLISHER_SELECT(Bundle bundle) {
            // A caller-supplied Bundle is kept as the same object, so setters write straight into
            // it and the caller sees the changes; a null argument gives a fresh empty Bundle,
            // which lets every getter and setter below run without null checks.
            this.bundle =  bundle == null ? new Bundle() : bundle;
        }

        /**
         * Entry point for the sending side; behaves the same as with((Bundle) null) and starts
         * with no keys set.
         */
        public static ACTIVITY_PUBLISHER_SELECT create() {
            return new ACTIVITY_PUBLISHER_SELECT(null);
        }

        /**
         * Wraps an existing Bundle so its keys can be read through the getters, or extended with
         * setters before navigating.
         */
        public static ACTIVITY_PUBLISHER_SELECT with(Bundle bundle) {
            return new ACTIVITY_PUBLISHER_SELECT(bundle);
        }
        /**
         * A null Intent falls through to with((Bundle) null) and yields an empty builder; when
         * getExtras() gives null the constructor likewise substitutes an empty Bundle, so the
         * getters still return their defaults instead of throwing.
         */
        public static ACTIVITY_PUBLISHER_SELECT with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
        /**
         * Chains Activity to Intent to Bundle, so a null activity, or one whose getIntent() is
         * null, ends as an empty builder rather than a NullPointerException; on the receiving
         * screen this reads back what the sender put in.
         */
        public static ACTIVITY_PUBLISHER_SELECT with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Returns the Postcard without navigating, so the caller can add further options and call
         * navigation itself; every call builds a new Postcard from THIS and the bundle as it is at
         * that moment, so setters called afterwards do not reach an already returned Postcard
         * unless the two share the same Bundle object.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Builds and navigates in one step and passes back whatever the Postcard's
         * navigation(Context) returns, typed as plain Object; a caller expecting a particular
         * object has to cast it.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * Needs an Activity rather than a Context because the request code ties the result to that
         * Activity; returns nothing, so the result arrives later through the activity's result
         * callback, not from this call.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        /**
         * 业务线名字, true - 个人, false - 业务线 , boolean, <code>boolean</code>
         * @param value
         */
        public final ACTIVITY_PUBLISHER_SELECT setInPersonalName(boolean value) {
            // putBoolean replaces any earlier value under the same key, so when a chain sets the
            // flag twice the last call wins; returning this lets setters be chained in any order.
            this.bundle.putBoolean(INPERSONALNAME, value);
            return this;
        }

        /**
         * 业务线名字, true - 个人, false - 业务线 , boolean, <code>boolean</code>
         */
        public final boolean getInPersonalName() {
            // Returns false when the key was never put, so an unset flag reads exactly like an
            // explicit false.
            return bundle.getBoolean(INPERSONALNAME);
        }



        /**
         * 是否是单选的方式
         * @param value
         */
        public final ACTIVITY_PUBLISHER_SELECT setIsSingleCheck(boolean value) {
            // Shares the key string "isSingleCheck" with ACTIVITY_SELECT_PUBLISH_IDENTIFY, so the
            // same bundle read through either builder gives the same answer.
            this.bundle.putBoolean(ISSINGLECHECK, value);
            return this;
        }

        /**
         * 是否是单选的方式
         */
        public final boolean getIsSingleCheck() {
            // A missing key gives false; the reader cannot tell a sender who left it unset from
            // one who set false.
            return bundle.getBoolean(ISSINGLECHECK);
        }



        /**
         * 完成按钮返回内容, String, <code>String</code>
         * @param value
         */
        public final ACTIVITY_PUBLISHER_SELECT setContent(String value) {
            // A null value is stored as a null entry under the key, after which getContent()
            // returns null, the same as when nothing was put.
            this.bundle.putString(CONTENT, value);
            return this;
        }

        /**
         * 完成按钮返回内容, String, <code>String</code>
         */
        public final String getContent() {
            // Returns null when absent; since with(Intent) accepts any Intent, this getter can
            // equally read the content key from an Intent handed back to the caller after
            // startForResult().
            return bundle.getString(CONTENT);
        }



        /**
         * 完成按钮返回用户信息, Serializable, <code>Serializable</code>
         * @param value
         */
        public final ACTIVITY_PUBLISHER_SELECT setInfo(java.io.Serializable value) {
            // The object travels as a Bundle extra, so its whole object graph must be
            // Serializable; a non-serializable field inside fails only when the Bundle is actually
            // written out, not here.
            this.bundle.putSerializable(INFO, value);
            return this;
        }

        /**
         * 完成按钮返回用户信息, Serializable, <code>Serializable</code>
         */
        public final java.io.Serializable getInfo() {
            // Returns null when absent and is typed only as Serializable, so the reader casts to
            // the concrete class; a wrong cast throws ClassCastException at that call site, not in
            // this method.
            return bundle.getSerializable(INFO);
        }
    }

    /**
     * 大家都在搜
     */
    public static final class DoctorArticleFragment2 {
        /**
         * Route string for this builder, whose only extra is ID.
         */
        public static final String THIS             = "/doctorarticlefragment21289179883/fragment/DoctorArticleFragment2";
        /**
         * 圈子ID, String, <code>String</code>
         */
        public static final String ID               = "id";

        /**
         * Same role as the other builders' bundle field: every setter writes here and every getter
         * reads from here.
         */
        private Bundle      bundle          =  null;
        private DoctorArticleFragment2(Bundle bundle) {
            // A null argument becomes a new empty Bundle, so getId() on a builder made from a null
            // Intent returns null instead of throwing.
            this.bundle =  bundle == null ? new Bundle() : bundle;
        }

        /**
         * Starts with no keys; setId() is the only setter this builder offers.
         */
        public static DoctorArticleFragment2 create() {
            return new DoctorArticleFragment2(null);
        }

        /**
         * Keeps the passed Bundle itself, so setId() on the result also changes the caller's
         * Bundle.
         */
        public static DoctorArticleFragment2 with(Bundle bundle) {
            return new DoctorArticleFragment2(bundle);
        }
        /**
         * Null-tolerant like the Bundle overload it delegates to.
         */
        public static DoctorArticleFragment2 with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
        /**
         * Reads the extras of the activity's current Intent; null at either step yields an empty
         * builder.
         */
        public static DoctorArticleFragment2 with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Returns the configured Postcard without navigating; useful when the caller wants to
         * navigate itself or add more options first.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * The navigation result comes back as Object, so a caller expecting an object for this
         * route casts it and should allow for null.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * Delivers the result for requestCode to the given activity; the builder itself keeps
         * nothing about the request.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        /**
         * 圈子ID, String, <code>String</code>
         * @param value
         */
        public final DoctorArticleFragment2 setId(String value) {
            // The key is the plain string "id", the same string UNION_MUTUAL_LIST_FRAGMENT and
            // UNION_ARTICLE_ACTIVITY use, so a Bundle filled here also answers their getId().
            this.bundle.putString(ID, value);
            return this;
        }

        /**
         * 圈子ID, String, <code>String</code>
         */
        public final String getId() {
            // Null when the key was never set or was set to null.
            return bundle.getString(ID);
        }

    }

    /**
     * 大图显示,  (ImageLoadPlateform.PLATEFORM_DEFAULT)
     */
    public static final class PHOTOVIEWER_ACTIVITY {
        /**
         * 显示的图片的标志, String, <code>String</code>
         */
        public static final String INTENT_EXTRA_IMAGE_URL  = "intent_extra_image_url";
        /**
         * Route string for the single-image builder; unlike MULTI_IMAGEVIEWER_ACTIVITY it carries
         * one string and no index.
         */
        public static final String THIS                    = "/photoviewer_activity_1469499830/activity/PhotoViewerActivity";

        /**
         * Backing store for the one image key; never null once constructed.
         */
        private Bundle      bundle          =  null;
        private PHOTOVIEWER_ACTIVITY(Bundle bundle) {
            // Null-to-empty substitution, so getIntent_extra_image_url() on an empty builder
            // returns null rather than throwing.
            this.bundle =  bundle == null ? new Bundle() : bundle;
        }

        public static PHOTOVIEWER_ACTIVITY create() {
            return new PHOTOVIEWER_ACTIVITY(null);
        }

        public static PHOTOVIEWER_ACTIVITY with(Bundle bundle) {
            return new PHOTOVIEWER_ACTIVITY(bundle);
        }
        public static PHOTOVIEWER_ACTIVITY with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
        public static PHOTOVIEWER_ACTIVITY with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Fresh Postcard on each call, carrying whatever has been put into the bundle so far.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Opens the viewer immediately; the image key must be set before this call, as nothing is
         * read from the bundle after navigation starts.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        /**
         * 显示的图片的标志, String, <code>String</code>
         * @param value
         */
        public final PHOTOVIEWER_ACTIVITY setIntent_extra_image_url(String value) {
            // Any string is accepted, including null or an empty string; nothing here checks its
            // form, so the target gets it as given.
            this.bundle.putString(INTENT_EXTRA_IMAGE_URL, value);
            return this;
        }

        /**
         * 显示的图片的标志, String, <code>String</code>
         */
        public final String getIntent_extra_image_url() {
            // Null when unset; a receiver that needs an image should test for that before loading.
            return bundle.getString(INTENT_EXTRA_IMAGE_URL);
        }
    }

    /**
     * 选择收藏的文章列表
     */
    public static final class UNION_MUTUAL_LIST_FRAGMENT {
        /**
         * Route string for this builder; like DoctorArticleFragment2 its only extra is ID.
         */
        public static final String THIS             = "/union_mutual_list_fragment_1851996298/fragment/unionMutualListFragment";
        /**
         * 圈子ID, String, <code>String</code>
         */
        public static final String ID               = "id";

        /**
         * Receives the single "id" entry; never null after construction.
         */
        private Bundle      bundle          =  null;
        private UNION_MUTUAL_LIST_FRAGMENT(Bundle bundle) {
            // Replaces a null Bundle with an empty one, the same rule every builder in this holder
            // follows.
            this.bundle =  bundle == null ? new Bundle() : bundle;
        }

        public static UNION_MUTUAL_LIST_FRAGMENT create() {
            return new UNION_MUTUAL_LIST_FRAGMENT(null);
        }

        public static UNION_MUTUAL_LIST_FRAGMENT with(Bundle bundle) {
            return new UNION_MUTUAL_LIST_FRAGMENT(bundle);
        }
        public static UNION_MUTUAL_LIST_FRAGMENT with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
        public static UNION_MUTUAL_LIST_FRAGMENT with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Gives the Postcard without navigating, so a caller that wants to handle the navigation
         * result itself can do so.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Result is the Postcard's navigation return value as Object, left for the caller to cast.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        /**
         * 圈子ID, String, <code>String</code>
         * @param value
         */
        public final UNION_MUTUAL_LIST_FRAGMENT setId(String value) {
            // Writes under "id", so a Bundle prepared here can be wrapped by
            // DoctorArticleFragment2 and read with its getId() unchanged.
            this.bundle.putString(ID, value);
            return this;
        }

        /**
         * 圈子ID, String, <code>String</code>
         */
        public final String getId() {
            // Null when the key is absent.
            return bundle.getString(ID);
        }
    }

    /**
     * 文章列表项的详细页面
     */
    public static final class ARTICLE_ACTIVITY {
        /**
         * 栏目所属组织Id, String, <code>String</code>
         */
        public static final String COLUMNID           = "columnId";
        /**
         * 是否有圈子页置顶权限, boolean, <code>boolean</code>
         */
        public static final String HASSETTOPAUTH      = "hasSetTopAuth";
        /**
         * 是否是圈子栏目, boolean, <code>boolean</code>
         */
        public static final String ISCIRCLECOLUMNOPEN = "isCircleColumnOpen";
        /**
         * 文章ID, String, <code>String</code>
         */
        public static final String TOPICID            = "topicId";
        /**
         * ARTICLE_ACTIVITY, ASK_DETAIL_ACTIVITY and REWARD_DETAIL_ACTIVITY declare identical key
         * names, setters and getters and differ only in this route string, so moving a caller
         * between them changes only which target opens.
         */
        public static final String THIS               = "/article_activity251284568/activity/articleActivity";

        /**
         * Holds topicId, columnId and the two flags; never null after construction.
         */
        private Bundle      bundle          =  null;
        private ARTICLE_ACTIVITY(Bundle bundle) {
            // Null-to-empty rule, so every getter on an empty builder returns its default: null
            // for the two strings, false for the two flags.
            this.bundle =  bundle == null ? new Bundle() : bundle;
        }

        public static ARTICLE_ACTIVITY create() {
            return new ARTICLE_ACTIVITY(null);
        }

        public static ARTICLE_ACTIVITY with(Bundle bundle) {
            return new ARTICLE_ACTIVITY(bundle);
        }
        public static ARTICLE_ACTIVITY with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
        public static ARTICLE_ACTIVITY with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Fresh Postcard per call from THIS and the current bundle.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Navigates straight away; nothing here checks that topicId was set, so a missing id
         * reaches the target as an absent key.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        /**
         * 文章ID, String, <code>String</code>
         * @param value
         */
        public final ARTICLE_ACTIVITY setTopicId(String value) {
            // Overwrites any earlier topicId in the bundle, including one already present in a
            // Bundle passed to with().
            this.bundle.putString(TOPICID, value);
            return this;
        }

        /**
         * 文章ID, String, <code>String</code>
         */
        public final String getTopicId() {
            // Null when unset; a receiver reading this through with(Activity) gets null whenever
            // the sender skipped setTopicId().
            return bundle.getString(TOPICID);
        }



        /**
         * 栏目所属组织Id, String, <code>String</code>
         * @param value
         */
        public final ARTICLE_ACTIVITY setColumnId(String value) {
            // Stored under "columnId", the same key UNION_ARTICLE_ACTIVITY uses, so the value
            // carries over if one Bundle is wrapped by both.
            this.bundle.putString(COLUMNID, value);
            return this;
        }

        /**
         * 栏目所属组织Id, String, <code>String</code>
         */
        public final String getColumnId() {
            // Null when absent.
            return bundle.getString(COLUMNID);
        }



        /**
         * 是否是圈子栏目, boolean, <code>boolean</code>
         * @param value
         */
        public final ARTICLE_ACTIVITY setIsCircleColumnOpen(boolean value) {
            // Both boolean flags read false when unset, so a sender that wants either one true
            // must set it explicitly.
            this.bundle.putBoolean(ISCIRCLECOLUMNOPEN, value);
            return this;
        }

        /**
         * 是否是圈子栏目, boolean, <code>boolean</code>
         */
        public final boolean getIsCircleColumnOpen() {
            // False when the key is missing.
            return bundle.getBoolean(ISCIRCLECOLUMNOPEN);
        }



        /**
         * 是否有圈子页置顶权限, boolean, <code>boolean</code>
         * @param value
         */
        public final ARTICLE_ACTIVITY setHasSetTopAuth(boolean value) {
            // Writes the second flag; it is independent of isCircleColumnOpen, and nothing here
            // ties the two together.
            this.bundle.putBoolean(HASSETTOPAUTH, value);
            return this;
        }

        /**
         * 是否有圈子页置顶权限, boolean, <code>boolean</code>
         */
        public final boolean getHasSetTopAuth() {
            // False when the key is missing, so an unset flag and an explicit false read alike.
            return bundle.getBoolean(HASSETTOPAUTH);
        }
    }

    /**
     * 问答详情页面
     */
    public static final class ASK_DETAIL_ACTIVITY {
        /**
         * 栏目所属组织Id, String, <code>String</code>
         */
        public static final String COLUMNID           = "columnId";
        /**
         * 是否有圈子页置顶权限, boolean, <code>boolean</code>
         */
        public static final String HASSETTOPAUTH      = "hasSetTopAuth";
        /**
         * 是否是圈子栏目, boolean, <code>boolean</code>
         */
        public static final String ISCIRCLECOLUMNOPEN = "isCircleColumnOpen";
        /**
         * 文章ID, String, <code>String</code>
         */
        public static final String TOPICID            = "topicId";
        /**
         * Same key set as ARTICLE_ACTIVITY under a different route string.
         */
        public static final String THIS               = "/ask_detail_activity217634135/activity/askDetailActivity";

        /**
         * Backing store for this builder's four extras.
         */
        private Bundle      bundle          =  null;
        private ASK_DETAIL_ACTIVITY(Bundle bundle) {
            // Null becomes an empty Bundle, so getters return defaults instead of throwing.
            this.bundle =  bundle == null ? new Bundle() : bundle;
        }

        public static ASK_DETAIL_ACTIVITY create() {
            return new ASK_DETAIL_ACTIVITY(null);
        }

        public static ASK_DETAIL_ACTIVITY with(Bundle bundle) {
            return new ASK_DETAIL_ACTIVITY(bundle);
        }
        public static ASK_DETAIL_ACTIVITY with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
        public static ASK_DETAIL_ACTIVITY with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Postcard is built new each time from THIS and the current bundle.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Navigation result returned as Object for the caller to cast.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * Result for requestCode goes to the given activity.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        /**
         * 文章ID, String, <code>String</code>
         * @param value
         */
        public final ASK_DETAIL_ACTIVITY setTopicId(String value) {
            // Same "topicId" key as the article and reward builders, so a Bundle built for one of
            // them opens this route with the same id.
            this.bundle.putString(TOPICID, value);
            return this;
        }

        /**
         * 文章ID, String, <code>String</code>
         */
        public final String getTopicId() {
            return bundle.getString(TOPICID);
        }



        /**
         * 栏目所属组织Id, String, <code>String</code>
         * @param value
         */
        public final ASK_DETAIL_ACTIVITY setColumnId(String value) {
            // Writes "columnId"; a later call replaces the earlier value.
            this.bundle.putString(COLUMNID, value);
            return this;
        }

        /**
         * 栏目所属组织Id, String, <code>String</code>
         */
        public final String getColumnId() {
            return bundle.getString(COLUMNID);
        }



        /**
         * 是否是圈子栏目, boolean, <code>boolean</code>
         * @param value
         */
        public final ASK_DETAIL_ACTIVITY setIsCircleColumnOpen(boolean value) {
            // Stored as a boolean; the getter reads false when it was never put.
            this.bundle.putBoolean(ISCIRCLECOLUMNOPEN, value);
            return this;
        }

        /**
         * 是否是圈子栏目, boolean, <code>boolean</code>
         */
        public final boolean getIsCircleColumnOpen() {
            return bundle.getBoolean(ISCIRCLECOLUMNOPEN);
        }



        /**
         * 是否有圈子页置顶权限, boolean, <code>boolean</code>
         * @param value
         */
        public final ASK_DETAIL_ACTIVITY setHasSetTopAuth(boolean value) {
            // Independent of the other flag; each is written only by its own setter.
            this.bundle.putBoolean(HASSETTOPAUTH, value);
            return this;
        }

        /**
         * 是否有圈子页置顶权限, boolean, <code>boolean</code>
         */
        public final boolean getHasSetTopAuth() {
            // False when absent.
            return bundle.getBoolean(HASSETTOPAUTH);
        }
    }

    /**
     * 悬赏详情页面
     */
    public static final class REWARD_DETAIL_ACTIVITY {
        /**
         * 栏目所属组织Id, String, <code>String</code>
         */
        public static final String COLUMNID           = "columnId";
        /**
         * 是否有圈子页置顶权限, boolean, <code>boolean</code>
         */
        public static final String HASSETTOPAUTH      = "hasSetTopAuth";
        /**
         * 是否是圈子栏目, boolean, <code>boolean</code>
         */
        public static final String ISCIRCLECOLUMNOPEN = "isCircleColumnOpen";
        /**
         * 文章ID, String, <code>String</code>
         */
        public static final String TOPICID            = "topicId";
        /**
         * Same key set as ARTICLE_ACTIVITY and ASK_DETAIL_ACTIVITY; only this route string
         * differs.
         */
        public static final String THIS               = "/reward_detail_activity1204923949/activity/rewardDetailActivity";

        /**
         * Holds this builder's four extras; never null after construction.
         */
        private Bundle      bundle          =  null;
        private REWARD_DETAIL_ACTIVITY(Bundle bundle) {
            // Null-to-empty substitution, shared by every builder here.
            this.bundle =  bundle == null ? new Bundle() : bundle;
        }

        public static REWARD_DETAIL_ACTIVITY create() {
            return new REWARD_DETAIL_ACTIVITY(null);
        }

        public static REWARD_DETAIL_ACTIVITY with(Bundle bundle) {
            return new REWARD_DETAIL_ACTIVITY(bundle);
        }
        public static REWARD_DETAIL_ACTIVITY with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
        public static REWARD_DETAIL_ACTIVITY with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Returns a fresh Postcard without navigating.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Navigates at once and hands back the navigation result as Object.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * Ties the navigation to requestCode so the result returns to activity.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        /**
         * 文章ID, String, <code>String</code>
         * @param value
         */
        public final REWARD_DETAIL_ACTIVITY setTopicId(String value) {
            // Overwrites any topicId already in the bundle, including one inherited through
            // with().
            this.bundle.putString(TOPICID, value);
            return this;
        }

        /**
         * 文章ID, String, <code>String</code>
         */
        public final String getTopicId() {
            return bundle.getString(TOPICID);
        }



        /**
         * 栏目所属组织Id, String, <code>String</code>
         * @param value
         */
        public final REWARD_DETAIL_ACTIVITY setColumnId(String value) {
            // Strings may be null; getColumnId() then returns null, the same as for a missing key.
            this.bundle.putString(COLUMNID, value);
            return this;
        }

        /**
         * 栏目所属组织Id, String, <code>String</code>
         */
        public final String getColumnId() {
            return bundle.getString(COLUMNID);
        }



        /**
         * 是否是圈子栏目, boolean, <code>boolean</code>
         * @param value
         */
        public final REWARD_DETAIL_ACTIVITY setIsCircleColumnOpen(boolean value) {
            // False is also what the getter returns for a missing key, so only true carries
            // information the reader can rely on.
            this.bundle.putBoolean(ISCIRCLECOLUMNOPEN, value);
            return this;
        }

        /**
         * 是否是圈子栏目, boolean, <code>boolean</code>
         */
        public final boolean getIsCircleColumnOpen() {
            // False when unset.
            return bundle.getBoolean(ISCIRCLECOLUMNOPEN);
        }



        /**
         * 是否有圈子页置顶权限, boolean, <code>boolean</code>
         * @param value
         */
        public final REWARD_DETAIL_ACTIVITY setHasSetTopAuth(boolean value) {
            // Written independently of isCircleColumnOpen.
            this.bundle.putBoolean(HASSETTOPAUTH, value);
            return this;
        }

        /**
         * 是否有圈子页置顶权限, boolean, <code>boolean</code>
         */
        public final boolean getHasSetTopAuth() {
            // False when the key is missing.
            return bundle.getBoolean(HASSETTOPAUTH);
        }
    }

    /**
     * 其他平台文章
     */
    public static final class UNION_REPRINT_ARTICLE_WEB_ACTIVITY {
        /**
         * 文章详情, Serializable, <code>Serializable</code>
         */
        public static final String ARTICLEDETAIL = "ArticleDetail";
        /**
         * 是否为预览类型web, boolean, <code>boolean</code>
         */
        public static final String PREVIEW       = "preview";
        /**
         * Url, String, <code>String</code>
         */
        public static final String URL           = "url";
        /**
         * Route string for this builder; its URL key is the same "url" string WEB_ACTIVITY uses,
         * so a Bundle set up here also answers WEB_ACTIVITY.getUrl().
         */
        public static final String THIS          = "/union_reprint_article_web_activity360646392/activity/unionReprintArticleWebActivity";

        /**
         * Holds preview, the Serializable article detail and the url; never null after
         * construction.
         */
        private Bundle      bundle          =  null;
        private UNION_REPRINT_ARTICLE_WEB_ACTIVITY(Bundle bundle) {
            // Null argument becomes an empty Bundle, so all three getters return defaults rather
            // than throwing.
            this.bundle =  bundle == null ? new Bundle() : bundle;
        }

        public static UNION_REPRINT_ARTICLE_WEB_ACTIVITY create() {
            return new UNION_REPRINT_ARTICLE_WEB_ACTIVITY(null);
        }

        public static UNION_REPRINT_ARTICLE_WEB_ACTIVITY with(Bundle bundle) {
            return new UNION_REPRINT_ARTICLE_WEB_ACTIVITY(bundle);
        }
        public static UNION_REPRINT_ARTICLE_WEB_ACTIVITY with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
        public static UNION_REPRINT_ARTICLE_WEB_ACTIVITY with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Fresh Postcard per call, carrying the current bundle.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Returns the Postcard's navigation result as Object.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * Delivers the result for requestCode to activity.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        /**
         * 是否为预览类型web, boolean, <code>boolean</code>
         * @param value
         */
        public final UNION_REPRINT_ARTICLE_WEB_ACTIVITY setPreview(boolean value) {
            // Defaults to false on the reading side, so a sender wanting preview behaviour must
            // call this with true.
            this.bundle.putBoolean(PREVIEW, value);
            return this;
        }

        /**
         * 是否为预览类型web, boolean, <code>boolean</code>
         */
        public final boolean getPreview() {
            // False when unset.
            return bundle.getBoolean(PREVIEW);
        }



        /**
         * 文章详情, Serializable, <code>Serializable</code>
         * @param value
         */
        public final UNION_REPRINT_ARTICLE_WEB_ACTIVITY setArticleDetail(java.io.Serializable value) {
            // The detail object must be Serializable throughout, because it travels as a Bundle
            // extra; the receiver gets it back only as Serializable and casts to the concrete
            // type.
            this.bundle.putSerializable(ARTICLEDETAIL, value);
            return this;
        }

        /**
         * 文章详情, Serializable, <code>Serializable</code>
         */
        public final java.io.Serializable getArticleDetail() {
            // Null when absent; a cast of the result to the wrong class throws at the caller's
            // site.
            return bundle.getSerializable(ARTICLEDETAIL);
        }



        /**
         * Url, String, <code>String</code>
         * @param value
         */
        public final UNION_REPRINT_ARTICLE_WEB_ACTIVITY setUrl(String value) {
            // Writes the shared "url" key; a later setUrl() replaces the earlier string.
            this.bundle.putString(URL, value);
            return this;
        }

        /**
         * Url, String, <code>String</code>
         */
        public final String getUrl() {
            // Null when unset or set to null.
            return bundle.getString(URL);
        }
    }

    /**
     * Webview 页面
     */
    public static final class WEB_ACTIVITY {
        /**
         * 是否禁用自动生成的js bridge, boolean, <code>boolean</code>
         */
        public static final String JSBRIDGEDISABLE = "jsBridgeDisable";
        /**
         * url, String, <code>String</code>
         */
        public static final String URL             = "url";
        /**
         * Route string for this builder; its two extras are a boolean flag and the url.
         */
        public static final String THIS            = "/web_activity_1958109254/activity/webActivity";

        /**
         * Backing Bundle; never null after construction.
         */
        private Bundle      bundle          =  null;
        private WEB_ACTIVITY(Bundle bundle) {
            // Replaces a null Bundle with an empty one, so both getters return their defaults on
            // an empty builder.
            this.bundle =  bundle == null ? new Bundle() : bundle;
        }

        public static WEB_ACTIVITY create() {
            return new WEB_ACTIVITY(null);
        }

        public static WEB_ACTIVITY with(Bundle bundle) {
            return new WEB_ACTIVITY(bundle);
        }
        public static WEB_ACTIVITY with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
        public static WEB_ACTIVITY with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Returns a fresh Postcard; options added to it afterwards do not flow back into this
         * builder.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Navigates immediately and returns the navigation result as Object.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * Result for requestCode goes to the given activity.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        /**
         * 是否禁用自动生成的js bridge, boolean, <code>boolean</code>
         * @param value
         */
        public final WEB_ACTIVITY setJsBridgeDisable(boolean value) {
            // Stored as a plain boolean; leaving it unset reads the same as passing false.
            this.bundle.putBoolean(JSBRIDGEDISABLE, value);
            return this;
        }

        /**
         * 是否禁用自动生成的js bridge, boolean, <code>boolean</code>
         */
        public final boolean getJsBridgeDisable() {
            // False when unset, the same as a sender that never asked for the bridge to be
            // disabled.
            return bundle.getBoolean(JSBRIDGEDISABLE);
        }



        /**
         * url, String, <code>String</code>
         * @param value
         */
        public final WEB_ACTIVITY setUrl(String value) {
            // Shares the "url" key with UNION_REPRINT_ARTICLE_WEB_ACTIVITY, so wrapping one Bundle
            // with both builders shows the same url through both.
            this.bundle.putString(URL, value);
            return this;
        }

        /**
         * url, String, <code>String</code>
         */
        public final String getUrl() {
            // Null when the key is absent.
            return bundle.getString(URL);
        }
    }

    /**
     * 话题选择
     */
    public static final class TOPIC_ATTENTION_ACTIVITY {
        /**
         * 显示的内容或者标签, String, <code>String</code>
         */
        public static final String LABELNAME = "labelName";
        /**
         * Route string; LABELNAME and TYPE here are both strings.
         */
        public static final String THIS      = "/topic_attention_activity1041957472/activity/topicAttentionActivity";
        /**
         * 需要显示的Item的种类，目前为下列两个值：follow,topic, String, <code>String</code>
         */
        public static final String TYPE      = "type";

        /**
         * Holds the label and type strings; never null after construction.
         */
        private Bundle      bundle          =  null;
        private TOPIC_ATTENTION_ACTIVITY(Bundle bundle) {
            // Null-to-empty rule, so getType() on an empty builder is null rather than an
            // exception.
            this.bundle =  bundle == null ? new Bundle() : bundle;
        }

        public static TOPIC_ATTENTION_ACTIVITY create() {
            return new TOPIC_ATTENTION_ACTIVITY(null);
        }

        public static TOPIC_ATTENTION_ACTIVITY with(Bundle bundle) {
            return new TOPIC_ATTENTION_ACTIVITY(bundle);
        }
        public static TOPIC_ATTENTION_ACTIVITY with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
        public static TOPIC_ATTENTION_ACTIVITY with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Fresh Postcard per call from THIS and the current bundle.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Navigation result comes back as Object.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * Result for requestCode returns to activity.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        /**
         * 显示的内容或者标签, String, <code>String</code>
         * @param value
         */
        public final TOPIC_ATTENTION_ACTIVITY setLabelName(String value) {
            // Accepts any string, null included; the receiver reads it back unchanged.
            this.bundle.putString(LABELNAME, value);
            return this;
        }

        /**
         * 显示的内容或者标签, String, <code>String</code>
         */
        public final String getLabelName() {
            return bundle.getString(LABELNAME);
        }



        /**
         * 需要显示的Item的种类，目前为下列两个值：follow,topic, String, <code>String</code>
         * @param value
         */
        public final TOPIC_ATTENTION_ACTIVITY setType(String value) {
            // Any string is stored as given; nothing here limits it to the two values the existing
            // note lists, so a typo such as "Follow" travels unchanged to the receiver.
            this.bundle.putString(TYPE, value);
            return this;
        }

        /**
         * 需要显示的Item的种类，目前为下列两个值：follow,topic, String, <code>String</code>
         */
        public final String getType() {
            // Null when unset, a value outside the listed two as far as the reader is concerned.
            return bundle.getString(TYPE);
        }
    }

    /**
     * 话题选择1
     */
    public static final class UNION_TOPIC_ATTENTION_ACTIVITY {
        /**
         * 显示的内容或者标签, String, <code>String</code>
         */
        public static final String LABELNAME = "labelName";
        /**
         * Same key names and types as TOPIC_ATTENTION_ACTIVITY under a different route string, so
         * a Bundle built for one can be read by the other.
         */
        public static final String THIS      = "/union_topic_attention_activity126536176/activity/unionTopicAttentionActivity";
        /**
         * 需要显示的Item的种类，目前为下列两个值：follow，topic, String, <code>String</code>
         */
        public static final String TYPE      = "type";

        /**
         * Holds the label and type strings for this route.
         */
        private Bundle      bundle          =  null;
        private UNION_TOPIC_ATTENTION_ACTIVITY(Bundle bundle) {
            // Null argument becomes an empty Bundle.
            this.bundle =  bundle == null ? new Bundle() : bundle;
        }

        public static UNION_TOPIC_ATTENTION_ACTIVITY create() {
            return new UNION_TOPIC_ATTENTION_ACTIVITY(null);
        }

        public static UNION_TOPIC_ATTENTION_ACTIVITY with(Bundle bundle) {
            return new UNION_TOPIC_ATTENTION_ACTIVITY(bundle);
        }
        public static UNION_TOPIC_ATTENTION_ACTIVITY with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
        public static UNION_TOPIC_ATTENTION_ACTIVITY with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Returns the Postcard unnavigated, built fresh from the current bundle.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Navigation result as Object, for the caller to cast.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * Ties navigation to requestCode so the result returns to activity.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        /**
         * 显示的内容或者标签, String, <code>String</code>
         * @param value
         */
        public final UNION_TOPIC_ATTENTION_ACTIVITY setLabelName(String value) {
            // Overwrites any earlier labelName in the bundle.
            this.bundle.putString(LABELNAME, value);
            return this;
        }

        /**
         * 显示的内容或者标签, String, <code>String</code>
         */
        public final String getLabelName() {
            return bundle.getString(LABELNAME);
        }



        /**
         * 需要显示的Item的种类，目前为下列两个值：follow，topic, String, <code>String</code>
         * @param value
         */
        public final UNION_TOPIC_ATTENTION_ACTIVITY setType(String value) {
            // Stored as a String under "type"; UNION_ARTICLE_ACTIVITY stores an int under the same
            // key, so the two builders cannot read each other's type.
            this.bundle.putString(TYPE, value);
            return this;
        }

        /**
         * 需要显示的Item的种类，目前为下列两个值：follow，topic, String, <code>String</code>
         */
        public final String getType() {
            // Null when unset.
            return bundle.getString(TYPE);
        }
    }

    /**
     * 查看多图/单图 ,根据UnionImageConstants
     */
    public static final class MULTI_IMAGEVIEWER_ACTIVITY {
        /**
         * 是否隐藏附加项, boolean, <code>boolean</code>
         */
        public static final String HIDEADDTIONALITEMS = "hideAddtionalItems";
        /**
         * 大图地址集合, Serializable, <code>Serializable</code>
         */
        public static final String IMAGEURLS          = "imageUrls";
        /**
         * 图片地址的类型, int, <code>int</code>
         */
        public static final String PLATEFORMTYPE      = "plateformType";
        /**
         * 要显示的position, int, <code>int</code>
         */
        public static final String POSITION           = "position";
        /**
         * Route string for the multi-image builder: a Serializable list of addresses, an int
         * address type, an int start index and a boolean flag.
         */
        public static final String THIS               = "/multi_imageviewer_activity1393331047/activity/multiImageViewerActivity";

        /**
         * Holds the four extras; never null after construction.
         */
        private Bundle      bundle          =  null;
        private MULTI_IMAGEVIEWER_ACTIVITY(Bundle bundle) {
            // Null-to-empty rule, so getPosition() and getPlateformType() on an empty builder
            // return 0 and getImageUrls() returns null.
            this.bundle =  bundle == null ? new Bundle() : bundle;
        }

        public static MULTI_IMAGEVIEWER_ACTIVITY create() {
            return new MULTI_IMAGEVIEWER_ACTIVITY(null);
        }

        public static MULTI_IMAGEVIEWER_ACTIVITY with(Bundle bundle) {
            return new MULTI_IMAGEVIEWER_ACTIVITY(bundle);
        }
        public static MULTI_IMAGEVIEWER_ACTIVITY with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
        public static MULTI_IMAGEVIEWER_ACTIVITY with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Returns a fresh Postcard built from the current bundle.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Navigates immediately; set the images and position before calling, since nothing is read
         * afterwards.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * Delivers the result for requestCode to activity.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        /**
         * 大图地址集合, Serializable, <code>Serializable</code>
         * @param value
         */
        public final MULTI_IMAGEVIEWER_ACTIVITY setImageUrls(java.io.Serializable value) {
            // Takes any Serializable, for example an ArrayList of String addresses; getImageUrls()
            // returns it typed only as Serializable, so the reader casts back to the same
            // collection type.
            this.bundle.putSerializable(IMAGEURLS, value);
            return this;
        }

        /**
         * 大图地址集合, Serializable, <code>Serializable</code>
         */
        public final java.io.Serializable getImageUrls() {
            // Null when unset; a cast to a different collection class than the sender used fails
            // with ClassCastException.
            return bundle.getSerializable(IMAGEURLS);
        }



        /**
         * 图片地址的类型, int, <code>int</code>
         * @param value
         */
        public final MULTI_IMAGEVIEWER_ACTIVITY setPlateformType(int value) {
            // Writes "plateformType", the same key UNION_SEND_SET_ACTIVITY and
            // ACTIVITY_SELECT_PUBLISH_IDENTIFY use, so the value carries across those builders on
            // a shared Bundle.
            this.bundle.putInt(PLATEFORMTYPE, value);
            return this;
        }

        /**
         * 图片地址的类型, int, <code>int</code>
         */
        public final int getPlateformType() {
            // Returns 0 when unset, so an unset type reads the same as a sender that passed 0.
            return bundle.getInt(PLATEFORMTYPE);
        }



        /**
         * 要显示的position, int, <code>int</code>
         * @param value
         */
        public final MULTI_IMAGEVIEWER_ACTIVITY setPosition(int value) {
            // Any int is stored unchecked: with three images, a position of 5 or -1 still reaches
            // the receiver unchanged.
            this.bundle.putInt(POSITION, value);
            return this;
        }

        /**
         * 要显示的position, int, <code>int</code>
         */
        public final int getPosition() {
            // Returns 0 when unset, so an unset position reads the same as an explicit 0.
            return bundle.getInt(POSITION);
        }



        /**
         * 是否隐藏附加项, boolean, <code>boolean</code>
         * @param value
         */
        public final MULTI_IMAGEVIEWER_ACTIVITY setHideAddtionalItems(boolean value) {
            // Independent of the other three extras.
            this.bundle.putBoolean(HIDEADDTIONALITEMS, value);
            return this;
        }

        /**
         * 是否隐藏附加项, boolean, <code>boolean</code>
         */
        public final boolean getHideAddtionalItems() {
            // False when unset.
            return bundle.getBoolean(HIDEADDTIONALITEMS);
        }
    }

    /**
     * 发布设置页面
     */
    public static final class UNION_SEND_SET_ACTIVITY {
        /**
         * 药品信息, Serializable, <code>Serializable</code>
         */
        public static final String DRUGINFO            = "drugInfo";
        /**
         * 平台id, String, <code>String</code>
         */
        public static final String PLATEFORMID         = "plateformId";
        /**
         * 平台名字, String, <code>String</code>
         */
        public static final String PLATEFORMNAME       = "plateformName";
        /**
         * 平台类型, int, <code>int</code>
         */
        public static final String PLATEFORMTYPE       = "plateformType";
        /**
         * 图文或者医问药站配置, int, <code>int</code>
         */
        public static final String POST_TYPE           = "post_type";
        /**
         * Route string for the send-settings builder; its extras mix two strings, two ints and one
         * Serializable.
         */
        public static final String THIS                = "/union_send_set_activity_1119438797/activity/unionSendSetActivity";

        /**
         * Holds all five extras; never null after construction.
         */
        private Bundle      bundle          =  null;
        private UNION_SEND_SET_ACTIVITY(Bundle bundle) {
            // Null-to-empty substitution, so the int getters return 0 and the string and
            // Serializable getters return null on an empty builder.
            this.bundle =  bundle == null ? new Bundle() : bundle;
        }

        public static UNION_SEND_SET_ACTIVITY create() {
            return new UNION_SEND_SET_ACTIVITY(null);
        }

        public static UNION_SEND_SET_ACTIVITY with(Bundle bundle) {
            return new UNION_SEND_SET_ACTIVITY(bundle);
        }
        public static UNION_SEND_SET_ACTIVITY with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
        public static UNION_SEND_SET_ACTIVITY with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Fresh Postcard per call, carrying whatever has been set so far.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Navigates immediately and returns the navigation result as Object.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * Result for requestCode returns to activity.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        /**
         * 平台id, String, <code>String</code>
         * @param value
         */
        public final UNION_SEND_SET_ACTIVITY setPlateformId(String value) {
            // Stored as a string; a null id reads back as null, the same as an unset one.
            this.bundle.putString(PLATEFORMID, value);
            return this;
        }

        /**
         * 平台id, String, <code>String</code>
         */
        public final String getPlateformId() {
            return bundle.getString(PLATEFORMID);
        }



        /**
         * 平台名字, String, <code>String</code>
         * @param value
         */
        public final UNION_SEND_SET_ACTIVITY setPlateformName(String value) {
            // Overwrites any earlier name under "plateformName".
            this.bundle.putString(PLATEFORMNAME, value);
            return this;
        }

        /**
         * 平台名字, String, <code>String</code>
         */
        public final String getPlateformName() {
            return bundle.getString(PLATEFORMNAME);
        }



        /**
         * 图文或者医问药站配置, int, <code>int</code>
         * @param value
         */
        public final UNION_SEND_SET_ACTIVITY setPost_type(int value) {
            // The key here is "post_type", with an underscore, unlike the camel-case keys
            // elsewhere in this builder; the receiver must read exactly this string.
            this.bundle.putInt(POST_TYPE, value);
            return this;
        }

        /**
         * 图文或者医问药站配置, int, <code>int</code>
         */
        public final int getPost_type() {
            // Returns 0 when unset.
            return bundle.getInt(POST_TYPE);
        }



        /**
         * 平台类型, int, <code>int</code>
         * @param value
         */
        public final UNION_SEND_SET_ACTIVITY setPlateformType(int value) {
            // Shares "plateformType" with the image viewer and identity-selection builders.
            this.bundle.putInt(PLATEFORMTYPE, value);
            return this;
        }

        /**
         * 平台类型, int, <code>int</code>
         */
        public final int getPlateformType() {
            // Returns 0 when unset, the same as a sender that passed 0.
            return bundle.getInt(PLATEFORMTYPE);
        }



        /**
         * 药品信息, Serializable, <code>Serializable</code>
         * @param value
         */
        public final UNION_SEND_SET_ACTIVITY setDrugInfo(java.io.Serializable value) {
            // The object must be Serializable throughout to travel as an extra; the reader gets it
            // back as Serializable and casts.
            this.bundle.putSerializable(DRUGINFO, value);
            return this;
        }

        /**
         * 药品信息, Serializable, <code>Serializable</code>
         */
        public final java.io.Serializable getDrugInfo() {
            // Null when absent.
            return bundle.getSerializable(DRUGINFO);
        }
    }

    /**
     * 回复列表
     */
    public static final class UNION_REPLYLIST_ACTIVITY {
        /**
         * 评论id, String, <code>String</code>
         */
        public static final String COMMENTID = "commentId";
        /**
         * Route string; the only extra is the comment id.
         */
        public static final String THIS      = "/union_replylist_activity301739670/activity/unionReplyListActivity";

        /**
         * Holds the single commentId entry.
         */
        private Bundle      bundle          =  null;
        private UNION_REPLYLIST_ACTIVITY(Bundle bundle) {
            // Null-to-empty rule, so getCommentId() on an empty builder returns null rather than
            // throwing.
            this.bundle =  bundle == null ? new Bundle() : bundle;
        }

        public static UNION_REPLYLIST_ACTIVITY create() {
            return new UNION_REPLYLIST_ACTIVITY(null);
        }

        public static UNION_REPLYLIST_ACTIVITY with(Bundle bundle) {
            return new UNION_REPLYLIST_ACTIVITY(bundle);
        }
        public static UNION_REPLYLIST_ACTIVITY with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
        public static UNION_REPLYLIST_ACTIVITY with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Returns a fresh Postcard without navigating.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Navigates at once and returns the navigation result as Object.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * Delivers the result for requestCode to activity.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        /**
         * 评论id, String, <code>String</code>
         * @param value
         */
        public final UNION_REPLYLIST_ACTIVITY setCommentId(String value) {
            // A later call replaces the earlier id; null is stored as a null entry.
            this.bundle.putString(COMMENTID, value);
            return this;
        }

        /**
         * 评论id, String, <code>String</code>
         */
        public final String getCommentId() {
            // Null when unset.
            return bundle.getString(COMMENTID);
        }
    }

    /**
     * 其他平台文章
     */
    public static final class UNION_ARTICLE_ACTIVITY {
        /**
         * 栏目id, String, <code>String</code>
         */
        public static final String COLUMNID = "columnId";
        /**
         * id, String, <code>String</code>
         */
        public static final String ID       = "id";
        /**
         * 是否预览, boolean, <code>boolean</code>
         */
        public static final String ISPREVIEW= "isPreview";
        /**
         * Route string; TYPE here is an int, whereas the topic-attention builders keep a String
         * under the same "type" key.
         */
        public static final String THIS     = "/union_article_activity_399334424/activity/unionArticleActivity";
        /**
         * 类型, int, <code>int</code>
         */
        public static final String TYPE     = "type";

        /**
         * Holds the preview flag, column id, id and int type.
         */
        private Bundle      bundle          =  null;
        private UNION_ARTICLE_ACTIVITY(Bundle bundle) {
            // Null-to-empty substitution, so getType() on an empty builder returns 0 and getId()
            // returns null.
            this.bundle =  bundle == null ? new Bundle() : bundle;
        }

        public static UNION_ARTICLE_ACTIVITY create() {
            return new UNION_ARTICLE_ACTIVITY(null);
        }

        public static UNION_ARTICLE_ACTIVITY with(Bundle bundle) {
            return new UNION_ARTICLE_ACTIVITY(bundle);
        }
        public static UNION_ARTICLE_ACTIVITY with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
        public static UNION_ARTICLE_ACTIVITY with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Fresh Postcard per call from THIS and the current bundle.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Navigation result comes back as Object.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * Result for requestCode goes to activity.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        /**
         * 是否预览, boolean, <code>boolean</code>
         * @param value
         */
        public final UNION_ARTICLE_ACTIVITY setIsPreview(boolean value) {
            // False on the reading side when unset, so preview has to be switched on explicitly.
            this.bundle.putBoolean(ISPREVIEW, value);
            return this;
        }

        /**
         * 是否预览, boolean, <code>boolean</code>
         */
        public final boolean getIsPreview() {
            return bundle.getBoolean(ISPREVIEW);
        }



        /**
         * 栏目id, String, <code>String</code>
         * @param value
         */
        public final UNION_ARTICLE_ACTIVITY setColumnId(String value) {
            // Uses "columnId", the same key as the article, ask and reward detail builders.
            this.bundle.putString(COLUMNID, value);
            return this;
        }

        /**
         * 栏目id, String, <code>String</code>
         */
        public final String getColumnId() {
            return bundle.getString(COLUMNID);
        }



        /**
         * id, String, <code>String</code>
         * @param value
         */
        public final UNION_ARTICLE_ACTIVITY setId(String value) {
            // Shares "id" with DoctorArticleFragment2 and UNION_MUTUAL_LIST_FRAGMENT.
            this.bundle.putString(ID, value);
            return this;
        }

        /**
         * id, String, <code>String</code>
         */
        public final String getId() {
            return bundle.getString(ID);
        }



        /**
         * 类型, int, <code>int</code>
         * @param value
         */
        public final UNION_ARTICLE_ACTIVITY setType(int value) {
            // Stored with putInt; if the Bundle instead holds a String under "type", as the
            // topic-attention builders write, Bundle.getInt finds a type mismatch and getType()
            // returns 0.
            this.bundle.putInt(TYPE, value);
            return this;
        }

        /**
         * 类型, int, <code>int</code>
         */
        public final int getType() {
            // Returns 0 both when unset and on a type mismatch, so 0 is the only value that cannot
            // be trusted as set.
            return bundle.getInt(TYPE);
        }
    }

    /**
     * 发送视频
     */
    public static final class UNION_SEND_VIDEO_ACTIVITY {
        /**
         * 视频文件路径, String, <code>String</code>
         */
        public static final String EXTRA_VIDEO_PATH = "extra_video_path";
        /**
         * Route string; the only extra is the video file path.
         */
        public static final String THIS             = "/union_send_video_activity_389672326/activity/UnionSendVideoActivity";

        /**
         * Holds the single path entry.
         */
        private Bundle      bundle          =  null;
        private UNION_SEND_VIDEO_ACTIVITY(Bundle bundle) {
            // Null argument becomes an empty Bundle.
            this.bundle =  bundle == null ? new Bundle() : bundle;
        }

        public static UNION_SEND_VIDEO_ACTIVITY create() {
            return new UNION_SEND_VIDEO_ACTIVITY(null);
        }

        public static UNION_SEND_VIDEO_ACTIVITY with(Bundle bundle) {
            return new UNION_SEND_VIDEO_ACTIVITY(bundle);
        }
        public static UNION_SEND_VIDEO_ACTIVITY with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
        public static UNION_SEND_VIDEO_ACTIVITY with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Returns a fresh Postcard without navigating.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Navigates straight away; set the path first, as the bundle is read only when the
         * Postcard is built.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * Result for requestCode returns to activity.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        /**
         * 视频文件路径, String, <code>String</code>
         * @param value
         */
        public final UNION_SEND_VIDEO_ACTIVITY setExtra_video_path(String value) {
            // The path is stored as given; nothing here checks that the file exists or that the
            // string is non-empty.
            this.bundle.putString(EXTRA_VIDEO_PATH, value);
            return this;
        }

        /**
         * 视频文件路径, String, <code>String</code>
         */
        public final String getExtra_video_path() {
            // Null when unset.
            return bundle.getString(EXTRA_VIDEO_PATH);
        }
    }

    /**
     * 选择发布用户身份
     */
    public static final class ACTIVITY_SELECT_PUBLISH_IDENTIFY {
        /**
         * 看业务线的具体定义, int, <code>int</code>
         */
        public static final String ARTICLETYPE        = "articleType";
        /**
         * 圈子, String, <code>String</code>
         */
        public static final String CIRCLEID           = "circleId";
        /**
         * 看业务线的具体定义, int, <code>int</code>
         */
        public static final String FROMTYPE           = "fromType";
        /**
         * 业务线名字, true - 个人, false - 业务线 , boolean, <code>boolean</code>
         */
        public static final String INPERSONALNAME     = "inPersonalName";
        /**
         * 是否是单选模式, boolean, <code>boolean</code>
         */
        public static final String ISSINGLECHECK      = "isSingleCheck";
        /**
         * 平台类型, int, <code>int</code>
         */
        public static final String PLATEFORMTYPE      = "plateformType";
        /**
         * 发布的用户的id, 一般是doctor_serviceId, 或者circleId, String, <code>String</code>
         */
        public static final String PUBLISHERID        = "publisherId";
        /**
         * Route string for the builder with the most extras here; INPERSONALNAME and ISSINGLECHECK
         * use the same strings as ACTIVITY_PUBLISHER_SELECT, so one Bundle wrapped by both
         * builders gives both the same flag values.
         */
        public static final String THIS               = "/activity_select_publish_identify_717930481/activity/select_publish_identify";

        /**
         * Holds all seven extras; never null after construction.
         */
        private Bundle      bundle          =  null;
        private ACTIVITY_SELECT_PUBLISH_IDENTIFY(Bundle bundle) {
            // Null-to-empty rule, so on an empty builder the three int getters return 0, the two
            // boolean getters false and the two string getters null.
            this.bundle =  bundle == null ? new Bundle() : bundle;
        }

        public static ACTIVITY_SELECT_PUBLISH_IDENTIFY create() {
            return new ACTIVITY_SELECT_PUBLISH_IDENTIFY(null);
        }

        public static ACTIVITY_SELECT_PUBLISH_IDENTIFY with(Bundle bundle) {
            return new ACTIVITY_SELECT_PUBLISH_IDENTIFY(bundle);
        }
        public static ACTIVITY_SELECT_PUBLISH_IDENTIFY with(Intent intent) {
            return with(intent == null ? null : intent.getExtras());
        }
        public static ACTIVITY_SELECT_PUBLISH_IDENTIFY with(Activity activity) {
            return with(activity == null ? null : activity.getIntent());
        }

        /**
         * Fresh Postcard per call carrying the current bundle.
         */
        public final Postcard build() {
            return DcRouter.build(THIS).with(bundle);
        }

        /**
         * Navigates immediately and returns the navigation result as Object.
         */
        public final Object start(Context context) {
            return DcRouter.build(THIS).with(bundle).navigation(context);
        }

        /**
         * Result for requestCode goes to activity.
         */
        public final void startForResult(Activity activity, int requestCode) {
            DcRouter.build(THIS).with(bundle).navigation(activity,requestCode);
        }

        /**
         * 业务线名字, true - 个人, false - 业务线 , boolean, <code>boolean</code>
         * @param value
         */
        public final ACTIVITY_SELECT_PUBLISH_IDENTIFY setInPersonalName(boolean value) {
            // Stored as a boolean; unset reads as false.
            this.bundle.putBoolean(INPERSONALNAME, value);
            return this;
        }

        /**
         * 业务线名字, true - 个人, false - 业务线 , boolean, <code>boolean</code>
         */
        public final boolean getInPersonalName() {
            // False when absent, the same as an explicit false.
            return bundle.getBoolean(INPERSONALNAME);
        }



        /**
         * 发布的用户的id, 一般是doctor_serviceId, 或者circleId, String, <code>String</code>
         * @param value
         */
        public final ACTIVITY_SELECT_PUBLISH_IDENTIFY setPublisherId(String value) {
            // Any string is accepted; nothing here tells the two kinds of id the note mentions
            // apart, so the receiver must know which kind it got.
            this.bundle.putString(PUBLISHERID, value);
            return this;
        }

        /**
         * 发布的用户的id, 一般是doctor_serviceId, 或者circleId, String, <code>String</code>
         */
        public final String getPublisherId() {
            // Null when unset.
            return bundle.getString(PUBLISHERID);
        }



        /**
         * 看业务线的具体定义, int, <code>int</code>
         * @param value
         */
        public final ACTIVITY_SELECT_PUBLISH_IDENTIFY setFromType(int value) {
            // Stored as an int; 0 is also what the getter returns for a missing key.
            this.bundle.putInt(FROMTYPE, value);
            return this;
        }

        /**
         * 看业务线的具体定义, int, <code>int</code>
         */
        public final int getFromType() {
            // Returns 0 when unset, so a sender should not use 0 as a meaningful value if it needs
            // to tell set from unset.
            return bundle.getInt(FROMTYPE);
        }



        /**
         * 看业务线的具体定义, int, <code>int</code>
         * @param value
         */
        public final ACTIVITY_SELECT_PUBLISH_IDENTIFY setArticleType(int value) {
            // Independent of fromType; each int is written only by its own setter.
            this.bundle.putInt(ARTICLETYPE, value);
            return this;
        }

        /**
         * 看业务线的具体定义, int, <code>int</code>
         */
        public final int getArticleType() {
            // Returns 0 when unset.
            return bundle.getInt(ARTICLETYPE);
        }



        /**
         * 是否是单选模式, boolean, <code>boolean</code>
         * @param value
         */
        public final ACTIVITY_SELECT_PUBLISH_IDENTIFY setIsSingleCheck(boolean value) {
            // Same "isSingleCheck" key as ACTIVITY_PUBLISHER_SELECT.
            this.bundle.putBoolean(ISSINGLECHECK, value);
            return this;
        }

        /**
         * 是否是单选模式, boolean, <code>boolean</code>
         */
        public final boolean getIsSingleCheck() {
            // False when absent.
            return bundle.getBoolean(ISSINGLECHECK);
        }



        /**
         * 圈子, String, <code>String</code>
         * @param value
         */
        public final ACTIVITY_SELECT_PUBLISH_IDENTIFY setCircleId(String value) {
            // Written under "circleId"; a later call replaces the earlier value.
            this.bundle.putString(CIRCLEID, value);
            return this;
        }

        /**
         * 圈子, String, <code>String</code>
         */
        public final String getCircleId() {
            // Null when unset.
            return bundle.getString(CIRCLEID);
        }



        /**
         * 平台类型, int, <code>int</code>
         * @param value
         */
        public final ACTIVITY_SELECT_PUBLISH_IDENTIFY setPlateformType(int value) {
            // Shares "plateformType" with the image-viewer and send-settings builders.
            this.bundle.putInt(PLATEFORMTYPE, value);
            return this;
        }

        /**
         * 平台类型, int, <code>int</code>
         */
        public final int getPlateformType() {
            // Returns 0 when unset.
            return bundle.getInt(PLATEFORMTYPE);
        }
    }

    /**
     * A service lookup rather than a screen route: it has no create(), with(), setters or getters,
     * only the static navigation() and targetClass().
     */
    public static final class SERVICES_MUTUAL_LIB {
        /**
         * Route string under which the service object is looked up; navigation() passes it to
         * DcRouter.build unchanged.
         */
        public static final String THIS = "/services_mutual_lib_624384453/service/mutual";

        private Bundle bundle =  null;
        /**
         * Builds a Postcard with no extras and navigates without a Context, then casts the result;
         * a null result passes the cast and comes back as null, while an object of another type
         * throws ClassCastException here. Each call goes through the router again, since this
         * class keeps no instance.
         */
        public static IMutualLibraryServices navigation() {
            return (IMutualLibraryServices) DcRouter.build(THIS).navigation();
        }

        /**
         * Returns the interface class the route's result is cast to; the raw Class type gives
         * callers no generic type checking.
         */
        public static Class targetClass() {
            return IMutualLibraryServices.class;
        }
    }
}
