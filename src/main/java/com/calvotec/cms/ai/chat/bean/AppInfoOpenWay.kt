/*
 * Holds an open-way code, default 0, and an optional H5 URL.
 */
package com.calvotec.cms.ai.chat.bean

class AppInfoOpenWay {
    var openWay = 0
    var h5Url :String ?= null
}
