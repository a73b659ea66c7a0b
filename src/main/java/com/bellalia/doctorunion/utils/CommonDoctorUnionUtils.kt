/*
 * Builds the price label for an open doctor service: a per-time money format by default, with the
 * time string appended in place of the "/次" unit for pack type 11, or a monthly format for pack
 * type 2.
 */
package com.bellalia.doctorunion.utils

import android.content.Context
import com.bellalia.common.R
import com.bellalia.common.bean.CommonDoctorOpenService
import com.bellalia.common.utils.CommonUtils

fun getServiceUnit(context: Context, serviceInfo: CommonDoctorOpenService): String {
    var text = context.getString(R.string.common_format_money_every_time,
            CommonUtils.getNormalMoney(serviceInfo.price))
    if (serviceInfo.packType == 11) {
        // With an empty time string, type 11 keeps the per-time label.
        if (serviceInfo.consultationTimeStr.isNotEmpty()) {
            text = text.replace("/次", "") + "/" + serviceInfo.consultationTimeStr
        }
    } else if (serviceInfo.packType == 2) {
        text = context.getString(R.string.common_format_money_monthly, CommonUtils.getNormalMoney(serviceInfo.price))
    }
    return text
}
