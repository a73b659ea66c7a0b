/*
 * Singleton over the private SharedPreferences file login_user_info, which keeps the logged-in
 * user's id, name, tokens, package name and similar values; each setter writes with commit, which
 * saves synchronously. Keys for head url, phone, open id and company point are prefixed with
 * getId(), so they follow the current user and change meaning after setId. The company and
 * department getters read another store through SharedPreferenceUtil instead, and appVersion lives
 * only in memory.
 */
package com.bellalia.common.media.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bellalia.common.AppConfig;
import com.bellalia.common.media.utils.SharedPreferenceUtil;

import java.util.HashMap;

public class UserInfo {
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_USERTYPE = "user_type";
	public static final String KEY_NAME = "user_name";
	public static final String KEY_HISTORY_IP = "history_ip";
	public static final String VERSION = "VERSION";
	public static final String KEY_PACKAGENAME = "packagename";
	public static final String KEY_USERAGENT = "ANDROIDEDA";
	public static final String KEY_IMAGEURL = "usericon";
	public static final String KEY_PHONE = "telephone";
	public static final String KEY_OPEN_ID = "openId";
	public static final String COMPANHPOINT_ID = "companypointid";
	public static final String COMPANY_LAST_POINT = "company_last_point";
	public static final String TREE_PATH = "treePath";
	private static final String SP_NAME = "login_user_info";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_CONTEXT_TOKEN = "context_token";

	public String appVersion = "100";
	static UserInfo info;

	SharedPreferences sp;
	Context context;

	HashMap<String, String> maps;

	public UserInfo(Context c) {
		this.context = c;
		// sp is an instance field, so it is null on every construction and the preferences are
		// always loaded here.
		if (sp == null){
			Log.d("tag :", "34 : UserInfo : UserInfo : c = "+ c + ", " );
			sp = c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		}
	}

	public String getVersion() {
		return sp.getString(VERSION, "");
	}

	public void setVersion(String version) {
		sp.edit().putString(VERSION, version).commit();
	}

	/**
	 * Lazy singleton: the context given on the first call is kept for the life of the instance,
	 * and later ones are ignored.
	 */
	public static UserInfo getInstance(Context c) {
		if (info == null) {
			info = new UserInfo(c);
		}
		return info;
	}

	/**
	 * 获取公司ID
	 * @return
     */
	public String getCompanyId() {
		// Read from the SharedPreferenceUtil store, not from sp; empty string when unset.
		return SharedPreferenceUtil.getString(context, "enterpriseId", "");
	}

	/**
	 * 获取公司名称
	 * @return
     */
	public String getEnterpriseName() {
		return SharedPreferenceUtil.getString(context, "enterpriseName", "");
	}
	/**
	 * 获取部门ID
	 * @return
     */
	public String getDeptId() {
		return SharedPreferenceUtil.getString(context, "departId", "");

	}

	/**
	 * 获取部门名称
	 * @return
     */
	public String getDeptName() {
		return SharedPreferenceUtil.getString(context, "departName", "");

	}

	/**
	 * 获取职位
	 * @return
     */
	public String getTitle() {
		return SharedPreferenceUtil.getString(context, "title", "");
	}

	public void setAppId(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppId() {
		return appVersion;
	}

	public String getId() {
		// Also the prefix of the per-user keys and of the non-production database name in
		// SQLiteHelpers.
		return sp.getString(KEY_USER_ID, "");
	}

	public void setId(String userid) {
		sp.edit().putString(KEY_USER_ID, userid).commit();
	}

	public String getIpNum() {
		String envinment = getEnvinment();
		// Falls back to getEnvinment(), "0" or "1", when no history IP has been saved with setIp.
		String ip_num = sp.getString(KEY_HISTORY_IP, envinment);
		return ip_num;
	}

	public void setUserType(String value) {
		sp.edit().putString(KEY_USERTYPE, value).commit();
	}

	public String getUserType() {
		return sp.getString(KEY_USERTYPE, "");
	}

	public String getUserName() {
		return sp.getString(KEY_NAME, "");
	}

	public String getPackageName() {
		return sp.getString(KEY_PACKAGENAME, "");
	}

	public String getEDAName() {
		return sp.getString(KEY_USERAGENT, "");
	}

	public void setEDAName(String name) {
		sp.edit().putString(KEY_USERAGENT, name).commit();
	}

	public String getHeadUrl() {
		// Per-user key, e.g. id 42 gives 42usericon.
		return sp.getString(getId()+KEY_IMAGEURL, "");
	}

	public void setHeadUrl(String url) {
		sp.edit().putString(getId()+KEY_IMAGEURL, url).commit();
	}

	public void setPhone(String phone){
		sp.edit().putString(getId()+KEY_PHONE,phone).commit();
	}

	public String getPhone(){
		return sp.getString(getId()+KEY_PHONE,"");
	}
	public void setOpenId(String openId) {
		sp.edit().putString(getId()+KEY_OPEN_ID,openId).commit();
	}

	public String getOpenId() {
		return sp.getString(getId()+KEY_OPEN_ID,"");
	}

	public String getCompanyPointId() {
		// These keys add an underscore, e.g. id 42 gives 42_companypointid.
		return sp.getString(getId()+"_"+COMPANHPOINT_ID,"");
	}

	public void setCompanyPointId(String companyPointId) {
		sp.edit().putString(getId()+"_"+COMPANHPOINT_ID,companyPointId).commit();
	}
	public String getCompanyPointLastPoint() {
		// Defaults to "0" when no point has been stored for this user.
		return sp.getString(getId()+"_"+COMPANY_LAST_POINT,"0");
	}

	public void setCompanyPointLastPoint(String point) {
		sp.edit().putString(getId()+"_"+COMPANY_LAST_POINT,point).commit();
	}

	public void setUserName(String name) {
		sp.edit().putString(KEY_NAME, name).commit();
	}

	/**
	 * 获取session
	 *
	 * @return
	 */
	public String getSesstion() {
		return sp.getString(KEY_ACCESS_TOKEN, "");

	}

	public void setSession(String session) {
		// Stored under access_token; getSesstion reads it back.
		sp.edit().putString(KEY_ACCESS_TOKEN, session).commit();
	}

	public void setContextSession(String session) {
		sp.edit().putString(KEY_CONTEXT_TOKEN, session).commit();
	}

	public void setTreePath(String path){
		sp.edit().putString(TREE_PATH, path).commit();
	}
	public String getTreePath(){
		return sp.getString(TREE_PATH, "");
	}
	public String getContextToken() {
		// Context token, set by setContextSession and kept separate from the access token.
		return sp.getString(KEY_CONTEXT_TOKEN, "");
	}

	public void setIp(String ip) {
		sp.edit().putString(KEY_HISTORY_IP, ip).commit();
	}

	public String getIp() {
        // Reads the environment from AppConfig with proEnvi as the default, not the KEY_HISTORY_IP
        // value that setIp writes; getIpNum reads that one.
        return AppConfig.getEnvi(context,AppConfig.proEnvi);
	}

	public String getPackName() {
		String packageName = sp.getString(KEY_PACKAGENAME, "");
		return packageName;
	}

	public void setPackageName(Context context, String packageName) {
		sp.edit().putString(KEY_PACKAGENAME, packageName).commit();
	}

	public String getEnvinment() {
		// Any package name other than the four listed gives "1"; two of them map to "0" and two to
		// "1".
		String env = "1";
		if (UserInfo.getInstance(context).getPackageName().equals("com.bestunimed.dgrouppatient")) {	//公网_病人
			env = "0";
		} else if (UserInfo.getInstance(context).getPackageName().equals("com.bestunimed.dgroupdoctor")) {	//公网_医生
			env = "0";
		} else if (UserInfo.getInstance(context).getPackageName().equals("com.bellalia.dgroupdoctor")) {	//互联网_医生
			env= "1";
		} else if (UserInfo.getInstance(context).getPackageName().equals("com.bellalia.dgrouppatient")) {	//互联网_病人
			env = "1";
		}
		return env;
	}
}
