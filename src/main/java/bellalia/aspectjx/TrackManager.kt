/*
 * Records tracked events, enriches them with data taken from the clicked views and from reflected
 * fields, stores them in a local database and uploads them in batches. hook builds a parameter map
 * and serializes it into eventParam. On LogPool it then saves the record and calls checkIfUp,
 * which starts uploadTrackInfo once at least 10 rows are stored. uploadTrackInfo marks each row it
 * takes in duplicateMap, posts the batch with token, and deletes the sent rows when the status is
 * 1. parseConfig fills eventMethods and thirdClass from config lists, and an auth failure or a
 * TokenInvolid event clears or refreshes config through updateConfig.
 */
package bellalia.aspectjx

import android.app.Application
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView

import androidx.collection.ArrayMap

import com.alibaba.fastjson.JSON
import com.bellalia.analysis.utils.AppExceptionHandler
import com.bellalia.dclog.R
import com.bellalia.dclog.UrlConstants
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import com.bellalia.router.simpleImpl.DApplicationLike

import bellalia.aspectjx.dbs.FullLogDbManager
import bellalia.aspectjx.dbs.TrackCache
import bellalia.aspectjx.dbs.models.TrackConfig
import bellalia.aspectjx.dbs.models.TrackInfo
import bellalia.aspectjx.dbs.models.TrackRequest
import bellalia.aspectjx.debug.TrackDebug
import bellalia.aspectjx.model.TokenInvolid
import bellalia.aspectjx.utils.ReflectUtils

import java.io.FileInputStream
import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import org.aspectj.lang.JoinPoint
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object TrackManager {

    /**
     * On the first read while the field is still null, this falls back to DApplicationLike.app.
     * uploadTrackInfo does nothing while it stays null, and hook dereferences it with !!.
     */
    var app : Application? = null
        get() {
            if (field == null){
                field = DApplicationLike.app
            }
            return field
        }

    /**
     * Marked volatile so the check-then-set in uploadTrackInfo on LogPool threads sees writes made
     * by other threads; it keeps at most one batch in flight.
     */
    @Volatile
    var uploading = false

    /**
     * hook开关 true表示开启，默认开启
     */
    var hookEnable: Boolean = true

    /**
     * Set once when the object is initialized, as a 32-character hex string from getUUIDStr.
     */
    var RECORD_SESSIONID = getUUIDStr()

    /**
     * Epoch milliseconds, as a string, taken when the object is initialized.
     */
    var STAGE_TIME = System.currentTimeMillis().toString()

    var uuid = getUUIDStr()

    /**
     * 事件路径，用于判断是否是要保存事件
     */
    val eventMethods = HashSet<String>()

    /**
     * 三方路径
     */
    val thirdClass = HashSet<String>()

    /**
     * Keyed by createTime so a repeated hook for the same record is ignored. Once it holds more
     * than 50 keys it is cleared to bound memory, so a repeat that arrives after a clear passes
     * again.
     */
    private var trackAddMap = ConcurrentHashMap<Long, Boolean>()

    /**
     * Multiplies the upload batch size: queryTrackInfo is asked for 10 * cacheCount rows, so 1
     * gives 10.
     */
    var cacheCount = 1


    /**
     * While empty, uploadTrackInfo sends nothing; the upload callback resets it to "" on a 401 or
     * a token error.
     */
    var token = ""


    var defaultHookMethod = arrayOf("onStart","onItemStart","onItemClick","onClick","onItemLongClick","",
        "setPrimaryItem","onCheckedChanged")


    fun getUUIDStr(): String{
        // A UUID string has 36 characters including four hyphens; removing them leaves 32 hex
        // characters.
        val uuid = UUID.randomUUID().toString()
        return uuid.replace("-","")
    }

    fun updateConfig(){
        val r = Runnable {
            TrackCache.requestConfig()  //请求event cfg
        }
        // The thread is detected by its name "main". On it, each request goes to LogPool so no
        // network work runs there; otherwise requestConfig and then requestConfigNew run
        // synchronously, in that order.
        if (Thread.currentThread().name == "main") LogPool.execute(r) else r.run()
        val run = Runnable {
            TrackCache.requestConfigNew()
        }
        if (Thread.currentThread().name == "main") LogPool.execute(run) else run.run()
    }

    /**
     * 仅在主进程中接收，防止其他进程消耗网络，
     */
    fun onMainProgress(app: Application):Boolean{
        // The guard keeps a second call from registering again, which EventBus rejects for an
        // already registered subscriber.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        val currentProcessName =  getProcessName()
        // The main process is named after the package; other processes carry a suffix, so they
        // return false.
        if (app.packageName == currentProcessName){
            return true
        }
        return false
    }

    private fun getProcessName(): String {
        val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            getCurrentProcessName()
        }
        return processName
    }


    /**
     *  获取当前进程名，API 28 以下没有 Application.getProcessName() 方法，这里读取 proc 文件系统
     */
    private fun getCurrentProcessName(): String {
        var currentProcessName = ""
        var stream: FileInputStream? = null
        try {
            // 通过读取proc文件系统
            stream = FileInputStream("/proc/self/cmdline")
            val buffer = ByteArray(256)
            var len = 0
            var b: Int
            // cmdline holds NUL-separated arguments. Reading stops at the first 0 byte, at end of
            // stream (-1), or after 256 bytes, so only the process name is kept.
            while (stream.read().also { b = it } > 0 && len < buffer.size) {
                buffer[len++] = b.toByte()
            }
            if (len > 0) {
                currentProcessName = String(buffer, 0, len, charset("UTF-8"))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            if (stream != null) {
                try {
                    stream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        // Returns "" if nothing was read or an exception occurred.
        return currentProcessName
    }

    /**
     * Runs on the main thread, so updateConfig hands both config requests to LogPool.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TokenInvolid) {
        updateConfig()
    }

    /**
     * Each config gets its method from config.method, or derives it from identifyName when empty.
     * Configs whose method stays empty are skipped. If identifyName has ']' after index 0, the
     * method name goes into eventMethods; otherwise the full identifyName goes into thirdClass.
     * Both sets only grow here.
     */
    fun parseConfig(ev: List<TrackConfig>) {
        val start = System.currentTimeMillis()
        val parseSet = HashSet<String>()
        val thirdSet = HashSet<String>()
        for (config in ev) {
            val path = config.identifyName
            if (config.method.isEmpty()){
                config.method = getMethodName(path)
            }
            if (config.method.isNotEmpty()){
                val method = config.method
                val i = path.indexOf(']')
                if (i > 0){ //有拓展参数的认为是事件
                    parseSet.add(method)
                }else thirdSet.add(config.identifyName)
            }
        }
        eventMethods.addAll(parseSet)
        thirdClass.addAll(thirdSet)
        val spend = System.currentTimeMillis() - start
        Log.i("ITrack","parseConfig spend -> $spend parseCount ${ev.size} token ->$token")
    }

    /**
     * Example: "a.b.C.onClick(View)" is cut to "a.b.C.onClick" before "("; the text after its last
     * dot gives "onClick". A path without "(" or without a dot before it yields "".
     */
    private fun getMethodName(path: String): String {
        val rIdx = path.indexOf("(")
        if (rIdx < 0) return ""
        val sub = path.substring(0, rIdx)
        var idx = sub.lastIndexOf(".")
        if (idx < 0) return ""
        idx += 1
        return path.substring(idx, rIdx)
    }

    /**
     * @param lf TrackInfo
     * @param method String 方法名
     */
    fun hook(lf: TrackInfo, method: String = "") {
        // The check order matters: hooks are skipped when disabled, and a createTime already seen
        // is dropped before it is recorded.
        if (!hookEnable) return
        if (trackAddMap.containsKey(lf.createTime)) return
        if (trackAddMap.size > 50) trackAddMap.clear()
        trackAddMap[lf.createTime] = true
        try {
            val map = HashMap<String, Any?>()
            // indexEnv entries are copied first, so page, text, view tags and reflected fields
            // added later overwrite keys with the same name.
            lf.pathInfo?.run {
                indexEnv?.run {
                    for (entry in entries) {
                        map[entry.key] = entry.value
                    }
                }
            }
            if (lf.identifyId.isNotEmpty()) map["page"] = lf.identifyId
            // App lifecycle events are kept out of the debug path.
            if (lf.name.isNotEmpty() && lf.name != "激活app" && lf.name != "启动app" && lf.name != "切到后台" && lf.name != "销毁app")
                TrackDebug.addPath(lf)
            getButtonText(lf.joinPoint, method, map)
            // With a join point, fields are read from its this object; otherwise from target.
            if (lf.joinPoint != null)
                trackDefaultParam(map, lf.joinPoint)
            else trackDefaultParam(map, lf.target)
            // eventParam is left untouched when nothing was collected.
            if (map.isNotEmpty()) lf.eventParam = JSON.toJSONString(map)
            lf.initEnv(app!!)
            lf.r?.onInfoReceive(lf.page, lf.name)
            Log.i("ITrack", "$lf")
        } catch (e: Exception) {
            // On failure, eventParam holds the call stack instead of parameters, and the record is
            // still saved.
            lf.eventParam = AppExceptionHandler.getCallStack(e)
        } finally {
            // Runs even after an exception, so every record that passed the duplicate check is
            // persisted and the upload threshold is checked off the calling thread.
            LogPool.execute {
                FullLogDbManager.createTrack(lf)
                checkIfUp()
            }
        }
    }

    /**
     * 获取按钮内的文本内容，以及注册时给按钮绑定的参数
     * 注册链接参数通过setTag绑定
     */
    private fun getButtonText(joinPoint: JoinPoint?, title:String?,valueMap: HashMap<String, Any?>) {
        if (joinPoint == null) return
        val args = joinPoint.args
        if (args.isNullOrEmpty()) return
        val textList = ArrayList<String>()

        //实现点击控件自动上报 view内文字、burying_click_map绑定的参数
        if (title != null && title.contains("onClick")){
            for (arg in args) {
                getViewText(arg, textList, valueMap)
            }
        }else if (title != null && title.contains("onItemClick")){
            if ((args[0] is ListView || args[0] is GridView) && args.size > 2){
                val child = args[1]
                if (child is View){
                    val tag = child.getTag(R.id.burying_click_map)  as ArrayMap<String, Any>?
                    if (tag != null){
                        for (entry in tag) {
                            valueMap[entry.key] = entry.value
                        }
                    }
                }
            }
        }
        if (textList.isNotEmpty()){
            // Stored as a list, in depth-first view order.
            valueMap["text"] = textList
        }
    }

    private fun getViewText(
        i: Any?,
        textList: ArrayList<String>,
        valueMap: HashMap<String, Any?>
    ) {
        if (i !is View) return
        // Adapter views are skipped, so their rows are never walked for text.
        if (i.javaClass.name.contains("ListView")
            || i.javaClass.name.contains("GridView") || i.javaClass.name.contains("RecyclerView")
        )return
        if (i.visibility != View.VISIBLE) return
        if (i is TextView) {
            var text = i.text.toString()
            // Text longer than 20 characters is cut to its first 19. A 25-character label becomes
            // 19 characters; one of exactly 20 is kept whole.
            if (text.length > 20){
                text = text.substring(0,19)
            }
            textList.add(text)
        } else if (i is ViewGroup) {
            // Children are visited before this view's own tag is read, so a parent's tag values
            // overwrite a child's for the same key.
            for (pos in 0 until i.childCount) {
                val child = i.getChildAt(pos)
                getViewText(child, textList,valueMap)
            }
        }

        val tag = i.getTag(R.id.burying_click_map)  as ArrayMap<String, Any>?
        if (tag != null){
            for (entry in tag) {
                valueMap[entry.key] = entry.value
            }
        }
    }

    /**
     * Synchronized on TrackManager, so concurrent hook calls run this reflection one at a time.
     */
    @Synchronized
    private fun trackDefaultParam(valueMap: HashMap<String, Any?>, obj: Any?) {
        if (obj == null || obj == "") return
        if (obj is JoinPoint){
            val allFields = ReflectUtils.getDeclaredField(obj.getThis().javaClass) ?: return
            // The regex is matched against the lowercased field name, so userId and ID both match.
            reflectTargetField(0, valueMap,obj.getThis(), Regex(".*id"))
            getTitle(allFields, valueMap,obj.getThis())
        }else{
            val allFields = ReflectUtils.getDeclaredField(obj.javaClass) ?: return
            reflectTargetField(0, valueMap,obj, Regex(".*id"))
            getTitle(allFields, valueMap,obj)
        }
    }

    private fun reflectTargetField(
        deep: Int,
        valueMap: HashMap<String, Any?>,
        obj: Any?,
        regex: Regex
    ) {
        // Returns at once for a null object or a depth of 3 or more.
        if (deep >= 3 || obj == null) return
        val allFields = ReflectUtils.getDeclaredField(obj.javaClass)
        if (allFields != null) {
            val collection = ArrayList<Field>()
            allFields.forEach {
                val lowercase = it.name.lowercase(Locale.getDefault())
                if (lowercase.matches(regex)) {
                    // Final fields are excluded.
                    if (!Modifier.isFinal(it.modifiers)) {
                        collection.add(it)
                    }
                }
            }
            collection.forEach {field->
                val filedStr = field.toString()
                // Field.toString includes the type and the declaring class, so fields touching the
                // support, java.util, widget, view or androidx packages are skipped.
                if (filedStr.contains("android.support") || filedStr.contains("java.util")
                    || filedStr.contains("android.widget") || filedStr.contains("android.view")
                    || filedStr.contains("androidx")
                ) {
                } else {
                    val declaredFieldValue = ReflectUtils.getDeclaredFieldValue(field, obj)
                    // Only values whose string form is under 31 characters are kept, and names
                    // containing INTENT_EXTRA are skipped.
                    if (declaredFieldValue != null && declaredFieldValue.toString().length <31 && !field.name.contains("INTENT_EXTRA")) {
                        valueMap[field.name] = declaredFieldValue
                    }
                }
            }
        }
    }

    private fun getTitle(allFields: MutableList<Field>, valueMap: HashMap<String, Any?>,obj: Any?) {
        allFields.forEach {
            if (it.name == "tv_title") {
                // This return leaves getTitle entirely. A value that is not a TextView throws
                // ClassCastException, which hook's catch handles.
                if (ReflectUtils.getDeclaredFieldValue(it, obj) == null) return
                valueMap["title"] = (ReflectUtils.getDeclaredFieldValue(it, obj) as TextView).text.toString()
            }
        }
    }

    internal fun checkIfUp() {
        val countTrackInfo = FullLogDbManager.countTrackInfo()
        // Counts all stored rows; reaching 10 triggers an upload.
        if (countTrackInfo >= 10) {  //10条记录上传一次
            uploadTrackInfo()
        }
    }

    fun uploadTrackInfo(add : Boolean = true){
        LogPool.execute {
            // Waits one second before reading the batch.
            Thread.sleep(1000)
            val token = token
            // The token is copied into a local first, so the whole batch uses one value even if
            // the field changes.
            if (app==null||token.isEmpty()||uploading) return@execute
            uploading = true
            val cache = ArrayList<TrackInfo>()
            val datas = FullLogDbManager.queryTrackInfo(10 * cacheCount.toLong())
            if (datas != null) {
                for (data in datas) {  //防止多线程操作，一条数据只能上传一次
                    if (!duplicateMap.containsKey(data.createTime)) {
                        duplicateMap[data.createTime] = true
                        cache.add(data)
                    }
                }
            }
            // If every row is already taken by another batch, the flag is released without a
            // request.
            if (cache.isEmpty()) {
                uploading = false
                return@execute
            }
            val json = JSON.toJSONString(TrackRequest(cache))
            val responseCallback = object : NormalResponseCallback<Any>() {
                override fun onWorkThreadHandle(
                        status: Int,
                        jsonStr: String?,
                        t: ResponseBean<Any>?
                ): ResponseBean<Any>? {
                    // Status 1 deletes the sent rows.
                    if (status == 1 && cache.isNotEmpty()) {
                        FullLogDbManager.deleteTrackInfoByTime(duplicateMap, cache)
                    } else if (status == 401 || (jsonStr?.startsWith("data_token is not correct") != null && jsonStr.startsWith("data_token is not correct"))
                    ) {
                        // Clearing the token stops further uploads until it is set again.
                        this@TrackManager.token = ""
                        updateConfig()
                    }
                    return t
                }

                // Releases this batch's rows and the flag, then checks the count again so a
                // backlog of 10 or more starts the next batch.
                override fun onSuccessful(msg: String?, t: Any?) {
                    onFinish()
                    checkIfUp()
                }

                override fun onFailure(
                        code: Int,
                        errorString: String?,
                        jsonStr: String?,
                        t: ResponseBean<Any>?
                ) {
                }

                override fun onFinish() {
                    // Rows this batch did not delete may be taken by a later upload.
                    cache.forEach { duplicateMap.remove(it.createTime) }
                    uploading = false
                }
            }
            // The token is sent under several parameter and header names.
            DcNet.with(app)
                    .doAsynRequest(
                            RequestBean.builder().setUrl(UrlConstants.BURYPOINT_REPORT_DATA)
                                    .setMethod("JSON")
                                    .putParam("access_token", token)
                                    .putParam("access-token", token)
                                    .addHeader("access_token", token)
                                    .addHeader("access-token", token)
                                    .addHeader("data-token", token)
                                    .putParamJson(json), responseCallback)
        }
    }

    fun containThirdPath(className: String): Boolean {
        // Requires an exact match with a full identifyName as stored by parseConfig.
        return thirdClass.contains(className)
    }


    /**
     * 记录已取出待上传的数据，防止多线程重复上传同一条数据
     */
    private val duplicateMap = ConcurrentHashMap<Long,Boolean>()



}
