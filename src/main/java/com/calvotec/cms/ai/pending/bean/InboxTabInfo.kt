/*
 * Plain holder whose id and name start as empty strings.
 */
package com.calvotec.cms.ai.pending.bean

/**
 * A sub-tab of a report tab.
 */
class InboxTabInfo {
    var id: String = ""
    var name: String = ""
}
