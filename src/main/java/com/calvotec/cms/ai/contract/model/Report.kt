/*
 * One row of the progress list. It is either a stage header, which uses only main, or a record
 * shown with its writer and time.
 */
package com.calvotec.cms.ai.contract.model

class Report {
    var recordId: String = ""           // 记录ID
    var type: Int = 0                  // 记录类型（0：普通记录，1：阶段标识）
    var main: String= ""                 // 记录内容/阶段名称
    var planId: String = ""          // 所属项目ID
    var planName: String?=null         // 所属项目名称

    var writeEmpId: String = ""      // 撰写人ID
    var writeEmpName: String= ""     // 撰写人姓名
    var reportRecordType: Int = 0      // 记录类型
    /**
     * The adapter needs the yyyy-MM-dd'T'HH:mm:ss.SSS form, or it shows empty time text.
     */
    var reportTime: String =""         // 提交时间

    /**
     * getReportList sets this field and leaves it false on each stage's last record.
     */
    var showLine: Boolean = false      // 是否显示分割线
}
