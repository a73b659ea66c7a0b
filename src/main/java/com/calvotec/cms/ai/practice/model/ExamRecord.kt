/*
 * Describes one exam attempt: its session, finished flag, score and creation time text.
 */
package com.calvotec.cms.ai.practice.model

class ExamRecord {
    /**
     * 会话ID
     */
    var sessionId: String = ""

    /**
     * 是否结束
     */
    var finished: Boolean = false

    /**
     * 分数
     */
    var score: Int = 0

    /**
     * 创建日期字符串
     */
    var createTimeStr: String? = null
}
