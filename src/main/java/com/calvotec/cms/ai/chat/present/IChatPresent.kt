/*
 * Presenter contract for a chat screen; feature flags say what it offers, and results return
 * through the attached IChatView.
 */
package com.calvotec.cms.ai.chat.present

import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.entity.CmsMsg

interface IChatPresent {

    fun attachIChatView(view: IChatView)

    fun setAppInfo(appInfo: AppInfo)

    fun supportHistory(): Boolean

    fun supportAppDetail(): Boolean

    fun supportTTS(): Boolean

    fun fetchHistory()

    fun sendMessage(message: CmsMsg) : CmsMsg?

    fun onDestory()
}
