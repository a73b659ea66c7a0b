package com.calvotec.cms.ai

/**
 * @Description 网络拦截器
 */
interface INetworkIntercept {
    /**
     * 请求结果拦截
     *
     * @param url
     * @param resultCode
     * @param response
     * @return 拦截状态 | true： 拦截成功，不需要后续处理  false：需要后续通用处理
     */
    fun onIntercept(url: String?, resultCode: Int, response: String?): Boolean
}
