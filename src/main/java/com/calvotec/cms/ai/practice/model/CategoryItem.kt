package com.calvotec.cms.ai.practice.model

/**
 * 考试/练习分类
 */
class CategoryItem {
    /**
     * 分类名
     */
    var name: String = ""

    /**
     * 是否选中状态
     */
    var selected: Boolean = false
}
