package com.quanebex.testai.entity

/**
 * 登陆的公司信息
 * NON     无，即需要加载个所有公司的登陆入口
 */
enum class LoginCompanyType{
    /**
     * NON means no specific company, so every company's login entry is loaded.
     */
    NON,CMS,XG,DM,RONGTAI
}
