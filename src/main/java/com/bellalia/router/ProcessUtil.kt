/*
 * Returns the current process name, using Application.getProcessName on Android P and later,
 * otherwise reading /proc/self/cmdline; any failure yields an empty string.
 */
package com.bellalia.router

import android.app.Application
import android.os.Build
import java.io.FileInputStream
import java.io.IOException
import java.nio.charset.Charset

object ProcessUtil {
    fun getProcessName(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() else getCurrentProcessName()
    }

    /**
     * 获取当前进程名
     *
     * @return 进程名
     */
    fun getCurrentProcessName(): String {
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream("/proc/self/cmdline")
            val buffer = ByteArray(256)
            var len = 0
            var b = fis.read()
            // cmdline ends each argument with a NUL byte, so reading stops at the first zero, at
            // end of stream (-1), or after 256 bytes, giving only the process name, possibly
            // truncated.
            while (b > 0 && len < buffer.size) {
                buffer[len++] = b.toByte()
                b = fis.read()
            }
            return if (len > 0) {
                String(buffer, 0, len, Charset.forName("UTF-8"))
            } else {
                ""
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            try {
                if (null != fis) {
                    fis.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Reached only when reading threw.
        return ""
    }
}
