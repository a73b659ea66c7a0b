/*
 * Holds one contract's stages and flattens them into the row list that ContractProgressAdapter
 * shows.
 */
package com.calvotec.cms.ai.contract.model

data class ContractProgressDetail(
    val id: String,
    val name: String,
    val status: Int,
    val managerInfo: ManagerInfo,
    val jieduanList: List<Stage>
) {


    // 获取所有项目记录的列表
    fun getReportList(): List<Report> {
        val reports = mutableListOf<Report>()
        // Stages with no reports are skipped, so no header appears without records.
        jieduanList.forEach { jieduan ->
            if (jieduan.reports.isEmpty()) return@forEach

            // 添加阶段标题项
            val r = Report()
            // Type 1 makes the adapter draw this row as a header.
            r.type = 1
            r.main = jieduan.name
            reports.add(r)

            // 添加所有记录项，并标记是否显示分割线
            jieduan.reports.forEachIndexed { index, rp ->
                // 如果不是最后一个项目，则显示分割线
                rp.showLine = index < jieduan.reports.size - 1
                // This changes the stage's own Report objects. For a stage with three reports, the
                // first two get true and the last false, so that stage adds four rows.
                reports.add(rp)
            }
        }
        return reports
    }
}
