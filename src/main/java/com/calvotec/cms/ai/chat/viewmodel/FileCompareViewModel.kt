/*
 * Loads the lists a file-comparison picker browses: a report's attachments, the knowledge scopes,
 * the knowledge bases under a scope, their folders and subfolders, and search results inside one
 * base. Every request goes through get, which sends a GET GptsRequest, treats an empty body as
 * "[]", and routes server errors and exceptions from the data step to one failure callback. The
 * attachment and scope loaders publish through LiveData with postValue, while the other loaders go
 * through fetchList, which parses FileItem rows, lets a per-endpoint step set uiType, httpType and
 * projectId, and hands the list, or null on failure, to the listener on CmsSdk.mainHandler.
 */
package com.calvotec.cms.ai.chat.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.SimpleListenerV2
import com.calvotec.cms.ai.chat.adapter.FileListAdapter
import com.calvotec.cms.ai.chat.bean.FileItem
import com.calvotec.cms.ai.chat.bean.HttpType
import com.calvotec.cms.ai.chat.bean.KnowageScopeInfo
import com.calvotec.cms.ai.chat.bean.ReportFileInfo
import com.calvotec.cms.ai.http.CommonRequest
import com.calvotec.cms.ai.http.GptsRequest
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 文件对比选文件：汇报附件、知识库范围、知识库 -> 文件夹 -> 子目录/文件、知识库内搜索
 */
class FileCompareViewModel : ViewModel() {

    /**
     * Null here means the request failed; a successful empty answer becomes "[]" and so an empty
     * list, which observers can tell apart from failure.
     */
    private val _attachMentListData = MutableLiveData<List<FileItem>?>()
    val attachMentListData: LiveData<List<FileItem>?> get() = _attachMentListData

    /**
     * Failure and an empty answer both emit an empty list, so an observer ends its refresh in
     * either case.
     */
    private val _scopeListData = MutableLiveData<List<KnowageScopeInfo>>()
    val scopeListData: LiveData<List<KnowageScopeInfo>> get() = _scopeListData

    /**
     * 汇报的附件，出错时发出 null
     */
    fun fetchAttachmentFileList(reportId: String) {
        get("/gpts/workReportApp/getReportFileList", mapOf("reportId" to reportId), { _attachMentListData.postValue(null) }) { data ->
            val files = JSON.parseArray(data, ReportFileInfo::class.java) ?: emptyList()
            _attachMentListData.postValue(files.map { it.toFileItem() })
        }
    }

    /**
     * 知识库范围，出错时发出空列表（结束刷新）
     */
    fun fetchKnowageScopeList() {
        get("/gpts/knowledge/getKnowledgeScopeList", emptyMap(), { _scopeListData.postValue(emptyList()) }) { data ->
            _scopeListData.postValue(JSON.parseArray(data, KnowageScopeInfo::class.java) ?: emptyList())
        }
    }

    /**
     * 范围下的知识库：点开后列出它的文件夹（httpType FOLDER）
     */
    fun findAllProjectList(id: String, nameKey: String, listener: SimpleListenerV2<List<FileItem>?>) {
        // Each row becomes a knowledge-base entry that opens onto its folders; a blank projectId
        // is filled from the row's own id, so the folder calls made from that entry have a project
        // to send.
        fetchList("/gpts/knowledge/findAllProjectList", mapOf("appCode" to id, "nameKey" to nameKey), listener) { item ->
            item.uiType = FileListAdapter.TYPE_KNOWAGE
            item.httpType = HttpType.FOLDER
            if (item.projectId.isEmpty()) {
                item.projectId = item.id
            }
        }
    }

    /**
     * The order value is forwarded to the server unchanged; every returned row is completed by
     * fillEntry with this projectId.
     */
    fun fetchProjectFolderList(order: String, projectId: String, listener: SimpleListenerV2<List<FileItem>?>) {
        fetchList("/gpts/knowledge/getProjectFolderList", mapOf("order" to order, "projectId" to projectId), listener) {
            fillEntry(it, projectId)
        }
    }

    fun fetchFolderChildList(order: String, projectId: String, folderId: String, listener: SimpleListenerV2<List<FileItem>?>) {
        fetchList("/gpts/knowledge/getFolderChildList", mapOf("order" to order, "projectId" to projectId, "parentId" to folderId), listener) {
            fillEntry(it, projectId)
        }
    }

    fun executeSearch(keyword: String, projectId: String, listener: SimpleListenerV2<List<FileItem>?>) {
        fetchList("/gpts/knowledge/searchFile", mapOf("keyword" to keyword, "projectId" to projectId), listener) {
            fillEntry(it, projectId)
        }
    }

    /**
     * 文件夹（uiType 2）点开后列出子目录（httpType CHILD），其余条目按文件显示
     */
    private fun fillEntry(item: FileItem, projectId: String) {
        // Rows the server returns without a projectId inherit the one this request used, so
        // opening a subfolder later can still send it.
        if (item.projectId.isEmpty()) {
            item.projectId = projectId
        }
        // Folder rows keep their uiType and open as CHILD lists; every other uiType, including
        // unknown ones, is forced to TYPE_FILE.
        if (item.uiType == FileListAdapter.TYPE_FOLDER) {
            item.httpType = HttpType.CHILD
        } else {
            item.uiType = FileListAdapter.TYPE_FILE
        }
    }

    private fun ReportFileInfo.toFileItem(): FileItem {
        val info = this
        return FileItem().apply {
            // Prefers fileId and falls back to the string form of id.
            id = info.fileId ?: info.id.toString()
            name = info.name ?: ""
            size = info.fsize
            // The author falls back from creator to uploader, then to an empty string.
            author = info.creator ?: info.uploader ?: ""
            date = parseTime(info.createTime)
            uiType = FileListAdapter.TYPE_FILE
        }
    }

    /**
     * Returns epoch milliseconds read in the device's default time zone, or 0 for null, empty or
     * unparseable text. A new SimpleDateFormat per call shares no state, which matters because
     * that class is not thread-safe.
     */
    private fun parseTime(time: String?): Long {
        if (time.isNullOrEmpty()) {
            return 0
        }
        return try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time)?.time ?: 0
        } catch (e: Exception) {
            0
        }
    }

    private fun fetchList(
        path: String,
        params: Map<String, String>,
        listener: SimpleListenerV2<List<FileItem>?>,
        fill: (FileItem) -> Unit
    ) {
        get(path, params, { CmsSdk.mainHandler.post { listener.finish(null) } }) { data ->
            val list = JSON.parseArray(data, FileItem::class.java) ?: emptyList()
            // fill runs on the callback thread before the post, so the listener only ever sees
            // completed items.
            list.forEach(fill)
            CmsSdk.mainHandler.post { listener.finish(list) }
        }
    }

    private fun get(path: String, params: Map<String, String>, onFail: () -> Unit, onData: (String) -> Unit) {
        val request = GptsRequest(path, object : SimpleListener() {
            override fun onSuccess(result: String?) {
                try {
                    // An empty body is passed on as "[]" so the parsers above produce an empty
                    // list.
                    onData(if (result.isNullOrEmpty()) "[]" else result)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A parse failure ends in the same onFail path as a server error.
                    onFail()
                }
            }

            override fun onError(code: Int, error: String?) {
                onFail()
            }
        })
        request.setMethod(CommonRequest.GET)
        request.setParams(params).call()
    }
}
