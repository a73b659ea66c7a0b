/*
 * Streams a file as an OkHttp request body typed application/octet-stream and reports upload
 * progress. writeTo copies the file into the sink in reads of up to SEGMENT_SIZE bytes, flushing
 * after each and giving the optional listener the running total and the file's current length.
 */
package com.calvotec.cms.ai.uploader

import java.io.File
import java.io.IOException

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import okio.BufferedSink
import okio.source

class ProgressRequestBody(
    val file: File,
    val listener: UploadProgressListener?
) : RequestBody() {

    override fun contentType(): MediaType? {
        return "application/octet-stream".toMediaTypeOrNull()
    }

    @Throws(IOException::class)
    override fun contentLength(): Long {
        return file.length()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {

        val source = file.source()
        var totalBytesRead = 0L
        try {
            while (true) {
                // A read of -1 means end of file, so an empty file writes nothing and never calls
                // the listener.
                val read = source.read(sink.buffer, SEGMENT_SIZE.toLong())
                if (read == -1L) {
                    break
                }
                totalBytesRead += read
                sink.flush()


                listener?.onProgress(totalBytesRead, contentLength())
            }
        } finally {
            source.close()
        }

    }
    companion object {
        private const val SEGMENT_SIZE = 4096
    }

    interface UploadProgressListener {
        fun onProgress(bytesWritten: Long, contentLength: Long)
    }

}
