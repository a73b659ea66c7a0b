/*
 * Gives typed launch helpers for screens and lookup helpers for services, each built on one route
 * path string that is passed to DcRouter.build. Every screen helper wraps a single Bundle: a
 * static factory either creates it or adopts one, chained setters write extras under the class's
 * key constants, and build, start or startForResult attach that bundle to a postcard for the
 * route. The same helper also serves the receiving screen: with(Activity) or with(Intent) wraps
 * the incoming extras, so the getters read back what the sender's setters wrote, provided both
 * sides use the same key constants. Service helpers keep no extras; their navigation() resolves
 * the route to an interface instance and targetClass() reports that interface. Setters must run
 * before start or startForResult, because those calls navigate at once and later writes cannot
 * reach that launch.
 */
package com.bellalia.router.medical.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;
import com.bellalia.router.medical.services.IMedicalCommonServices;
import com.bellalia.router.medical.services.IMedicalLightAppServices;
import com.bellalia.router.medical.services.IMedicalPayServices;
import com.bellalia.router.medical.services.IMedicalRecommendServices;
import com.bellalia.router.medical.services.IMedicalRoleAuthServices;
import com.bellalia.router.medical.services.IMedicalSurveyServices;

import java.io.Serializable;

/**
 * Holds only nested static classes and no state of its own; each nested class pairs one route path
 * in its THIS constant with either the extras for that screen or the interface type of that
 * service.
 */
public final class MedicalPaths {

	/**
	 * 引导界面
	 */
	public static final class ActivityOpeGuide {
		/**
		 * THIS is the only route key every launch method below hands to DcRouter.build, so editing
		 * this string changes which destination all callers of this helper reach.
		 */
		public static final String THIS    = "/activityopeguide2032090887/activity/OpeGuideActivity";
		/**
		 * The key string "url" is also used by ActivityWebPageTranslate, ConferenceHomeActivity
		 * and ConferenceActivity, so a bundle filled through any one of them can be read with the
		 * others' getUrl.
		 */
		public static final String URL     = "url";

		/**
		 * Holds every extra for one launch or one incoming intent; the constructor replaces null
		 * with an empty Bundle and nothing else assigns the field, so setters and getters can use
		 * it without null checks.
		 */
		private Bundle bundle = null;

		/**
		 * A non-null argument is kept as the same object, not duplicated, so setters called
		 * afterwards write straight into the Bundle the caller passed in.
		 */
		private ActivityOpeGuide(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		/**
		 * Sending-side entry point with no prior extras, used as
		 * create().setUrl(u).start(context); the chain works because each setter returns this.
		 */
		public static ActivityOpeGuide create() {  
			return new ActivityOpeGuide(null);
		}

		/**
		 * Adopts an existing Bundle, for instance to forward extras received by one screen on to
		 * this one; passing null is allowed and yields an empty bundle.
		 */
		public static ActivityOpeGuide with(Bundle bundle) {  
			return new ActivityOpeGuide(bundle);
		}

		/**
		 * A null intent, or an intent whose getExtras() is null because it carries no extras, both
		 * end in an empty bundle, so the getters return their defaults instead of throwing.
		 */
		public static ActivityOpeGuide with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		/**
		 * Receiving-side entry point: activity, then its launch intent, then the extras, with each
		 * null step collapsing to an empty bundle; typically called in the target screen to read
		 * what the sender set.
		 */
		public static ActivityOpeGuide with(Activity activity) {  
			return with(activity == null ? null : activity.getIntent());
		}

		/**
		 * Returns the postcard without navigating, so the caller can add router options before
		 * calling navigation itself; setters used before this call are included in the bundle
		 * handed over.
		 */
		public final Postcard build() {
			return DcRouter.build(THIS).with(bundle);
		}

		/**
		 * Builds and navigates in one step using the given context; the returned Object is
		 * whatever the postcard's navigation returns, passed through unchanged.
		 */
		public final Object start(Context context) {
			return DcRouter.build(THIS).with(bundle).navigation(context);
		}

		/**
		 * Uses the activity as the launching context and passes requestCode along, so a reply from
		 * the opened screen can be matched to this launch by that code.
		 */
		public final void startForResult(Activity activity, int requestCode) {
			DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
		}

		/**
		 * Bundle keeps one value per key, so calling this twice keeps only the later url;
		 * returning this allows further chained setters.
		 */
		public final ActivityOpeGuide setUrl(String url){
			this.bundle.putString(URL, url);
			return this;
		}

		/**
		 * Returns null when no url was set or when the helper was built from an activity or intent
		 * that lacked the extra.
		 */
		public final String getUrl(){
			return this.bundle.getString(URL);
		}

	}

	/**
	 * Launch helper whose two extras are a String under TYPE and an arbitrary Serializable under
	 * PARAMS; it has no javadoc, so the keys below are the only contract between sender and
	 * receiver.
	 */
	public static final class MedicalActivityShareToIMGroup {
		public static final String THIS    = "/medicalactivitysharetoimgroup1007570049/activity/MedicalShareToChatGroupActivity";
		/**
		 * The key "type" is also declared by ActivityDeleteTip, which stores an int there; reading
		 * a String written here through that class's int getter returns 0, because Bundle.getInt
		 * yields its default on a type mismatch.
		 */
		public static final String TYPE    = "type";
		/**
		 * PARAMS takes any Serializable, so the sender and the receiving screen must agree on the
		 * concrete class outside this helper.
		 */
		public static final String PARAMS  = "params";

		private Bundle bundle = null;

		private MedicalActivityShareToIMGroup(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static MedicalActivityShareToIMGroup create() {  
			return new MedicalActivityShareToIMGroup(null);
		}

		public static MedicalActivityShareToIMGroup with(Bundle bundle) {  
			return new MedicalActivityShareToIMGroup(bundle);
		}

		public static MedicalActivityShareToIMGroup with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static MedicalActivityShareToIMGroup with(Activity activity) {  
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

		public final MedicalActivityShareToIMGroup setType(String type){
			this.bundle.putString(TYPE, type);
			return this;
		}

		public final String getType(){
			return this.bundle.getString(TYPE);
		}

		/**
		 * The object is stored as is; Bundle serializes it only when the extras are marshalled for
		 * the launch, so the concrete class must actually be serializable throughout its fields.
		 */
		public final MedicalActivityShareToIMGroup setParams(Serializable params){
			this.bundle.putSerializable(PARAMS, params);
			return this;
		}

		/**
		 * Returns null when unset; the caller has to cast the result to the concrete type the
		 * sender used, and a wrong cast fails with ClassCastException on the receiving side.
		 */
		public final Serializable getParams(){
			return this.bundle.getSerializable(PARAMS);
		}

	}

	/**
	 * 药品订单列表
	 */
	public static final class ActivityDrugOrderList {
		/**
		 * Route for the drug order list; besides the union id it carries an int tab index.
		 */
		public static final String THIS       = "/activitydrugorderlist1105860189/activity/DrugOrderListActivity";
		/**
		 * The string "key_union_id" is shared by ActivityVideoConsultOpenSetting,
		 * ActivityDrugServiceOpenSetting, ActivityUnionFinanceManagement,
		 * ActivityDoctorPatientServiceList and ActivityChooseUnionDoctor, so one id set here can
		 * be read through any of them.
		 */
		public static final String KEY_UNION_ID = "key_union_id";
		/**
		 * Stored as an int; the getter cannot tell a missing value from an explicit 0.
		 */
		public static final String KEY_TAB_INDEX = "key_tab_index";

		private Bundle bundle = null;

		private ActivityDrugOrderList(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityDrugOrderList create() {  
			return new ActivityDrugOrderList(null);
		}

		public static ActivityDrugOrderList with(Bundle bundle) {  
			return new ActivityDrugOrderList(bundle);
		}

		public static ActivityDrugOrderList with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityDrugOrderList with(Activity activity) {  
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

		/**
		 * Stores the id as a String; null is accepted and read back as null.
		 */
		public final ActivityDrugOrderList setKey_union_id(String key_union_id){
			this.bundle.putString(KEY_UNION_ID, key_union_id);
			return this;
		}

		public final String getKey_union_id(){
			return this.bundle.getString(KEY_UNION_ID);
		}

		/**
		 * Writes the int under KEY_TAB_INDEX, replacing any earlier value for that key.
		 */
		public final ActivityDrugOrderList setKey_tab_index(int key_tab_index){
			this.bundle.putInt(KEY_TAB_INDEX, key_tab_index);
			return this;
		}

		/**
		 * Returns 0 when the extra is absent, so create().start(context) with no setter call opens
		 * with tab index 0 as far as this getter is concerned.
		 */
		public final int getKey_tab_index(){
			return this.bundle.getInt(KEY_TAB_INDEX);
		}

	}

	/**
	 * 活体认证界面
	 */
	public static final class ActivityLivingBodyAuth {
		/**
		 * Helper for a route that takes no extras; the with factories still exist so a caller can
		 * forward an existing bundle unchanged to this screen.
		 */
		public static final String THIS    = "/activitylivingbodyauth1052065090/activity/LivingBodyAuthActivity";

		/**
		 * Stays empty unless a caller supplies a bundle through with, since this class has no
		 * setters.
		 */
		private Bundle bundle = null;

		private ActivityLivingBodyAuth(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityLivingBodyAuth create() {  
			return new ActivityLivingBodyAuth(null);
		}

		public static ActivityLivingBodyAuth with(Bundle bundle) {  
			return new ActivityLivingBodyAuth(bundle);
		}

		public static ActivityLivingBodyAuth with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityLivingBodyAuth with(Activity activity) {  
			return with(activity == null ? null : activity.getIntent());
		}

		public final Postcard build() {
			return DcRouter.build(THIS).with(bundle);
		}

		/**
		 * Returns the postcard navigation result for this context with the possibly empty bundle
		 * attached.
		 */
		public final Object start(Context context) {
			return DcRouter.build(THIS).with(bundle).navigation(context);
		}

		public final void startForResult(Activity activity, int requestCode) {
			DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
		}

	}

	/**
	 * 视频咨询开通设置
	 */
	public static final class ActivityVideoConsultOpenSetting {
		/**
		 * Route for video consult open settings, carrying a String union id and an int pack type.
		 */
		public static final String THIS               = "/activityvideoconsultopensetting_1355703098/activity/VideoConsultOpenSettingActivity";
		public static final String KEY_UNION_ID         = "key_union_id";
		/**
		 * KEY_PACK_TYPE holds an int; the same idea under the key "packType" exists in
		 * ActivityCreateTreatementRecord, and the two strings differ, so values do not carry over
		 * between them.
		 */
		public static final String KEY_PACK_TYPE        = "key_pack_type";

		private Bundle bundle = null;

		private ActivityVideoConsultOpenSetting(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityVideoConsultOpenSetting create() {  
			return new ActivityVideoConsultOpenSetting(null);
		}

		public static ActivityVideoConsultOpenSetting with(Bundle bundle) {  
			return new ActivityVideoConsultOpenSetting(bundle);
		}

		public static ActivityVideoConsultOpenSetting with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityVideoConsultOpenSetting with(Activity activity) {  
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

		/**
		 * Shares the "key_union_id" string with several other helpers, so a bundle from one of
		 * them can be wrapped with with(Bundle) here and already contain this id.
		 */
		public final ActivityVideoConsultOpenSetting setKey_union_id(String key_union_id){
			this.bundle.putString(KEY_UNION_ID, key_union_id);
			return this;
		}

		public final String getKey_union_id(){
			return this.bundle.getString(KEY_UNION_ID);
		}

		/**
		 * Writes the int pack type; a later call replaces the earlier value.
		 */
		public final ActivityVideoConsultOpenSetting setKey_pack_type(int key_pack_type){
			this.bundle.putInt(KEY_PACK_TYPE, key_pack_type);
			return this;
		}

		/**
		 * Returns 0 when no pack type was written, for example when the intent held no extras.
		 */
		public final int getKey_pack_type(){
			return this.bundle.getInt(KEY_PACK_TYPE);
		}

	}

	/**
	 * 药品服务开通设置页
	 */
	public static final class ActivityDrugServiceOpenSetting {
		/**
		 * Route for drug service open settings; its only extra is the shared union id key.
		 */
		public static final String THIS       = "/activitydrugserviceopensetting858583168/activity/DrugServiceOpenSettingActivity";
		public static final String KEY_UNION_ID = "key_union_id";

		private Bundle bundle = null;

		private ActivityDrugServiceOpenSetting(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityDrugServiceOpenSetting create() {  
			return new ActivityDrugServiceOpenSetting(null);
		}

		public static ActivityDrugServiceOpenSetting with(Bundle bundle) {  
			return new ActivityDrugServiceOpenSetting(bundle);
		}

		public static ActivityDrugServiceOpenSetting with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityDrugServiceOpenSetting with(Activity activity) {  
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

		public final ActivityDrugServiceOpenSetting setKey_union_id(String key_union_id){
			this.bundle.putString(KEY_UNION_ID, key_union_id);
			return this;
		}

		/**
		 * Returns null when the sender did not set the union id.
		 */
		public final String getKey_union_id(){
			return this.bundle.getString(KEY_UNION_ID);
		}

	}

	/**
	 * Helper for a route with no extras of its own; create().start(context) opens it with an empty
	 * bundle.
	 */
	public static final class ActivityGrabOrderList {
		public static final String THIS             = "/activitygraborderlist_1507459791/activity/GrabOrderListActivity";

		private Bundle bundle = null;

		private ActivityGrabOrderList(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityGrabOrderList create() {  
			return new ActivityGrabOrderList(null);
		}

		public static ActivityGrabOrderList with(Bundle bundle) {  
			return new ActivityGrabOrderList(bundle);
		}

		public static ActivityGrabOrderList with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityGrabOrderList with(Activity activity) {  
			return with(activity == null ? null : activity.getIntent());
		}

		public final Postcard build() {
			return DcRouter.build(THIS).with(bundle);
		}

		/**
		 * Navigates with the empty or forwarded bundle and returns the navigation result
		 * unchanged.
		 */
		public final Object start(Context context) {
			return DcRouter.build(THIS).with(bundle).navigation(context);
		}

		public final void startForResult(Activity activity, int requestCode) {
			DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
		}

	}

	public static final class ActivityUnionFinanceManagement {
		/**
		 * Route for union finance management; its only extra uses the shared "key_union_id"
		 * string.
		 */
		public static final String THIS           = "/activityunionfinancemanagement_666795331/activity/UnionFinanceManagementActivity";
		public static final String KEY_UNION_ID     = "key_union_id";

		private Bundle bundle = null;

		private ActivityUnionFinanceManagement(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityUnionFinanceManagement create() {  
			return new ActivityUnionFinanceManagement(null);
		}

		public static ActivityUnionFinanceManagement with(Bundle bundle) {  
			return new ActivityUnionFinanceManagement(bundle);
		}

		public static ActivityUnionFinanceManagement with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityUnionFinanceManagement with(Activity activity) {  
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

		/**
		 * Stores the union id; because the key string matches ActivityDrugOrderList's, the same
		 * bundle can feed both screens.
		 */
		public final ActivityUnionFinanceManagement setKey_union_id(String key_union_id){
			this.bundle.putString(KEY_UNION_ID, key_union_id);
			return this;
		}

		public final String getKey_union_id(){
			return this.bundle.getString(KEY_UNION_ID);
		}

	}

	/**
	 * pk详情
	 */
	public static final class PKDetailActivity {
		/**
		 * Route for the PK detail screen, with three String extras.
		 */
		public static final String THIS       = "/pkdetailactivity818139483/activity/PKDetailActivity";
		/**
		 * profileId
		 */
		public static final String EXTRA_ID    = "extra_id";
		/**
		 * EXTRA_AD_ID is separate from EXTRA_ID, and both are optional: unset keys read back as
		 * null.
		 */
		public static final String EXTRA_AD_ID = "extra_ad_id";
		/**
		 * This key's value is camelCase "channelSource" while the other two use snake_case; Bundle
		 * keys are case-sensitive, so receivers should read through this constant.
		 */
		public static final String CHANNELSOURCE = "channelSource";

		private Bundle bundle = null;

		private PKDetailActivity(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static PKDetailActivity create() {  
			return new PKDetailActivity(null);
		}

		public static PKDetailActivity with(Bundle bundle) {  
			return new PKDetailActivity(bundle);
		}

		public static PKDetailActivity with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static PKDetailActivity with(Activity activity) {  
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

		/**
		 * EXTRA_ID's string "extra_id" is also the key of ActivityCircleHome, so the same id field
		 * can be forwarded between the two helpers.
		 */
		public final PKDetailActivity setExtra_id(String extra_id){
			this.bundle.putString(EXTRA_ID, extra_id);
			return this;
		}

		public final String getExtra_id(){
			return this.bundle.getString(EXTRA_ID);
		}

		/**
		 * Stores the second id independently; setting one does not affect the other.
		 */
		public final PKDetailActivity setExtra_ad_id(String extra_ad_id){
			this.bundle.putString(EXTRA_AD_ID, extra_ad_id);
			return this;
		}

		public final String getExtra_ad_id(){
			return this.bundle.getString(EXTRA_AD_ID);
		}

		/**
		 * Writes the channel source; null is a valid stored value and reads back as null.
		 */
		public final PKDetailActivity setChannelSource(String channelSource){
			this.bundle.putString(CHANNELSOURCE, channelSource);
			return this;
		}

		public final String getChannelSource(){
			return this.bundle.getString(CHANNELSOURCE);
		}

	}

	/**
	 * 创建联盟成功页
	 */
	public static final class ActivityCreateUnionSuccess {
		/**
		 * Route for the create-union success screen.
		 */
		public static final String THIS     = "/activitycreateunionsuccess43363039/activity/CreateUnionSuccessActivity";
		/**
		 * The string "union_id" differs from the "key_union_id" and "unionId" used elsewhere in
		 * this file, so an id stored under one of them is not visible through this getter.
		 */
		public static final String UNION_ID   = "union_id";

		private Bundle bundle = null;

		private ActivityCreateUnionSuccess(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityCreateUnionSuccess create() {  
			return new ActivityCreateUnionSuccess(null);
		}

		public static ActivityCreateUnionSuccess with(Bundle bundle) {  
			return new ActivityCreateUnionSuccess(bundle);
		}

		public static ActivityCreateUnionSuccess with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityCreateUnionSuccess with(Activity activity) {  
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

		/**
		 * Stores the union id under UNION_ID only.
		 */
		public final ActivityCreateUnionSuccess setUnion_id(String union_id){
			this.bundle.putString(UNION_ID, union_id);
			return this;
		}

		public final String getUnion_id(){
			return this.bundle.getString(UNION_ID);
		}

	}

	public static final class ActivityDoctorPatientServiceList {
		/**
		 * Route for the doctor patient service list, carrying five extras of three Bundle types:
		 * String, int and boolean.
		 */
		public static final String THIS                 = "/activitydoctorpatientservicelist_1359404420/activity/DoctorPatientServiceListActivity";
		/**
		 * 机构id
		 */
		public static final String KEY_UNION_ID           = "key_union_id";
		/**
		 * 消息类型 ExpertConstants.PatientUpdateType
		 */
		public static final String KEY_SERVICE_TYPE       = "key_service_type";
		/**
		 * 是否有管理权限
		 */
		public static final String KEY_IS_MANAGER         = "key_is_manager";
		/**
		 * 具体的消息类型 ServiceStatusType
		 */
		public static final String KEY_SERVICE_STATUS_TYPE  = "key_service_status_type";
		/**
		 * KEY_UNION_NAME is the one extra here without a javadoc; it holds a String and reads back
		 * null when absent.
		 */
		public static final String KEY_UNION_NAME         = "key_union_name";

		private Bundle bundle = null;

		private ActivityDoctorPatientServiceList(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityDoctorPatientServiceList create() {  
			return new ActivityDoctorPatientServiceList(null);
		}

		public static ActivityDoctorPatientServiceList with(Bundle bundle) {  
			return new ActivityDoctorPatientServiceList(bundle);
		}

		public static ActivityDoctorPatientServiceList with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityDoctorPatientServiceList with(Activity activity) {  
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

		public final ActivityDoctorPatientServiceList setKey_union_id(String key_union_id){
			this.bundle.putString(KEY_UNION_ID, key_union_id);
			return this;
		}

		public final String getKey_union_id(){
			return this.bundle.getString(KEY_UNION_ID);
		}

		/**
		 * Stored as an int; the meaning of each value is defined by the type named in the key's
		 * javadoc, not by this helper.
		 */
		public final ActivityDoctorPatientServiceList setKey_service_type(int key_service_type){
			this.bundle.putInt(KEY_SERVICE_TYPE, key_service_type);
			return this;
		}

		/**
		 * Returns 0 when unset, so a receiver cannot distinguish a missing type from a type whose
		 * value is 0.
		 */
		public final int getKey_service_type(){
			return this.bundle.getInt(KEY_SERVICE_TYPE);
		}

		/**
		 * Stored with putBoolean; the receiving getter treats absence as false.
		 */
		public final ActivityDoctorPatientServiceList setKey_is_manager(boolean key_is_manager){
			this.bundle.putBoolean(KEY_IS_MANAGER, key_is_manager);
			return this;
		}

		/**
		 * Returns false when unset, so a launch that never calls the setter is read as not having
		 * management rights.
		 */
		public final boolean getKey_is_manager(){
			return this.bundle.getBoolean(KEY_IS_MANAGER);
		}

		/**
		 * The status type is a second int, independent of the service type above; either can be
		 * set without the other.
		 */
		public final ActivityDoctorPatientServiceList setKey_service_status_type(int key_service_status_type){
			this.bundle.putInt(KEY_SERVICE_STATUS_TYPE, key_service_status_type);
			return this;
		}

		/**
		 * Returns 0 when the sender did not set a status type.
		 */
		public final int getKey_service_status_type(){
			return this.bundle.getInt(KEY_SERVICE_STATUS_TYPE);
		}

		/**
		 * Stores the union name; the id and the name are separate keys and are not kept in step by
		 * this helper.
		 */
		public final ActivityDoctorPatientServiceList setKey_union_name(String key_union_name){
			this.bundle.putString(KEY_UNION_NAME, key_union_name);
			return this;
		}

		public final String getKey_union_name(){
			return this.bundle.getString(KEY_UNION_NAME);
		}

	}

	/**
	 * 新的朋友
	 */
	public static final class ActivityNewFriends {
		/**
		 * Route for the new friends screen.
		 */
		public static final String THIS          = "/activitynewfriends1860331620/activity/NewFriendsActivity";
		/**
		 * The key string "key_groupId" is mixed case and differs from "groupId" and
		 * "intent_extra_group_id" used by other helpers, so a group id set under one is not read
		 * by the others.
		 */
		public static final String KEY_GROUPID     = "key_groupId";

		private Bundle bundle = null;

		private ActivityNewFriends(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityNewFriends create() {  
			return new ActivityNewFriends(null);
		}

		public static ActivityNewFriends with(Bundle bundle) {  
			return new ActivityNewFriends(bundle);
		}

		public static ActivityNewFriends with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityNewFriends with(Activity activity) {  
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

		/**
		 * Stores the group id String; null is accepted.
		 */
		public final ActivityNewFriends setKey_groupId(String key_groupId){
			this.bundle.putString(KEY_GROUPID, key_groupId);
			return this;
		}

		public final String getKey_groupId(){
			return this.bundle.getString(KEY_GROUPID);
		}

	}

	/**
	 * 图文开通设置页面
	 */
	public static final class ActivityUnionGraphicOpenSet {
		/**
		 * Route for the graphic open settings screen, with a String union id and a Serializable
		 * data object.
		 */
		public static final String THIS          = "/activityuniongraphicopenset_1824372048/activity/UnionGraphicOpenSetActivity";
		/**
		 * EXTRA_DATA carries any Serializable; the concrete class is agreed between sender and
		 * receiver outside this helper.
		 */
		public static final String EXTRA_DATA    = "extra_data";
		/**
		 * The string "unionId" is shared with ActivityAuthApplyList and
		 * ActivityNewDoctorInfoActivity.
		 */
		public static final String UNIONID       = "unionId";

		private Bundle bundle = null;

		private ActivityUnionGraphicOpenSet(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityUnionGraphicOpenSet create() {  
			return new ActivityUnionGraphicOpenSet(null);
		}

		public static ActivityUnionGraphicOpenSet with(Bundle bundle) {  
			return new ActivityUnionGraphicOpenSet(bundle);
		}

		public static ActivityUnionGraphicOpenSet with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityUnionGraphicOpenSet with(Activity activity) {  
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

		/**
		 * 联盟ID
		 */
		public final ActivityUnionGraphicOpenSet setUnionId(String unionId){
			// Writes under UNIONID, so the same bundle can also be read by the other helpers that
			// use "unionId".
			this.bundle.putString(UNIONID, unionId);
			return this;
		}

		/**
		 * 联盟ID
		 */
		public final String getUnionId(){
			// Returns null when no id was set.
			return this.bundle.getString(UNIONID);
		}

		/**
		 * 医院信息
		 */
		public final ActivityUnionGraphicOpenSet setExtra_data(Serializable extra_data){
			// Stores the object as is; it must be serializable through all its fields when the
			// extras are marshalled for the launch.
			this.bundle.putSerializable(EXTRA_DATA, extra_data);
			return this;
		}

		/**
		 * 医院信息
		 */
		public final Serializable getExtra_data(){
			// The receiver has to cast the result; null is returned when the extra is missing.
			return this.bundle.getSerializable(EXTRA_DATA);
		}

	}

	public static final class ActivityGreatVideoDiscuss {
		/**
		 * Route for the video discussion screen, with three String extras.
		 */
		public static final String THIS      = "/activitygreatvideodiscuss216722083/activity/GreatVideoDiscuss";
		/**
		 * 标志来源,分享到群里是shareToGroup
		 */
		public static final String FROM      = "from";
		/**
		 * 标志昵称,分享到群里传的用户昵称是userName
		 */
		public static final String USERNAME  = "userName";
		/**
		 * 视频对应的id是videoId
		 */
		public static final String VIDEO_ID  = "video_Id";

		/**
		 * Filled by the setters below or adopted from an incoming intent; shared by the launch
		 * methods of this instance.
		 */
		private Bundle bundle = null;

		private ActivityGreatVideoDiscuss(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityGreatVideoDiscuss create() {  
			return new ActivityGreatVideoDiscuss(null);
		}

		public static ActivityGreatVideoDiscuss with(Bundle bundle) {  
			return new ActivityGreatVideoDiscuss(bundle);
		}

		public static ActivityGreatVideoDiscuss with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityGreatVideoDiscuss with(Activity activity) {  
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

		/**
		 * Stores the source marker; the javadoc on FROM names one expected value, but this setter
		 * accepts any String.
		 */
		public final ActivityGreatVideoDiscuss setFrom(String from){
			this.bundle.putString(FROM, from);
			return this;
		}

		public final String getFrom(){
			return this.bundle.getString(FROM);
		}

		/**
		 * Stores the user name under USERNAME; optional, null when unset.
		 */
		public final ActivityGreatVideoDiscuss setUserName(String userName){
			this.bundle.putString(USERNAME, userName);
			return this;
		}

		public final String getUserName(){
			return this.bundle.getString(USERNAME);
		}

		/**
		 * The stored key is exactly the value of VIDEO_ID, with a capital I, and Bundle keys are
		 * case-sensitive, so receivers should read through getVideo_Id or the constant.
		 */
		public final ActivityGreatVideoDiscuss setVideo_Id(String video_Id){
			this.bundle.putString(VIDEO_ID, video_Id);
			return this;
		}

		public final String getVideo_Id(){
			return this.bundle.getString(VIDEO_ID);
		}

	}

	/**
	 * 加载网页的界面
	 */
	public static final class ActivityWebPageTranslate {
		/**
		 * Route for the web page screen; its one extra uses the shared "url" key.
		 */
		public static final String THIS   = "/activitywebpagetranslate608496090/activity/WebPageTranslate";
		public static final String URL    = "url";

		private Bundle bundle = null;

		private ActivityWebPageTranslate(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityWebPageTranslate create() {  
			return new ActivityWebPageTranslate(null);
		}

		public static ActivityWebPageTranslate with(Bundle bundle) {  
			return new ActivityWebPageTranslate(bundle);
		}

		public static ActivityWebPageTranslate with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityWebPageTranslate with(Activity activity) {  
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

		/**
		 * Stores the page URL; the value is not checked here, so an empty or malformed string is
		 * passed on as is.
		 */
		public final ActivityWebPageTranslate setUrl(String url){
			this.bundle.putString(URL, url);
			return this;
		}

		/**
		 * Returns null when the sender did not supply a url.
		 */
		public final String getUrl(){
			return this.bundle.getString(URL);
		}

	}

	/**
	 * 药品模板
	 */
	public static final class ActivityDrugTemplateList {
		/**
		 * Route for the drug template list, carrying an int template kind and two Strings for the
		 * owning doctor.
		 */
		public static final String THIS                 = "/activitydrugtemplatelist233608519/activity/DrugTemplateListActivity";
		/**
		 * 1系统模板2个人模板
		 */
		public static final String KEY_TYPE_DRUG_TEMPLATE = "key_type_drug_template";
		/**
		 * 模板所属医生名称
		 */
		public static final String DOCTORNAME            = "doctorName";
		/**
		 * 模板所属医生id
		 */
		public static final String DOCTORID              = "doctorId";

		/**
		 * Holds the template kind and doctor fields; each key is optional.
		 */
		private Bundle bundle = null;

		private ActivityDrugTemplateList(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityDrugTemplateList create() {  
			return new ActivityDrugTemplateList(null);
		}

		public static ActivityDrugTemplateList with(Bundle bundle) {  
			return new ActivityDrugTemplateList(bundle);
		}

		public static ActivityDrugTemplateList with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityDrugTemplateList with(Activity activity) {  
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

		/**
		 * Stores the doctor name; independent of the doctor id, which has its own key.
		 */
		public final ActivityDrugTemplateList setDoctorName(String doctorName){
			this.bundle.putString(DOCTORNAME, doctorName);
			return this;
		}

		public final String getDoctorName(){
			return this.bundle.getString(DOCTORNAME);
		}

		/**
		 * Writes the int kind; this setter does not restrict the value to the two kinds named in
		 * the key's javadoc.
		 */
		public final ActivityDrugTemplateList setKey_type_drug_template(int key_type_drug_template){
			this.bundle.putInt(KEY_TYPE_DRUG_TEMPLATE, key_type_drug_template);
			return this;
		}

		/**
		 * Returns 0 when unset, which is neither of the two values listed in the key's javadoc, so
		 * a receiver can detect a missing kind.
		 */
		public final int getKey_type_drug_template(){
			return this.bundle.getInt(KEY_TYPE_DRUG_TEMPLATE);
		}

		/**
		 * The string "doctorId" is shared with ActivityPatientCourse.
		 */
		public final ActivityDrugTemplateList setDoctorId(String doctorId){
			this.bundle.putString(DOCTORID, doctorId);
			return this;
		}

		public final String getDoctorId(){
			return this.bundle.getString(DOCTORID);
		}

	}

	/**
	 * 删除患者提示界面
	 */
	public static final class ActivityDeleteTip {
		/**
		 * Route for the delete tip screen, carrying two int extras and one String.
		 */
		public static final String THIS = "/activitydeletetip2056768641/activity/DeleteTipActivity";
		public static final String BIZTYPE      = "bizType";
		public static final String BIZID        = "bizId";
		/**
		 * Here "type" holds an int, while MedicalActivityShareToIMGroup stores a String under the
		 * same key; each class must read the key with its own getter.
		 */
		public static final String TYPE         = "type";

		private Bundle bundle = null;

		private ActivityDeleteTip(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityDeleteTip create() {  
			return new ActivityDeleteTip(null);
		}

		public static ActivityDeleteTip with(Bundle bundle) {  
			return new ActivityDeleteTip(bundle);
		}

		public static ActivityDeleteTip with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityDeleteTip with(Activity activity) {  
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

		/**
		 * Writes the int business type; a second call replaces the first.
		 */
		public final ActivityDeleteTip setBizType(int bizType){
			this.bundle.putInt(BIZTYPE, bizType);
			return this;
		}

		/**
		 * Returns 0 when unset.
		 */
		public final int getBizType(){
			return this.bundle.getInt(BIZTYPE);
		}

		/**
		 * Stores the business id as a String, independent of the int type.
		 */
		public final ActivityDeleteTip setBizId(String bizId){
			this.bundle.putString(BIZID, bizId);
			return this;
		}

		public final String getBizId(){
			return this.bundle.getString(BIZID);
		}

		/**
		 * Stored with putInt, matching the int getter below.
		 */
		public final ActivityDeleteTip setType(int type){
			this.bundle.putInt(TYPE, type);
			return this;
		}

		/**
		 * Returns 0 when missing, and also 0 if the bundle holds a String under "type", because
		 * Bundle.getInt falls back to its default on a type mismatch.
		 */
		public final int getType(){
			return this.bundle.getInt(TYPE);
		}

	}

	/**
	 * Route for the file screen, with two String extras.
	 */
	public static final class GetMyFile {
		public static final String THIS      = "/getmyfile_1655438306/activity/GetMyFile";
		/**
		 * The key "gid" is used only by this helper.
		 */
		public static final String GID       = "gid";
		/**
		 * "from" is also used by ActivityGreatVideoDiscuss, OpenCutOverActivity and
		 * ActivityCallPatient as a String.
		 */
		public static final String FROM      = "from";

		private Bundle bundle = null;

		private GetMyFile(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static GetMyFile create() {  
			return new GetMyFile(null);
		}

		public static GetMyFile with(Bundle bundle) {  
			return new GetMyFile(bundle);
		}

		public static GetMyFile with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static GetMyFile with(Activity activity) {  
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

		/**
		 * Stores the id under "gid"; null is accepted.
		 */
		public final GetMyFile setGid(String gid){
			this.bundle.putString(GID, gid);
			return this;
		}

		public final String getGid(){
			return this.bundle.getString(GID);
		}

		/**
		 * Stores the source marker; any String is accepted.
		 */
		public final GetMyFile setFrom(String from){
			this.bundle.putString(FROM, from);
			return this;
		}

		public final String getFrom(){
			return this.bundle.getString(FROM);
		}

	}

	public static final class ActivityTicket {
		/**
		 * Route with no extras; the helper only launches it.
		 */
		public static final String THIS = "/activityticket911953691/activity/TicketActivity";

		private Bundle bundle = null;

		private ActivityTicket(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityTicket create() {  
			return new ActivityTicket(null);
		}

		public static ActivityTicket with(Bundle bundle) {  
			return new ActivityTicket(bundle);
		}

		public static ActivityTicket with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityTicket with(Activity activity) {  
			return with(activity == null ? null : activity.getIntent());
		}

		public final Postcard build() {
			return DcRouter.build(THIS).with(bundle);
		}

		/**
		 * Navigates with an empty bundle unless one was supplied through with.
		 */
		public final Object start(Context context) {
			return DcRouter.build(THIS).with(bundle).navigation(context);
		}

		public final void startForResult(Activity activity, int requestCode) {
			DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
		}

	}

	public static final class ConferenceHomeActivity {
		/**
		 * Route for the conference home screen; its two keys are the same strings as
		 * ConferenceActivity's, so one bundle fits both routes.
		 */
		public static final String THIS = "/conferencehomeactivity_2016905110/activity/ConferenceHomeActivity";
		public static final String NAME   = "name";
		public static final String URL    = "url";

		private Bundle bundle = null;

		private ConferenceHomeActivity(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ConferenceHomeActivity create() {  
			return new ConferenceHomeActivity(null);
		}

		public static ConferenceHomeActivity with(Bundle bundle) {  
			return new ConferenceHomeActivity(bundle);
		}

		public static ConferenceHomeActivity with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ConferenceHomeActivity with(Activity activity) {  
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

		/**
		 * Stores the display name; optional.
		 */
		public final ConferenceHomeActivity setName(String name){
			this.bundle.putString(NAME, name);
			return this;
		}

		public final String getName(){
			return this.bundle.getString(NAME);
		}

		/**
		 * Stores the url under the shared "url" key.
		 */
		public final ConferenceHomeActivity setUrl(String url){
			this.bundle.putString(URL, url);
			return this;
		}

		public final String getUrl(){
			return this.bundle.getString(URL);
		}

	}

	public static final class ConferenceActivity {
		/**
		 * Route for the conference screen with the same two String extras as
		 * ConferenceHomeActivity.
		 */
		public static final String THIS = "/conferenceactivity347110507/activity/ConferenceActivity";
		public static final String NAME   = "name";
		public static final String URL    = "url";

		private Bundle bundle = null;

		private ConferenceActivity(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ConferenceActivity create() {  
			return new ConferenceActivity(null);
		}

		public static ConferenceActivity with(Bundle bundle) {  
			return new ConferenceActivity(bundle);
		}

		public static ConferenceActivity with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ConferenceActivity with(Activity activity) {  
			return with(activity == null ? null : activity.getIntent());
		}

		public final Postcard build() {
			return DcRouter.build(THIS).with(bundle);
		}

		/**
		 * Navigates to this route; only THIS differs from ConferenceHomeActivity, the extras being
		 * read by the same key strings.
		 */
		public final Object start(Context context) {
			return DcRouter.build(THIS).with(bundle).navigation(context);
		}

		public final void startForResult(Activity activity, int requestCode) {
			DcRouter.build(THIS).with(bundle).navigation(activity, requestCode);
		}

		public final ConferenceActivity setName(String name){
			this.bundle.putString(NAME, name);
			return this;
		}

		public final String getName(){
			return this.bundle.getString(NAME);
		}

		/**
		 * Writes the url; the name and the url are separate, optional keys.
		 */
		public final ConferenceActivity setUrl(String url){
			this.bundle.putString(URL, url);
			return this;
		}

		public final String getUrl(){
			return this.bundle.getString(URL);
		}

	}

	public static final class ActivityQualityCourse {
		/**
		 * Route without extras; create().start(context) is the usual call.
		 */
		public static final String THIS = "/activityqualitycourse_1800155381/activity/QualityCourseActivity";

		private Bundle bundle = null;

		private ActivityQualityCourse(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityQualityCourse create() {  
			return new ActivityQualityCourse(null);
		}

		public static ActivityQualityCourse with(Bundle bundle) {  
			return new ActivityQualityCourse(bundle);
		}

		public static ActivityQualityCourse with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityQualityCourse with(Activity activity) {  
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

	public static final class ActivityCourse {
		/**
		 * Route for the course screen, with one String extra.
		 */
		public static final String THIS = "/activitycourse431342634/activity/CourseActivity";
		/**
		 * The key string "courseId" is used only by this helper.
		 */
		public static final String COURSEID = "courseId";
		
		private Bundle bundle = null;

		private ActivityCourse(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityCourse create() {  
			return new ActivityCourse(null);
		}

		public static ActivityCourse with(Bundle bundle) {  
			return new ActivityCourse(bundle);
		}

		public static ActivityCourse with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityCourse with(Activity activity) {  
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
		
		/**
		 * The parameter is named from, but the value is written under COURSEID and read back with
		 * getCourseId.
		 */
		public final ActivityCourse setCourseId(String from){
			this.bundle.putString(COURSEID, from);
			return this;
		}

		/**
		 * Returns null when no course id was set.
		 */
		public final String getCourseId(){
			return this.bundle.getString(COURSEID);
		}
	}

	/**
	 * 点击copy按钮,调转的界面
	 */
	public static final class OpenCutOverActivity {
		/**
		 * Route for the screen opened from the copy action, carrying one String source marker.
		 */
		public static final String THIS = "/opencutoveractivity320323483/activity/OpenCutOver";
		public static final String FROM   = "from";

		private Bundle bundle = null;

		private OpenCutOverActivity(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static OpenCutOverActivity create() {  
			return new OpenCutOverActivity(null);
		}

		public static OpenCutOverActivity with(Bundle bundle) {  
			return new OpenCutOverActivity(bundle);
		}

		public static OpenCutOverActivity with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static OpenCutOverActivity with(Activity activity) {  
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

		/**
		 * Stores the source marker under the shared "from" string.
		 */
		public final OpenCutOverActivity setFrom(String from){
			this.bundle.putString(FROM, from);
			return this;
		}

		public final String getFrom(){
			return this.bundle.getString(FROM);
		}

	}

	/**
	 * 随访计划群聊
	 */
	public static final class ActivityDoctor2PatientHealthPlanChat {
		/**
		 * Route for the follow-up plan group chat; its four String keys use the "intent_extra_"
		 * prefix also used by the graphic consult chat helper.
		 */
		public static final String THIS                    = "/activitydoctor2patienthealthplanchat_2090816354/activity/Doctor2PatientHealthPlanChatActivity";
		/**
		 * Same string as the group name key of ActivityDoctor2PatientGraphicConsultChat, so a
		 * bundle built for one chat can be reused for the other.
		 */
		public static final String INTENT_EXTRA_GROUP_NAME  = "intent_extra_group_name";
		public static final String INTENT_EXTRA_ORDER_ID    = "intent_extra_order_id";
		/**
		 * groupId
		 */
		public static final String INTENT_EXTRA_GROUP_ID    = "intent_extra_group_id";
		/**
		 * The user id key also matches the graphic consult chat helper.
		 */
		public static final String INTENT_EXTRA_USER_ID     = "intent_extra_user_id";

		private Bundle bundle = null;

		private ActivityDoctor2PatientHealthPlanChat(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityDoctor2PatientHealthPlanChat create() {  
			return new ActivityDoctor2PatientHealthPlanChat(null);
		}

		public static ActivityDoctor2PatientHealthPlanChat with(Bundle bundle) {  
			return new ActivityDoctor2PatientHealthPlanChat(bundle);
		}

		public static ActivityDoctor2PatientHealthPlanChat with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityDoctor2PatientHealthPlanChat with(Activity activity) {  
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

		/**
		 * Stores the group name; optional.
		 */
		public final ActivityDoctor2PatientHealthPlanChat setIntent_extra_group_name(String intent_extra_group_name){
			this.bundle.putString(INTENT_EXTRA_GROUP_NAME, intent_extra_group_name);
			return this;
		}

		public final String getIntent_extra_group_name(){
			return this.bundle.getString(INTENT_EXTRA_GROUP_NAME);
		}

		/**
		 * Stores the order id under the "intent_extra_order_id" string.
		 */
		public final ActivityDoctor2PatientHealthPlanChat setIntent_extra_order_id(String intent_extra_order_id){
			this.bundle.putString(INTENT_EXTRA_ORDER_ID, intent_extra_order_id);
			return this;
		}

		public final String getIntent_extra_order_id(){
			return this.bundle.getString(INTENT_EXTRA_ORDER_ID);
		}

		/**
		 * The string "intent_extra_group_id" is shared with
		 * ActivityDoctor2PatientGraphicConsultChat and ActivityDoctorServicePack.
		 */
		public final ActivityDoctor2PatientHealthPlanChat setIntent_extra_group_id(String intent_extra_group_id){
			this.bundle.putString(INTENT_EXTRA_GROUP_ID, intent_extra_group_id);
			return this;
		}

		public final String getIntent_extra_group_id(){
			return this.bundle.getString(INTENT_EXTRA_GROUP_ID);
		}

		/**
		 * Stores the user id; null is accepted and read back as null.
		 */
		public final ActivityDoctor2PatientHealthPlanChat setIntent_extra_user_id(String intent_extra_user_id){
			this.bundle.putString(INTENT_EXTRA_USER_ID, intent_extra_user_id);
			return this;
		}

		public final String getIntent_extra_user_id(){
			return this.bundle.getString(INTENT_EXTRA_USER_ID);
		}

	}

	/**
	 * 图文咨询群组聊天界面
	 */
	public static final class ActivityDoctor2PatientGraphicConsultChat {
		/**
		 * Route for the graphic consult group chat; it has the same four String keys as the plan
		 * chat plus an int order type.
		 */
		public static final String THIS                = "/activitydoctor2patientgraphicconsultchat_1177000739/activity/Doctor2PatientGraphicConsultChatActivity";
		public static final String INTENT_EXTRA_ORDER_ID  = "intent_extra_order_id";
		public static final String INTENT_EXTRA_GROUP_NAME = "intent_extra_group_name";
		/**
		 * The only int extra of this helper; the other four are Strings.
		 */
		public static final String INTENT_EXTRA_ORDER_TYPE = "intent_extra_order_type";
		/**
		 * groupId
		 */
		public static final String INTENT_EXTRA_GROUP_ID   = "intent_extra_group_id";
		public static final String INTENT_EXTRA_USER_ID    = "intent_extra_user_id";

		private Bundle bundle = null;

		private ActivityDoctor2PatientGraphicConsultChat(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityDoctor2PatientGraphicConsultChat create() {  
			return new ActivityDoctor2PatientGraphicConsultChat(null);
		}

		public static ActivityDoctor2PatientGraphicConsultChat with(Bundle bundle) {  
			return new ActivityDoctor2PatientGraphicConsultChat(bundle);
		}

		public static ActivityDoctor2PatientGraphicConsultChat with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityDoctor2PatientGraphicConsultChat with(Activity activity) {  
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

		/**
		 * Stores the group name under the key also read by the plan chat helper.
		 */
		public final ActivityDoctor2PatientGraphicConsultChat setIntent_extra_group_name(String intent_extra_group_name){
			this.bundle.putString(INTENT_EXTRA_GROUP_NAME, intent_extra_group_name);
			return this;
		}

		public final String getIntent_extra_group_name(){
			return this.bundle.getString(INTENT_EXTRA_GROUP_NAME);
		}

		/**
		 * Stores the order id String.
		 */
		public final ActivityDoctor2PatientGraphicConsultChat setIntent_extra_order_id(String intent_extra_order_id){
			this.bundle.putString(INTENT_EXTRA_ORDER_ID, intent_extra_order_id);
			return this;
		}

		public final String getIntent_extra_order_id(){
			return this.bundle.getString(INTENT_EXTRA_ORDER_ID);
		}

		/**
		 * Stores the group id under the shared group id string.
		 */
		public final ActivityDoctor2PatientGraphicConsultChat setIntent_extra_group_id(String intent_extra_group_id){
			this.bundle.putString(INTENT_EXTRA_GROUP_ID, intent_extra_group_id);
			return this;
		}

		public final String getIntent_extra_group_id(){
			return this.bundle.getString(INTENT_EXTRA_GROUP_ID);
		}

		/**
		 * Writes the order type as an int; a plan chat bundle forwarded here lacks it, so the
		 * getter would return 0.
		 */
		public final ActivityDoctor2PatientGraphicConsultChat setIntent_extra_order_type(int intent_extra_order_type){
			this.bundle.putInt(INTENT_EXTRA_ORDER_TYPE, intent_extra_order_type);
			return this;
		}

		/**
		 * Returns 0 when the sender did not set an order type.
		 */
		public final int getIntent_extra_order_type(){
			return this.bundle.getInt(INTENT_EXTRA_ORDER_TYPE);
		}

		/**
		 * Stores the user id String.
		 */
		public final ActivityDoctor2PatientGraphicConsultChat setIntent_extra_user_id(String intent_extra_user_id){
			this.bundle.putString(INTENT_EXTRA_USER_ID, intent_extra_user_id);
			return this;
		}

		public final String getIntent_extra_user_id(){
			return this.bundle.getString(INTENT_EXTRA_USER_ID);
		}

	}

	public static final class ActivityCircleWeeklyDetail {
		/**
		 * Route for the circle weekly detail screen.
		 */
		public static final String THIS      = "/activitycircleweeklydetail_1377829199/activity/CircleWeeklyDetailActivity";
		/**
		 * "circleId" is also the key of ActivityCircleAdd, so the same circle id can be forwarded
		 * between the two.
		 */
		public static final String CIRCLEID = "circleId";
		
		private Bundle bundle = null;

		private ActivityCircleWeeklyDetail(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityCircleWeeklyDetail create() {  
			return new ActivityCircleWeeklyDetail(null);
		}

		public static ActivityCircleWeeklyDetail with(Bundle bundle) {  
			return new ActivityCircleWeeklyDetail(bundle);
		}

		public static ActivityCircleWeeklyDetail with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityCircleWeeklyDetail with(Activity activity) {  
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

		/**
		 * Stores the circle id; null is accepted.
		 */
		public final ActivityCircleWeeklyDetail setCircleId(String circleId){
			this.bundle.putString(CIRCLEID, circleId);
			return this;
		}

		public final String getCircleId(){
			return this.bundle.getString(CIRCLEID);
		}

	}

	public static final class ActivityCircleAdd {
		/**
		 * Route for adding to a circle, with the shared "circleId" key.
		 */
		public static final String THIS = "/activitycircleadd_1084047550/activity/medicalHomeAddActivity";
		public static final String CIRCLEID = "circleId";

		private Bundle bundle = null;

		private ActivityCircleAdd(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityCircleAdd create() {  
			return new ActivityCircleAdd(null);
		}

		public static ActivityCircleAdd with(Bundle bundle) {  
			return new ActivityCircleAdd(bundle);
		}

		public static ActivityCircleAdd with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityCircleAdd with(Activity activity) {  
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

		/**
		 * Writes the circle id; a second call replaces the first.
		 */
		public final ActivityCircleAdd setCircleId(String circleId){
			this.bundle.putString(CIRCLEID, circleId);
			return this;
		}

		public final String getCircleId(){
			return this.bundle.getString(CIRCLEID);
		}

	}

	/**
	 * Route carrying file-related extras: three Strings, one Serializable and two booleans;
	 * ActivityEducationChatHistory declares the same six key strings.
	 */
	public static final class ActivityCreateGroupActivity {
		public static final String THIS = "/activitycreategroupactivity_625814685/activity/createGroupActivity";
		/**
		 * FILES holds a String, while LOCALFILES holds a Serializable; they are separate keys and
		 * this helper does not fill one from the other.
		 */
		public static final String FILES = "files";
		public static final String ISMYFILESJUMP = "isMyFilesJump";
		public static final String FILENAME = "fileName";
		/**
		 * One of two boolean extras; both read back false when unset.
		 */
		public static final String ISRETURNTOCLOUDDISK = "isReturnToCloudDisk";
		public static final String LOCALFILES = "localFiles";
		public static final String FILEPATH = "filePath";

		private Bundle bundle = null;

		private ActivityCreateGroupActivity(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityCreateGroupActivity create() {  
			return new ActivityCreateGroupActivity(null);
		}

		public static ActivityCreateGroupActivity with(Bundle bundle) {  
			return new ActivityCreateGroupActivity(bundle);
		}

		public static ActivityCreateGroupActivity with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityCreateGroupActivity with(Activity activity) {  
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

		/**
		 * Stored with putBoolean; leaving it unset has the same effect on the getter as passing
		 * false.
		 */
		public final ActivityCreateGroupActivity setIsMyFilesJump(boolean isMyFilesJump){
			this.bundle.putBoolean(ISMYFILESJUMP, isMyFilesJump);
			return this;
		}

		/**
		 * Returns false when absent.
		 */
		public final boolean getIsMyFilesJump(){
			return this.bundle.getBoolean(ISMYFILESJUMP);
		}

		/**
		 * Stores the file name; independent of FILEPATH.
		 */
		public final ActivityCreateGroupActivity setFileName(String fileName){
			this.bundle.putString(FILENAME, fileName);
			return this;
		}

		public final String getFileName(){
			return this.bundle.getString(FILENAME);
		}

		/**
		 * Stores any Serializable; the receiver casts it to the type the sender used.
		 */
		public final ActivityCreateGroupActivity setLocalFiles(Serializable localFiles){
			this.bundle.putSerializable(LOCALFILES, localFiles);
			return this;
		}

		/**
		 * Returns null when unset; a wrong cast fails on the receiving side.
		 */
		public final Serializable getLocalFiles(){
			return this.bundle.getSerializable(LOCALFILES);
		}

		/**
		 * Second boolean flag, independent of isMyFilesJump.
		 */
		public final ActivityCreateGroupActivity setIsReturnToCloudDisk(boolean isReturnToCloudDisk){
			this.bundle.putBoolean(ISRETURNTOCLOUDDISK, isReturnToCloudDisk);
			return this;
		}

		/**
		 * Returns false when absent.
		 */
		public final boolean getIsReturnToCloudDisk(){
			return this.bundle.getBoolean(ISRETURNTOCLOUDDISK);
		}

		/**
		 * Stores the path String as given; no check on its form.
		 */
		public final ActivityCreateGroupActivity setFilePath(String filePath){
			this.bundle.putString(FILEPATH, filePath);
			return this;
		}

		public final String getFilePath(){
			return this.bundle.getString(FILEPATH);
		}

		/**
		 * Stores a String under "files", unrelated to the Serializable under "localFiles".
		 */
		public final ActivityCreateGroupActivity setFiles(String files){
			this.bundle.putString(FILES, files);
			return this;
		}

		/**
		 * Returns null when unset.
		 */
		public final String getFiles(){
			return this.bundle.getString(FILES);
		}

	}

	public static final class ActivityEducationChatHistory {
		/**
		 * Route for chat history with the same six extras as ActivityCreateGroupActivity; because
		 * the key strings match, a bundle built for one route can be sent to the other unchanged.
		 */
		public static final String THIS = "/activityeducationchathistory1210153763/activity/educationChatHistoryActivity";
		public static final String FILES = "files";
		public static final String ISMYFILESJUMP = "isMyFilesJump";
		public static final String FILENAME = "fileName";
		public static final String ISRETURNTOCLOUDDISK = "isReturnToCloudDisk";
		public static final String LOCALFILES = "localFiles";
		public static final String FILEPATH = "filePath";

		private Bundle bundle = null;

		private ActivityEducationChatHistory(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityEducationChatHistory create() {  
			return new ActivityEducationChatHistory(null);
		}

		public static ActivityEducationChatHistory with(Bundle bundle) {  
			return new ActivityEducationChatHistory(bundle);
		}

		public static ActivityEducationChatHistory with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityEducationChatHistory with(Activity activity) {  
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

		/**
		 * Writes the boolean flag; absent reads as false.
		 */
		public final ActivityEducationChatHistory setIsMyFilesJump(boolean isMyFilesJump){
			this.bundle.putBoolean(ISMYFILESJUMP, isMyFilesJump);
			return this;
		}

		public final boolean getIsMyFilesJump(){
			return this.bundle.getBoolean(ISMYFILESJUMP);
		}

		/**
		 * Stores the file name String.
		 */
		public final ActivityEducationChatHistory setFileName(String fileName){
			this.bundle.putString(FILENAME, fileName);
			return this;
		}

		public final String getFileName(){
			return this.bundle.getString(FILENAME);
		}

		/**
		 * Stores the Serializable list or object as given; the receiver must cast.
		 */
		public final ActivityEducationChatHistory setLocalFiles(Serializable localFiles){
			this.bundle.putSerializable(LOCALFILES, localFiles);
			return this;
		}

		public final Serializable getLocalFiles(){
			return this.bundle.getSerializable(LOCALFILES);
		}

		/**
		 * Writes the second boolean flag.
		 */
		public final ActivityEducationChatHistory setIsReturnToCloudDisk(boolean isReturnToCloudDisk){
			this.bundle.putBoolean(ISRETURNTOCLOUDDISK, isReturnToCloudDisk);
			return this;
		}

		public final boolean getIsReturnToCloudDisk(){
			return this.bundle.getBoolean(ISRETURNTOCLOUDDISK);
		}

		/**
		 * Stores the file path String.
		 */
		public final ActivityEducationChatHistory setFilePath(String filePath){
			this.bundle.putString(FILEPATH, filePath);
			return this;
		}

		public final String getFilePath(){
			return this.bundle.getString(FILEPATH);
		}

		/**
		 * Stores the files String.
		 */
		public final ActivityEducationChatHistory setFiles(String files){
			this.bundle.putString(FILES, files);
			return this;
		}

		/**
		 * Returns null when the sender did not set it.
		 */
		public final String getFiles(){
			return this.bundle.getString(FILES);
		}

	}

	public static final class ActivityAssistantProgress {
		/**
		 * Route for the assistant progress screen, with String image and name extras.
		 */
		public static final String THIS = "/activityassistantprogress_2043795524/activity/AssistantProgressActivity";
		/**
		 * The key "image" is used only by this helper; "name" is shared with the conference
		 * helpers.
		 */
		public static final String IMAGE = "image";
		public static final String NAME = "name";

		private Bundle bundle = null;

		private ActivityAssistantProgress(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityAssistantProgress create() {  
			return new ActivityAssistantProgress(null);
		}

		public static ActivityAssistantProgress with(Bundle bundle) {  
			return new ActivityAssistantProgress(bundle);
		}

		public static ActivityAssistantProgress with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityAssistantProgress with(Activity activity) {  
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

		/**
		 * Stores the image String as given; optional.
		 */
		public final ActivityAssistantProgress setImage(String image){
			this.bundle.putString(IMAGE, image);
			return this;
		}

		public final String getImage(){
			return this.bundle.getString(IMAGE);
		}

		/**
		 * Stores the display name; optional.
		 */
		public final ActivityAssistantProgress setName(String name){
			this.bundle.putString(NAME, name);
			return this;
		}

		public final String getName(){
			return this.bundle.getString(NAME);
		}

	}

	public static final class ActivityAddAssistant {
		/**
		 * Route without extras; the bundle stays empty unless forwarded through with.
		 */
		public static final String THIS = "/activityaddassistant_1070162932/activity/AddAssistantActivity";

		private Bundle bundle = null;

		private ActivityAddAssistant(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityAddAssistant create() {  
			return new ActivityAddAssistant(null);
		}

		public static ActivityAddAssistant with(Bundle bundle) {  
			return new ActivityAddAssistant(bundle);
		}

		public static ActivityAddAssistant with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityAddAssistant with(Activity activity) {  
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

	public static final class ActivityDoctorOrderDetail {
		/**
		 * Route for the doctor order detail screen.
		 */
		public static final String THIS = "/activitydoctororderdetail_1878187215/activity/DoctorOrderDetailActivity";
		/**
		 * "orderId" is also used by ActivityCallPatient and ActivityCreateTreatementRecord.
		 */
		public static final String ORDERID = "orderId";

		private Bundle bundle = null;

		private ActivityDoctorOrderDetail(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityDoctorOrderDetail create() {  
			return new ActivityDoctorOrderDetail(null);
		}

		public static ActivityDoctorOrderDetail with(Bundle bundle) {  
			return new ActivityDoctorOrderDetail(bundle);
		}

		public static ActivityDoctorOrderDetail with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityDoctorOrderDetail with(Activity activity) {  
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

		/**
		 * Stores the order id under the shared "orderId" string.
		 */
		public final ActivityDoctorOrderDetail setOrderId(String orderId){
			this.bundle.putString(ORDERID, orderId);
			return this;
		}

		/**
		 * Returns null when missing.
		 */
		public final String getOrderId(){
			return this.bundle.getString(ORDERID);
		}

	}

	public static final class ActivityMyDoctorOrders {
		/**
		 * Route for the doctor order list, carrying two int extras.
		 */
		public static final String THIS = "/activitymydoctororders_891424321/activity/MyDoctorOrdersActivity";
		/**
		 * INDEX and ORDERTYPE are both ints, so each reads back 0 when unset.
		 */
		public static final String INDEX = "index";
		public static final String ORDERTYPE = "orderType";

		private Bundle bundle = null;

		private ActivityMyDoctorOrders(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityMyDoctorOrders create() {  
			return new ActivityMyDoctorOrders(null);
		}

		public static ActivityMyDoctorOrders with(Bundle bundle) {  
			return new ActivityMyDoctorOrders(bundle);
		}

		public static ActivityMyDoctorOrders with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityMyDoctorOrders with(Activity activity) {  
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

		/**
		 * Writes the order type int; a later call replaces it.
		 */
		public final ActivityMyDoctorOrders setOrderType(int orderType){
			this.bundle.putInt(ORDERTYPE, orderType);
			return this;
		}

		/**
		 * Returns 0 when unset.
		 */
		public final int getOrderType(){
			return this.bundle.getInt(ORDERTYPE);
		}

		/**
		 * Writes the index int.
		 */
		public final ActivityMyDoctorOrders setIndex(int index){
			this.bundle.putInt(INDEX, index);
			return this;
		}

		/**
		 * Returns 0 when unset, so a launch without setIndex is read as index 0.
		 */
		public final int getIndex(){
			return this.bundle.getInt(INDEX);
		}

	}

	public static final class ActivityDoctorServicePack {
		/**
		 * Route for the doctor service pack screen; its only extra uses the shared
		 * "intent_extra_group_id" string of the chat helpers.
		 */
		public static final String THIS = "/activitydoctorservicepack_699071392/activity/DoctorServicePackActivity";
		public static final String INTENT_EXTRA_GROUP_ID = "intent_extra_group_id";

		private Bundle bundle = null;

		private ActivityDoctorServicePack(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityDoctorServicePack create() {  
			return new ActivityDoctorServicePack(null);
		}

		public static ActivityDoctorServicePack with(Bundle bundle) {  
			return new ActivityDoctorServicePack(bundle);
		}

		public static ActivityDoctorServicePack with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityDoctorServicePack with(Activity activity) {  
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

		/**
		 * Stores the group id; a bundle from either chat helper already holds this key.
		 */
		public final ActivityDoctorServicePack setIntent_extra_group_id(String intent_extra_group_id){
			this.bundle.putString(INTENT_EXTRA_GROUP_ID, intent_extra_group_id);
			return this;
		}

		public final String getIntent_extra_group_id(){
			return this.bundle.getString(INTENT_EXTRA_GROUP_ID);
		}

	}

	public static final class ActivityBasicInfo {
		/**
		 * Route without extras.
		 */
		public static final String THIS = "/activitybasicinfo716002189/activity/BasicInfoActivity";

		private Bundle bundle = null;

		private ActivityBasicInfo(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityBasicInfo create() {  
			return new ActivityBasicInfo(null);
		}

		public static ActivityBasicInfo with(Bundle bundle) {  
			return new ActivityBasicInfo(bundle);
		}

		public static ActivityBasicInfo with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityBasicInfo with(Activity activity) {  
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

	public static final class ActivityMyAuthUI {
		/**
		 * Route without extras.
		 */
		public static final String THIS = "/activitymyauthui1250837335/activity/MyAuthUI";

		private Bundle bundle = null;

		private ActivityMyAuthUI(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityMyAuthUI create() {  
			return new ActivityMyAuthUI(null);
		}

		public static ActivityMyAuthUI with(Bundle bundle) {  
			return new ActivityMyAuthUI(bundle);
		}

		public static ActivityMyAuthUI with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityMyAuthUI with(Activity activity) {  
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

	public static final class ActivityChooseUnionDoctor {
		/**
		 * Route for choosing union doctors, carrying a Serializable of existing user ids and the
		 * shared union id key.
		 */
		public static final String THIS = "/activitychooseuniondoctor77977288/activity/ChooseUnionDoctorActivity";
		public static final String KEY_EXIST_USER_IDS = "key_exist_user_ids";
		public static final String KEY_UNION_ID = "key_union_id";

		private Bundle bundle = null;

		private ActivityChooseUnionDoctor(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityChooseUnionDoctor create() {  
			return new ActivityChooseUnionDoctor(null);
		}

		public static ActivityChooseUnionDoctor with(Bundle bundle) {  
			return new ActivityChooseUnionDoctor(bundle);
		}

		public static ActivityChooseUnionDoctor with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityChooseUnionDoctor with(Activity activity) {  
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

		/**
		 * Stores the collection as a Serializable; the receiver must cast it back to the
		 * collection type the sender used.
		 */
		public final ActivityChooseUnionDoctor setKey_exist_user_ids(Serializable key_exist_user_ids){
			this.bundle.putSerializable(KEY_EXIST_USER_IDS, key_exist_user_ids);
			return this;
		}

		/**
		 * Returns null when unset, so a receiver should handle a missing list of existing ids.
		 */
		public final Serializable getKey_exist_user_ids(){
			return this.bundle.getSerializable(KEY_EXIST_USER_IDS);
		}

		/**
		 * Writes under "key_union_id", the key shared with several union helpers above.
		 */
		public final ActivityChooseUnionDoctor setKey_union_id(String key_union_id){
			this.bundle.putString(KEY_UNION_ID, key_union_id);
			return this;
		}

		public final String getKey_union_id(){
			return this.bundle.getString(KEY_UNION_ID);
		}

	}

	public static final class ActivityAuthApplyList {
		/**
		 * Route for the auth apply list, with the shared "unionId" key.
		 */
		public static final String THIS = "/activityauthapplylist_2005295755/activity/AuthApplyList";
		public static final String UNIONID = "unionId";

		private Bundle bundle = null;

		private ActivityAuthApplyList(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityAuthApplyList create() {  
			return new ActivityAuthApplyList(null);
		}

		public static ActivityAuthApplyList with(Bundle bundle) {  
			return new ActivityAuthApplyList(bundle);
		}

		public static ActivityAuthApplyList with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityAuthApplyList with(Activity activity) {  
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

		/**
		 * 机构id
		 */
		public final ActivityAuthApplyList setUnionId(String unionId){
			// Writes under "unionId", the key also used by ActivityUnionGraphicOpenSet and
			// ActivityNewDoctorInfoActivity.
			this.bundle.putString(UNIONID, unionId);
			return this;
		}

		/**
		 * 机构id
		 */
		public final String getUnionId(){
			// Returns null when unset.
			return this.bundle.getString(UNIONID);
		}

	}

	public static final class ActivityNewDoctorInfoActivity {
		/**
		 * Route for doctor info, with String union and friend ids.
		 */
		public static final String THIS = "/activitynewdoctorinfoactivity1610430061/activity/newDoctorInfoActivity";
		public static final String UNIONID  = "unionId";
		/**
		 * The key "friendId" is used only by this helper.
		 */
		public static final String FRIENDID = "friendId";

		private Bundle bundle = null;

		private ActivityNewDoctorInfoActivity(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityNewDoctorInfoActivity create() {  
			return new ActivityNewDoctorInfoActivity(null);
		}

		public static ActivityNewDoctorInfoActivity with(Bundle bundle) {  
			return new ActivityNewDoctorInfoActivity(bundle);
		}

		public static ActivityNewDoctorInfoActivity with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityNewDoctorInfoActivity with(Activity activity) {  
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

		/**
		 * Stores the union id under the shared "unionId" string.
		 */
		public final ActivityNewDoctorInfoActivity setUnionId(String unionId){
			this.bundle.putString(UNIONID, unionId);
			return this;
		}

		public final String getUnionId(){
			return this.bundle.getString(UNIONID);
		}

		/**
		 * Stores the friend id; independent of the union id.
		 */
		public final ActivityNewDoctorInfoActivity setFriendId(String friendId){
			this.bundle.putString(FRIENDID, friendId);
			return this;
		}

		public final String getFriendId(){
			return this.bundle.getString(FRIENDID);
		}

	}

	public static final class ActivityAttentionSelect {
		/**
		 * Route without extras.
		 */
		public static final String THIS = "/activityattentionselect1149546635/activity/attentionSelect";

		private Bundle bundle = null;

		private ActivityAttentionSelect(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityAttentionSelect create() {  
			return new ActivityAttentionSelect(null);
		}

		public static ActivityAttentionSelect with(Bundle bundle) {  
			return new ActivityAttentionSelect(bundle);
		}

		public static ActivityAttentionSelect with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityAttentionSelect with(Activity activity) {  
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

	public static final class ActivityDiseaseSelect {
		/**
		 * Route without extras.
		 */
		public static final String THIS = "/activitydiseaseselect_729398615/activity/diseaseSelect";

		private Bundle bundle = null;

		private ActivityDiseaseSelect(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityDiseaseSelect create() {  
			return new ActivityDiseaseSelect(null);
		}

		public static ActivityDiseaseSelect with(Bundle bundle) {  
			return new ActivityDiseaseSelect(bundle);
		}

		public static ActivityDiseaseSelect with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityDiseaseSelect with(Activity activity) {  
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

	public static final class ActivityCallPatient {
		/**
		 * Route for calling a patient, carrying six String extras.
		 */
		public static final String THIS = "/activitycallpatient797151256/activity/callPatient";
		public static final String ORDERID = "orderId";
		/**
		 * "from" is the shared source key also used by several other helpers here.
		 */
		public static final String FROM = "from";
		public static final String HELPMESSAGE = "helpMessage";
		public static final String CAREITEMID = "careItemId";
		public static final String PATIENTID = "patientId";
		/**
		 * "groupId" is also a key of ActivityCreateTreatementRecord, but differs from
		 * "key_groupId" and "intent_extra_group_id".
		 */
		public static final String GROUPID = "groupId";

		private Bundle bundle = null;

		private ActivityCallPatient(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityCallPatient create() {  
			return new ActivityCallPatient(null);
		}

		public static ActivityCallPatient with(Bundle bundle) {  
			return new ActivityCallPatient(bundle);
		}

		public static ActivityCallPatient with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityCallPatient with(Activity activity) {  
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

		/**
		 * The string "patientId" is also used by ActivityPatientCourse.
		 */
		public final ActivityCallPatient setPatientId(String patientId){
			this.bundle.putString(PATIENTID, patientId);
			return this;
		}

		public final String getPatientId(){
			return this.bundle.getString(PATIENTID);
		}

		/**
		 * Stores the order id under the shared "orderId" string.
		 */
		public final ActivityCallPatient setOrderId(String orderId){
			this.bundle.putString(ORDERID, orderId);
			return this;
		}

		public final String getOrderId(){
			return this.bundle.getString(ORDERID);
		}

		/**
		 * Stores the group id; optional.
		 */
		public final ActivityCallPatient setGroupId(String groupId){
			this.bundle.putString(GROUPID, groupId);
			return this;
		}

		public final String getGroupId(){
			return this.bundle.getString(GROUPID);
		}

		/**
		 * Stores the source marker; any String is accepted.
		 */
		public final ActivityCallPatient setFrom(String from){
			this.bundle.putString(FROM, from);
			return this;
		}

		public final String getFrom(){
			return this.bundle.getString(FROM);
		}

		/**
		 * The key "careItemId" is used only by this helper.
		 */
		public final ActivityCallPatient setCareItemId(String careItemId){
			this.bundle.putString(CAREITEMID, careItemId);
			return this;
		}

		public final String getCareItemId(){
			return this.bundle.getString(CAREITEMID);
		}

		/**
		 * Stores the help message text as given.
		 */
		public final ActivityCallPatient setHelpMessage(String helpMessage){
			this.bundle.putString(HELPMESSAGE, helpMessage);
			return this;
		}

		/**
		 * Returns null when unset.
		 */
		public final String getHelpMessage(){
			return this.bundle.getString(HELPMESSAGE);
		}

	}

	public static final class ActivityCreateTreatementRecord {
		/**
		 * Route for creating a treatment record, carrying three Strings and two ints.
		 */
		public static final String THIS = "/activitycreatetreatementrecord_1896803259/activity/createTreatementRecord";
		public static final String ORDERID = "orderId";
		/**
		 * RECORDSTATUS and PACKTYPE are ints and read back 0 when unset.
		 */
		public static final String RECORDSTATUS = "recordStatus";
		public static final String PACKTYPE = "packType";
		public static final String GROUPID = "groupId";
		public static final String GROUPNAME = "groupName";

		private Bundle bundle = null;

		private ActivityCreateTreatementRecord(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityCreateTreatementRecord create() {  
			return new ActivityCreateTreatementRecord(null);
		}

		public static ActivityCreateTreatementRecord with(Bundle bundle) {  
			return new ActivityCreateTreatementRecord(bundle);
		}

		public static ActivityCreateTreatementRecord with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityCreateTreatementRecord with(Activity activity) {  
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

		/**
		 * Stores the group name; optional.
		 */
		public final ActivityCreateTreatementRecord setGroupName(String groupName){
			this.bundle.putString(GROUPNAME, groupName);
			return this;
		}

		public final String getGroupName(){
			return this.bundle.getString(GROUPNAME);
		}

		/**
		 * Writes the int record status; a later call replaces it.
		 */
		public final ActivityCreateTreatementRecord setRecordStatus(int recordStatus){
			this.bundle.putInt(RECORDSTATUS, recordStatus);
			return this;
		}

		/**
		 * Returns 0 when unset.
		 */
		public final int getRecordStatus(){
			return this.bundle.getInt(RECORDSTATUS);
		}

		/**
		 * Stores the order id under the shared "orderId" string.
		 */
		public final ActivityCreateTreatementRecord setOrderId(String orderId){
			this.bundle.putString(ORDERID, orderId);
			return this;
		}

		public final String getOrderId(){
			return this.bundle.getString(ORDERID);
		}

		/**
		 * Stores the group id under "groupId", the same key ActivityCallPatient uses.
		 */
		public final ActivityCreateTreatementRecord setGroupId(String groupId){
			this.bundle.putString(GROUPID, groupId);
			return this;
		}

		public final String getGroupId(){
			return this.bundle.getString(GROUPID);
		}

		/**
		 * Writes the int pack type under "packType", a different key from
		 * ActivityVideoConsultOpenSetting's "key_pack_type".
		 */
		public final ActivityCreateTreatementRecord setPackType(int packType){
			this.bundle.putInt(PACKTYPE, packType);
			return this;
		}

		/**
		 * Returns 0 when unset.
		 */
		public final int getPackType(){
			return this.bundle.getInt(PACKTYPE);
		}

	}

	public static final class ActivityCheckProjectDetail {
		/**
		 * Route for check item details, with one String key used only here.
		 */
		public static final String THIS = "/activitycheckprojectdetail_1287203279/activity/checkProjectDetail";
		public static final String CHECKITEMID = "checkItemId";

		private Bundle bundle = null;

		private ActivityCheckProjectDetail(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityCheckProjectDetail create() {  
			return new ActivityCheckProjectDetail(null);
		}

		public static ActivityCheckProjectDetail with(Bundle bundle) {  
			return new ActivityCheckProjectDetail(bundle);
		}

		public static ActivityCheckProjectDetail with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityCheckProjectDetail with(Activity activity) {  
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

		/**
		 * Stores the check item id; null is accepted.
		 */
		public final ActivityCheckProjectDetail setCheckItemId(String checkItemId){
			this.bundle.putString(CHECKITEMID, checkItemId);
			return this;
		}

		public final String getCheckItemId(){
			return this.bundle.getString(CHECKITEMID);
		}

	}

	public static final class ActivityPatientCourse {
		/**
		 * Route for the patient course screen, carrying three String ids.
		 */
		public static final String THIS = "/activitypatientcourse1939135633/activity/patientcourse";
		public static final String DOCTORID = "doctorId";
		public static final String PATIENTID = "patientId";
		/**
		 * The key string begins with a lowercase m and is case-sensitive, so receivers should use
		 * this constant or getMIllHistoryInfoId.
		 */
		public static final String MILLHISTORYINFOID = "mIllHistoryInfoId";

		private Bundle bundle = null;

		private ActivityPatientCourse(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityPatientCourse create() {  
			return new ActivityPatientCourse(null);
		}

		public static ActivityPatientCourse with(Bundle bundle) {  
			return new ActivityPatientCourse(bundle);
		}

		public static ActivityPatientCourse with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityPatientCourse with(Activity activity) {  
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

		/**
		 * Stores the doctor id under the "doctorId" string shared with ActivityDrugTemplateList.
		 */
		public final ActivityPatientCourse setDoctorId(String doctorId){
			this.bundle.putString(DOCTORID, doctorId);
			return this;
		}

		public final String getDoctorId(){
			return this.bundle.getString(DOCTORID);
		}

		/**
		 * Stores the patient id under the "patientId" string shared with ActivityCallPatient.
		 */
		public final ActivityPatientCourse setPatientId(String patientId){
			this.bundle.putString(PATIENTID, patientId);
			return this;
		}

		public final String getPatientId(){
			return this.bundle.getString(PATIENTID);
		}

		/**
		 * Stores the history info id; optional.
		 */
		public final ActivityPatientCourse setMIllHistoryInfoId(String mIllHistoryInfoId){
			this.bundle.putString(MILLHISTORYINFOID, mIllHistoryInfoId);
			return this;
		}

		public final String getMIllHistoryInfoId(){
			return this.bundle.getString(MILLHISTORYINFOID);
		}

	}

	public static final class ActivityCircleHome {
		/**
		 * Route for the circle home screen, with one String extra.
		 */
		public static final String THIS = "/activitycirclehome754483806/activity/circle/home";
		public static final String EXTRA_ID = "extra_id";

		private Bundle bundle = null;

		private ActivityCircleHome(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityCircleHome create() {  
			return new ActivityCircleHome(null);
		}

		public static ActivityCircleHome with(Bundle bundle) {  
			return new ActivityCircleHome(bundle);
		}

		public static ActivityCircleHome with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityCircleHome with(Activity activity) {  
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

		/**
		 * Stores the id under "extra_id", the key also used by PKDetailActivity.
		 */
		public final ActivityCircleHome setExtra_id(String extra_id){
			this.bundle.putString(EXTRA_ID, extra_id);
			return this;
		}

		public final String getExtra_id(){
			return this.bundle.getString(EXTRA_ID);
		}

	}

	public static final class ActivityAuth {
		/**
		 * Route without extras.
		 */
		public static final String THIS = "/activityauth1792571767/activity/auth";

		private Bundle bundle = null;

		private ActivityAuth(Bundle bundle) {
			this.bundle = (bundle == null) ? new Bundle() : bundle;
		}
		
		public static ActivityAuth create() {  
			return new ActivityAuth(null);
		}

		public static ActivityAuth with(Bundle bundle) {  
			return new ActivityAuth(bundle);
		}

		public static ActivityAuth with(Intent intent) {  
			return with(intent == null ? null : intent.getExtras());
		}

		public static ActivityAuth with(Activity activity) {  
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

	public static final class SERVICES_MEDICAL_SURVEY {
		/**
		 * Route for a service lookup rather than a screen; this class offers no setters, getters
		 * or start methods.
		 */
		public static final String THIS = "/services_medical_survey_762910999/service/medical/survey";

		private Bundle bundle = null;
		
		/**
		 * Resolves the route with no context and casts the result to the interface; a null result
		 * passes through the cast as null, and a route yielding another type throws
		 * ClassCastException here.
		 */
		public static IMedicalSurveyServices navigation() {
			return (IMedicalSurveyServices)DcRouter.build(THIS).navigation();
		}

		/**
		 * Returns the interface class without resolving the route, so callers can learn the type
		 * without creating the service; the return type is the raw Class.
		 */
		public static Class targetClass() {
			return IMedicalSurveyServices.class;
		}

	}

	public static final class SERVICES_MEDICAL_RECOMMEND {
		/**
		 * Service lookup route of the same form as the survey service above.
		 */
		public static final String THIS = "/services_medical_recommend156694189/service/medical/recommend";

		private Bundle bundle = null;
		
		/**
		 * Casts the navigation result to the recommend interface; a null result is returned as
		 * null.
		 */
		public static IMedicalRecommendServices navigation() {
			return (IMedicalRecommendServices)DcRouter.build(THIS).navigation();
		}

		/**
		 * Reports the recommend interface type without a lookup.
		 */
		public static Class targetClass() {
			return IMedicalRecommendServices.class;
		}

	}

	public static final class SERVICES_MEDICAL_PAY {
		/**
		 * Service lookup route for the pay interface.
		 */
		public static final String THIS = "/services_medical_pay1826892633/service/medical/pay";

		private Bundle bundle = null;
		
		/**
		 * Casts to the pay interface; a mismatched route throws ClassCastException at this cast.
		 */
		public static IMedicalPayServices navigation() {
			return (IMedicalPayServices)DcRouter.build(THIS).navigation();
		}

		public static Class targetClass() {
			return IMedicalPayServices.class;
		}

	}

	public static final class SERVICES_MEDICAL_ROLE_AUTH {
		/**
		 * Service lookup route for the role auth interface.
		 */
		public static final String THIS = "/services_medical_role_auth_467483166/service/medical/roleauth";

		private Bundle bundle = null;
		
		/**
		 * Casts to the role auth interface; callers should check for null before use.
		 */
		public static IMedicalRoleAuthServices navigation() {
			return (IMedicalRoleAuthServices)DcRouter.build(THIS).navigation();
		}

		public static Class targetClass() {
			return IMedicalRoleAuthServices.class;
		}

	}

	public static final class SERVICES_MEDICAL_COMMON {
		/**
		 * Service lookup route for the common interface.
		 */
		public static final String THIS = "/services_medical_common_1226675846/service/medical/common";

		private Bundle bundle = null;
		
		/**
		 * Casts to the common interface; a null result is returned as null.
		 */
		public static IMedicalCommonServices navigation() {
			return (IMedicalCommonServices)DcRouter.build(THIS).navigation();
		}

		public static Class targetClass() {
			return IMedicalCommonServices.class;
		}

	}

	public static final class SERVICES_MEDICAL_LIGHTAPP {
		/**
		 * Service lookup route for the light app interface.
		 */
		public static final String THIS = "/services_medical_lightapp_420366054/service/medical/lightapp";

		private Bundle bundle = null;
		
		/**
		 * Casts to the light app interface; callers should check for null before use.
		 */
		public static IMedicalLightAppServices navigation() {
			return (IMedicalLightAppServices)DcRouter.build(THIS).navigation();
		}

		/**
		 * Reports the light app interface type without resolving the route.
		 */
		public static Class targetClass() {
			return IMedicalLightAppServices.class;
		}

	}

}
