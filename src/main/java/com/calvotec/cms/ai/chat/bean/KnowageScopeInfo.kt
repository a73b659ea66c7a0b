/*
 * Plain holder whose two fields both start null until filled from JSON.
 */
package com.calvotec.cms.ai.chat.bean

/**
 * 知识库范围：appCode 作为知识库列表的查询 id
 */
class KnowageScopeInfo {
    var appCode: String? = null
    var name: String? = null
}
