/*
 * Adapts the library base class DcBridge to ILightBridge. Each handler declared in ILightBridge is
 * passed unchanged to the optional callback, while the other overridden DcBridge handlers have
 * empty bodies and do nothing. The callback is a public var that can be replaced or cleared at any
 * time. While it is null, every forwarded call is dropped through the ?. call and the response is
 * never written.
 */
package com.calvotec.cms.ai.bridge

import com.bellalia.common.lightbridge.LightAppNativeRequest
import com.bellalia.common.lightbridge.LightAppNativeResponse
import com.bellalia.common.lightbridge.callback.DcBridge

/**
 * LightBridge实现类
 * 这里将LightBridge的调用转发给callback
 */
class LightBridgeImp(var callback: ILightBridge?) : DcBridge(), ILightBridge {

    /**
     * This handler is left empty, so a page calling it gets no handling and no answer on the
     * response.
     */
    override fun openAppPage(
        request: LightAppNativeRequest,
        response: LightAppNativeResponse
    ) {
    }

    override fun getLocation(request: LightAppNativeRequest, response: LightAppNativeResponse) {
    }

    override fun gotoCheckCourse(
        request: LightAppNativeRequest,
        response: LightAppNativeResponse
    ) {
    }

    /**
     * The request and response objects are handed over as they are, so the callback owns answering
     * the page.
     */
    override fun getIdentity(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        this.callback?.getIdentity(request, response)
    }

    override fun setMenuButton(request: LightAppNativeRequest, response: LightAppNativeResponse) {
    }

    override fun closeWebView(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        // Only closeWebView calls the superclass, and it does so before the callback, so the
        // callback always runs after DcBridge's own handling of the close.
        super.closeWebView(request, response)
        this.callback?.closeWebView(request, response)
    }

    override fun getJumpLink(request: LightAppNativeRequest, response: LightAppNativeResponse) {
    }

    override fun pop(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        this.callback?.pop(request, response)
    }

    override fun gpt(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        this.callback?.gpt(request, response)
    }

    override fun inviteToJoinChat(request: LightAppNativeRequest, response: LightAppNativeResponse) {
    }

    override fun getBigPhotos(request: LightAppNativeRequest, response: LightAppNativeResponse) {
    }


    /**
     * This forwards under the capitalised name declared in ILightBridge, like the lower-case
     * handlers around it.
     */
    override fun AudioRecord(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        this.callback?.AudioRecord(request, response)
    }

    override fun hiddenNav(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        this.callback?.hiddenNav(request, response)
    }

    override fun showNav(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        this.callback?.showNav(request, response)
    }

    override fun share(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        this.callback?.share(request, response)
    }

    override fun rewriteAudioRecord(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        this.callback?.rewriteAudioRecord(request, response)
    }

    override fun disableRewriteAudioRecord(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        this.callback?.disableRewriteAudioRecord(request, response)
    }

    override fun getPendingItemInfo(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        this.callback?.getPendingItemInfo(request, response)
    }

    /**
     * Unlike the other overrides, this one takes a nullable request and response, as its DcBridge
     * signature requires, and it does nothing.
     */
    override fun gotoIM(request: LightAppNativeRequest?, response: LightAppNativeResponse?) {
    }

    override fun gptsChat(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        this.callback?.gptsChat(request, response)
    }


}
