/*
 * Exposes getTime through a companion object, so callers need no instance.
 */
package com.bellalia.common.media.utils

class TimeKotlinUtils {
    companion object {
        fun getTime(): String = ""
    }
}
