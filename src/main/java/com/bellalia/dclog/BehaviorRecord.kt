/*
 * Collects behaviour records in memory, flushes them to the BehaviorDbManager database and uploads
 * them in batches. addRecord stores each record in cacheHashMap, keyed by timestamp, stamps
 * addRecordTime and submits an AddRecordRunnable; once additions pause for DELAY_TIME,
 * SaveRecordRunnable calls saveRecord, and if the flushed batch qualifies it calls checkUpload.
 * checkUpload runs CheckUploadRunnable on LogPool, which reads stored records up to a time and
 * passes them to uploadRecord together with a delete action. UploadRecordCallback updates
 * failureCount, runs the delete on success and clears the shared uploading flag that the check
 * tests.
 */
package com.bellalia.dclog

import androidx.collection.ArrayMap
import com.alibaba.fastjson.JSON
import com.bellalia.common.utils.CheckUtils
import com.bellalia.common.utils.DcLog
import com.bellalia.dclog.data.BehaviorInfo
import com.bellalia.dclog.data.BehaviorRequest
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.router.simpleImpl.DApplicationLike
import bellalia.aspectjx.LogPool
import bellalia.aspectjx.dbs.BehaviorDbManager
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONException
import org.json.JSONObject

/***
 * 行为记录统计
 */
class BehaviorRecord {

    companion object {
        /**
         * Single thread, so AddRecordRunnable instances start one at a time, in submission order.
         */
        val singleExecutor: ExecutorService = Executors.newSingleThreadExecutor()

        var INTERVAL: Long = 10 * 60 * 1000
        /**
         * Read by CheckUploadRunnable as a strict threshold: with 10, an upload needs at least 11
         * stored records.
         */
        var MINCOUNT: Long = 10
        /**
         * Quiet period in milliseconds that AddRecordRunnable waits after the latest addRecord
         * before flushing.
         */
        val DELAY_TIME: Long = 1000

        /**
         * 内存缓存
         */
        val cacheHashMap = ConcurrentHashMap<Long, BehaviorInfo>()
        /**
         * Scratch set of timestamps already placed in the current request; cleared at the start of
         * each uploadRecord call.
         */
        private val duplicateMap = ArrayMap<Long, Boolean>()
        /**
         * Time of the most recent accepted record; AddRecordRunnable compares it with the clock to
         * tell whether additions have paused.
         */
        var addRecordTime: Long = 0
        /**
         * Consecutive upload failures: UploadRecordCallback resets it on success and increments it
         * on failure. After four failures in a row it is 4, so uploadRecord skips the next attempt
         * and resets it to 0.
         */
        internal var failureCount = 0

        /**
         * Default arguments keep the current values, so calling init() with no arguments changes
         * nothing.
         */
        fun init(interval: Long = INTERVAL, mincount: Long = MINCOUNT) {
            INTERVAL = interval
            MINCOUNT = mincount
        }

        /**
         * 添加开始记录
         *
         * @param info 页面统计信息
         */
        @JvmStatic
        fun addStartRecord(info: BehaviorInfo) {
            // Page-stay start record: type 2, event type residenceTime and an empty module item.
            this.addRecord(info.copy(moduleItemID = "", eventType = "residenceTime", buryingPointType = 2))
        }

        /**
         * 添加开始记录
         *
         * @param info 页面统计信息
         * @param statType 事件类型
         */
        @JvmStatic
        fun addStartRecord(info: BehaviorInfo, statType: String) {
            this.addRecord(info.copy(moduleItemID = "", eventType = statType, buryingPointType = 2))
        }

        /**
         * 添加事件结束记录
         *
         * @param info 页面统计信息
         */
        @JvmStatic
        fun addEventRecord(info: BehaviorInfo) {
            // Event record: type 1 with an empty event type.
            this.addRecord(info.copy(eventType = "", buryingPointType = 1))
        }

        /**
         * 添加行为记录
         *
         * @param moduleName   模块名称
         * @param moduleItemID 模块项ID
         * @param eventType    事件类型
         */
        @JvmStatic
        fun addRecord(moduleName: String, moduleItemID: String, eventType: String) {
            val info = BehaviorInfo()
            info.moduleName = moduleName
            info.moduleItemID = moduleItemID
            info.eventType = eventType
            info.buryingPointType = 1
            this.addRecord(info)
        }

        /**
         * 行为记录
         *
         * @param moduleName   模块名称
         * @param eventType   事件类型
         * @param eventJson  事件参数
         */
        @JvmStatic
        fun addRecord(moduleName: String, eventType: String, buringType: Int, eventJson: String) {
            val info = BehaviorInfo()
            info.moduleName = moduleName
            info.eventType = eventType
            info.buryingPointType = buringType
            info.eventParam = eventJson
            this.addRecord(info)
        }

        /**
         * 行为记录
         *
         * @param moduleName   模块名称
         * @param eventType    事件类型
         * @param buringType   埋点类型（1：事件记录，2：页面停留/事件）
         * @param eventMap  事件参数
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun addRecord(moduleName: String, eventType: String, buringType: Int, eventMap: ArrayMap<String, String>?) {
            val info = BehaviorInfo()
            info.moduleName = moduleName
            info.eventType = eventType
            info.buryingPointType = buringType
            // A null or empty map leaves eventParam at BehaviorInfo's default; otherwise each pair
            // becomes a string field of one JSON object.
            if (eventMap != null && eventMap.size > 0) {
                val args = JSONObject()
                for ((key, value) in eventMap) {
                    args.put(key, value)
                }
                val eventParam: String = args.toString()
                info.eventParam = eventParam
            }
            this.addRecord(info)
        }

        /**
         * 添加行为记录
         *
         * @param info 行为实体
         */
        @JvmStatic
        fun addRecord(info: BehaviorInfo) {
            // The timestamp is the only key, so a later record that carries the same timestamp is
            // dropped even if its content differs.
            if (cacheHashMap.containsKey(info.timestamp)) {
                return
            }
            cacheHashMap[info.timestamp] = info

            // Stamped on every accepted record so the pending AddRecordRunnables measure the quiet
            // period from the latest addition.
            addRecordTime = System.currentTimeMillis()
            // Each accepted record submits its own runnable. Earlier ones keep re-posting
            // themselves until DELAY_TIME has passed since the newest addition.
            singleExecutor.submit(AddRecordRunnable())
        }

        /**
         * 保存缓存数据库
         *
         * @return 是否启动上传 true：启动上传
         */
        @Synchronized
        internal fun saveRecord(): Boolean {
            // @Synchronized keeps two flushes from walking the map at the same time and saving one
            // entry twice.
            try {
                var checkUpload = false
                // With no DAO the cache is left untouched, so records wait in memory for a later
                // flush.
                if (BehaviorDbManager.getRecordDao() == null) return checkUpload
                if (cacheHashMap.isEmpty()) return checkUpload

                val dbInfoList = LinkedList<BehaviorInfo>()
                // The ConcurrentHashMap iterator tolerates removal during iteration; records added
                // meanwhile may be missed and then stay for the next flush.
                val it = cacheHashMap.entries.iterator()
                while (it.hasNext()) {
                    val e = it.next()
                    val key = e.key
                    val info = e.value

                    // 仅有网络异常记录时不触发上传
                    if (!("appPoperty" == info.moduleName
                        && info.eventParam.contains("netWorkException"))
                    ) {
                        // A batch made up only of appPoperty records whose params contain
                        // netWorkException is still saved, but returns false.
                        checkUpload = true
                    }

                    dbInfoList.add(info)
                    cacheHashMap.remove(key)
                }
                BehaviorDbManager.create(dbInfoList)
                return checkUpload
            } catch (ex: Exception) {
            }
            // Any exception, including one from create, reports false, so no upload check follows.
            return false
        }


        private fun poll(ls : LinkedList<BehaviorInfo>) : BehaviorInfo? {
            var firstRecord : BehaviorInfo? = null
            try {
                // An empty list yields null instead of an element.
                firstRecord = ls.pollFirst()
            } catch (ex : Exception) {
            }
            return firstRecord
        }

        /**
         * Volatile so writes from LogPool threads and network callbacks are seen by the next
         * CheckUploadRunnable; set there and cleared on every early exit and in onFinish.
         */
        @Volatile
        var uploading = false

        /**
         * 判断是否进行批量上传
         *
         * @param condition 是否满足一定的数据量（MINCOUNT）
         */
        @JvmStatic
        fun checkUpload(time: Long = System.currentTimeMillis(), condition: Boolean = true, runnable: Runnable? = null) {
            // time bounds which stored records are counted and sent; condition false bypasses the
            // MINCOUNT threshold; runnable runs after the check either skips for low count or
            // starts the upload.
            LogPool.execute(CheckUploadRunnable(time, condition, runnable))
        }

        internal fun uploadRecord(records: List<BehaviorInfo>, success: () -> Unit) {
            // No request is sent here, so no callback will clear uploading; it is cleared
            // directly.
            if (CheckUtils.isEmpty(records)) {
                uploading = false
                return
            }
            if (failureCount > 3) {
                failureCount = 0
                uploading = false
                return
            }
            val request = BehaviorRequest()
            request.update()
            duplicateMap.clear()
            for (info in records) {
                // Drops repeated timestamps within the batch and any record whose params contain
                // buryingpoint: timestamps 5, 5, 7 send only the first 5 and 7.
                if (duplicateMap.containsKey(info.timestamp) || info.eventParam.contains("buryingpoint")) {
                    continue
                }
                duplicateMap[info.timestamp] = true
                request.infoList.add(info)
            }

            // Logs the size before filtering, which can exceed the number of records actually
            // sent.
            DcLog.i("BehaviorRecord", "uploadRecord -> ${records.size}")
            val builder = RequestBean.Builder()
                .setMethod("JSON")
                .setUrl(UrlConstants.BURYINGPOINT_DATA)
                .putParamJson(JSON.toJSONString(request))
            // Asynchronous, so this returns at once; the delete action runs later, only when the
            // callback sees errCode 1.
            DcNet.with(DApplicationLike.app).doAsynRequest(builder, UploadRecordCallback(success))
        }
    }
}
