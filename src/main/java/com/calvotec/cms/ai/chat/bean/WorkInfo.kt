/*
 * Pairs a reassignable company name and id with a fixed token.
 */
package com.calvotec.cms.ai.chat.bean

data class WorkInfo(var companyName:String?,var companyId:String?,val token:String?) {

}
