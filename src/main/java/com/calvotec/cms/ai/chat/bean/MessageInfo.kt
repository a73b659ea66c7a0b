/*
 * Holds a mutable ChatInfo list that starts empty; the list reference itself cannot be reassigned.
 */
package com.calvotec.cms.ai.chat.bean

class MessageInfo {
    val messageList: MutableList<ChatInfo> = ArrayList()
}
