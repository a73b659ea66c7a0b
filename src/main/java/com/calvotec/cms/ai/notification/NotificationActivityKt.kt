/*
 * Package-level helpers exposed to Java under the class name NotificationActivityKt. They are a
 * shared month-day date formatter and a report of what the user did with a notification, whose
 * result nobody waits for.
 */
@file:JvmName("NotificationActivityKt")

package com.calvotec.cms.ai.notification

import com.bellalia.common.BellaliaBaseApplication
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.lib.R
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

/**
 * The pattern is read from a string resource when this file's class is first loaded, so the
 * application instance must already exist by then.
 */
val monthTime4 = SimpleDateFormat(
    BellaliaBaseApplication.getApplicationInstance().getString(R.string.time_format_month_day),
    Locale.CHINA
)

/**
 * 上报消息操作结果
 */
fun reportNotifyOperate(id: String, state: Int) {
    val params = HashMap<String, String>()
    params.put("notifyId", id)
    // The state is sent as its decimal string; for example, 2 becomes "2".
    params.put("opState", state.toString())
    // Both callbacks only defer to SimpleListener, so callers get no success or failure signal.
    val request = CommonRequest(CmsUrl.getUrl("ai-huiji/notify/operateNotify"), object: SimpleListener() {
        override fun onSuccess(text: String?) {
            super.onSuccess(text)
        }

        override fun onError(code: Int, error: String?) {
            super.onError(code, error)
        }
    })
    request.setMethod("POST")
    request.setJsonObject(params)
    request.call()
}
