/*
 * Writes crash and error reports to hourly text files in a Logs folder under the app's external
 * files directory, and installs itself as the process-wide uncaught-exception handler. One
 * background thread runs every file write and the startup cleanup in turn, so writes never overlap
 * and the crash handler can wait for them. init must run before logException or logError; until
 * then those calls only print to Logcat and return.
 */
package com.calvotec.cms.ai.log

import android.content.Context
import android.os.Build
import android.util.Log
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 日志管理器
 * 负责捕获和记录应用程序的错误日志
 */
class LogManager private constructor() {
    
    companion object {
        private const val TAG = "LogManager"
        private const val LOG_DIR = "Logs"
        private const val LOG_PREFIX = "log_"
        private const val LOG_SUFFIX = ".txt"
        /**
         * This limit and the 3-day limit are applied only by cleanOldLogFiles, which init queues
         * once, so files created later in the same run are not pruned during that run.
         */
        private const val MAX_LOG_FILES = 10 // 最多保留10个日志文件
        private const val MAX_LOG_DAYS = 3 // 最多保留3天的日志
        
        @Volatile
        private var instance: LogManager? = null
        
        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside synchronized stops two racing threads from each creating one.
         */
        fun getInstance(): LogManager {
            return instance ?: synchronized(this) {
                instance ?: LogManager().also { instance = it }
            }
        }
    }
    
    private var initialized = false
    private lateinit var logDir: File
    /**
     * A single worker means queued tasks run strictly in submission order, which the crash
     * handler's wait depends on.
     */
    private val logExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    
    /**
     * 初始化日志管理器
     * @param context 应用上下文
     */
    fun init(context: Context) {
        if (initialized) {
            return
        }
        
        try {
            // 创建日志目录
            logDir = File(context.getExternalFilesDir(null), LOG_DIR)
            if (!logDir.exists()) {
                logDir.mkdirs()
            }
            
            // 设置全局异常捕获器
            val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            // The earlier handler kept in defaultHandler is called only after the log write has
            // finished, so the usual crash handling still follows; if there was none, nothing more
            // happens after logging.
            Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
                try {
                    logException(throwable)
                    // The executor is single-threaded, so this returns once the queued write has run.
                    logExecutor.submit {}.get()
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to write crash log", e)
                }
                defaultHandler?.uncaughtException(thread, throwable)
            }
            
            // Set only after the directory and handler are in place; if either step throws, the
            // manager stays uninitialized and every log call returns early.
            initialized = true
            Log.i(TAG, "LogManager initialized, log directory: ${logDir.absolutePath}")
            
            // 清理旧的日志文件
            cleanOldLogFiles()
        } catch (e: Exception) {
            Log.e(TAG, "Failed to initialize LogManager", e)
        }
    }
    
    /**
     * 记录异常
     * @param throwable 异常对象
     */
    fun logException(throwable: Throwable) {
        if (!initialized) {
            Log.e(TAG, "LogManager not initialized")
            return
        }
        
        // The write is queued; the uncaught-exception handler waits for it before passing the
        // crash on.
        logExecutor.execute {
            try {
                // 创建日志文件
                val timestamp = SimpleDateFormat("yyyy-MM-dd_HH", Locale.getDefault()).format(Date())
                // The name keeps only date and hour: an error at 14:05 and one at 14:50 on the
                // same day append to the same _14 file, while one at 15:01 starts a new file.
                val logFile = File(logDir, "${LOG_PREFIX}${timestamp}${LOG_SUFFIX}")
                
                // 写入异常信息
                val fullTimestamp = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(Date())
                // Opened in append mode so each entry is added after earlier ones in that hour's
                // file.
                FileWriter(logFile, true).use { writer ->
                    PrintWriter(writer).use { printWriter ->
                        printWriter.println("===== Error Log: $fullTimestamp =====")
                        printWriter.println("Device: ${Build.MANUFACTURER} ${Build.MODEL}")
                        printWriter.println("Android Version: ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})")
                        printWriter.println("------------------------------")
                        // PrintWriter does not throw on I/O errors, so a failed write here does
                        // not reach the catch below.
                        throwable.printStackTrace(printWriter)
                        printWriter.println("\n==============================\n")
                    }
                }
                
                Log.i(TAG, "Exception logged to file: ${logFile.name}")
            } catch (e: Exception) {
                Log.e(TAG, "Failed to write exception to log file", e)
            }
        }
    }
    
    /**
     * 记录错误信息
     * @param tag 标签
     * @param message 错误消息
     * @param throwable 可选的异常对象
     */
    fun logError(tag: String, message: String, throwable: Throwable? = null) {
        if (!initialized) {
            Log.e(TAG, "LogManager not initialized")
            return
        }
        
        // Same hourly file and framing as logException, but records tag and message instead of
        // device details; the trace section is empty when throwable is null.
        logExecutor.execute {
            try {
                // 创建日志文件
                val timestamp = SimpleDateFormat("yyyy-MM-dd_HH", Locale.getDefault()).format(Date())
                val logFile = File(logDir, "${LOG_PREFIX}${timestamp}${LOG_SUFFIX}")
                
                // 写入错误信息
                val fullTimestamp = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(Date())
                FileWriter(logFile, true).use { writer ->
                    PrintWriter(writer).use { printWriter ->
                        printWriter.println("===== Error Log: $fullTimestamp =====")
                        printWriter.println("Tag: $tag")
                        printWriter.println("Message: $message")
                        printWriter.println("------------------------------")
                        throwable?.printStackTrace(printWriter)
                        printWriter.println("\n==============================\n")
                    }
                }
                
                Log.i(TAG, "Error logged to file: ${logFile.name}")
            } catch (e: Exception) {
                Log.e(TAG, "Failed to write error to log file", e)
            }
        }
    }
    
    /**
     * 获取日志文件列表
     * @return 日志文件列表
     */
    fun getLogFiles(): List<File> {
        if (!initialized) {
            Log.e(TAG, "LogManager not initialized")
            return emptyList()
        }
        
        // listFiles gives null when logDir cannot be listed, which becomes an empty list; the
        // prefix and suffix filter ignores other files in the folder.
        return logDir.listFiles { file: File ->
            file.isFile && file.name.startsWith(LOG_PREFIX) && file.name.endsWith(LOG_SUFFIX)
        }?.toList() ?: emptyList()
    }
    
    /**
     * 清理旧的日志文件
     */
    private fun cleanOldLogFiles() {
        // Queued on the worker, so it never runs while a write is in progress.
        logExecutor.execute {
            try {
                val logFiles = getLogFiles()
                
                // 清理超过最大数量的日志文件
                if (logFiles.size > MAX_LOG_FILES) {
                    // Oldest first by modification time; with 13 files, 13 - 10 = 3 of the oldest
                    // are deleted.
                    val sortedFiles = logFiles.sortedBy { it.lastModified() }
                    val filesToDelete = sortedFiles.take(logFiles.size - MAX_LOG_FILES)
                    
                    for (file in filesToDelete) {
                        if (file.delete()) {
                            Log.i(TAG, "Deleted old log file (count limit): ${file.name}")
                        }
                    }
                }
                
                // 清理超过最大天数的日志文件
                val calendar = Calendar.getInstance()
                // The cutoff is this moment minus 3 days, not midnight, so a file last modified 3
                // days and 1 minute ago is deleted.
                calendar.add(Calendar.DAY_OF_YEAR, -MAX_LOG_DAYS)
                val cutoffDate = calendar.timeInMillis
                
                // Walks the list taken before the count pass, so files already deleted there fail
                // to delete again and are skipped without a log line.
                for (file in logFiles) {
                    if (file.lastModified() < cutoffDate) {
                        if (file.delete()) {
                            Log.i(TAG, "Deleted old log file (date limit): ${file.name}")
                        }
                    }
                }
                
                // 获取更新后的日志文件列表
                val remainingFiles = getLogFiles()
                if (remainingFiles.isNotEmpty()) {
                    val oldestFile = remainingFiles.minByOrNull { it.lastModified() }
                    val newestFile = remainingFiles.maxByOrNull { it.lastModified() }
                    
                    if (oldestFile != null && newestFile != null) {
                        val oldestDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(oldestFile.lastModified()))
                        val newestDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(newestFile.lastModified()))
                        Log.i(TAG, "Log files: ${remainingFiles.size}, oldest: $oldestDate, newest: $newestDate")
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to clean old log files", e)
            }
        }
    }
    
    /**
     * 关闭日志管理器
     */
    fun shutdown() {
        // Tasks already queued still run, but the executor rejects new ones afterwards while
        // initialized stays true.
        logExecutor.shutdown()
    }
}
