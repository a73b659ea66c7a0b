/*
 * Fetches an upload token and domain from a server endpoint and returns them as QiNiuTokenData.
 * The bucket variant resolves the endpoint path through AppConfig and hands it to the path
 * variant, which sends a request through DcNet and parses the reply with fastjson. Only a reply
 * with resultCode 1 and a data object holding upToken yields a filled token; every other outcome
 * returns the empty default, whose isOk is false.
 */
package com.bellalia.common.qiniu

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.bellalia.common.AppConfig
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean

object QiNiuFactory {

    fun syncGetUploadTokenByBucket(context: Context, bucket: String): QiNiuTokenData {
        val qiniuTokenUrlPath = AppConfig.getQiniuTokenUrlPath(bucket)
        return syncGetUploadTokenByPath(context, qiniuTokenUrlPath)
    }

    fun syncGetUploadTokenByPath(context: Context, path: String): QiNiuTokenData {
        val builder: RequestBean.Builder = RequestBean.builder().setUrl(path)
        val result: String? = DcNet.with(context).doSynRequest(builder)

        // A null or non-JSON response yields the empty token here, before any resultCode check.
        val jsonResult = try {
            JSONObject.parseObject(result)
        } catch (e: Exception) {
            null
        } ?: return QiNiuTokenData()
        if (jsonResult.containsKey("resultCode")) {
            val code = jsonResult.getInteger("resultCode")

            // Example: a resultCode of 0, or a resultCode that is not present, skips straight to
            // the empty token at the end.
            if (code != null && code == 1) {
                if (jsonResult.containsKey("data")) {
                    val dataJson = jsonResult.getJSONObject("data")
                    if(dataJson.containsKey("upToken")){
                        val upToken = dataJson.getString("upToken")
                        // An absent domain is given as empty, which still counts as ok.
                        val domain = dataJson.getString("domain") ?: ""
                        return QiNiuTokenData(upToken, domain)
                    }
                }
            }
        }
        return QiNiuTokenData()
    }

}
