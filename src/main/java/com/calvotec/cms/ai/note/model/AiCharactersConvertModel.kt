/*
 * Sends the second-transcription requests for one meeting chat, each as a POST whose JSON body
 * carries the session ID as meetingChatId, and passes the server's reply to the caller's listener.
 * Only requestAiState keeps anything: it wraps the caller's listener, parses the reply into
 * _sttState, and both sttState and isStateFinish read that cached value. Until a check succeeds,
 * they see a default-constructed SecondSttState.
 */
package com.calvotec.cms.ai.note.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.alibaba.fastjson.JSONObject
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.SimpleSseListener
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.note.bean.SecondSttState

class AiCharactersConvertModel(application: Application) : AndroidViewModel(application) {
    // 二录状态
    private var _sttState = SecondSttState()
    val sttState: SecondSttState get() = _sttState

    /**
     * The callback goes straight to the request, so a null callback means nobody sees the result.
     */
    fun requestStartAIConvertText(sessionId: String, callback: SimpleListener? = null) {
        val url = CmsUrl.getUrl("ai-huiji/meetingChat/startSecondStt")
        val request = CommonRequest(url, callback)
        val body = mutableMapOf<String, Any>()
        body["meetingChatId"] = sessionId
        request.setJsonObject(body)
        request.setMethod("POST")
        request.call()
    }

    /**
     * Same body as requestStartAIConvertText; only the endpoint path differs.
     */
    fun requestStartAiRewrite(sessionId: String, callback: SimpleListener? = null) {
        val url = CmsUrl.getUrl("ai-huiji/meetingChat/startRewriteSecondStt")
        val request = CommonRequest(url, callback)
        val body = mutableMapOf<String, Any>()
        body["meetingChatId"] = sessionId
        request.setJsonObject(body)
        request.setMethod("POST")
        request.call()
    }


    /**
     * @param sessionId     会话ID
     * @param partId        二录段落ID
     * @param callback      后续监听字段回调
     */
    fun requestAiRewritPart(
        sessionId: String,
        partId: String,
        callback: SimpleSseListener? = null
    ) {
        val url = CmsUrl.getUrl("ai-huiji/meetingChat/sseRewriteSecondSttPart")
        // Streaming variant: no listener is given to the constructor, and the callback goes to
        // sse() instead of call().
        val request = CommonRequest(url)
        request.setJsonObject(
            mutableMapOf(
                "meetingChatId" to sessionId,
                "partId" to partId,
            )
        )
        request.setMethod("POST")
        request.sse(callback)
    }


    fun requestAiRewriteSegments(
        sessionId: String,
        segments: Map<String, String>,
        callback: SimpleListener? = null
    ) {
        val url = CmsUrl.getUrl("ai-huiji/meetingChat/multiEditSecondSttPart")
        val request = CommonRequest(url, callback)
        val editList = mutableListOf<Map<String, String>>()

        // Entries with an empty rewrite text are dropped, so {"a" to "x", "b" to ""} yields
        // editList [{partId: a, rewriteText: x}].
        segments.forEach { (partId, rewriteText) ->
            if (rewriteText.isNullOrEmpty()) {
                return@forEach
            }
            val map = mutableMapOf<String, String>()
            map["partId"] = partId
            map["rewriteText"] = rewriteText
            editList.add(map)
        }
        // If every text was empty, the request is still sent with an empty editList.
        val body = mutableMapOf<String, Any>()
        body["meetingChatId"] = sessionId
        body["editList"] = editList
        request.setJsonObject(body)
        request.setMethod("POST")
        request.call()
    }

    /**
     *  编辑ai二录段落内容
     */
    fun requestAiRewritPart(
        sessionId: String,
        partId: String,
        text: String,
        callback: SimpleListener? = null
    ) {
        // Kotlin tells this overload apart from the streaming one by its parameters: a third
        // String here, a SimpleSseListener there.
        val url = CmsUrl.getUrl("ai-huiji/meetingChat/editSecondSttPart")
        val request = CommonRequest(url, callback)
        request.setJsonObject(
            mutableMapOf(
                "meetingChatId" to sessionId,
                "partId" to partId,
                "rewriteText" to text,
            )
        )
        request.setMethod("POST")
        request.call()

    }

    /**
     *  检查二录状态
     */
    fun requestAiState(
        sessionId: String,
        callback: SimpleListener? = null
    ) {
        // An empty ID returns before any request is made, and the callback is never invoked.
        if (sessionId.isNullOrEmpty()) {
            return
        }
        val url = CmsUrl.getUrl("ai-huiji/meetingChat/checkSecondSttV2")
        // This wrapper updates the cached state first and then forwards both outcomes to the
        // caller's callback.
        val request = CommonRequest(url, object : SimpleListener() {
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                try {
                    // A null parse result skips the assignment, and an exception is swallowed;
                    // either way the old state stays, and the caller still gets onSuccess with the
                    // raw result.
                    JSONObject.parseObject(result, SecondSttState::class.java)?.let {
                        _sttState = it
                    }
                } catch (e: Exception) {
                    // 解析失败时保留原有状态
                }
                callback?.onSuccess(result)
            }

            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                callback?.onError(code, error)
            }
        })
        request.setJsonObject(mutableMapOf("meetingChatId" to sessionId))
        request.setMethod("POST")
        request.call()
    }


    /**
     * 修改用户名请求接口
     * @param sessionId     会话ID
     * @param partIdList    非批量修改时的段落ID列表
     * @param fromName      旧的名称 (批量修改时使用)
     * @param toName        新的名称
     * @param all           true为批量修改
     * @param callback      请求结果回调
     */
    fun requestModifySpeakerName(
        sessionId: String,
        partIdList: List<String>,
        fromName: String,
        toName: String,
        all: Boolean,
        callback: SimpleListener? = null
    ) {
        val url = CmsUrl.getUrl("ai-huiji/meetingChat/changeSecondSttUserNameV2")
        val request = CommonRequest(url, callback)
        val body = mutableMapOf<String, Any>()
        body["meetingChatId"] = sessionId
        body["toName"] = toName
        body["all"] = all
        // The batch path sends fromName and omits partIdList; the single path does the reverse,
        // and both send toName and all.
        if (all) {
            body["fromName"] = fromName;
        } else {
            body["partIdList"] = partIdList
        }
        request.setJsonObject(body)
        request.setMethod("POST")
        request.call()
    }

    /**
     *  撤销修改
     * @param sessionId     会话ID
     * @param callback      请求结果回调
     */
    fun requestUndoModifySpeakerName(
        sessionId: String,
        callback: SimpleListener? = null,
    ) {
        // Only the session ID is sent; the request names no particular edit.
        val url = CmsUrl.getUrl("ai-huiji/meetingChat/undoHuijiEdit")
        val request = CommonRequest(url, callback)
        val body = mutableMapOf<String, Any>()
        body["meetingChatId"] = sessionId
        request.setJsonObject(body)
        request.setMethod("POST")
        request.call()
    }

    fun fetchSessionInfo(
        sessionId: String,
        callback: SimpleListener? = null,
    ) {
        val url = CmsUrl.getUrl("ai-huiji/meetingChat/findChat")
        // The raw reply goes to the callback unparsed; nothing is cached here.
        val request = CommonRequest(url, callback)
        request.setJsonObject(mutableMapOf("meetingChatId" to sessionId))
        request.setMethod("POST")
        request.call()
    }

    fun isStateFinish(): Boolean {
        // Reads the cached state, so it reflects the last successful requestAiState, not the
        // server's current state.
        return _sttState.state == 2
    }
}
