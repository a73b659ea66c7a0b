/*
 * Sends the chat screen's side requests. The TTS config is published through a LiveData that
 * getTokenInfo exposes read-only, and it is posted only for a non-empty, parseable body. Card
 * details and score changes pass the caller's listener straight to GptsRequest, so the caller
 * handles the raw result and any error. Like and dislike use the same endpoint and differ only in
 * the score sent.
 */
package com.calvotec.cms.ai.chat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.chat.bean.StreamTTSConfig
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.http.GptsRequest

/**
 * AI 对话页的请求：流式播报的 token、合同卡片详情、点赞/点踩
 */
class GptsChatViewModel : ViewModel() {

    /**
     * Kept private and exposed only as LiveData, so only fetchStreamTTSTOken can post into it.
     */
    private val tokenInfo = MutableLiveData<StreamTTSConfig>()

    fun getTokenInfo(): LiveData<StreamTTSConfig> = tokenInfo

    /**
     * 获取应用的流式语音合成配置（appKey、token、音色），成功后通过 getTokenInfo 发出
     */
    fun fetchStreamTTSTOken(appId: String) {
        val request = GptsRequest("/gpts/gptApp/getStreamTtsToken", object : SimpleListener() {
            override fun onSuccess(result: String?) {
                // An empty body posts nothing, so observers keep any config they already had.
                if (result.isNullOrEmpty()) {
                    return
                }
                // Posted rather than set, which lets the request callback publish it from any
                // thread.
                JSON.parseObject(result, StreamTTSConfig::class.java)?.let { tokenInfo.postValue(it) }
            }
        })
        request.setMethod(CommonRequest.GET)
        request.setParams(hashMapOf("appId" to appId)).call()
    }

    /**
     * 合同卡片详情，listener 收到 CardDetailInfo 的 JSON
     */
    fun fetchContractCardInfo(msgId: String?, listener: SimpleListener) {
        val request = GptsRequest("/gpts/session/getCardDetail", listener)
        request.setMethod(CommonRequest.GET)
        // A null msgId is sent as an empty messageId.
        request.setParams(hashMapOf("messageId" to (msgId ?: ""))).call()
    }

    /**
     * zan 为当前是否已点赞：已点赞时取消（score 0），否则点赞（score 5）
     */
    fun requestZanMessage(id: String?, zan: Boolean, listener: SimpleListener) {
        updateScore(id, if (zan) 0 else 5, listener)
    }

    /**
     * cai 为当前是否已点踩：已点踩时取消（score 0），否则点踩（score 1）
     */
    fun requestCaiMessage(id: String?, cai: Boolean, listener: SimpleListener) {
        updateScore(id, if (cai) 0 else 1, listener)
    }

    /**
     * Sends messageId and score as a JSON body with POST. The id is put in as given, including
     * null.
     */
    private fun updateScore(id: String?, score: Int, listener: SimpleListener) {
        val request = GptsRequest("/gpts/session/updateMessageScore", listener)
        val params = JSONObject()
        params["messageId"] = id
        params["score"] = score
        request.setMethod(CommonRequest.POST)
        request.setJsonObject(params).call()
    }
}
