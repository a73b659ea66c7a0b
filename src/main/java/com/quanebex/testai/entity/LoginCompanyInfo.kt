package com.quanebex.testai.entity

/**
 * A row of the login company chooser.
 */
class LoginCompanyInfo(val name: String, val type: LoginCompanyType, val selected: Boolean)
