/*
 * Builds a multipart body around a file part that reports its progress, sends it with OkHttp's
 * shared client and sorts the reply into success or failure. onSuccess and onFailure run on
 * OkHttp's callback thread, not the main thread, so listeners must switch threads before touching
 * views.
 */
package com.calvotec.cms.ai.uploader

import com.alibaba.fastjson.JSON
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.entity.XgResp
import com.calvotec.cms.ai.http.OkHttpHelper
import com.calvotec.cms.ai.utils.AIChatData
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response

/**
 * Uploads one file as the "file" part of a multipart form with the gpts token, reporting the
 * bytes sent; success hands on the whole reply, whose "data" holds what the server made of it.
 */
object FileUploader {

    interface UploaderStateListener {
        fun onProgress(bytesWritten: Long, contentLength: Long)
        fun onSuccess(result: String)
        fun onFailure(result: String)
    }

    fun uploadFile(url: String, file: File, listener: UploaderStateListener) {
        val fileBody = ProgressRequestBody(file, object : ProgressRequestBody.UploadProgressListener {
            override fun onProgress(bytesWritten: Long, contentLength: Long) {
                listener.onProgress(bytesWritten, contentLength)
            }
        })
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, fileBody)
            .build()
        // The gpts token is preferred, then the chat token; with neither, both headers go out
        // empty.
        val token = CmsSdk.getGptsToken() ?: AIChatData.getToken()
        val request = Request.Builder().url(url)
            .header("access-token", token ?: "")
            .header("access_token", token ?: "")
            .post(body)
            .build()
        OkHttpHelper.getInstance().client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                listener.onFailure(e.message ?: "")
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read before the status check; string() reads it whole and closes it.
                val text = response.body?.string() ?: ""
                if (!response.isSuccessful) {
                    // A reply with status 500, for example, reports "http err 500" and drops the
                    // body text.
                    listener.onFailure("http err " + response.code)
                    return
                }
                val resp = try {
                    JSON.parseObject(text, XgResp::class.java)
                } catch (e: Exception) {
                    // A reply that is not JSON becomes null, so the raw text is passed on as the
                    // failure message.
                    null
                }
                // resultCode 1 marks success. Any other code reports errMsg(), or the raw text
                // when errMsg() or the parse gives null.
                if (resp != null && resp.resultCode == 1) {
                    listener.onSuccess(text)
                } else {
                    listener.onFailure(resp?.errMsg() ?: text)
                }
            }
        })
    }
}
