/*
 * Native bridge object for the picker page. It extends DcBridge and implements IDingdingBridge,
 * passing the two picker calls, UserPickerInit and UserPickerSubmit, unchanged to the callback
 * given at construction. With a null callback those two calls do nothing. Every other DcBridge
 * handler is overridden with an empty body, so this class gives no reply to those requests.
 */
package com.calvotec.cms.ai.bridge.dingding

import android.content.Context
import com.bellalia.common.lightbridge.LightAppNativeRequest
import com.bellalia.common.lightbridge.LightAppNativeResponse
import com.bellalia.common.lightbridge.callback.DcBridge

/**
 * 钉钉分享
 */
class DingdingBridgeImp(
    val context: Context,
    val callback: IDingdingBridge? =null,
    ) : DcBridge(), IDingdingBridge {
    private val TAG ="DingdingBridgeImp"
    var token :String? =null


    /**
     * The activity passes itself as the callback in getLightBridge, so these calls end in its
     * handlers.
     */
    override fun UserPickerInit(request: LightAppNativeRequest?, response: LightAppNativeResponse?) {
        callback?.UserPickerInit(request,response)
    }

    override fun UserPickerSubmit(request: LightAppNativeRequest?, response: LightAppNativeResponse?) {
        callback?.UserPickerSubmit(request,response)
    }

    override fun getJumpLink(request: LightAppNativeRequest?, response: LightAppNativeResponse?) {

    }

    override fun gotoCheckCourse(request: LightAppNativeRequest?, response: LightAppNativeResponse?) {

    }

    override fun getLocation(request: LightAppNativeRequest?, response: LightAppNativeResponse?) {

    }

    override fun openAppPage(request: LightAppNativeRequest?, response: LightAppNativeResponse?) {

    }

    override fun setMenuButton(request: LightAppNativeRequest?, response: LightAppNativeResponse?) {

    }

    override fun gotoIM(request: LightAppNativeRequest?, response: LightAppNativeResponse?) {

    }

    override fun inviteToJoinChat(request: LightAppNativeRequest?, response: LightAppNativeResponse?) {

    }

    override fun getBigPhotos(request: LightAppNativeRequest?, response: LightAppNativeResponse?) {

    }

}
