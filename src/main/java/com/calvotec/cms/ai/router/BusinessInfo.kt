/*
 * Plain holder; all three fields stay null until set.
 */
package com.calvotec.cms.ai.router

/**
 * Business link target read from a "business" link's info parameter.
 */
class BusinessInfo {
    var typeId: String? = null
    var bizId: String? = null
    var name: String? = null
}
