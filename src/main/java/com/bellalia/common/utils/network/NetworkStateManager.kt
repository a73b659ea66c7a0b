/*
 * Keeps a process-wide list of network observers and passes each reported network type on to them,
 * calling onNetworkDisconnect for NO_NETWORK and onNetworkConnect for every other type. It does
 * not detect changes itself; a caller must pass the type in through notifyObservers.
 */
package com.bellalia.common.utils.network

import java.util.concurrent.CopyOnWriteArrayList

/**
 * @desc 网络管理
 */
object NetworkStateManager {
    /**
     * Copy-on-write lets notifyObservers iterate over a snapshot, so observers may register or
     * unregister from inside a callback without a ConcurrentModificationException.
     */
    private val mObservers = CopyOnWriteArrayList<NetworkStateObserver>()

    /**
     * 注册观察者
     *
     * @param observer 观察者
     */
    fun registerObserver(observer: NetworkStateObserver?) {
        if (null != observer) {
            // Duplicate registrations are ignored, so each observer is called at most once per
            // notification.
            if (!mObservers.contains(observer)) {
                mObservers.add(observer)
            }
        }
    }

    /**
     * 注销观察者
     *
     * @param observer 观察者
     */
    fun unregisterObserver(observer: NetworkStateObserver?) {
        if (null != observer) {
            if (mObservers.contains(observer)) {
                mObservers.remove(observer)
            }
        }
    }

    /**
     * 通知所有注册的观察者
     *
     * @param networkType
     */
    fun notifyObservers(networkType: NetworkType) {
        if (networkType === NetworkType.NO_NETWORK) {
            for (observer in mObservers) {
                observer.onNetworkDisconnect()
            }
        } else {
            for (observer in mObservers) {
                observer.onNetworkConnect(networkType)
            }
        }
    }
}
