/*
 * Read-only pairing of a LanguageSettingsInfo with an Int type code.
 */
package com.calvotec.cms.ai

import com.calvotec.cms.ai.note.bean.LanguageSettingsInfo

class LanguageSettingsEvent(
    val languageSettings: LanguageSettingsInfo,
    val type: Int,
)
