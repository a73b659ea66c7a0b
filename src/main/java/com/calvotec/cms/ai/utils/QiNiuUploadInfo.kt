/*
 * Holds one upload task: its file, session, object key, force flag, listener and failure count.
 */
package com.calvotec.cms.ai.utils

import com.calvotec.cms.ai.SimpleListener

class QiNiuUploadInfo(
    var filePath: String,
    var sessionId: String,
    var key: String,
    var forceUpload: Boolean,
    var listener: SimpleListener
) {
    var fialCount: Int = 0
}
