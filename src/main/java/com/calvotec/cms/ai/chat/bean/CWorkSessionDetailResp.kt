/*
 * Holds a session's details, with string fields left null unless set from inside this class, since
 * their setters are private.
 */
package com.calvotec.cms.ai.chat.bean

class CWorkSessionDetailResp {
    var appId: String? = null
        private set
    var ext: String? = null
        private set
    var id: String? = null
        private set
    var name: String? = null
        private set
    var sessionKey: String? = null
        private set
    /**
     * The list reference is fixed, but any caller can change its contents.
     */
    val messageList = mutableListOf<MessageInfo>()
}
