/*
 * Adapts the SDK's home screen for this app by feeding network state to CmsSdk, setting up push,
 * crash reporting, speech and TTS, and routing action-tagged intents to business flows. onCreate
 * starts connectivity monitoring, then initializes the libraries, then handles the launching
 * intent; onNewIntent sends later intents down the same parseIntent path. Delayed work is posted
 * on the inherited `handler` and cleared in onDestroy. Main-thread EventBus subscribers open chat
 * files, switch accounts and react to user-info changes. onResume and onUserInfoChanged keep the
 * persisted User in step with CmsSdk's user info.
 */
package com.quanebex.testai.ui

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.BasicPushNotificationBuilder
import cn.jpush.android.api.JPushInterface
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.CrashUtils
import com.blankj.utilcode.util.ToastUtils
import com.bellalia.common.AppManager
import com.bellalia.common.media.utils.NetUtil
import com.bellalia.common.utils.CommonUtils
import com.bellalia.common.utils.DcLog
import com.bellalia.push.PushAppLike
import com.iflytek.cloud.SpeechUtility
import com.quanebex.testai.R
import com.quanebex.testai.ai.TestAi
import com.quanebex.testai.archive.ArchiveItem
import com.quanebex.testai.archive.ArchiveUtils
import com.quanebex.testai.entity.User
import com.quanebex.testai.push.PushMessageImpl
import com.quanebex.testai.tool.AppData
import com.quanebex.testai.tts.AliStreamInputTtsEngine
import com.quanebex.testai.util.UserSp
import com.tencent.bugly.crashreport.CrashReport
import com.calvotec.cms.ai.ChangeAccountEvent
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.SimpleListenerV2
import com.calvotec.cms.ai.chat.GptsChatActivity
import com.calvotec.cms.ai.chat.HomeActivity
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.chat.bean.StreamTTSConfig
import com.calvotec.cms.ai.entity.ChatFile
import com.calvotec.cms.ai.entity.RemoteFileInfo
import com.calvotec.cms.ai.entity.event.AccountChangedEvent
import com.calvotec.cms.ai.http.HttpCommonRequests
import com.calvotec.cms.ai.note.ActivityAiRecording
import com.calvotec.cms.ai.note.AiNoteSplashActivity
import com.calvotec.cms.ai.note.AudioRecordSessionManager
import com.calvotec.cms.ai.note.fragment.FragmentAlertDialog
import com.calvotec.cms.ai.service.tts.ITtsEngine
import com.calvotec.cms.ai.service.tts.ITttsEngineCreator
import java.util.UUID
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * `handler`, `viewModel`, `mThis`, the loading-dialog methods and the overridden click hooks are
 * inherited from HomeActivity, not declared here.
 */
class CmsHomeActivity : HomeActivity() {

    private val TAG = "CmsHomeActivity"
    /**
     * Stays null on API 24 and above, because the callback is used there; onDestroy unregisters it
     * only when non-null.
     */
    private var networkReceiver: NetworkBroadcastReceiver? = null
    /**
     * Assigned first thing in onCreate; onDestroy reads it only on API 24+, where it was used to
     * register the callback.
     */
    private lateinit var connectivityManager: ConnectivityManager

    /**
     * Reports "enabled" only after a delayed re-check of real connectivity, but reports loss and
     * unavailability to CmsSdk at once as disabled.
     */
    private val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            DcLog.d(TAG, "onAvailable")
            // The 3000 ms delay lets the new network settle before NetUtil checks it; posting on
            // `handler` lets onDestroy cancel a pending check.
            handler.postDelayed({
                CmsSdk.networkIsEnable(NetUtil.checkNetworkEnable(this@CmsHomeActivity))
            }, 3000)

        }

        override fun onUnavailable() {
            super.onUnavailable()
            DcLog.d(TAG, "onUnavailable")
            CmsSdk.networkIsEnable(false)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            DcLog.d(TAG, "onLost")
            CmsSdk.networkIsEnable(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before the callback is registered here and before onDestroy unregisters it.
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        AppData.curUser()
        // registerDefaultNetworkCallback needs API 24 (N), so older devices fall back to the
        // CONNECTIVITY_ACTION broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            // 注册广播接收器
            networkReceiver = NetworkBroadcastReceiver()
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            registerReceiver(networkReceiver, filter)
        }
        TestAi.uploadUserInfo()
        initOtherLibrary()
        // Handles the intent that created the activity; intents that arrive while it already
        // exists come through onNewIntent.
        parseIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent is ignored, so the current screen state is kept.
        if (null == intent) {
            return
        }
        parseIntent(intent)
    }

    companion object {
        /**
         * Intent actions and extras that parseIntent understands; EXTRA_DATA carries a JSON string
         * whose meaning depends on EXTRA_BIZ_TYPE.
         */
        const val ACTION_DEFAULT = "com.calvotec.cms.home.action";
        const val EXTRA_BIZ_TYPE = "bizType";
        const val EXTRA_DATA = "data";
        const val ACTION_NOTIFY_UPGRADE = "com.calvotec.cms.home.notify.upgrade";
    }

    private fun initOtherLibrary() {
        // 初始化极光推送
        initJpush()
        CrashUtils.init(this.getExternalFilesDir("crash")!!)
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID")
        // The SDK asks this factory for a TTS engine; each StreamTTSConfig produces a new
        // AliStreamInputTtsEngine.
        CmsSdk.setTtsEngineCreator(object : ITttsEngineCreator {
            override fun createTtsEngine(config: StreamTTSConfig): ITtsEngine {
                return AliStreamInputTtsEngine(config)
            }
        })
        CommonUtils.initCrashReport(this, "YOUR_BUGLY_APP_ID", null);
        // Crash reports are tagged with the person id only when CmsSdk already holds user info.
        if (CmsSdk.getUserInfo() != null){
            CrashReport.setUserId(this, CmsSdk.getUserInfo()!!.personId)
        }
    }

    private fun parseIntent(i: Intent) {
        // Intents without an action are ignored; unrecognised actions fall through the when with
        // no effect.
        if (TextUtils.isEmpty(i.action)) {
            return
        }
        when (i.action) {
            ACTION_DEFAULT ->
                // 默认以Bizytpe分发
                startBizType(i.getStringExtra(EXTRA_BIZ_TYPE), i.getStringExtra(EXTRA_DATA))

            ACTION_NOTIFY_UPGRADE -> {
                // The upgrade notice is shown 1000 ms later as a cancelable alert with one
                // acknowledge button.
                handler.postDelayed({
                    FragmentAlertDialog.Builder(this).setTitle(com.quanebex.testai.R.string.alert).setMessage(com.quanebex.testai.R.string.upgrade_tips).setCancelble(true).setPositiveButton(com.quanebex.testai.R.string.know) { false }.show(supportFragmentManager)
                }, 1000)
            }

        }

    }

    private fun startBizType(bizType: String?, data: String?) {
        // Only this bizType is handled; any other or null value does nothing. data must be a JSON
        // object, e.g. {"reportPlanId":"42","reportPlanName":"Weekly"} opens a chat whose
        // sessionId is "42", name is "Weekly" and sessionType is "workreport_plan".
        if ("reportReportAiHelpWrite" == bizType) {
            val jsonObject = JSONObject.parseObject(data)
            val reportPlanId = jsonObject.getString("reportPlanId")
            val reportPlanName = jsonObject.getString("reportPlanName")
            showLoadingDialog()
            // The loading dialog closes in finish whatever the outcome; a null AppInfo only closes
            // it and opens nothing.
            viewModel.fetchAppInfoByPlanId(reportPlanId, object : SimpleListenerV2<AppInfo>() {
                override fun finish(data: AppInfo?) {
                    super.finish(data)
                    closeLoadingDialog()
                    if (data != null) {
                        // The plan id doubles as the chat session id, and the plan name serves as
                        // both workPlanName and display name.
                        data.sessionId = reportPlanId
                        data.workPlanName = reportPlanName
                        data.isWorkPlan = true
                        data.startSplashMsg = true
                        data.name = reportPlanName
                        data.sessionType = "workreport_plan"
                        GptsChatActivity.Companion.start(this@CmsHomeActivity, data)
                    }
                }
            })
        }
    }

    override fun headerClick() {
        super.headerClick()
        // The header opens the personal page on top of the home screen.
        startActivity(Intent(mThis, PersonalActivity::class.java))
    }

    private fun initJpush() {
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
        JCollectionAuth.setAuth(this, true)
        // Notifications using builder id 1 auto-cancel when tapped and use the default sound,
        // vibration and lights.
        val builder = BasicPushNotificationBuilder(this)
        builder.statusBarDrawable = R.drawable.jpush_notification_icon
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL
        builder.notificationDefaults = Notification.DEFAULT_ALL
        JPushInterface.setPushNotificationBuilder(1, builder)
        // Registers the app's push handling and installs a PushMessageImpl as the listener for
        // received pushes.
        PushMessageImpl.registerPush(this)
        PushAppLike.setPushReceiverListener(PushMessageImpl())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistration mirrors the API-level branch taken in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
        if (networkReceiver != null){
            unregisterReceiver(networkReceiver)
        }
        // Drops every pending delayed runnable (network re-check, upgrade alert, recording
        // redirect) so none runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * A file without a url is resolved by resourceId over the network first; otherwise an
     * ArchiveItem with a fresh random id is built straight from the ChatFile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatFileClickEvent(chatFile: ChatFile) {
        if (TextUtils.isEmpty(chatFile.url)) {
            fetchRemoteFileInfo(chatFile)
        } else {
            val archiveItem = ArchiveItem(UUID.randomUUID().toString(), chatFile.url, chatFile.name, chatFile.getFileSuffix(), chatFile.size.toString())
            ArchiveUtils.goArchiveDetailActivity(this, archiveItem)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExecuteChangeAccountEvent(changeAccount: ChangeAccountEvent) {
        // Clears the user both in memory and in storage, leaves only LoginActivity instances
        // alive, then starts a new LoginActivity.
        AppData.setCurUser(null)
        UserSp.saveUser(null)
        AppManager.getAppManager().finishAllActivityExcept(LoginActivity::class.java)
        startActivity(Intent(mThis, LoginActivity::class.java))
    }

    override fun questionnaireMoreClicked() {
        super.questionnaireMoreClicked()
        startActivity(Intent(mThis, ActivityQuestionnaireRunning::class.java))
    }

    private fun fetchRemoteFileInfo(chatFile: ChatFile) {
        val simpleListener: SimpleListener = object : SimpleListener() {
            override fun onSuccess(result: String) {
                // The response body is parsed as RemoteFileInfo, and its download url, name,
                // suffix and size feed the archive detail screen.
                val fileInfo = JSONObject.parseObject(result, RemoteFileInfo::class.java)
                val archiveItem = ArchiveItem(UUID.randomUUID().toString(), fileInfo.downloadUrl, fileInfo.fileName, fileInfo.suffix, fileInfo.size.toString())
                ArchiveUtils.goArchiveDetailActivity(this@CmsHomeActivity, archiveItem)
            }

            override fun onError(code: Int, message: String) {
                // runOnUiThread keeps the toast on the main thread whichever thread delivers the
                // error.
                runOnUiThread { ToastUtils.showLong(message) }
            }
        }
        HttpCommonRequests.fetchRemoteFileInfo(chatFile.resourceId, simpleListener)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so any user-info change made elsewhere while this screen was
        // hidden is persisted.
        saveUserInfoToSp()
        // While a recording session is active, recording or splash screens in the stack are
        // finished and, after 300 ms, the recording screen is reopened for the current session id.
        if (AudioRecordSessionManager.isRecording()) {
            //关闭其他录音界面
            val activityStack = AppManager.getAppManager().activityStack
            for (activity in activityStack) {
                if (activity is ActivityAiRecording || activity is AiNoteSplashActivity) {
                    activity.finish()
                }
            }
            handler.postDelayed({
                //返回ai记录进行中的页面
                ActivityAiRecording.start(this@CmsHomeActivity, AudioRecordSessionManager.currentSession.recordSessionId, true)
            }, 300)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoChanged(accountChangedEvent: AccountChangedEvent) {
        saveUserInfoToSp()
    }

    /**
     * Does nothing when CmsSdk has no user. With no current user it builds a full User, token and
     * personId included, and stores it in memory and in UserSp. With an existing user only the
     * name, password flag, login type and company are updated in place; telephone, personId,
     * avatar and token keep their stored values.
     */
    private fun saveUserInfoToSp() {
        val userInfo = CmsSdk.getUserInfo()
        if (userInfo != null) {
            val user = AppData.curUser()
            if (user == null) {
                val newUser = User()
                newUser.name = userInfo.name
                newUser.isPassword = userInfo.hasPassword
                newUser.saveLoginType = (userInfo.secretOpen)
                newUser.companyInfo = userInfo.company
                newUser.telephone = userInfo.telephone
                newUser.personId = userInfo.personId
                newUser.avatar = userInfo.avatar
                newUser.token = userInfo.token
                UserSp.saveUser(JSONObject.toJSONString(newUser))
                AppData.setCurUser(newUser)
            } else {
                user.name = userInfo.name
                user.isPassword = userInfo.hasPassword
                user.saveLoginType = userInfo.secretOpen
                user.companyInfo = userInfo.company
                UserSp.saveUser(JSONObject.toJSONString(user))
            }
        }
    }

    /**
     * Used only below API 24. It forwards a fresh connectivity check to CmsSdk only when the
     * broadcast's context already reports the network as enabled.
     */
    inner class NetworkBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null && (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) && (NetUtil.checkNetworkEnable(context))) {
                CmsSdk.networkIsEnable(NetUtil.checkNetworkEnable(this@CmsHomeActivity))
            }
        }
    }


}
