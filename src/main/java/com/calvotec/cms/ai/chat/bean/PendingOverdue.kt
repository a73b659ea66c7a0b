/*
 * Holds one item's fields as a plain mutable bean with no behaviour, so every field keeps its
 * default until a caller assigns it.
 */
package com.calvotec.cms.ai.chat.bean

class PendingOverdue {
    var budget: String? = null
    var duration = 0
    var endTime: String? = null
    var isEnableAiAdvice = false
    var isEnableAiCloseAudit = false
    var parentName: String? = null
    var planLevel = 0
    var reportSubmitCount = 0
    var reportTotalCount = 0
    var requiredIndex: String? = null
    var ruleValue = 0
    var status = 0
    var target: String? = null
    var templateId: String? = null
    var uiType = 0
    var userReportStatus = 0
    /**
     * From here down the strings default to empty rather than null, so readers need not null-check
     * them.
     */
    var id = ""
    var createTime = ""
    var main = ""
    var needful = ""
    var type = ""
    var typeId = ""
    var ruleType = ""
    var requiredValue = ""
    var lastReportTime = ""
    var stageName = ""
    var creatorName = ""
    var reporterList: List<Reporter> = emptyList()
}
