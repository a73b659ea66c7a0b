/*
 * Holds one parsed event code and name, both empty by default.
 */
package com.calvotec.cms.ai.entity

class FunEntity
{
    var eventName = ""
    var eventCode = ""
}
