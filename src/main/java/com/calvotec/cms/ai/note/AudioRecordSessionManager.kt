/*
 * Keeps the recording sessions, the current session and their audio segments in memory, writes
 * them to the note database in the background, and moves each segment through upload, server
 * report and cleanup. A segment is normally checked by uploadOrReportSegment, sent by
 * executeUploadFileToQiniu, reported by reportFileSegmentInfo and closed by overSegmentInfo, which
 * calls endSession once the whole session has been reported. The in-flight collections
 * (uploadQiniuSegmentList, reportingSegmentSet, reportingSessionSet, startChatMap) stop duplicate
 * requests. A segment is dropped before upload unless its session already has a remote `_id`, and
 * endSession needs a finished local recording. Marks, speaker renames, share links and remaining
 * recording time are handled alongside through the same request and database helpers.
 */
package com.calvotec.cms.ai.note

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.blankj.utilcode.util.FileUtils
import com.bellalia.common.BellaliaBaseApplication
import com.bellalia.common.media.utils.FileUtil
import com.bellalia.common.media.utils.NetUtil
import com.bellalia.common.utils.DcLog
import com.bellalia.common.utils.DeviceInfoUtil
import com.bellalia.common.utils.Logger
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.entity.event.SegmentUploadEvent
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.note.bean.MarkNoteInfo
import com.calvotec.cms.ai.note.bean.ModifySpeakerBean
import com.calvotec.cms.ai.note.bean.ParticipantInfo
import com.calvotec.cms.ai.note.bean.RecordAudioEndInfo
import com.calvotec.cms.ai.note.bean.ReportSegmentInfoResp
import com.calvotec.cms.ai.note.bean.SegmentInfo
import com.calvotec.cms.ai.note.bean.SessionInfo
import com.calvotec.cms.ai.note.bean.SpeakerModifyHistory
import com.calvotec.cms.ai.note.dao.AudioNoteDatabase
import com.calvotec.cms.ai.note.event.HuijiFinishEvent
import com.calvotec.cms.ai.note.model.AiAudioRecordModel
import com.calvotec.cms.ai.note.model.fetchNoteHistory
import com.calvotec.cms.ai.utils.AudioRecordHandler
import com.calvotec.cms.ai.utils.ExecutorUtils
import com.calvotec.cms.ai.utils.PcmToWavUtil
import com.calvotec.cms.ai.utils.QiniuUploadManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Timer
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Process-wide singleton, so every caller shares the same lists, current session and in-flight
 * sets; upload, report and end logic lock on the class object to keep those sets consistent.
 */
object AudioRecordSessionManager {
    /**
     * Mark the user is editing. checkShoulUpdateMarkNote gives it the server id of its segment
     * once that segment is reported, and updateSegmentMarkNoteDesc reads it as a fallback and then
     * clears it.
     */
    var currentMarkNoteInfo: MarkNoteInfo? =null
    private const val TAG = "AiRecord"
    private const val WHAT_CHECK_FINISH = 1

    // 记录的剩余时间
    var recordResidueTime: Long = 0L
        internal set
    /**
     * Sent as addSeconds by reportRecordResidueTime, and only when it is greater than zero.
     */
    var recordSecondAddTime: Int = 0

    @JvmStatic
    val titleFormat = SimpleDateFormat("MM月dd日录音", Locale.getDefault())
    /**
     * Sessions of the current user loaded from the database, newest first because new ones are
     * inserted at index 0; loadAllLocalSessions replaces the whole list.
     */
    var localSessionList = mutableListOf<SessionInfo>()
        internal set
    /**
     * Replaced by reference in setAllSessionInfos. findSessionById searches it after
     * localSessionList, and findSessionByRemoteId searches it first.
     */
    var allSessionList = mutableListOf<SessionInfo>()
        private set
    /**
     * Segments whose file upload has started; executeUploadFileToQiniu refuses a segment already
     * in it, and networkEnableChanged(false) empties it so those segments can be sent again.
     */
    val uploadQiniuSegmentList = mutableListOf<SegmentInfo>()
    /**
     * Ids of segments whose addSplitRecord request has been sent, so the same segment is not
     * reported twice; updateSegmentMarkNoteDesc also checks it to decide between saving an edit
     * now or queueing it.
     */
    val reportingSegmentSet = mutableSetOf<Long>()
    /**
     * recordSessionId of each session with a finishSplitRecord request in flight; every error and
     * exception path in endSession removes the id again.
     */
    private val reportingSessionSet = mutableSetOf<String>()
    var isUploading = false
    /**
     * Current session; an empty SessionInfo() stands for none, which is what finishRecord and
     * finishSession leave behind.
     */
    internal var mSessionInfo = SessionInfo()
    /**
     * The database is only opened on the first read of db.
     */
    private val dbDelegate = lazy { DbProvider() }
    val db: AudioNoteDatabase
        get() = dbDelegate.value
    private var timerSchedule: Timer? = null
    /**
     * Set on the first call of reportRecordResidueTime so later calls return at once; internal so
     * it can be reset from inside the module.
     */
    internal var reportRecordResidue = false // 是否已请求过记录时长
    /**
     * Speaker renames per session id, read from and written to speaker_modify_history.json in the
     * app's external files directory.
     */
    private val speakerModifyMap = mutableMapOf<String, SpeakerModifyHistory>()

    /**
     * End info per session, removed by endSession before its other checks run, so the entry is
     * gone even when ending fails.
     */
    private val endInfoMap = mutableMapOf<String, RecordAudioEndInfo>()

    /**
     * Targets for which startChat has already been sent; requestRemoteSessionInfo never removes
     * them, so each target is requested at most once per process.
     */
    internal val startChatMap = mutableSetOf<String>()

    // 主线程 Handler，用于延迟重试
    internal val handler: Handler = Handler(Looper.getMainLooper())

    private const val DATE_FORMAT = "MM月dd日录音"
    /**
     * Returns the list at once while a coroutine fills it from the database afterwards, so what
     * the caller reads depends on when it reads.
     */
    fun getSegmentListBySessionId(
        id: String
    ): MutableList<SegmentInfo> {
        val segmentList: MutableList<SegmentInfo> = mutableListOf()
        GlobalScope.launch {
            val list = db.segmentInfoDao().getBySessionId(id)
            if (list != null)
                segmentList.addAll(list)
        }
        return segmentList
    }

    /**
     * Adds the mark to the first segment in list order whose inclusive range holds mark.ts.
     * Example: with segments 0–5000 and 5000–9000, a mark at 5000 goes into the first one.
     */
    fun addMarkNoteToSegment(mark: MarkNoteInfo, list: List<SegmentInfo>) {
        for(info in list){
            if(info.startTime<=mark.ts&&info.endTime>=mark.ts){
                val markList= info.getMarksList()
                markList.add(mark)
                // The marks string is rebuilt so the saved row holds the new mark;
                // updateSegmentInfo both saves the row and posts the segment.
                info.marks= JSONArray.toJSONString(markList)
                updateSegmentInfo(info)
                break
            }
        }
    }

    /**
     * Scans segments whose inclusive range holds time and removes the mark whose ts equals it
     * exactly. It stops at the first segment where a mark was found, and keeps scanning
     * overlapping segments when none was.
     */
    fun remoteMarkNoteByTime(time: Long, list: List<SegmentInfo>) {
        for(info in list){
            if(info.startTime<=time&&info.endTime>=time){
                val markList= info.getMarksList()
                val deleteInfo = markList.find { it.ts== time }
                if(deleteInfo!=null) {
                    info.marksList.remove(deleteInfo)
                    info.marks= JSONArray.toJSONString(markList)
                    updateSegmentInfo(info)
                    break
                }
            }
        }
    }


    /**
     * Files are deleted only when wavFilePath is set, and then the pcm file at filePath goes too;
     * the database row is deleted in the background whatever the files did.
     */
    fun deleteSegmentInfo(info: SegmentInfo) {
        DcLog.d(TAG, "删除片段信息：deleteSegmentInfo number: ${info.number}, id:${info.id}, status:${info.status}")
        if (!info.wavFilePath.isNullOrEmpty()) {
            val fileTmp = File(info.wavFilePath!!)
            if (fileTmp.exists()) {
                fileTmp.delete()
            }
            val file = File(info.filePath)
            if (file.exists()) {
                file.delete()
            }
        }

        GlobalScope.async {
            db.segmentInfoDao().delete(info.id)
        }
    }

    /**
     * The database write runs in the background, while the EventBus post happens at once, so
     * subscribers can get the segment before the row is saved.
     */
    fun updateSegmentInfo(info: SegmentInfo) {
        GlobalScope.async {
            db.segmentInfoDao().update(info)
        }
        EventBus.getDefault().post(info)
    }

    /**
     * The segment joins the in-memory segment list only when it belongs to the current session;
     * the row is inserted for any session.
     */
    fun insertSegmentInfo(info: SegmentInfo) {
        if (info.sessionId == mSessionInfo.recordSessionId) {
            mSessionInfo.addSegment(info)
        }
        GlobalScope.async {
            db.segmentInfoDao().insert(info)
        }
    }

    @JvmStatic
    fun updateSessionInfo(resp: SessionInfo) {
        // indexOf depends on SessionInfo.equals; the stored entry is replaced in each list that
        // holds it, and the database row is updated in the background.
        val index = localSessionList.indexOf(resp)
        if (index != -1) {
            localSessionList[index] = resp
        }
        val index2 = allSessionList.indexOf(resp)
        if (index2 != -1) {
            allSessionList[index2] = resp
        }
        GlobalScope.async {
            db.noteSessionDao().update(resp)
        }
    }

    @JvmStatic
    fun updateSessionRemoteId(resp: SessionInfo) {
        GlobalScope.async {
            val count = db.noteSessionDao().updateRemoteId(resp.recordId, resp._id)
            DcLog.d(TAG, "update session info count: $count")
        }
    }

    fun insertSessionInfo(info: SessionInfo) {
        GlobalScope.async {
            db.noteSessionDao().insert(info)
        }
    }

    /**
     * Removes only the database row; both in-memory lists keep the session.
     */
    fun deleteSession(recordId: String) {
        GlobalScope.async {
            db.noteSessionDao().delete(recordId)
        }
    }

    /**
     * Removes the session from both lists, then deletes its row by recordSessionId in the
     * background.
     */
    fun deleteSession(info: SessionInfo) {
        allSessionList.remove(info)
        localSessionList.remove(info)
        GlobalScope.async {
            db.noteSessionDao().delete(info.recordSessionId)
        }
    }

    /**
     * Takes the directory of the wav file, or of the pcm file when no wav path is set, and removes
     * that whole directory with everything else in it.
     */
    fun deleteSessionFile(info: SessionInfo) {
        val audioFile = if (info.wavFilePath.isNotEmpty()) {
            File(info.wavFilePath).parentFile
        } else if (info.filePath.isNotEmpty()) {
            File(info.filePath).parentFile
        } else {
            null
        }

        if (audioFile != null && audioFile.exists()) {
            audioFile.deleteRecursively()
            audioFile.delete()
        }
    }

    fun addSession(info: SessionInfo) {
        localSessionList.add(0, info)
        insertSessionInfo(info)
    }

    /**
     * Only localSessionList is searched; the first session with a matching id gets the duration,
     * which is then saved through updateSessionInfo.
     */
    fun updateSessionDuration(currentSessionId: String, recordDuration: Long) {
        for (sessionInfo in localSessionList) {
            if (sessionInfo.recordSessionId == currentSessionId) {
                sessionInfo.duration = recordDuration
                updateSessionInfo(sessionInfo)
                break
            }
        }
    }


    // 上传文件到七牛云
    fun executeUploadFileToQiniu(
        segmentInfo: SegmentInfo
    ) {
        // Takes the same class-object lock as reportFileSegmentInfo and endSession. The nested
        // call for status 5 takes it again on the same thread, which JVM monitors allow.
        synchronized(AudioRecordSessionManager::class.java) {
            val sessionId = segmentInfo.sessionId
            val sessionInfo = findSessionById(sessionId)
            // A session that cannot be found also ends up here, because a null session gives a
            // null _id; without a remote id the segment cannot be tied to a server record.
            if (sessionInfo?._id.isNullOrEmpty()) {
                DcLog.d(TAG, "文件上传，无有sessionId，放弃上传")
                return
            }
            val bellaliaBaseApplicationInstance =
                BellaliaBaseApplication.getApplicationInstance()
            // Returns without touching status or uploadCount, so the attempt does not count toward
            // the retry limit.
            if (!NetUtil.checkNetworkEnable(bellaliaBaseApplicationInstance)) {
                DcLog.d(
                    TAG,
                    "文件上传七牛文件,网络不可用" + segmentInfo.status + " \t number: " + segmentInfo.number
                )
                return
            }
            // Starts a new upload only for segments not already sending whose status is 1 or
            // below; negative statuses pass this check as well.
            if (!uploadQiniuSegmentList.contains(segmentInfo) && segmentInfo.status <= 1
            ) { //状态允许的情况下，可以上传
                val filePath = segmentInfo.getWavFilePath()
                val file = File(filePath)
                // The count goes up before the check, so calls one to five upload and the sixth
                // gives up; uploadOrReportSegment resets nothing, but overSegmentInfo sets it back
                // to zero before retrying a status-3 segment.
                segmentInfo.uploadCount += 1
                if (segmentInfo.uploadCount > 5) { //重试超过5次不再上传
                    DcLog.d(
                        TAG,
                        "文件上传七牛文件不存在或者重试次数过多，放弃上传后者文件不存在：${file.exists()}"
                    )
                    // A missing file closes the segment as status 4; an existing file only posts
                    // its current status, so the segment stays pending and later calls give up the
                    // same way.
                    if (!file.exists()) {
                        segmentInfo.status = 4
                        overSegmentInfo(sessionInfo!!, segmentInfo)
                    } else {
                        EventBus.getDefault().post(
                            SegmentUploadEvent(
                                sessionId,
                                segmentInfo.id,
                                segmentInfo.status
                            )
                        )
                    }
                    return
                }
                DcLog.d(
                    TAG,
                    "文件上传七牛segment record id " + segmentInfo.sessionId + " \t id: " + segmentInfo.id + " \t number: " + segmentInfo.number + " \t status: " + segmentInfo.status
                )
                // Status and list entry are set before the upload starts, so a call that comes in
                // meanwhile takes the else branch and does not start a second upload.
                segmentInfo.status = 1
                uploadQiniuSegmentList.add(segmentInfo)
                // 片段结束时间未设置时，按文件长度计算时长
                if (segmentInfo.endTime == 0L) {
                    val duration =
                        PcmToWavUtil.getInstance().calcAudioDuration(file.length().toInt())
                    segmentInfo.endTime = segmentInfo.startTime + duration
                    updateSegmentInfo(segmentInfo)
                }
                // The remote key is a random UUID, an underscore and the file name, so each
                // attempt for the same file gets its own key; QiniuUploadListener handles the
                // result for this segment.
                QiniuUploadManager.upload(
                    file.absolutePath,
                    sessionId,
                    UUID.randomUUID().toString() + "_" + file.name,
                    QiniuUploadListener(segmentInfo)
                )
            } else {
                DcLog.d(
                    TAG,
                    "文件上传七牛文件: " + uploadQiniuSegmentList.contains(segmentInfo) + ",已在上传中或者状态不对 status: "
                            + segmentInfo.status + " \t number: " + segmentInfo.number
                )
                // Handles segments the gate refused. Statuses 2 and 3 go back through
                // uploadOrReportSegment, which reports 2 and turns 3 into 0 and tries again; 4 is
                // closed; 1 and others do nothing.
                if (segmentInfo.status == 3 || segmentInfo.status == 2) {
                    uploadOrReportSegment(sessionInfo!!, segmentInfo) //如果文件上传完了，去走上报逻辑
                } else if (segmentInfo.status == 4) {
                    overSegmentInfo(sessionInfo!!, segmentInfo)
                } else if (segmentInfo.status == 5) {
                    // With no remote URL a status-5 segment is reset to 0 and sent again through
                    // the gate; otherwise it is reported.
                    if (segmentInfo.remoteUrl.isNullOrEmpty()) {
                        segmentInfo.status = 0
                        executeUploadFileToQiniu(
                            segmentInfo
                        )
                    } else {
                        reportFileSegmentInfo(segmentInfo)
                    }
                }
            }
        }
    }

    /**
     * Closes a segment as status 4: its files and row are deleted, it leaves the session's list,
     * and the session is either ended or its remaining segments are pushed on.
     */
    internal fun overSegmentInfo(
        sessionInfo: SessionInfo,
        segmentInfo: SegmentInfo
    ) {
        segmentInfo.status = 4
        deleteSegmentInfo(segmentInfo)
        DcLog.d(TAG, "overSegmentInfo 本地删除 segmentList size: ${sessionInfo.fileSegmentList.size} \t number: ${segmentInfo.number}")
        if(!sessionInfo.fileSegmentList.isNullOrEmpty()){
            // The search runs on a copy and matches by filePath, so the entry removed is the
            // session's own object even when segmentInfo is a different instance.
            val listCopy = ArrayList(sessionInfo.fileSegmentList)
            val info=listCopy.find{ it.filePath == segmentInfo.filePath }
            if(info!=null) {
                sessionInfo.fileSegmentList.remove(info)
                DcLog.d(TAG, "overSegmentInfo 本地删除: ${info.filePath} \t number: ${info.number}")
            }
        }

        DcLog.d(TAG, "overSegmentInfo session record status: ${sessionInfo.localRecordStatus}")
        // When recording is done, the session ends if everything is reported; otherwise each
        // remaining segment goes through uploadOrReportSegment again, on a copy because those
        // calls may remove entries.
        if (sessionInfo.isLocalRecordCompleted()) {
            if (segmentAllReported(sessionInfo)) {
                //所有片段都已上报，结束当前记录的session
                endSession(sessionInfo, null)
            } else {
                DcLog.d(TAG, "reportFileSegmentInfo 完成后检测上报全部, sessionId: ${sessionInfo._id}")
                val checkSegmentInfo = arrayListOf<SegmentInfo>().apply {
                    if(!sessionInfo.getFileSegmentList().isNullOrEmpty())
                        addAll(sessionInfo.getFileSegmentList())
                }
                for (tempSegment in checkSegmentInfo) {
                    uploadOrReportSegment(sessionInfo, tempSegment)
                }
            }
        } else {
            DcLog.d(TAG, "reportFileSegmentInfo 完成后检测上报全部, sessionId: ${sessionInfo._id}")
            // While still recording, null entries are left out and the copy is walked, so the
            // removals made for status 4 do not disturb the loop.
            val selfControllerSegmentInfo = arrayListOf<SegmentInfo>().apply {
                if(!sessionInfo.fileSegmentList.isNullOrEmpty()){
                    for(info in sessionInfo.fileSegmentList){
                        if(info!=null){
                            add(info)
                        }
                    }
                }
            }
            var needEndSession = false
            for (tempSegment in selfControllerSegmentInfo) {
                // 根据片段状态继续上报、重新上传或结束片段
                if (tempSegment.status > 0) {
                    when (tempSegment.status) {
                        2 -> {
                            reportFileSegmentInfo(tempSegment)
                        }
                        0, 3 -> {
                            tempSegment.uploadCount = 0
                            executeUploadFileToQiniu(tempSegment)
                        }
                        4 -> {
                            tempSegment.status = 4
                            deleteSegmentInfo(tempSegment)
                            if (!sessionInfo.getFileSegmentList().isNullOrEmpty()) {
                                sessionInfo.getFileSegmentList().remove(tempSegment)
                            }
                            if (sessionInfo.isLocalRecordCompleted() &&
                                segmentAllReported(sessionInfo)
                            ) {
                                needEndSession = true
                            }
                        }
                    }
                }
            }
            // endSession is called at most once, after the loop, however many closed segments
            // asked for it.
            if (needEndSession) {
                endSession(sessionInfo, null)
            }
        }
        // Both events go out on every path and carry status 4, so views and listeners can drop the
        // segment.
        EventBus.getDefault().post(segmentInfo)
        EventBus.getDefault().post(
            SegmentUploadEvent(
                segmentInfo.sessionId,
                segmentInfo.id,
                segmentInfo.status
            )
        )
    }

    fun reportFileSegmentInfo(
        segmentInfo: SegmentInfo,
        count: Int = 0
    ) {
        // The id enters reportingSegmentSet before the request is built and is not removed in this
        // method.
        synchronized(AudioRecordSessionManager::class.java) {
            if (reportingSegmentSet.contains(segmentInfo.id)
            ) { // 可能前一次请求未返回，不允许上报两次
                DcLog.d(
                    TAG,
                    "---------------向服务器添加信息不执行，" + segmentInfo.status + ", number: ${segmentInfo.number}"
                )
                return
            }
            reportingSegmentSet.add(segmentInfo.id)
            DcLog.d(
                TAG,
                "向服务器添加录音片段信息, sessionId: ${segmentInfo.sessionId}, segment id: ${segmentInfo.id}, number: ${segmentInfo.number}"
            )
            // Only localSessionList is searched; a segment whose session is not there is not
            // reported.
            val localSessionInfo = getLocalSessionById(segmentInfo.sessionId)
                ?: return
            // ReportFileSegmentInfoRequest gets the segment, its session and the retry count, and
            // handles the server reply.
            val request = CommonRequest(
                CmsUrl.getUrl("ai-huiji/meetingChat/addSplitRecord"),
                ReportFileSegmentInfoRequest(segmentInfo, localSessionInfo, count)
            )
            val map = HashMap<String, Any>()
            map["meetingChatId"] = localSessionInfo._id
            map["startTime"] = segmentInfo.startTime
            map["length"] = segmentInfo.segmentDuration
            // remoteUrl must already be set by a finished upload; the not-null assertion throws
            // when it is missing.
            map["fileUrl"] = segmentInfo.remoteUrl!!
            map["fileSize"] = segmentInfo.wavFileSize
            // The current marks go out with the segment, so marks added before reporting need no
            // separate update request.
            map["pinList"] = segmentInfo.getMarksList()
            map["realTime"] = segmentInfo.startTimestamp
            request.setJsonObject(map)
            request.method = "POST"
            request.call()
        }
    }

    internal fun checkShoulUpdateMarkNote(segmentInfo: SegmentInfo,resp:ReportSegmentInfoResp){
        // Compares with the segment's equals; on a match the mark under edit learns the server id
        // of its segment, which updateSegmentMarkNoteDesc can use later.
        if(currentMarkNoteInfo!=null&&segmentInfo==currentMarkNoteInfo?.segmentInfo){
            currentMarkNoteInfo?.remoteSegmentId=resp._id
        }
        // Edits queued while the report was in flight are matched by local id, sent with the new
        // server id, and then removed from the queue.
        val markSegment = waitingUpdateMarkSegmentSet.find { segmentInfo.id == it.id }
        if (markSegment != null) {
            requestUpdateMarkNote(resp._id, markSegment.marksList)
            waitingUpdateMarkSegmentSet.remove(markSegment)
        }
    }

    /**
     * Sends a single-entry updateList that pairs the server segment id with the whole mark list,
     * so the server gets the full list, not just one change.
     */
    private fun requestUpdateMarkNote(
        remoteSegmentId: String?, markList: ArrayList<MarkNoteInfo>
    ) {
        val request = CommonRequest(
            CmsUrl.getUrl("ai-huiji/meetingChat/upSplitRecordPinList"),
            RequestUpdateMarkNoteRequest(markList)
        )
        val map = HashMap<String, Any>()
        val jsonObject = JSONObject()
        jsonObject["splitRecordId"] = remoteSegmentId
        jsonObject["pinList"] = markList
        val list = ArrayList<JSONObject>()
        list.add(jsonObject)
        map["updateList"] = list
        request.setJsonObject(map).call()
    }

    /**
     * Segments whose mark text changed while they were in reportingSegmentSet;
     * checkShoulUpdateMarkNote sends and removes each one once its report returns.
     */
    var waitingUpdateMarkSegmentSet = mutableSetOf<SegmentInfo>()

    /**
     * sessionId here is the server id (_id), sent as meetingChatId.
     */
    internal fun changeSessionName(sessionId: String, name: String) {
        val request = CommonRequest(
            CmsUrl.getUrl("ai-huiji/meetingChat/changeChatName"), ChangeSessionNameListener(
            )
        )
        val map = HashMap<String, Any>()
        map["meetingChatId"] = sessionId
        map["name"] = name
        request.setJsonObject(map).call()
    }

    fun createLocalSession() {
        // Does nothing while a current session exists, so repeated calls during one recording
        // reuse it; a new session gets a random id, the current time and the user id, or an empty
        // string.
        if (mSessionInfo.recordSessionId.isNullOrEmpty()) {
            val sessionId = UUID.randomUUID().toString()
            val sessionInfo = SessionInfo(sessionId, System.currentTimeMillis(),CmsSdk.userInfo?.id?:"")
            mSessionInfo = sessionInfo
            addSession(sessionInfo)
        }
    }

    /**
     * Always makes a new session. The list, current session and callback are only updated from the
     * completion handler, after the insert job ends.
     */
    fun createLocalSessionV2(lis: SimpleListener) {
        val sessionId = UUID.randomUUID().toString()
        val sessionInfo = SessionInfo(sessionId, System.currentTimeMillis(),CmsSdk.userInfo?.id?:"")
        GlobalScope.async {
            db.noteSessionDao().insert(sessionInfo)
        }.invokeOnCompletion {
            localSessionList.add(0, sessionInfo)
            mSessionInfo = sessionInfo
            lis.onSuccess(sessionInfo.recordSessionId)
        }
    }

    val currentSession: SessionInfo
        get() = mSessionInfo

    /** The same session for callers that use the function form (the JVM getter is the property's). */
    @JvmName("currentSessionOf")
    fun getCurrentSession(): SessionInfo = mSessionInfo


    /**
     * Switches the current session when another id is given; if that id is not in allSessionList
     * the current session is returned unchanged.
     */
    fun getCurrentSessionV2(sessionId: String? = null): SessionInfo {
       if (sessionId!=null&&sessionId != mSessionInfo.recordSessionId) {
          changeSessionById(sessionId)
       }
       return mSessionInfo
    }

    /**
     * A name that has not changed returns early and sends nothing. The new name goes to the server
     * by _id and to every in-memory copy with the same recordSessionId, but is not written to the
     * database here.
     */
    fun setSessionInfoName(info: SessionInfo, name: String) {
        if (info.getName() == name) {
            return  // 名称未改变
        }
        DcLog.d(TAG, "setSessionInfoName: $name")
        info.name = name
        val sessionId = info._id
        changeSessionName(sessionId, name)
        // 保证内存中所有session的名称一致
        val localSessionInfo = findSessionById(info.recordSessionId)
        if (localSessionInfo != null) {
            localSessionInfo.setName(name)
        }
        val allSession = allSessionList
        for (session in allSession) {
            if (session.recordSessionId == info.recordSessionId) {
                session.setName(name)
            }
        }
    }

    /**
     * The local name is always saved, and the server is only told when the session already has a
     * remote id.
     */
    fun setCurrentSessionName(name: String) {
        DcLog.d(TAG, "setCurrentSessionName: $name")
        mSessionInfo.setName(name)
        updateSessionInfo(mSessionInfo)
        if (!mSessionInfo._id.isNullOrEmpty()) {
            changeSessionName(mSessionInfo._id, name)
        }
    }

    // 选择会话
    @JvmStatic
    fun changeSessionById(sessionId: String) {
        // Only allSessionList is searched; the return inside forEach leaves the whole function
        // once a match is found, and an unknown id just logs.
        if (sessionId == mSessionInfo.recordSessionId) {
            return
        }
        allSessionList.forEach {
            if (it.recordSessionId == sessionId) {
                mSessionInfo = it
                return
            }
        }
        Logger.d(TAG, "changeSessionById: $sessionId not found")
    }

    fun getLocalSessionById(recordId: String): SessionInfo? {
        localSessionList.forEach {
            if (it.recordSessionId == recordId) {
                return it
            }
        }
        return null
    }

    /**
     * True only when recording is finished or completed, no segment in the list has a status other
     * than 4, and the session directory has no leftover wav or pcm file.
     */
    private fun segmentAllReported(sessionInfo: SessionInfo): Boolean {
        if (sessionInfo.localRecordStatus != AudioRecordHandler.Status.RECORD_FINISH.ordinal && sessionInfo.localRecordStatus != AudioRecordHandler.Status.COMPLETED.ordinal) {
            DcLog.d(
                TAG,
                "segmentAllReported: status not finished ${sessionInfo.localRecordStatus}"
            )
            return false
        }
        if (!sessionInfo.getFileSegmentList().isNullOrEmpty()) { //未上报的文件
            val unFinishedList =
                sessionInfo.getFileSegmentList().filter { it.status != 4 }
            if (unFinishedList.isNotEmpty()) {
                DcLog.d(
                    TAG,
                    "segmentAllReported: has unfinished segments ${unFinishedList.size}"
                )
                return false
            }
        } //检查本地文件是否全部上传
        // Check if there are still .wav or .pcm files in the directory
        val recordFileDir = File(
            AiAudioRecordModel.getAudioDir(
                BellaliaBaseApplication.getApplicationInstance(),
                sessionInfo.getRecordId()
            )
        )
        if (!recordFileDir.exists()) {
            DcLog.d(
                TAG,
                "segmentAllReported: directory not exists"
            )
            return true
        }
        // listFiles returns null when the path is not a directory or cannot be read; that case
        // counts as nothing left.
        val fileArray = recordFileDir.listFiles()
        if (fileArray == null || fileArray.isEmpty()) {
            DcLog.d(
                TAG,
                "segmentAllReported: no files"
            )
            return true
        }
        // Files named record_file are ignored. Example: a directory holding record_file.pcm and
        // 3.wav keeps 3.wav, so the result is false.
        val remainingFiles = fileArray.filter { file ->
            file.nameWithoutExtension != "record_file" &&
                    (file.extension == "wav" || file.extension == "pcm")
        }
        DcLog.d(
            TAG,
            "segmentAllReported: remaining files ${remainingFiles.size}"
        )
        return remainingFiles.isEmpty()
    }

    fun updateSessionRecordStatus(status: Int) {
        mSessionInfo.setLocalRecordStatus(status)
        updateSessionInfo(mSessionInfo)
    }

    fun setCurrentSessionAudioFilePath(path: String) {
        mSessionInfo.setFilePath(path)
        updateSessionInfo(mSessionInfo)
    }

    /**
     * Sets the path on the given object and on the copies in both lists with the same
     * recordSessionId, then saves it.
     */
    fun setCurrentSessionWavFilePath(info: SessionInfo, path: String) {
        info.setWavFilePath(path)
        uploadSessionWavFilePath(info, path, localSessionList)
        uploadSessionWavFilePath(info, path, allSessionList)
        updateSessionInfo(info)
    }

    /**
     * Despite its name nothing is sent; it sets the wav path on the first session in sessionList
     * with the same recordSessionId.
     */
    private fun uploadSessionWavFilePath(
        sessionInfo: SessionInfo,
        wavFilePath: String,
        sessionList: List<SessionInfo>
    ) {
        for (it in sessionList) {
            if (it.recordSessionId == sessionInfo.recordSessionId) {
                it.wavFilePath = wavFilePath
                break
            }
        }
    }

    /**
     * Searches localSessionList first and allSessionList second, so when both hold a copy the
     * local one is returned.
     */
    fun findSessionById(recordId: String): SessionInfo? {
        for (sessionInfo in localSessionList) {
            if (sessionInfo.recordSessionId == recordId) {
                return sessionInfo
            }
        }
        for (info in allSessionList) {
            if (info.recordSessionId == recordId) {
                return info
            }
        }
        return null
    }

    /**
     * Matches by server _id and searches allSessionList before localSessionList, the reverse of
     * findSessionById.
     */
    fun findSessionByRemoteId(id: String): SessionInfo? {
        for (info in allSessionList) {
            if (info._id == id) {
                return info
            }
        }
        for (sessionInfo in localSessionList) {
            if (sessionInfo._id == id) {
                return sessionInfo
            }
        }
        return null
    }

    /**
     * Searches allSessionList only; sessions that are only stored locally are not found.
     */
    fun findSessionWithAll(recordId: String): SessionInfo? {
        for (info in allSessionList) {
            if (info.recordSessionId == recordId) {
                return info
            }
        }
        return null
    }

    @JvmStatic
    fun finishRecord(listener: SimpleListener?) {
        // The finish status is saved before endSession, which requires finished recording in
        // segmentAllReported.
        mSessionInfo.localRecordStatus = AudioRecordHandler.Status.RECORD_FINISH.ordinal
        updateSessionInfo(mSessionInfo)
        // Ends with retry on, then clears the current session at once without waiting; the request
        // still holds the old object, so the log below prints the new, empty session.
        endSession(mSessionInfo, listener, true)
        mSessionInfo = SessionInfo()
        DcLog.d(TAG, "endSession name: ${mSessionInfo.getName()}")
    }

    // 结束当前这次记录的session，清空相关数据
    @JvmStatic
    @JvmOverloads
    fun endSession(
        sessionInfo: SessionInfo,
        listener: SimpleListener?,
        retry: Boolean = false,
        retryCount: Int =0
    ) {
        // Checks run in a fixed order: retry limit, end-info cleanup, remote id, upload state,
        // already completed, already in flight; only then is finishSplitRecord sent.
        synchronized(AudioRecordSessionManager::class.java) {
            try {
                // 超过重试次数，直接返回
                if (retryCount >= 3) {
                    DcLog.d(TAG, "结束会话重试次数超过限制")
                    reportingSessionSet.remove(sessionInfo.recordSessionId)
                    listener?.onError(1, "结束会话重试次数超过限制")
                    return
                }

                // 安全地移除记录结束信息
                removeRecordEndInfo(sessionInfo.recordId ?: "")

                // 检查 sessionId 是否为空
                if (sessionInfo._id.isNullOrEmpty()) {
                    DcLog.d(TAG, "无法结束当前录音会话，sessionId为空")
                    listener?.onError(1, "无法结束当前录音会话，sessionId为空")
                    return
                }

                // 检查上传状态
                if (!segmentAllReported(sessionInfo) && getSessionAllSegmentUploadProgress(
                        sessionInfo
                    ) < 100
                ) {
                    val msg = "无法结束当前录音会话，因为片段未上传完成 sessionId: ${sessionInfo._id}"
                    DcLog.d(TAG, msg)
                    listener?.onError(1, msg)
                    uploadOverSessionSegments(sessionInfo)
                    return
                }

                // 检查会话状态
                if (sessionInfo.localRecordStatus == AudioRecordHandler.Status.COMPLETED.ordinal) {
                    DcLog.d(TAG, "已上报结束状态，不需要再上报")
                    listener?.onError(1, "已上报结束状态，不需要再上报")
                    return
                }

                // 检查当前 session 是否正在上报中
                if (reportingSessionSet.contains(sessionInfo.recordSessionId)){
                    DcLog.d(TAG,"正在上报中，请勿重复上报")
                    listener?.onError(1,"正在上报中，请勿重复上报")
                    return
                }

                DcLog.d(TAG, "开始结束当前录音会话，重试次数: $retryCount")

                // 避免并发问题
                reportingSessionSet.add(sessionInfo.recordSessionId)

                val request = CommonRequest(
                    CmsUrl.getUrl("ai-huiji/meetingChat/finishSplitRecord"),
                    object : SimpleListener() {
                        override fun onError(code: Int, error: String?) {
                            DcLog.d(TAG, "结束会话失败: $error, 重试次数: $retryCount")
                            listener?.onError(code, error)
                            reportingSessionSet.remove(sessionInfo.recordSessionId)
                            // 重试逻辑
                            if (retry) {
                                val isReReport= error!!.contains("已上报结束状态",true)
                                if(!isReReport) {
                                    handler.postDelayed({
                                        endSession(sessionInfo, listener, retry, retryCount + 1)
                                    }, 3000)
                                }
                            }
                        }

                        override fun onSuccess(text: String?) {
                            super.onSuccess(text)
                            try {
                                // On success the session is marked COMPLETED and saved,
                                // HuijiFinishEvent is posted, the caller is told, and the session
                                // directory is deleted in the background.
                                sessionInfo.localRecordStatus = AudioRecordHandler.Status.COMPLETED.ordinal
                                updateSessionInfo(sessionInfo)
                                EventBus.getDefault().post(HuijiFinishEvent(sessionInfo))
                                listener?.onSuccess(text)
                                DcLog.d(TAG, "请求服务器结束会话完成")
                                reportingSessionSet.remove(sessionInfo.recordSessionId)
                                GlobalScope.async {
                                    deleteSessionFile(sessionInfo)
                                }
                            } catch (e: Exception) {
                                // A failure while handling the reply is retried like a request
                                // error when retry is on; otherwise the caller gets the exception
                                // message.
                                if (retry) {
                                    handler.postDelayed({
                                        endSession(sessionInfo, listener, retry, retryCount + 1)
                                    }, 3000)
                                } else {
                                    DcLog.e(TAG, "结束会话处理响应异常: ${e.message}")
                                    listener?.onError(1, e.message)
                                }
                                reportingSessionSet.remove(sessionInfo.recordSessionId)
                            }
                        }
                    })

                val map = HashMap<String, Any>()
                map["meetingChatId"] = sessionInfo._id
                request.setJsonObject(map).call()
            } catch (e: Exception) {
                // Exceptions from the checks or from building the request are handled the same
                // way, and the in-flight mark is cleared in both cases.
                if (retry) {
                    handler.postDelayed({
                        endSession(sessionInfo, listener, retry, retryCount + 1)
                    }, 3000)
                } else {
                    val errorMsg = "结束会话发生异常: ${e.message}"
                    DcLog.e(TAG, errorMsg)
                    listener?.onError(1, errorMsg)
                }
                reportingSessionSet.remove(sessionInfo.recordSessionId)
            }
        }
    }

    // 获取远程 session 信息
    @Synchronized
    @JvmOverloads
    fun requestRemoteSessionInfo(
        simpleListener: SimpleListener,
        target: String,
        currentSession:Boolean =true
    ) {
        // @Synchronized locks the singleton instance, not the class object that the upload, report
        // and end methods use, so it does not wait on them.
        if (startChatMap.contains(target)) {
            // 已经在请求信息了，丢弃当前请求
            DcLog.d(TAG, "已在请求信息，丢弃当前请求")
            return
        }
        val segmentId= mSessionInfo.localSessionId
        val request = CommonRequest(
            CmsUrl.getUrl("ai-huiji/meetingChat/startChat"),
            RequestRemoteSessionInfoRequest(target,currentSession,simpleListener)
        )
        // The body nests deviceInfo with device id and platform, and extra with corpId, which is
        // included only when the user has a company.
        val map1 = HashMap<String, Any>()
        map1["chatType"] = 7
        val map2 = HashMap<String, Any>()
        map2["deviceId"] = DeviceInfoUtil.getDeviceId(
            BellaliaBaseApplication.getApplicationInstance()
        )
        map2["platform"] = "android"
        map1["deviceInfo"] = map2
        val map = HashMap<String, Any>()
        val companyId=CmsSdk.userInfo?.company?.id
        if(companyId != null){
            map["corpId"] = companyId
        }
        map1["extra"] = map
        request.setJsonObject(map1)
        request.method = "POST"
        request.call()
        // The target is recorded after call() returns, so a second call for the same target is
        // dropped from then on.
        startChatMap.add(target)
    }

    fun clearAllSession() {
        localSessionList.clear()
        allSessionList.clear()
    }

    // 加载所有本地的会话
    @JvmStatic
    fun loadAllLocalSessions() {
        loadModifySpeakerHistory()
        if(CmsSdk.userInfo==null)
            return
        GlobalScope.async {
            val sessionList= arrayListOf<SessionInfo>()
            try {
                // A failed session query leaves localSessionList as it was.
                sessionList.addAll(db.noteSessionDao().getAllNoteById(CmsSdk.userInfo!!.id))
            }catch (e:Exception){
                e.printStackTrace()
                return@async
            }
            try {
                sessionList.forEach {
                    DcLog.d(TAG, "session duration:${it.duration}")
                    // Segments are read per session and added to its segment list, and the list is
                    // only replaced once every session has been handled.
                    val segmentList = db.segmentInfoDao().getBySessionId(it.recordSessionId)
                    segmentList?.forEach { segmentInfo ->
                        it.getFileSegmentList().add(segmentInfo)
                    }
                }
                localSessionList = sessionList
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * When the network returns, leftover segments are resumed in the background and remaining time
     * is requested, which stays a no-op once reportRecordResidue is set.
     */
    fun networkEnableChanged(enable: Boolean) {
        if (enable) {
            GlobalScope.async {
                uploadLeaveOverSegments()
            }
            fetchRecordResidueTime()
        } else { //没有网络时，把上传中的片段改为待重新上传
            // Segments that were uploading become status 3 and the in-flight list is emptied, so
            // the gate in executeUploadFileToQiniu lets them through again later.
            uploadQiniuSegmentList.forEach {
                if (it.status == 1) {
                    it.status = 3
                }
            }
            uploadQiniuSegmentList.clear()
        }
    }

    fun uploadOverSessionSegments(sessionInfo: SessionInfo) { //继续尝试上传
        GlobalScope.async {
            // Works on a copy because the calls below may remove segments from the session's list.
            ArrayList(sessionInfo.getFileSegmentList()).forEach {
                uploadOrReportSegment(sessionInfo, it)
            }
        }
    }

    // 上传/上报
    fun uploadOrReportSegment(
        sessionInfo: SessionInfo,
        segmentInfo: SegmentInfo,
        forceUpload: Boolean = false
    ) {
        DcLog.d(
            TAG,
            "uploadOrReportSegment session id ${sessionInfo.recordSessionId}, segment id ${segmentInfo.sessionId}, number ${segmentInfo.number}, status: ${segmentInfo.status}"
        )
        // 出现异常时丢弃该片段
        try {
            // While recording is not finished, a segment with a negative status is skipped unless
            // forceUpload is set.
            if (!forceUpload && !sessionInfo.isLocalRecordCompleted() &&
                segmentInfo.status < 0
            ) {
                DcLog.d(TAG, "uploadOrReportSegment 录制没有完成")
                return
            }
            // Status 2 is only reported and status 4 is only closed; status 3 becomes 0 and, like
            // every other status, goes on to the file check and upload.
            when (segmentInfo.status) {
                2 -> {
                    reportFileSegmentInfo(segmentInfo)
                    return
                }
                3 -> {
                    segmentInfo.status = 0
                    updateSegmentInfo(segmentInfo)
                }
                4 -> {
                    overSegmentInfo(sessionInfo, segmentInfo)
                    return
                }
            }
            //判断录音文件是否损坏，若文件损坏则删除本地记录，否则继续上传
            if (!checkSegmentFileValid(sessionInfo, segmentInfo)) {
                DcLog.d(TAG, "uploadOrReportSegment 文件损坏或不存在, 丢弃片段 number: ${segmentInfo.number}")
                handleInvalidSegment(sessionInfo, segmentInfo)
                return
            }
            executeUploadFileToQiniu(segmentInfo)
        } catch (e: Exception) {
            DcLog.e(TAG, "uploadOrReportSegment error: ${e.message}")
            handleInvalidSegment(sessionInfo, segmentInfo)
        }
    }

    /**
     * A non-empty wav file is enough. Otherwise a non-empty pcm file counts, and when recording is
     * finished it must first convert to wav, with a failed conversion meaning invalid; during
     * recording the pcm counts without converting.
     */
    private fun checkSegmentFileValid(sessionInfo: SessionInfo, segmentInfo: SegmentInfo): Boolean {
        // 先检查wav文件
        if (!TextUtils.isEmpty(segmentInfo.wavFilePath)) {
            val wavFile = File(segmentInfo.wavFilePath)
            if (wavFile.exists() && wavFile.length() > 0) {
                return true
            }
        }

        // 再检查pcm文件
        if (!TextUtils.isEmpty(segmentInfo.filePath)) {
            val pcmFile = File(segmentInfo.filePath)
            if (pcmFile.exists() && pcmFile.length() > 0) {
                // 如果session已结束，尝试转换为wav
                if (sessionInfo.isLocalRecordCompleted()) {
                    try {
                        segmentInfo.pcmConvertToWav()
                        updateSegmentInfo(segmentInfo)
                        return true
                    } catch (e: Exception) {
                        DcLog.e(TAG, "pcm转wav失败: ${e.message}")
                        return false
                    }
                }
                return true
            }
        }

        return false
    }

    /**
     * Deletes the segment's files and row, removes it from the session, and ends the session if
     * recording is done and nothing is left to report.
     */
    private fun handleInvalidSegment(sessionInfo: SessionInfo, segmentInfo: SegmentInfo) {
        deleteSegmentInfo(segmentInfo)
        sessionInfo.getFileSegmentList().remove(segmentInfo)
        if (sessionInfo.isLocalRecordCompleted() && segmentAllReported(sessionInfo)) {
            endSession(sessionInfo, null)
        }
    }

    /**
     * Goes through every local session and segment on copies, in the background, and only when the
     * network is up.
     */
    internal fun uploadLeaveOverSegments() {
        val bellaliaBaseApplicationInstance = BellaliaBaseApplication.getApplicationInstance()
        if (!NetUtil.checkNetworkEnable(bellaliaBaseApplicationInstance)) {
            return
        }
        DcLog.d(TAG, "uploadLeaveOverSegments")
        GlobalScope.async {
            ArrayList(localSessionList).forEach { sessionInfo ->
                ArrayList(sessionInfo.getFileSegmentList()).forEach {
                    uploadOrReportSegment(sessionInfo, it)
                }
            }
        }
    }

    /**
     * Clears the current session without saving or ending it.
     */
    fun finishSession() {
        mSessionInfo = SessionInfo()
    }

    @JvmStatic
    fun getExceptionInterceptorSession(): SessionInfo? {
        // Returns the first local session whose saved status is still START, meaning its recording
        // was never marked finished.
        localSessionList.forEach {
            if (it.localRecordStatus == AudioRecordHandler.Status.START.ordinal) {
                DcLog.d(
                    "ABC",
                    "getExceptionInterceptorSession sessionInfo: $it"+"\t status = ${it.localRecordStatus}"+"\t recordId:${it.recordId}"
                )
                return it
            }
        }
        return null
    }

    fun canRecordAudioByNoCompany():Boolean{
        return true
    }

    fun localContainerSession(info: SessionInfo):Boolean{
        return localSessionList.contains(info)
    }


    /**
     * Stores the caller's list itself, so later changes the caller makes show up here too.
     */
    fun setAllSessionInfos(list: MutableList<SessionInfo>) {
        allSessionList = list
    }

    /**
     * An existing entry is found with ModifySpeakerBean.equals and replaced in place, keeping its
     * position; modifyAll is overwritten with the latest value, and the whole map is saved in the
     * background.
     */
    fun addModifySpeakerName(sessionId: String, speaker: ModifySpeakerBean,modifyAll:Boolean):SpeakerModifyHistory {
        var modifyHistory = speakerModifyMap[sessionId]
        if (modifyHistory == null) {
            val speakerModifyList = ArrayList<ModifySpeakerBean>()
            speakerModifyList.add(speaker)
            modifyHistory = SpeakerModifyHistory(sessionId, speakerModifyList,modifyAll)
            speakerModifyMap[sessionId] = modifyHistory
        } else {
            val speakerModifyList = modifyHistory.speakerModifyList
            if (speakerModifyList.contains(speaker)) {
                speakerModifyList[speakerModifyList.indexOf(speaker)] = speaker
            } else {
                speakerModifyList.add(speaker)
            }
            modifyHistory.modifyAll = modifyAll
        }
        saveModifySpeakerHistory()
        return modifyHistory
    }

    fun getModifySpeakerHistory(sessionId: String): SpeakerModifyHistory? {
        return speakerModifyMap[sessionId]
    }

    // 加载所有本地保存的修改说话人记录
    private fun loadModifySpeakerHistory() {
        // The parsed entries are merged into the map without clearing it first; a file that cannot
        // be parsed is ignored and leaves the map as it was.
        ExecutorUtils.execute {
            val data = FileUtil.readFileData(
                File(
                    BellaliaBaseApplication.getApplicationInstance()
                        .getExternalFilesDir(null),
                    "speaker_modify_history.json"
                )
            )
            try {
                val jsonObject = JSONObject.parseObject<HashMap<String, SpeakerModifyHistory>>(
                    data,
                    object :
                        TypeReference<HashMap<String, SpeakerModifyHistory>>() {}.type
                )
                if (!jsonObject.isNullOrEmpty()) {
                    speakerModifyMap.putAll(jsonObject)
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    // 保存修改说话人记录
    private fun saveModifySpeakerHistory() {
        ExecutorUtils.execute {
            // The writer is opened before the try, so a failure to open it is not caught here;
            // each save overwrites the file with the whole map.
            val out = File(
                BellaliaBaseApplication.getApplicationInstance()
                    .getExternalFilesDir(null), "speaker_modify_history.json"
            ).bufferedWriter()
            try {
                out.write(JSONObject.toJSONString(speakerModifyMap))
            } catch (e: Exception) {
                // 写入失败时忽略
            } finally {
                out.flush()
                out.close()
            }
        }
    }

    /**
     * Same request as requestShareUrlV2 apart from the endpoint; both pass the reply on to the
     * optional listener.
     */
    @JvmStatic
    fun requestShareUrl(sessionId: String,simpleListener: SimpleListener? = null) {
        val request = CommonRequest(
            CmsUrl.getUrl("ai-huiji/meetingChat/createShareUrl"),
            object :SimpleListener(){
                override fun onError(code: Int, error: String?) {
                    super.onError(code, error)
                    simpleListener?.onError(code,error)
                }

                override fun onSuccess(text: String?) {
                    super.onSuccess(text)
                    simpleListener?.onSuccess(text)
                }
            }
        )
        val body = HashMap<String, Any>()
        body["meetingChatId"] = sessionId
        request.setJsonObject(body).call()
    }

    @JvmStatic
    fun requestShareUrlV2(sessionId: String,simpleListener: SimpleListener? = null) {
        val request = CommonRequest(
            CmsUrl.getUrl("ai-huiji/meetingChat/createShareV2"),
            object :SimpleListener(){
                override fun onError(code: Int, error: String?) {
                    super.onError(code, error)
                    simpleListener?.onError(code,error)
                }

                override fun onSuccess(text: String?) {
                    super.onSuccess(text)
                    simpleListener?.onSuccess(text)
                }
            }
        )
        val body = HashMap<String, Any>()
        body["meetingChatId"] = sessionId
        request.setJsonObject(body).call()
    }


    /**
     * End info is stored per session id, and a new value replaces the old one.
     */
    fun putRecordEndInfo(sessionId: String, info: RecordAudioEndInfo) {
        endInfoMap[sessionId] = info
    }

    fun removeRecordEndInfo(sessionId: String) {
        endInfoMap.remove(sessionId)
    }

    fun getRecordEndInfo(sessionId: String): RecordAudioEndInfo? {
        return endInfoMap[sessionId]
    }

    fun setSessionInfoUserList(recordId: String, list: ArrayList<ParticipantInfo>) {
        // Changes only a session found in allSessionList that has extra; otherwise nothing
        // happens.
        findSessionWithAll(recordId)?.extra?.attendUserList = list
    }

    /**
     * Sends one mark with its timestamp and description for the server session;
     * ReportMakingTimestampRequest handles the reply.
     */
    fun reportMakingTimestamp(timestamp: Long, sessionId: String, desc: String) {
        val request = CommonRequest(
            CmsUrl.getUrl("ai-huiji/meetingChat/addPin"),
            ReportMakingTimestampRequest(timestamp,desc,sessionId)
        )
        val params = HashMap<String, Any>()
        params["meetingChatId"] = sessionId
        params["ts"] = timestamp
        params["desc"] = desc
        request.setJsonObject(params).call()
    }

    /**
     * Deletes all listed timestamps of the session in one request; DeleteMakingTimestampListener
     * gets the same list and session id.
     */
    fun deleteMakingTimestamp(sessionId: String, list: ArrayList<Long>) {
        val request = CommonRequest(
            CmsUrl.getUrl("ai-huiji/meetingChat/delPin"),
            DeleteMakingTimestampListener(list,sessionId)
        )
        val params = HashMap<String, Any>()
        params["meetingChatId"] = sessionId
        params["tsList"] = list
        request.setJsonObject(params).call()
    }


    /**
     * The caller's listener receives the reply directly.
     */
    fun updateMakingTimestamp(sessionId: String, ts: Long, desc: String, callbck: SimpleListener) {
        val request = CommonRequest(
            CmsUrl.getUrl("ai-huiji/meetingChat/editPin"),
            callbck
        )
        val params = HashMap<String, Any>()
        params["meetingChatId"] = sessionId
        params["ts"] = ts
        params["desc"] = desc
        request.setJsonObject(params).call()
    }

    fun reportRecordResidueTime() {
        // Sends nothing without a logged-in user with a token, and nothing after the first call,
        // because the flag is set before the request and never cleared here.
        if (reportRecordResidue || CmsSdk.userInfo == null || CmsSdk.userInfo?.token.isNullOrEmpty()) {
            return
        }
        reportRecordResidue = true
        val request = CommonRequest(
            CmsUrl.getUrl("ai-huiji/meetingChat/useTime"),
            ReportRecordResidueTimeRequest()
        )
        val params = HashMap<String, Any>()
        if (recordSecondAddTime > 0) {
            params["addSeconds"] = recordSecondAddTime
        }
        request.setJsonObject(params).call()
    }

    @JvmStatic
    fun fetchRecordResidueTime() {
        reportRecordResidueTime()
    }

    fun minusRecordResidueTime() {
        recordResidueTime -= 1
    }

    fun getSessionAllSegmentUploadProgress(info: SessionInfo): Int {
        // The share of segments no longer in the list. Example: segmentCount 8 with 2 left gives
        // (1 − 0.25) × 100 = 75; more entries than segmentCount would go negative and is clamped
        // to 0.
        if (info.segmentCount == 0) {
            return 100
        }
        return (
            (1 - info.getFileSegmentList().size * 1.0F / info.segmentCount) * 100).toInt()
                .coerceAtLeast(0)
    }

    fun updateSegmentMarkNoteDesc(sessionId: String, segmentId: Long, markId: String, desc: String) {
        // The mark under edit is cleared first and kept locally only as the fallback below.
        val lastMarkNoteInfo = currentMarkNoteInfo
        currentMarkNoteInfo = null
        val sessionInfo = findSessionById(sessionId)?:return
        val segmentInfo=sessionInfo.getFileSegmentList().find {
            it.id==segmentId
        }
        if(segmentInfo!=null){
            val markInfo=segmentInfo.marksList.find{it.id==markId}
            if (markInfo != null) {
                markInfo.desc=desc
                // The edit is saved now unless the segment's report is in flight, in which case
                // checkShoulUpdateMarkNote sends it once the server id is known.
                if (!reportingSegmentSet.contains(segmentId)){
                    updateSegmentInfo(segmentInfo)
                }else{
                    waitingUpdateMarkSegmentSet.add(segmentInfo)
                }
            }
        }else if (lastMarkNoteInfo != null && lastMarkNoteInfo.id == markId && !lastMarkNoteInfo.remoteSegmentId.isNullOrEmpty()) {
            lastMarkNoteInfo.segmentInfo?.marksList?.let { requestUpdateMarkNote(lastMarkNoteInfo.remoteSegmentId, it) }
        }
    }

    // 添加标记
    fun addMarkNotInfo(info: MarkNoteInfo) {
        // The mark DAO writes below run on the shared executor and return before they finish.
        ExecutorUtils.execute {
            db.markNoteDao().addMarkNote(info)
        }
    }

    // 删除多个标记
    fun deletMarkNotInfoBySessionId(sessionId: String) {
        ExecutorUtils.execute {
            db.markNoteDao().deletMarkNotInfoBySessionId(sessionId)
        }
    }

    // 更新标记
    fun updateMarkNotInfo(info: MarkNoteInfo) {
        ExecutorUtils.execute {
            db.markNoteDao().updateMarkNote(info)
        }
    }

    // 更新标记
    fun updateMarkNotInfoDesc(sessionId: String, ts: Long, desc: String) {
        ExecutorUtils.execute {
            db.markNoteDao().updateMarkNoteDesc(sessionId,ts,desc)
        }
    }

    // 删除标记
    fun deleteMarkNotInfo(sessionId: String, ts: Long) {
        ExecutorUtils.execute {
            db.markNoteDao().deleteMarkNote(sessionId,ts)
        }
    }

    // 查询标记
    fun getMarkNotInfoList(sessionId: String): List<MarkNoteInfo> {
        // Runs the query on the caller's thread, unlike the write helpers above.
        return db.markNoteDao().getMarkNotesBySessionId(sessionId)
    }

    fun isRecording(): Boolean {
        // True only while the current session's saved status is START.
        return currentSession.localRecordStatus == AudioRecordHandler.Status.START.ordinal
    }

    private fun fetchAiNoteHistory(idsCallback: (List<String>) -> Unit) { //获取已认领的录音文件
        // Requests only the first page of 100 entries, so later entries are never seen here.
        fetchNoteHistory(0, 100, FetchAiNoteHistoryCallback(idsCallback), FetchAiNoteHistoryNoop)
    }

    fun checkCanDeleteFile() {
        fetchAiNoteHistory {
            // An empty reply does nothing; otherwise the ids go to CheckCanDeleteFileLambda.
            if (it.isNotEmpty()) {
                CheckCanDeleteFileLambda(it)
            }
        }

    }

    internal fun executeDeleteDir(text: String) {
        ExecutorUtils.execute {
            // text is read as a JSON array of session ids; only those also found in
            // localSessionList are collected.
            val noDeleteDirList = JSONArray.parseArray(text, String::class.java)
            BellaliaBaseApplication.getApplicationInstance().getExternalFilesDir("records")?.let { baseDir ->
                if (baseDir.exists()) {
                    val deleteDirList = mutableListOf<String>()
                    noDeleteDirList?.forEach {
                        for (sessionInfo in localSessionList) {
                            if (it == sessionInfo.recordSessionId) {
                                deleteDirList.add(sessionInfo.recordSessionId)
                                break
                            }
                        }
                    }
                    // Each directory under records whose name equals a collected id is emptied and
                    // then removed.
                    baseDir.listFiles()?.let { files ->
                        if (files.isNotEmpty()) {
                            files.forEach { file ->
                                if (deleteDirList.contains(file.name)) {
                                    // 删除目录内容及目录本身
                                    FileUtils.deleteAllInDir(file)
                                    FileUtils.delete(file)
                                }
                            }
                        }
                    }

                }
            }
        }

    }

    fun deleteMarkNotInfo(info: MarkNoteInfo): Boolean {
        return false
    }
}
