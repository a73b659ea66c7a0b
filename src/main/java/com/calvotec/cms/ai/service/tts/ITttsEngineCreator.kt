/*
 * Factory contract that builds an ITtsEngine from a StreamTTSConfig.
 */
package com.calvotec.cms.ai.service.tts

import com.calvotec.cms.ai.chat.bean.StreamTTSConfig

interface ITttsEngineCreator {
    // 创建语音合成引擎
    fun createTtsEngine(config: StreamTTSConfig): ITtsEngine
}
