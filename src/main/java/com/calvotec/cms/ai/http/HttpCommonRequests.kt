/*
 * Sends a GET for one resource id to the download-info endpoint through a GptsRequest that has the
 * caller's SimpleListener attached.
 */
package com.calvotec.cms.ai.http

import com.calvotec.cms.ai.SimpleListener

class HttpCommonRequests {
  companion object {
    /**
     * 获取远程文件信息
     */
    @JvmStatic
    fun fetchRemoteFileInfo(id: String, lis: SimpleListener) {
      val params = HashMap<String, String>().apply {
        put("resourceId", id)
        put("validityType", "3")
      }
      GptsRequest("/file/upDownload/getDownloadInfo", lis).apply {
        setMethod("GET")
        setParams(params)
      }.call()
    }
  }
}
