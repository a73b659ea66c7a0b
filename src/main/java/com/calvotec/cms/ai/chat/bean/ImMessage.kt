/*
 * Plain holder for one IM message; every field starts null, so text, audio, card and files may
 * each be absent.
 */
package com.calvotec.cms.ai.chat.bean

/**
 * IM 消息（/gpts/im/listMessage 返回的一条）
 */
class ImMessage {
    var id: String? = null
    var personId: String? = null
    var userName: String? = null
    var headUrl: String? = null
    var text: String? = null
    var audioUrl: String? = null
    var audioDuration: Int? = null
    var card: CardInfo? = null
    var fileList: List<FileList>? = null
}
