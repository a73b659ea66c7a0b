/*
 * Maps a business type to its presenter; only "work_plan_detail" gets one, and any other type gets
 * null.
 */
package com.calvotec.cms.ai.chat.present

import kotlin.jvm.JvmStatic

class PresentFactory {

    companion object {
        @JvmStatic
        fun createPresent(busniessType: String): IChatPresent? {
            if ("work_plan_detail" == busniessType) {
                return ChatWorkPlanPresent()
            }
            return null
        }
    }
}
