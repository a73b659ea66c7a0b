/*
 * Wraps one list of QuestionnaireInfo entries, empty until a caller assigns it.
 */
package com.calvotec.cms.ai.chat.bean

class QuestionnaireList {
    var gptAppList: List<QuestionnaireInfo> = emptyList()
}
