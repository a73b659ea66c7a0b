/*
 * Models one value of an object graph as a node in a flat, expandable list, with depth growing by
 * one per parent. onItemHandle toggles a node in the shared list: expanding inserts loadChild's
 * result right after it, and collapsing removes its descendants through removeAll. loadChild
 * builds children once, from map entries, elements or reflected fields, and returns the cached
 * list after that.
 */
package bellalia.aspectjx.debug

class ReflectHolder(
    var name: String = "",
    var clazz: Class<*>,
    var obj: Any?,
    var parent: ReflectHolder? = null
) {
    //是否基础类型或者内置类型
    var baseType =
        obj is Int || obj is String || obj is Short || obj is Long || obj is Boolean || obj is Double || obj is Float || obj is Char

    //展开收起标记
    var expand = -1

    //树形级别
    var space: Int = (parent?.space ?: -1) + 1

    //列表中显示的名称，首次读取时生成
    var showName = ""
        get() {
            if (field.isEmpty()) {
                val obj = this.obj
                // Keeps the text after the last dot, so java.util.ArrayList shows as ArrayList,
                // and uses name when canonicalName is null.
                field = "$name = ${(clazz.canonicalName ?: clazz.name).substringAfterLast(".")}"
                field = "$field@${obj.hashCode()}"
                if (baseType) field += "　　　$obj"
                else when (obj) {
                    is Map<*, *> -> field += " size = ${obj.size}"
                    is Collection<*> -> field += " size = ${obj.size}"
                    is Array<*> -> field += " size = ${obj.size}"
                    else -> obj?.toString()
                }
            }
            return field
        }

    //收起 or 展开
    fun onItemHandle(datas: MutableList<ReflectHolder>) {
        if (!baseType && obj != null) {
            // expand starts at -1, so the first toggle reaches 0 and expands. The next toggle
            // reaches 1 and collapses, and removeAll sets it back to -1.
            expand++
            if (expand == 0)//展开
                datas.addAll(datas.indexOf(this) + 1, loadChild())
            else//折叠
                removeAll(datas)
        }
    }

    fun removeAll(datas: MutableList<ReflectHolder>) {
        datas.removeAll(childs)
        expand = -1
        // Resetting and recursing into each child also removes expanded grandchildren, so
        // re-expanding this node shows its children collapsed.
        childs.forEach {
            it.expand = -1
            it.removeAll(datas)
        }
    }

    //加载对象的孩子，只加载第一层
    var load = 0
    var childs: MutableList<ReflectHolder> = mutableListOf()
    fun loadChild(): List<ReflectHolder> {
        // The first call sees 0, so children are built once and reused on every later expand.
        if (load++ > 0) return childs
        val obj = this.obj
        if (obj == null || baseType) return childs

        var supClass: Class<*>? = clazz
        when (obj) {
            is Map<*, *> -> {//加载MAP
                var i = 0
                obj.entries.map { ReflectHolder("${i++}", it.javaClass, it, this) }
                    .let { childs.addAll(it) }
            }
            is Collection<*> -> {//加载集合
                var i = 0
                obj.map { ReflectHolder("${i++}", it?.javaClass ?: Any::class.java, it, this) }
                    .let { childs.addAll(it) }
            }
            is Array<*> -> {//加载数组
                var i = 0
                obj.map { ReflectHolder("${i++}", it?.javaClass ?: Any::class.java, it, this) }
                    .let { childs.addAll(it) }
            }
            else -> {
                // Collects declared fields, private ones included, from each class in the chain up
                // to but not including Any.
                while (supClass != Any::class.java) {
                    supClass?.declaredFields?.map {
                        it.isAccessible = true
                        val v = it.get(obj)
                        ReflectHolder(
                            it.name,
                            v?.javaClass ?: it.type,
                            v,
                            this
                        )
                    }?.let { childs.addAll(it) }
                    // Stops when there is no superclass, as for interfaces.
                    supClass = supClass?.superclass ?: break
                }
            }
        }
        return childs
    }
}
