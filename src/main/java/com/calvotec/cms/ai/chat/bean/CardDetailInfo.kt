/*
 * Mutable holder for one card's details, with every field nullable and null until assigned, so
 * code that reads it must handle null for any field.
 */
package com.calvotec.cms.ai.chat.bean

class CardDetailInfo {
    var id: String? = null

    var contentType: String? = null

    var content: String? = null

    var contentHtml: String? = null

    var markdownContent: String? = null

    var main: String? = null

    var type: String? = null

    var reportRecordType: Int? = null

    var typeId: Int? = null

    var sendEmpId: String? = null

    var writeEmpId: String? = null

    /**
     * // 是否有新回复
     */
    var hasNewReply: Boolean? = null

    var myStatus: Int? = null

    /**
     * // 是否稍后阅读
     */
    var laterRead: Boolean? = null

    /**
     * // 是否已标记
     */
    var mark: Boolean? = null

    /**
     * Null here is different from a count of zero.
     */
    var fileCount: Int? = null

    var replyCount: Int? = null

    var grade: String? = null

    var userStatus: Int? = null
}
