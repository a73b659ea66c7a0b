/*
 * Declares the route paths for the live recording and live detail screens and the path used to
 * fetch the live business service.
 */
package com.bellalia.router.businessLive;

final class BusinessLivePaths {
    public static final String ActivityLiveRecord = "/activity/LiveRecordActivity";
    /**
     * 直播详情
     */
    public static final String LiveDetailActivity = "/activity/LiveDetailActivity";
    /**
     * 获取 BusinessLiveServices 接口
     */
    public static final String SERVICE_BUSINESS_LIVE = "/services/businessLive/provider";
}
