/*
 * Mutable record for one listed item; every field starts with a non-null default value.
 */
package com.calvotec.cms.ai.chat.bean

class FileItem {
    var date: Long = 0
    var fileCount: Int = 0
    var isSelected: Boolean = false
    var size: Long = 0
    var uiType: Int = 0
    var id: String = ""
    var name: String = ""
    var author: String = ""
    var order: String = ""
    var projectId: String = ""
    var parentId: String = ""
    /**
     * Defaults to PROJECT until a caller assigns another HttpType.
     */
    var httpType: HttpType =
        HttpType.PROJECT
    var projectType: String = ""
}
