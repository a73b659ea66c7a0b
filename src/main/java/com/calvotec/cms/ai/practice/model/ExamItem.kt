/*
 * Holds one exam or practice entry parsed from server JSON, with its session, categories, display
 * flags and a list of ExamRecord attempts. It carries two separate status fields. examStatus uses
 * the two EXAM_STATUS constants. questionExamStatus is nullable and uses the three QUESTION_STATUS
 * constants.
 */
package com.calvotec.cms.ai.practice.model

/**
 * 考试相关实体类
 */
class ExamItem {
    /**
     * 考试ID
     */
    var id: String = ""

    /**
     * 考试名
     */
    var name: String? = null

    /**
     * 考试状态(0:未完成,1:已完成)
     */
    var examStatus: Int = 0

    /**
     * 分类列表
     */
    var categoryList: Array<String> = arrayOf()

    /**
     * 是否显示历史
     */
    var showHistory: Boolean = false

    /**
     * 是否有未完成考试
     */
    var hasUnfinishedExam: Boolean = false

    /**
     * 是否允许新建会话(0:不允许 1:允许)
     */
    var enableNewSession: Int = 0

    /**
     * 子业务类型
     */
    var subBusinessType: String? = null

    /**
     * 会话ID
     */
    var sessionId: String = ""

    /**
     * 是否允许发送消息
     */
    var canSendMessage: Boolean = true

    /**
     * 考试状态(0:初始化状态,1:开始考试,2:考试完成)
     */
    var questionExamStatus: Int? = null

    /**
     * 考试记录
     */
    var examRecords: MutableList<ExamRecord> = mutableListOf()
    // 定义常量
    companion object {
        /**
         * 考试状态:考试未完成
         */
        const val EXAM_STATUS_UNFINISHED: Int = 0

        /**
         * 考试状态:考试已完成
         */
        const val EXAM_STATUS_COMPLETED: Int = 1

        /**
         * 问题状态:初始化状态
         */
        const val QUESTION_STATUS_INIT: Int = 0

        /**
         * 問題狀態:开始考试
         */
        const val QUESTION_STATUS_START: Int = 1

        /**
         * 問題狀態:考试完成
         */
        const val QUESTION_STATUS_FINISHED: Int = 2
    }

    /**
     * 是否允许显示新建会话
     */
    fun canNewSession(): Boolean {
        // Any nonzero value counts as allowed, so a value of 2 or -1 also returns true, not only
        // 1.
        return enableNewSession != 0
    }

}
