/*
 * Keeps one process-wide cached copy of the user's settings and keeps it in step with the server.
 * requestSettings fetches the whole settings record, parses it, replaces the cached copy and posts
 * it on the default EventBus. The getters read only that cached copy, so they return defaults
 * until a fetch succeeds. The keyword, voice registration and voice clearing calls each post to
 * the server. On success they either patch the cache directly or call requestSettings to reload
 * it, then post an event so open screens can refresh.
 */
package com.calvotec.cms.ai.settings

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SPUtils
import com.bellalia.common.media.utils.FileUtil
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.HotKeywordSizeEvent
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.SoundGrooveEvent
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.note.bean.LanguageSettingsInfo
import com.calvotec.cms.ai.settings.bean.SettingsInfo
import com.calvotec.cms.ai.utils.CommonUtil
import com.calvotec.cms.ai.utils.ExecutorUtils
import java.io.File
import org.greenrobot.eventbus.EventBus

object SettingsManager {
    /**
     * Replaced as a whole by requestSettings after each successful parse; it starts as a default
     * instance so the getters work before the first fetch.
     */
    private var settingsInfo = SettingsInfo()

    /**
     * A non-empty voice id in the user's own settings counts as a registered voiceprint;
     * requestSettings also checks this to store the guide-finished flag.
     */
    fun hasSoundGroove() = !settingsInfo.mySetting.xunfeiOstVoiceId.isNullOrEmpty()

    fun hasRecordSoundGrooveToOther() = settingsInfo.canRecordOther

    fun getKeywords() = settingsInfo.mySetting.hotWord

    fun getSoundGrooveNumber() = settingsInfo.myUpSettingList.size

    /**
     * Callers that keep the returned list must call this again after requestSettings replaces
     * settingsInfo, which the list screen does on every settings event.
     */
    fun getSoundGrooveList() = settingsInfo.myUpSettingList

    /**
     * When the server sent no language record, this fills in a default with stt and rewrite both
     * 0, so callers get a record rather than null.
     */
    fun getLanguageSettings() : LanguageSettingsInfo {
        if (settingsInfo.mySetting.huijiLang == null) {
            settingsInfo.mySetting.huijiLang = LanguageSettingsInfo().apply {
                stt = 0
                rewrite = 0
            }
        }
        return settingsInfo.mySetting.huijiLang
    }

    fun updateLanguageSettings(settings: LanguageSettingsInfo) {
        if (settingsInfo.mySetting.huijiLang == null) {
            settingsInfo.mySetting.huijiLang = LanguageSettingsInfo()
        }
        // Changes the cached record only; nothing here sends it to the server.
        settingsInfo.mySetting.huijiLang = settings
    }

    /**
     * The cached keywords change only after the server accepts the list, so a failed request
     * leaves the old keywords in place. Sending three words clears the cache, refills it with them
     * and posts a size of 3; an empty list clears all keywords and posts 0.
     */
    fun updateKeywords(keywords: ArrayList<String>, callback: SimpleListener? = null) {
        CommonRequest(CmsUrl.getUrl("filegpt/user/updateUserHotWord"), object : SimpleListener() {
            override fun onSuccess(body: String) {
                super.onSuccess(body)
                settingsInfo.mySetting.hotWord.clear()
                if (keywords.isNotEmpty()) {
                    settingsInfo.mySetting.hotWord.addAll(keywords)
                }
                EventBus.getDefault().post(HotKeywordSizeEvent(keywords.size))
                callback?.onSuccess(body)
            }

            override fun onError(code: Int, msg: String) {
                super.onError(code, msg)
                callback?.onError(code,msg)
            }
        }).also {
            it.setJsonObject(mutableMapOf<String, Any>().apply {
                this["hotWord"] = keywords
            })
            it.setMethod("POST")
        }.call()
    }

    fun requestRegisteSoundGroove(
        context: Context,
        filePath: String,
        personId: String? = null,
        callback: SimpleListener? = null
    ) {
        val file = File(filePath)
        // The file is checked on the caller's thread, so a missing file reports error code 1 at
        // once without starting background work.
        if (!file.exists()) {
            callback?.onError(1,"1")
            return
        }
        // Reading and encoding the audio run on the executor, so a failed read reports its error
        // from that background thread.
        ExecutorUtils.execute {
            val fileByteCode = FileUtil.getFileByteCode(file)
            if (fileByteCode == null) {
                callback?.onError(1,"1")
                return@execute
            }
            val base64 = CommonUtil.base64(fileByteCode)
            CommonRequest(CmsUrl.getUrl("filegpt/user/regXunfeiVoice"), object : SimpleListener() {
                override fun onSuccess(body: String) {
                    super.onSuccess(body)
                    callback?.onSuccess(body)
                    EventBus.getDefault().post(SoundGrooveEvent())
                    // The reload runs after the event is posted, so hasSoundGroove and the voice
                    // list show the new registration only once the fetch returns.
                    requestSettings()
                }

                override fun onError(code: Int, msg: String) {
                    super.onError(code, msg)
                    callback?.onError(code, msg)
                }
            }).also {
                val jsonMap = mutableMapOf<String, Any>()
                jsonMap["audio"] = base64
                // The otherPersonId key is sent only for a non-empty personId; otherwise the body
                // carries the audio alone.
                if (!personId.isNullOrEmpty()) {
                    jsonMap["otherPersonId"] = personId
                }
                it.setJsonObject(jsonMap)
                it.setMethod("POST")
            }.call()
        }
    }

    /**
     * On success this follows the same order as registration: caller callback, then
     * SoundGrooveEvent, then a settings reload. With no personId, an empty map is sent as the
     * body.
     */
    fun requestClearSound(context: Context, personId: String? = null, callback: SimpleListener? = null) {
        ExecutorUtils.execute {
            CommonRequest(
                "POST",
                CmsUrl.getUrl("filegpt/user/clearXunfeiVoice"),
                object : SimpleListener() {
                    override fun onSuccess(body: String) {
                        callback?.onSuccess(body)
                        EventBus.getDefault().post(SoundGrooveEvent())
                        requestSettings()
                    }

                    override fun onError(code: Int, msg: String) {
                        callback?.onError(code, msg)

                    }
                }).also {
                val jsonMap = HashMap<String, String?>()
                if (!personId.isNullOrEmpty()) {
                    jsonMap["otherPersonId"] = personId
                }
                it.setJsonObject(jsonMap)
            }.call()
        }
    }

    @JvmStatic
    fun requestSettings(callback: SimpleListener? = null) {
        CommonRequest(CmsUrl.getUrl("filegpt/user/settingInfo"), object : SimpleListener() {
            override fun onSuccess(body: String) {
                super.onSuccess(body)
                try {
                    // When parsing yields null, the old cache stays and that old object is posted.
                    // When parsing throws, the old cache stays and no event is posted.
                    JSONObject.parseObject(body, SettingsInfo::class.java)?.also {
                        settingsInfo = it
                    }
                    EventBus.getDefault().post(settingsInfo)
                } catch (e: Exception) {

                }
                // This check reads whatever is cached, so after a failed parse it still runs
                // against the previous settings, and the caller still gets onSuccess.
                if (hasSoundGroove()) {
                    SPUtils.getInstance().put("sound_groove_guide_finish", true)
                }
                callback?.onSuccess(body)
            }

            override fun onError(code: Int, msg: String) {
                super.onError(code, msg)
                callback?.onError(code, msg)
            }
        }).also {
            it.setMethod("POST")
        }.call()
    }

    const val MAX_HOTKEYWORD_SIZE = 500
    /**
     * Sends state as a string query parameter on a GET; the result gets only the base listener's
     * handling.
     */
    fun reportOpenSecret(state: Int) {
        CommonRequest(CmsUrl.getUrl("ai-user/user/update/saveLoginStatus"), object : SimpleListener() {
                override fun onSuccess(body: String) {
                    super.onSuccess(body)
                }

                override fun onError(code: Int, msg: String) {
                    super.onError(code, msg)
                }
        }).also {
            val map = HashMap<String,String>()
            map.put("status",state.toString())
            it.setParams(map)
            it.setMethod("GET")
        }.call()
    }
}
