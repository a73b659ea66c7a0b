/*
 * Hands a non-null reply text to AudioRecordSessionManager.executeDeleteDir after the base
 * listener has seen it, while a null reply only logs an error.
 */
package com.calvotec.cms.ai.note

import com.bellalia.common.utils.DcLog
import com.calvotec.cms.ai.SimpleListener

class CheckCanDeleteFileResultListener : SimpleListener() {

    override fun onSuccess(text: String?) {
        super.onSuccess(text)
        if (text != null) {
            AudioRecordSessionManager.executeDeleteDir(text)
        } else {
            DcLog.e("checkCanDeleteFile", "请求失败")
        }
    }
}
