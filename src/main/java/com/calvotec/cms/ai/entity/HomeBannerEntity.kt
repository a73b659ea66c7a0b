/*
 * Data class of string fields for a home banner, each defaulting to empty, and extending
 * BaseModel.
 */
package com.calvotec.cms.ai.entity

import com.bellalia.common.http.BaseModel

data class HomeBannerEntity(
    var corpId: String = "",
    var corpName: String = "",
    var bizCompanyType: String = "",
    var bizCompanyId: String = "",
    var backgroundImage: String = "",
    var shareColumnType: String = "",
    var sharePostType: String = "",
    var activityPageUrl: String = ""
) : BaseModel()
