package com.calvotec.cms.ai.entity.event

/**
 *账号锁定重置
 */
class AccountLockResetEvent
