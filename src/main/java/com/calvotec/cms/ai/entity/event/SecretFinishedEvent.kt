package com.calvotec.cms.ai.entity.event

/**
 * 保密退出/切换
 */
class SecretFinishedEvent
