/*
 * Mutable settings holder whose ttsUeConfig starts as a default instance.
 */
package com.calvotec.cms.ai.chat.bean

class StreamTTSConfig {

    var appKey: String = ""
    var role: String = ""
    var token: String = ""
    var ttsUeConfig: TttsUeConfig = TttsUeConfig()
}
