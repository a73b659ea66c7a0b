package com.bellalia.common.event;

/**
 * 咨询服务价格更新事件
 */
public class ConsultServicePriceUpdateEvent {
}
