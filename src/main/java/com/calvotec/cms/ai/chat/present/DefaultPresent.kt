/*
 * A presenter that does nothing: it stores the view and AppInfo but never reads them, reports no
 * history, app detail or TTS support, fetches nothing and returns null from sendMessage.
 */
package com.calvotec.cms.ai.chat.present

import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.entity.CmsMsg

class DefaultPresent : IChatPresent {
    private var iView: IChatView? = null
    private var appInfo: AppInfo? = null


    override fun attachIChatView(view: IChatView) {
        iView = view
    }

    override fun setAppInfo(appInfo: AppInfo) {
        this.appInfo = appInfo
    }

    override fun supportHistory(): Boolean {
        return false
    }

    override fun supportAppDetail(): Boolean {
        return false
    }

    override fun supportTTS(): Boolean {
        return false
    }

    override fun fetchHistory() {

    }

    override fun sendMessage(message: CmsMsg): CmsMsg? {
        return null
    }

    override fun onDestory() {

    }

}
