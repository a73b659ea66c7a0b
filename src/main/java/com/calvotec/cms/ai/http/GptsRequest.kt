/*
 * Builds a CommonRequest whose headers carry a JSON content type, the access token under two
 * header names, and the getAcepptLanguage value, with the URL resolved through CmsUrl.getUrl.
 */
package com.calvotec.cms.ai.http

import com.calvotec.cms.ai.CmsSdk
import com.calvotec.cms.ai.CmsUrl
import com.calvotec.cms.ai.SimpleListener
import com.calvotec.cms.ai.utils.AIChatData

/**
 * gpts专用请求
 */
class GptsRequest : CommonRequest {
  constructor(url: String) : super(url) {
    // 立即初始化 headers
    val token = CmsSdk.getGptsToken() ?: AIChatData.getToken()
    setHeaders(
      mapOf(
        "Content-Type" to "application/json",
        "access-token" to token,
        "access_token" to token,
        "Accept-Language" to getAcepptLanguage()
      )
    )
    mUrl = CmsUrl.getUrl(url)  // 确保 URL 也被设置
  }
  
  /**
   * Runs the header and URL setup of the one-argument constructor first, then stores the listener.
   */
  constructor(url: String, listener: SimpleListener) : this(url) {
    lis = listener
  }
  
  companion object {
    @JvmStatic
    fun getFullUrl(url: String): String {
      return CmsUrl.getUrl(url)
    }
  }
  
}
