/*
 * Hosts a GptsChatFragment and decides how a chat screen opens, runs and sends voice messages. The
 * companion launchers pack an app, a session or an app id, plus one-shot entry flags, into intent
 * extras. onCreate reads them back, may build a business presenter from the app's businessType,
 * and configures the fragment and title bar. onResume then carries out at most one entry action.
 * While a press-to-speak gesture is active, dispatchTouchEvent redirects touches to
 * RecordAudioLayout, and finished recordings are converted to WAV and uploaded by one of two
 * routes chosen by the chinaIp flag that fetchIpIsChina keeps current.
 */
package com.calvotec.cms.ai.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bellalia.common.utils.CommonUtils
import com.bellalia.common.utils.DcLog
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.NetworkChangedEvent
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.bridge.AppLightActivity
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.chat.bean.AppInfoOpenWay
import com.calvotec.cms.ai.chat.bean.ChatHistorySessionInfo
import com.calvotec.cms.ai.chat.bean.DeviceIpInfo
import com.calvotec.cms.ai.chat.bean.UeConfig
import com.calvotec.cms.ai.chat.helper.AppOpenHelper
import com.calvotec.cms.ai.chat.helper.ChatHistoryHelper
import com.calvotec.cms.ai.chat.present.IChatPresent
import com.calvotec.cms.ai.chat.present.PresentFactory
import com.calvotec.cms.ai.chat.viewmodel.HomeViewModel
import com.calvotec.cms.ai.entity.CmsChat
import com.calvotec.cms.ai.http.GptsRequest
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.utils.BehaviorUtils
import com.calvotec.cms.ai.utils.ExecutorUtils
import com.calvotec.cms.ai.utils.PcmToWavUtil
import com.calvotec.cms.ai.utils.QiniuUploadManager
import com.calvotec.cms.ai.widget.RecordAudioLayout
import com.calvotec.cms.ai.widget.TitleLayout
import java.io.File
import java.util.HashMap
import java.util.UUID
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GptsChatActivity : TranslucentActivity() {
    /**
     * Each launcher builds a fresh Intent and Bundle, and parseIntent reads every value back using
     * the keys declared here.
     */
    companion object {
        /**
         * These strings are the only link between the launchers and parseIntent, so renaming one
         * on a single side silently drops that extra, which then falls back to its default.
         */
        const val KEY_APP_INFO = "app_info"
        const val KEY_SESSION_INFO = "session_info"
        const val KEY_APP_ID = "app_id"
        const val KEY_PICTURE = "picture"
        const val KEY_FILE = "file"
        const val KEY_INPUT = "input"
        const val KEY_OPEN_MORE = "open_more"
        const val KEY_AUDIO = "audio"
        const val KEY_DEEP_THINK = "deep_think"
        const val KEY_NETWORK = "network"

        @JvmStatic
        fun start(context: Context, appInfo: AppInfo) {
            val intent = Intent(context, GptsChatActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(KEY_APP_INFO, appInfo)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startForResult(context: Activity, requestCode: Int, appInfo: AppInfo) {
            val intent = Intent(context, GptsChatActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(KEY_APP_INFO, appInfo)
            intent.putExtras(bundle)
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Sets only the picture flag, so onResume opens the fragment's picture chooser once.
         */
        @JvmStatic
        fun startByChoosePicture(
            context: Context, appInfo: AppInfo,
            deepThink: Boolean = false, network: Boolean = false
        ) {
            start(
                context, true, false, false, false, appInfo,
                deepThink, network
            )
        }

        /**
         * Sets only the file flag, and deep think and network are always passed as false here.
         */
        @JvmStatic
        fun startByChooseFile(context: Context, appInfo: AppInfo) {
            start(context, false, true, false, false, appInfo,
                false, false)
        }

        /**
         * Sets the audio flag; onResume then takes the recording from appInfo.audioUrl, audioText,
         * audioDuration, onlyText and voiceTimeOut, so the caller must fill those fields before
         * launching.
         */
        @JvmStatic
        fun startByRecordAudio(
            context: Context, appInfo: AppInfo, deepThink: Boolean = false,
            network: Boolean = false
        ) {
            start(
                context, false, false, true, false, appInfo,
                deepThink, network
            )
        }

        /**
         * Sets the input flag, which also makes initView call setDefaultVioce(false), so the
         * fragment starts in text mode.
         */
        @JvmStatic
        fun startByInput(
            context: Context, appInfo: AppInfo, deepThink: Boolean = false,
            network: Boolean = false
        ) {
            start(
                context, false, false, false, true, appInfo,
                deepThink, network
            )
        }

        /**
         * The flags are independent booleans, but onResume checks them in the order file, picture,
         * input, audio, so only the first true one acts; for example picture = true with file =
         * true opens only the file chooser.
         */
        @JvmStatic
        fun start(
            context: Context, picture: Boolean = false, file: Boolean = false, audio:
            Boolean = false, input: Boolean = false, appInfo: AppInfo,
            deepThink: Boolean = false, network: Boolean = false
        ) {
            val intent = Intent(context, GptsChatActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean(KEY_PICTURE, picture)
            bundle.putBoolean(KEY_FILE, file)
            bundle.putBoolean(KEY_AUDIO, audio)
            bundle.putBoolean(KEY_INPUT, input)
            bundle.putSerializable(KEY_APP_INFO, appInfo)
            bundle.putBoolean(KEY_DEEP_THINK, deepThink)
            bundle.putBoolean(KEY_NETWORK, network)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Built separately because the general start has no parameter for the open-more flag.
         */
        @JvmStatic
        fun startByOpenMore(
            context: Context, appInfo: AppInfo, deepThink: Boolean = false,
            network: Boolean = false
        ) {
            val intent = Intent(context, GptsChatActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean(KEY_OPEN_MORE, true)
            bundle.putSerializable(KEY_APP_INFO, appInfo)
            bundle.putBoolean(KEY_DEEP_THINK, deepThink)
            bundle.putBoolean(KEY_NETWORK, network)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        fun startBySession(context: Context, sessionInfo: ChatHistorySessionInfo) {
            val intent = Intent(context, GptsChatActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(KEY_SESSION_INFO, sessionInfo)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Only the app id is passed on to the fragment; with neither appInfo nor sessionInfo, the
         * title shows the new_chat string.
         */
        fun startByAppId(context: Context, appId: String) {
            val intent = Intent(context, GptsChatActivity::class.java)
            val bundle = Bundle()
            bundle.putString(KEY_APP_ID, appId)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Created in initView, so any access before onCreate has reached initView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var chatFragment: GptsChatFragment
    private lateinit var titleLayout: TitleLayout
    private lateinit var recordAudioLayout: RecordAudioLayout

    /**
     * Null whenever appInfo or its businessType is null; showHistoryIcon treats a null presenter
     * as an ordinary chat, and the visibility checks in initView fall back to true.
     */
    private var mFragmentPresent: IChatPresent? = null
    private var sessionInfo: ChatHistorySessionInfo? = null
    private var appInfo: AppInfo? = null
    private var appId = ""
    /**
     * Set from the intent and cleared in onResume right after acting, so coming back to the
     * activity, for example from a picker, does not repeat the action.
     */
    private var choosePicture: Boolean = false
    private var chooseFile: Boolean = false
    private var showInput: Boolean = false
    private var audioRecord: Boolean = false
    private var openMore: Boolean = false
    private var deepThink: Boolean = false        //深度思考
    private var openNetwork: Boolean = false//联网
    /**
     * Starts as true and the icon mirrors it; the fragment receives a new value only when the icon
     * is clicked.
     */
    private var autoPlayAnswer: Boolean = true
    private var autoPlayAnswerIcon: ImageView? = null
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity; it
     * runs the delayed visibility changes and IP re-fetches, and both onDetachedFromWindow and
     * onDestroy clear it.
     */
    private val handler: Handler = Handler()
    private lateinit var mViewModel: HomeViewModel
    private lateinit var historyHelper: ChatHistoryHelper

    /**
     * 本地IP是否为中国，默认为中国IP
     */
    private var chinaIp: Boolean = true


    /**
     * The layout must contain every view id that mHolder looks up below.
     */
    override fun contentViewRes(): Int {
        return R.layout.activity_gpts_chat_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built directly rather than through a provider, so each activity instance gets its own
        // HomeViewModel.
        mViewModel = HomeViewModel(application)
        // menuClickListener and loadingListener are declared later in the class but are property
        // initializers, so they already hold their objects when onCreate runs.
        historyHelper = ChatHistoryHelper(
            this, R.id.gpts_chat_fragment, mViewModel, menuClickListener,
            loadingListener
        )

        // Must come before initFragmentPresent and initView, because both read appInfo,
        // sessionInfo and the flags it fills in.
        parseIntent()

        initFragmentPresent()

        initView()

        // showHistoryIcon depends on the presenter, so this check only gives the right answer
        // after initFragmentPresent has run.
        if (showHistoryIcon()) {
            mViewModel.fetchRecentAppInfo()
            mViewModel.fetchDefaultAppInfo()
        }
        // The lookup is asynchronous, and chinaIp keeps its previous value until the reply
        // arrives.
        fetchIpIsChina()
        // Runs on every onCreate, so an activity that is recreated logs its entry event again.
        writeBehavior()
    }

    private fun writeBehavior() {
        // Sessions and app-id launches have no appInfo, so nothing is logged for them.
        val appInfo = appInfo ?: return
        val params = JSONObject()
        params.put("app_Id", appInfo.appId)
        params.put("corpId", appInfo.corpId)
        params.put("sessionId", appInfo.sessionId)
        params.put("workPlanName", appInfo.workPlanName)
        params.put("sessionType", appInfo.sessionType)
        params.put("formTemplateId", appInfo.formTemplateId)
        params.put("templateId", appInfo.templateId)
        // A missing user or businessType is logged as an empty string, while the other fields are
        // copied from appInfo as they are.
        params.put("user_id", CmsSdk.getUserInfo()?.id ?: "")
        params.put("businessType", appInfo.businessType ?: "")
        // Only the first matching flag is logged, checked in the order work plan, contract detail,
        // contract plan, practice, exam; if none match, no event is written.
        if (this.appInfo?.isWorkPlan == true) {
            BehaviorUtils.addBehavior("帮写页面", "enter_help_write", params)
        } else if (appInfo.isFromContractDetail) {
            BehaviorUtils.addBehavior("合同页面", "enter_contract_detail", params)
        } else if (appInfo.isFromContractPlan) {
            BehaviorUtils.addBehavior("合同诉求", "enter_contract_appeal", params)
        } else if (appInfo.isPratice) {
            BehaviorUtils.addBehavior("学习联系", "enter_study_practice", params)
        } else if (appInfo.examContinue) {
            BehaviorUtils.addBehavior("学习考试", "enter_study_exam", params)
        }

    }

    private fun parseIntent() {
        // A missing extra yields an empty id, and the safe casts below yield null both for a
        // missing extra and for one of another type.
        appId = intent.getStringExtra(KEY_APP_ID) ?: ""
        appInfo = intent.getSerializableExtra(KEY_APP_INFO) as? AppInfo
        sessionInfo =
            intent.getSerializableExtra(KEY_SESSION_INFO) as? ChatHistorySessionInfo
        choosePicture = intent.getBooleanExtra(KEY_PICTURE, false)
        chooseFile = intent.getBooleanExtra(KEY_FILE, false)
        showInput = intent.getBooleanExtra(KEY_INPUT, false)
        audioRecord = intent.getBooleanExtra(KEY_AUDIO, false)
        openMore = intent.getBooleanExtra(KEY_OPEN_MORE, false)
        deepThink = intent.getBooleanExtra(KEY_DEEP_THINK, false)
        openNetwork = intent.getBooleanExtra(KEY_NETWORK, false)
    }

    private fun initFragmentPresent() {
        // PresentFactory decides which presenter matches the given businessType; without a
        // businessType the presenter stays null.
        mFragmentPresent = appInfo?.businessType?.let {
            return@let PresentFactory.createPresent(it)
        }
    }

    private fun initView() {
        chatFragment = GptsChatFragment()
        // commit() only schedules the transaction, so the setters below run on the fragment
        // instance before it has created its views.
        supportFragmentManager.beginTransaction().replace(R.id.gpts_chat_fragment, chatFragment).commit()
        chatFragment.setAppInfo(appInfo)

        // Voice input is the default unless the activity was opened through startByInput.
        chatFragment.setDefaultVioce(!showInput)

        chatFragment.setChatSessionInfo(sessionInfo)
        chatFragment.setAppId(appId)
        chatFragment.setNetworkOpen(openNetwork)
        chatFragment.setDeepThinkOpen(deepThink)

        chatFragment.attachPresent(mFragmentPresent)
        chatFragment.onChatEventListener = chatEventListener
        // The title prefers the app name, then the session name, and otherwise uses the new_chat
        // string.
        mHolder.setText(
            R.id.gpts_title_content,
            appInfo?.name ?: sessionInfo?.name ?: resources.getString(R.string.new_chat)
        )
        mHolder.setOnClickListener(R.id.gpts_title_back) { finish() }
        mHolder.setOnClickListener(R.id.gpts_title_hitsory) {
            CommonUtils.hideKeyboard(mThis)
            historyHelper.openHistory()
        }

        //小助手查看报告详情
        mHolder.setOnClickListener(R.id.gpts_title_look_detail) {
            // Nothing happens if appInfo or its sessionId is null.
            appInfo?.let {
                val sessionId = it.sessionId
                if (sessionId != null) {
                    // Removes the report prefix, so "workReport_42" becomes report id "42"; any
                    // other sessionId is used unchanged.
                    val reportId = if (sessionId.startsWith("workReport_")) {
                        sessionId.replace("workReport_", "")
                    } else sessionId
                    // The page URL carries the current GPTS token and the report id and opens in
                    // AppLightActivity.
                    val url = CmsUrl.buildCworkH5BaseUrl(
                        "dingding-work-report-h5/web/dist/#/reportDetail?xgToken="
                                + CmsSdk.getGptsToken()
                                + "&isFromApp=1&reportId="
                                + reportId
                    )
                    AppLightActivity.start(this@GptsChatActivity, url)
                }
            }
        }

        // The later setVisible call driven by supportTTS writes the same view, so the final state
        // follows supportTTS.
        mHolder.setVisible(R.id.gpts_chat_answer_auto_play, mFragmentPresent?.supportHistory() ?: true)

        //业务助手需要显示查看详情
        mFragmentPresent?.let {
            // Shown only when a presenter exists and does not support history; without a presenter
            // this view keeps its layout visibility.
            mHolder.setVisible(R.id.gpts_title_look_detail, !it.supportHistory())
        }

        //只有普通会话显示历史按钮
        mHolder.setVisible(R.id.gpts_title_hitsory, showHistoryIcon())

        autoPlayAnswerIcon = mHolder.getView(R.id.gpts_chat_answer_auto_play)
        // The selected state of the icon tracks autoPlayAnswer, and each click flips both and
        // pushes the new value to the fragment.
        autoPlayAnswerIcon!!.isSelected = autoPlayAnswer
        autoPlayAnswerIcon!!.setOnClickListener {
            autoPlayAnswer = !autoPlayAnswer
            autoPlayAnswerIcon!!.setSelected(autoPlayAnswer)
            chatFragment.setAutoPlayAnswer(autoPlayAnswer)
        }
        mHolder.setVisible(R.id.gpts_chat_answer_auto_play, mFragmentPresent?.supportTTS() ?: true)

        recordAudioLayout = mHolder.getView(R.id.gpts_record_audio_layout)
        // This listener receives the result of the press-to-speak recording that
        // dispatchTouchEvent feeds into recordAudioLayout.
        recordAudioLayout.setOnRecordEventListener(object : RecordAudioLayout.OnRecordEventListener {
            override fun onRecordCompleted(
                text: String, audioPath: String, duration: Long,
                onlyText: Boolean, timeout: Boolean
            ) {
                recordAudioLayout.visibility = View.GONE
                // A text-only result sends just the transcript; otherwise an audio entry is added
                // first, and its returned id lets the upload later mark that same entry as sent or
                // failed.
                if (onlyText) {
                    chatFragment.sendMessage(text)
                } else {
                    val msgId: String = chatFragment.addAudioMessageInfo(audioPath, text, duration)
                    uploadRecordToQiniu(msgId, audioPath, timeout, duration.toInt())
                }
            }

            override fun onRecordCanceled() {
                // Hidden after a 500 ms delay through handler, which removes the callback if the
                // activity goes away first.
                handler.postDelayed({ recordAudioLayout.visibility = View.GONE }, 500)
            }

            // The record area and alert text belong to the fragment's bottom input layout, so
            // these lookups need the fragment's views to exist.
            override fun getRecordLayout(): View {
                return chatFragment.getBottomInputLayout().findViewById(R.id.record_area_layout)
            }

            override fun getRecordAlertText(): TextView {
                return chatFragment.getBottomInputLayout().findViewById(R.id.record_alert_text)
            }

            override fun setRecordLayoutVisiable(visiable: Boolean) {
                chatFragment.getBottomInputLayout().setRecordLayoutVisiable(visiable)
            }
        })
        mHolder.setOnClickListener(
            R.id.tv_select_all, View.OnClickListener {
                // Passes the opposite of the current activated state; onSelectAll then sets that
                // state back on this view.
                chatFragment.selectAll(!it.isActivated)
            })
    }

    /**
     * 只有普通会话显示历史按钮
     */
    private fun showHistoryIcon(): Boolean {
        // Any of these three flags returns false before the presenter is checked, so a work-plan
        // app without a businessType still hides history.
        appInfo?.let {
            if (it.isWorkPlan) return false
            if (it.isFromContractPlan) return false
            if (it.isFromContractDetail) return false
        }
        // Otherwise history is shown only for chats without a presenter.
        if (mFragmentPresent == null) return true
        return false
    }

    override fun onResume() {
        super.onResume()

        // The else-if chain performs at most one entry action per resume, in the order file,
        // picture, input, audio, open more.
        if (chooseFile) {
            chatFragment.goChooseFile()
            chooseFile = false
        } else if (choosePicture) {
            chatFragment.choosePicture()
            choosePicture = false
        } else if (showInput) {
            chatFragment.requestForce()
            showInput = false
        } else if (audioRecord) {
            // The audio path takes appInfo.audioUrl as the PCM file to convert and upload; if
            // appInfo is null, the flag is still cleared.
            appInfo?.let {
                if (it.onlyText) {
                    chatFragment.sendMessage(it.audioText)
                } else {
                    val msgId: String = chatFragment
                        .addAudioMessageInfo(it.audioUrl, it.audioText, it.audioDuration)
                    uploadRecordToQiniu(msgId, it.audioUrl, it.voiceTimeOut, it.audioDuration.toInt())
                }
            }
            audioRecord = false
        } else if (openMore) {
            chatFragment.openBottomInputViewMorePanel()
            openMore = false
        }
    }

    /**
     * Records whether the synthetic ACTION_DOWN has already been sent to recordAudioLayout during
     * the current redirected gesture.
     */
    private var recordAudioLayoutAcceptedTouch = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        DcLog.d("RecordAudioLayout", "MotionEvent action: " + ev.action + " \t gotoPressSpeak: " + gotoPressSpeak)
        // gotoPressSpeak turns true inside onStartPressSpeak, after the gesture has already begun
        // on the fragment's speak control, so the events that follow must be moved to
        // recordAudioLayout by hand.
        if (gotoPressSpeak) {
            if (ev.action != MotionEvent.ACTION_UP) {
                // Each non-UP event is also sent to the normal view tree as an ACTION_UP copy, so
                // the control that received the original press ends its press state.
                val up = MotionEvent.obtain(ev)
                up.action = MotionEvent.ACTION_UP
                super.dispatchTouchEvent(up)

                //因为底下的统一消费处理不了ACTION_DONW 以外的事件，所以这里提前处理这个按下的事件
                if (!recordAudioLayoutAcceptedTouch) {
                    up.action = MotionEvent.ACTION_DOWN
                    recordAudioLayout.dispatchTouchEvent(up)
                    recordAudioLayoutAcceptedTouch = true
                }
            }

            // Every redirected event reaches recordAudioLayout and is consumed here, so the final
            // UP or CANCEL never reaches the normal tree.
            recordAudioLayout.dispatchTouchEvent(ev)
            if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
                recordAudioLayoutAcceptedTouch = false
                gotoPressSpeak = false
            }
            return true
        } else {
            // Resetting both flags on UP or CANCEL in normal mode too keeps stale state from
            // carrying into the next gesture.
            if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
                recordAudioLayoutAcceptedTouch = false
                gotoPressSpeak = false
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // onDestroy also clears the handler, so delayed visibility changes and re-fetches cannot
        // run after the window is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onBackPressed() {
        // 返回键隐藏历史对话面板
        if (historyHelper.onBackPressed()) return

        // 返回键隐藏菜单面板
        if (chatFragment.onBackPressed()) return

        super.onBackPressed()
    }

    /**
     * Choices from the history panel update the title at once, before the server has said how the
     * chosen chat should open.
     */
    private val menuClickListener: ChatHistoryHelper.OnMenuItemClickListener =
        object : ChatHistoryHelper.OnMenuItemClickListener {
            override fun onAppChatClick(info: AppInfo) {
                mHolder.setText(R.id.gpts_title_content, info.name)
                fetchOpenAppWay(info)
            }

            override fun onSessionChatClick(info: ChatHistorySessionInfo) {
                mHolder.setText(R.id.gpts_title_content, info.name)
                openAppBySession(this@GptsChatActivity, info)
            }

            override fun onNewChatClick() {
                // Starting a new chat switches the fragment directly and needs no server call.
                chatFragment.changeChatByNew()
                mHolder.setText(R.id.gpts_title_content, resources.getString(R.string.new_chat))
            }
        }

    /**
     * Passes the history helper's loading state on to the activity's loading dialog.
     */
    private val loadingListener: ChatHistoryHelper.OnLoadingListener =
        object : ChatHistoryHelper.OnLoadingListener {
            override fun showLoading() {
                showLoadingDialog()
            }

            override fun hideLoading() {
                closeLoadingDialog()
            }
        }

    private fun fetchOpenAppWay(info: AppInfo) {
        val id: String? = info?.id
        // Sends the app id with an empty session id; the reply is parsed into an AppInfoOpenWay.
        AppOpenHelper.fetchAppOpenWay(id ?: "", "", object : SimpleListener() {
            override fun onSuccess(text: String) {
                super.onSuccess(text)
                val way: AppInfoOpenWay? =
                    JSONObject.parseObject(text, AppInfoOpenWay::class.java)
                runOnUiThread {
                    // Only openWay 2 with a non-empty h5Url moves to GptsWebChatActivity and
                    // closes this screen; a null reply, another openWay, or a missing or empty URL
                    // switches the fragment in place.
                    if (way != null) {
                        // 2 表示以网页方式打开
                        if (way.openWay == 2) {
                            way.h5Url?.let {
                                if (it.isNotEmpty()) {
                                    GptsWebChatActivity.start(this@GptsChatActivity, it, info)
                                    finish()
                                    return@runOnUiThread
                                }
                            }
                        }
                        chatFragment.changeChatByApp(info)
                    } else {
                        chatFragment.changeChatByApp(info)
                    }
                }
            }

            // On error, a toast is shown while the title already set by onAppChatClick stays as it
            // is.
            override fun onError(code: Int, error: String) {
                super.onError(code, error)
                ToastUtils.showLong(R.string.open_app_fail)
            }
        })
    }

    private fun openAppBySession(context: Context, info: ChatHistorySessionInfo) {
        // Works like fetchOpenAppWay but sends the session's appId and id, and opens web or native
        // chat for that session.
        AppOpenHelper.fetchAppOpenWay(
            info.appId ?: "", info.id ?: "",
            object : SimpleListener() {
                override fun onSuccess(text: String) {
                    super.onSuccess(text)
                    val way: AppInfoOpenWay? =
                        JSONObject.parseObject(text, AppInfoOpenWay::class.java)
                    runOnUiThread {
                        if (way != null) {
                            // 2 表示以网页方式打开
                            if (way.openWay == 2) {
                                way.h5Url?.let {
                                    if (it.isNotEmpty()) {
                                        GptsWebChatActivity.startBySession(this@GptsChatActivity, it, info)
                                        finish()
                                        return@runOnUiThread
                                    }
                                }
                            }
                            chatFragment.changeChatBySession(info)
                        } else {
                            chatFragment.changeChatBySession(info)
                        }
                    }
                }

                override fun onError(code: Int, error: String) {
                    super.onError(code, error)
                    ToastUtils.showLong(R.string.open_app_fail)
                }
            })
    }

    /**
     * Becomes true when the fragment reports a press to speak, and is reset by dispatchTouchEvent
     * when that gesture ends.
     */
    private var gotoPressSpeak = false
    private val chatEventListener: GptsChatFragment.OnChatEventListener =
        object : GptsChatFragment.OnChatEventListener {
            override fun onStartPressSpeak() {
                // Stops the current AI answer before recording begins; recording starts at once,
                // while the layout only becomes visible after 200 ms.
                chatFragment.stopAiAnswer()
                gotoPressSpeak = true
                handler.postDelayed({
                    recordAudioLayout.visibility = View.VISIBLE
                }, 200)
                recordAudioLayout.startRecordAudio()
            }

            override fun onStopPressSpeak() {
                // Resetting the recorder here does not clear gotoPressSpeak; only the end of the
                // touch gesture does that.
                recordAudioLayout.resetRecordStatus()
            }

            override fun onChatChange(chat: CmsChat?) {
            }

            override fun onSelectMode(selectMode: Boolean) {
                // Select mode swaps the normal title bar for the share title bar.
                mHolder.setVisible(R.id.layout_share_title, selectMode)
                mHolder.setVisible(R.id.gpts_chat_title, !selectMode)
            }

            override fun onSelectAll(selectAll: Boolean) {
                // Both states are set because the select-all click handler reads isActivated to
                // decide the next value.
                mHolder.setActivated(R.id.tv_select_all, selectAll)
                mHolder.setChecked(R.id.tv_select_all, selectAll)
            }

            override fun onChatListChanged() {
            }

            override fun onUeConfigChanged(config: UeConfig) {
                handleUeConfigChanged(config)
            }
        }

    private fun updateModeSwitchIcon() {

    }

    private fun handleUeConfigChanged(config: UeConfig?) {
        // Glide.with refuses to start a load for a destroyed activity, so configs that arrive late
        // are ignored.
        if (isDestroyed) return

        val bgImageView = mHolder.getView<ImageView>(R.id.gpts_layout_bg)
        // A styled config loads bgImg and switches to white icons and text, using
        // aiAnswerTextColor where it is set; a null config or changeStyle() false restores the
        // white background and dark resources.
        if (config != null && config.changeStyle()) {
            Glide.with(this).load(config.bgImg).into(bgImageView)
            mHolder.setImageResource(R.id.gpts_title_back, R.mipmap.icon_ai_chat_back_white)
            mHolder.setImageResource(R.id.gpts_title_hitsory, R.mipmap.icon_chat_history_white)
            mHolder.setTextColor(R.id.gpts_title_content, resources.getColor(R.color.white))
            mHolder.setTextColor(
                R.id.gpts_chat_share_title, config.aiAnswerTextColor ?: resources
                    .getColor(R.color.white)
            )
            mHolder.setTextColor(
                R.id.tv_select_all, config.aiAnswerTextColor ?: resources.getColor
                    (R.color.white)
            )
            val select_all = mHolder.getView<CheckBox>(R.id.tv_select_all)
            select_all.setButtonDrawable(R.drawable.selector_chat_ai_item_dark_checkbox)
            mHolder.setImageResource(
                R.id.gpts_chat_answer_auto_play, R.drawable.selector_chat_auto_play_answer_white
            )
            mHolder.setVisible(R.id.gpts_chat_dark_bg, true)
        } else {
            // This branch resets the same nine views the styled branch changes, so switching in
            // either direction leaves no leftover styling.
            bgImageView.setImageDrawable(ColorDrawable(Color.WHITE))
            mHolder.setTextColor(R.id.gpts_chat_share_title, resources.getColor(R.color.black_333333))
            mHolder.setImageResource(R.id.gpts_title_back, R.mipmap.icon_ai_chat_back)
            mHolder.setImageResource(R.id.gpts_title_hitsory, R.mipmap.icon_chat_history)
            mHolder.setTextColor(R.id.gpts_title_content, resources.getColor(R.color.black_333333))
            mHolder.setTextColor(R.id.tv_select_all, resources.getColor(R.color.black_333333))
            val select_all = mHolder.getView<CheckBox>(R.id.tv_select_all)
            select_all.setButtonDrawable(R.drawable.selector_chat_ai_item_checkbox)
            mHolder.setImageResource(
                R.id.gpts_chat_answer_auto_play, R.drawable.selector_chat_auto_play_answer
            )
            mHolder.setVisible(R.id.gpts_chat_dark_bg, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        // Lets the business presenter, if one was created, release its own resources.
        mFragmentPresent?.onDestory()
    }

    /**
     * Everything runs inside the block passed to ExecutorUtils.execute; if the PCM file is
     * missing, it returns without notifying the fragment about msgId.
     */
    fun uploadRecordToQiniu(msgId: String, pcmPath: String, timeout: Boolean, duration: Int) {
        ExecutorUtils.execute {
            val pcmFile = File(pcmPath)
            if (!pcmFile.exists()) return@execute

            // The WAV file gets a timestamp name in the PCM file's folder, and a random UUID
            // serves as the upload key.
            val wavFileName = "${System.currentTimeMillis()}.wav"
            val wavFile = File(pcmFile.parentFile, wavFileName)

            val pcmToWavUtil = PcmToWavUtil()
            DcLog.d("AudioRecord", "Pcm 文件转换完成" + wavFile.absolutePath)
            pcmToWavUtil.pcmToWavCompressed(pcmFile.absolutePath, wavFile.absolutePath, false)

            val key = UUID.randomUUID().toString()
            // chinaIp is read when the upload starts, so a lookup that finishes later only affects
            // later uploads.
            if (chinaIp) {
                /*
                调用七牛上传文件
                 */
                DcLog.d("AudioRecord", "Pcm 文件上传至七牛文件服务器")
                QiniuUploadManager.upload(wavFile.absolutePath, key, key + ".wav", object : SimpleListener() {
                    override fun onSuccess(text: String) {
                        super.onSuccess(text)

                        val result = JSONObject.parseObject(text)

                        // Both files are deleted once the upload reports success, whether or not
                        // the reply contains a URL.
                        wavFile.delete()
                        pcmFile.delete()

                        DcLog.d("AudioRecord", "上传七牛完成: $text")

                        // Only a reply containing "url" completes the message; otherwise the entry
                        // matching msgId is marked as failed.
                        if (result.containsKey("url")) {
                            val url = result.getString("url")
                            chatFragment.sendAudioMessage(msgId, url, timeout, duration)
                        } else {
                            chatFragment.audioUploadFail(msgId)
                            ToastUtils.showLong("音频发送失败")
                        }
                    }

                    // On error only the WAV file is deleted, so the PCM recording stays on disk.
                    override fun onError(code: Int, error: String) {
                        ToastUtils.showLong(error)
                        chatFragment.audioUploadFail(msgId)
                        wavFile.delete()
                    }

                    override fun onProgress(key: String, percent: Double) {
                        super.onProgress(key, percent)
                        // Progress is scaled by 100 and truncated, so 0.42 shows as 42.
                        chatFragment.updateSendingProgress((percent * 100).toInt())
                    }
                }, true)
            } else {
                /*
                本地不是中国IP，通过接口上传文件到香港服务器
                 */
                DcLog.d("AudioRecord", "Pcm 文件上传到香港服务器")
                val listener = object : SimpleListener() {
                    override fun onSuccess(text: String) {
                        val result = JSONObject.parseObject(text)
                        wavFile.delete()
                        pcmFile.delete()
                        DcLog.d("AudioRecord", "上传七牛完成: $text")
                        if (result.containsKey("url")) {
                            val url = result.getString("url")
                            chatFragment.sendAudioMessage(msgId, url, timeout, duration)
                        } else {
                            chatFragment.audioUploadFail(msgId)
                            ToastUtils.showLong("音频发送失败")
                        }
                    }

                    override fun onError(code: Int, error: String) {
                        ToastUtils.showLong(error)
                        chatFragment.audioUploadFail(msgId)
                        wavFile.delete()
                    }

                    override fun onProgress(key: String, percent: Double) {
                        super.onProgress(key, percent)
                        // Here progress is only truncated, so 42.7 shows as 42.
                        chatFragment.updateSendingProgress((percent).toInt())
                    }
                }
                // Sends the WAV file and its name as multipart form data to the file endpoint, and
                // the reply is handled like the other branch's.
                val request = GptsRequest("/file/updateFile2QiNiu", listener)
                val params: MutableMap<String, Any> = HashMap()
                params["fileName"] = wavFile.name
                params["file"] = wavFile
                request.sendMultipartFormData(params)
            }
        }
    }

    private fun fetchIpIsChina() {
        // A successful reply sets chinaIp from DeviceIpInfo.isChina(); errors are ignored, so the
        // previous value stays.
        val listener: SimpleListener = object : SimpleListener() {
            override fun onSuccess(text: String) {
                val info: DeviceIpInfo = JSONObject.parseObject(text, DeviceIpInfo::class.java)
                chinaIp = info.isChina()
            }

            override fun onError(code: Int, error: String) {
            }
        }
        val request = GptsRequest("/file/operationLog/nologin/getIp", listener)
        request.setMethod("GET")
        request.call()
    }

    /**
     * Delivered on the main thread; only events that report the network as enabled trigger a new
     * IP lookup, after a one-second delay, while disabled events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkStateChanged(event: NetworkChangedEvent) {
        if (event.enable) {
            handler.postDelayed({ fetchIpIsChina() }, 1000)
        }
    }
}
