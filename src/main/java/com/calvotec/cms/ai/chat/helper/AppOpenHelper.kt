/*
 * Asks the server how a chat app should open, then starts either the web chat screen or the native
 * chat screen. openApp and openAppBySession both go through fetchAppOpenWay. They parse the
 * returned text as AppInfoOpenWay and start an activity from that callback, so nothing opens until
 * the request returns. A failed request or a null parse result opens nothing.
 */
package com.calvotec.cms.ai.chat.helper

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.chat.GptsChatActivity
import com.calvotec.cms.ai.chat.GptsWebChatActivity
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.chat.bean.AppInfoOpenWay
import com.calvotec.cms.ai.chat.bean.ChatHistorySessionInfo
import com.calvotec.cms.ai.http.CommonRequest

class AppOpenHelper {
    companion object {
        /**
         * Only OPEN_WAY_H5 is compared; any other openWay, this one included, leads to the native
         * chat screen.
         */
        const val OPEN_WAY_NATIVE = 1
        const val OPEN_WAY_H5 = 2
        const val useNativeChat = false

        /**
         * Runs the base SimpleListener handling, then forwards the result unchanged to the
         * caller's listener. An empty appId or sessionId is left out of the query instead of being
         * sent empty.
         */
        @JvmStatic
        fun fetchAppOpenWay(appId: String, sessionId: String, listener: SimpleListener) {
            val url = CmsUrl.getUrl("gpts/gptApp/getAppOpenWay")
            val request = CommonRequest(url, object : SimpleListener() {
                override fun onSuccess(text: String) {
                    super.onSuccess(text)
                    listener.onSuccess(text)
                }

                override fun onError(code: Int, error: String) {
                    super.onError(code, error)
                    listener.onError(code, error)
                }
            })
            val params = HashMap<String, String>()
            if (appId.isNotEmpty()) params["appId"] = appId
            if (sessionId.isNotEmpty()) params["sessionId"] = sessionId
            request.setParams(params)
            request.setMethod("GET")
            request.call()
        }

        @JvmStatic
        fun openApp(context: Context, appInfo: AppInfo) {
            // Passes an empty sessionId, so only appId can reach the query; a null app id leaves
            // both out.
            fetchAppOpenWay(appInfo.id ?: "", "", object : SimpleListener() {
                override fun onSuccess(text: String?) {
                    super.onSuccess(text)
                    val result = JSONObject.parseObject(text, AppInfoOpenWay::class.java)
                    result?.run {
                        // The web page needs both openWay 2 and a non-empty h5Url; openWay 2 with
                        // an empty h5Url still opens the native screen.
                        if (openWay == OPEN_WAY_H5 && !h5Url.isNullOrEmpty()) {
                            GptsWebChatActivity.start(context, h5Url ?: "", appInfo)
                        } else {
                            GptsChatActivity.start(context, appInfo)
                        }
                    }
                }

                // Beyond the base handling, an error starts no activity.
                override fun onError(code: Int, error: String?) {
                    super.onError(code, error)
                }
            })
        }

        @JvmStatic
        fun openAppBySession(context: Context, appInfo: ChatHistorySessionInfo) {
            // Sends the session's app id and the session's own id, and starts the chosen screen
            // through its startBySession variant.
            fetchAppOpenWay(appInfo.appId ?: "", appInfo.id ?: "", object : SimpleListener() {
                override fun onSuccess(text: String?) {
                    super.onSuccess(text)
                    val result = JSONObject.parseObject(text, AppInfoOpenWay::class.java)
                    result?.run {
                        if (openWay == OPEN_WAY_H5 && !h5Url.isNullOrEmpty()) {
                            GptsWebChatActivity.startBySession(context, h5Url ?: "", appInfo)
                        } else {
                            GptsChatActivity.startBySession(context, appInfo)
                        }
                    }
                }

                override fun onError(code: Int, error: String?) {
                    super.onError(code, error)
                }
            })
        }
    }
}
