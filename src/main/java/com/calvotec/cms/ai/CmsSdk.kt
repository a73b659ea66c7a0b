/*
 * Process-wide singleton that holds the SDK state: the current user, the TTS engine creator, the
 * company list, the network interceptors and a main-thread Handler. init should run first. It
 * loads the environment through CmsUrl, saves the chat token and copies the user into the DcUserDB
 * record under a fixed key. It then calls CmsUrl.adapterOtherEnv. Flags that must outlive the
 * process (privacy agreement, safe login, secretOpen) are kept in SPUtils preferences. Setters
 * that write through userInfo, such as setGptsToken and setCompanyInfo, have no effect until init
 * has assigned it. Network and company changes are posted on the default EventBus.
 */
package com.calvotec.cms.ai

import android.os.Handler
import android.os.Looper

import com.blankj.utilcode.util.SPUtils
import com.bellalia.common.utils.DcLog
import com.bellalia.dcuser.model.bean.DcUser
import com.bellalia.dcuser.model.data.DcUserDB
import com.bellalia.net.Constants
import com.calvotec.cms.ai.chat.bean.CompanyInfo
import com.calvotec.cms.ai.entity.UserInfo
import com.calvotec.cms.ai.note.AudioRecordSessionManager
import com.calvotec.cms.ai.service.tts.ITttsEngineCreator
import com.calvotec.cms.ai.utils.AIChatData

import java.util.ArrayList

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus

/**
 * @Description 慧记sdkmanager
 */
object CmsSdk {
    private var ttsEngineCreator: ITttsEngineCreator? = null
    /**
     * The JVM getter is renamed to userInfo so it does not clash with the explicit getUserInfo().
     * The setter is private, so only init assigns this, and after init it is never null.
     */
    var userInfo: UserInfo? = null
        @JvmName("userInfo") get
        private set
    /**
     * Runnables posted here run on the Android main (UI) thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * mutableSetOf keeps insertion order and ignores an interceptor that is already present (by
     * equals).
     */
    private val networkInterceptSet = mutableSetOf<INetworkIntercept>()
    /**
     * Stored and returned by reference, so setCompanyList keeps the caller's list and
     * getCompanyList lets callers mutate SDK state directly.
     */
    private var companyList: ArrayList<CompanyInfo?> = ArrayList<CompanyInfo?>()

    fun getTtsEngineCreator(): ITttsEngineCreator? {
        return ttsEngineCreator
    }

    @JvmStatic
    fun getCompanyList(): ArrayList<CompanyInfo?> {
        return companyList
    }

    @JvmStatic
    fun setCompanyList(value: ArrayList<CompanyInfo?>) {
        companyList = value
    }

    @JvmStatic
    fun setPrivacyPolicyIsAgree(value: Boolean) {
        SPUtils.getInstance().put("privacyPolicyIsAgree", value)
    }

    @JvmStatic
    fun getPrivacyPolicyIsAgree(): Boolean {
        // Returns false until setPrivacyPolicyIsAgree has stored a value.
        return SPUtils.getInstance().getBoolean("privacyPolicyIsAgree", false)
    }

    fun setTtsEngineCreator(ttsEngineCreator: ITttsEngineCreator?) {
        CmsSdk.ttsEngineCreator = ttsEngineCreator
    }

    /**
     * 获取网络拦截器集合
     */
    @JvmStatic
    fun getNetworkInterceptSet(): MutableSet<INetworkIntercept> {
        // Returns the live set rather than a copy; adding or removing through it changes the
        // registered interceptors.
        return networkInterceptSet
    }

    @JvmStatic
    fun getUserInfo(): UserInfo? {
        return userInfo
    }

    /**
     * 初始化
     */
    @JvmStatic
    fun init(info: UserInfo?) {
        // CmsUrl.loadEnv runs before any user setup and adapterOtherEnv runs last, so both
        // environment steps surround the token and user writes.
        CmsUrl.loadEnv()
        // A null info saves a null token, the same effect as removeToken.
        AIChatData.saveToken(info?.token)

        if (info != null) {
            // Always overwrites whatever secretOpen the caller passed with the stored preference;
            // the value is 0 when never saved.
            info.secretOpen = SPUtils.getInstance().getInt("secretOpen", 0)
            //保存个人信息
            val dcUser = DcUser()
            val commonUser = DcUser.CommonUser()
            commonUser.name = info.name
            commonUser.userId = info.id
            commonUser.telephone = info.telephone
            commonUser.headPic = info.avatar
            dcUser.commonUser = commonUser
            // Key 123456L is also used by setBehaviorToken, so both methods edit the same stored
            // user record; resetUser replaces the whole DcUser.
            DcUserDB.getUserHandle().edit(123456L).resetUser(dcUser).commit()
            this.userInfo = info
        } else {
            // Even with null info, userInfo becomes an empty UserInfo, so later userInfo?. setters
            // write into that empty object instead of being skipped.
            this.userInfo = UserInfo()
            DcUserDB.getUserHandle().edit(123456L).resetUser(DcUser()).commit()
        }
        CmsUrl.adapterOtherEnv()
    }

    /**
     * 设置网络行为埋点token
     *
     * @param token [String]
     */
    @JvmStatic
    fun setBehaviorToken(token: String) {
        DcLog.d("Tag", "setBehaviorToken: $token, env: ${Constants.IP}")
        // Read-modify-write: only the token is changed, so the name, id, telephone and headPic
        // stored by init are kept.
        val dcUser: DcUser = DcUserDB.getUserHandle().user

        dcUser.commonUser.token = token
        DcUserDB.getUserHandle().edit(123456L).resetUser(dcUser).commit()
    }

    @JvmStatic
    fun removeToken() {
        AIChatData.saveToken(null)
    }

    fun networkIsEnable(enable: Boolean) {
        // The session manager is told first, before EventBus subscribers receive
        // NetworkChangedEvent.
        AudioRecordSessionManager.networkEnableChanged(enable)
        EventBus.getDefault().post(NetworkChangedEvent(enable))
    }

    /**
     * 环境切换
     */
    @JvmStatic
    fun toggleEnv() {
        CmsUrl.toggleEnv()
    }

    @JvmStatic
    fun getEnv(): CmsUrl.Env {
        return CmsUrl.currentEnv
    }

    /**
     * 添加网络拦截器
     *
     * @param intercept [INetworkIntercept]
     */
    @JvmStatic
    fun addNetworkIntercept(intercept: INetworkIntercept) {
        // Adding an interceptor that is already registered does nothing; removal matches by
        // equals.
        networkInterceptSet.add(intercept)
    }

    /**
     * 移除网络拦截器
     *
     * @param intercept [INetworkIntercept]
     */
    @JvmStatic
    fun removeNetworkIntercept(intercept: INetworkIntercept) {
        networkInterceptSet.remove(intercept)
    }

    /**
     * 第三方设置gpts token
     *
     * @param token [String]
     */
    @JvmStatic
    fun setGptsToken(token: String) {
        // Before init, userInfo is null and the token is silently dropped.
        userInfo?.gptsToken = token
    }

    /**
     * 获取gpts token
     *
     * @return [String]
     */
    @JvmStatic
    fun getGptsToken(): String? {
        // A token set with setGptsToken takes priority over company.token; the result is null when
        // both are absent or before init.
        return userInfo?.gptsToken ?: userInfo?.company?.token
    }

    /**
     * 获取token
     *
     * @return [String]
     */
    fun getToken(): String {
        // Reads what init or removeToken last saved through AIChatData.
        return AIChatData.getToken()
    }

    /**
     * 设置公司信息
     *
     * @param info [CompanyInfo]
     */
    @JvmStatic
    fun setCompanyInfo(info: CompanyInfo) {
        userInfo?.company = info
    }

    /**
     * 通知公司切换
     *
     * @param info [CompanyInfo]
     */
    @JvmStatic
    fun changeCompany(info: CompanyInfo) {
        // Posts the CompanyInfo itself as the event and does not update userInfo.company;
        // setCompanyInfo must be called separately for that.
        EventBus.getDefault().post(info)
    }

    /**
     * 设置私密登录开关</br>
     * <p>默认为true</p>
     *
     * @param enable
     */
    @JvmStatic
    fun setSafeLoginEnable(enable: Boolean) {
        SPUtils.getInstance().put("login_safe_enable", enable)
    }

    /**
     * 私密登录是否正在使用，SharedPreferences 获取值
     *
     */
    @JvmStatic
    fun isSafeLoginEnable(): Boolean {
        // Defaults to true until setSafeLoginEnable stores a value.
        return SPUtils.getInstance().getBoolean("login_safe_enable", true)
    }

    const val ACTION_CHANGE_ACCOUNT = "com.calvotec.cms.change.account"
}
