/*
 * Immutable feedback record; every field defaults to an empty string, and Serializable allows Java
 * object serialization.
 */
package com.calvotec.cms.ai.chat.bean

import java.io.Serializable

data class GptsFeedbackInfo(
    val id: String = "",

    val feedbackTime: String = "",

    val feedbackContent: String = "",

    val handleTime: String = "",

    val handleContent: String = "",
) : Serializable
