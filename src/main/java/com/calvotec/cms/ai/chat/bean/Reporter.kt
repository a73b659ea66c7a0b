/*
 * Mutable id-and-name pair; both start as empty strings, never null.
 */
package com.calvotec.cms.ai.chat.bean

class Reporter {
    var id: String = ""
    var name: String = ""
}
