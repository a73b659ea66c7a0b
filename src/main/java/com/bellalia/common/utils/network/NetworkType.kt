/*
 * Names connection kinds; toString returns the mutable desc, and since each constant is one shared
 * instance, a changed desc shows everywhere it is printed.
 */
package com.bellalia.common.utils.network

enum class NetworkType(var desc: String) {
    WIFI("WiFi"),
    MOBILE("mobile network (2G, 3G, 4G)"),
    ETHERNET("ethernet network"),
    UNKNOWN("Unknown"),
    NO_NETWORK("No network");

    override fun toString(): String {
        return desc
    }
}
