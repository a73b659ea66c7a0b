/*
 * Gives the app a static entry point for error logging and forwards every call to the LogManager
 * singleton. init must be called with a Context before logging; later calls to init return at
 * once. Calls made before init still go through: checkInitialized only writes a Logcat error, and
 * LogManager then refuses the entry itself, returning an empty list from getLogFiles.
 */
package com.calvotec.cms.ai.log

import android.content.Context
import android.util.Log
import java.io.File

/**
 * 错误日志记录工具类
 * 提供简单的接口来记录错误日志
 */
object ErrorLogger {
    
    private const val TAG = "ErrorLogger"
    private var initialized = false
    
    /**
     * 初始化错误日志记录器
     * @param context 应用上下文
     */
    fun init(context: Context) {
        // The flag is set only when LogManager.init returns without throwing, so a throwing
        // attempt leaves it false and init can be tried again.
        if (initialized) return
        
        try {
            LogManager.getInstance().init(context)
            initialized = true
            Log.i(TAG, "ErrorLogger initialized")
        } catch (e: Exception) {
            Log.e(TAG, "Failed to initialize ErrorLogger", e)
        }
    }
    
    /**
     * 记录异常
     * @param throwable 异常对象
     */
    fun logException(throwable: Throwable) {
        checkInitialized()
        LogManager.getInstance().logException(throwable)
    }
    
    /**
     * 记录错误信息
     * @param tag 标签
     * @param message 错误消息
     */
    fun logError(tag: String, message: String) {
        checkInitialized()
        LogManager.getInstance().logError(tag, message)
    }
    
    /**
     * 记录错误信息和异常
     * @param tag 标签
     * @param message 错误消息
     * @param throwable 异常对象
     */
    fun logError(tag: String, message: String, throwable: Throwable) {
        checkInitialized()
        LogManager.getInstance().logError(tag, message, throwable)
    }
    
    /**
     * 获取日志文件列表
     * @return 日志文件列表
     */
    fun getLogFiles(): List<File> {
        checkInitialized()
        return LogManager.getInstance().getLogFiles()
    }
    
    /**
     * 检查是否已初始化
     */
    private fun checkInitialized() {
        if (!initialized) {
            Log.e(TAG, "ErrorLogger not initialized. Call init() first.")
        }
    }
}
