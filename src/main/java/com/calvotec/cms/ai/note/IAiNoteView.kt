/*
 * Callbacks a view implements for session creation and loading-dialog display.
 */
package com.calvotec.cms.ai.note

interface IAiNoteView {

    /**
     * 创建记录成功
     */
    fun createSessionSuccess()

    /**
     * 关闭进度框
     */
    fun closeLoadingDialog()

    /**
     * 进度框
     */
    fun showLoadingDialog()
}
