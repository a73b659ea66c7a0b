/*
 * Pairs a reference URL with its description; both default empty.
 */
package com.calvotec.cms.ai.entity

class ReferenceFileInfo
{
    var url = ""
    var desc = ""
}
