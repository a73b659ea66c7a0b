/*
 * Package-private raw ARouter path for the cast-screen activity.
 */
package com.bellalia.router.castscreen;

final class CastScreenPaths {
    public static final String ActivityCastScreenActivity = "/activity/CastScreenActivity";
}
