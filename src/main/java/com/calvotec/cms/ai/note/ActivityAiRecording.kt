/*
 * Runs the recording screen: it binds to AudioRecordSerivce, shows either the recording or the
 * summary fragment according to a radio group, and keeps both supplied with the bound service and
 * the AiAudioRecordModel. onCreate builds the model, reads the intent, sets up the views and then
 * binds. Once the service connects, it restores the session's saved record status and registers a
 * state listener that starts and stops a one-second Handler tick; the tick updates the duration
 * and the free-time counters. EventBus events forward new segments to the model, and when the
 * network comes back the code creates the remote session if needed and uploads pending segments.
 * Back, delete and call-interruption paths each end, pause or delete the current
 * AudioRecordSessionManager session before the screen finishes.
 */
package com.calvotec.cms.ai.note

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.bellalia.common.AppManager
import com.bellalia.common.media.utils.NetUtil
import com.bellalia.common.utils.DcLog
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.NetworkChangedEvent
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.note.bean.SegmentInfo
import com.calvotec.cms.ai.note.bean.SessionInfo
import com.calvotec.cms.ai.note.fragment.AbsAudioRecordFragment
import com.calvotec.cms.ai.note.fragment.FragmentAlertDialog
import com.calvotec.cms.ai.note.fragment.FragmentRecordAudio
import com.calvotec.cms.ai.note.fragment.FragmentRecordSummary
import com.calvotec.cms.ai.note.model.AiAudioRecordModel
import com.calvotec.cms.ai.note.service.AudioRecordSerivce
import com.calvotec.cms.ai.utils.AudioRecordHandler
import com.calvotec.cms.ai.utils.DialogUtils
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivityAiRecording : TranslucentActivity(), View.OnClickListener, AbsAudioRecordFragment.OnRecordErrorListener {

    companion object {
        const val EXTRA_SESSION_ID = "sessionId"
        const val EXTRA_AUTO_RECORD = "auto_record"
        const val EXTRA_BACK_SPLASH = "back_splash"

        /**
         * @param sessionId 会话id
         * @param autoRecord 是否自动触发录音
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, sessionId: String?, autoRecord: Boolean = false, backSplash: Boolean = false) {
            // The session id extra is only written when it is non-empty. For a new session,
            // parseIntent therefore leaves the model's record id unset.
            val intent = Intent(context, ActivityAiRecording::class.java)
            if (!sessionId.isNullOrEmpty()) {
                intent.putExtra(EXTRA_SESSION_ID, sessionId)
            }
            intent.putExtra(EXTRA_AUTO_RECORD, autoRecord)
            intent.putExtra(EXTRA_BACK_SPLASH, backSplash)
            context.startActivity(intent)
        }
    }


    private val TAG = "ActivityAiRecording"
    var autoRecord = false
    /**
     * WHAT_RECORD_DURATION drives the tick that fires every TIME_INTERVAL (1000 ms).
     * WHAT_RETRY_BIND_RECORDING_SERVICE schedules a rebind after the service disconnects.
     */
    private val WHAT_RECORD_DURATION = 1
    private val TIME_INTERVAL = 1000L
    private val WHAT_RETRY_BIND_RECORDING_SERVICE = 2

    /**
     * 业务处理类
     */
    lateinit var mAiNodeViewModel: AiAudioRecordModel

    /**
     * 录制的音频服务
     */
    var recordService: AudioRecordSerivce? = null
    private var recordingStateListener: AudioRecordSerivce.OnRecordingStateChangedListener? = null

    /**
     * 是否录音中断
     */
    private var recordingIntercepted = false

    /**
     * 音频拦截对话框
     */
    private var shouldShowInterceptedDialog = false
    private val WHAT_CHECK_RING_TIME = 3

    override fun contentViewRes(): Int {
        return R.layout.activity_ai_recording
    }

    /**
     * Hands the model only the IAiNoteView callbacks; each one forwards to the activity's own
     * method of the same name.
     */
    private val iAiViews = object : IAiNoteView {
        override fun showLoadingDialog() {
            this@ActivityAiRecording.showLoadingDialog()
        }

        override fun createSessionSuccess() {
            this@ActivityAiRecording.createSessionSuccess()
        }

        override fun closeLoadingDialog() {
            this@ActivityAiRecording.closeLoadingDialog()
        }

    }

    /**
     * Each fragment is created once and reused, so changeFragment can compare the instance in the
     * container by identity and skip a redundant replace.
     */
    private val recordFragment by lazy { FragmentRecordAudio() }
    private val summaryFragment by lazy { FragmentRecordSummary() }

    /**
     * The order matters. The model must exist before parseIntent calls setRecordId, and before
     * rg.check in setupViews runs changeFragment, which passes the model on. The service is bound
     * last, so the first fragment receives a null service and is updated later in
     * onServiceConnected.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAiNodeViewModel = AiAudioRecordModel(this, iAiViews)
        parseIntent(intent)
        setupViews()
        initAudioService()
    }

    private fun parseIntent(intent: Intent) {
        val sessionId = intent.getStringExtra(EXTRA_SESSION_ID)
        // The default of true only applies to intents that lack the extra; start() always writes
        // the extra explicitly.
        autoRecord = intent.getBooleanExtra(EXTRA_AUTO_RECORD, true)
        if (!sessionId.isNullOrEmpty()) {
            mAiNodeViewModel.setRecordId(sessionId)
        }
    }


    private fun setupViews() {
        val rg = mHolder.getView(R.id.ai_title_group) as RadioGroup
        mHolder.setOnClickListener(R.id.ai_back, this)
        rg.setOnCheckedChangeListener { _, checkedId ->
            if (R.id.ai_record == checkedId) {
                changeFragment(recordFragment)
            } else if (R.id.ai_summary == checkedId) {
                changeFragment(summaryFragment)
            }
        }
        // Checking the button fires the listener above, so the record fragment is attached at
        // startup through changeFragment.
        rg.check(R.id.ai_record)
    }

    override fun onPause() {
        super.onPause()
        // AudioRecordSerivce.startService is called only while the bound service reports that it
        // is recording. When the service is idle or not yet bound (recordService is null), nothing
        // is started.
        if (recordService?.isRecording == true) {
            AudioRecordSerivce.startService(this)
        }
    }

    /**
     * Reached through iAiViews after the model creates a session. It copies the current session's
     * server _id into the model as the record id, then closes the loading dialog.
     */
    fun createSessionSuccess() {
        init()
        mAiNodeViewModel.setRecordId(AudioRecordSessionManager.getCurrentSession()._id)
        closeLoadingDialog()
    }

    private fun init() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ai_back -> onBackPressed()
        }
    }

    /**
     * Confirming runs delRecord on the session captured when the back dialog was opened, not on
     * whatever session is current later.
     */
    private fun showConfirmDel(ses: SessionInfo) {
        FragmentAlertDialog.Builder(this)
                .setMessage(R.string.recording_back_confirm_del)
                .setNegativeButtonColor(resources.getColor(R.color.text_red))
                .setNegativeButton(R.string.cancel) { dialog ->
                    return@setNegativeButton false
                }
                .setPositiveButtonColor(resources.getColor(R.color.ff7977eb))
                .setPositiveButton(R.string.confirm) { dialog ->
                    delRecord(ses)
                    return@setPositiveButton true
                }
                .setSize(320, 150)
                .show(supportFragmentManager)
    }

    /**
     * This dialog is shown only while the saved status is START. Pause leaves the screen with
     * RESULT_OK. End first switches to the record fragment, which also gives that fragment the
     * service and model, and then calls clickEndRecord on it.
     */
    private fun showBackDialog() {
        val ses = AudioRecordSessionManager.getCurrentSession()
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_huiji_record_back, null)
        val dialog = DialogUtils.makeBottomDialog(mThis, view)
        view.findViewById<View>(R.id.btn_del).setOnClickListener {
            showConfirmDel(ses)
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.btn_pause).setOnClickListener {
            recordService?.exitByPause()
            setResult(Activity.RESULT_OK)
            finish()
        }
        view.findViewById<View>(R.id.btn_end).setOnClickListener {
            changeFragment(recordFragment)
            recordFragment.clickEndRecord()
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.btn_close).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun onBackPressed() {
        // localRecordStatus stores a Status ordinal. START keeps the user on screen behind the
        // dialog. PAUSE pauses the service and finishes the session. Any other value, such as STOP
        // or IDEL, stops the service and then finishes the session.
        if (AudioRecordSessionManager.getCurrentSession().localRecordStatus == AudioRecordHandler.Status.START.ordinal) {
            showBackDialog()
            return
        } else if (AudioRecordSessionManager.getCurrentSession().localRecordStatus == AudioRecordHandler.Status.PAUSE.ordinal) {
            recordService?.exitByPause()
            AudioRecordSessionManager.finishSession()
            setResult(Activity.RESULT_OK)
        } else {
            recordService?.exitByStop()
            setResult(Activity.RESULT_OK)
            AudioRecordSessionManager.finishSession()
        }
        // When AppManager has no AiNoteSplashActivity, the splash is started and this screen is
        // finished, so going back never leaves the user without it.
        if (!AppManager.getAppManager().haveActivity(AiNoteSplashActivity::class.java)) {
            AiNoteSplashActivity.start(this, true)
            finish()
            return
        }
        super.onBackPressed()
    }


    /**
     * The service is paused before anything is deleted. A session with no server _id exists only
     * locally, so its record and its records/<recordId> directory are removed at once. Otherwise
     * the server delete runs first, and local cleanup waits for its success.
     */
    private fun delRecord(ses: SessionInfo) {
        recordService?.exitByPause()
        if (ses._id.isNullOrEmpty()) {
            AudioRecordSessionManager.deleteSession(ses)
            val file = File(getExternalFilesDir("records"), ses.recordId)
            FileUtils.deleteAllInDir(file.absolutePath)
            // deleteAllInDir empties the directory first, because File.delete removes a directory
            // only when it is empty.
            file.delete()
            finish()
        } else {
            reqDelRecord(ses)
        }
    }

    private fun reqDelRecord(ses: SessionInfo) {
        showLoadingDialog()
        // Sends a POST whose JSON body is {"meetingChatId": <session _id>}. On error the loading
        // dialog closes and a toast appears, while the local session and files stay in place.
        val request = CommonRequest(CmsUrl.getUrl("ai-huiji/meetingChat/delChat")
                , object : SimpleListener() {
            override fun onSuccess(text: String) {
                super.onSuccess(text)
                // The callback can arrive after the activity is destroyed. In that case the method
                // returns before any local session or file is removed.
                if (isDestroyed) {
                    return
                }
                AudioRecordSessionManager.deleteSession(ses)
                val file = File(getExternalFilesDir("records"), ses.recordId)
                FileUtils.deleteAllInDir(file.absolutePath)
                file.delete()
                closeLoadingDialog()
                finish()
                runOnUiThread {

                }
            }

            override fun onError(code: Int, error: String) {
                closeLoadingDialog()
                ToastUtils.showLong(error);
                DcLog.d(TAG, "delete error:" + error)
            }
        })
        val map = HashMap<String, String>()
        map["meetingChatId"] = ses._id
        request.setJsonObject(map)
        request.method = "POST"
        request.call()
    }


    /**
     * Each segment event is delivered on the main thread and handed to the model unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAudioFileSegmentChanged(info: SegmentInfo) {
        mAiNodeViewModel.updateSegmentInfo(info)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangedEvent(info: NetworkChangedEvent) {
        // When the network comes back and the session has no server _id yet, the session is
        // created first, and segments are uploaded only after that succeeds. A creation error is
        // ignored, so the next enable event tries again. The offline banner is updated for every
        // event.
        if (info.enable) {
            if (AudioRecordSessionManager.getCurrentSession()._id.isNullOrEmpty()) {
                DcLog.d(TAG, "执行请求chat id")
                mAiNodeViewModel.createSession(object : SimpleListener() {
                    override fun onSuccess(result: String?) {
                        super.onSuccess(result)
                        // 检测是否需要上传的录音片段
                        uploadSegment();
                    }

                    override fun onError(code: Int, errMsg: String?) {
                    }

                });
            } else {
                // 检测是否需要上传的录音片段
                uploadSegment();
            }
        }
        mHolder.setVisible(R.id.ai_network_disable, !info.enable)
    }


    /**
     * The loop walks a copy of fileSegmentList, so changes that uploadOrReportSegment makes to the
     * session's list do not disturb the iteration. An empty list uploads nothing.
     */
    private fun uploadSegment() {
        DcLog.d(TAG, "检测是否需要上传的录音片段");
        val session = AudioRecordSessionManager.getCurrentSession();
        val segments = ArrayList<SegmentInfo>();
        if (!session.fileSegmentList.isEmpty()) {
            segments.addAll(session.fileSegmentList);
        }

        for (segment in segments) {
            DcLog.d(TAG, "执行上传片段 sessionid : " + session.recordId + " segment id : " + segment.sessionId);
            AudioRecordSessionManager.uploadOrReportSegment(session, segment);
        }
    }

    /**
     * The service, autoRecord, model and error listener are refreshed on the target fragment every
     * time, even when it is already shown. The replace transaction runs only when a different
     * instance occupies the container.
     */
    private fun changeFragment(fragment: AbsAudioRecordFragment) {
        val other = supportFragmentManager.findFragmentById(R.id.ai_fragment_container);
        fragment.setRecordService(recordService, autoRecord);
        fragment.setNodeViewModel(mAiNodeViewModel);
        fragment.setOnRecordErrorListener(this)
        if (fragment != other) {
            supportFragmentManager.beginTransaction().replace(R.id.ai_fragment_container, fragment).commit()
        }
    }

    /**
     * Returns null when the container is empty or holds some other type. Each call re-attaches the
     * current model to the fragment it returns.
     */
    private fun getCurrentFragment(): AbsAudioRecordFragment? {
        val fragment = supportFragmentManager.findFragmentById(R.id.ai_fragment_container);
        if (fragment is AbsAudioRecordFragment) {
            fragment?.setNodeViewModel(mAiNodeViewModel);
            return fragment;
        }
        return null;
    }


    private fun initAudioService() {
        bindAudioRecordingService()
    }

    /**
     * This follows only recordService: it becomes true in onServiceConnected and false again in
     * onServiceDisconnected.
     */
    private fun isBound(): Boolean {
        return recordService != null;
    }

    override fun onResume() {
        super.onResume()
        // A call interception that happened while the screen was in the background shows its
        // dialog here, on return.
        if (shouldShowInterceptedDialog) {
            showInterceptedDialog()
        }
        // The banner is recomputed from the live network state on every resume, not only from
        // NetworkChangedEvent.
        mHolder.setVisible(R.id.ai_network_disable, !NetUtil.checkNetworkEnable(this))
    }

    private fun bindAudioRecordingService() {
        if (isBound()) {
            return;
        }
        val intent = Intent(this, AudioRecordSerivce::class.java)
        intent.setPackage(packageName);
        // Uses an explicit component and package, and BIND_AUTO_CREATE creates the service if it
        // is not already running.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            recordService = (service as AudioRecordSerivce.RecordingBinder).service
            // When the service's record handler is not yet initialised but the session has a
            // recordSessionId, the handler is initialised with the model's paths. The saved status
            // is then replayed: START restarts recording, STOP stops it, and PAUSE pauses it. With
            // an empty recordSessionId, nothing is restored.
            if (recordService?.audioRecordHandleIsInited() == false) {
                val recordId = AudioRecordSessionManager.getCurrentSession().recordSessionId
                if (!recordId.isNullOrEmpty()) {
                    recordService?.initRecordHandler(mAiNodeViewModel.recordRootDir, mAiNodeViewModel.recordFullFileName, mAiNodeViewModel.currentSessionId);
                    val recordStatus = AudioRecordSessionManager.getCurrentSession().localRecordStatus;
                    if (recordStatus == AudioRecordHandler.Status.START.ordinal) {
                        // 如果录音中断尝试恢复录音
                        recordService?.startRecord(mAiNodeViewModel.recordRootDir, mAiNodeViewModel.recordFullFileName, mAiNodeViewModel?.currentSessionId);
                    } else if (recordStatus == AudioRecordHandler.Status.STOP.ordinal) {
                        // 停止重启后的录音
                        recordService?.stopRecord();
                    } else if (recordStatus == AudioRecordHandler.Status.PAUSE.ordinal) {
                        recordService?.pauseRecord()
                    }
                }
            }

            // Recording that is already in progress restarts the duration tick right away.
            if (recordService?.isRecording == true) {
                startRecordTime();
            }

            // The visible fragment may have been attached while recordService was still null, so
            // it is given the service now and told that the binding is up.
            val cur = getCurrentFragment()
            cur?.let {
                it.setRecordService(recordService, autoRecord)
                it.onBindAudioServiceStateChanged(true)
            }

            val listener = object : AudioRecordSerivce.OnRecordingStateChangedListener {
                // A transition from false to true only sets a flag, and the dialog appears on the
                // next onResume. A transition from true to false resumes recording, or starts it
                // when the handler is not initialised, but only if the service is paused because
                // of a call.
                override fun onAudioRecordIntercepted(oldState: Boolean, newState: Boolean) {
                    //通话拦截录音处理逻辑
                    if (!oldState && newState) shouldShowInterceptedDialog = true
                    if (oldState && !newState) {
                        // 处理被拦截的数据
                        recordService?.let {
                            if (it.recordStatus == AudioRecordHandler.Status.PAUSE && it.interceptByCall) {
                                if (it.audioRecordHandleIsInited()) {
                                    it.resumeRecord()
                                } else {
                                    it.startRecord(mAiNodeViewModel.recordRootDir, mAiNodeViewModel.recordFullFileName, mAiNodeViewModel.currentSessionId)
                                }
                            }
                        }
                    }
                }

                override fun onNewAudioSegmentFile(segmentInfo: SegmentInfo) {

                }

                // Any status other than IDEL clears autoRecord, so fragments that receive the
                // service later get false. START runs the tick, and every other status stops it.
                override fun onRecordingStateChanged(status: AudioRecordHandler.Status) {
                    if (status != AudioRecordHandler.Status.IDEL) {
                        autoRecord = false
                    }
                    when (status) {
                        AudioRecordHandler.Status.START -> {
                            startRecordTime();
                        }
                        else -> {
                            stopRecordTime();
                        }
                    }
                }

            }
            // The listener is kept so that onDestroy can remove exactly this instance from the
            // service.
            recordingStateListener = listener
            recordService?.addOnRecordingStateChangedListener(listener)
        }

        // The reference is cleared so that isBound returns false, and a rebind is attempted 300 ms
        // later through the handler.
        override fun onServiceDisconnected(name: ComponentName) {
            recordService = null
            retryBindAudioService();
        }
    }

    private fun retryBindAudioService() {
        handler.sendEmptyMessageDelayed(WHAT_RETRY_BIND_RECORDING_SERVICE, 300)
    }

    /**
     * Teardown runs in this order: stop the tick, detach the listener, unbind, drop every pending
     * message (including a queued rebind), clear the mark note, and destroy the model.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopRecordTime()
        recordingStateListener?.let { recordService?.removeOnRecordingStateChangedListener(it) }
        unbindService(serviceConnection)
        handler.removeCallbacksAndMessages(null)
        AudioRecordSessionManager.currentMarkNoteInfo = null
        mAiNodeViewModel.destroy()
    }

    private fun showInterceptedDialog() {
        // The flag is cleared first, so the dialog is shown once per interception.
        shouldShowInterceptedDialog = false
        FragmentAlertDialog.Builder(this)
                .setMessage(R.string.recording_intercepted_by_call)
                .setNegativeButtonColor(resources.getColor(R.color.ff7977eb))
                .setNegativeButton(R.string.continue_record) { dialog ->
                    recordService?.let {
                        if (it.audioRecordHandleIsInited()) {
                            it.resumeRecord()
                        } else {
                            it.startRecord(mAiNodeViewModel.recordRootDir, mAiNodeViewModel.recordFullFileName, mAiNodeViewModel.currentSessionId)
                        }
                    }
                    dialog.dismiss()
                    return@setNegativeButton true
                }
                .setPositiveButtonColor(resources.getColor(R.color.ff7F5A))
                .setPositiveButton(R.string.end_and_save) {
                    // Ending stops the recorder and saves STOP as the status. finishRecord and
                    // endSession run only while the network is available; the screen closes either
                    // way.
                    recordService?.stopRecord()
                    AudioRecordSessionManager.updateSessionRecordStatus(AudioRecordHandler.Status.STOP.ordinal)
                    if (NetUtil.checkNetworkEnable(this)) {
                        AudioRecordSessionManager.finishRecord(null)
                        recordService?.endSession()
                    }
                    finish()
                    return@setPositiveButton true
                }
                .show(supportFragmentManager)
    }

    /**
     * While messages keep arriving, each tick re-posts itself through startRecordTime, giving a
     * one-second loop until stopRecordTime or onDestroy removes it. The duration falls back to 0
     * when no service is bound.
     */
    private val handler = Handler(Handler.Callback {
        if (it.what == WHAT_RECORD_DURATION) {
            val time = recordService?.recordDuration ?: 0L
            AudioRecordSessionManager.getCurrentSession()?.duration = time;
            val fragment = getCurrentFragment();
            fragment?.setRecordDuration(time)
            startRecordTime()
            // Only ticks in the START status use up free time. When canRecordAudioByNoCompany
            // turns false, the recorder is paused, its notification is cleared and an alert is
            // shown.
            if (recordService?.recordStatus == AudioRecordHandler.Status.START) {
                // 免费剩余时长减时
                AudioRecordSessionManager.minusRecordResidueTime();
                AudioRecordSessionManager.recordSecondAddTime += 1;
                if (!AudioRecordSessionManager.canRecordAudioByNoCompany()) {
                    recordService?.pauseRecord()
                    recordService?.cleanNotifaciton()
                    FragmentAlertDialog.Builder(this)
                            .setMessage(R.string.record_time_over)
                            .setNegativeButtonColor(resources.getColor(R.color.ff7977eb))
                            .setNegativeButton(R.string.confirm, null)
                            .show(supportFragmentManager)
                }
                // The report is sent on every tick where the counter exceeds 30. For example, a
                // counter starting at 0 first reports on the 31st recorded second.
                if (AudioRecordSessionManager.recordSecondAddTime > 30) {
                    AudioRecordSessionManager.reportRecordResidueTime();
                }
            }
        } else if (it.what == WHAT_RETRY_BIND_RECORDING_SERVICE) {
            bindAudioRecordingService();
        }
        return@Callback true
    })

    internal fun startRecordTime() {
        // Removing before posting keeps at most one tick pending, so repeated calls never speed up
        // the counter.
        handler.removeMessages(WHAT_RECORD_DURATION)
        handler.sendEmptyMessageDelayed(WHAT_RECORD_DURATION, TIME_INTERVAL);
    }

    internal fun stopRecordTime() {
        handler.removeMessages(WHAT_RECORD_DURATION)
    }

    /**
     * For error 1, a bound service is handed to the visible fragment again. A rebind is queued
     * only when none is already pending, and bindAudioRecordingService returns early if the
     * service is already bound.
     */
    override fun onError(error: Int) {
        // 错误码 1：重新设置服务，并在需要时重新绑定
        if (error == 1) {
            if (recordService != null) {
                val cur = getCurrentFragment()
                cur?.let {
                    it.setRecordService(recordService, autoRecord)
                    it.onBindAudioServiceStateChanged(true)
                }
            }
            if (!handler.hasMessages(WHAT_RETRY_BIND_RECORDING_SERVICE)) {
                retryBindAudioService();
            }
        }
    }

}
