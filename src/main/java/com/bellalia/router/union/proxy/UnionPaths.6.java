package com.bellalia.router.union.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.router.DcRouter;

/**
 * Each nested class wraps one router path plus a Bundle of extras, so a screen's arguments are
 * written and read through typed setters and getters keyed by the same constants on both the
 * sending and receiving side.
 */
public final class UnionPaths {
	
	public final static class ActivityUnionAddRoleMemberActivity{
		public static final String THIS = "/activityunionaddrolememberactivity_1710783648/activity/unionAddRoleMemberActivity";
		public static final String UNIONID = "unionId";
		public static final String OPERATIONTYPE = "operationType";
		public static final String MYROLE = "myRole";
		public static final String CIRCLEID = "circleId";
		public static final String CIRCLENAME = "circleName";
		private Bundle bundle=null;
		private ActivityUnionAddRoleMemberActivity(Bundle bundle) {
			// A null bundle is replaced with an empty one so every setter and getter can use the
			// field without a null check; a non-null bundle is kept as given, so setters write
			// straight into the caller's Bundle.
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static ActivityUnionAddRoleMemberActivity create(){
			return new ActivityUnionAddRoleMemberActivity(null);
		}
		/**
		 * 创建跳转元	
		 * @param bundle	初始化参数
		 * @return
		 */
		public static ActivityUnionAddRoleMemberActivity with( Bundle bundle ){
			return new ActivityUnionAddRoleMemberActivity( bundle );
		}
		/**
		 * 创建跳转元	
		 * @param intent	intent
		 * @return
		 */
		public static ActivityUnionAddRoleMemberActivity with( Intent intent ){
			// A null intent, or one with no extras, falls through to a null bundle and so yields
			// an empty builder rather than an exception.
			return with( intent == null ? null : intent.getExtras() );
		}
		/**
		 * 创建跳转元	
		 * @param activity	activity
		 * @return
		 */
		public static ActivityUnionAddRoleMemberActivity with( Activity activity ){
			// Passing the current activity reads the arguments it was started with; this is how
			// the receiving screen recovers what the sender's setters stored.
			return with( activity == null ? null : activity.getIntent() );
		}
		public final Postcard build(){
			// The path string must match the one the target activity registers with the router;
			// changing THIS on one side alone makes navigation fail to find the target.
			return DcRouter.build( UnionPaths.ActivityUnionAddRoleMemberActivity.THIS )
					.with( bundle );
		}
		/**
		 * The return value is whatever the router's navigation call yields for this path; it is
		 * passed back unchanged.
		 */
		public final Object start(Context context){
			return DcRouter.build( UnionPaths.ActivityUnionAddRoleMemberActivity.THIS )
					.with( bundle )
					.navigation( context );
		}
		/**
		 * 开启这个Activity
		 * @param activity		返回值的activity
		 * @param requestCode	请求码
		 */
		public final void startForResult(Activity activity, int requestCode ){
			// Unlike start, nothing is returned here; the result comes back to the given activity
			// under requestCode.
			DcRouter.build( UnionPaths.ActivityUnionAddRoleMemberActivity.THIS )
					.with( bundle )
					.navigation( activity, requestCode );
		}
		/**
		 * Stored with putInt, so the receiver must read it as an int; reading it with another type
		 * returns the default instead.
		 */
		public final ActivityUnionAddRoleMemberActivity setMyRole( int myRole ){
			this.bundle.putInt( UnionPaths.ActivityUnionAddRoleMemberActivity.MYROLE, myRole );
			return this;
		}
		public final int getMyRole(){
			 // Returns 0 when no role was put, which cannot be told apart from an explicit role of
			 // 0.
			 return bundle.getInt( MYROLE );
		}
		public final ActivityUnionAddRoleMemberActivity setUnionId( String unionId ){
			this.bundle.putString( UnionPaths.ActivityUnionAddRoleMemberActivity.UNIONID, unionId );
			return this;
		}
		public final String getUnionId(){
			 // Returns null when the key is absent.
			 return bundle.getString( UNIONID );
		}
		public final ActivityUnionAddRoleMemberActivity setOperationType( int operationType ){
			this.bundle.putInt( UnionPaths.ActivityUnionAddRoleMemberActivity.OPERATIONTYPE, operationType );
			return this;
		}
		public final int getOperationType(){
			 // Returns 0 when absent, the same as an explicit 0.
			 return bundle.getInt( OPERATIONTYPE );
		}
		public final ActivityUnionAddRoleMemberActivity setCircleId( String circleId ){
			this.bundle.putString( UnionPaths.ActivityUnionAddRoleMemberActivity.CIRCLEID, circleId );
			return this;
		}
		public final String getCircleId(){
			 return bundle.getString( CIRCLEID );
		}
		public final ActivityUnionAddRoleMemberActivity setCircleName( String circleName ){
			this.bundle.putString( UnionPaths.ActivityUnionAddRoleMemberActivity.CIRCLENAME, circleName );
			return this;
		}
		public final String getCircleName(){
			 return bundle.getString( CIRCLENAME );
		}
		
	}
	/**
	 * Carries the same union, role and circle keys as the other member screens, plus isJoin,
	 * tipStr and isCircleMaster.
	 */
	public final static class ActivityUnionMemberSetting{
		public static final String THIS = "/activityunionmembersetting1303494998/activity/unionMemberSettingActivity";
		public static final String ISJOIN = "isJoin";
		public static final String MYROLE = "myRole";
		public static final String UNIONID = "unionId";
		public static final String OPERATIONTYPE = "operationType";
		public static final String TIPSTR = "tipStr";
		public static final String CIRCLEID = "circleId";
		public static final String ISCIRCLEMASTER = "isCircleMaster";
		public static final String CIRCLENAME = "circleName";
		private Bundle bundle=null;
		private ActivityUnionMemberSetting(Bundle bundle) {
			// A null bundle becomes an empty one; a non-null one is shared, not copied.
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static ActivityUnionMemberSetting create(){
			return new ActivityUnionMemberSetting(null);
		}
		/**
		 * 创建跳转元	
		 * @param bundle	初始化参数
		 * @return
		 */
		public static ActivityUnionMemberSetting with( Bundle bundle ){
			return new ActivityUnionMemberSetting( bundle );
		}
		/**
		 * 创建跳转元	
		 * @param intent	intent
		 * @return
		 */
		public static ActivityUnionMemberSetting with( Intent intent ){
			// A null intent or one without extras gives an empty builder.
			return with( intent == null ? null : intent.getExtras() );
		}
		/**
		 * 创建跳转元	
		 * @param activity	activity
		 * @return
		 */
		public static ActivityUnionMemberSetting with( Activity activity ){
			return with( activity == null ? null : activity.getIntent() );
		}
		public final Postcard build(){
			// THIS must stay equal to the path the target activity registers; the extras travel
			// under the key constants below.
			return DcRouter.build( UnionPaths.ActivityUnionMemberSetting.THIS )
					.with( bundle );
		}
		public final Object start(Context context){
			return DcRouter.build( UnionPaths.ActivityUnionMemberSetting.THIS )
					.with( bundle )
					.navigation( context );
		}
		/**
		 * 开启这个Activity
		 * @param activity		返回值的activity
		 * @param requestCode	请求码
		 */
		public final void startForResult(Activity activity, int requestCode ){
			// The result is delivered to the given activity with requestCode; nothing is returned.
			DcRouter.build( UnionPaths.ActivityUnionMemberSetting.THIS )
					.with( bundle )
					.navigation( activity, requestCode );
		}
		public final ActivityUnionMemberSetting setIsJoin( boolean isJoin ){
			this.bundle.putBoolean( UnionPaths.ActivityUnionMemberSetting.ISJOIN, isJoin );
			return this;
		}
		public final boolean getIsJoin(){
			 // Returns false when the flag was never set, so an unset flag reads as not joined.
			 return bundle.getBoolean( ISJOIN );
		}
		public final ActivityUnionMemberSetting setMyRole( int myRole ){
			this.bundle.putInt( UnionPaths.ActivityUnionMemberSetting.MYROLE, myRole );
			return this;
		}
		public final int getMyRole(){
			 // Returns 0 when absent.
			 return bundle.getInt( MYROLE );
		}
		public final ActivityUnionMemberSetting setUnionId( String unionId ){
			this.bundle.putString( UnionPaths.ActivityUnionMemberSetting.UNIONID, unionId );
			return this;
		}
		public final String getUnionId(){
			 return bundle.getString( UNIONID );
		}
		public final ActivityUnionMemberSetting setOperationType( int operationType ){
			this.bundle.putInt( UnionPaths.ActivityUnionMemberSetting.OPERATIONTYPE, operationType );
			return this;
		}
		public final int getOperationType(){
			 // Returns 0 when absent.
			 return bundle.getInt( OPERATIONTYPE );
		}
		public final ActivityUnionMemberSetting setTipStr( String tipStr ){
			this.bundle.putString( UnionPaths.ActivityUnionMemberSetting.TIPSTR, tipStr );
			return this;
		}
		public final String getTipStr(){
			 // Returns null when absent.
			 return bundle.getString( TIPSTR );
		}
		public final ActivityUnionMemberSetting setCircleId( String circleId ){
			this.bundle.putString( UnionPaths.ActivityUnionMemberSetting.CIRCLEID, circleId );
			return this;
		}
		public final String getCircleId(){
			 return bundle.getString( CIRCLEID );
		}
		public final ActivityUnionMemberSetting setIsCircleMaster( boolean isCircleMaster ){
			this.bundle.putBoolean( UnionPaths.ActivityUnionMemberSetting.ISCIRCLEMASTER, isCircleMaster );
			return this;
		}
		public final boolean getIsCircleMaster(){
			 // Returns false when absent.
			 return bundle.getBoolean( ISCIRCLEMASTER );
		}
		public final ActivityUnionMemberSetting setCircleName( String circleName ){
			this.bundle.putString( UnionPaths.ActivityUnionMemberSetting.CIRCLENAME, circleName );
			return this;
		}
		public final String getCircleName(){
			 return bundle.getString( CIRCLENAME );
		}
		
	}
	/**
	 * Builder for the member search screen; isEditorMode is the only key here that the add-role
	 * and setting screens lack.
	 */
	public final static class ActivitySearchUnionMember{
		public static final String THIS = "/activitysearchunionmember1675570194/activity/searchUnionMemberActivity";
		public static final String MYROLE = "myRole";
		public static final String UNIONID = "unionId";
		public static final String ISEDITORMODE = "isEditorMode";
		public static final String OPERATIONTYPE = "operationType";
		public static final String CIRCLEID = "circleId";
		public static final String CIRCLENAME = "circleName";
		private Bundle bundle=null;
		private ActivitySearchUnionMember(Bundle bundle) {
			// A null bundle becomes an empty one; a non-null one is written into directly.
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static ActivitySearchUnionMember create(){
			return new ActivitySearchUnionMember(null);
		}
		/**
		 * 创建跳转元	
		 * @param bundle	初始化参数
		 * @return
		 */
		public static ActivitySearchUnionMember with( Bundle bundle ){
			return new ActivitySearchUnionMember( bundle );
		}
		/**
		 * 创建跳转元	
		 * @param intent	intent
		 * @return
		 */
		public static ActivitySearchUnionMember with( Intent intent ){
			// A null intent or missing extras gives an empty builder.
			return with( intent == null ? null : intent.getExtras() );
		}
		/**
		 * 创建跳转元	
		 * @param activity	activity
		 * @return
		 */
		public static ActivitySearchUnionMember with( Activity activity ){
			return with( activity == null ? null : activity.getIntent() );
		}
		public final Postcard build(){
			// Navigation depends on THIS matching the registered path exactly.
			return DcRouter.build( UnionPaths.ActivitySearchUnionMember.THIS )
					.with( bundle );
		}
		public final Object start(Context context){
			return DcRouter.build( UnionPaths.ActivitySearchUnionMember.THIS )
					.with( bundle )
					.navigation( context );
		}
		/**
		 * 开启这个Activity
		 * @param activity		返回值的activity
		 * @param requestCode	请求码
		 */
		public final void startForResult(Activity activity, int requestCode ){
			// The result is delivered back under requestCode; nothing is returned.
			DcRouter.build( UnionPaths.ActivitySearchUnionMember.THIS )
					.with( bundle )
					.navigation( activity, requestCode );
		}
		public final ActivitySearchUnionMember setMyRole( int myRole ){
			this.bundle.putInt( UnionPaths.ActivitySearchUnionMember.MYROLE, myRole );
			return this;
		}
		public final int getMyRole(){
			 return bundle.getInt( MYROLE );
		}
		public final ActivitySearchUnionMember setUnionId( String unionId ){
			this.bundle.putString( UnionPaths.ActivitySearchUnionMember.UNIONID, unionId );
			return this;
		}
		public final String getUnionId(){
			 return bundle.getString( UNIONID );
		}
		public final ActivitySearchUnionMember setIsEditorMode( boolean isEditorMode ){
			this.bundle.putBoolean( UnionPaths.ActivitySearchUnionMember.ISEDITORMODE, isEditorMode );
			return this;
		}
		public final boolean getIsEditorMode(){
			 // Returns false when the key is absent, so an unset mode reads as not editing.
			 return bundle.getBoolean( ISEDITORMODE );
		}
		public final ActivitySearchUnionMember setOperationType( int operationType ){
			this.bundle.putInt( UnionPaths.ActivitySearchUnionMember.OPERATIONTYPE, operationType );
			return this;
		}
		public final int getOperationType(){
			 // Returns 0 when absent.
			 return bundle.getInt( OPERATIONTYPE );
		}
		public final ActivitySearchUnionMember setCircleId( String circleId ){
			this.bundle.putString( UnionPaths.ActivitySearchUnionMember.CIRCLEID, circleId );
			return this;
		}
		public final String getCircleId(){
			 return bundle.getString( CIRCLEID );
		}
		public final ActivitySearchUnionMember setCircleName( String circleName ){
			this.bundle.putString( UnionPaths.ActivitySearchUnionMember.CIRCLENAME, circleName );
			return this;
		}
		public final String getCircleName(){
			 return bundle.getString( CIRCLENAME );
		}
		
	}
	/**
	 * Builder with only unionId and unionName as extras.
	 */
	public final static class ActivityUnionPatientHome{
		public static final String THIS = "/activityunionpatienthome_2141982588/activity/UnionPatientHome";
		public static final String UNIONID = "unionId";
		public static final String UNIONNAME = "unionName";
		private Bundle bundle=null;
		private ActivityUnionPatientHome(Bundle bundle) {
			// A null bundle becomes an empty one; a given bundle is used as is.
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static ActivityUnionPatientHome create(){
			return new ActivityUnionPatientHome(null);
		}
		/**
		 * 创建跳转元	
		 * @param bundle	初始化参数
		 * @return
		 */
		public static ActivityUnionPatientHome with( Bundle bundle ){
			return new ActivityUnionPatientHome( bundle );
		}
		/**
		 * 创建跳转元	
		 * @param intent	intent
		 * @return
		 */
		public static ActivityUnionPatientHome with( Intent intent ){
			// A null intent or missing extras gives an empty builder.
			return with( intent == null ? null : intent.getExtras() );
		}
		/**
		 * 创建跳转元	
		 * @param activity	activity
		 * @return
		 */
		public static ActivityUnionPatientHome with( Activity activity ){
			return with( activity == null ? null : activity.getIntent() );
		}
		public final Postcard build(){
			// THIS must match the path the target registers.
			return DcRouter.build( UnionPaths.ActivityUnionPatientHome.THIS )
					.with( bundle );
		}
		public final Object start(Context context){
			return DcRouter.build( UnionPaths.ActivityUnionPatientHome.THIS )
					.with( bundle )
					.navigation( context );
		}
		/**
		 * 开启这个Activity
		 * @param activity		返回值的activity
		 * @param requestCode	请求码
		 */
		public final void startForResult(Activity activity, int requestCode ){
			// The result returns to the given activity under requestCode.
			DcRouter.build( UnionPaths.ActivityUnionPatientHome.THIS )
					.with( bundle )
					.navigation( activity, requestCode );
		}
		public final ActivityUnionPatientHome setUnionId( String unionId ){
			this.bundle.putString( UnionPaths.ActivityUnionPatientHome.UNIONID, unionId );
			return this;
		}
		public final String getUnionId(){
			 return bundle.getString( UNIONID );
		}
		public final ActivityUnionPatientHome setUnionName( String unionName ){
			this.bundle.putString( UnionPaths.ActivityUnionPatientHome.UNIONNAME, unionName );
			return this;
		}
		public final String getUnionName(){
			 // Returns null when absent.
			 return bundle.getString( UNIONNAME );
		}
		
	}
	/**
	 * Builder whose only extra is unionId.
	 */
	public final static class ActivityUnionPatientList{
		public static final String THIS = "/activityunionpatientlist_2141868989/activity/UnionPatientList";
		public static final String UNIONID = "unionId";
		private Bundle bundle=null;
		private ActivityUnionPatientList(Bundle bundle) {
			// A null bundle becomes an empty one; a given bundle is used as is.
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static ActivityUnionPatientList create(){
			return new ActivityUnionPatientList(null);
		}
		/**
		 * 创建跳转元	
		 * @param bundle	初始化参数
		 * @return
		 */
		public static ActivityUnionPatientList with( Bundle bundle ){
			return new ActivityUnionPatientList( bundle );
		}
		/**
		 * 创建跳转元	
		 * @param intent	intent
		 * @return
		 */
		public static ActivityUnionPatientList with( Intent intent ){
			// A null intent or missing extras gives an empty builder.
			return with( intent == null ? null : intent.getExtras() );
		}
		/**
		 * 创建跳转元	
		 * @param activity	activity
		 * @return
		 */
		public static ActivityUnionPatientList with( Activity activity ){
			return with( activity == null ? null : activity.getIntent() );
		}
		public final Postcard build(){
			// THIS must match the registered path.
			return DcRouter.build( UnionPaths.ActivityUnionPatientList.THIS )
					.with( bundle );
		}
		public final Object start(Context context){
			return DcRouter.build( UnionPaths.ActivityUnionPatientList.THIS )
					.with( bundle )
					.navigation( context );
		}
		/**
		 * 开启这个Activity
		 * @param activity		返回值的activity
		 * @param requestCode	请求码
		 */
		public final void startForResult(Activity activity, int requestCode ){
			// The result returns to the given activity under requestCode.
			DcRouter.build( UnionPaths.ActivityUnionPatientList.THIS )
					.with( bundle )
					.navigation( activity, requestCode );
		}
		public final ActivityUnionPatientList setUnionId( String unionId ){
			this.bundle.putString( UnionPaths.ActivityUnionPatientList.UNIONID, unionId );
			return this;
		}
		public final String getUnionId(){
			 // Returns null when the id was never set.
			 return bundle.getString( UNIONID );
		}
		
	}
	/**
	 * Its keys are those of the member-setting builder without operationType and tipStr.
	 */
	public final static class ActivityUnionMemberManage{
		public static final String THIS = "/activityunionmembermanage_1657638497/activity/unionMemberManageActivity";
		public static final String ISJOIN = "isJoin";
		public static final String MYROLE = "myRole";
		public static final String UNIONID = "unionId";
		public static final String CIRCLEID = "circleId";
		public static final String ISCIRCLEMASTER = "isCircleMaster";
		public static final String CIRCLENAME = "circleName";
		private Bundle bundle=null;
		private ActivityUnionMemberManage(Bundle bundle) {
			// A null bundle becomes an empty one; a given bundle is shared, not copied.
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static ActivityUnionMemberManage create(){
			return new ActivityUnionMemberManage(null);
		}
		/**
		 * 创建跳转元	
		 * @param bundle	初始化参数
		 * @return
		 */
		public static ActivityUnionMemberManage with( Bundle bundle ){
			return new ActivityUnionMemberManage( bundle );
		}
		/**
		 * 创建跳转元	
		 * @param intent	intent
		 * @return
		 */
		public static ActivityUnionMemberManage with( Intent intent ){
			// A null intent or missing extras gives an empty builder.
			return with( intent == null ? null : intent.getExtras() );
		}
		/**
		 * 创建跳转元	
		 * @param activity	activity
		 * @return
		 */
		public static ActivityUnionMemberManage with( Activity activity ){
			return with( activity == null ? null : activity.getIntent() );
		}
		public final Postcard build(){
			// THIS must match the registered path.
			return DcRouter.build( UnionPaths.ActivityUnionMemberManage.THIS )
					.with( bundle );
		}
		public final Object start(Context context){
			return DcRouter.build( UnionPaths.ActivityUnionMemberManage.THIS )
					.with( bundle )
					.navigation( context );
		}
		/**
		 * 开启这个Activity
		 * @param activity		返回值的activity
		 * @param requestCode	请求码
		 */
		public final void startForResult(Activity activity, int requestCode ){
			// The result returns to the given activity under requestCode.
			DcRouter.build( UnionPaths.ActivityUnionMemberManage.THIS )
					.with( bundle )
					.navigation( activity, requestCode );
		}
		public final ActivityUnionMemberManage setIsJoin( boolean isJoin ){
			this.bundle.putBoolean( UnionPaths.ActivityUnionMemberManage.ISJOIN, isJoin );
			return this;
		}
		public final boolean getIsJoin(){
			 // Returns false when absent.
			 return bundle.getBoolean( ISJOIN );
		}
		public final ActivityUnionMemberManage setMyRole( int myRole ){
			this.bundle.putInt( UnionPaths.ActivityUnionMemberManage.MYROLE, myRole );
			return this;
		}
		public final int getMyRole(){
			 // Returns 0 when absent.
			 return bundle.getInt( MYROLE );
		}
		public final ActivityUnionMemberManage setUnionId( String unionId ){
			this.bundle.putString( UnionPaths.ActivityUnionMemberManage.UNIONID, unionId );
			return this;
		}
		public final String getUnionId(){
			 return bundle.getString( UNIONID );
		}
		public final ActivityUnionMemberManage setCircleId( String circleId ){
			this.bundle.putString( UnionPaths.ActivityUnionMemberManage.CIRCLEID, circleId );
			return this;
		}
		public final String getCircleId(){
			 return bundle.getString( CIRCLEID );
		}
		public final ActivityUnionMemberManage setIsCircleMaster( boolean isCircleMaster ){
			this.bundle.putBoolean( UnionPaths.ActivityUnionMemberManage.ISCIRCLEMASTER, isCircleMaster );
			return this;
		}
		public final boolean getIsCircleMaster(){
			 // Returns false when absent.
			 return bundle.getBoolean( ISCIRCLEMASTER );
		}
		public final ActivityUnionMemberManage setCircleName( String circleName ){
			this.bundle.putString( UnionPaths.ActivityUnionMemberManage.CIRCLENAME, circleName );
			return this;
		}
		public final String getCircleName(){
			 return bundle.getString( CIRCLENAME );
		}
		
	}
	/**
	 * Builder for the invitation search screen, keyed by isCreateUnion together with the union and
	 * circle ids.
	 */
	public final static class ActivitySearchUnionInvitation{
		public static final String THIS = "/activitysearchunioninvitation1623104785/activity/searchUnionInvitationActivity";
		public static final String ISCREATEUNION = "isCreateUnion";
		public static final String UNIONID = "unionId";
		public static final String CIRCLEID = "circleId";
		public static final String CIRCLENAME = "circleName";
		private Bundle bundle=null;
		private ActivitySearchUnionInvitation(Bundle bundle) {
			// A null bundle becomes an empty one; a given bundle is used as is.
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static ActivitySearchUnionInvitation create(){
			return new ActivitySearchUnionInvitation(null);
		}
		/**
		 * 创建跳转元	
		 * @param bundle	初始化参数
		 * @return
		 */
		public static ActivitySearchUnionInvitation with( Bundle bundle ){
			return new ActivitySearchUnionInvitation( bundle );
		}
		/**
		 * 创建跳转元	
		 * @param intent	intent
		 * @return
		 */
		public static ActivitySearchUnionInvitation with( Intent intent ){
			// A null intent or missing extras gives an empty builder.
			return with( intent == null ? null : intent.getExtras() );
		}
		/**
		 * 创建跳转元	
		 * @param activity	activity
		 * @return
		 */
		public static ActivitySearchUnionInvitation with( Activity activity ){
			return with( activity == null ? null : activity.getIntent() );
		}
		public final Postcard build(){
			// THIS must match the registered path.
			return DcRouter.build( UnionPaths.ActivitySearchUnionInvitation.THIS )
					.with( bundle );
		}
		public final Object start(Context context){
			return DcRouter.build( UnionPaths.ActivitySearchUnionInvitation.THIS )
					.with( bundle )
					.navigation( context );
		}
		/**
		 * 开启这个Activity
		 * @param activity		返回值的activity
		 * @param requestCode	请求码
		 */
		public final void startForResult(Activity activity, int requestCode ){
			// The result returns to the given activity under requestCode.
			DcRouter.build( UnionPaths.ActivitySearchUnionInvitation.THIS )
					.with( bundle )
					.navigation( activity, requestCode );
		}
		public final ActivitySearchUnionInvitation setIsCreateUnion( boolean isCreateUnion ){
			this.bundle.putBoolean( UnionPaths.ActivitySearchUnionInvitation.ISCREATEUNION, isCreateUnion );
			return this;
		}
		public final boolean getIsCreateUnion(){
			 // Returns false when absent, the same as an explicit false.
			 return bundle.getBoolean( ISCREATEUNION );
		}
		public final ActivitySearchUnionInvitation setUnionId( String unionId ){
			this.bundle.putString( UnionPaths.ActivitySearchUnionInvitation.UNIONID, unionId );
			return this;
		}
		public final String getUnionId(){
			 return bundle.getString( UNIONID );
		}
		public final ActivitySearchUnionInvitation setCircleId( String circleId ){
			this.bundle.putString( UnionPaths.ActivitySearchUnionInvitation.CIRCLEID, circleId );
			return this;
		}
		public final String getCircleId(){
			 return bundle.getString( CIRCLEID );
		}
		public final ActivitySearchUnionInvitation setCircleName( String circleName ){
			this.bundle.putString( UnionPaths.ActivitySearchUnionInvitation.CIRCLENAME, circleName );
			return this;
		}
		public final String getCircleName(){
			 return bundle.getString( CIRCLENAME );
		}
		
	}
	/**
	 * Builder whose only extra is unionId.
	 */
	public final static class ActivityUnionInvitationFriends{
		public static final String THIS = "/activityunioninvitationfriends_1552956740/activity/unionInvitationFriendsActivity";
		public static final String UNIONID = "unionId";
		private Bundle bundle=null;
		private ActivityUnionInvitationFriends(Bundle bundle) {
			// A null bundle becomes an empty one; a given bundle is used as is.
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static ActivityUnionInvitationFriends create(){
			return new ActivityUnionInvitationFriends(null);
		}
		/**
		 * 创建跳转元	
		 * @param bundle	初始化参数
		 * @return
		 */
		public static ActivityUnionInvitationFriends with( Bundle bundle ){
			return new ActivityUnionInvitationFriends( bundle );
		}
		/**
		 * 创建跳转元	
		 * @param intent	intent
		 * @return
		 */
		public static ActivityUnionInvitationFriends with( Intent intent ){
			// A null intent or missing extras gives an empty builder.
			return with( intent == null ? null : intent.getExtras() );
		}
		/**
		 * 创建跳转元	
		 * @param activity	activity
		 * @return
		 */
		public static ActivityUnionInvitationFriends with( Activity activity ){
			return with( activity == null ? null : activity.getIntent() );
		}
		public final Postcard build(){
			// THIS must match the registered path.
			return DcRouter.build( UnionPaths.ActivityUnionInvitationFriends.THIS )
					.with( bundle );
		}
		public final Object start(Context context){
			return DcRouter.build( UnionPaths.ActivityUnionInvitationFriends.THIS )
					.with( bundle )
					.navigation( context );
		}
		/**
		 * 开启这个Activity
		 * @param activity		返回值的activity
		 * @param requestCode	请求码
		 */
		public final void startForResult(Activity activity, int requestCode ){
			// The result returns to the given activity under requestCode.
			DcRouter.build( UnionPaths.ActivityUnionInvitationFriends.THIS )
					.with( bundle )
					.navigation( activity, requestCode );
		}
		public final ActivityUnionInvitationFriends setUnionId( String unionId ){
			this.bundle.putString( UnionPaths.ActivityUnionInvitationFriends.UNIONID, unionId );
			return this;
		}
		public final String getUnionId(){
			 return bundle.getString( UNIONID );
		}
		
	}
	/**
	 * Mixes string, boolean and int extras; each key must be read with the same type it was put
	 * with.
	 */
	public final static class ActivityFreeExperience{
		public static final String THIS = "/activityfreeexperience_384722427/activity/freeExperienceActivity";
		public static final String RECORDID = "recordId";
		public static final String FREEJSONOBJECT = "freeJsonObject";
		public static final String FREEEXPERIENCE = "freeExperience";
		public static final String ISCREATEUNION = "isCreateUnion";
		public static final String EXPFEE = "expFee";
		public static final String ID = "id";
		private Bundle bundle=null;
		private ActivityFreeExperience(Bundle bundle) {
			// A null bundle becomes an empty one; a given bundle is written into directly.
			this.bundle = bundle == null ? new Bundle() : bundle;
		}

		public static ActivityFreeExperience create(){
			return new ActivityFreeExperience(null);
		}
		/**
		 * 创建跳转元	
		 * @param bundle	初始化参数
		 * @return
		 */
		public static ActivityFreeExperience with( Bundle bundle ){
			return new ActivityFreeExperience( bundle );
		}
		/**
		 * 创建跳转元	
		 * @param intent	intent
		 * @return
		 */
		public static ActivityFreeExperience with( Intent intent ){
			// A null intent or missing extras gives an empty builder.
			return with( intent == null ? null : intent.getExtras() );
		}
		/**
		 * 创建跳转元	
		 * @param activity	activity
		 * @return
		 */
		public static ActivityFreeExperience with( Activity activity ){
			return with( activity == null ? null : activity.getIntent() );
		}
		public final Postcard build(){
			// THIS must match the registered path.
			return DcRouter.build( UnionPaths.ActivityFreeExperience.THIS )
					.with( bundle );
		}
		public final Object start(Context context){
			return DcRouter.build( UnionPaths.ActivityFreeExperience.THIS )
					.with( bundle )
					.navigation( context );
		}
		/**
		 * 开启这个Activity
		 * @param activity		返回值的activity
		 * @param requestCode	请求码
		 */
		public final void startForResult(Activity activity, int requestCode ){
			// The result returns to the given activity under requestCode.
			DcRouter.build( UnionPaths.ActivityFreeExperience.THIS )
					.with( bundle )
					.navigation( activity, requestCode );
		}
		public final ActivityFreeExperience setRecordId( String recordId ){
			this.bundle.putString( UnionPaths.ActivityFreeExperience.RECORDID, recordId );
			return this;
		}
		public final String getRecordId(){
			 return bundle.getString( RECORDID );
		}
		public final ActivityFreeExperience setIsCreateUnion( boolean isCreateUnion ){
			this.bundle.putBoolean( UnionPaths.ActivityFreeExperience.ISCREATEUNION, isCreateUnion );
			return this;
		}
		public final boolean getIsCreateUnion(){
			 return bundle.getBoolean( ISCREATEUNION );
		}
		/**
		 * The fee is kept as a String, so any parsing to a number is left to the reader.
		 */
		public final ActivityFreeExperience setExpFee( String expFee ){
			this.bundle.putString( UnionPaths.ActivityFreeExperience.EXPFEE, expFee );
			return this;
		}
		public final String getExpFee(){
			 return bundle.getString( EXPFEE );
		}
		/**
		 * The value is stored as a plain String in the bundle, so the receiver handles any
		 * parsing.
		 */
		public final ActivityFreeExperience setFreeJsonObject( String freeJsonObject ){
			this.bundle.putString( FREEJSONOBJECT, freeJsonObject );
			return this;
		}
		public final String getFreeJsonObject(){
			 return bundle.getString( FREEJSONOBJECT );
		}
		public final ActivityFreeExperience setFreeExperience( int freeExperience ){
			this.bundle.putInt( UnionPaths.ActivityFreeExperience.FREEEXPERIENCE, freeExperience );
			return this;
		}
		public final int getFreeExperience(){
			 // Returns 0 when absent, the same as an explicit 0.
			 return bundle.getInt( FREEEXPERIENCE );
		}
		public final ActivityFreeExperience setId( String id ){
			this.bundle.putString( UnionPaths.ActivityFreeExperience.ID, id );
			return this;
		}
		public final String getId(){
			 // Returns null when absent; ID is the plain key "id", separate from RECORDID.
			 return bundle.getString( ID );
		}
		
	}
}
