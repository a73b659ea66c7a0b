/*
 * Holds a device IP and its region text.
 */
package com.calvotec.cms.ai.chat.bean

class DeviceIpInfo {

    var ip: String? = null
    var region: String = ""
    /**
     * Returns true for an empty region, an intranet region, or China outside Hong Kong, Macau and
     * Taiwan.
     */
    fun isChina(): Boolean {
        return region.isNullOrEmpty() || region.contains("内网") || ( region.contains("中国")
                && !region.contains("香港") && !region.contains("澳门") && !region.contains("台湾"))
    }

}
