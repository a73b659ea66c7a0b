/*
 * Builds typed navigation requests for patient-community screens and fragments on top of ARouter.
 * Each nested class pairs a route path in THIS with a Bundle of named arguments. A caller gets an
 * instance from create() or a with(...) factory, chains setters that write into that Bundle, then
 * calls build(), start() or startForResult(). Each of those asks DcRouter for a postcard on THIS
 * and attaches the Bundle. The receiving screen reads its arguments back through the same getters
 * by wrapping its own Intent or Bundle. Setters must run before start() or startForResult() for
 * their values to travel, and the nested classes share no state with each other.
 */
package com.bellalia.router.patientCommunity.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;

/**
 * Only groups the per-destination builder classes; it declares no fields or methods of its own.
 */
public final class PatientCommunityPaths {
	/**
	 * Arguments for the all-group-chat route: two string extras holding the union and community
	 * identifiers.
	 */
	public static final class AllGroupChatActivity {

		/**
		 * Route path handed to DcRouter.build by every navigation method below; it must equal the
		 * path the destination is registered under for the router to resolve it.
		 */
		public static final String THIS = "/allgroupchatactivity_1110710491/activity/AllGroupChatActivity";
		/**
		 * The key constants are public so code that handles a raw Bundle or Intent can use the
		 * same names the setters store under.
		 */
		public static final String UNIONID = "unionId";
		public static final String COMMUNITYID = "communityId";

		/**
		 * Argument store for this builder; after construction it is never null, so the setters and
		 * getters need no null checks.
		 */
		private Bundle bundle = null;

		/**
		 * Private, so instances come only from create() and the with(...) factories. A null
		 * argument becomes a fresh empty Bundle, while a non-null one is kept by reference, so the
		 * setters write straight into the caller's Bundle.
		 */
		private AllGroupChatActivity(Bundle bundle) {
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		/**
		 * Starting point when launching: an empty Bundle that the chained setters then fill.
		 */
		public static AllGroupChatActivity create() {
			return new AllGroupChatActivity(null);
		}

		/**
		 * Wraps an existing Bundle, such as a fragment's arguments, so the getters can read it;
		 * null is tolerated and gives an empty builder.
		 */
		public static AllGroupChatActivity with(Bundle bundle) {
			return new AllGroupChatActivity(bundle);
		}

		/**
		 * Reads the intent's extras. A null intent, or one with no extras so that getExtras
		 * returns null, yields a builder over an empty Bundle whose getters return defaults.
		 */
		public static AllGroupChatActivity with(Intent intent) {
			return with(intent == null ? null : intent.getExtras());
		}

		/**
		 * Lets the destination activity read its own launch arguments by going from activity to
		 * Intent to extras, with each null step collapsing to an empty Bundle.
		 */
		public static AllGroupChatActivity with(Activity activity) {
			return with(activity == null ? null : activity.getIntent());
		}

		/**
		 * Returns the prepared Postcard without navigating, for callers that want to add flags,
		 * transitions or a callback before calling navigation themselves.
		 */
		public Postcard build() {
			return DcRouter.build(THIS).with(bundle);
		}

		/**
		 * Navigates at once from the given context and returns ARouter's navigation result, which
		 * is null for activity routes and the created instance for fragment routes.
		 */
		public Object start(Context context) {
			return DcRouter.build(THIS).with(bundle).navigation(context);
		}

		/**
		 * Launches with a request code so the caller's onActivityResult can match the reply;
		 * ARouter takes the for-result path only when the code is zero or more, so a negative code
		 * starts the activity normally.
		 */
		public void startForResult(Activity activity, int requestCode) {
			DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
		}

		/**
		 * Stores the value under the literal key "unionId", which must stay equal to UNIONID.
		 * Returns this so calls chain, e.g. create().setUnionId(a).setCommunityId(b).start(ctx).
		 */
		public AllGroupChatActivity setUnionId(String unionId) {
			bundle.putString("unionId", unionId);
			return this;
		}

		/**
		 * Returns null when the key was never set, or when the wrapped Bundle came from an intent
		 * that lacked it.
		 */
		public String getUnionId() {
			return bundle.getString("unionId");
		}

		/**
		 * Calling this again replaces the earlier value, since a Bundle keeps one value per key.
		 */
		public AllGroupChatActivity setCommunityId(String communityId) {
			bundle.putString("communityId", communityId);
			return this;
		}

		/**
		 * Passing null to setCommunityId stores a null mapping, which reads back here as null,
		 * just like an absent key.
		 */
		public String getCommunityId() {
			return bundle.getString("communityId");
		}
	}


	/**
	 * Arguments for the community group detail route: three string identifiers plus an int type.
	 */
	public static final class CommunityGroupDetailActivity{
		public static final String IMGROUPID = "imGroupId";
		public static final String THIS = "/communitygroupdetailactivity_1290801066/activity/CommunityGroupDetailActivity";
		public static final String INVITEID = "inviteId";
		public static final String GID = "gid";
		public static final String TYPE = "type";

		private Bundle bundle = null;

		private CommunityGroupDetailActivity(Bundle bundle) {
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static CommunityGroupDetailActivity create() {
			return new CommunityGroupDetailActivity(null);
		}

		public static CommunityGroupDetailActivity with(Bundle bundle) {
			return new CommunityGroupDetailActivity(bundle);
		}

		public static CommunityGroupDetailActivity with(Intent intent) {
			return with(intent == null ? null : intent.getExtras());
		}

		public static CommunityGroupDetailActivity with(Activity activity) {
			return with(activity == null ? null : activity.getIntent());
		}

		public Postcard build() {
			return DcRouter.build(THIS).with(bundle);
		}

		public Object start(Context context) {
			return DcRouter.build(THIS).with(bundle).navigation(context);
		}

		public void startForResult(Activity activity, int requestCode) {
			DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
		}

		public CommunityGroupDetailActivity setImGroupId(String imGroupId) {
			bundle.putString("imGroupId", imGroupId);
			return this;
		}

		/**
		 * Like every string getter here, this returns null when the key is missing.
		 */
		public String getImGroupId() {
			return bundle.getString("imGroupId");
		}

		public CommunityGroupDetailActivity setGid(String gid) {
			bundle.putString("gid", gid);
			return this;
		}

		public String getGid() {
			return bundle.getString("gid");
		}

		public CommunityGroupDetailActivity setInviteId(String inviteId) {
			bundle.putString("inviteId", inviteId);
			return this;
		}

		public String getInviteId() {
			return bundle.getString("inviteId");
		}

		/**
		 * getType reads this back with getInt, which returns 0 both when the key is missing and
		 * when it holds a non-int value, so an explicit 0 and an absent value look the same.
		 */
		public CommunityGroupDetailActivity setType(int type) {
			bundle.putInt("type", type);
			return this;
		}

		public int getType() {
			return bundle.getInt("type");
		}

	}


	/**
	 * Arguments for the large-community route: a column id and a column name, both strings.
	 */
	public static final class LargeCommunityActivity{
		public static final String COLUMNNAME = "columnName";
		public static final String THIS = "/largecommunityactivity1244609597/activity/LargeCommunityActivity";
		public static final String COLUMNID = "columnId";

		private Bundle bundle = null;

		private LargeCommunityActivity(Bundle bundle) {
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static LargeCommunityActivity create() {
			return new LargeCommunityActivity(null);
		}

		public static LargeCommunityActivity with(Bundle bundle) {
			return new LargeCommunityActivity(bundle);
		}

		public static LargeCommunityActivity with(Intent intent) {
			return with(intent == null ? null : intent.getExtras());
		}

		public static LargeCommunityActivity with(Activity activity) {
			return with(activity == null ? null : activity.getIntent());
		}

		public Postcard build() {
			return DcRouter.build(THIS).with(bundle);
		}

		public Object start(Context context) {
			return DcRouter.build(THIS).with(bundle).navigation(context);
		}

		public void startForResult(Activity activity, int requestCode) {
			DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
		}

		public LargeCommunityActivity setColumnId(String columnId) {
			bundle.putString("columnId", columnId);
			return this;
		}

		/**
		 * Reads back what setColumnId stored under "columnId"; the literal must stay equal to
		 * COLUMNID for code that uses the constant directly.
		 */
		public String getColumnId() {
			return bundle.getString("columnId");
		}

		public LargeCommunityActivity setColumnName(String columnName) {
			bundle.putString("columnName", columnName);
			return this;
		}

		public String getColumnName() {
			return bundle.getString("columnName");
		}

	}


	/**
	 * Builder for a fragment route. Here start() returns the fragment instead of showing it, so
	 * the caller must cast the returned Object and add it to a container.
	 */
	public static final class VideoArticleFragment{
		public static final String TYPE = "type";
		public static final String DOCTORID = "doctorId";
		public static final String THIS = "/videoarticlefragment_98586741/fragment/VideoArticleFragment";
		public static final String POINTPAGENAME = "pointPageName";
		public static final String ID = "id";
		public static final String PLATFORMID = "platformId";

		private Bundle bundle = null;

		private VideoArticleFragment(Bundle bundle) {
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static VideoArticleFragment create() {
			return new VideoArticleFragment(null);
		}

		public static VideoArticleFragment with(Bundle bundle) {
			return new VideoArticleFragment(bundle);
		}

		public static VideoArticleFragment with(Intent intent) {
			return with(intent == null ? null : intent.getExtras());
		}

		public static VideoArticleFragment with(Activity activity) {
			return with(activity == null ? null : activity.getIntent());
		}

		public Postcard build() {
			return DcRouter.build(THIS).with(bundle);
		}

		public Object start(Context context) {
			return DcRouter.build(THIS).with(bundle).navigation(context);
		}

		public void startForResult(Activity activity, int requestCode) {
			DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
		}

		public VideoArticleFragment setPointPageName(String pointPageName) {
			bundle.putString("pointPageName", pointPageName);
			return this;
		}

		public String getPointPageName() {
			return bundle.getString("pointPageName");
		}

		public VideoArticleFragment setDoctorId(String doctorId) {
			bundle.putString("doctorId", doctorId);
			return this;
		}

		/**
		 * Returns null unless setDoctorId ran or the wrapped Bundle already held "doctorId".
		 */
		public String getDoctorId() {
			return bundle.getString("doctorId");
		}

		public VideoArticleFragment setId(String id) {
			bundle.putString("id", id);
			return this;
		}

		public String getId() {
			return bundle.getString("id");
		}

		public VideoArticleFragment setPlatformId(String platformId) {
			bundle.putString("platformId", platformId);
			return this;
		}

		public String getPlatformId() {
			return bundle.getString("platformId");
		}

		/**
		 * Same int rule as the other type setters: a missing or mistyped value reads back as 0.
		 */
		public VideoArticleFragment setType(int type) {
			bundle.putInt("type", type);
			return this;
		}

		public int getType() {
			return bundle.getInt("type");
		}

	}


	/**
	 * Fragment route carrying two int arguments, columnType and type, beside three strings; the
	 * two ints use separate keys and never overwrite each other.
	 */
	public static final class DetailColumnFragment{
		public static final String COLUMNTYPE = "columnType";
		public static final String THIS = "/detailcolumnfragment_393274729/fragment/DetailColumnFragment";
		public static final String ID = "id";
		public static final String POINTPAGENAME = "pointPageName";
		public static final String POINTEVENTNAME = "pointEventName";
		public static final String TYPE = "type";

		private Bundle bundle = null;

		private DetailColumnFragment(Bundle bundle) {
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static DetailColumnFragment create() {
			return new DetailColumnFragment(null);
		}

		public static DetailColumnFragment with(Bundle bundle) {
			return new DetailColumnFragment(bundle);
		}

		public static DetailColumnFragment with(Intent intent) {
			return with(intent == null ? null : intent.getExtras());
		}

		public static DetailColumnFragment with(Activity activity) {
			return with(activity == null ? null : activity.getIntent());
		}

		public Postcard build() {
			return DcRouter.build(THIS).with(bundle);
		}

		public Object start(Context context) {
			return DcRouter.build(THIS).with(bundle).navigation(context);
		}

		public void startForResult(Activity activity, int requestCode) {
			DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
		}

		/**
		 * getColumnType uses getInt, so an unset column type reads as 0.
		 */
		public DetailColumnFragment setColumnType(int columnType) {
			bundle.putInt("columnType", columnType);
			return this;
		}

		public int getColumnType() {
			return bundle.getInt("columnType");
		}

		public DetailColumnFragment setPointPageName(String pointPageName) {
			bundle.putString("pointPageName", pointPageName);
			return this;
		}

		/**
		 * The point* values are plain strings that this builder passes through without checking
		 * them.
		 */
		public String getPointPageName() {
			return bundle.getString("pointPageName");
		}

		public DetailColumnFragment setPointEventName(String pointEventName) {
			bundle.putString("pointEventName", pointEventName);
			return this;
		}

		public String getPointEventName() {
			return bundle.getString("pointEventName");
		}

		public DetailColumnFragment setId(String id) {
			bundle.putString("id", id);
			return this;
		}

		public String getId() {
			return bundle.getString("id");
		}

		public DetailColumnFragment setType(int type) {
			bundle.putInt("type", type);
			return this;
		}

		public int getType() {
			return bundle.getInt("type");
		}

	}


	/**
	 * Article activity route whose path has three segments after the group, unlike most routes
	 * here, so copy it exactly rather than rebuilding it from the class name.
	 */
	public static final class ArticleActivity{
		public static final String POST_TYPE = "post_type";
		public static final String THIS = "/articleactivity1682474501/activity/article/articleActivity";
		public static final String ID = "id";

		private Bundle bundle = null;

		private ArticleActivity(Bundle bundle) {
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static ArticleActivity create() {
			return new ArticleActivity(null);
		}

		public static ArticleActivity with(Bundle bundle) {
			return new ArticleActivity(bundle);
		}

		public static ArticleActivity with(Intent intent) {
			return with(intent == null ? null : intent.getExtras());
		}

		public static ArticleActivity with(Activity activity) {
			return with(activity == null ? null : activity.getIntent());
		}

		public Postcard build() {
			return DcRouter.build(THIS).with(bundle);
		}

		public Object start(Context context) {
			return DcRouter.build(THIS).with(bundle).navigation(context);
		}

		public void startForResult(Activity activity, int requestCode) {
			DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
		}

		public ArticleActivity setPost_type(int post_type) {
			bundle.putInt("post_type", post_type);
			return this;
		}

		/**
		 * post_type is an int extra, so this returns 0 if it was never set.
		 */
		public int getPost_type() {
			return bundle.getInt("post_type");
		}

		public ArticleActivity setId(String id) {
			bundle.putString("id", id);
			return this;
		}

		/**
		 * Returns null when no id string was stored.
		 */
		public String getId() {
			return bundle.getString("id");
		}

	}


	/**
	 * Send-article route whose extra keys are upper-case constants; the setter names repeat those
	 * keys so each setter pairs visibly with its extra.
	 */
	public static final class SEND_ARTICLE_ACTIVITY{
		public static final String EXTRA_COLUMN_ID = "EXTRA_COLUMN_ID";
		public static final String THIS = "/send_article_activity1659103279activity/SendArticleActivity";
		public static final String EXTRA_FROM_TYPE = "EXTRA_FROM_TYPE";
		public static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";
		public static final String EXTRA_COLUMN_NAME = "EXTRA_COLUMN_NAME";

		private Bundle bundle = null;

		private SEND_ARTICLE_ACTIVITY(Bundle bundle) {
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static SEND_ARTICLE_ACTIVITY create() {
			return new SEND_ARTICLE_ACTIVITY(null);
		}

		public static SEND_ARTICLE_ACTIVITY with(Bundle bundle) {
			return new SEND_ARTICLE_ACTIVITY(bundle);
		}

		public static SEND_ARTICLE_ACTIVITY with(Intent intent) {
			return with(intent == null ? null : intent.getExtras());
		}

		public static SEND_ARTICLE_ACTIVITY with(Activity activity) {
			return with(activity == null ? null : activity.getIntent());
		}

		public Postcard build() {
			return DcRouter.build(THIS).with(bundle);
		}

		public Object start(Context context) {
			return DcRouter.build(THIS).with(bundle).navigation(context);
		}

		public void startForResult(Activity activity, int requestCode) {
			DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
		}

		public SEND_ARTICLE_ACTIVITY setEXTRA_COLUMN_ID(String extraColumnId) {
			bundle.putString("EXTRA_COLUMN_ID", extraColumnId);
			return this;
		}

		/**
		 * Reads the literal "EXTRA_COLUMN_ID", which must match the constant of the same name.
		 */
		public String getEXTRA_COLUMN_ID() {
			return bundle.getString("EXTRA_COLUMN_ID");
		}

		/**
		 * EXTRA_FROM_TYPE is the only int among these extras; the three string extras read back as
		 * null when absent.
		 */
		public SEND_ARTICLE_ACTIVITY setEXTRA_FROM_TYPE(int extraFromType) {
			bundle.putInt("EXTRA_FROM_TYPE", extraFromType);
			return this;
		}

		public int getEXTRA_FROM_TYPE() {
			return bundle.getInt("EXTRA_FROM_TYPE");
		}

		public SEND_ARTICLE_ACTIVITY setEXTRA_GROUP_ID(String extraGroupId) {
			bundle.putString("EXTRA_GROUP_ID", extraGroupId);
			return this;
		}

		public String getEXTRA_GROUP_ID() {
			return bundle.getString("EXTRA_GROUP_ID");
		}

		public SEND_ARTICLE_ACTIVITY setEXTRA_COLUMN_NAME(String extraColumnName) {
			bundle.putString("EXTRA_COLUMN_NAME", extraColumnName);
			return this;
		}

		public String getEXTRA_COLUMN_NAME() {
			return bundle.getString("EXTRA_COLUMN_NAME");
		}

	}


	/**
	 * Fragment route with the same key set as DetailColumnFragment, except that unionId takes the
	 * place of columnType.
	 */
	public static final class DoctorArticleFragment{
		public static final String TYPE = "type";
		public static final String POINTEVENTNAME = "pointEventName";
		public static final String THIS = "/doctorarticlefragment872870439/fragment/DoctorArticleFragment";
		public static final String ID = "id";
		public static final String POINTPAGENAME = "pointPageName";
		public static final String UNIONID = "unionId";

		private Bundle bundle = null;

		private DoctorArticleFragment(Bundle bundle) {
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static DoctorArticleFragment create() {
			return new DoctorArticleFragment(null);
		}

		public static DoctorArticleFragment with(Bundle bundle) {
			return new DoctorArticleFragment(bundle);
		}

		public static DoctorArticleFragment with(Intent intent) {
			return with(intent == null ? null : intent.getExtras());
		}

		public static DoctorArticleFragment with(Activity activity) {
			return with(activity == null ? null : activity.getIntent());
		}

		public Postcard build() {
			return DcRouter.build(THIS).with(bundle);
		}

		public Object start(Context context) {
			return DcRouter.build(THIS).with(bundle).navigation(context);
		}

		public void startForResult(Activity activity, int requestCode) {
			DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
		}

		/**
		 * Uses the same key as AllGroupChatActivity's UNIONID, so a Bundle filled through one
		 * builder can be wrapped by the other and read back without renaming.
		 */
		public DoctorArticleFragment setUnionId(String unionId) {
			bundle.putString("unionId", unionId);
			return this;
		}

		/**
		 * Returns null when the wrapped Bundle has no "unionId".
		 */
		public String getUnionId() {
			return bundle.getString("unionId");
		}

		public DoctorArticleFragment setPointPageName(String pointPageName) {
			bundle.putString("pointPageName", pointPageName);
			return this;
		}

		public String getPointPageName() {
			return bundle.getString("pointPageName");
		}

		public DoctorArticleFragment setPointEventName(String pointEventName) {
			bundle.putString("pointEventName", pointEventName);
			return this;
		}

		public String getPointEventName() {
			return bundle.getString("pointEventName");
		}

		public DoctorArticleFragment setId(String id) {
			bundle.putString("id", id);
			return this;
		}

		public String getId() {
			return bundle.getString("id");
		}

		public DoctorArticleFragment setType(int type) {
			bundle.putInt("type", type);
			return this;
		}

		public int getType() {
			return bundle.getInt("type");
		}

	}


	/**
	 * Single-argument route taking only columnId; the bundle field sits between the constants but
	 * works as in the other builders.
	 */
	public static final class CommunityHotActivity{
		public static final String THIS = "/communityhotactivity_2126569741/activity/CommunityHotActivity";
		private Bundle bundle = null;
		public static final String COLUMNID = "columnId";

		private CommunityHotActivity(Bundle bundle) {
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static CommunityHotActivity create() {
			return new CommunityHotActivity(null);
		}

		public static CommunityHotActivity with(Bundle bundle) {
			return new CommunityHotActivity(bundle);
		}

		public static CommunityHotActivity with(Intent intent) {
			return with(intent == null ? null : intent.getExtras());
		}

		public static CommunityHotActivity with(Activity activity) {
			return with(activity == null ? null : activity.getIntent());
		}

		public Postcard build() {
			return DcRouter.build(THIS).with(bundle);
		}

		public Object start(Context context) {
			return DcRouter.build(THIS).with(bundle).navigation(context);
		}

		public void startForResult(Activity activity, int requestCode) {
			DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
		}

		public CommunityHotActivity setColumnId(String columnId) {
			bundle.putString("columnId", columnId);
			return this;
		}

		/**
		 * Returns null if no column id was set.
		 */
		public String getColumnId() {
			return bundle.getString("columnId");
		}
	}


	/**
	 * Video activity route that takes only an id string.
	 */
	public static final class TikTopVideoActivity{

		public static final String THIS = "/tiktopvideoactivity1523098091/activity/TikTopVideoActivity";
		public static final String ID = "id";

		private Bundle bundle = null;

		private TikTopVideoActivity(Bundle bundle) {
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static TikTopVideoActivity create() {
			return new TikTopVideoActivity(null);
		}

		public static TikTopVideoActivity with(Bundle bundle) {
			return new TikTopVideoActivity(bundle);
		}

		public static TikTopVideoActivity with(Intent intent) {
			return with(intent == null ? null : intent.getExtras());
		}

		public static TikTopVideoActivity with(Activity activity) {
			return with(activity == null ? null : activity.getIntent());
		}

		public Postcard build() {
			return DcRouter.build(THIS).with(bundle);
		}

		public Object start(Context context) {
			return DcRouter.build(THIS).with(bundle).navigation(context);
		}

		public void startForResult(Activity activity, int requestCode) {
			DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
		}

		public TikTopVideoActivity setId(String id) {
			bundle.putString("id", id);
			return this;
		}

		/**
		 * Returns null when the id was never stored.
		 */
		public String getId() {
			return bundle.getString("id");
		}

	}

	/**
	 * Route with no arguments of its own; the factories and Bundle still exist, so callers can
	 * pass arbitrary extras through with(Bundle) and navigate the same way as with the other
	 * builders.
	 */
	public static final class CommunitySearchActivity {
		public static final String THIS = "/communitysearchactivity_668803840/activity/CommunitySearchActivity";

		private Bundle bundle = null;
		private CommunitySearchActivity(Bundle bundle) {
			this.bundle = bundle == null ? new Bundle() : bundle;
		}
		public static CommunitySearchActivity create() {
			return new CommunitySearchActivity(null);
		}
		public static CommunitySearchActivity with(Bundle bundle) {
			return new CommunitySearchActivity(bundle);
		}

		public static CommunitySearchActivity with(Intent intent) {
			return with(intent == null ? null : intent.getExtras());
		}

		public static CommunitySearchActivity with(Activity activity) {
			return with(activity == null ? null : activity.getIntent());
		}

		/**
		 * With no setters, the attached Bundle is either empty or whatever with(...) was given.
		 */
		public Postcard build() {
			return DcRouter.build(THIS).with(bundle);
		}

		public Object start(Context context) {
			return DcRouter.build(THIS).with(bundle).navigation(context);
		}

		public void startForResult(Activity activity, int requestCode) {
			DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
		}
	}

	/**
	 * Unlike the other builders, the setters and getters here use the key constants instead of
	 * repeated literals, so renaming a constant changes the stored key everywhere in this class.
	 */
	public static final class UnionDoctorListActivity {
		public static final String THIS = "/uniondoctorlistactivity_1719849573/activity/UnionDoctorListActivity";
		public static final String IMGROUPID = "imGroupId";
		public static final String UNIONID = "unionId";
		public static final String ISREPORT = "isReport";
		public static final String UNIONNAME = "unionName";

		private Bundle bundle = null;
		private UnionDoctorListActivity(Bundle bundle) {
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static UnionDoctorListActivity create() {
			return new UnionDoctorListActivity(null);
		}

		public static UnionDoctorListActivity with(Bundle bundle) {
			return new UnionDoctorListActivity(bundle);
		}

		public static UnionDoctorListActivity with(Intent intent) {
			return with(intent == null ? null : intent.getExtras());
		}

		public static UnionDoctorListActivity with(Activity activity) {
			return with(activity == null ? null : activity.getIntent());
		}

		public Postcard build() {
			return DcRouter.build(THIS).with(bundle);
		}

		/**
		 * Navigation works as in the other builders: the postcard is made fresh from THIS on each
		 * call and carries the current Bundle.
		 */
		public Object start(Context context) {
			return DcRouter.build(THIS).with(bundle).navigation(context);
		}

		public void startForResult(Activity activity, int requestCode) {
			DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
		}

		public UnionDoctorListActivity setImGroupId(String imGroupId) {
			bundle.putString(IMGROUPID, imGroupId);
			return this;
		}

		public String getImGroupId() {
			return bundle.getString(IMGROUPID);
		}

		public UnionDoctorListActivity setUnionId(String unionId) {
			bundle.putString(UNIONID, unionId);
			return this;
		}

		public String getUnionId() {
			return bundle.getString(UNIONID);
		}

		/**
		 * getIsReport reads this with getBoolean, which yields false when the flag was never set,
		 * so unset and false cannot be told apart.
		 */
		public UnionDoctorListActivity setIsReport(boolean isReport) {
			bundle.putBoolean(ISREPORT, isReport);
			return this;
		}

		public boolean getIsReport() {
			return bundle.getBoolean(ISREPORT);
		}

		public UnionDoctorListActivity setUnionName(String unionName) {
			bundle.putString(UNIONNAME, unionName);
			return this;
		}

		/**
		 * Returns null when no union name was stored.
		 */
		public String getUnionName() {
			return bundle.getString(UNIONNAME);
		}
	}
}
