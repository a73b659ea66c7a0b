package com.bellalia.common.utils.network

/**
 * @desc 网络状态Observer
 */
interface NetworkStateObserver {
    /**
     * 网络连接上时通知
     */
    fun onNetworkConnect(networkType: NetworkType?)

    /**
     * 网络断开时通知
     */
    fun onNetworkDisconnect()
}
