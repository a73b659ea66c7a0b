/*
 * Holds one contract entry as mutable properties with defaults, so an instance can start empty and
 * be filled field by field. Employee, template, group and stat objects are optional.
 */
package com.calvotec.cms.ai.contract.model

// 数据模型
class ContractItem {
  var id: String=""
  var name: String=""
  var bizType: String=""
  var budget: String?=null
  var hasNew = 0
  var reportInfo: Any? = null
  var goal: String?=null
  var startTime: String?=null
  var endTime: String?=null
  var managerInfo: EmployeeInfo?=null
  /**
   * An empty default lets callers read owners without a null check.
   */
  var ownerEmps: List<EmployeeInfo> = mutableListOf()
  var fileId: String=""
  var spaceId: String=""
  var labels = ""
  var createTs: Long = 0
  var createBy: String = ""
  var createTime: String = ""
  var appId: String = ""
  var avatarUrl: String=""
  var top = false
  var perm = 0
  var template: TemplateInfo?=null
  var groupInfo: GroupInfo?=null
  var tppTemplateId: String?=null
  var statInfo: StatInfo?=null
  var status = 0
}
