/*
 * Keeps tracking configuration in local ORM tables and fetches the upload token and point mapping
 * list over the network. requestConfig throttles itself with retryTime and lastRequestTime, wipes
 * cached config when the app version or environment changes, and posts a JSON request whose
 * success stores the token and starts an upload. requestConfigNew fills debug mapping data through
 * the shared callback, whose failures also raise retryTime. insertConfig replaces a config row
 * after splitting its identifyName into an index-free name and an index list, which
 * queryConfigByNoIndexName later matches on.
 */
package bellalia.aspectjx.dbs

import android.os.Environment
import android.os.Handler
import android.util.Log
import com.alibaba.fastjson.JSON
import com.bellalia.analysis.model.MappingDataModel
import com.bellalia.common.AppConfig
import com.bellalia.common.utils.AbsCommonUtils
import com.bellalia.dclog.UrlConstants
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.NormalResponseCallback
import com.bellalia.net.response.SimpleResponseCallback
import bellalia.aspectjx.LogPool
import bellalia.aspectjx.TrackManager
import bellalia.aspectjx.dbs.models.TrackConfig
import bellalia.aspectjx.debug.TrackDebug
import bellalia.aspectjx.debug.ui.TrackDebugList
import bellalia.aspectjx.model.StringMap
import bellalia.aspectjx.model.TrackConfigRequest
import bellalia.aspectjx.model.TrackConfigResponse
import bellalia.aspectjx.track.data.SourcePath
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.sql.SQLException

object TrackCache {

    /**
     * Runs on LogPool and overwrites hook.txt with one line per stored track row; an IOException
     * is only printed.
     */
    fun printLog() {
        LogPool.execute {
            val file = File(Environment.getExternalStorageDirectory().toString() + "/hook.txt")
            try {
                if (!file.parentFile.exists()) {
                    file.parentFile.mkdirs()
                }
                val fw = FileWriter(file, false)
                FullLogDbManager.getTrackDao().queryForAll().forEach {
                    fw.write("${it.createTime} -> ${it.identifyName} -> ${it.identifyId} -> ${it.eventParam} \n")
                }
                FullLogDbManager.getTrackDao().clearObjectCache()
                fw.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Used only by requestConfigNew; its failures raise the same retryTime that throttles
     * requestConfig, and success posts the debug-list refresh 50 ms after replacing the mapping
     * data.
     */
    val callback = object : SimpleResponseCallback<List<MappingDataModel.DataBean>>() {
        override fun onFailure(code: Int, message: String?, detail: String?, response: ResponseBean<List<MappingDataModel.DataBean>>?) {
            retryTime ++
            Log.i("ITrack", "requestConfig onFailure time -> $lastRequestTime times -> $retryTime")
        }

        override fun onSuccessful(message: String?, response: ResponseBean<List<MappingDataModel.DataBean>>?) {
            val data = response?.data ?: return
            TrackDebug.mappingData = ArrayList(data)
            Handler().postDelayed({
                TrackDebugList.onDataChange()
            }, 50)
        }
    }

    /**
     * Back-off multiplier: a call within retryTime * 5000 ms of the last request returns early, so
     * with retryTime 3 a call 10000 ms after the last is dropped, while the initial 0 never
     * throttles.
     */
    var retryTime = 0
    var lastRequestTime: Long = 0
    fun requestConfig() {
        if (System.currentTimeMillis() - lastRequestTime < retryTime * 5000) {
            return
        }
        // Stamped before sending, so the window counts from the request, not its reply.
        lastRequestTime = System.currentTimeMillis()
        val version = AbsCommonUtils.getVersionName(TrackManager.app) ?: "0.0"
        val env = AppConfig.getEnvi(TrackManager.app)
        val dao = FullLogHelper.INSTANCE.getDao<com.j256.ormlite.dao.Dao<TrackConfigResponse, String>, TrackConfigResponse>(TrackConfigResponse::class.java)
        // Only one cached response row exists, under this fixed id.
        var config = dao.queryForId("TrackConfigResponse")
        // A fresh config takes the current version and environment, so the mismatch check below
        // does not clear anything on first run.
        if (null == config) {
            config = TrackConfigResponse()
            config.appVersion = version
            config.appEnv = env
        }
        //配置文件、token 与当前版本不匹配，or 切换了环境 则清空
        if (config.appVersion != version || env != config.appEnv) {
            // After a version or environment change the request carries updateTime 0, and every
            // row of both config tables is deleted.
            config.token = ""
            config.updateTime = 0
            config.cacheCount = 1
            FullLogDbManager.getConfigDao().deleteBuilder().delete()
            dao.deleteBuilder().delete()
        }
        val request = TrackConfigRequest()
        request.init(TrackManager.app!!)
        request.updateTime = config.updateTime
        val callback = object : NormalResponseCallback<TrackConfigResponse>() {
            override fun onFailure(code: Int, message: String?, detail: String?, response: ResponseBean<TrackConfigResponse>?) {
                retryTime ++
                Log.i("ITrack", "requestConfig onFailure time -> $lastRequestTime times -> $retryTime")
            }

            override fun onSuccessful(message: String?, resopne: TrackConfigResponse?) {
                // Processing moves onto LogPool; a null response leaves retryTime unchanged.
                LogPool.execute {
                    if (resopne == null) {
                        return@execute
                    }
                    // Success sets the multiplier to 1, so the next call is throttled for 5000 ms.
                    retryTime = 1
                    val start = System.currentTimeMillis()
                    TrackManager.token = resopne.token
                    Log.i("ITrack", "requestConfig save spend -> ${System.currentTimeMillis() - start}")
                    TrackManager.uploadTrackInfo(true)
                }
            }
        }
        // The request object is sent as a JSON body with an empty data-token header.
        DcNet.with(TrackManager.app).doAsynRequest(RequestBean.builder()
                .setUrl(UrlConstants.BURYPOINT_GET_TOKEN)
                .setMethod("JSON")
                .addHeader("data-token", "")
                .putParamJson(JSON.toJSONString(request)), callback)
    }

    /**
     * Not throttled and does not touch lastRequestTime.
     */
    fun requestConfigNew() {
        DcNet.with(TrackManager.app).doAsynRequest(RequestBean.builder()
                .setMethod("GET")
                .setUrl(UrlConstants.GET_POINT_LIST)
                .putParam("client_type", "android")
                .putParam("packagename", TrackManager.app?.packageName), callback)

    }

    /**
     * Deleting by id first makes this a replace; id defaults to the config's identifyName.
     */
    @Throws(SQLException::class)
    fun insertConfig(it: TrackConfig, id: String = it.identifyName) {
        FullLogDbManager.getConfigDao().deleteById(id)
        val indexinfo = getIndexInfo(it)
        it.notIndexName = indexinfo.first
        it.indexs = indexinfo.second
        FullLogDbManager.getConfigDao().create(it)
    }

    /**
     * Only the text from the last "$" is scanned: each SourcePath.p match keeps its first and last
     * characters in the name and moves the inner text to the comma-separated index list, so a
     * match on "[3]" in "a$b[3]" gives ("a$b[]", "3").
     */
    private fun getIndexInfo(config: TrackConfig): Pair<String, String> {
        val identifyName = config.identifyName
        val start = identifyName.lastIndexOf("$")
        // Without "$" the whole name is returned with no indexes.
        if (start < 0) return Pair(identifyName, "")
        val result = StringBuilder(identifyName.substring(0, start))
        val indexes = StringBuilder()
        val groupStr = identifyName.substring(start)

        var prev = 0
        var matcher = SourcePath.p.matcher(groupStr)
        var map: StringMap? = null
        while (matcher.find()) {
            var start = matcher.start()
            var end = matcher.end()
            result.append(groupStr.substring(prev, start + 1))
            prev = end - 1
            if (indexes.isNotEmpty()) indexes.append(",")
            val substring = groupStr.substring(start + 1, end - 1)
            // Keys starting "#" are prefixed with their eventParamMap value, or ".*" when absent,
            // so "#id" with no entry yields ".*#id"; the map is read once, on first need.
            if (substring.startsWith("#")) {
                if (map == null) {
                    map = config.eventParamMap
                }
                indexes.append(map?.get(substring)?.toString() ?: ".*").append(substring)
            } else {
                indexes.append(substring)
            }
        }
        // Appends the tail after the last match, including its closing character.
        result.append(groupStr.substring(prev))
        return Pair(result.toString(), indexes.toString())
    }

    /**
     * Rows whose names differ only in index values share a notIndexName, so several may be
     * returned.
     */
    @Throws(SQLException::class)
    fun queryConfigByNoIndexName(notIndexName: String): List<TrackConfig> {
        return FullLogDbManager.getConfigDao().queryForEq("notIndexName", notIndexName)
    }
}
