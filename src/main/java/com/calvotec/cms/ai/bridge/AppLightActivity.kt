/*
 * Hosts a web light app in a WebView and answers the native calls the page makes through the light
 * bridge, each of which arrives as a request and response pair. The launch intent supplies the
 * URL, which gets a language parameter appended, along with the title and the loading style. Voice
 * input has two paths. In the first, the page calls AudioRecord and receives raw recorder chunks
 * as base64, one response per chunk. In the second, the page places a press-to-speak overlay with
 * rewriteAudioRecord, and the finished recording is uploaded, transcribed when needed and sent
 * back through the response saved by that call. When the activity finishes, a home screen is
 * relaunched if none remains on the activity stack.
 */
package com.calvotec.cms.ai.bridge

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.bellalia.common.AppManager
import com.bellalia.common.http.BaseAction
import com.bellalia.common.lightbridge.LightAppActivity
import com.bellalia.common.lightbridge.LightAppNativeRequest
import com.bellalia.common.lightbridge.LightAppNativeResponse
import com.bellalia.common.lightbridge.LightAppWebViewClient
import com.bellalia.common.lightbridge.LightWebHelper
import com.bellalia.common.utils.Base64Util
import com.bellalia.common.utils.DcLog
import com.bellalia.common.utils.DeviceInfoUtil
import com.bellalia.common.utils.GsonUtil
import com.bellalia.common.utils.RequesPermission
import com.bellalia.common.utils.StatusBarUtil
import com.bellalia.dcuser.model.data.DcUserDB
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.bridge.bean.GptActivityParams
import com.calvotec.cms.ai.bridge.bean.GptsChatBridgeParams
import com.calvotec.cms.ai.bridge.bean.IdentityEntity
import com.calvotec.cms.ai.chat.GptsChatActivity
import com.calvotec.cms.ai.chat.HomeActivity
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.utils.AudioRecordHandler
import com.calvotec.cms.ai.utils.DevicesUtils
import com.calvotec.cms.ai.utils.ExecutorUtils
import com.calvotec.cms.ai.utils.PcmToWavUtil
import com.calvotec.cms.ai.utils.QiniuUploadManager
import com.calvotec.cms.ai.utils.ReqUtil
import com.calvotec.cms.ai.utils.UIUtil
import com.calvotec.cms.ai.widget.CommentLoadingDialog
import com.calvotec.cms.ai.widget.RecordAudioLayout
import com.calvotec.cms.ai.widget.TitleLayout
import com.calvotec.cms.ai.xunfeiIst.XunfeiV2WsManager

import java.io.File
import java.util.Locale
import java.util.UUID

/**
 * 轻应用的webView容器
 */
open class AppLightActivity : LightAppActivity<LightBridgeImp>(), ILightBridge {

    /**
     * Request codes that pick the onActivityResult branch: 101 is the web file chooser and 102 is
     * the GPTs chat result.
     */
    private val FILE_CHOOSER_REQUEST_CODE = 101
    private val REQUEST_GPTS_CHAT_CODE = 102
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so the blocks posted here touch views on the UI thread; onDestroy clears
     * every pending block.
     */
    private val handler = Handler()

    protected lateinit var titleLayout: TitleLayout
    /**
     * After parseUrl this holds the launch URL with the language parameter added; reloadUrl
     * replaces it with the new URL as given.
     */
    var mUrl: String? = null
    private var title: String = ""
    /**
     * Read from the intent: when true, the custom overlay is shown for up to 5 seconds; when
     * false, the loading dialog stays until the page finishes.
     */
    private var showCustomeLoading = false
    private lateinit var customeLoading: View
    private var mLoadingDialog: CommentLoadingDialog? = null

    private lateinit var recordInterceptorView: View
    private lateinit var recordInterceptorLayout: View
    private lateinit var recordLayout: View
    private lateinit var mRecordAudioLayout: RecordAudioLayout
    /**
     * Records whether the synthesized DOWN has already been sent to mRecordAudioLayout during the
     * current press-to-speak gesture, so it is sent once per gesture.
     */
    private var recordAudioLayoutAcceptedTouch = false
    /**
     * Response saved by rewriteAudioRecord. Its callbackId and method are reused to build new
     * responses for the closePlayer, error and text/voice messages, and each of those sends is
     * skipped while this is null.
     */
    private var audioNativeResp: LightAppNativeResponse? = null
    /**
     * Response for the streaming AudioRecord call, set on "start". sendToAudioData swaps it for a
     * fresh response on every recording chunk.
     */
    private var audioBridgeResp: LightAppNativeResponse? = null
    private lateinit var recordHandler: AudioRecordHandler
    /**
     * Chooses the mode sendToAudioData reports: "stop" when true, "recording" when false.
     */
    private var audioRecordStop: Boolean = false
    /**
     * While true, dispatchTouchEvent sends every touch to mRecordAudioLayout and not to the normal
     * view tree.
     */
    private var gotoPressSpeak = false  //用于记录用户长按麦克风改录音按钮逻辑
    /**
     * Held from gptsChat until the chat result comes back; a second gptsChat call before then
     * replaces the first one's params and response.
     */
    private var gptsChatBridgeParams: GptsChatBridgeParams? = null

    /**
     * setupViews loads mUrl with a non-null assertion, so parseUrl must run before it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.setStatusBarModeLight(this)
        setContentView(layoutId())

        //此处为解析页面参数
        parseUrl(intent)
        if (mUrl.isNullOrEmpty()) {
            finish()
            return
        }
        //初始化视图
        setupViews()
        //初始化语音录制
        initAudioRecordHandler()

        //申请录音权限
        RequesPermission.requsetMicPermission(this, { granted, grantedPermisions, refusedPermisions ->
        }, true, true, packageName)

        //判断当前设备是否有导航栏，有的话底部预留相应的高度
        if (DevicesUtils.hasNavigationBar(this)) {
            // The bottom padding keeps page content above the device navigation bar.
            val navigationBarHeight = DevicesUtils.getNavigationBarHeight(this)
            webview.setPadding(0, 0, 0, navigationBarHeight)
        }

    }

    /**
     * Open so subclasses can supply another layout; that layout must still contain every view id
     * that setupViews and the listeners look up.
     */
    open fun layoutId(): Int {
        return R.layout.activity_light_bridge
    }

    private fun initAudioRecordHandler() {
        // A single fixed file in the cache directory is reused for every session, and it is
        // deleted first so that data from an earlier session is not left in it.
        val outputFile = File(cacheDir, "audio_temp.pcm")
        if (outputFile.exists()) outputFile.delete()
        recordHandler = AudioRecordHandler(this, outputFile.absolutePath)
        // Chunks reach the page only after the page has called AudioRecord with "start", because
        // until then audioBridgeResp is null.
        recordHandler.setOnRecordListener { data: ByteArray?, volume: Int, len: Long ->
            if (audioBridgeResp != null && data != null) {
                sendToAudioData(data, volume)
            }
        }

    }

    /**
     * Posts to the UI thread so bridge callbacks can call it from any thread; it does nothing
     * before setupViews has created the dialog.
     */
    fun showLoading(){
        runOnUiThread {
            mLoadingDialog?.let {
                it.show()
            }
        }
    }

    /**
     * The extra keys must match those written by the companion start methods; "showCustomeLoading"
     * is a literal on both sides.
     */
    private fun parseUrl(intent: Intent) {
        //此处参数需要跟传递的一直
        mUrl = intent.getStringExtra(KEY_URL)
        mUrl = appendLanguage(mUrl ?: "")
        title = intent.getStringExtra(KEY_TITLE) ?: ""
        showCustomeLoading = intent.getBooleanExtra("showCustomeLoading", false)
        DcLog.d(TAG, "parseUrl url:$mUrl")
    }

    private fun appendLanguage(url: String): String {
        val currentLocale = Locale.getDefault()
        val language = currentLocale.language + "-" + currentLocale.country
        return if (url.contains("?")) {
            "$url&language=$language"
        } else {
            "$url?language=$language"
        }
    }

    /**
     * Wires the title bar, the WebView settings, the loading indicators and the press-to-speak
     * overlay, then starts loading mUrl.
     */
    private fun setupViews() {
        mLoadingDialog = CommentLoadingDialog(this)
        webview = findViewById<WebView>(R.id.bridge_webview)
        titleLayout = findViewById<TitleLayout>(R.id.bridge_title)
        titleLayout.setTitleText(title)

        titleLayout.setBackClickListener(object : TitleLayout.OnBackClickListener {
            override fun onBackClicked() {
                // The back arrow first steps back through the web history and closes the activity
                // only when no history is left.
                if (webview.canGoBack()) {
                    webview.goBack()
                } else {
                    finish()
                }
            }
        })
        titleLayout.setCloseClickListener(object : TitleLayout.OnCloseClickListener {
            override fun onCloseClicked() {
                finish()
            }
        })
        setWebview(webview)
        webview.settings.run {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            setSupportZoom(false)
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            loadWithOverviewMode = true
            // The page receives the default agent string, then the app agent from BaseAction, then
            // the fixed suffix segments.
            userAgentString =
                "$userAgentString/${BaseAction.getUserAgent(this@AppLightActivity)}/dachenapp/xgvoice"
        }
        customeLoading = findViewById<View>(R.id.custom_loading)
        webviewClient.setmLightAppListener(object : LightAppWebViewClient.LightAppListener {
            // The end of any page load hides both loading indicators, and the close icon is shown
            // only while there is history to go back through. Exceptions here are swallowed.
            override fun onPageFinished(view: WebView, url: String?) {
                try {
                    closeLoadingDialog()
                    customeLoading.visibility = View.GONE
                    titleLayout.setCloseIconVisible(webview.canGoBack())
                } catch (e: Exception) {

                }
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {

            }
        })

        // The chrome client receives the same webviewClient, so both share one bridge callback.
        webview.setWebChromeClient(MyWebChromeClient(mLightWebCallback).apply { setAppClient(webviewClient) })
        webview.loadUrl(mUrl!!)
        DcLog.d(TAG, "url: $mUrl")
        // Only one indicator is used per launch: the custom overlay with its 5-second timeout, or
        // the dialog.
        if (showCustomeLoading) {
            executeShowCustome()
        } else {
            mLoadingDialog?.show()
        }

        recordInterceptorView = findViewById<View>(R.id.questionnaire_touch_intercepter)
        recordInterceptorLayout = findViewById<View>(R.id.questionnaire_input_layout)
        recordLayout = findViewById<View>(R.id.questionnaire_audio_record_layout)
        // permissionVoice captures whether the microphone was not yet granted before this press.
        // Recording starts only when the request is granted and permission was already held. On
        // the very first grant the press therefore only resets the layout, and the user has to
        // long-press again.
        recordInterceptorView.setOnLongClickListener { view ->
            var permissionVoiceVal =
                ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO
                )
            var permissionVoice = permissionVoiceVal != PackageManager.PERMISSION_GRANTED

            RequesPermission.requsetMic(this, { granted, grantedPermisions, refusedPermisions ->
                if (granted && !permissionVoice) {
                    gotoPressSpeak = true
                    mRecordAudioLayout.startRecordAudio()
                    // The record layouts appear 200 ms after recording starts.
                    handler.postDelayed({
                        recordLayout.visibility = View.VISIBLE
                        mRecordAudioLayout.visibility = View.VISIBLE
                    }, 200)
                    //通知网页关闭播放器
                    closePlayerToWeb()
                } else {
                    gotoPressSpeak = false
                    mRecordAudioLayout.resetRecordStatus()
                }
            }, true, false, packageName)
            // Returning true consumes the long click, so no normal click follows it.
            true
        }
        mRecordAudioLayout = findViewById<RecordAudioLayout>(R.id.questionnaire_record_layout)
        mRecordAudioLayout.setOnRecordEventListener(object :
            RecordAudioLayout.OnRecordEventListener {

            // A text-only result goes to the page at once with an empty path, which gives the
            // "sendText" mode. Any other result is uploaded first.
            override fun onRecordCompleted(
                audioText: String,
                audioPath: String,
                duration: Long,
                onlyText: Boolean,
                timeout: Boolean
            ) {
                if (onlyText) {
                    //发送消息到web
                    sendRecordResultToWebInside(audioText, "", duration)
                } else {
                    uploadAudioFile(audioText, audioPath, duration, timeout)
                }
            }

            override fun onRecordCanceled() {
                // The layout is hidden 500 ms after a cancel.
                handler.postDelayed({
                    mRecordAudioLayout.visibility = View.GONE
                }, 500)
            }

            override fun getRecordLayout(): View? {
                return findViewById(R.id.questionnaire_audio_record_layout)
            }

            override fun getRecordAlertText(): TextView? {
                return findViewById(R.id.record_alert_text)
            }

            override fun setRecordLayoutVisiable(visiable: Boolean) {
                recordLayout?.visibility = if (visiable) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * Tells the page to close its player before navigating. No language parameter is added, and
     * the custom overlay is always used, whatever the launch setting was.
     */
    fun reloadUrl(url: String) {
        mUrl = url
        closePlayerToWeb()
        webview.loadUrl(url)
        executeShowCustome()
        DcLog.d(TAG, "url: $url")
    }

    /**
     * The hide is always scheduled 5 s later, even if onPageFinished has already hidden the
     * overlay. Calling this again adds another delayed hide and does not replace the earlier one.
     */
    private fun executeShowCustome() {
        customeLoading.visibility = View.VISIBLE
        handler.postDelayed({
            customeLoading.visibility = View.GONE
        }, 5000);
    }

    /**
     * Runs on a background executor: PCM is converted to a compressed WAV named audio_temp.wav in
     * the same directory, the PCM is deleted, and the WAV is uploaded under a random UUID. If the
     * PCM file is missing or the conversion returns false, the method returns without notifying
     * the page.
     */
    private fun uploadAudioFile(audioText: String, audioPath: String, duration: Long, timeout: Boolean) {
        ExecutorUtils.execute {
            val pcmFile = File(audioPath)
            val awvFile = File(pcmFile.parentFile, "audio_temp.wav")
            if (pcmFile.exists()) {
                if (awvFile.exists()) awvFile.delete()
                var flag = PcmToWavUtil.getInstance().pcmToWavCompressed(audioPath, awvFile.absolutePath, true)
                if (flag) {
                    pcmFile.delete()
                    var fileName = UUID.randomUUID().toString()
                    var path = awvFile.absolutePath
                    QiniuUploadManager.upload(path, fileName, "$fileName.wav", object : SimpleListener() {
                        override fun onSuccess(response: String?) {
                            super.onSuccess(response)
                            // The upload response is parsed as JSON; only a response that contains
                            // "url" leads to any message to the page.
                            val jsonObject = JSONObject.parseObject(response)
                            //上传成功后删除本地文件
                            File(audioPath).delete()
                            DcLog.d("AudioRecord", "上传七牛完成: $response")
                            if (jsonObject.containsKey("url")) {
                                val voiceUrl = jsonObject.getString("url")
                                // A timed-out recording, or one whose local recognition gave no
                                // text, is sent for remote transcription by URL. Otherwise the
                                // local text and the uploaded URL go straight to the page as
                                // "sendVoice".
                                if (response.isNullOrEmpty() || timeout) {
                                    fetchHttpConvertTTS(voiceUrl, duration)
                                } else {
                                    if(audioText.isNotEmpty()){
                                        //发送消息到web
                                        sendRecordResultToWebInside(audioText, voiceUrl, duration)
                                    }else{
                                        fetchHttpConvertTTS(voiceUrl, duration)
                                    }
                                }
                            }
                        }

                        override fun onError(errorCode: Int, msg: String?) {
                            super.onError(errorCode, msg);
                            // On upload failure the user gets a toast and the page gets mode
                            // "error" on the saved response.
                            ToastUtils.showLong("发送失败，请重试或切换到文字输入")
                            sendErrorToWeb()
                        }
                    }, true)
                }
            }
        }
    }

    /**
     * The dismiss is posted to the UI thread and happens only if the dialog is showing.
     */
    fun closeLoadingDialog() {
        try {
            runOnUiThread {
                mLoadingDialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Tears the WebView down step by step, ending with destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        webview.clearHistory()
        //暂停当前WebView加载的所有JavaScript定时器
        webview.pauseTimers()
        //停止当前WebView的加载
        webview.stopLoading()
        //取消额外的触摸事件处理
        webview.setOnTouchListener(null)
        //取消额外的按键事件处理
        webview.setOnKeyListener(null)
        //取消额外的焦点事件处理
        webview.setOnFocusChangeListener(null)
        //取消额外的WebChrome事件处理
        webview.setWebChromeClient(null)
        //重置WebView的内容
        webview.loadUrl("about:blank")
        //调用WebView的onPause方法，通知WebView暂停所有JavaScript事件和任何正在执行的任务
        webview.onPause()
        //移除当前WebView实例中的所有子视图
        webview.removeAllViews()
        //释放WebView的绘图缓存
        webview.destroyDrawingCache()
        //最后调用destroy方法来释放WebView及其所有资源
        webview.destroy()
        // Removing the queued blocks stops the delayed visibility changes from running after the
        // views are torn down.
        handler.removeCallbacksAndMessages(null)
        recordHandler.release()
    }

    /**
     * Builds a new LightBridgeImp bound to this activity on every call.
     */
    override fun getLightBridge(): LightBridgeImp {
        return LightBridgeImp(this)
    }

    /**
     * A title that starts with "http" is shown as an empty title, and so is a null title; any
     * other text is shown as given.
     */
    override fun setLightTitle(title: String?) {
        title?.run {
            if (this.startsWith("http")) {
                titleLayout.setTitleText("")
            } else {
                titleLayout.setTitleText(this)
            }
        } ?: let {
            titleLayout.setTitleText(title ?: "")
        }
    }

    /**
     * 获取用户信息，如token等
     */
    override fun getIdentity(
        request: LightAppNativeRequest,
        response: LightAppNativeResponse
    ) {
        // Collects identity fields from DcUserDB and CmsSdk, serializes them with Gson, and
        // returns them to the page on the given response.
        val dcUser = DcUserDB.getUser()
        val entity = IdentityEntity()
        entity.token = dcUser.commonUser.token
        entity.userId = DcUserDB.getUserId()
        entity.userName = DcUserDB.getUserName()
        // For example, a device whose Build.MODEL is "ABC-1" and whose release is "13" gives
        // "ABC-1;Android 13".
        entity.platform = Build.MODEL + ";Android " + Build.VERSION.RELEASE
        entity.appName = AppUtils.getAppName()
        entity.appPackageName = packageName
        entity.appVersion = DeviceInfoUtil.getVersionName(this)
        entity.lightAppId = "cmsBridgeId"
        // This value is overwritten by userInfo.token below whenever CmsSdk.getUserInfo returns a
        // user.
        entity.xgToken = CmsSdk.getGptsToken()
        entity.userStatus = "0"
        var userInfo = CmsSdk.getUserInfo()
        if (userInfo != null) {
            entity.personId = userInfo.personId
            entity.avatar = userInfo.avatar
            var company = userInfo.company
            entity.corpId = company?.id
            entity.xgToken = userInfo.token
        }
        entity.userStatus = "0"
        val json = GsonUtil.getGson().toJson(entity)
        response!!.setData(json)
        response.loadResult()
    }

    /**
     * Sends mode "closePlayer" on a new response that carries the saved callbackId and method. It
     * is called before press-to-speak recording, on reloadUrl and on onPause.
     */
    private fun closePlayerToWeb() {
        if (audioNativeResp != null) {
            val recordResponse = LightAppNativeResponse(
                this,
                audioNativeResp!!.callbackId, audioNativeResp!!.method
            )
            val data = JSONObject()
            data["mode"] = "closePlayer"
            recordResponse.setData(data.toString())
            recordResponse.loadResult()
        }
    }

    /**
     * Sends mode "error" in the same way; the upload error callback uses it.
     */
    internal fun sendErrorToWeb() {
        if (audioNativeResp != null) {
            val recordResponse = LightAppNativeResponse(
                this,
                audioNativeResp!!.callbackId, audioNativeResp!!.method
            )
            val data = JSONObject()
            data["mode"] = "error"
            recordResponse.setData(data.toString())
            recordResponse.loadResult()
        }
    }

    /**
     * Works in two steps. ReqUtil.fetchPublicUrl resolves the uploaded path to an http URL, then
     * XunfeiV2WsManager transcribes that URL. The page receives the original path as voiceUrl, not
     * the resolved URL. Failures at either step only show a toast and send nothing to the page.
     */
    internal fun fetchHttpConvertTTS(path: String, duration: Long) {
        ReqUtil.fetchPublicUrl(path, object : SimpleListener() {
            override fun onSuccess(voiceHttpUrl: String?) {
                super.onSuccess(voiceHttpUrl)
                if (voiceHttpUrl.isNullOrEmpty()) {
                    ToastUtils.showLong("发送失败，请重试或切换到文字输入")
                } else {
                    XunfeiV2WsManager.getInstance()
                        .audioUrlConvertText(voiceHttpUrl, object : SimpleListener() {
                            override fun onSuccess(audioText: String?) {
                                super.onSuccess(audioText)
                                if (audioText.isNullOrEmpty()) {
                                    ToastUtils.showLong("发送失败，请重试或切换到文字输入")
                                } else {
                                    sendRecordResultToWebInside(audioText, path, duration)
                                }
                            }

                            override fun onError(errCode: Int, msg: String?) {
                                super.onError(errCode, msg);
                                ToastUtils.showLong("发送失败，请重试或切换到文字输入")
                            }
                        })
                }
            }

            override fun onError(errCode: Int, msg: String?) {
                super.onError(errCode, msg)
                ToastUtils.showLong("发送失败，请重试或切换到文字输入")
            }
        })
    }

    /**
     * An empty path gives "sendText" with no voiceUrl, and a non-empty path gives "sendVoice". For
     * example, ("hi", "", 3) produces {"text":"hi","mode":"sendText","duration":3}.
     */
    internal fun sendRecordResultToWebInside(text: String, path: String, duration: Long) {
        if (audioNativeResp != null) {
            val recordResponse = LightAppNativeResponse(
                this,
                audioNativeResp!!.callbackId, audioNativeResp!!.method
            )
            val data = JSONObject()
            data["text"] = text
            if(path.isNullOrEmpty()){
                data["mode"] = "sendText"
            }else{
                data["voiceUrl"] = path
                data["mode"] = "sendVoice"
            }
            data["duration"] = duration
            recordResponse.setData(data.toString())
            recordResponse.loadResult()
        }
    }

    /**
     * 关闭当前页面
     */
    override fun pop(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        // Ends this activity, which also runs the home-screen check in finish.
        this@AppLightActivity.finish()
    }

    /**
     * 打开GPT对话页面
     */
    override fun gpt(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        // Parses the params into GptActivityParams and returns silently when id is null or empty.
        // Otherwise it builds an AppInfo from the fixed arguments below plus the page values, then
        // opens the chat screen.
        request?.run {
            val json = this.paramsString
            if (json.isNotEmpty()) {
                val createParams = JSONObject.parseObject(json, GptActivityParams::class.java)
                if (createParams.id.isNullOrEmpty()) return
                val info = AppInfo.create(
                    createParams.coverImage,
                    "1",
                    true,
                    arrayListOf(),
                    "1",
                    "",
                    false,
                    createParams.bizActivityId,
                    createParams.activityName,
                    createParams.recordId,
                    createParams.introducerAvatar,
                    ""
                )
                info.showHistory = true
                info.appId = createParams.id
                info.corpId = createParams.corpId
                info.supportMore = true
                GptsChatActivity.start(this@AppLightActivity, info)
            }
        }
    }

    /**
     * Sizes and places the press-to-speak overlay from the JSON values in the params. Height and
     * width apply only when greater than 0, left applies at any value, and top applies only when
     * greater than 0. Each value passes through UIUtil.dip2px. The response is kept for later
     * results and is not answered here.
     */
    override fun rewriteAudioRecord(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        handler.post {
            //rewriteAudioRecord(float height, float width, float left, float top)
            val params: ConstraintLayout.LayoutParams =
                recordInterceptorView.layoutParams as ConstraintLayout.LayoutParams
            request?.let {
                val json = it.paramsString
                json?.let {
                    val createParams = JSONObject.parseObject(it)
                    if (createParams.containsKey("height")) {
                        val height = createParams.getIntValue("height")
                        if (height > 0) {
                            params.height = UIUtil.dip2px(this@AppLightActivity, height)
                        }
                    }
                    if (createParams.containsKey("width")) {
                        val width = createParams.getIntValue("width")
                        if (width > 0) {
                            params.width = UIUtil.dip2px(this@AppLightActivity, width)
                        }
                    }
                    if (createParams.containsKey("left")) {
                        val left = createParams.getIntValue("left")
                        params.leftMargin = UIUtil.dip2px(this@AppLightActivity, left)
                    }
                    if (createParams.containsKey("top")) {
                        val top = createParams.getIntValue("top")
                        if (top > 0) {
                            // The top margin adds the title bar's pixel height while the bar is
                            // visible; for example, a bar height of 88 and a converted top of 200
                            // give a margin of 288.
                            val hasTitlebar = if (titleLayout.visibility == View.VISIBLE) {
                                titleLayout.height
                            } else 0
                            params.topMargin = hasTitlebar + UIUtil.dip2px(this@AppLightActivity, top)
                        }
                    }
                    recordInterceptorView.layoutParams = params
                }
            }
            // The overlay is shown even when the params contain none of the keys.
            recordInterceptorLayout.visibility = View.VISIBLE
        }
        // This is assigned at once, outside the posted block, so later results can use the
        // response even before the layout change runs.
        audioNativeResp = response
    }

    override fun disableRewriteAudioRecord(
        request: LightAppNativeRequest,
        response: LightAppNativeResponse
    ) {
        // Only hides the overlay; audioNativeResp stays set, so results can still be sent to the
        // page.
        handler.post { recordInterceptorLayout.visibility = View.GONE }
    }

    /**
     * Runs on the WebView's queue and asks for the microphone permission on every call. "start"
     * clears the stop flag, starts the recorder and keeps the response for chunks. "stop" sets the
     * flag at once, so chunks arriving during the 300 ms before stopRecord are reported as "stop"
     * on the held response. A request with no mode is only logged.
     */
    override fun AudioRecord(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        webview.post {
            RequesPermission.requsetMicPermission(this, { granted, grantedPermisions, refusedPermisions ->
                if (granted) {
                    val createParams = JSONObject.parseObject(request?.paramsString)
                    if (createParams.containsKey("mode")) {
                        val mode = createParams.getString("mode")
                        if (mode == "start") {
                            audioRecordStop = false
                            recordHandler.startRecord(false)
                            audioBridgeResp = response
                        } else if (mode == "stop") {
                            audioRecordStop = true
                            webview.postDelayed({
                                recordHandler.stopRecord()
                            }, 300)
                        }
                    } else {

                        DcLog.d("AppLightActivity", "")
                    }
                } else {
                    // On denial, a held streaming response receives an empty chunk with volume 0
                    // and mode "stop".
                    ToastUtils.showLong("请允许录音权限")
                    audioRecordStop = true
                    sendToAudioData(byteArrayOf(), 0)
                }
            },true, true, packageName)
        }
    }

    /**
     * The bar is hidden asynchronously, and the reply goes out at once with a fixed navHeight of
     * 15 rather than a measured height.
     */
    override fun hiddenNav(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        handler.post {
            titleLayout.visibility = View.GONE
        }
        val json = JSONObject()
        json["navHeight"] = 15
        response?.setData(json.toString())
        response?.loadResult()
    }

    /**
     * Shows the title bar and sends no reply to the page.
     */
    override fun showNav(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        handler.post {
            titleLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Runs on a background executor. It strips the PNG data-URL prefix, decodes the rest, writes
     * it over share_image.jpg in the app's external files directory and opens a share chooser. An
     * invalid base64 string, or an authority that does not match a declared FileProvider, throws
     * into the catch, which shows a toast.
     */
    override fun share(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        val paramsString = request?.paramsString
        ExecutorUtils.execute{
            paramsString?.let { params ->
                val jsonObject = JSONObject.parseObject(params)
                if (jsonObject.containsKey("imgUrl")) {
                    val imgUrlString = jsonObject.getString("imgUrl")
                    val imgUrlBase64 = imgUrlString.replace("data:image/png;base64,", "")
                    if (imgUrlBase64.isNotEmpty()) {
                        try {
                            val shareFile = File(getExternalFilesDir(null), "share_image.jpg")
                            val decodedBytes = Base64.decode(imgUrlBase64, Base64.DEFAULT)
                            shareFile.writeBytes(decodedBytes)
                            val shareUri = FileProvider.getUriForFile(
                                this@AppLightActivity,
                                "com.cms.AIVoice.fileProvider",
                                shareFile
                            )
                            val shareIntent = Intent().apply {
                                action = Intent.ACTION_SEND
                                type = "image/*"
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                putExtra(Intent.EXTRA_STREAM, shareUri)
                            }
                            startActivity(Intent.createChooser(shareIntent, "分享图片"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtils.showLong("分享失败: ${e.message}")
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the GPTs token and the "pendingId" extra from the launching intent; startByExtra can
     * carry that extra inside its bundle.
     */
    override fun getPendingItemInfo(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        val pendingId = intent.getStringExtra("pendingId")
        val json = JSONObject()
        json["token"] = CmsSdk.getGptsToken()
        json["id"] = pendingId
        response?.setData(json.toString())
        response?.loadResult()
    }

    /**
     * 将录音数据发送到网页
     * @param data 录音二进制数据
     */
    private fun sendToAudioData(data: ByteArray, volume: Int) {
        val jsonObject = JSONObject()
        if (audioRecordStop) {
            jsonObject["mode"] = "stop"
        } else {
            jsonObject["mode"] = "recording"
        }
        val audioJson = JSONObject()
        // The PCM bytes are base64-encoded; an empty array gives the encoding of empty input.
        audioJson["data"] = Base64Util.encode(data)
        audioJson["volume"] = volume
        jsonObject["audioInfo"] = audioJson
        if (audioBridgeResp != null) {
            if (audioRecordStop) {
                audioBridgeResp!!.setData(jsonObject.toString())
                audioBridgeResp!!.loadResult()
            } else {
                audioRecordStop = false
                val recordResponse = LightAppNativeResponse(
                    this,
                    audioBridgeResp!!.callbackId, audioBridgeResp!!.method
                )
                audioBridgeResp!!.setData(jsonObject.toString())
                audioBridgeResp!!.loadResult()
                audioBridgeResp = recordResponse
            }
        }
    }

    /**
     * Works only after a granted long press sets gotoPressSpeak while the finger is still down.
     * For each event that is not UP, a copy marked UP is dispatched to the normal view tree to end
     * its gesture, and on the first event that copy, changed to DOWN, starts a gesture in
     * mRecordAudioLayout. The original event then goes to the layout too. UP or CANCEL resets both
     * flags.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (gotoPressSpeak) {
            if (ev.action != MotionEvent.ACTION_UP) {
                val upEvent = MotionEvent.obtain(ev)
                upEvent.action = MotionEvent.ACTION_UP
                super.dispatchTouchEvent(upEvent)

                //长按事件是从 Activity 的 dispatchTouchEvent 到真正 View 树的 dispatchTouchEvent 中传递的。
                // 如果进入 RecordAudioLayout 的触摸事件，长按事件就会变成了 ACTION_CANCEL。
                if (!recordAudioLayoutAcceptedTouch) {
                    upEvent.action = MotionEvent.ACTION_DOWN
                    mRecordAudioLayout.dispatchTouchEvent(upEvent)
                    recordAudioLayoutAcceptedTouch = true
                }
            } else {
                gotoPressSpeak = false
            }

            mRecordAudioLayout.dispatchTouchEvent(ev)
            if (ev.action == MotionEvent.ACTION_UP ||
                ev.action == MotionEvent.ACTION_CANCEL) {
                recordAudioLayoutAcceptedTouch = false
                gotoPressSpeak = false
            }
            return true
        }

        // Outside press-to-speak the flags are still reset at the end of each gesture, so a stale
        // value cannot carry over into the next press.
        if (ev.action == MotionEvent.ACTION_UP ||
            ev.action == MotionEvent.ACTION_CANCEL){
            recordAudioLayoutAcceptedTouch = false
            gotoPressSpeak = false
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Stores the parsed params with the response attached, then opens the chat for a result
     * carrying needAiResult and aiParams. If appInfo is missing, nothing is launched but the
     * params are still stored. Parse exceptions are swallowed.
     */
    override fun gptsChat(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        request?.let {
            val paramsString = it.paramsString
            paramsString?.let {
                try {
                    val params = JSONObject.parseObject(it, GptsChatBridgeParams::class.java)
                    params.bridgeResponse = response
                    gptsChatBridgeParams = params
                    params.appInfo?.let {
                        it.needAiResult = params.needAiResult
                        it.aiParams = params.aiParams
                        GptsChatActivity.startForResult(this, REQUEST_GPTS_CHAT_CODE, it)
                    }
                }catch (e : Exception){

                }
            }
        }
    }

    override fun closeWebView(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        finish()
    }

    /**
     * Both overrides only delegate to the LightAppWebChromeClient behaviour.
     */
    private class MyWebChromeClient(callback: LightWebHelper.ILightWebCallback?) :
        LightWebHelper.LightAppWebChromeClient(callback) {
        override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
            super.onShowCustomView(view, callback)
        }


        override fun onHideCustomView() {
            super.onHideCustomView()
        }
    }

    /**
     * Results from the file chooser go to showFileCallback as a single data URI or as every
     * clipData item. A cancel, a null intent, or an intent with neither ends the page's request
     * through destroyFileCallback. An OK chat result answers the saved gptsChat response with
     * transParams and aiResult; any other result code sends nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var results: Array<Uri>? = null
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                data?.let {
                    if (it.data != null) {
                        val dataString = it.dataString
                        dataString?.let {
                            results = arrayOf(Uri.parse(it))
                        }
                        showFileCallback(results)
                    } else if (it.clipData != null) {
                        it.clipData?.let {
                            val list = ArrayList<Uri>()
                            for (i in 0 until it.itemCount) {
                                val uri = it.getItemAt(i).uri
                                list.add(uri)
                            }
                            results = list.toTypedArray()
                        }
                        showFileCallback(results)
                    } else {
                        destroyFileCallback()
                    }
                } ?: destroyFileCallback()
            } else {
                destroyFileCallback()
            }

        } else if(requestCode == REQUEST_GPTS_CHAT_CODE){
            if (resultCode == Activity.RESULT_OK) {
                val aiResult = data?.getStringExtra("aiResult")
                gptsChatBridgeParams?.let {
                    val resultObj = JSONObject()
                    resultObj["transParams"] = it.transParams
                    resultObj["aiResult"] = aiResult
                    it.bridgeResponse?.setData(resultObj)
                    it.bridgeResponse?.loadResult()
                }
            }
        }
    }


    /**
     * These bridge callbacks have no effect in this container.
     */
    override fun setReturnButton(
        color: String?,
        changeOnclick: String?,
        isBack: Boolean
    ) {
    }

    override fun showShareBtn(title: String?, onClick: String?) {
    }

    override fun setTitleRightButton(title: String?, onClick: String?) {
    }

    override fun hideMenu(isShow: Boolean) {
    }

    override fun callClose() {
    }

    /**
     * If the chooser intent cannot be started, including when fileChooserParams is null, the
     * pending file callback is ended instead of being left open.
     */
    protected override fun showFileChooser(fileChooserParams: WebChromeClient.FileChooserParams?) {
        super.showFileChooser(fileChooserParams)
        val intent = fileChooserParams?.createIntent()
        try {
            startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE)
        } catch (e: Exception) {
            destroyFileCallback()
        }
    }

    /**
     * The system back action closes the activity directly without walking the web history, unlike
     * the title-bar back arrow.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * After finishing, it searches the activity stack from the top down for a HomeActivity. If
     * none is found, it starts the home action in a cleared new task, but only when some activity
     * resolves that action. A null stack skips the check.
     */
    override fun finish() {
        super.finish()
        AppManager.getAppManager().getActivityStack()?.let { stack ->
            var findHomeActivity = false
            for (i in stack.size-1 downTo 0){
                val activity = stack[i]
                if(activity is HomeActivity){
                    findHomeActivity = true
                    break
                }
            }
            if(!findHomeActivity){
                val start = Intent()
                start.action = "com.calvotec.cms.home.action"
                start.addCategory(Intent.CATEGORY_DEFAULT)
                start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                if (start.resolveActivity(packageManager) != null) {
                    startActivity(start)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen tells the page to close its player.
        closePlayerToWeb()
    }

    /**
     * KEY_URL and KEY_TITLE are the extra names that parseUrl reads.
     */
    companion object {
        const val TAG = "AppLightActivity"
        const val KEY_URL = "url"
        const val KEY_TITLE = "title"


        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context, url: String, title: String = "",
            showCustomeLoading: Boolean = false
        ) {
            // The title is always put, defaulting to "". The loading flag is added only when true,
            // since parseUrl already defaults it to false.
            val intent = Intent(context, AppLightActivity::class.java)
            intent.putExtra(KEY_URL, url)
            DcLog.d(TAG, "start url:$url")
            if (showCustomeLoading) {
                intent.putExtra("showCustomeLoading", true)
            }
            intent.putExtra(KEY_TITLE, title)
            context.startActivity(intent)
        }

        /**
         * 使用Bundle作为参数启动Activity的方法。
         * 
         * @param context 上下文，用于启动Activity。
         * @param url 要加载的网页地址。
         * @param extra 可选参数，额外的数据通过Bundle传递。
         * @param showCustomeLoading 是否显示自定义加载动画。
         */
        @JvmStatic
        @JvmOverloads
        fun startByExtra(
            context: Context,
            url: String, extra: Bundle? = null, showCustomeLoading: Boolean = false
        ) {
            // Uses the caller's bundle, which gets the URL written into it and overwrites any
            // KEY_URL already there. A title or pendingId reaches the page only if the bundle
            // already carries it.
            val intent = Intent(context, AppLightActivity::class.java)
            val extras = extra ?: Bundle()
            extras.putString(KEY_URL, url)
            if (showCustomeLoading) {
                extras.putBoolean("showCustomeLoading", true)
            }
            DcLog.d(TAG, "start url:$url")
            intent.putExtras(extras)
            context.startActivity(intent)
        }

        /**
         * 启动一个新的AppLightActivity实例，作为一个新的任务。
         * 
         * @param context 应用程序上下文，用于启动活动。
         * @param url 要加载的网页URL。
         * @param title 页面标题，默认为空字符串。
         * @param showCustomeLoading 是否显示自定义加载动画，默认为false。
         * @param finishGoHome 此方法中未使用，默认为false。
         */
        @JvmStatic
        @JvmOverloads
        fun startNewTask(
            context: Context,
            url: String,
            title: String = "",
            showCustomeLoading: Boolean = false,
            finishGoHome: Boolean = false
        ) {
            val intent = Intent(context, AppLightActivity::class.java)
            intent.putExtra(KEY_URL, url)
            DcLog.d(TAG, "start url:$url")
            if (showCustomeLoading) {
                intent.putExtra("showCustomeLoading", true)
            }
            intent.putExtra(KEY_TITLE, title)
            // NEW_TASK together with CLEAR_TASK makes this activity the only one in a fresh task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }

        /**
         * 启动一个AppLightActivity实例，并可选择是否在当前任务上开启新任务或在完成后返回到主界面。
         * 
         * @param context 应用程序上下文，用于启动活动。
         * @param url 要加载的网页的URL。
         * @param title 可选的页面标题，默认为空字符串。
         * @param newTaskFlag 是否应该在新任务中启动此活动，默认为false。
         * @param finishGoHome 是否在活动完成后返回到主界面，默认为false。
         */
        @JvmStatic
        @JvmOverloads
        fun startNewTaskAndFinish(
            context: Context,
            url: String,
            title: String = "",
            newTaskFlag: Boolean = false,
            finishGoHome: Boolean = false
        ) {
            // Offers no loading option, so parseUrl defaults to false and the loading dialog is
            // used. The new-task flags are added only when newTaskFlag is true.
            val intent = Intent(context, AppLightActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra("activity_finish_go_home", finishGoHome)
            DcLog.d(TAG, "start url:$url")
            intent.putExtra(KEY_TITLE, title)
            if (newTaskFlag) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            context.startActivity(intent)
        }
    }
}
