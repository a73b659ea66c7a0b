/*
 * Holds one questionnaire's fields as a mutable bean that implements Serializable, so an instance
 * can pass through Java serialization.
 */
package com.calvotec.cms.ai.chat.bean

import java.io.Serializable

class QuestionnaireInfo : Serializable {
    var canEdit = false
    var createBy: Long = 0
    var creator: String = ""
    var hasCollection = false
    var id: String = ""
    var avatarImgSourceId: String = ""
    var createTime: String = ""
    var name: String = ""
    var description: String = ""
    var questionnaireStatus = 0
    /**
     * Serializing an instance also serializes this list, so its Category elements must be
     * serializable too.
     */
    var categoryList: List<Category> = emptyList()
    var businessType: String = ""
    var uiType: Int = 0
    var avatarUrl: String = ""
    var status = 0
}
