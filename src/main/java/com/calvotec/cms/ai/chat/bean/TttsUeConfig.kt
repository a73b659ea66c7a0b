/*
 * Mutable audio settings, defaulting to pcm format, 16000 sample rate and volume 50.
 */
package com.calvotec.cms.ai.chat.bean

class TttsUeConfig {
    var pitchRate: Int = 0
    var format: String = "pcm"
    var sampleRate: Int = 16000
    var voice: String = "zhixiaobai"
    var volume: Int = 50
    var speechRate: Int = 100
}
