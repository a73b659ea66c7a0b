/*
 * Parses a successful reply as the remaining record time, stores it and resets recordSecondAddTime
 * to 0. Both outcomes clear reportRecordResidue.
 */
package com.calvotec.cms.ai.note

import com.calvotec.cms.ai.SimpleListener

class ReportRecordResidueTimeRequest : SimpleListener() {
    override fun onSuccess(msg: String) {
        super.onSuccess(msg)
        // A non-numeric reply makes toLong throw before any field is updated.
        val recordResidueTime = msg.toLong()
        AudioRecordSessionManager.recordResidueTime = recordResidueTime
        AudioRecordSessionManager.recordSecondAddTime = 0
        AudioRecordSessionManager.reportRecordResidue = false
    }

    override fun onError(errorCode: Int, msg: String?) {
        super.onError(errorCode, msg)
        AudioRecordSessionManager.reportRecordResidue = false
    }
}
