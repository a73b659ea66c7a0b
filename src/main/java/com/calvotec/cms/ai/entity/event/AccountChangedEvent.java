package com.calvotec.cms.ai.entity.event;

/**
 * 功能描述：账号变化了
 *
 */
public class AccountChangedEvent {
}
