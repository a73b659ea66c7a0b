/*
 * Holds the share, business and QR host prefixes returned by the domain list request.
 */
package com.bellalia.common.hybrid

class HybridDomainInfo {

    /**
     * 分享模块地址
     */
    var shareDomain: String? = null

    /**
     * 业务地址
     */
    var businessDomain: String? = null

    /**
     * 二维码扫描解析地址
     */
    var qrDomain: String? = null

}
