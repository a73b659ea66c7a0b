/*
 * Carries flags and raw function strings for a message extension; getFunEntityList turns each
 * string into a FunEntity by calling parseExtFunction twice, once for eventCode and once for
 * eventName.
 */
package com.calvotec.cms.ai.entity

class Ext
{
    var is_create_report_content: Boolean? = null
    var function: MutableList<String> = java.util.ArrayList()
    var `has_send`: Boolean = false

    fun getFunEntityList(): MutableList<FunEntity>
    {
        val data = java.util.ArrayList<FunEntity>()
        function.forEach {
            val fun_entity = FunEntity()
            fun_entity.eventCode = parseExtFunction(it, "eventCode")
            fun_entity.eventName = parseExtFunction(it, "eventName")
            data.add(fun_entity)
        }
        return data
    }

    fun parseExtFunction(params: String, key: String): String
    {
        try
        {
            val strings = params.substringAfter("//")?.split("&") ?: return ""
            strings.forEach {
                if (it.startsWith(key)) return it.substringAfter(key).replace("=", "")
            }
        } catch (e: Exception)
        {
            e.printStackTrace()
        }
        return ""
    }
}
