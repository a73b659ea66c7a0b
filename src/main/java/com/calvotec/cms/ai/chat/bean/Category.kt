/*
 * Category that carries its constructor data plus mutable selection, refresh and load flags and a
 * growing app list.
 */
package com.calvotec.cms.ai.chat.bean

import java.io.Serializable

// 分类扩展字段
data class Category(
    val id: String?,
    val name: String?,
    val currentStatus: String?,
    val createTime: String?,
    var toolCount: Int?,
) : Serializable {

    var selected: Boolean = false

    var ignoreRefresh: Boolean = false

    var loaded: Boolean = false

    var appList = ArrayList<AppInfo>()

    fun addApp(appInfo: AppInfo) {
        appList.add(appInfo)
    }
    /**
     * Equality and hash use only id, so two categories with the same id match in sets and maps
     * even when other fields differ.
     */
    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    /**
     * Two categories with null ids compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Category) {
            return id == other.id
        }
        return false
    }
}
