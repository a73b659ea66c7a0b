/*
 * Shows the AI note settings screen as two lists: one with voiceprint, hot keyword and local
 * audio/video import entries, and one with a single language transcription entry. A click on the
 * first list runs that item's action, which is either an Intent to start or a Runnable; the import
 * action opens the system document picker and hands the chosen file to a bound UploadFileService.
 * The service reports progress, success and failure through OnUploadFileListener, and that text
 * reaches the import row only through a delayed Handler message. EventBus events and a
 * SettingsManager request update the voiceprint and keyword rows by changing fields on the shared
 * item objects.
 */
package com.calvotec.cms.ai.settings

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.view.View
import android.widget.ListView
import com.blankj.utilcode.util.ToastUtils
import com.bellalia.common.adapter.CommonAdapter
import com.bellalia.common.adapter.ViewHolder
import com.calvotec.cms.ai.HotKeywordSizeEvent
import com.calvotec.cms.ai.LanguageSettingsEvent
import com.calvotec.cms.ai.NetworkChangedEvent
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.SoundGrooveEvent
import com.calvotec.cms.ai.base.TranslucentActivity
import com.calvotec.cms.ai.dialog.LanguageRecognitionDialog
import com.calvotec.cms.ai.lib.R
import com.calvotec.cms.ai.settings.bean.SettingsInfo
import com.calvotec.cms.ai.translate.service.UploadFileService
import com.calvotec.cms.ai.utils.BehaviorUtils
import com.calvotec.cms.ai.utils.FileHelper
import com.calvotec.cms.ai.widget.TitleLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description:AI笔记设置
 */

class ActivitySettings : TranslucentActivity(), UploadFileService.OnUploadFileListener {

    private lateinit var titleLayout: TitleLayout
    private lateinit var listView: ListView
    private lateinit var settingAdapter: SettingsAdapter
    //语言转写设置相关控件
    private lateinit var languageLv: ListView
    private lateinit var languageSettingAdapter: SettingsAdapter
    /**
     * Kept as fields so event handlers and updateSettingInfo can change detail and intent on these
     * objects after the list is built.
     */
    private lateinit var soundGrooveItemInfo: ActivitySettings.SettingsItem
    private lateinit var keyworkItemInfo: ActivitySettings.SettingsItem
    private lateinit var languageRecognitionItem: ActivitySettings.SettingsItem
    private var aiRewriteLanguageItem: ActivitySettings.SettingsItem? = null
    private val settingsItems = mutableListOf<ActivitySettings.SettingsItem>()
    private val languageSettingsItems = mutableListOf<ActivitySettings.SettingsItem>()

    /**
     * Request code that onActivityResult matches to recognise the document picker result.
     */
    private var PICK_VIDEO_REQUEST = 0
    /**
     * Path of the upload this screen listens to. It is set when an upload starts here or when the
     * bound service reports one already running, and onDestroy uses it to detach the listener.
     */
    private var uploadingFilePath : String? = null
    /**
     * Path picked while no service was bound; onServiceConnected uploads it and then clears it.
     */
    private var showUploadFilePath : String? = null
    private val WHAT_TRY_CONNECT_BINDER = 1
    private val WHAT_UPDATE_SETTINGS_INFO = 2
    private var uploadFileService : UploadFileService? = null
    /**
     * The Handler is built while the activity is constructed on the main thread, so both message
     * kinds are handled on the main thread.
     */
    private val handler = Handler(Handler.Callback { msg ->
        when(msg.what) {
            // Retry of bindService, scheduled one second after a disconnect.
            WHAT_TRY_CONNECT_BINDER -> {
                connectUploadService()
                true
            }

            // Writes the queued text into the first IMPORT_LOCAL_AUDIO_VIDEO item and stops
            // searching. The text is whatever was enqueued, not the latest progress.
            WHAT_UPDATE_SETTINGS_INFO -> {
                settingsItems.forEach{ item ->
                    if (item.type == SettingsItemType.IMPORT_LOCAL_AUDIO_VIDEO) {
                        item.detail = msg.obj as String
                        settingAdapter.notifyDataSetChanged()
                        return@Callback true
                    }
                }
                true
            }
            else -> {
                true
            }
        }
    })

    override fun contentViewRes(): Int {
        return R.layout.activity_ai_note_settings
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
        fetchSettingsInfo()
        BehaviorUtils.addBehavior("设置", "进入页面")

        // Binding at start lets onServiceConnected pick up an upload the service is already
        // running and reattach this screen as its listener.
        connectUploadService()
    }

    private fun setupViews() {
        titleLayout = mHolder.getView(R.id.ai_note_setting_title)
        // 设置视图
        titleLayout.setBackClickListener (object : TitleLayout.OnBackClickListener {
            override fun onBackClicked() {
                finish()
            }
        })
        listView = mHolder.getView(R.id.ai_note_setting_recycle)
        // The position indexes straight into settingsItems, so the order of the add calls below
        // decides which row runs which action.
        listView.setOnItemClickListener { _, view, position, id ->
            itemJump(position, settingsItems)
        }
        settingAdapter = SettingsAdapter(this)

        /**
         * 语言转写
         */
        languageLv = mHolder.getView(R.id.ai_language_setting_recycle)
        // Any row opens the dialog, because this list holds one item. An exception while loading
        // the settings or showing the dialog becomes a toast instead of a crash.
        languageLv.setOnItemClickListener { _, _, _, _ ->
            try {
                LanguageRecognitionDialog.showDialog(
                    supportFragmentManager, SettingsManager.getLanguageSettings(), ""
                )
            } catch (e : Exception) {
                ToastUtils.showShort("设置加载失败，请稍后再试")
                e.printStackTrace()
            }

        }
        languageSettingAdapter = SettingsAdapter(this)

        // The initial detail comes from hasSoundGroove only. updateSettingInfo later chooses among
        // three states, one of which also changes the target activity.
        soundGrooveItemInfo = ActivitySettings.SettingsItem(
            ActivitySettings.SettingsItemType.SOUND_GROOVE,
            resources.getString(R.string.registe_sound_groove),
            resources.getString(R.string.registe_sound_groove_desc),
            if (SettingsManager.hasSoundGroove()) {
                resources.getString(R.string.registe_sound_groove_detail)
            } else {
                resources.getString(R.string.registe_sound_groove_detail_no)
            },
            Intent(this, ActivitySoundGroove::class.java),
            "设置",
            "声纹管理入口"
        )
        keyworkItemInfo = ActivitySettings.SettingsItem(
            ActivitySettings.SettingsItemType.KEYWORDS,
            resources.getString(R.string.registe_keywords_manager),
            resources.getString(R.string.registe_keywords_manager_desc),
            resources.getString(
                R.string.registe_keywords_manager_size,
                SettingsManager.getKeywords().size
            ),
            Intent(this, ActivityHotKeyword::class.java),
            "设置",
            "热词管理入口"
        )
        // Resulting positions are 0 voiceprint, 1 keywords and 2 import.
        settingsItems.add(soundGrooveItemInfo)
        settingsItems.add(keyworkItemInfo)
        settingsItems.add(
            ActivitySettings.SettingsItem(
                ActivitySettings.SettingsItemType.IMPORT_LOCAL_AUDIO_VIDEO,
                resources.getString(R.string.import_local_audio_and_video),
                resources.getString(R.string.import_local_audio_video_desc),
                "", Runnable {
                    if (!uploadingFilePath.isNullOrEmpty()) {
                        ToastUtils.showShort("正在上传文件，请稍后")
                    }

                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.setType("*/*")
                    val mimetypes = arrayOf("audio/*", "video/*")

                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes)
                    startActivityForResult(intent, PICK_VIDEO_REQUEST)
                },
                "设置",
                "本地音频管理入口"
            )
        )


        settingAdapter.updata(settingsItems)
        listView.setDivider(resources.getDrawable(R.drawable.shape_ai_note_list_div))
        listView.setAdapter(settingAdapter)

        /**
         * 语言转写
         */
        languageRecognitionItem = ActivitySettings.SettingsItem(
            ActivitySettings.SettingsItemType.LANGUAGE_SETTINGS
            , resources.getString(R.string.language_recognition_rewrite_settings)
            , resources.getString(R.string.language_recognition_rewrite_settings_tip), "",
            Intent(), "设置", "语言转写设置"
        )
        languageSettingsItems.add(languageRecognitionItem)
        languageSettingAdapter.updata(languageSettingsItems)
        languageLv.setDivider(resources.getDrawable(R.drawable.shape_ai_note_list_div))
        languageLv.setAdapter(languageSettingAdapter)
    }

    /**
     * item.intent is typed Any. An Intent is started, a Runnable is run, and any other value does
     * nothing, but the behavior event is logged in every case.
     */
    private fun itemJump(position: Int, settingsItems: List<ActivitySettings.SettingsItem>) {
        val item = settingsItems[position]
        if (item.intent is Intent) {
            startActivity(item.intent as Intent)
        } else if (item.intent is Runnable) {
            (item.intent as Runnable).run()
        }

        BehaviorUtils.addBehavior(item.behaviorModule, item.behaviorEventType)
    }

    /**
     * Refreshes the rows and requests settings again after a connectivity change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangedEvent(event: NetworkChangedEvent) {
        settingAdapter.updata(settingsItems)
        fetchSettingsInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addKeywordEvent(event: HotKeywordSizeEvent) {
        keyworkItemInfo.detail = resources.getString(
            R.string.registe_keywords_manager_size,
            SettingsManager.getKeywords().size
        )
        settingAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addLanguageSettingsEvent(event: LanguageSettingsEvent) {
        // Only events of type 0 are stored through SettingsManager; all other types are ignored
        // here.
        if (event.type == 0) {
            SettingsManager.updateLanguageSettings(event.languageSettings)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addSoundGrooveEvent(event: SoundGrooveEvent) {
        fetchSettingsInfo()
    }

    /**
     * 请求最新的设置信息
     */
    private fun fetchSettingsInfo() {
        SettingsManager.requestSettings(object : SimpleListener() {
            override fun onSuccess(data: String?) {
                super.onSuccess(data)
                // The listener may be called off the main thread, so the adapter and item updates
                // are posted to the UI thread.
                runOnUiThread {
                    settingAdapter.updata(settingsItems)
                    updateSettingInfo()
                }
            }

            override fun onError(errorNo: Int, strMsg: String?) {
                super.onError(errorNo, strMsg)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSettingInfoEventChanged(event: SettingsInfo) {

        updateSettingInfo();
    }

    /**
     * Changes the voiceprint and keyword items in place and does not notify either adapter itself.
     * The voiceprint row has three states, checked in order: voiceprints recorded for others show
     * a count and open the list screen; an own voiceprint opens ActivitySoundGroove with "over"
     * set to true; otherwise it opens ActivitySoundGroove without extras.
     */
    private fun updateSettingInfo() {
        if (SettingsManager.hasRecordSoundGrooveToOther()) {
            soundGrooveItemInfo.detail = resources.getString(
                R.string.registe_sound_groove_numbers,
                SettingsManager.getSoundGrooveNumber()
            )
            soundGrooveItemInfo.intent = Intent(this, SoundGrooveListActivity::class.java)
        } else if (SettingsManager.hasSoundGroove()) {
            soundGrooveItemInfo.detail =
                resources.getString(R.string.registe_sound_groove_detail)
            val i = Intent(this, ActivitySoundGroove::class.java)
            i.putExtra("over", true)
            soundGrooveItemInfo.intent = i;
        } else {
            soundGrooveItemInfo.detail =
                resources.getString(R.string.registe_sound_groove_detail_no)
            soundGrooveItemInfo.intent = Intent(this, ActivitySoundGroove::class.java)
        }
        keyworkItemInfo.detail = resources.getString(
            R.string.registe_keywords_manager_size,
            SettingsManager.getKeywords().size
        )
    }

    /**
     * Runs only for the picker request with RESULT_OK and a non-null Uri. A path that FileHelper
     * cannot resolve shows a toast and starts no upload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 处理选择的视频文件的 URI
        if (requestCode == PICK_VIDEO_REQUEST && resultCode == RESULT_OK && data != null) {
            data.data?.let {
                val path = FileHelper.getFileAbsolutePath(this, it)
                if (path != null) {
                    showUploadFilePath = path
                    // With no bound service, the path waits in showUploadFilePath until
                    // onServiceConnected uploads it.
                    if (uploadFileService == null) {
                        connectUploadService()
                    } else {
                        uploadFile(path)
                    }
                    // Queues "0%" for the import row; it appears after 500 ms unless another
                    // update is already pending.
                    updateImportAuidoSettingDesc("0%")
                } else {
                    ToastUtils.showLong("获取文件路径失败")
                }
            }
        }
    }

    /**
     * Does nothing while unbound. It records the path, asks the service to create the record from
     * the local file, then registers this activity as listener for that path.
     */
    private fun uploadFile(path: String) {
        uploadFileService?.let {
            uploadingFilePath = path
            it.createHuijiByLocalFile(path)
            it.addUploadListener(path, this)
        }
    }

    private fun connectUploadService() {
        val intent = Intent(this, UploadFileService::class.java)
        bindService(intent, serviceConnect,BIND_AUTO_CREATE)
    }

    private val serviceConnect = object : ServiceConnection {
        override fun onServiceConnected(name : ComponentName?, service:IBinder?) {
            service?.let {
                // Uploads any path picked before binding first. It then takes the service's own
                // uploadingPath, which may be an upload started earlier, and listens to it.
                uploadFileService = (it as UploadFileService.UploadBinder).service as UploadFileService?
                showUploadFilePath?.let {
                    uploadFile(it)
                    showUploadFilePath = null
                }

                uploadingFilePath =  uploadFileService?.uploadingPath
                if (!uploadingFilePath.isNullOrEmpty()) {
                    uploadFileService?.addUploadListener(uploadingFilePath,this@ActivitySettings)
                }
            }
        }

        // Clears the reference so onActivityResult goes back to binding first, then schedules a
        // rebind.
        override fun onServiceDisconnected(name : ComponentName?) {
            uploadFileService = null
            tryConnectBindService()
        }
    }

    private fun tryConnectBindService() {
        // Removing first keeps at most one retry pending when disconnects repeat.
        handler.removeMessages(WHAT_TRY_CONNECT_BINDER)
        handler.sendEmptyMessageDelayed(WHAT_TRY_CONNECT_BINDER,1000)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops pending rebinds and row updates so none of them run after destroy.
        handler.removeCallbacksAndMessages(null)
        uploadFileService?.removeUploadListener(uploadingFilePath,this)

        // Unbinds only while a service reference is held; after a disconnect the field is null and
        // unbindService is skipped.
        if (uploadFileService != null) {
            unbindService(serviceConnect)
        }
    }

    /**
     * The post is queued before the delayed success message. If the post runs while that message
     * is still pending, its empty-text update is skipped by the throttle.
     */
    override fun onUploadSuccess(path: String?, resultUrl: String?) {
        if (!isDestroyed) {
            handler.post{
                ToastUtils.showLong(R.string.upload_sucess)
                updateImportAuidoSettingDesc("")
            }
        }
        // Removing the pending update lets the final text be queued even if a progress message was
        // waiting.
        handler.removeMessages(WHAT_UPDATE_SETTINGS_INFO)
        updateImportAuidoSettingDesc(resources.getString(R.string.upload_sucess))
    }

    override fun onUploadFailed(path: String?, erro: String?) {
        if (!isDestroyed) {
            handler.post{
                ToastUtils.showLong(R.string.upload_fail)
            }
        }
        handler.removeMessages(WHAT_UPDATE_SETTINGS_INFO)
        updateImportAuidoSettingDesc(resources.getString(R.string.upload_fail))
    }

    override fun onUploadProgress(path: String?, progress: Double) {
        // progress is treated as a fraction, so 0.1234 is formatted as "12.34%".
        val percent = "%.2f%%".format(progress*100)
        updateImportAuidoSettingDesc(percent)
    }

    private fun updateImportAuidoSettingDesc(desc : String) {
        // At most one update waits at a time, and later calls are dropped until it runs. For
        // example, with 10%, 20% and 30% arriving within 500 ms, only 10% is shown when the
        // message fires.
        if (!handler.hasMessages(WHAT_UPDATE_SETTINGS_INFO)) {
            val msg = handler.obtainMessage()
            msg.what =WHAT_UPDATE_SETTINGS_INFO
            msg.obj = desc
            handler.sendMessageDelayed(msg,500)
        }
    }

    /**
     * intent holds either an Intent to start or a Runnable to run. behaviorModule and
     * behaviorEventType are passed to BehaviorUtils.addBehavior on each click.
     */
    private data class SettingsItem(
        val type: ActivitySettings.SettingsItemType,
        val title: String,
        var desc: String,
        var detail: String,
        var intent: Any,
        val behaviorModule: String,
        val behaviorEventType: String,
    )

    /**
     * Type tags for rows; the handler finds the import row by IMPORT_LOCAL_AUDIO_VIDEO.
     */
    enum class SettingsItemType {
        SOUND_GROOVE,
        KEYWORDS,
        LOCAL_AUDIO,
        IMPORT_LOCAL_AUDIO_VIDEO,
        LANGUAGE_SETTINGS
    }

    private inner class SettingsAdapter(context: Context) :
        CommonAdapter<ActivitySettings.SettingsItem>(context, R.layout.layout_ai_note_settings_item) {
        override fun bind(holder: ViewHolder?, item: ActivitySettings.SettingsItem) {
            holder?.let {
                it.setText(R.id.setting_item_title, item.title)
                it.setText(R.id.setting_item_desc, item.desc)
                it.setText(R.id.setting_item_detail, item.detail)
                // Rows with an empty desc hide the description view, so the row takes no space for
                // it; title and detail are always set.
                it.setVisibility(R.id.setting_item_desc,  if (item.desc.isNullOrEmpty()) View.GONE else View.VISIBLE)
            }
        }
    }

}
