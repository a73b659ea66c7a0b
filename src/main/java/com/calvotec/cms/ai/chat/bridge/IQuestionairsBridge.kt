/*
 * Declares the native actions that JavaScript on a page can invoke through the light-app bridge,
 * each taking a request and a response object. QuestionairsBridgeImp implements it and also takes
 * another implementation as its callback, forwarding these calls to it so that a screen can supply
 * the actual behaviour.
 */
package com.calvotec.cms.ai.chat.bridge

import com.bellalia.common.lightbridge.LightAppNativeRequest
import com.bellalia.common.lightbridge.LightAppNativeResponse

/**
 * 描述：与 Js 交互接口
 */
interface IQuestionairsBridge {
    fun getIdentity(request: LightAppNativeRequest, response: LightAppNativeResponse)
    fun hiddenNav(request: LightAppNativeRequest, response: LightAppNativeResponse)
    fun showNav(request: LightAppNativeRequest, response: LightAppNativeResponse)
    fun closeWebView(request: LightAppNativeRequest, response: LightAppNativeResponse)
    fun pop(request: LightAppNativeRequest, response: LightAppNativeResponse)
    fun gpt(request: LightAppNativeRequest, response: LightAppNativeResponse)
    fun rewriteAudioRecord(request: LightAppNativeRequest, response: LightAppNativeResponse)
    fun disableRewriteAudioRecord(request: LightAppNativeRequest, response: LightAppNativeResponse)
    fun AudioRecord(request: LightAppNativeRequest, response: LightAppNativeResponse)
}
