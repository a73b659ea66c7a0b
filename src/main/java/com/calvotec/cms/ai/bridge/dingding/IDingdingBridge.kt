/*
 * Declares the two picker calls the bridge forwards: init replies with setup data, and submit
 * delivers the picked users.
 */
package com.calvotec.cms.ai.bridge.dingding

import com.bellalia.common.lightbridge.LightAppNativeRequest
import com.bellalia.common.lightbridge.LightAppNativeResponse

interface IDingdingBridge {

    fun UserPickerInit(request: LightAppNativeRequest?, response: LightAppNativeResponse?)

    fun UserPickerSubmit(request: LightAppNativeRequest?, response: LightAppNativeResponse?)
}
