/*
 * Reads the current connection from the system ConnectivityManager and maps it to a NetworkType,
 * replacing the WiFi constant's description with a shortened SSID.
 */
package com.bellalia.common.utils.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager

import com.bellalia.router.simpleImpl.DApplicationLike

fun getNetworkType(): NetworkType {
    var netType = NetworkType.NO_NETWORK
    val manager = DApplicationLike.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val info = manager.activeNetworkInfo
    // With no active network, or one that is not available, the result stays NO_NETWORK.
    if (info != null && info.isAvailable) {
        netType = when (info.type) {
            // This writes into the shared WIFI constant, so its toString keeps the last SSID read
            // until the next WiFi lookup.
            ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI.apply {
                desc = getWifiName()     //获取wifi SSID
            }

            ConnectivityManager.TYPE_MOBILE -> NetworkType.MOBILE
            ConnectivityManager.TYPE_ETHERNET -> NetworkType.ETHERNET
            else -> NetworkType.UNKNOWN
        }
    }
    return netType
}

fun getWifiName(): String {
    val manager = DApplicationLike.app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    val wifiInfo = manager.connectionInfo
    var wifiName = ""
    if (wifiInfo != null) {
        var result = wifiInfo.ssid
        if (result != null) result = result.replace("\"", "") else result = ""

        // The SSID is unquoted and cut to four characters plus an ellipsis, so "HomeNet" becomes
        // Home...; missing connection info or a null SSID gives an empty name.
        if (result.length > 4) {
            result = result.substring(0, 4) + "..."
        }
        wifiName = result
    }
    return wifiName
}
