/*
 * Callbacks for push events: notification clicks, custom messages with a nullable extra, and
 * pass-through messages.
 */
package com.bellalia.push.inter

import android.content.Context

interface IPushReceiver {

    fun onNotificationMessageClicked(context: Context, content: String)

    fun onReceiveCustomMessage(context: Context, title: String, content: String, extra: String?)

    fun onReceivePassThroughMessage(context: Context, content: String)
}
