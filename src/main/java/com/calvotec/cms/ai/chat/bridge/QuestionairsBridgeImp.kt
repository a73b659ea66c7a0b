/*
 * Receives H5 page calls through DcBridge and relays them to the callback supplied at
 * construction. Each IQuestionairsBridge method passes its request and response on unchanged when
 * callback is non-null, and does nothing otherwise, so with a null callback this class leaves
 * those calls unhandled. The other DcBridge hooks overridden here, from openAppPage through
 * inviteToJoinChat, have empty bodies. closeWebView is the only method that runs the DcBridge
 * behaviour before forwarding.
 */
package com.calvotec.cms.ai.chat.bridge

import com.bellalia.common.lightbridge.LightAppNativeRequest
import com.bellalia.common.lightbridge.LightAppNativeResponse
import com.bellalia.common.lightbridge.callback.DcBridge

/**
 * 描述：H5 与 客户端关联
 */
class QuestionairsBridgeImp(var callback: IQuestionairsBridge?) : DcBridge(), IQuestionairsBridge{


    /**
     * Empty override, and super is not called, so no DcBridge default runs for this action.
     */
    override fun openAppPage(request: LightAppNativeRequest?, response: LightAppNativeResponse?) {
    }

    override fun getLocation(request: LightAppNativeRequest?, response: LightAppNativeResponse?) {
    }

    //获取用户身份信息
    override fun getIdentity(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        // callback is a public var that can be replaced or cleared after construction, so the null
        // check runs again on each call.
        if (callback != null) {
            callback!!.getIdentity(request, response)
        }
    }

    //隐藏头部
    override fun hiddenNav(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        if (callback != null) {
            callback!!.hiddenNav(request, response)
        }
    }

    //展示头部
    override fun showNav(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        if (callback != null) {
            callback!!.showNav(request, response)
        }
    }

    /**
     * Like the other empty hooks here, it accepts nullable arguments and ignores them.
     */
    override fun setMenuButton(request: LightAppNativeRequest?, response: LightAppNativeResponse?) {
    }

    override fun gotoIM(request: LightAppNativeRequest?, response: LightAppNativeResponse?) {
    }

    override fun getJumpLink(request: LightAppNativeRequest?, response: LightAppNativeResponse?) {
    }

    override fun getBigPhotos(request: LightAppNativeRequest?, response: LightAppNativeResponse?) {
    }

    override fun gotoCheckCourse(request: LightAppNativeRequest?, response: LightAppNativeResponse?) {
    }

    override fun inviteToJoinChat(request: LightAppNativeRequest?, response: LightAppNativeResponse?) {
    }

    override fun closeWebView(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        // DcBridge handles closing first; only then does the callback receive the same request and
        // response.
        super.closeWebView(request, response)
        if (callback != null) {
            callback!!.closeWebView(request, response)
        }
    }

    override fun pop(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        if (callback != null) {
            callback!!.pop(request, response)
        }
    }

    override fun gpt(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        if (callback != null) {
            callback!!.gpt(request, response)
        }
    }

    override fun rewriteAudioRecord(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        if (callback != null) {
            callback!!.rewriteAudioRecord(request, response)
        }
    }

    override fun disableRewriteAudioRecord(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        if (callback != null) {
            callback!!.disableRewriteAudioRecord(request, response)
        }
    }

    override fun AudioRecord(request: LightAppNativeRequest, response: LightAppNativeResponse) {
        if (callback != null) {
            callback!!.AudioRecord(request, response)
        }
    }
}
