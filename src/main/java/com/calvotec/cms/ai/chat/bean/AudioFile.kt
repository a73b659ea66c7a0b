package com.calvotec.cms.ai.chat.bean

/**
 * 音频文件
 */
data class AudioFile(val audioResourceId:String?, val audioUrl:String?, val audioSeconds:Int)
