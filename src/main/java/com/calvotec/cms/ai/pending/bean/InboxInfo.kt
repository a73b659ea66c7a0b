/*
 * Mutable inbox item that the adapter binds; every field defaults to zero or empty.
 */
package com.calvotec.cms.ai.pending.bean

class InboxInfo {
     var chatType = 0
     var ts: Long = 0
     var unreadCount = 0
     var id: String = ""
     var name: String = ""
     var userName: String = ""
     var inboxStatus: String = ""
     var content: String = ""
     var timeStr: String = ""
}
