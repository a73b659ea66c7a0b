/*
 * Plain holder for share details. Fields default to empty text and zero until they are filled.
 */
package com.calvotec.cms.ai.note.helper

/**
 * A shared note as nologin/viewShareInfo describes it, shown in the share-code confirm dialog.
 */
class ShareInfo {
    var chatName: String = ""
    var startTime: Long = 0
    var finishTime: Long = 0
    var shareUserName: String = ""
}
