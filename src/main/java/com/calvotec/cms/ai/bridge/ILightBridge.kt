/*
 * Declares the native bridge handlers that LightBridgeImp forwards to its callback. Each method
 * takes the incoming LightAppNativeRequest and the LightAppNativeResponse it should answer
 * through. The methods return nothing, so any result must be delivered through the response
 * object.
 */
package com.calvotec.cms.ai.bridge

import com.bellalia.common.lightbridge.LightAppNativeRequest
import com.bellalia.common.lightbridge.LightAppNativeResponse

/**
 * LightBridge 接口
 */
interface ILightBridge {

    fun getIdentity(request: LightAppNativeRequest, response: LightAppNativeResponse)

    fun closeWebView(request: LightAppNativeRequest, response: LightAppNativeResponse)

    fun pop(request: LightAppNativeRequest, response: LightAppNativeResponse)

    fun gpt(request: LightAppNativeRequest, response: LightAppNativeResponse)

    fun showNav(request: LightAppNativeRequest, response: LightAppNativeResponse)

    fun hiddenNav(request: LightAppNativeRequest, response: LightAppNativeResponse)

    fun share(request: LightAppNativeRequest, response: LightAppNativeResponse)

    fun rewriteAudioRecord(request: LightAppNativeRequest, response: LightAppNativeResponse)

    fun disableRewriteAudioRecord(request: LightAppNativeRequest, response: LightAppNativeResponse)

    fun getPendingItemInfo(request: LightAppNativeRequest, response: LightAppNativeResponse)

    /**
     * The capitalised name is used as it stands, and LightBridgeImp overrides it under the same
     * name, so a rename must change both.
     */
    fun AudioRecord(request: LightAppNativeRequest, response: LightAppNativeResponse)

    fun gptsChat(request: LightAppNativeRequest, response: LightAppNativeResponse)

}
