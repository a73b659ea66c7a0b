/*
 * Carries one segment's id, length and start time, all fixed at construction.
 */
package com.calvotec.cms.ai.note.bean

class ReportSegmentInfoResp {
    val _id: String
    val length: Long
    val startTime: Long

    constructor(_id: String, length: Long, startTime: Long) {
        this._id = _id
        this.length = length
        this.startTime = startTime
    }
}
