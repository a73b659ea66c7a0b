/*
 * Reports history, app detail and TTS as supported but does no work itself. The view and AppInfo
 * come only through the constructor, and the attach and set calls ignore their arguments.
 */
package com.calvotec.cms.ai.chat.present

import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.entity.CmsMsg

class NormalChatPresent(val iView: IChatView, val mAppInfo: AppInfo) : IChatPresent {
    override fun attachIChatView(view: IChatView) {

    }

    override fun setAppInfo(appInfo: AppInfo) {

    }

    override fun supportHistory() = true

    override fun supportAppDetail() = true

    override fun supportTTS() = true

    override fun fetchHistory() {

    }

    override fun sendMessage(message: CmsMsg): CmsMsg? {
        return null
    }


    override fun onDestory() {

    }
}
