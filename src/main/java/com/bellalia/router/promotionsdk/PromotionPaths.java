/*
 * Holds the unprefixed activity-scene route path, visible only within this package.
 */
package com.bellalia.router.promotionsdk;

/**
 * @see com.bellalia.router.promotionsdk.proxy.PromotionPaths
 */
final class PromotionPaths{
    public final static String ActivityScene = "/activity/scene";
}
