/*
 * Sends the given ids as meetingChatIdList in a JSON POST to the canDeleteFile endpoint, and
 * CheckCanDeleteFileResultListener receives the reply.
 */
package com.calvotec.cms.ai.note

import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.http.CommonRequest

val CheckCanDeleteFileLambda: (List<String>) -> Unit = { idList ->

    val url =
        CmsUrl.getUrl("ai-huiji/meetingChat/canDeleteFile")
    val commRequest =
        CommonRequest(
            url, CheckCanDeleteFileResultListener()
        )
    val requestBody = HashMap<String, Any>()
    requestBody["meetingChatIdList"] = idList
    commRequest.setJsonObject(requestBody).setMethod("POST").call()
}
