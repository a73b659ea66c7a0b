/*
 * Plain holder of an action and ids passed back after a promotion.
 */
package com.bellalia.common.media.entity;

/**
 * Description: 推广回调openlib的参数
 */
public class PromotionParams {
    public String action;
    public String id;
    public String rewardId;
    public String surveyId;
}
