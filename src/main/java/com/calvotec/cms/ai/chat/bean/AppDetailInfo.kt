/*
 * Holds an app's detail data: nullable constructor values, plus mutable settings with defaults
 * that are set after construction. ueConfigObj is built by parsing the ueConfig JSON with fastjson
 * on each read, until a value is assigned through its setter. The configParsed flag records that
 * assignment. Small helpers turn the integer flags into booleans.
 */
package com.calvotec.cms.ai.chat.bean

import com.alibaba.fastjson.JSONObject

/**
 * 应用详情信息
 */
class AppDetailInfo(
    val appStatus: Int?, // 应用状态
    val avatarImgSourceId: String?, // 应用头像图片id
    val avatarUrl: String?, // 应用头像图片下载路径
    val businessType: String?, // 业务类型
    var canSendMessage: Boolean?, // 是否可发送消息
    val categoryList: List<Category>?, // 应用分类列表
    val createBy: String?, // 创建人
    val createTimeStr: String?, // 创建时间
    val description: String?, // 应用介绍
    val id: String?, // 应用id
    val instruction: String?, // 应用描述
    val klSourceList: List<KlSource>?, // 知识源列表
    val name: String?, // 应用名称
    val qaLibraryId: String?, // 问答库id
    val quicklyInputList: List<String>?, // 快捷输入列表
    val thumbnailAvatarUrl: String?, // 应用头像图片缩略图
    val visibleEmpList: List<VisibleEmp>?, // 可见范围内的员工列表
    val visibleRange: Int?, // 可见范围
    val welcomeText: String?, // 欢迎语
    val sessionId: String?, // 会话ID
) {
    // 是否启用实验性RAG检索
    var experimentRag: Boolean = false
    // 是否需要开启题目配置
    var questionExamStatus: Int = 0
    // 是否展示联网检索
    var showWebSearch:Int = 0

    // 超级流程JSON配置
    var ueConfig: String? = null

    // ueConfigObj 是否已被显式赋值
    private var configParsed = false

    /** 超级流程配置：未显式赋值时由 ueConfig JSON 解析 */
    var ueConfigObj: UeConfig = UeConfig()
        get() {
            // Until the setter runs, every read parses ueConfig again, so a changed ueConfig shows
            // up on the next read. After an explicit assignment the stored object always wins. A
            // null or empty ueConfig returns the default UeConfig().
            if (!ueConfig.isNullOrEmpty() && !configParsed) {
                field = JSONObject.parseObject(ueConfig, UeConfig::class.java)
            }
            return field
        }
        set(value) {
            field = value
            configParsed = true
        }

    // 深度思考配置
    var showDeepThinking:Int = -1

    // 是否启用"新建会话"（0-不启用 1-启用），默认启用
    var enableNewSession:Int = 1

    /**
     * With the default of -1, this and deepThinkForbidChooge both return false. A value of 1 means
     * on, and 2 forbids choosing.
     */
    fun deepThinkIsOn():Boolean = showDeepThinking == 1

    fun deepThinkForbidChooge():Boolean = showDeepThinking == 2

    /**
     * True only for 1, so any other value, such as 0, disables new sessions.
     */
    fun canCreateSession():Boolean = enableNewSession == 1
}
