/*
 * Evaluates one link of a reflective expression chain against a target and passes the result to
 * `next`, so a chain of sections walks something like a.b().c[0]. Each section does one of four
 * things: calls a method, reads a field, reads by index or key, or parses a literal constant.
 * Arguments come from building the ReflectState entries in `params` on every call. String
 * constants can splice in values built from `reflectState.stateMap` through {key} placeholders.
 */
package bellalia.aspectjx.track.data

import bellalia.aspectjx.utils.ReflectUtils

/**
 * These are the values for `type`. The default of -1 matches none of them, so build yields null
 * and hands that null on to `next`.
 */
val type_method = 0
val type_array = 1
val type_field = 2
val type_constant = 3

class ReflectSection(var type:Int = -1
                    ,var name:String = ""
                    ,var params:Array<ReflectState?>? = null
                    ,var next:ReflectSection? = null
                    ,val reflectState:ReflectState){

    fun build(target:Any?): Any? {
        // A constant ignores the target and returns at once, so any `next` after it is never
        // evaluated.
        if(type == type_constant){
            return reflectConstant(name)
        }
        if(target != null){
            val args:Array<Any?> = Array(params?.size?:0){index ->
                params?.get(index)?.build()
            }
            val clazz:Class<*>
            val obj:Any?
            if(target is Class<*>){
                clazz = target
                obj = null
            }else{
                clazz = target.javaClass
                obj = target
            }

            var result:Any? = null
            when(type){
                type_method -> {
                    result = reflectMethod(obj,clazz,name,args)
                    // If the lookup fails or the call returns null, a few Class methods are
                    // answered from clazz. For example, "getSimpleName" on a Class target gives
                    // that class's simple name.
                    if(result == null){
                        result = when(name){
                            "getSimpleName" -> clazz.simpleName
                            "getName" -> clazz.name
                            "getClass" -> clazz
                            else -> result
                        }
                    }
                }
                type_field -> {
                    result = reflectField(obj,clazz,name)
                    if(result == null){
                        // This is the same fallback for Kotlin-style property names.
                        result = when(name){
                            "simpleName" -> clazz.simpleName
                            "javaClass" -> clazz
                            "name" -> clazz.name
                            else -> null
                        }
                    }
                }
                type_array -> {
                    // The first built param supplies the index. It must be present and non-null.
                    result = reflectArray(obj,args[0]!!)
                }
            }
            // A null result still goes to `next`, which then returns null unless `next` is a
            // constant.
            if(next != null){
                return next?.build(result)
            }
            return result
        }
        return null
    }

    /**
     * 解析常量信息
     */
    private fun reflectConstant(raw:String) : Any?{
        // The last character picks the kind. For example, "1.5f" gives Float 1.5, "10L" gives Long
        // 10, "42" gives Int 42, and a quoted string has its quotes stripped and its placeholders
        // filled.
        val type = raw[raw.length - 1]
        if(type == '"' || type == '\''){
            return reflectString(raw.substring(1,raw.length -1))
        }
        val result:Any? = when(type){
            'f', 'F' -> raw.substring(0,raw.length-1).toFloatOrNull()
            'd', 'D' -> raw.substring(0,raw.length-1).toDoubleOrNull()
            'l','L' -> raw.substring(0,raw.length-1).toLongOrNull()
            else -> raw.toIntOrNull()
        }
        // Text that does not parse, such as "abc", is kept as a string.
        return result ?: reflectString(raw)
    }

    // Replaces each {key} with the built value of the matching state
    private fun reflectString(raw:String):String{
        val result = StringBuilder()
        var section = StringBuilder()
        var isRecordSection = false

        for (char in raw) {
            when(char){
                '{' -> {section = StringBuilder(); isRecordSection = true}
                '}' -> {
                    // A missing key or a null build appends "null". For example, "id={x}" with x
                    // building 7 gives "id=7".
                    result.append(reflectState.stateMap[section.toString()]
                        ?.build()
                        ?.toString())
                    isRecordSection = false
                }
                else -> {
                    if(isRecordSection){
                        section.append(char)
                    }else{
                        result.append(char)
                    }
                }
            }
        }

        return result.toString()
    }

    private fun reflectMethod(obj:Any?,clazz:Class<*>,name:String,values:Array<Any?>): Any? {
        val arg = values.size
        var result:Any? = null
        val method = ReflectUtils.getDeclaredMethod(clazz,name, values)
        if(method != null){
            method.isAccessible = true
            // The size is never negative, so only more than nine arguments skips the call and
            // returns null.
            if(arg in 0..9){
                result = method.invoke(obj,*values)
            }
        }
        return result
    }

    private fun reflectField(obj:Any?,clazz:Class<*>,name:String) : Any?{
        var result:Any? = null
        var field = ReflectUtils.getDeclaredField(clazz,name)
        // Next it tries the "$name" and "val$name" forms, which match the synthetic field names
        // given to captured variables in inner classes.
        if(field == null){
            field = ReflectUtils.getDeclaredField(clazz,"\$$name")
        }
        if(field == null){
            field = ReflectUtils.getDeclaredField(clazz,"val\$$name")
        }

        if(field != null){
            field.isAccessible = true
            result = field[obj]
        }
        return result;
    }

    private fun reflectArray(obj:Any?,index:Any): Any? {
        // A non-Int index is parsed from its text, and unparsable text becomes 0. For example, "2"
        // reads element 2 of a List.
        val realIndex = when (index) {
            is Int -> index
            else -> index.toString().toIntOrNull()
        } ?: 0
        return when(obj){
            is List<*> -> {
                obj[realIndex]
            }
            is Map<*,*> -> {
                // Maps are keyed by the raw index, not by the parsed number.
                obj[index]
            }
            else -> {
                java.lang.reflect.Array.get(obj,realIndex)
            }
        }
    }

}
