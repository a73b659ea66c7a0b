/*
 * Handles the result of the rename-session request: success logs the returned text after the base
 * handling, and errors only reach the base listener.
 */
package com.calvotec.cms.ai.note

import com.bellalia.common.utils.DcLog
import com.calvotec.cms.ai.SimpleListener

class ChangeSessionNameListener : SimpleListener() {
    override fun onSuccess(text: String) {
        super.onSuccess(text)
        DcLog.d("AiRecord", "changeTranslateSessionName, text: $text")
    }

    override fun onError(code: Int, error: String) {
        super.onError(code, error)
    }
}
