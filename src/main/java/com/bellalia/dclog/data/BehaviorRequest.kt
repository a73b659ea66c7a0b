/*
 * Carries the metadata sent with a list of BehaviorInfo entries; update refreshes the app, device,
 * network, IP and user fields from utility objects and leaves infoList untouched.
 */
package com.bellalia.dclog.data

import com.bellalia.dclog.utils.BasicDataUtils
import com.bellalia.dclog.utils.NetWorkUtils
import com.bellalia.dcuser.model.data.DcUserDB
import com.bellalia.router.simpleImpl.DApplicationLike
import java.util.LinkedList

data class BehaviorRequest(
    var appName: String = "",
    var appVersion: String = "",
    var clientIp: String = "",
    var deviceInfo: String = "",
    var network: String = "",
    var userId: String = "",
    var infoList: LinkedList<BehaviorInfo> = LinkedList()
) {
    /**
     * Each call re-reads every source, so the network and IP values reflect the moment of the
     * call.
     */
    fun update() {
        appName = BasicDataUtils.appName
        appVersion = BasicDataUtils.appVersion
        network = NetWorkUtils.getNetWorkType()
        userId = DcUserDB.getUserId()
        clientIp = NetWorkUtils.getIp(DApplicationLike.app)
        deviceInfo = BasicDataUtils.deviceInfo
    }
}
