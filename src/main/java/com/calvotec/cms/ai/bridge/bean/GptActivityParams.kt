/*
 * Mutable holder of activity fields defaulting to empty string, false, zero or an empty list,
 * except the five introduction and introducer fields, which default to null.
 */
package com.calvotec.cms.ai.bridge.bean

class GptActivityParams {
    var id: String = ""
    var corpId: String = ""
    var activityName: String = ""
    var coverImage: String = ""
    var cardColor: String = ""
    var startTime: String = ""
    var endTime: String = ""
    var isArenaEnabled:Boolean =false
    var bizActivityId: String = ""
    var bizCoachList: List<Any> = emptyList()
    var recordId: String = ""
    var publishStatus: Int = 0
    var introductionText: String? = null
    var introductionMediaUrl: String? = null
    var activityType: String = ""
    var introducerAvatar: String? = null
    var introducerName: String? = null
    var introducerId: String? = null
}
