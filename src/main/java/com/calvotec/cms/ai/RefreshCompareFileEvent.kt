package com.calvotec.cms.ai

/**
 * @Description 刷新比对录音文件
 */
class RefreshCompareFileEvent {
}
