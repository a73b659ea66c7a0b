/*
 * Contract for a text-to-speech engine: start a session by id, stream text into it with over
 * marking the final chunk, stop or release it, and report playback start and end through a
 * callback.
 */
package com.calvotec.cms.ai.service.tts

interface ITtsEngine {
    // 启动tts
    fun startTts(sessionId: String): Int

    // 发送流式文本合成语音
    fun sendStreamInputTts(text: String, sessionId: String, over: Boolean = false)

    // 停止tts
    fun stopTts()

    // 停止流式文本合成语音
    fun stopStreamInputTts()

    // 是否已启动
    fun isStarted(): Boolean

    // 释放资源
    fun release()

    // 销毁
    fun destroy()

    // 设置监听
    fun setTtsEventCallback(callback: OnTtsEventCallback)

    /**
     * Both methods receive the session id, so a listener can tell which session's playback started
     * or ended.
     */
    interface OnTtsEventCallback {
        // 开始播放
        fun onTtsPlay(sessionId: String)

        // 结束播放
        fun onTtsPlayOver(sessionId: String)
    }
}
