/*
 * Lets implementers expose their mutable list of CmsMsg chat messages.
 */
package com.calvotec.cms.ai.chat.helper

import com.calvotec.cms.ai.entity.CmsMsg

interface ChatAdapter {
    val messages: ArrayList<CmsMsg>
}
