/*
 * Waits until no record has been added for DELAY_TIME milliseconds, re-posting itself meanwhile,
 * then runs SaveRecordRunnable on LogPool to persist cached records.
 */
package com.bellalia.dclog

import com.bellalia.net.DCHttpManager
import bellalia.aspectjx.LogPool

internal class AddRecordRunnable : Runnable {

    override fun run() {
        if (System.currentTimeMillis() - BehaviorRecord.addRecordTime < BehaviorRecord.DELAY_TIME) {
            DCHttpManager.getInstance().postToThread(BehaviorRecord.DELAY_TIME, this)
        } else {
            LogPool.execute(SaveRecordRunnable)
        }
    }
}
