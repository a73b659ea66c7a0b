package com.bellalia.common.media.entity;

/**
 * Description: 销售记录
 */
public class SalesRecords extends Result {
}
