/*
 * Keeps three host prefixes (share, QR, business) and builds full URLs from relative paths,
 * falling back to AppConfig.getEnvi() until the remote list is loaded. initDomain sends a GET
 * request, and its callback writes the three remote host fields that the getters read. A failed
 * request, or a result code other than 1, schedules initDomain again on a main-thread handler.
 * judgeScanQRUrl accepts a scanned URL only if it matches a fixed host/path list or the fetched QR
 * host.
 */
package com.bellalia.common.hybrid

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.bellalia.common.AppConfig
import com.bellalia.common.BellaliaBaseApplication
import com.bellalia.net.DcNet
import com.bellalia.net.bean.RequestBean
import com.bellalia.net.bean.ResponseBean
import com.bellalia.net.response.SimpleResponseCallback
import java.util.Locale

/**
 * 原生和 H5 一些公共信息处理委托类
 */
class HybridDelegate private constructor() {

    companion object {

        /**
         * The only instance is created eagerly with the companion, and the private constructor
         * prevents others.
         */
        val instance = HybridDelegate()

    }

    private val URL_REMOTE_DOMAIN_LIST = "/scan/domain/list" // 域名列表
    /**
     * These stay null until initDomain succeeds, so each getter returns the environment host until
     * then.
     */
    private var remoteShareHost: String? = null
    private var remoteQrHost: String? = null
    private var remoteBusinessHost: String? = null

    /**
     * 分享 URL 的 HOST 前缀
     */
    val shareUrlHost: String
        get() = remoteShareHost ?: AppConfig.getEnvi()

    /**
     * 二维码 URL 的 HOST 前缀
     */
    val qrUrlHost: String
        get() = remoteQrHost ?: AppConfig.getEnvi()

    /**
     * 业务 URL 的 HOST 前缀
     */
    val businessUrlHost: String
        get() = remoteBusinessHost ?: AppConfig.getEnvi()

    /**
     * 组装全路径，如果已经是全路径就不用再组装
     */
    fun buildShareFullUrl(path: String): String {
        return buildFullUrl("share", path)
    }

    /**
     * 组装全路径，如果已经是全路径就不用再组装
     */
    fun buildQrFullUrl(path: String): String {
        return buildFullUrl("qr", path)
    }

    /**
     * 组装全路径，如果已经是全路径就不用再组装
     */
    fun buildBusinessFullUrl(path: String): String {
        return buildFullUrl("business", path)
    }

    /**
     * 组装全路径，如果已经是全路径就不用再组装
     */
    private fun buildFullUrl(type: String, path: String): String {
        // Blank paths and absolute http/https URLs are returned unchanged, so callers may pass
        // either form.
        if (path.trim().isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path
        }

        var host = when (type) {
            "share" -> shareUrlHost
            "qr" -> qrUrlHost
            "business" -> businessUrlHost
            else -> AppConfig.getEnvi()
        }

        if (host.endsWith("/")) {
            host = host.substring(0, host.length - 1);
        }

        return if (path.startsWith("/")) "$host$path" else "$host/$path"
    }

    /**
     * 初始化域名列表
     */
    fun initDomain() {
        val builder = RequestBean.Builder()
                .setMethod("GET")
                .setUrl(URL_REMOTE_DOMAIN_LIST)
        DcNet.with(BellaliaBaseApplication.getApplicationInstance()).doAsynRequest(builder, object : SimpleResponseCallback<HybridDomainInfo>() {

            override fun onFailure(errorCode: Int, message: String?, details: String?, response: ResponseBean<HybridDomainInfo>?) {
                tryAgainDomainList()
            }

            override fun onSuccessful(message: String?, resp: ResponseBean<HybridDomainInfo>?) {

                val data: HybridDomainInfo? = resp?.data

                // A null response, a result code other than 1, or missing data all count as
                // failure and trigger a retry.
                if (resp == null || resp.resultCode != 1 || data == null) {
                    tryAgainDomainList()
                    return
                }

                // A null field in the reply sets that host back to null, so its getter falls back
                // to the environment host.
                remoteQrHost = data.qrDomain
                remoteShareHost = data.shareDomain
                remoteBusinessHost = data.businessDomain

            }

        })
    }

    /**
     * 获取域名失败，进行补偿
     */
    private fun tryAgainDomainList() {
        // The counter is never reset, not even after a success, so at most three retries happen
        // over this instance's lifetime.
        if (tryAgainTimes >= TRYAGAIN_COUNT) {
            return
        }
        handler.postDelayed(tryAgainRunnable, TRYAGAIN_INTERVAL)
        tryAgainTimes++
    }


    private var tryAgainTimes = 0

    // 尝试次数 3 次
    private val TRYAGAIN_COUNT = 3

    // 2 秒以后
    private val TRYAGAIN_INTERVAL = (2 * 1000).toLong()

    /**
     * Retries are posted to the main looper, so initDomain runs again on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val tryAgainRunnable = Runnable { initDomain() }

    //实时判断二维码扫码地址是否正确
    fun judgeScanQRUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }

        var hostDomain = remoteQrHost
        // Strips the scheme from the fetched QR host so that it has the same "host/path" form as
        // the fixed addresses.
        if (!hostDomain.isNullOrEmpty() && hostDomain.contains("://")) {
            hostDomain = hostDomain.substring(hostDomain.indexOf("://") + 3)
        }

        val addresses = listOf("hostone.example/scan/parse",
                "hostone.example/health/qr/p/nologin",
                "hosttwo.example/scan/parse",
                "hosttwo.example/health/qr/p/nologin",
                "hostthree.example/scan/parse",
                "hostthree.example/health/qr/p/nologin")

        if (addresses.any { matchesQrAddress(url, it) }
                || !hostDomain.isNullOrEmpty() && matchesQrAddress(url, hostDomain)) {
            return true
        }
        return false
    }

    /**
     * 判断地址的主机和路径是否属于给定的 "主机/路径" 前缀
     */
    private fun matchesQrAddress(url: String, address: String): Boolean {
        // Trailing slashes are dropped, so "a.example/scan/" and "a.example/scan" match the same
        // URLs.
        val target = address.trim().trimEnd('/')
        if (target.isEmpty()) {
            return false
        }
        val slash = target.indexOf('/')
        val targetHost = (if (slash >= 0) target.substring(0, slash) else target).toLowerCase(Locale.ROOT)
        val targetPath = if (slash >= 0) target.substring(slash) else ""
        val value = url.trim()
        val uri = Uri.parse(if (value.contains("://")) value else "http://$value")
        val host = uri.host?.toLowerCase(Locale.ROOT) ?: return false
        if (host.isEmpty() || !host.matches(Regex("[a-z0-9.\\-]+"))) {
            return false
        }
        val hostPort = if (targetHost.contains(':') && uri.port != -1) "$host:${uri.port}" else host
        // Accepts an exact host or a subdomain. "m.hostone.example" matches "hostone.example", but
        // "xhostone.example" does not, because the leading dot is required.
        if (hostPort != targetHost && !hostPort.endsWith(".$targetHost")) {
            return false
        }
        // An empty target path matches every path.
        return (uri.path ?: "").startsWith(targetPath)
    }

}
