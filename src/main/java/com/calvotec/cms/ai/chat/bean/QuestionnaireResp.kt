/*
 * One page of questionnaires, defaulting to an empty page with pageCount 0.
 */
package com.calvotec.cms.ai.chat.bean

/**
 * 问卷分页结果
 */
class QuestionnaireResp {
    var pageData: List<QuestionnaireInfo> = emptyList()
    var pageCount: Int = 0
}
