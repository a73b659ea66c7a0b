/*
 * Queues file uploads to Qiniu cloud storage and lets a non-forced task start only while fewer
 * than MAX_UPLOAD_SZIE tasks are uploading. Other tasks wait in a waiting list. upload checks the
 * network, then posts to the main handler, which rejects duplicates and either starts the task
 * through uploadInside or queues it. uploadInside fetches a token and domain from the CMS server,
 * then uploadFileToQiNiu puts the file. Success goes to uploadCompleted and failure to
 * handleUploadFail. Both take the task out of uploadingList and call uploadNext to promote the
 * head of the waiting list. The completion handlers find tasks by file path, while cancelUpload
 * finds them by sessionId.
 */
package com.calvotec.cms.ai.utils

import com.bellalia.common.BellaliaBaseApplication
import com.bellalia.common.media.utils.NetUtil
import com.bellalia.common.utils.DcLog
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.lib.R
import java.io.File
import org.json.JSONException

object QiniuUploadManager {

    private const val TAG = "QiniuUploadManager"
    /**
     * A non-forced task may start only while uploadingList is below this size. Forced tasks are
     * added regardless and still count toward it, so the list can pass 10 and hold back waiting
     * tasks.
     */
    private const val MAX_UPLOAD_SZIE = 10
    /**
     * Tasks whose token fetch or Qiniu put has started and that have not yet completed, failed or
     * been cancelled.
     */
    private val uploadingList = mutableListOf<QiNiuUploadInfo>()
    /**
     * A FIFO queue: tasks join at the tail and uploadNext takes from index 0. Requeued failures
     * also rejoin at the tail.
     */
    private val waitingList = mutableListOf<QiNiuUploadInfo>()

    private val uploadManager: UploadManager

    init {
        // 512 * 1024 is 524,288 bytes per chunk. The one UploadManager built from this config
        // serves every upload.
        val config = Configuration.Builder()
            .chunkSize(512 * 1024)        //分片上传时, 每片的大小
            .connectTimeout(30)           //链接超时
            .useHttps(true)               //是否使用https上传
            .responseTimeout(30)          //服务器响应超时
            .build()
        uploadManager = UploadManager(config)
    }

    @Synchronized
    fun upload(filePath:String, sessionId:String, key:String, listener: SimpleListener, forceUpload:Boolean = false){
        // The network check runs on the caller's thread before anything is queued, so an offline
        // call reports error -1 at once and creates no task.
        if (!NetUtil.checkNetworkEnable(BellaliaBaseApplication.getApplicationInstance())) {
            listener.onError(-1, BellaliaBaseApplication.getApplicationInstance().getString(R.string.error_network))
            return
        }
        // The duplicate check and the list changes run in the posted block, so they happen after
        // upload has returned.
        CmsSdk.mainHandler.post{
            // A duplicate needs both the same path and the same sessionId, so the same file under
            // a new session is accepted.
            if(isDuplicate(filePath, sessionId)){
                DcLog.d(TAG, String.format(LOG_DUPLICATE_UPLOAD, filePath, sessionId))
                listener.onError(-1, BellaliaBaseApplication.getApplicationInstance().getString(R.string.error_task_in_queue))
                return@post
            }

            val info = QiNiuUploadInfo(filePath, sessionId, key, forceUpload, listener)

            // A forced task skips the capacity check and starts immediately.
            if(forceUpload){
                uploadingList.add(info)
                uploadInside(info)
            }else{
                if (uploadingList.size >= MAX_UPLOAD_SZIE) {
                    waitingList.add(info)
                    DcLog.d(TAG, String.format(LOG_UPLOAD_QUEUE, waitingList.size))
                } else {
                    uploadingList.add(info)
                    uploadInside(info)
                }
            }
            DcLog.d(TAG, String.format(LOG_UPLOADING_LIST, uploadingList.size))

        }
    }

    @Synchronized
    private fun uploadNext(){
        try {
            // At most one task is promoted per call. Each completion or failure frees one slot and
            // calls this method once.
            if (uploadingList.size < MAX_UPLOAD_SZIE && waitingList.size > 0) {
                val info = waitingList.removeAt(0)
                uploadingList.add(info)
                uploadInside(info)
            }
        }catch (e:Exception){

        }
        DcLog.d(TAG, String.format(LOG_NEXT_TASK, uploadingList.size, waitingList.size))

    }

    /**
     * A task is found by file path alone, so when two tasks share a path, the first one in
     * uploadingList is handled. A forced task is dropped and reported at once. A non-forced task
     * goes to the tail of the waiting list while the count check passes, and otherwise is dropped
     * and reported.
     */
    fun handleUploadFail(path:String, errorCode:Int = -1){
        val info = uploadingList.firstOrNull{it.filePath == path}
        if (info != null) {
            if (!info.forceUpload) {
                // The check uses fialCount's value before the increment, and the count is raised
                // again inside the branch. Trace from 0: the first failure checks 0 and leaves 2,
                // the second checks 2 and leaves 4, and the third checks 4 and reports the error.
                if(info.fialCount++ <=3){
                    uploadingList.remove(info)
                    waitingList.add(info)
                    info.fialCount++
                }else{
                    uploadingList.remove(info)
                    info.listener?.onError(errorCode, BellaliaBaseApplication.getApplicationInstance().getString(R.string.error_upload_failed))
                }
            } else {
                uploadingList.remove(info)
                info.listener?.onError(errorCode, BellaliaBaseApplication.getApplicationInstance().getString(R.string.error_upload_failed))
            }

        }
        // This runs even when no task matched, so the waiting list can still advance.
        uploadNext()

    }

    /**
     * This removes the task without telling its listener, because uploadFileToQiNiu calls
     * onSuccess itself right after.
     */
    private fun uploadCompleted(path: String){
        val info = uploadingList.firstOrNull{it.filePath == path}
        if (info != null) {
            uploadingList.remove(info)
        }
        uploadNext()
    }

    private fun uploadInside(info: QiNiuUploadInfo) {
        // A null company id is sent as an empty corpId. The response must be JSON holding both
        // domain and token. Anything else, a parse exception or an error callback counts as one
        // failure of this task.
        fetchQiNiuTokenInfo(CmsSdk.getUserInfo()?.company?.id, info.key, object : SimpleListener() {
            override fun onSuccess(result: String) {
                try {
                    val jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result)
                    if (!jsonObject.containsKey("domain") || !jsonObject.containsKey("token")) {
                        handleUploadFail(info.filePath)
                    } else {
                        val domain = jsonObject.getString("domain")
                        val token = jsonObject.getString("token")
                        uploadFileToQiNiu(
                            token,
                            domain,
                            info.sessionId,
                            info.filePath,
                            info.key,
                            info.listener
                        )
                    }
                } catch (e: Exception) {
                    handleUploadFail(info.filePath)
                }
            }

            override fun onError(code: Int, error: String?) {
                super.onError(code, error)
                handleUploadFail(info.filePath, code)
            }
        })
    }


    /**
     * This is public, so it can also be called with a token the caller already has. On success the
     * listener gets JSON with url and sessionId; for example, domain d and key k give url d/k.
     */
    fun uploadFileToQiNiu(token:String, domain:String, sessionId:String, filePath:String,
                          fileKey:String, listener:SimpleListener){

        val file = File(filePath)
        try {

            val progressHandler = object : UpProgressHandler {
                override fun progress(key: String?, percent: Double) {
                    listener.onProgress(key, percent)
                }
            }

            // Only a non-null info with isOK counts as success. A null info fails with code -1.
            uploadManager.put(filePath, fileKey, token, { key, info, response ->
                if (info != null && info.isOK) {
                    try {
                        var responseKey = response.getString("key")
                        var httpsUrl = getFileUrl(domain, responseKey)
                        var jsonResult = com.alibaba.fastjson.JSONObject()
                        jsonResult.put("url", httpsUrl)
                        jsonResult.put("sessionId", sessionId)
                        // The task is removed and the next one promoted before the listener hears
                        // of success.
                        uploadCompleted(filePath)
                        listener.onSuccess(jsonResult.toJSONString())

                    } catch (e: JSONException) {
                        e.printStackTrace()
                        handleUploadFail(filePath)
                    }

                } else {
                    // A queued task is requeued or reported by handleUploadFail; a direct call has
                    // no queued task, so its listener gets the error here.
                    if (uploadingList.none { it.filePath == filePath }) {
                        listener.onError(info?.statusCode ?: -1, info?.error)
                    }
                    handleUploadFail(filePath, info?.statusCode ?: -1)
                }

            },
                UploadOptions(null, null, false, progressHandler, null))
        }catch (e:Exception){
            e.printStackTrace()
            handleUploadFail(filePath)
        }
    }

    /**
     * The parts are joined with one slash, so domain d and key k give d/k. A trailing slash on
     * domain is kept as is.
     */
    private fun getFileUrl(domain:String, key:String) : String{
        return "$domain/$key"
    }

    /**
     * corpId and fileKey are sent as GET parameters, and the CommonRequest result goes straight to
     * the given listener.
     */
    private fun fetchQiNiuTokenInfo(corpId: String?, fileKey: String, listener:SimpleListener){
        val url = CmsUrl.getUrl("ai-business/qiNiu/getSimpleUploadCredentials")
        val request = CommonRequest(url, listener)
        val map = mutableMapOf<String, String>()
        map["corpId"] = corpId ?: ""
        map["fileKey"] = fileKey
        request.method = "GET"
        request.setParams(map).call()
    }

    private fun isDuplicate(filePath: String, sessionId: String): Boolean {
        uploadingList.firstOrNull { 
            it.filePath == filePath && it.sessionId == sessionId 
        }?.let { return true }
        
        waitingList.firstOrNull { 
            it.filePath == filePath && it.sessionId == sessionId 
        }?.let { return true }
        
        return false
    }

    /**
     * The first task with this sessionId is taken, with uploadingList searched before waitingList,
     * and its listener gets code -999. The method returns false when neither list holds the
     * session.
     */
    @Synchronized
    fun cancelUpload(sessionId: String): Boolean {
        // Check uploading list
        val uploadingItem = uploadingList.firstOrNull { it.sessionId == sessionId }
        if (uploadingItem != null) {
            uploadingList.remove(uploadingItem)
            uploadingItem.listener.onError(-999, BellaliaBaseApplication.getApplicationInstance().getString(R.string.error_user_cancel))
            return true
        }

        // Check waiting list
        val waitingItem = waitingList.firstOrNull { it.sessionId == sessionId }
        if (waitingItem != null) {
            waitingList.remove(waitingItem)
            waitingItem.listener.onError(-999, BellaliaBaseApplication.getApplicationInstance().getString(R.string.error_user_cancel))
            return true
        }
        
        return false
    }

    @Synchronized
    fun cancelAllUploads() {
        uploadingList.forEach {
            it.listener.onError(-999, BellaliaBaseApplication.getApplicationInstance().getString(R.string.error_user_cancel))
        }
        uploadingList.clear()
        
        waitingList.forEach {
            it.listener.onError(-999, BellaliaBaseApplication.getApplicationInstance().getString(R.string.error_user_cancel))
        }
        waitingList.clear()
    }

    private const val LOG_DUPLICATE_UPLOAD = "重复上传任务，已忽略: path=%s, sessionId=%s"
    private const val LOG_UPLOAD_QUEUE = "执行上传===》 加入到等待队列：%d"
    private const val LOG_UPLOADING_LIST = "执行上传队列长度：%d"
    private const val LOG_NEXT_TASK = "执行上传===》 执行下一个任务 uploadingList:%d\t waitingList:%d"
}
