/*
 * Two shared top-level Int codes, 0 and 1, used across the package.
 */
package com.calvotec.cms.ai

/**
 *0是非错误码的任意值都行
 */
const val ROMOTE_RETRY_CODE = 0

const val ERROR_CODE = 1
