/*
 * Holds the meeting details, participant list and title passed on when an audio recording ends;
 * every field is nullable and can be reassigned.
 */
package com.calvotec.cms.ai.note.bean

class RecordAudioEndInfo {
    var dingMeetingInfo: DingMeetingInfo? = null
    var userList: List<ParticipantInfo>? = null
    var title: String? = null

    constructor(
        dingMeetingInfo: DingMeetingInfo?,
        userList: List<ParticipantInfo>?,
        title: String?
    ) {
        this.dingMeetingInfo = dingMeetingInfo
        this.userList = userList
        this.title = title
    }
}
