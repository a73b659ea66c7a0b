/*
 * Groups a titled list of reference sources and renders them once as text; showContent is a
 * separate flag.
 */
package com.calvotec.cms.ai.entity

class ReferenceInfo
{
    var title = ""
    var srcList: ArrayList<ReferenceFileInfo> = ArrayList()
    var showContent = false

    // Built lazily from srcList as a numbered markdown link list
    var content = ""
        get()
        {
            // The result is cached once it is non-empty, so later srcList changes are ignored; an
            // empty result is rebuilt on every read.
            if (field.isEmpty())
            {
                val sb = java.lang.StringBuffer()
                srcList.forEachIndexed { index, referenceFileInfo ->
                    val s = "${index + 1}. ["
                    // An empty desc also drops the "1. [" prefix; desc "Doc" and url "u" at index
                    // 0 give "1. [Doc](u)" plus two spaces and two newlines.
                    if (referenceFileInfo.desc.isNotEmpty()) sb.append("$s${referenceFileInfo.desc}]")
                    if (referenceFileInfo.url.isNotEmpty()) sb.append("(${referenceFileInfo.url})  \n\n")
                }
                field = sb.toString()
            }
            return field
        }
        private set

}
