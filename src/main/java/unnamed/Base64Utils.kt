/*
 * Converts between strings, byte arrays and Base64 text using Android's Base64, reading encoded
 * bytes as UTF-8. Each method catches any exception, prints it, and returns an empty string or
 * null instead of throwing.
 */
package unnamed

import android.util.Base64
import java.nio.charset.Charset

object Base64Utils {
    
    /**
     * Base64解码为字符串
     */
    fun decodeBase64ToString(base64String: String): String {
        return try {
            // Input that is not valid Base64 makes decode throw, so the result is then an empty
            // string.
            val decodedBytes = Base64.decode(base64String, Base64.DEFAULT)
            String(decodedBytes, Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
    
    /**
     * 字符串编码为Base64
     */
    fun encodeToBase64(input: String): String {
        return try {
            val inputBytes = input.toByteArray(Charsets.UTF_8)
            // DEFAULT inserts line breaks into long output, unlike the NO_WRAP flag that
            // audioToBase64 uses.
            val encodedBytes = Base64.encode(inputBytes, Base64.DEFAULT)
            String(encodedBytes, Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
    
    /**
     * 字节数组转字符串
     */
    fun bytesToString(bytes: ByteArray?, charset: Charset = Charsets.UTF_8): String? {
        return try {
            // A null array gives null rather than an error.
            bytes?.let { String(it, charset) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    
    /**
     * 字节数组转Base64
     */
    fun bytesToBase64(bytes: ByteArray?): String? {
        return try {
            bytes?.let {
                val encodedBytes = Base64.encode(it, Base64.DEFAULT)
                String(encodedBytes, Charsets.UTF_8)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    
    /**
     * 音频字节数组转Base64
     */
    fun audioToBase64(audioBytes: ByteArray?): String? {
        return try {
            audioBytes?.let {
                // NO_WRAP gives the encoding with no line terminators.
                val encodedBytes = Base64.encode(it, Base64.NO_WRAP)
                String(encodedBytes, Charsets.UTF_8)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    
    /**
     * Base64转音频字节数组
     */
    fun base64ToAudio(base64Audio: String?): ByteArray? {
        return try {
            // Null input gives null, and malformed text is caught and also gives null.
            base64Audio?.let { Base64.decode(it, Base64.NO_WRAP) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
