/*
 * Holds request paths for behaviour logging; uploadRecord sends batches to BURYINGPOINT_DATA. The
 * three vars at the end hold complete addresses rather than relative paths and can be reassigned
 * at runtime.
 */
package com.bellalia.dclog

object UrlConstants {
    val BURYPOINT_REPORT_DATA = "gateway-buryingpoint/full-burialpoint/burialpoint/reportDataNew"

    /**
     * 上传行为记录
     */
    val BURYINGPOINT_DATA = "buryingpoint/data"


    val BURYPOINT_GET_TOKEN =
        "gateway-buryingpoint/full-burialpoint/nologin/auth/getTokenNew"


    val EVENT_COLLECT = "gateway-buryingpoint/full-burialpoint/nologin/event/collect"

    //免登录配置管理
    var NOLOGIN_EXPORT_CONFIGS =
        "http://host-a.example/gateway-buryingpoint/full-burialpoint/nologin/config/pageList";


    //获取埋点列表
    var GET_POINT_LIST =
        "https://host-b.example/api/public/buryingpoint/mapping/list"
    //保存埋点配置
    var SAVECONFIGMESSAGE =
        "https://host-b.example/api/public/buryingpoint/mapping/upsert"
}
