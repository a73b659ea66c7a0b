/*
 * One workbench category: a name and its app entries, both mutable.
 */
package com.calvotec.cms.ai.chat.bean

/**
 * 描述：工作台
 */
class WorkbenchInfo {
    var appList: MutableList<CommonAppInfo> = mutableListOf()
    var categoryName: String = ""
}
