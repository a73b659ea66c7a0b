/*
 * Mutable holder of string parameters, a flag, an AppInfo and the LightAppNativeResponse to reply
 * on; every field starts null or false.
 */
package com.calvotec.cms.ai.bridge.bean

import com.bellalia.common.lightbridge.LightAppNativeResponse
import com.calvotec.cms.ai.chat.bean.AppInfo

/**
 * gpt数据对象
 */
class GptsChatBridgeParams {
    var aiParams: String? = null
    var transParams: String? = null
    var needAiResult: Boolean = false
    var bizId: String? = null
    var appInfo: AppInfo? = null
    var bridgeResponse: LightAppNativeResponse? = null
}
