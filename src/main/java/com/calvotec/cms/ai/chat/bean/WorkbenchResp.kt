/*
 * Top-level workbench response: a mutable list of category groups, initially empty.
 */
package com.calvotec.cms.ai.chat.bean

class WorkbenchResp {
    var groupList: MutableList<WorkbenchInfo> = mutableListOf()
}
