/*
 * Turns a small path language into a tree of reflective lookups and evaluates it against a
 * ReflectContent, returning text. pathToObj splits the path into pieces, keeping the last plain
 * piece as the entry state and storing "$name:statement" pieces in a shared stateMap.
 * parseStatement then splits each statement on |word| delimiters into a next chain, reads its root
 * word and parses the rest into linked ReflectSection objects. build picks the root object, hands
 * it to the section chain and applies the |and| or |or| link. run wraps this and serializes
 * non-string results with fastjson.
 */
package bellalia.aspectjx.track.data

import com.alibaba.fastjson.JSON
import java.util.regex.Pattern

class ReflectState(val content: ReflectContent, var statement: String, val stateMap: HashMap<String, ReflectState> = HashMap()) {
    companion object {
        @JvmStatic
        var stateRegex = "[\\[\\].()#]".toRegex()
        @JvmStatic
        private fun String.trimRe() = trim().replace(stateRegex, "")

        /**
         * Matches a delimiter such as |and|, the shortest text between two pipes.
         */
        private val delimiterPattern = Pattern.compile("\\|.*?\\|")

        /**
         * Pieces are trimmed and blank ones skipped, and a later plain piece replaces an earlier
         * one as the result. A $ piece whose text splits into anything other than two parts on ':'
         * is dropped. Named states are parsed after the entry state, and the parse counter stops a
         * state reached twice from being parsed again.
         */
        fun pathToObj(content: ReflectContent, hookPath: String?, stateMap: HashMap<String, ReflectState> = HashMap()): ReflectState? {
            if (hookPath.isNullOrEmpty()) {
                return null
            }
            val strings = hookPath.replace("\n", ";").split(";")
            var s: ReflectState? = null
            for (string in strings) {
                string.trim().let {
                    if (it.isEmpty()) return@let
                    if (it[0] != '$') {
                        s = ReflectState(content, it, stateMap)
                    } else {
                        val a = it.split(':')
                        if (a.size == 2) {
                            stateMap[a[0]] = ReflectState(content, a[1], stateMap)
                        }
                    }
                }
            }
            s?.parseStatement()
            for (v in stateMap.values) {
                v.parseStatement()
            }
            return s
        }

        @JvmStatic
        fun build(content: ReflectContent, hookPath: String?): String? {
            if (hookPath.isNullOrEmpty()) {
                return null
            }
            val stateMap = HashMap<String, ReflectState>()
            val formatPath = hookPath.replace("\n", ";")
            return run(pathToObj(content, formatPath, stateMap))
        }

        /**
         * Exceptions are swallowed. If build itself throws, the result is null; if only JSON
         * serialization throws, the object's toString() is returned.
         */
        fun run(r: ReflectState?): String? {
            var result: String? = null
            r?.let {
                var any: Any? = null
                try {
                    any = it.build()
                    if (any != null) {
                        result = if (any is String) {
                            any
                        } else {
                            JSON.toJSONString(any)
                        }
                    }
                } catch (e: Exception) {
                    e.toString()
                    if (any != null) {
                        result = any.toString()
                    }
                }
            }
            return result
        }
    }

    /**
     * Counts parseStatement calls; every call after the first returns at once.
     */
    var parse = 0
    var count = 0
    /**
     * Counts build calls; after eleven evaluations, build returns the cached result, which bounds
     * loops through shared named states.
     */
    var build = 0
    var section: ReflectSection = ReflectSection(reflectState = this)
    var rootObj: String = ""
    var result: Any? = null
    /**
     * Link to the state after a |...| delimiter, paired with that delimiter text; handleState
     * reads it.
     */
    var next: Pair<ReflectState?, String>? = null
    fun build(): Any? {
        if (build++ > 10) {
            return result
        }
        // Keyword roots map to parts of content. Any other non-empty root, which only the #name#
        // form can set, is loaded as a class and gives null when that fails.
        val context = when (rootObj) {
            "" -> content
            "this", "context" -> content.context
            "param", "params" -> content.params
            "args" -> content.args
            else -> parseClass()
        }
        // A bare root word ("this", "args", ...) has no section after it and resolves to the root.
        result = if (section.type == -1 && statement == rootObj) context else section.build(context)
        return handleState(result)
    }

    /**
     * |and| appends the next state's text to this result's text, while |or| evaluates the next
     * state only when this result is null. Any other delimiter leaves the result unchanged. The
     * next state's own link is applied inside its own build.
     */
    private fun handleState(r: Any?): Any? {
        var result = r
        if (next != null) {
            when (next?.second) {
                "|and|" -> {
                    result = result.toString() + Companion.run(next!!.first)
                }
                "|or|" -> if (result == null) {
                    result = Companion.run(next!!.first)
                }
            }
        }
        return result
    }

    /**
     * Example: rootObj a.B$C loads a.B, then picks its declared class with simple name C. Any
     * failure, including an unmatched nested name, yields null.
     */
    private fun parseClass(): Class<*>? {
        if (rootObj.isEmpty()) {
            return null
        }
        try {
            val split = rootObj.split("$")
            var clazz: Class<*>? = Class.forName(split[0], true, javaClass.classLoader)
            for (i in 1 until split.size) {
                val name = split[i]
                clazz = clazz!!.declaredClasses.firstOrNull { it.simpleName == name }
            }
            return clazz
        } catch (e: Exception) {

        }
        return null
    }

    /**
     * a.b|and|d
     * a.b()|or|e
     */
    fun parseStatement() {
        //防止递归解析
        if (parse++ >= 1 || statement.isEmpty()) {
            return
        }

        // Example: "this.x|and|args[0]|or|y" keeps "this.x" as this state's own text. "args[0]"
        // becomes this.next under |and|, "y" becomes that state's next under |or|, and statement
        // is cut to "this.x".
        var lastState = this
        val matcher = delimiterPattern.matcher(statement)
        var lastStart = 0
        var lastDelimiter = ""
        var lastStr = ""
        while (matcher.find()) {
            val start = matcher.start()
            val str = statement.substring(lastStart, start)
            if (lastStr.isEmpty()) {
                lastStr = str
            } else {
                val state = ReflectState(content, str, stateMap)
                state.parseStatement()
                lastState.next = Pair(state, lastDelimiter)
                lastState = state
            }
            lastDelimiter = matcher.group()
            lastStart = matcher.end()
        }
        if (lastStart > 0) {
            val str = statement.substring(lastStart)
            val state = ReflectState(content, str, stateMap)
            state.parseStatement()
            lastState.next = Pair(state, lastDelimiter)
            statement = lastStr
        }
        // Only the remainder after the root reaches parseSection; null means the statement was
        // taken as a constant.
        val str = parseRootObj()
        str?.let {
            parseSection(it, stateMap, section)
        }

    }

    /**
     * Reads one segment starting at index 1, so a leading . or [ is skipped, records it in section
     * and recurses on the rest into a fresh linked section. Example: .getFoo().bar stops at ( and
     * takes .getFoo() as method getFoo with no params. Then .bar finds no delimiter and becomes
     * field bar.
     */
    private fun parseSection(str: String, linkState: Map<String, ReflectState>, section: ReflectSection) {
        if (str.length <= 1) {
            return
        }
        var end = 1
        for (i in 1 until str.length) {
            val c = str[i]
            when (c) {
                '(' -> {
                    // If no ')' follows, the rest of the text is taken as the method text.
                    val close = str.indexOf(')', i)
                    end = if (close < 0) str.length else close + 1
                    parseMethod(str.substring(0, end), section)
                    section.type = type_method
                    break
                }
                ')' -> {
                    end = i + 1
                    parseMethod(str.substring(0, end), section)
                    section.type = type_method
                    break
                }
                '.', '[' -> {
                    section.name = str.substring(0, i).trimRe()
                    section.type = type_field
                    end = i
                    break
                }
                ']' -> {
                    end = i + 1
                    parseArray(str.substring(0, end), section)
                    section.type = type_array
                    break
                }
                else -> end = i
            }
        }
        // No delimiter after index 0 means the whole text is one field name.
        if (section.type == -1) {
            section.name = str.trimRe()
            section.type = type_field
        } else if (str.length > end) {
            section.next = ReflectSection(reflectState = this)
            parseSection(str.substring(end), linkState, section.next!!)
        }
    }

    /**
     * Example: [0] gives name 0 and one param parsed as its own state; [$k] looks up the named
     * state $k instead.
     */
    private fun parseArray(it: String, section: ReflectSection) {
        val k = it.trimRe()
        section.name = k
        section.params = arrayOf(getStateByKey(k))
    }

    /**
     * $ keys come from stateMap and are null when not defined; other text becomes a newly parsed
     * state.
     */
    private fun getStateByKey(it: String) = if (it[0] == '$') {
        stateMap[it]
    } else {
        val s = ReflectState(content, it, stateMap)
        s.parseStatement()
        s
    }

    /**
     * Text after the first ( is stripped of brackets, dots and # and split on commas. A param that
     * starts with $ after trimming is looked up by its trimmed key.
     */
    private fun parseMethod(str: String, section: ReflectSection) {
        val split = str.split("(")
        if (split.size < 2) {
            return
        }
        section.name = split[0].trimRe()
        val paramStr = split[1].trimRe()
        if (paramStr.isEmpty()) {
            return
        }
        val params = paramStr.split(",")
        section.params = params.map { p -> getStateByKey(if (p.trim().startsWith('$')) p.trim() else p) }.toTypedArray()
    }

    private fun parseRootObj(): String? {
        // With #name#, any text between the two #s becomes the root for a class lookup. Otherwise
        // the word before the first . or [ counts as root only if it is this, context, args or
        // param. Example: args[0].name gives root args and remainder [0].name, while hello becomes
        // a constant section named hello with no remainder.
        return if (statement[0] == '#') {
            val i = statement.indexOf('#', 1)
            rootObj = statement.substring(1, i)
            statement.substring(i + 1)
        } else {
            var iBracket = statement.indexOf("[", 0)
            if (iBracket <= 0) {
                iBracket = 0
            }
            var iPoint = statement.indexOf('.', 0)
            if (iPoint <= 0) {
                iPoint = 0
            }
            // Picks whichever of '[' and '.' comes first past index 0 as the end of the root word;
            // with neither, the whole statement is the root word.
            val i = if (iPoint == 0 && iBracket == 0) statement.length else if (iPoint == 0 || iBracket in 1..iPoint) iBracket else iPoint
            val root = statement.substring(0, i)
            if (root.isNotEmpty() && arrayOf("this", "context", "args", "param").contains(root)) {
                rootObj = root
                statement.substring(i)
            } else {
                section.type = type_constant
                section.name = statement
                null
            }
        }
    }

}
