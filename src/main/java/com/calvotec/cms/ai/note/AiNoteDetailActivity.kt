/*
 * Shows one recorded note session in three tabs: the source text, the summary and Q&A. The session
 * comes from a local record, from a server fetch of the same id, or from a shared chat that a
 * request copies into the user's account. parseIntent fills sessionId, shareId and sessionInfo.
 * init then picks one route, and every route ends in setup, which runs only once a SessionInfo
 * exists: it wires the tabs and the record overlay and binds the playback service. One main-thread
 * Handler drives three delayed jobs: rebinding the service, polling the session every 5 seconds
 * while a summary is pending, and waiting 3 seconds at a time for the server _id.
 */
package com.calvotec.cms.ai.note

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ToastUtils
import com.bellalia.common.AppManager
import com.bellalia.common.media.utils.NetUtil
import com.bellalia.common.utils.DcLog
import com.calvotec.cms.ai.AudioRecordStartEvent
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.NetworkChangedEvent
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.dialog.LanguageRecognitionDialog
import com.calvotec.cms.ai.entity.event.SegmentUploadEvent
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.bean.LanguageSettingsInfo
import com.calvotec.cms.ai.note.bean.ParticipantInfo
import com.calvotec.cms.ai.note.bean.SessionInfo
import com.calvotec.cms.ai.note.bean.SpeakerModifyHistory
import com.calvotec.cms.ai.note.fragment.AbsAiNoteDetailFragment
import com.calvotec.cms.ai.note.fragment.AiNoteDetailQaFragment
import com.calvotec.cms.ai.note.fragment.AiNoteDetailSummaryFragment
import com.calvotec.cms.ai.note.fragment.FragmentAlertDialog
import com.calvotec.cms.ai.note.fragment.FragmentAudioRecordEndDialog
import com.calvotec.cms.ai.note.fragment.FragmentRecordCharacters
import com.calvotec.cms.ai.note.model.AiCharactersConvertModel
import com.calvotec.cms.ai.note.service.AudioMediaPlayService
import com.calvotec.cms.ai.utils.BehaviorUtils
import com.calvotec.cms.ai.utils.ExecutorUtils
import com.calvotec.cms.ai.utils.PcmToWavUtil
import com.calvotec.cms.ai.utils.QiniuUploadManager
import com.calvotec.cms.ai.utils.ShareUtils
import com.calvotec.cms.ai.widget.RecordAudioLayout
import java.io.File
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.goShareCommandCode

/**
 * Fragments call back into it through OnEventListener, which changeFragment sets on each fragment
 * it shows. Header and menu buttons reach onClick through the listeners that setupViews registers.
 */
class AiNoteDetailActivity : TranslucentActivity(), View.OnClickListener, AbsAiNoteDetailFragment.OnEventListener {

    private val TAG = "AiNoteDetailActivity"

    /**
     * These are the what codes for handler. Codes 2, 3 and 4 are dispatched in its callback.
     * startFetchSessionTimer and sendRefreshRemoteId remove their own pending message before they
     * post again, so at most one of each is ever queued.
     */
    private val WHAT_PLAY_DURATION = 1
    private val WHAT_RETRY_BIND_SERVICE = 2
    private val WHAT_RECREATE_SUMMARY = 3
    private val WHAT_REFRESH_REMOTE_SESSION_ID = 4
    private val TIME_INTERVAL = 300L

    companion object {
        @JvmStatic
        fun start(context: Context, sessionId: String, backToList: Boolean = false) {
            val intent = Intent(context, AiNoteDetailActivity::class.java)
            intent.putExtra("session", sessionId)
            intent.putExtra("backToList", backToList)
            context.startActivity(intent)
        }

        @JvmStatic
        fun startFromShare(context: Context, shareId: String) {
            val intent = Intent(context, AiNoteDetailActivity::class.java)
            intent.putExtra("shareId", shareId)
            context.startActivity(intent)
        }
    }

    private var sessionId: String? = null
    private var shareId: String? = null
    private var playService: AudioMediaPlayService? = null
    /**
     * True once the current redirected gesture has delivered its synthetic DOWN to
     * recordAudioLayout. It is reset on UP or CANCEL.
     */
    private var recordAudioLayoutAcceptedTouch = false
    private var backToList = false
    var convertModel: AiCharactersConvertModel? = null

    var sessionInfo: SessionInfo? = null

    /**
     * Mirrors extra.reSummaryState == 1 from the latest session data. While it is true,
     * fetchSessionInfo keeps rescheduling the 5-second poll.
     */
    private var recreateSummary = false

    /**
     * Kept on the activity so the timeline setting survives tab switches. It is reapplied whenever
     * the characters tab is selected and toggled from the more menu.
     */
    private var showTimeLine = false


    /**
     * Each tab fragment is created once and reused. changeFragment compares by identity, so
     * selecting the tab that is already shown does nothing.
     */
    private val summaryFragment by lazy { AiNoteDetailSummaryFragment() }

    val qaFragment by lazy {
        val qa = AiNoteDetailQaFragment()
        qa.onQuestionEventListener = AiNoteDetailQaListener(this@AiNoteDetailActivity)
        qa
    }

    private val charactersFragment by lazy {
        val fragment = FragmentRecordCharacters()
        fragment.contactListener = AiNoteDetailCharactersListener(this)
        fragment
    }

    /**
     * 是否从“按钮-开始录音”发起而来
     */
    var gotoPressSpeak = false

    /**
     * 说话人修改记录
     */
    var modifySpeakHistory: SpeakerModifyHistory? = null

    /**
     * 响应录音对话框Dialog
     */
    lateinit var recordAudioLayout: RecordAudioLayout


    /**
     * Only the fragment shown at that moment gets the service here. The others receive it in
     * changeFragment when they are shown. On disconnect this passes null.
     */
    private fun setPlayServiceToFragment() {
        val fragment = getCurrentFragment()
        DcLog.d("AiRecord", "setPlayServiceToFragment")
        fragment?.setPlayMediaService(playService)
    }

    override fun contentViewRes(): Int {
        return R.layout.activity_ai_note_detail
    }

    /**
     * parseIntent must run before init because init branches on the fields it fills. convertModel
     * must exist before setup calls requestAiState.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parseIntent(intent)
        DcLog.d("AiRecord", "AiNoteDetailActivity Oncreate \t sessionInfo: $sessionInfo \t sessionId: $shareId");
        convertModel = AiCharactersConvertModel(mThis.application)
        init()
    }

    /**
     * Routes are tried in order: a local sessionInfo, then shareId, then a remote fetch by
     * sessionId. fetchSessionInfo with shouldInit sets sessionInfo and calls init again, which
     * then takes the first branch. On the share route with no token, the login action inside this
     * package is started on a cleared task. If nothing resolves it, the app's launch intent is
     * used instead. If neither exists, the screen stays empty.
     */
    private fun init() {
        if (sessionInfo != null) {
            val findSession = AudioRecordSessionManager.findSessionById(sessionInfo!!.recordSessionId)
            if (findSession != null) {
                sessionInfo = findSession
            }
            setup()
            return
        }
        if (!shareId.isNullOrEmpty()) {
            val userInfo = CmsSdk.getUserInfo()
            val token = userInfo?.token
            if (token.isNullOrEmpty()) {
                val intent = Intent()
                intent.action = "com.calvotec.cms.login.action"
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                intent.setPackage(this.packageName)
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                    finish()
                } else {
                    val intent1 = packageManager.getLaunchIntentForPackage(this.packageName)
                    if (intent1 != null) {
                        intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent1)
                        finish()
                    }
                }


            } else {
                shareId?.let { fetchCopyChat(it) }
            }
        } else if (!sessionId.isNullOrEmpty()) {
            fetchSessionInfo(sessionId!!, true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onSessionInfoChanged(info: SessionInfo) {
        DcLog.e(TAG, "收到Wav 文件转换完成: ${info.wavFilePath}")
        handler.post {
            if (this.sessionInfo != null && this.sessionInfo == info) {
                this.sessionInfo?.copyFrom(info)
                sessionInfo = info;
                getCurrentFragment()?.updateSessionInfo(sessionInfo)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun networkdStateChange(networkState: NetworkChangedEvent) {
        if (networkState.enable) {
            if (sessionInfo?._id.isNullOrEmpty()) {
                sendRefreshRemoteId()
            }
        }
    }

    /**
     * requestAiState gets an empty string when there is no _id yet. recordAudioLayout is a
     * lateinit set here, so dispatchTouchEvent's record path depends on setup having run. If a
     * re-summary is pending, polling starts before the views are built.
     */
    private fun setup() {
        convertModel?.requestAiState(sessionInfo?._id ?: "")
        recreateSummary = sessionInfo?.extra?.reSummaryState == 1
        if (recreateSummary) {
            startFetchSessionTimer()
        }

        setupViews()
        bindPlayService()
        modifySpeakHistory = AudioRecordSessionManager.getModifySpeakerHistory(sessionInfo?.recordSessionId?: "")

        summaryFragment.summaryDetailListener = (object : AiNoteDetailSummaryFragment.OnSummaryDetailListener {
            override fun onSummaryDetail(empty: Boolean) {
                mHolder.setVisible(R.id.ai_summary_detail_loading, empty)
            }
        })
        recordAudioLayout = findViewById(R.id.ai_detail_record_audio_layout)
        recordAudioLayout.setOnRecordEventListener(object : RecordAudioLayout.OnRecordEventListener {
            // In text-only mode, empty text shows a toast and nothing is sent. Otherwise the text
            // goes to Q&A as a message. In audio mode, a message is added first, and its id ties
            // the upload result back to that message.
            override fun onRecordCompleted(text: String, audioPath: String, duration: Long, onlyText: Boolean, timeout: Boolean) {
                recordAudioLayout.visibility = View.GONE
                if (onlyText) {
                    if (TextUtils.isEmpty(text)) {
                        ToastUtils.showShort("转文字失败 请稍后重试")
                        return
                    }
                    qaFragment.sendMessage(text)
                } else {
                    val msgId = qaFragment.addAudioMessageInfo(audioPath, text, duration)
                    uploadRecordToQiniu(msgId, audioPath, timeout, duration)
                }
                DcLog.d("AudioRecord", "录音完成: $audioPath, text: $text, duration: $duration");
            }

            override fun onRecordCanceled() {
                // The overlay is hidden after 500 ms rather than at once.
                handler.postDelayed({ recordAudioLayout.visibility = View.GONE }, 500)
            }

            override fun getRecordLayout(): View? {
                // These views come from the Q&A fragment's bottom input and are null until that
                // input exists.
                return qaFragment.getBottomInputLayout()?.findViewById(R.id.record_area_layout) ?: null
            }

            override fun getRecordAlertText(): TextView? {
                return qaFragment.getBottomInputLayout()?.findViewById(R.id.record_alert_text) ?: null
            }

            override fun setRecordLayoutVisiable(visiable: Boolean) {
                qaFragment.getBottomInputLayout()?.setRecordLayoutVisiable(visiable)
            }
        })
        // Passes the opposite of the button's activated state, so each tap flips between
        // select-all and clear.
        mHolder.setOnClickListener(R.id.tv_select_all) { v -> qaFragment.selectAll(!v.isActivated) }
    }

    /**
     * The change listener is set before check() so that the first check already loads a fragment
     * through onTitleChecked. The summary tab is chosen only when four things hold: the remote
     * summary finished, it succeeded, rewriteState is 2 or srcUser is present, and combineFinish
     * is true. The operate layout is also shown only in that case. Every other case opens the
     * characters tab.
     */
    private fun setupViews() {
        val titleGroup = mHolder.getView<RadioGroup>(R.id.ai_detail_title_group)
        if (hasUploadSegment() && sessionInfo != null) {
            AudioRecordSessionManager.uploadOverSessionSegments(sessionInfo!!)
        }
        mHolder.setOnClickListener(R.id.ai_detail_back, this)
        titleGroup.setOnCheckedChangeListener { _, i -> onTitleChecked(i) }
        when {
            sessionInfo?.remoteSummaryFinish() != true -> {
                titleGroup.check(R.id.ai_detail_characters)
            }
            sessionInfo?.remoteSummarySuccess() != true -> {
                titleGroup.check(R.id.ai_detail_characters)
            }
            sessionInfo?.extra?.rewriteState != 2 && sessionInfo?.srcUser == null -> {
                titleGroup.check(R.id.ai_detail_characters)
            }
            else -> {
                if (sessionInfo?.combineFinish() == true) {
                    mHolder.setVisible(R.id.ai_detail_operate_layout, true)
                    titleGroup.check(R.id.ai_detail_summary)
                } else {
                    titleGroup.check(R.id.ai_detail_characters)
                }
            }
        }

        mHolder.setOnClickListener(R.id.ai_detail_operate_menu_cancel, this)
        mHolder.setOnClickListener(R.id.ai_detail_operate_menu_complete, this)
        mHolder.setOnClickListener(R.id.ai_detail_operate_menu_layout, this)
        mHolder.setOnClickListener(R.id.ai_detail_menu_more, this)
    }

    /**
     * recreateSummary is handed to the summary fragment on each selection, so it reflects the
     * latest poll result.
     */
    private fun onTitleChecked(i: Int): Unit {
        if (i == R.id.ai_detail_summary) {
            changeFragment(summaryFragment)
            summaryFragment.recreateSummary = recreateSummary
            BehaviorUtils.addBehavior("摘要页面", "点击摘要tab", sessionInfo?._id)
        } else if (i == R.id.ai_detail_qa) {
            changeFragment(qaFragment)
            BehaviorUtils.addBehavior("提问页面", "点击提问tab", sessionInfo?._id)
        } else if (i == R.id.ai_detail_characters) {
            changeFragment(charactersFragment)
            charactersFragment.setShowTimeLine(showTimeLine)
            BehaviorUtils.addBehavior("原文页面", "点击原文tab", sessionInfo?._id)
        }
    }

    /**
     * The aidetail deep link is read only when no local session matched. It supplies shareId from
     * the recordId query parameter. If that yields nothing, the shareId extra is used.
     */
    private fun parseIntent(intent: Intent) {
        backToList = intent.getBooleanExtra("backToList", false)
        sessionId = intent.getStringExtra("session")
        sessionId?.let {
            sessionInfo = AudioRecordSessionManager.findSessionById(it)
        }
        if (sessionInfo == null && intent.action == Intent.ACTION_VIEW && "aidetail" == intent.scheme) {
            val data = intent.data
            if (data != null) {
                shareId = data.getQueryParameter("recordId")
            }
        }

        if (shareId.isNullOrEmpty()) {
            shareId = intent.getStringExtra("shareId")
        }
    }


    /**
     * While gotoPressSpeak is set, the whole gesture goes to recordAudioLayout. Every non-UP event
     * is copied as an UP into the normal view tree to end any press there. The first such copy is
     * also relabelled DOWN and sent to the layout so it sees a gesture start. For example, MOVE
     * sends UP to super, DOWN to the layout, then MOVE to the layout; later MOVEs send only UP and
     * MOVE; the final UP resets both flags.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (gotoPressSpeak) {
            if (ev.action != MotionEvent.ACTION_UP) {
                val upEvent = MotionEvent.obtain(ev)
                upEvent.action = MotionEvent.ACTION_UP
                super.dispatchTouchEvent(upEvent)
                if (!recordAudioLayoutAcceptedTouch) {
                    upEvent.action = MotionEvent.ACTION_DOWN
                    recordAudioLayout.dispatchTouchEvent(upEvent)
                    recordAudioLayoutAcceptedTouch = true
                }
            }
            recordAudioLayout.dispatchTouchEvent(ev)
            if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
                recordAudioLayoutAcceptedTouch = false
                gotoPressSpeak = false
            }
            return true
        }
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            recordAudioLayoutAcceptedTouch = false
            gotoPressSpeak = false
        }
        return super.dispatchTouchEvent(ev)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSegmentUploadEvent(event: SegmentUploadEvent) {
        DcLog.d("AiRecord", "onSegmentUploadEvent 是否有上传分段: ${hasUploadSegment()}")
        val currentFragment = getCurrentFragment()
        if (currentFragment is FragmentRecordCharacters) {
            currentFragment.refreshUploadStatus()
        }
    }

    /**
     * Requires sessionInfo to be non-null. It returns false when recordState > 0 or the local
     * record is missing. Otherwise it returns true if any file segment has a status other than 4.
     * For example, statuses [4, 4, 2] give true, and an empty list gives false.
     */
    private fun hasUploadSegment(): Boolean {
        if (sessionInfo!!.recordState > 0) return false
        val recordSessionId = sessionInfo?.recordSessionId ?: return false
        val sessionId = AudioRecordSessionManager.findSessionById(recordSessionId)
        if (sessionId == null) {
            return false
        }
        for (file in sessionId.fileSegmentList) {
            if (file.status != 4) {
                return true
            }
        }
        return false
    }

    /**
     * isBound only becomes true once onServiceConnected has stored the service, so a bind that is
     * still pending does not count.
     */
    private fun bindPlayService() {
        if (isBound()) {
            return
        }
        val intent = Intent(this, AudioMediaPlayService::class.java)
        intent.setPackage(packageName)
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun isBound(): Boolean {
        return playService != null
    }

    /**
     * The retry goes through handler, so onDestroy's removeCallbacksAndMessages cancels it.
     */
    private fun retryBindPlayService() {
        handler.sendEmptyMessageDelayed(WHAT_RETRY_BIND_SERVICE, 300)
    }

    /**
     * Session info, the listener and the player service are handed over before the replace, so the
     * fragment has them when it starts. commitAllowingStateLoss lets posted callbacks switch tabs
     * after state has been saved without throwing.
     */
    private fun changeFragment(fragment: AbsAiNoteDetailFragment) {
        if (isDestroyed) return
        val current = supportFragmentManager.findFragmentById(R.id.ai_detail_fragment_container)
        if (fragment !== current) {
            fragment.updateSessionInfo(sessionInfo)
            fragment.setOnEventListener(this)
            fragment.setPlayMediaService(playService)
            supportFragmentManager.beginTransaction()
                .replace(R.id.ai_detail_fragment_container, fragment as Fragment)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Returns null when the container is empty or holds a fragment that is not an
     * AbsAiNoteDetailFragment.
     */
    private fun getCurrentFragment(): AbsAiNoteDetailFragment? {
        val fragment = supportFragmentManager.findFragmentById(R.id.ai_detail_fragment_container)
        if (fragment != null && fragment is AbsAiNoteDetailFragment) {
            return fragment
        }
        return null
    }

    /**
     * Cancel asks for confirmation only when the characters fragment reports unsaved
     * modifications. Otherwise the edit is dropped at once.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.ai_detail_back) {
            onBackPressed()
        } else if (id == R.id.ai_detail_operate_menu_cancel) {
            if (charactersFragment.hasModifyPart()) {
                FragmentAlertDialog.Builder(this).setTitle(R.string.alert).setMessage(R.string.modify_not_save_msg)
                    .setPositiveButton(R.string.confirm) {
                        charactersFragment.cancelEdit()
                        false
                    }
                    .setNegativeButton(R.string.cancel, null).show(supportFragmentManager)
            } else {
                charactersFragment.cancelEdit()
            }
        } else if (id == R.id.ai_detail_operate_menu_complete) {
            charactersFragment.completeEdit()
        } else if (id == R.id.ai_detail_menu_more) {
            showMenu()
        }
    }

    private fun showShareDialog(sessionId: String) {
        goShareCommandCode(this, sessionId)
    }

    private fun goShare() {
        showLoadingDialog()
        val sessionId = sessionInfo?._id ?: return
        AudioRecordSessionManager.requestShareUrlV2(sessionId, object : SimpleListener() {
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                if (result != null) {
                    val jsonObject = JSONObject.parseObject(result)
                    val title = jsonObject.getString("title")
                    val poster = jsonObject.getString("imgUrl")
                    val url = jsonObject.getString("url")
                    val content = jsonObject.getString("desc")
                    ShareUtils.shareH5(this@AiNoteDetailActivity, title, content, url, poster)
                }
                closeLoadingDialog()
                BehaviorUtils.addBehavior("摘要页面", "分享", sessionInfo?._id)
            }

            override fun onError(code: Int, msg: String?) {
                closeLoadingDialog()
                runOnUiThread { ToastUtils.showLong(msg) }
            }
        })
    }

    /**
     * The copy items only make sense on the characters tab. Re-summary is offered only on the
     * summary tab when showNewSummary is true.
     */
    private fun showMenu() {
        val currentFragment = getCurrentFragment()
        var hasRealtime = if (charactersFragment != null) (charactersFragment?.hasRealtime() == true) else false
        val dialog = MoreMenuDialog(this, currentFragment is FragmentRecordCharacters, sessionInfo?.showNewSummary() == true && currentFragment is AiNoteDetailSummaryFragment, hasRealtime)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        window?.setGravity(Gravity.BOTTOM)
        dialog.show()
    }

/**
 * 录音完成对话框
 */
private var mAddMeetingPeopleDialog: FragmentAudioRecordEndDialog? = null


/**
 * Requires sessionInfo at call time, because the parameters dereference it. attendUserList is sent
 * only when non-empty. On success, the local session and the manager record, keyed by recordId,
 * still get the new list, which may be empty. The results of this call and the menu's participant
 * dialog meet through mAddMeetingPeopleDialog.
 */
fun reportMeeintJoinPeoples(userList: List<ParticipantInfo>) {
    showLoadingDialog()
    val request = CommonRequest(CmsUrl.getUrl("ai-huiji/meetingChat/upChatForDdMeeting"), object : SimpleListener() {
        override fun onSuccess(result: String?) {
            super.onSuccess(result)
            if (isDestroyed) return
            runOnUiThread {
                mAddMeetingPeopleDialog?.dismiss()
                closeLoadingDialog()
                if (sessionInfo != null) {
                    val users = arrayListOf<ParticipantInfo>()
                    users.addAll(userList)
                    sessionInfo!!.extra.attendUserList = users
                    AudioRecordSessionManager.setSessionInfoUserList(sessionInfo!!.recordId, users)
                }
            }
        }

        override fun onError(code: Int, msg: String?) {
            runOnUiThread {
                closeLoadingDialog()
                ToastUtils.showLong(msg)
            }
        }
    })
    val params = mutableMapOf("meetingChatId" to sessionInfo!!._id, "name" to sessionInfo!!.name) as MutableMap<String, Any?>
    if (userList.isNotEmpty()) {
        params["attendUserList"] = userList
    }
    request.setJsonObject(params)
    request.setMethod("POST")
    request.call()

}

/**
 * The normal back path applies when the screen was not opened from a share and not with
 * backToList, or when the splash activity is already in the stack. There, the fragment may consume
 * the press first. With network and unfinished segment uploads, the user must confirm before
 * leaving. In every other case, the splash list is started and this screen finishes.
 */
override fun onBackPressed() {
    if ((shareId.isNullOrEmpty() && !backToList) ||
            AppManager.getAppManager().haveActivity(AiNoteSplashActivity::class.java)) {
        getCurrentFragment()?.let { if (it.onBackPressed()) return }
        if (sessionInfo != null && NetUtil.checkNetworkEnable(this) && hasUploadSegment()) {
            FragmentAlertDialog.Builder(this).setTitle(R.string.alert)
                .setMessage(R.string.upload_segment_quit_msg)
                .setPositiveButton(R.string.continue_quit) {
                    finish()
                    false
                }
                .setNegativeButton(R.string.cancel, null).show(supportFragmentManager)
            return
        }
        super.onBackPressed()
    } else {
        AiNoteSplashActivity.start(this@AiNoteDetailActivity, true)
        finish()
    }
}

private fun gotoSplashList() {
    val intent = Intent(this, AiNoteSplashActivity::class.java)
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    startActivity(intent)
}

/**
 * Does nothing once _id exists. Otherwise it replaces any pending message, so repeated calls keep
 * a single 3-second timer. The handler then checks the local record by recordId: it fetches when
 * an _id has appeared and calls back here when none has.
 */
private fun sendRefreshRemoteId() {
    if (!sessionInfo?._id.isNullOrEmpty()) {
        return
    }
    if (handler.hasMessages(WHAT_REFRESH_REMOTE_SESSION_ID)) {
        handler.removeMessages(WHAT_REFRESH_REMOTE_SESSION_ID)
    }
    handler.sendEmptyMessageDelayed(WHAT_REFRESH_REMOTE_SESSION_ID, 3000)
}

/**
 * With a current session, the fuller local record from findSessionWithAll is copied into the
 * fetched info, which then replaces sessionInfo. With no session, info is stored only on the
 * shouldInit path. Polling stops only when recreateSummary is false, summaryState is 2, and either
 * chatVersion < 1 or tidyText is non-empty. For example, summaryState 2, chatVersion 1 and empty
 * tidyText keep polling. A parse failure or an error response schedules nothing, so polling ends.
 */
private fun fetchSessionInfo(sessionId: String, shouldInit: Boolean = false) {
    val request = CommonRequest(CmsUrl.getUrl("ai-huiji/meetingChat/findChat"), object : SimpleListener() {
        override fun onSuccess(result: String?) {
            super.onSuccess(result)
            if (isDestroyed) return
            try {
                val info = JSONObject.parseObject(result, SessionInfo::class.java)
                if (info != null) {
                    if (sessionInfo != null) {
                        sessionInfo?.let {
                            AudioRecordSessionManager.findSessionWithAll(it.recordId)
                                ?.let { session -> sessionInfo = session }
                        }
                        info.copyFrom(sessionInfo)
                        sessionInfo = info
                        recreateSummary = info.extra.reSummaryState == 1
                    }
                    handler.post {
                        if (shouldInit) {
                            sessionInfo = info
                            init()
                        } else {
                            getCurrentFragment()?.let {
                                if (it is AiNoteDetailSummaryFragment) {
                                    it.updateSessionInfo(sessionInfo)
                                    it.recreateSummary = recreateSummary
                                }
                                it.updateSessionInfo(sessionInfo)
                            }
                        }
                        if (!recreateSummary && info.summaryState == 2L) {
                            val chatVersion = info.extra.chatVersion
                            if (chatVersion < 1) {
                                return@post
                            }
                            val tidyText = info.tidyText
                            if (tidyText.isNullOrEmpty().not()) {
                                return@post
                            }
                        }
                        startFetchSessionTimer()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onError(code: Int, msg: String?) {
            if (isDestroyed) return
        }
    })
    request.setJsonObject(mutableMapOf("meetingChatId" to sessionId))
    request.setMethod("POST")
    request.call()
}

/**
 * The server copies the shared chat and returns it as a SessionInfo. setup runs only if parsing
 * yields one. The loading dialog closes on success, on parse failure and on error, and each close
 * is posted to the main thread.
 */
private fun fetchCopyChat(sessionId: String) {
    showLoadingDialog()
    val request = CommonRequest(CmsUrl.getUrl("ai-huiji/meetingChat/copyChatFromShare"), object : SimpleListener() {
        override fun onSuccess(result: String?) {
            super.onSuccess(result)
            if (isDestroyed) return

            try {
                val info = JSONObject.parseObject(result, SessionInfo::class.java)
                if (info != null) {
                    sessionInfo = info
                    val cmsInfo = CmsSdk.getUserInfo()
                    val localId = cmsInfo?.id
                    if (!localId.isNullOrEmpty()) {
                        val fromAnotherUser = sessionInfo!!.userId != CmsSdk.getUserInfo()?.id

                    }

                    handler.post { setup() }
                }
            } catch (e: Exception) {

            }

            handler.post { closeLoadingDialog() }
        }

        override fun onError(code: Int, msg: String?) {
            if (isDestroyed) return
            handler.post { closeLoadingDialog() }
        }
    })
    request.setJsonObject(mutableMapOf("shareId" to sessionId))
    request.setMethod("POST")
    request.call()
}

/**
 * 5 * 1000 = 5000 ms. Removing the pending message first restarts the countdown rather than adding
 * a second poll.
 */
private fun startFetchSessionTimer() {
    DcLog.d("AudioRecord", "startFetchSessionTimer");
    handler.removeMessages(WHAT_RECREATE_SUMMARY)
    handler.sendEmptyMessageDelayed(WHAT_RECREATE_SUMMARY, 5 * 1000)
}

/**
 * Created with the activity, so it runs its callback on the main thread. WHAT_RECREATE_SUMMARY
 * needs sessionInfo to be non-null. The refresh-id branch stops when sessionInfo is null, and
 * otherwise loops through sendRefreshRemoteId until an _id appears locally.
 */
val handler = Handler(Handler.Callback {
    when (it.what) {
        WHAT_RETRY_BIND_SERVICE -> bindPlayService()
        WHAT_RECREATE_SUMMARY -> fetchSessionInfo(sessionInfo!!._id)
        WHAT_REFRESH_REMOTE_SESSION_ID -> {
            sessionInfo?.let {
                val session = AudioRecordSessionManager.findSessionById(it.recordId)
                val id = session?._id.orEmpty()
                if (id.isNotEmpty()) {
                    fetchSessionInfo(session!!._id)
                } else {
                    sendRefreshRemoteId()
                }
            }
        }
    }
    true
})

/**
 * The play-state listener is registered before the service is stored and handed to the current
 * fragment. On disconnect, the fragment gets null and a rebind is scheduled 300 ms later.
 * bindPlayService proceeds because playService is now null.
 */
private val serviceConnection: ServiceConnection = object : ServiceConnection {
    override fun onServiceConnected(className: ComponentName, service: IBinder) {
        val binder = service as AudioMediaPlayService.PlayerBinder
        binder.service.addOnPlayStateListener(playStateListener)
        playService = binder.service
        DcLog.d("AiRecord", "onServiceConnected : $playService");
        setPlayServiceToFragment()
    }

    override fun onServiceDisconnected(className: ComponentName) {
        playService = null
        setPlayServiceToFragment()
        retryBindPlayService()
    }
}

/**
 * One shared instance, so the remove call in onDestroy matches the earlier add.
 */
private val playStateListener: AudioMediaPlayService.OnPlayStateListener = AiNoteDetailPlayStateListener()

/**
 * Stops playback, unregisters and unbinds only when connected. The handler is then cleared, so no
 * poll or rebind fires after destruction.
 */
override fun onDestroy() {
    super.onDestroy()
    if (isBound()) {
        playService?.stop()
        playService?.removeOnPlayStateListener(playStateListener)
        playService = null
        unbindService(serviceConnection)
    }
    handler.removeCallbacksAndMessages(null)
}

/**
 * Runs off the main thread. The wav path keeps the name up to the last dot, so /x/rec_01.pcm
 * becomes /x/rec_01.wav. The file name must therefore contain a dot. The upload is keyed by the
 * session _id and a random UUID, and sessionInfo must be non-null. The listener receives msgId,
 * timeout and duration so the result can be matched to its Q&A message.
 */
fun uploadRecordToQiniu(msgId: String, pcmPath: String, timeout: Boolean, duration: Long) {
    ExecutorUtils.execute {
        var file = File(pcmPath)

        val name = file.name
        val nameStart = name.substring(0, name.lastIndexOf("."))
        val wavFile = File(file.parentFile, "$nameStart.wav")

        val toWavUtil = PcmToWavUtil()
        DcLog.d("AudioRecord", "Pcm 文件转换完成" + wavFile.absolutePath)

        toWavUtil.pcmToWavCompressed(file.absolutePath, wavFile.absolutePath, true)
        QiniuUploadManager.upload(wavFile.absolutePath, sessionInfo!!._id, UUID.randomUUID().toString(), AiNoteDetailUploadListener(this@AiNoteDetailActivity, wavFile, msgId, timeout, duration), true)

        return@execute
    }
}

/**
 * Inner class, so it reads and changes the activity's session, fragments and showTimeLine
 * directly. Creating it also starts the wait for a missing server _id.
 */
inner class MoreMenuDialog(context: Context, var showCopy: Boolean = false, var showRecreate: Boolean = false, var hasRealtime: Boolean = true) : Dialog(context, R.style.NormalDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_note_detail_more)
        onViewCreated()
        sendRefreshRemoteId()
    }

    /**
     * Sizes the window to 360 dp high, full width, at the bottom. At a density of 2.0, 360.dp()
     * gives 720 px.
     */
    override fun onStart() {
        super.onStart()
        var window = window
        if (window != null) {
            fun Int.dp() = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                this.toFloat(),
                resources.displayMetrics
            ).toInt()

            val attrs = window.attributes
            attrs.height = 360.dp()
            attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            window.setGravity(Gravity.BOTTOM);
            window.attributes = attrs


        }
    }

    private fun onViewCreated() {
        findViewById<View>(R.id.tv_share).setOnClickListener {
            // Nothing happens while the session has no server _id yet.
            val sessionId = sessionInfo?._id ?: return@setOnClickListener
            showShareDialog(sessionId)
            this.dismiss()
        }

        // Only sets the fragment's flag and closes the menu. The characters fragment handles the
        // copy mode itself.
        findViewById<View>(R.id.tv_copy_source_char).run {
            visibility = if (showCopy) View.VISIBLE else View.GONE
            setOnClickListener {

                charactersFragment.copySourceTextMode = true
                this@MoreMenuDialog.dismiss()
            }
        }

        findViewById<View>(R.id.tv_copy_ai_edit_char).run {
            visibility = if (showCopy) View.VISIBLE else View.GONE
            setOnClickListener {
                charactersFragment.entryCopyMode()
                this@MoreMenuDialog.dismiss()
            }
        }

        // Visible only when showMenu found the summary tab and showNewSummary true.
        findViewById<View>(R.id.tv_recreator_summary).run {
            visibility = if (showRecreate) View.VISIBLE else View.GONE
            setOnClickListener {
                requestRecreateSummary()
                this@MoreMenuDialog.dismiss()
            }
        }

        // When the session has no language settings, a default with stt and rewrite at 0 is
        // passed. The dialog opens only when _id is set, but the menu closes either way.
        findViewById<View>(R.id.tv_recognition).run {
            visibility = if (showCopy) View.VISIBLE else View.GONE
            setOnClickListener {
                val languageSetting = sessionInfo?.lang ?: LanguageSettingsInfo().apply {
                    stt = 0; rewrite = 0
                }
                sessionInfo?.let {
                    if (it._id != null) {
                        LanguageRecognitionDialog.showDialog(
                            supportFragmentManager,
                            languageSetting,
                            it._id,
                        )
                    }
                }
                this@MoreMenuDialog.dismiss()
            }
        }

        // Visible only on the characters tab when realtime data exists. A tap flips the
        // activity-level flag, applies it if the characters fragment is current, and swaps the
        // icon. The line after the listener sets the starting icon from the current value.
        findViewById<ImageView>(R.id.iv_show_realtime).let { timeView ->
            findViewById<View>(R.id.layout_show_realtime).run {
                visibility = if (showCopy && hasRealtime) View.VISIBLE else View.GONE
                setOnClickListener {
                    showTimeLine = !showTimeLine
                    getCurrentFragment().let {
                        if (it is FragmentRecordCharacters) {
                            it.setShowTimeLine(showTimeLine)
                        }
                    }
                    timeView.setImageResource(if (showTimeLine) R.drawable.switch_open else R.drawable.switch_close)
                }
            }

            timeView.setImageResource(if (showTimeLine) R.drawable.switch_open else R.drawable.switch_close)

        }


        findViewById<View>(R.id.img_close).setOnClickListener {
            this@MoreMenuDialog.dismiss()
        }
        // The menu closes first. Nothing opens without an _id. The current attendees are
        // prefilled, and the returned dialog is kept so reportMeeintJoinPeoples can dismiss it
        // after a successful save.
        findViewById<View>(R.id.tv_join_peoples).run {
            setOnClickListener {
                this@MoreMenuDialog.dismiss()
                mAddMeetingPeopleDialog = FragmentAudioRecordEndDialog.showDialog(supportFragmentManager, sessionInfo?._id
                        ?: return@setOnClickListener, (sessionInfo?.extra?.attendUserList
                        ?: arrayListOf()), AiNoteDetailMoreMenuEndListener(this@AiNoteDetailActivity))
            }
        }

        // The fragment is captured when the menu is built, and the item is shown only when that
        // fragment is the Q&A tab.
        findViewById<View>(R.id.layout_clear_ai_context).run {
            val fragment = getCurrentFragment()
            visibility = if (fragment is AiNoteDetailQaFragment) View.VISIBLE else View.GONE
            setOnClickListener {
                if (fragment is AiNoteDetailQaFragment) {
                    fragment.requestClearQiContext(true)
                }
                this@MoreMenuDialog.dismiss()
            }
        }
    }

}

/**
 * On success, the visible summary fragment is marked as recreating. fetchSessionInfo then reads
 * reSummaryState, which keeps the 5-second poll running until the new summary is ready.
 * AudioRecordStartEvent is posted on the EventBus. Requires sessionInfo to be non-null.
 */
private fun requestRecreateSummary() {
    showLoadingDialog()
    val request = CommonRequest(CmsUrl.getUrl("ai-huiji/meetingChat/reSummaryHuiji"), object : SimpleListener() {
        override fun onSuccess(result: String?) {
            super.onSuccess(result)
            if (isDestroyed) return
            handler.post {
                getCurrentFragment().let {
                    if (it is AiNoteDetailSummaryFragment) {
                        it.recreateSummary = true
                    }
                }
                closeLoadingDialog()
            }
            fetchSessionInfo(sessionInfo?._id ?: return)
            EventBus.getDefault().post(AudioRecordStartEvent())
        }

        override fun onError(code: Int, msg: String?) {
            ToastUtils.showLong(msg)
            runOnUiThread {
                closeLoadingDialog()
                ToastUtils.showLong(msg)
            }
        }
    })
    request.setJsonObject(mutableMapOf("meetingChatId" to sessionInfo!!._id))
    request.setMethod("POST")
    request.call()
}

/**
 * Skips the request when a 5-second poll is already queued, so fragment requests do not stack on
 * top of polling. Does nothing without an _id.
 */
override fun onRequestSession() {
    if (handler.hasMessages(WHAT_RECREATE_SUMMARY)) return
    fetchSessionInfo(sessionInfo?._id ?: return)
}


}
