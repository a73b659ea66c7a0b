/*
 * Gathers app, device and screen details from a Context into a request object whose sign field is
 * derived from the device id.
 */
package bellalia.aspectjx.model

import android.content.Context
import android.os.Build
import com.bellalia.common.utils.AbsCommonUtils
import com.bellalia.common.utils.DeviceInfoUtil
import com.bellalia.common.utils.MD5

class TrackConfigRequest {
    var appName = ""
    var appVersion = ""
    var manufacturer = ""
    var model = ""
    val clientType = "Android"
    var os = "Android"
    var osVersion = ""
    var screenHeight = 0
    var screenWidth = 0
    var serial = ""
    var sign = ""
    /**
     * Not set by init, so it stays 0 unless a caller assigns it.
     */
    var updateTime = 0L
    /**
     * Overwrites every field except clientType, os and updateTime, then returns the same instance
     * so it can be chained after construction.
     */
    fun init(context: Context): TrackConfigRequest {
        appName = context.packageName
        appVersion = AbsCommonUtils.getVersionName(context)
        model = AbsCommonUtils.getPhoneModel()
        manufacturer = Build.MANUFACTURER
        osVersion = Build.VERSION.RELEASE
        screenHeight = context.resources.displayMetrics.heightPixels
        screenWidth = context.resources.displayMetrics.widthPixels
        serial = DeviceInfoUtil.getDeviceId(context)
        // sign is the MD5 of the device id followed by a shared salt
        sign = MD5.MD5Encode(serial + "YOUR_SIGN_SALT")
        return this
    }
}
