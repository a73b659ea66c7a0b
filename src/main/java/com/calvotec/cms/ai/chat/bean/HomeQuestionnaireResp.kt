/*
 * Wrapper holding an optional QuestionnaireList, which is null until assigned.
 */
package com.calvotec.cms.ai.chat.bean

class HomeQuestionnaireResp {
    var questionnaireList: QuestionnaireList? = null
}
