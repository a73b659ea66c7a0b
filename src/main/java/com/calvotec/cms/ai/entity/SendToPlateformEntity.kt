/*
 * Outgoing message payload: text, type, session and person ids, references, optional Ext and an
 * audio flag.
 */
package com.calvotec.cms.ai.entity

class SendToPlateformEntity
{
    var content = ""
    var type = ""
    var sessionId = ""
    var personId = ""
    var references: MutableList<String> = mutableListOf()
    var ext: Ext? = null
    var isAudioFile = false
}
