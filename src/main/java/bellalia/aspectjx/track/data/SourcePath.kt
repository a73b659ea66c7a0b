/*
 * Resolves a tracked code path, whose name has bracketed index slots, to stored tracking configs.
 * getIdentifyName fills each bracket after the last '$' with an index value or a numbered #n mark.
 * The find methods query TrackCache by notIndexName, keep the rows with status 0 whose indexs
 * match this path, and cache their results in config, configs and mulitPath.
 */
package bellalia.aspectjx.track.data

import android.app.Activity
import bellalia.aspectjx.dbs.TrackCache
import bellalia.aspectjx.dbs.models.TrackConfig
import bellalia.aspectjx.model.StringMap
import java.sql.SQLException
import java.util.regex.Pattern

/**
 * Each indexs entry is (type, value, optional third), and its position lines up with a bracket
 * group in notIndexName and with a comma-separated part of a config's indexs.
 */
class SourcePath(
    val notIndexName: String,
    vararg val indexs: Triple<String, String, String?> //类型，值，下标
) {
    companion object {
        private val bracketPattern: Pattern = Pattern.compile("\\[.*?]")

        val p: Pattern
            get() = bracketPattern

        /**
         * Maps a lifecycle or click method name to a label. onStart and onStop pick the page label
         * only when context is an Activity, and unknown names give an empty string.
         */
        fun getNameByMethod(method: String, context: Any? = null): String {
            return when (method) {
                "onStart" -> if (context is Activity) "页面出现" else "Tab出现"
                "onStop" -> if (context is Activity) "页面消失" else "Tab消失"
                "onItemStop" -> "Tab消失"
                "onItemStart" -> "Tab出现"
                "onItemClick" -> "item点击"
                "onClick" -> "普通点击"
                else -> ""
            }
        }
    }

    var method: String = ""

    /**
     * Filled by matches: the key is the part of a config index from '#' on, and the value is the
     * matched index value.
     */
    var indexEnv: StringMap? = null
    var config: TrackConfig? = null

    private var configs: List<TrackConfig>? = null
    /**
     * 0 means not computed yet, 1 means there are multiple paths, and -1 means there are none.
     */
    private var mulitPath = 0 //是否多条路径

    /**
     * Example: "a$b[x]c[y]" with index values 5 (no third) and 7 (with third) gives "a$b[5]c[#0]",
     * or "a$b[5]c[7]" when realMode is true. Text before the last '$' is copied unchanged.
     */
    fun getIdentifyName(realMode: Boolean = false): String {
        val i = notIndexName.lastIndexOf('$')
        if (i < 0) return notIndexName
        val f = notIndexName.substring(0, i)
        val sb = StringBuilder(f)
        val str = notIndexName.substring(i)
        var top = 0
        val m = p.matcher(str)
        var indexNum = 0
        val tempI = arrayOf(0)
        while (m.find()) {
            val s = m.start()
            val e = m.end()
            // Copies up to and including '['. Setting top to e - 1 keeps the ']' for the next
            // copy, so only the bracket content is replaced.
            sb.append(str.substring(top, s + 1))
            sb.append(getIndexValue(realMode, indexNum, tempI))
            top = e - 1
            indexNum++
        }
        sb.append(str.substring(top))
        return sb.toString()
    }

    /**
     * 是否有多条同名方法路径, 如存在返回true
     * @param reset 重新计算
     */
    @Throws(SQLException::class)
    fun multiPaths(reset: Boolean = false): Boolean {
        if (reset) mulitPath = 0
        if (mulitPath == 0) {
            var m = false
            for (info in this.indexs) {
                if (info.third != null) {
                    m = true
                    break
                }
            }
            if (!m) findConfigs()?.takeIf { it.isNotEmpty() }?.let { m = true }
            mulitPath = if (m) 1 else -1
        }
        return mulitPath > 0
    }

    private fun getIndexValue(realMode: Boolean, index: Int, tempI: Array<Int>): String {
        val c = indexs[index]
        //realMode为false时 规则为： 有第三个维度时打上临时标记#n; 没有第三个维度时获取其原值。
        //realMode时 直接获取原值。
        return if (realMode || c.third == null) c.second
        else {
            val i = tempI[0]
            tempI[0] = i + 1
            "#$i"
        }
    }

    @Throws(SQLException::class)
    fun findConfig(): TrackConfig? {
        config?.let { return it }
        val list = TrackCache.queryConfigByNoIndexName(notIndexName)
        if (list != null && list.isNotEmpty()) {
            for (c in list) {
                // Takes the first row with status 0 that matches. A miss is not cached, so later
                // calls query again.
                if (c.status == 0 && matches(c)) {
                    config = c
                    return c
                }
            }
        }
        return null
    }

    @Throws(SQLException::class)
    fun findConfigUnNull(): TrackConfig {
        findConfig()
        config ?: TrackConfig().also {
            it.identifyName = getIdentifyName()
            config = it
        }
        return config!!
    }

    @Throws(SQLException::class)
    fun findConfigs(): List<TrackConfig>? {
        configs?.let { return it }
        val list = TrackCache.queryConfigByNoIndexName(notIndexName)
        val rs = mutableListOf<TrackConfig>()
        if (list != null && list.isNotEmpty()) {
            for (c in list) {
                if (c.status == 0 && matches(c)) rs.add(c)
            }
            configs = rs
            return rs
        }
        return list
    }

    private fun matches(c: TrackConfig): Boolean {
        if (indexs.isEmpty()) return true
        val list = c.indexs.split(',')
        if (list.size != indexs.size) return false
        for (k in list.indices) {
            val index = list[k]
            val value = indexs[k].second
            if (index == value) continue
            val i = index.indexOf('#')
            if (i < 0) return false
            val pRegex = index.substring(0, i).toRegex()
            //实现正则匹配
            if (pRegex.matches(value)) {
                //存入环境值
                if (indexEnv == null) indexEnv = StringMap()
                indexEnv?.put(index.substring(i), value)
            } else return false
        }
        return true
    }
}
