/*
 * Loads one page of session history from the server and overlays locally cached sessions onto it.
 * The server's pageContent list is the result, and each entry whose _id matches a local session is
 * filled from that session with copyFrom. Parse or merge exceptions reach the error lambda with
 * code -1.
 */
package com.calvotec.cms.ai.note.model

import com.alibaba.fastjson.JSONObject
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.note.AudioRecordSessionManager
import com.calvotec.cms.ai.note.bean.SessionHistoryResp
import com.calvotec.cms.ai.note.bean.SessionInfo

fun fetchNoteHistory(
    pageIndex: Int,
    pageSize: Int,
    onSuccess: (List<SessionInfo>) -> Unit,
    error: (Int, String) -> Unit
) {
    val url = CmsUrl.getUrl("ai-huiji/meetingChat/chatListByPage")
    val requestHistory = CommonRequest(url, object : SimpleListener() {
        override fun onSuccess(text: String) {
            super.onSuccess(text)
            try {
                val dataResp = JSONObject.parseObject(text, SessionHistoryResp::class.java)
                val list = dataResp.pageContent
                // Merging into a copy lets the iterator's remove() shrink cacheList without
                // touching AudioRecordSessionManager.localSessionList.
                val cacheList = mutableListOf<SessionInfo>()
                val localCahceList = AudioRecordSessionManager.localSessionList
                if (localCahceList.isNotEmpty()) {
                    cacheList.addAll(localCahceList)
                }
                // 本地缓存的会话合并到服务端返回的列表中
                with(cacheList.listIterator()) {
                    while (hasNext()) {
                        val next = next()
                        for (info in list) {
                            if (next._id == info._id) {
                                info.copyFrom(next)
                                // Removing the matched local session and breaking out means each
                                // local entry is applied to at most one server entry.
                                remove()
                                break
                            }
                        }
                    }
                }
                // Local sessions with no matching _id are left in cacheList and do not appear in
                // the returned list.
                onSuccess(list)
            } catch (e: Exception) {
                e.printStackTrace()
                error(-1, e.message ?: "")
            }
        }

        override fun onError(code: Int, errorMsg: String) {
            super.onError(code, errorMsg)
            error(code, errorMsg)
        }
    })
    val body = hashMapOf<String, Any>()
    body["pageSize"] = pageSize
    // pageIndex is sent under the key pageNum; the type list and sort key are fixed for every
    // call.
    body["pageNum"] = pageIndex
    body["chatTypeList"] = mutableListOf(7, 8, 9)
    body["sortKey"] = "createTime"
    body["clean"] = true
    requestHistory.setJsonObject(body)
    requestHistory.setMethod("POST")
    requestHistory.call()
}
