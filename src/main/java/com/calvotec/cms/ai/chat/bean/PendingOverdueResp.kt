/*
 * Carries a total, two flags and a mutable item list whose elements may be null.
 */
package com.calvotec.cms.ai.chat.bean

class PendingOverdueResp {
    var isRead = 0
    var showApprovalButton = false
    var total = 0
    var list: MutableList<PendingOverdue?> = ArrayList<PendingOverdue?>()
}
