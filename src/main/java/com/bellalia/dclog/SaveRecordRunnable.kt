/*
 * Flushes cached records to the database, then checks upload if saveRecord allows.
 */
package com.bellalia.dclog

object SaveRecordRunnable : Runnable {

    override fun run() {
        val checkUpload = BehaviorRecord.saveRecord()
        if (checkUpload) {
            BehaviorRecord.checkUpload()
        }
    }
}
