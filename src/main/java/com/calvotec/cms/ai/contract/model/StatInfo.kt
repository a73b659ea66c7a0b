package com.calvotec.cms.ai.contract.model

/**
 * "stat": {
      "totalTaskCount": 0,
      "delayedStartCount": 0,
      "delayedUnfinishedCount": 0,
      "delayedFinishedCount": 0,
      "unstartTaskCount": 0,
      "runningTaskCount": 0,
      "completedTaskCount": 0,
      "delayReportCount": 0
    }
 */
data class StatInfo(
    val totalTaskCount: Int,
    val delayedStartCount: Int,
    val delayedUnfinishedCount: Int,
    val delayedFinishedCount: Int,
    val unstartTaskCount: Int,
    val runningTaskCount: Int,
    val completedTaskCount: Int,
    val delayReportCount: Int
)
