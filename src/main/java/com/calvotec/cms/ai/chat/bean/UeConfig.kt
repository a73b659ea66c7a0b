/*
 * Mutable holder of display styling; every property starts null except isSendStart, which starts
 * false.
 */
package com.calvotec.cms.ai.chat.bean

import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable

class UeConfig {
    var aiAnswerBgColor: Int? = null
    var sendBgColor: Int? = null
    var sendQuestionTextColor: Int? = null
    var aiAnswerTextColor: Int? = null
    var aiAnswerPopShape: GradientDrawable? = null
    var sendQuestionShape: GradientDrawable? = null
    var interactionMode: String? = null
    var bgImg: String? = null
    var isSendStart = false
    var textColor: List<Float>? = null
    var bubbleColor: List<Float>? = null
    var backgroundBitmp: Bitmap? = null

    /**
     * True only for a non-null, non-empty bgImg; a string of spaces still counts.
     */
    fun hasBgImg(): Boolean = !bgImg.isNullOrEmpty()

    /**
     * Only aiAnswerTextColor is checked, so other styling fields do not affect the result.
     */
    fun changeStyle(): Boolean {return aiAnswerTextColor != null}
}
