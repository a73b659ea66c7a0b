package com.calvotec.cms.ai.widget

/**
 * States of a recording session, from idle through recording, preparing to pause, and stopped.
 */
enum class RecordingState {
    None,

    // 录音中
    RECORDING,

    // 暂停准备
    PREPARING_PAUSE,

    // 停止
    STOP,

}
