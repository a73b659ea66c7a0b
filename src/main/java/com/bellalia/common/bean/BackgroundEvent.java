package com.bellalia.common.bean;

/**
 * @描述：程序切到后台
 */
public class BackgroundEvent {
}
