package com.bellalia.common.event;

/**
 * @description 认证审核结果事件
 */
public class AuthAuditEvent {
}
