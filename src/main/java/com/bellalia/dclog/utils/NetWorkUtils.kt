/*
 * Reads connectivity state through Android system services: whether a network is usable, the
 * device IP address, a label for the network type and a name for the SIM operator. getIp picks the
 * address source by transport, enumerating interfaces through getLocalIpAddress for mobile and
 * ethernet and using WifiManager plus int2ip for Wi-Fi. No state is kept between calls.
 */
package com.bellalia.dclog.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import com.bellalia.common.utils.AbsCommonUtils
import com.bellalia.router.simpleImpl.DApplicationLike
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException

/**
 *  网络工具类
 */
object NetWorkUtils {

    // 网络是否可用
    fun checkEnable(context: Context): Boolean {
        val connectivity =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // False when there is no active network, otherwise that network's availability flag.
        val info = connectivity.activeNetworkInfo
        return if (null != info) {
            info.isAvailable
        } else {
            false
        }
    }

    /**
     * 将得到的int类型的IP转换为String类型
     */
    fun int2ip(ipInt: Int?): String {
        // Null gives an empty string. The lowest byte is the first octet; masking with 0xFF keeps
        // each octet in 0..255 even for a negative int, so 0x04030201 gives 1.2.3.4.
        if (ipInt == null) return ""
        val sb = StringBuilder()
        sb.append(ipInt and 0xFF).append(".")
        sb.append(ipInt shr 8 and 0xFF).append(".")
        sb.append(ipInt shr 16 and 0xFF).append(".")
        sb.append(ipInt shr 24 and 0xFF)
        return sb.toString()
    }

    /**
     * 获取IP地址
     */
    fun getIp(context: Context): String {
        // Without privacy policy agreement the default is returned before any system service is
        // queried.
        if (!AbsCommonUtils.isAgreePrivacyPolicy(context)) return "0.0.0.0"
        var IPStr = "0.0.0.0"
        try {
            val cm =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            val mobile: NetworkInfo.State = network?.state ?: NetworkInfo.State.DISCONNECTED
            val wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            val wifiState: NetworkInfo.State = wifi?.state ?: NetworkInfo.State.DISCONNECTED
            // Mobile is tested first, so with both mobile and Wi-Fi up the address comes from
            // interface enumeration; a missing NetworkInfo counts as DISCONNECTED.
            if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
                IPStr = getLocalIpAddress()
            } else if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
                val mWifiManager = context.applicationContext
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
                // Wi-Fi is switched on if it reports disabled before its connection info is read.
                if (!mWifiManager.isWifiEnabled) mWifiManager.isWifiEnabled = true
                val wifiInfo = mWifiManager.connectionInfo
                val i = wifiInfo?.ipAddress
                IPStr = int2ip(i)
            } else {
                if (cm.activeNetworkInfo?.type == ConnectivityManager.TYPE_ETHERNET) {
                    IPStr=getLocalIpAddress()
                }
            }

        } catch (e: Exception) {
        }
        return IPStr
    }

    /**
     * 获取IP
     */
    fun getLocalIpAddress(): String {
        try {
            // The first non-loopback IPv4 address in enumeration order wins; no match or a
            // SocketException gives an empty string.
            var en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                val intf = en.nextElement();
                var enumIpAddr = intf.inetAddresses;
                for (inetAddress in enumIpAddr) {
                    if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                        return inetAddress.hostAddress
                    }
                }
            }
        } catch (ex: SocketException) {
            ex.printStackTrace();
        }
        return "";
    }

    fun getNetWorkType(): String {
        var connectionType = "DISCONNECT"
        val connectivityManager =
            DApplicationLike.app
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetInfo = connectivityManager.activeNetworkInfo
        if (activeNetInfo != null) {
            when (activeNetInfo.type) {
                ConnectivityManager.TYPE_WIFI -> return "WIFI"
                ConnectivityManager.TYPE_MOBILE -> {
                    // LTE gives 4G, the six listed subtypes 2G, and any other subtype 3G; an
                    // active type other than the three listed leaves DISCONNECT.
                    when (activeNetInfo.subtype) {
                        TelephonyManager.NETWORK_TYPE_LTE -> return "4G"
                        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> return "2G"
                        else -> return "3G"
                    }
                }
                ConnectivityManager.TYPE_ETHERNET->return "ETHERNET"
            }
        }
        return connectionType
    }

    fun getProvidedName(context: Context): String {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val operator = manager.simOperator
        var name: String
        // Exact match against three fixed codes; anything else, including null, gives UnKnow.
        if (operator != null) {
            name = when (operator) {
                "46000", "46002" -> "中国移动"
                "46001" -> "中国联通"
                "46003" -> "中国电信"
                else -> "UnKnow"
            }
        } else {
            name = "UnKnow"
        }
        return name
    }
}
