/*
 * Mutable serializable bean describing an app, plus the entry-context flags and parameters a
 * screen reads when the app is opened. Fields start at empty strings, false or null and are set
 * directly, while the create factory maps each nullable argument to a non-null default.
 * examContinue is derived on read from its own value and continueExam.
 */
package com.calvotec.cms.ai.chat.bean

import java.io.Serializable

class AppInfo : Serializable {
    var avatarUrl: String = ""
    var businessType: String = ""
    var canEdit: Boolean = false
    /**
     * Null when built with the constructor, but create replaces a null argument with an empty
     * list.
     */
    var categoryList: List<Category>? = null
    var currentStatus: String = ""
    var description: String = ""
    var hasCollection: Boolean = false
    var id: String = ""
    var name: String = ""
    var qaLibraryId: String = ""
    /**
     * Declared nullable, yet create stores "" for a null argument, so objects built through create
     * never hold null here or in welcomeText.
     */
    var thumbnailAvatarUrl: String? = null
    var welcomeText: String? = null

    var isSelected: Boolean = false
    var isLocked: Boolean = false
    var isFromContractDetail: Boolean = false   // 合同入口进来的app
    var isFromContractPlan: Boolean = false   // 合同计划入口进来的app
    var isPratice: Boolean = false
    var supportMore :Boolean = false
    var supportNetwork :Boolean = false
    var supportDeepThink :Boolean = false
    var isWorkPlan :Boolean = false
    var showHistory :Boolean = false    // 只有应用入口进来的就要显示历史的开关
    var bottomMoreConfig :BottomMoreConfig ? = null
    var aiParams :String? = null
    var onlyText: Boolean = false //仅显示文本 隐藏小助手和语音气泡的
    var audioUrl: String = ""
    var audioText: String = ""
    var audioDuration:Long = 0
    var voiceTimeOut: Boolean = false //消息框音频超时无法显示的
    var startSplashMsg: Boolean = false //关闭开屏气泡消息
    var textContent: String = ""

    var appId :String= ""
    var msgId: String? = null //点赞用

    var corpId: String = ""//CMS 对话需要corpid
    var sessionId: String = ""


    //工作计划进入对话使用的参数
     var workPlanName:String = ""
     var sessionType:String = ""

     //外出申请
     var formTemplateId: String = ""
     var templateId: String = ""

     var needAiResult :Boolean = false    //CMS外出申请提交后，需要显示AI提取的信息

     /**
      * examContinue reads as true whenever this is true: with continueExam = true and examContinue
      * set to false, examContinue still reads as true.
      */
     var continueExam :Boolean = false    //是否继续答题, 继续考试消息进入对话页面，自动拉起考试

     // 是否继续答题（会话页面使用），continueExam 为 true 时也视为继续
     var examContinue :Boolean = false
         get() = field || continueExam

    /**
     * Defaults to true, so input stays enabled unless a caller turns it off.
     */
    var inputEnable = true
    var disableInputText = ""

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(
            avatarUrl: String?,
            businessType: String?,
            canEdit: Boolean?,
            categoryList: List<Category>?,
            currentStatus: String?,
            description: String?,
            hasCollection: Boolean?,
            id: String?,
            name: String?,
            qaLibraryId: String?,
            thumbnailAvatarUrl: String?,
            welcomeText: String?,
            isSelected: Boolean = false,
            isLocked: Boolean = false,
        ): AppInfo {
            val appInfo = AppInfo()
            appInfo.apply {
                this.avatarUrl = avatarUrl ?: ""
                this.businessType = businessType ?: ""
                this.canEdit = canEdit ?: false
                this.categoryList = categoryList ?: listOf()
                this.currentStatus = currentStatus ?: ""
                this.description = description ?: ""
                this.hasCollection = hasCollection ?: false
                this.id = id ?: ""
                this.name = name ?: ""
                this.qaLibraryId = qaLibraryId ?: ""
                this.thumbnailAvatarUrl = thumbnailAvatarUrl ?: ""
                this.welcomeText = welcomeText ?: ""
                this.isSelected = isSelected
                this.isLocked = isLocked
            }

            return appInfo
        }

    }
}
