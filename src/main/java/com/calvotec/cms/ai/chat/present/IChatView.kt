/*
 * Callbacks through which a presenter delivers history lists and messages.
 */
package com.calvotec.cms.ai.chat.present

import com.calvotec.cms.ai.entity.CmsMsg

interface IChatView {

    fun onHistoryList(history : List<CmsMsg>)

    fun onReceiveMsg(msg: CmsMsg)
}
