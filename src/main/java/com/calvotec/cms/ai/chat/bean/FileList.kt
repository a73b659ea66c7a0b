/*
 * File description whose text fields stay null and whose size stays 0 until assigned.
 */
package com.calvotec.cms.ai.chat.bean

class FileList {
    var fileExt:String? = null
    var fileName:String? = null
    var fileSize:Long = 0L
    var fileUrl:String? = null
}
