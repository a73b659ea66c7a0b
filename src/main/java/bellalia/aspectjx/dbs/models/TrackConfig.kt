/*
 * Maps one tracking-configuration row to an ORMLite table keyed by identifyName. eventParam keeps
 * the parameters as JSON text, and eventParamMap, which is not stored, turns it into a StringMap
 * on demand.
 */
package bellalia.aspectjx.dbs.models

import com.alibaba.fastjson.JSON
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import bellalia.aspectjx.model.StringMap

@DatabaseTable
data class TrackConfig(
    @DatabaseField var identifyId: String = "",
    @DatabaseField(id = true) var identifyName: String = "",
    @DatabaseField var cacheCount: Int = 0,
    @DatabaseField var status: Int = 0,
    @DatabaseField var eventParam: String = "{}",
    @DatabaseField var appVersion: String = "",
    @DatabaseField var notIndexName: String = "",
    @DatabaseField var indexs: String = "",
    @DatabaseField var name: String = "",
    @DatabaseField var method: String = "",
    @DatabaseField var page: String = "",
) {
    companion object {
        const val FORMAT_NAME = "_name"
        const val FORMAT_PAGE = "_page"
        const val FORMAT_DICT = "_dict"
    }

    /**
     * 由 eventParam 解析出的参数，首次读取时解析
     */
    var eventParamMap: StringMap? = null
        get() {
            // Parses only while nothing is cached and eventParam is neither empty nor "{}", so
            // later edits to eventParam do not change a map that is already cached.
            if (field == null && eventParam.isNotEmpty() && eventParam != "{}") {
                field = JSON.parseObject(eventParam, StringMap::class.java)
            }
            return field
        }
}
