/*
 * Keeps only the sessions flagged as local records and passes their _id values to idsCallback.
 */
package com.calvotec.cms.ai.note

import com.calvotec.cms.ai.note.bean.SessionInfo

internal class FetchAiNoteHistoryCallback(val idsCallback: (idList: List<String>) -> Unit) :
    (List<SessionInfo>) -> Unit {
    override fun invoke(p1: List<SessionInfo>) {
        //本地笔记处理
        idsCallback.invoke(p1.filter {
            it.isLocalRecord
        }.map {
            it._id
        })
    }
}
