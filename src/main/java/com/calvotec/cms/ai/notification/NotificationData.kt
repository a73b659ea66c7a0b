/*
 * Mutable holder of the ids and names tied to a notification; every field defaults to empty except
 * meetingChatId, which starts as null.
 */
package com.calvotec.cms.ai.notification

class NotificationData {
    var reportPlanId: String = ""
    var reportPlanName: String = ""
    var feedbackId: String = ""
    var handleId: String = ""
    var appId: String = ""
    var sessionId: String = ""
    var meetingChatId: String? = null
}
