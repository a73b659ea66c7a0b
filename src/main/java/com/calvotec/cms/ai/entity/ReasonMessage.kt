/*
 * Accumulates streamed reasoning text through plusContent, alongside cost and state flags.
 */
package com.calvotec.cms.ai.entity

class ReasonMessage
{
    var reasonCost = "0"
    var content = ""
    var isOver = false
    var stoped = false
    var showThinkMsg = true

    fun plusContent(con: String)
    {
        content += con
    }
}
