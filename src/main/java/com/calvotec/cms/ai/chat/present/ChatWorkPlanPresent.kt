/*
 * Runs a work-report chat over two IM endpoints. fetchHistory posts the chat id, converts the
 * returned messages to CmsMsg for the view, then arms a 30-second main-thread timer that calls it
 * again, so once started, history keeps polling. sendMessage posts text or audio and hands the
 * message to the view after the server returns its id. Both build the chat id from appInfo's
 * sessionId, so setAppInfo should come first, and onDestory ends the polling.
 */
package com.calvotec.cms.ai.chat.present

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.chat.bean.ChooseFileInfo
import com.calvotec.cms.ai.chat.bean.ImMessage
import com.calvotec.cms.ai.entity.ChatFile
import com.calvotec.cms.ai.entity.ChatPic
import com.calvotec.cms.ai.entity.CmsMsg
import com.calvotec.cms.ai.http.GptsRequest

class ChatWorkPlanPresent : IChatPresent {

    /**
     * Nullable and public; every callback uses a safe call, so results are dropped until a view is
     * attached.
     */
    var iView: IChatView? = null
    private var appInfo: AppInfo? = null
    /**
     * Set only by onDestory; once true, sendFetchHistoryTimer schedules nothing, though a request
     * already in flight still reaches the view.
     */
    private var destroyed = false

    private val WHAT_FETCH_HISTORY = 1

    /**
     * Bound to the main looper, so each timed poll starts fetchHistory on the main thread;
     * returning true marks the message handled.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        when (it.what) {
            WHAT_FETCH_HISTORY -> {
                fetchHistory()
                // Re-arms right away; when the request callback calls sendFetchHistoryTimer too,
                // the hasMessages check keeps a single pending tick.
                sendFetchHistoryTimer()
            }
        }
        true
    }

    private fun sendFetchHistoryTimer() {
        // Keeps at most one pending poll and none after destruction.
        if (destroyed || handler.hasMessages(WHAT_FETCH_HISTORY)) {
            return
        }

        val message = handler.obtainMessage()
        message.what = WHAT_FETCH_HISTORY
        // 30,000 ms between polls.
        handler.sendMessageDelayed(message, 1000 * 30)
    }
    override fun attachIChatView(view: IChatView) {
        iView = view
    }

    override fun setAppInfo(appInfo: AppInfo) {
        this.appInfo = appInfo
    }

    override fun supportHistory() = false

    override fun supportAppDetail() = false

    override fun supportTTS() = false

    override fun fetchHistory() {
        val request = GptsRequest("/gpts/im/listMessage",
            object : SimpleListener() {
                override fun onSuccess(result: String?) {
                    super.onSuccess(result)
                    // A null or empty result, or an empty list, leaves the view untouched, but the
                    // timer is still re-armed below.
                    if (!result.isNullOrEmpty()) {
                        var internalList = JSONArray.parseArray(result, ImMessage::class.java)
                        if (internalList.isNotEmpty()) {
                            var msgList = internalList.map { internalMsg ->
                                val imMessage = CmsMsg()
                                val personId = internalMsg.personId
                                // With no user info the comparison is against null, so a message
                                // whose personId is null counts as the user's own.
                                val userInfo = CmsSdk.getUserInfo()
                                // 0：本人发送，1：他人发送，5：卡片
                                if (personId == userInfo?.personId) {
                                    imMessage.type = 0
                                    imMessage.data.question = internalMsg.text
                                } else {
                                    imMessage.type = 1
                                    imMessage.data.answer = internalMsg.text
                                }
                                if (!TextUtils.isEmpty(internalMsg.audioUrl)) {
                                    imMessage.audioUrl = internalMsg.audioUrl
                                }

                                // A missing duration becomes 0.
                                imMessage.audioLength = internalMsg.audioDuration?.toLong() ?: 0L
                                imMessage._id = internalMsg.id
                                imMessage.userName = internalMsg.userName
                                imMessage.headUrl = internalMsg.headUrl
                                imMessage.cardInfo = internalMsg.card
                                // A card overrides the type chosen above with 5 and sets
                                // lookDetail, whichever side sent it.
                                imMessage.cardInfo?.let {
                                    imMessage.type = 5
                                    it.lookDetail = true
                                }

                                internalMsg.fileList?.let {
                                    if (it.isNotEmpty()) {
                                        for (cmsFile in it) {
                                            val fileType =
                                                ChooseFileInfo.getFileMime(cmsFile.fileExt)
                                            // Files of kind "img" become pictures; any other kind
                                            // is listed as a file, keeping its kind in mineType.
                                            if ("img" == fileType) {
                                                imMessage.data.imgList.add(ChatPic(cmsFile.fileUrl))
                                            } else {
                                                val chatFile = ChatFile()
                                                chatFile.name = cmsFile.fileName
                                                chatFile.url = cmsFile.fileUrl
                                                chatFile.size = cmsFile.fileSize
                                                chatFile.mineType = fileType
                                                imMessage.data.chatFileList.add(chatFile)
                                            }
                                        }
                                    }
                                }

                                imMessage
                            }

                            // Each successful poll passes the whole list the server returned, not
                            // just new messages.
                            iView?.onHistoryList(msgList)
                        }
                    }
                    sendFetchHistoryTimer()
                }

                override fun onError(code: Int, errorResult: String?) {
                    super.onError(code, errorResult)
                    sendFetchHistoryTimer()
                }
            })

        val body = JSONObject()
        val sessionId = appInfo?.sessionId
        // Adds the "workReport_" prefix unless it is already there, e.g. "42" becomes
        // "workReport_42"; a null sessionId gives "workReport_null".
        body["chatId"] = if (sessionId?.startsWith("workReport_") == true) sessionId else "workReport_" + sessionId
        request.jsonObject = body
        request.method = "POST"
        request.call()
    }

    override fun sendMessage(message: CmsMsg): CmsMsg? {
        val body = JSONObject()
        body["audioUrl"] = message.audioUrl
        body["audioDuration"] = message.audioDuration
        body["text"] = message.data.question
        // msgType is 2 when an audio URL is present and 0 otherwise, since both inner branches
        // give 0.
        val messageType = if (!message.audioUrl.isNullOrEmpty()) {
            2
        } else {
            if (message.data.question.isNullOrEmpty()) {
                0
            } else {
                0
            }
        }
        body["msgType"] = messageType

        val sessionId = appInfo?.sessionId
        // Unlike fetchHistory, a null sessionId leaves chatId out of the body.
        sessionId?.let {
            if (sessionId.startsWith("workReport_")) {
                body["chatId"] = sessionId
            } else {
                body["chatId"] = "workReport_" + sessionId
            }
        }

        val request = GptsRequest("/gpts/im/sendMessage",
            object : SimpleListener() {
                override fun onSuccess(result: String?) {
                    super.onSuccess(result)
                    if (!result.isNullOrEmpty()) {
                        val obj = JSONObject.parseObject(result)
                        // Writes the server id onto the same message object that goes to the view.
                        message._id = obj.getString("id")
                        iView?.onReceiveMsg(message)
                    }
                }

                // On failure the view is not notified.
                override fun onError(code: Int, errorResult: String?) {
                    super.onError(code, errorResult)
                }
            })

        request.jsonObject = body
        request.method = "POST"
        request.call()

        // Returns null at once; the sent message reaches the view only through onReceiveMsg.
        return null
    }

    override fun onDestory() {
        destroyed = true
        // Drops the pending poll; with destroyed set, late callbacks cannot schedule another.
        handler.removeCallbacksAndMessages(null)
    }


}
