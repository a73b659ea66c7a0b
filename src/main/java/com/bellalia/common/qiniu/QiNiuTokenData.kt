/*
 * Token and domain pair, both empty by default; isOk is true only for a non-empty token.
 */
package com.bellalia.common.qiniu

class QiNiuTokenData(val token: String = "", val domain: String = "") {

    fun isOk() = token.length > 0

}
