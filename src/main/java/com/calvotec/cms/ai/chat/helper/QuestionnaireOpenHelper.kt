/*
 * Opens a questionnaire as an app. It copies the questionnaire's fields into an AppInfo and passes
 * it to AppOpenHelper.openApp.
 */
package com.calvotec.cms.ai.chat.helper

import android.content.Context
import com.calvotec.cms.ai.chat.bean.AppInfo
import com.calvotec.cms.ai.chat.bean.QuestionnaireInfo
import kotlin.jvm.JvmStatic

class QuestionnaireOpenHelper {

    companion object {

        @JvmStatic
        fun start(context: Context, info: QuestionnaireInfo) {
            // 会话 id、输入、输出沿用问卷的 id、头像和描述
            val appInfo = AppInfo.create(
                info.avatarUrl,
                info.businessType,
                info.canEdit,
                info.categoryList,
                info.questionnaireStatus.toString(),
                info.description,
                info.hasCollection,
                info.id,
                info.name,
                info.id,
                info.avatarUrl,
                info.description
            )
            // The splash message is on only when businessType equals "questionnaire" exactly; with
            // the literal on the left, a null type just yields false.
            appInfo.startSplashMsg = "questionnaire" == info.businessType
            AppOpenHelper.openApp(context, appInfo)
        }
    }
}
